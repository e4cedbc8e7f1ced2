/*
 * Records one call as an ORMLite table row that Gson can also fill from JSON. It covers caller and
 * callee details, payment and income amounts, price, channel, a time value, order and payment
 * status, and local recording data. Only fields marked @DatabaseField become columns. The unmarked
 * fields, from isViewed through audioFrom, exist only in memory and in Java serialization, so they
 * come back at their defaults after a database read. CUSTYPE and CREATEAT hold the column names of
 * two fields, and gettalkTimeString formats a seconds count for display.
 */
package com.lorriza.docchat.zs.bean;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CallBean implements Serializable {
    /**
     * generatedId makes the database assign this key when the row is created, and ORMLite then
     * writes it back here. It therefore stays 0 on an object that was never inserted.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Gson reads and writes this field under the JSON key "_id", while the database column keeps
     * the field name orderId.
     */
    @DatabaseField
    @SerializedName("_id")
    private String orderId;

    /**
     * The caller fields down to callerPayment and the callee fields after them describe the two
     * parties as separate columns; nothing here checks that either side is filled.
     */
    @DatabaseField
    private String callerId;
    @DatabaseField
    private String callerAccid;
    @DatabaseField
    private String callerName;
    @DatabaseField
    private String callerDocChatNum;
    @DatabaseField
    private String callerDeviceId;
    @DatabaseField
    private String callerSex;
    @DatabaseField
    private String callerAvatar;
    /**
     * The payment, income, coupon and pending amounts are floats, stored and returned exactly as
     * set, with no rounding or sign check.
     */
    @DatabaseField
    private float callerPayment;
    @DatabaseField
    private String calleeId;
    @DatabaseField
    private String calleeAccid;
    @DatabaseField
    private String calleeName;
    @DatabaseField
    private String calleeDocChatNum;
    @DatabaseField
    private String calleePhoneName;
    @DatabaseField
    private String calleePhoneNum;
    @DatabaseField
    private String from;
    @DatabaseField
    private String calleeSex;
    @DatabaseField
    private String calleeAvatar;
    @DatabaseField
    private float calleeIncome;
    /**
     * DataType.SERIALIZABLE stores the whole CallPrice as one serialized byte column. CallPrice
     * must therefore implement Serializable and keep a compatible class shape so that saved rows
     * still read back.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private CallPrice callPrice;
    /**
     * Stored as free text; no allowed values for it are defined in this class.
     */
    @DatabaseField
    private String callWay;
    @DatabaseField
    private String channelId;
    /**
     * A persisted int; gettalkTimeString does not read it and formats only the value passed in.
     */
    @DatabaseField
    private int time;
    /**
     * Persisted as a long; the CREATEAT constant below matches this field's name.
     */
    @DatabaseField
    private long createdAt;
    @DatabaseField
    private String orderNo;
    @DatabaseField
    private String payStatus;
    /**
     * Kept independently of callerPayment; this class does no arithmetic between them, so it holds
     * no net figure.
     */
    @DatabaseField
    private float couponDeductedRMB;

    @DatabaseField
    private float willIncome;

    @DatabaseField
    private String nativeName;
    /**
     * nativeType and cusType are plain int columns, and no constants in this class give their
     * allowed values.
     */
    @DatabaseField
    private int nativeType;
    @DatabaseField
    private String nativeNum;
    @DatabaseField
    private int nativeDuration;
    @DatabaseField
    private int cusType;
    @DatabaseField
    private String url;
    @DatabaseField
    private String callStatus;
    /**
     * Persisted as a String rather than a boolean. Its getter isListened() returns that String, so
     * callers compare text instead of testing a flag.
     */
    @DatabaseField
    private String isListened; //"listen":"yes" vs "no"
    private boolean isViewed;
    private boolean showPublish;
    private int nativeTime; // 本地通话录音计时
    private boolean isNativeAdd; // 是否自动添加的本地通话录音
    private String mp3Url; // 本地mp3文件路径(游客模式通话录音)
    private String qiNiuUrl; //上传到七牛生成的地址
    /**
     * The two upload flags are independent booleans; nothing here clears one when the other is
     * set, so both can be true at once.
     */
    private boolean isUpFail; //上传七牛失败?
    private boolean isUpIng;//正在上传到七牛?

    /**
     * The three other* fields and audioFrom are also memory-only, with no column behind them.
     */
    private String otherPhoneNum;

    private String otherId;

    private String otherNoteName;

    private String audioFrom;

    public String getOtherPhoneNum() {
        return otherPhoneNum;
    }

    public void setOtherPhoneNum(String otherPhoneNum) {
        this.otherPhoneNum = otherPhoneNum;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getOtherNoteName() {
        return otherNoteName;
    }

    public void setOtherNoteName(String otherNoteName) {
        this.otherNoteName = otherNoteName;
    }

    public boolean isUpIng() {
        return isUpIng;
    }

    public void setUpIng(boolean upIng) {
        isUpIng = upIng;
    }

    public boolean isUpFail() {
        return isUpFail;
    }

    public void setUpFail(boolean upFail) {
        isUpFail = upFail;
    }

    public int getNativeTime() {
        return nativeTime;
    }

    public void setNativeTime(int nativeTime) {
        this.nativeTime = nativeTime;
    }

    public boolean isNativeAdd() {
        return isNativeAdd;
    }

    public void setNativeAdd(boolean nativeAdd) {
        isNativeAdd = nativeAdd;
    }


    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public String getQiNiuUrl() {
        return qiNiuUrl;
    }

    public void setQiNiuUrl(String qiNiuUrl) {
        this.qiNiuUrl = qiNiuUrl;
    }

    public boolean isShowPublish() {
        return showPublish;
    }

    public void setShowPublish(boolean showPublish) {
        this.showPublish = showPublish;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    /**
     * Named like a boolean test, but returns the stored String, which is null when the column
     * holds no value.
     */
    public String isListened() {
        return isListened;
    }

    public void setListened(String listened) {
        isListened = listened;
    }

    public boolean isViewed() {
        return isViewed;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }


    public int getNativeDuration() {
        return nativeDuration;
    }

    public void setNativeDuration(int nativeDuration) {
        this.nativeDuration = nativeDuration;
    }

    public String getNativeName() {
        return nativeName;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    public String getNativeNum() {
        return nativeNum;
    }

    public void setNativeNum(String nativeNum) {
        this.nativeNum = nativeNum;
    }

    public int getNativeType() {
        return nativeType;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    public int getCusType() {
        return cusType;
    }

    public void setCusType(int cusType) {
        this.cusType = cusType;
    }

    /**
     * Both constants equal the names of the cusType and createdAt fields, which ORMLite uses as
     * default column names. Renaming either field without updating its constant breaks any query
     * built from that constant.
     */
    public static final String CUSTYPE = "cusType";
    public static final String CREATEAT = "createdAt";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getCallerAccid() {
        return callerAccid;
    }

    public void setCallerAccid(String callerAccid) {
        this.callerAccid = callerAccid;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getCallerDocChatNum() {
        return callerDocChatNum;
    }

    public void setCallerDocChatNum(String callerDocChatNum) {
        this.callerDocChatNum = callerDocChatNum;
    }

    public String getCallerDeviceId() {
        return callerDeviceId;
    }

    public void setCallerDeviceId(String callerDeviceId) {
        this.callerDeviceId = callerDeviceId;
    }

    public String getCallerSex() {
        return callerSex;
    }

    public void setCallerSex(String callerSex) {
        this.callerSex = callerSex;
    }

    public String getCallerAvatar() {
        return callerAvatar;
    }

    public void setCallerAvatar(String callerAvatar) {
        this.callerAvatar = callerAvatar;
    }

    public float getCallerPayment() {
        return callerPayment;
    }

    public void setCallerPayment(float callerPayment) {
        this.callerPayment = callerPayment;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getAudioFrom() {
        return audioFrom;
    }

    public void setAudioFrom(String audioFrom) {
        this.audioFrom = audioFrom;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeAccid() {
        return calleeAccid;
    }

    public void setCalleeAccid(String calleeAccid) {
        this.calleeAccid = calleeAccid;
    }

    public String getCalleeName() {
        return calleeName;
    }

    public void setCalleeName(String calleeName) {
        this.calleeName = calleeName;
    }

    public String getCalleeDocChatNum() {
        return calleeDocChatNum;
    }

    public void setCalleeDocChatNum(String calleeDocChatNum) {
        this.calleeDocChatNum = calleeDocChatNum;
    }

    public String getCalleePhoneName() {
        return calleePhoneName;
    }

    public void setCalleePhoneName(String calleePhoneName) {
        this.calleePhoneName = calleePhoneName;
    }

    public String getCalleePhoneNum() {
        return calleePhoneNum;
    }

    public void setCalleePhoneNum(String calleePhoneNum) {
        this.calleePhoneNum = calleePhoneNum;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCalleeSex() {
        return calleeSex;
    }

    public void setCalleeSex(String calleeSex) {
        this.calleeSex = calleeSex;
    }

    public String getCalleeAvatar() {
        return calleeAvatar;
    }

    public void setCalleeAvatar(String calleeAvatar) {
        this.calleeAvatar = calleeAvatar;
    }

    public float getCalleeIncome() {
        return calleeIncome;
    }

    public void setCalleeIncome(float calleeIncome) {
        this.calleeIncome = calleeIncome;
    }

    public CallPrice getCallPrice() {
        return callPrice;
    }

    public void setCallPrice(CallPrice callPrice) {
        this.callPrice = callPrice;
    }

    public String getCallWay() {
        return callWay;
    }

    public void setCallWay(String callWay) {
        this.callWay = callWay;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public float getCouponDeductedRMB() {
        return couponDeductedRMB;
    }

    public void setCouponDeductedRMB(float couponDeductedRMB) {
        this.couponDeductedRMB = couponDeductedRMB;
    }

    public float getWillIncome() {
        return willIncome;
    }

    public void setWillIncome(float willIncome) {
        this.willIncome = willIncome;
    }

    /**
     * Formats a seconds count as Chinese text, ignoring the time field and using only its
     * argument. The zero test must come first, because 0 % 60 is 0 and the next branch would
     * otherwise print 0分钟. Exact multiples of 60 print whole minutes, for example 120 gives 2分钟.
     * Larger values print minutes and seconds, for example 125 gives 2分5秒. Anything else prints
     * seconds, for example 45 gives 45秒.
     */
    public String gettalkTimeString(int time) {
        if (time == 0) {
            return "0秒";
        } else if (time % 60 == 0) {
            int minute = time / 60;
            return minute + "分钟";
        } else if (time > 60) {
            int minute = time / 60;
            int second = time % 60;
            return minute + "分" + second + "秒";
        } else {
            return time + "秒";
        }
    }

    /**
     * Returns the value Gson filled from the "_id" key, which is separate from both the generated
     * id and orderNo.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    /**
     * Prints every field except audioFrom, wrapping string fields in quotes and embedding
     * callPrice through its own toString.
     */
    @Override
    public String toString() {
        return "CallBean{" +
                "id=" + id +
                ", orderId='" + orderId + '\'' +
                ", callerId='" + callerId + '\'' +
                ", callerAccid='" + callerAccid + '\'' +
                ", callerName='" + callerName + '\'' +
                ", callerDocChatNum='" + callerDocChatNum + '\'' +
                ", callerDeviceId='" + callerDeviceId + '\'' +
                ", callerSex='" + callerSex + '\'' +
                ", callerAvatar='" + callerAvatar + '\'' +
                ", callerPayment=" + callerPayment +
                ", calleeId='" + calleeId + '\'' +
                ", calleeAccid='" + calleeAccid + '\'' +
                ", calleeName='" + calleeName + '\'' +
                ", calleeDocChatNum='" + calleeDocChatNum + '\'' +
                ", calleePhoneName='" + calleePhoneName + '\'' +
                ", calleePhoneNum='" + calleePhoneNum + '\'' +
                ", from='" + from + '\'' +
                ", calleeSex='" + calleeSex + '\'' +
                ", calleeAvatar='" + calleeAvatar + '\'' +
                ", calleeIncome=" + calleeIncome +
                ", callPrice=" + callPrice +
                ", callWay='" + callWay + '\'' +
                ", channelId='" + channelId + '\'' +
                ", time=" + time +
                ", createdAt=" + createdAt +
                ", orderNo='" + orderNo + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", couponDeductedRMB=" + couponDeductedRMB +
                ", willIncome=" + willIncome +
                ", nativeName='" + nativeName + '\'' +
                ", nativeType=" + nativeType +
                ", nativeNum='" + nativeNum + '\'' +
                ", nativeDuration=" + nativeDuration +
                ", cusType=" + cusType +
                ", url='" + url + '\'' +
                ", callStatus='" + callStatus + '\'' +
                ", isListened='" + isListened + '\'' +
                ", isViewed=" + isViewed +
                ", showPublish=" + showPublish +
                ", nativeTime=" + nativeTime +
                ", isNativeAdd=" + isNativeAdd +
                ", mp3Url='" + mp3Url + '\'' +
                ", qiNiuUrl='" + qiNiuUrl + '\'' +
                ", isUpFail=" + isUpFail +
                ", isUpIng=" + isUpIng +
                ", otherPhoneNum='" + otherPhoneNum + '\'' +
                ", otherId='" + otherId + '\'' +
                ", otherNoteName='" + otherNoteName + '\'' +
                '}';
    }
}
