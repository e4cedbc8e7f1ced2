/*
 * Holds one call order as the server sends it. It covers both parties, the call direction and
 * status, payment amounts, coupon use, exclusive-doctor pricing, and the ringing and call-start
 * times. Gson fills the fields from JSON. Only the record id has an @SerializedName mapping, to
 * _id; every other field uses Gson's default key for its own name. Besides plain getters and
 * setters, the class has string constants for direction and call type, int pay-type codes, a
 * helper that turns a seconds count into a minutes-and-seconds label, and a toString that prints
 * most fields for logging.
 */
package com.lorriza.docchat.zs.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单页面
 */
public class Order implements Serializable {

    // 通话方向
    public static final String DIRECTION_D2C = "D2C";    // zs->用户
    /**
     * These are the two values the direction field is meant to hold. A string parsed from JSON is
     * a new object, so compare it against these constants with equals; == would be false even when
     * the text matches.
     */
    public static final String DIRECTION_C2D = "C2D";    // 用户->zs

    //支付方式
    public static final int PAY_TYPE_ALI = 0; // 支付宝
    /**
     * These codes are ints, the same type as exclusiveDoctorPayType. The payType field below is a
     * String, so it cannot be compared with these codes without converting first.
     */
    public static final int PAY_TYPE_WX = 5; // 微信

    //电话类型
    public static final String TYPE_EXCLUSIVE_DOCTOR = "exclusiveDoctor";    //专属挂牌
    /**
     * Values meant for the type field: an exclusive-doctor call or a plain phone call.
     */
    public static final String TYPE_PHONE = "phone";    //普通通话

    /**
     * The annotation, not the field name, sets the JSON key. Renaming the Java field keeps reading
     * _id, but removing the annotation would make Gson look for the key id instead.
     */
    @SerializedName("_id")
    private String id;// 记录id
    private String orderNo;// 	订单号

    private String doctorId;// 	Dr. user的userId
    private String doctorRealName;// 	Dr. user的userRealName
    private String doctorDocChatNum; // Dr. user的doctorChatNum
    private String doctorSex;// Dr. user的性别
    private String customerId;// User/Doctor的userId
    private String customerName;// User/Doctor的userName
    private String customerDocChatNum;// 	User/Doctor的doctorChatNum
    private String customerDeviceId; // 用软件用户id login, zs系统使用

    /**
     * Meant to hold DIRECTION_D2C or DIRECTION_C2D, but nothing in this class checks the value.
     */
    private String direction;// 		通话方向: D2C, C2D
    private String productCode;// 		产品编号
    private String memo; // explicitly destroy session 的原因备注
    private String payType;    //支付方式

    private String doctorAvatar;  //医生头像

    /**
     * Nested price object read from a JSON object of the same key. It stays null when the key is
     * absent, because no initializer sets it.
     */
    private CallPrice callPrice;

    private String callStatus;// 		通话状体: 参考CallStatus
    /**
     * Whole seconds, 0 until set. gettalkTimeString can format such a count; for example, 125
     * becomes 2分5秒.
     */
    private int time; // 结束后的累计通话时间，单位秒

    private String payStatus;// 		支付状态: P0Waiting, P1Done
    /**
     * Money amounts are floats and stay 0 when the JSON omits them.
     */
    private float customerPayment;// 这次通话用户付了多少钱
    private float doctorIncome;// 这次通话医生挣了多少钱
    private String couponId;// 用户选择的代金券id
    /**
     * Held as a float, unlike the int pay-type codes. It is also the one field left out of
     * toString.
     */
    private float couponType;// 用户使用代金券的类型
    private float couponDeductedRMB;// 用户使用代金券的减免金额
    /**
     * A long, unlike the ringing and call-start times below, which are Strings. It is 0 when
     * absent.
     */
    private long createdAt;// 	创建时间

    // 通话类型
    private String type;    //TYPE_EXCLUSIVE_DOCTOR, TYPE_PHONE;

    /**
     * Two setters write this field with the same effect: setMyExclusiveDoctor and
     * setIsMyExclusiveDoctor. It is false by default.
     */
    private boolean isMyExclusiveDoctor;

    //专属挂牌
    private int exclusiveDoctorPayType;  //专属挂牌支付方式
    private int exclusiveDoctorPrice; //专属挂牌价格
    private int exclusiveDoctorActualPay; //专属挂牌实际支付价格

    /**
     * Ringing and call-start times are kept as raw strings; nothing here parses or checks their
     * format.
     */
    private String ringingendtime; // 振铃结束时间
    private String ringingbegintime; // 振铃开始时间
    private String begincalltime; // 通话开始时间

    private String productDocId;  //Dr. user的doctorId
    private String productDocName;    //Dr. user的doctorRealName
    private String doctorPushId;

    private float price; // 医生的通话价格

    public Order() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorRealName() {
        return doctorRealName;
    }

    public void setDoctorRealName(String doctorRealName) {
        this.doctorRealName = doctorRealName;
    }

    public String getDoctorDocChatNum() {
        return doctorDocChatNum;
    }

    public void setDoctorDocChatNum(String doctorDocChatNum) {
        this.doctorDocChatNum = doctorDocChatNum;
    }

    public String getDoctorSex() {
        return doctorSex;
    }

    public void setDoctorSex(String doctorSex) {
        this.doctorSex = doctorSex;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerDocChatNum() {
        return customerDocChatNum;
    }

    public void setCustomerDocChatNum(String customerDocChatNum) {
        this.customerDocChatNum = customerDocChatNum;
    }

    public String getCustomerDeviceId() {
        return customerDeviceId;
    }

    public void setCustomerDeviceId(String customerDeviceId) {
        this.customerDeviceId = customerDeviceId;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public CallPrice getCallPrice() {
        return callPrice;
    }

    public void setCallPrice(CallPrice callPrice) {
        this.callPrice = callPrice;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public float getCustomerPayment() {
        return customerPayment;
    }

    public void setCustomerPayment(float customerPayment) {
        this.customerPayment = customerPayment;
    }

    public float getDoctorIncome() {
        return doctorIncome;
    }

    public void setDoctorIncome(float doctorIncome) {
        this.doctorIncome = doctorIncome;
    }

    public String getRingingendtime() {
        return ringingendtime;
    }

    public void setRingingendtime(String ringingendtime) {
        this.ringingendtime = ringingendtime;
    }

    public String getRingingbegintime() {
        return ringingbegintime;
    }

    public void setRingingbegintime(String ringingbegintime) {
        this.ringingbegintime = ringingbegintime;
    }

    public String getBegincalltime() {
        return begincalltime;
    }

    public void setBegincalltime(String begincalltime) {
        this.begincalltime = begincalltime;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public float getCouponType() {
        return couponType;
    }

    public void setCouponType(float couponType) {
        this.couponType = couponType;
    }

    public float getCouponDeductedRMB() {
        return couponDeductedRMB;
    }

    public void setCouponDeductedRMB(float couponDeductedRMB) {
        this.couponDeductedRMB = couponDeductedRMB;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMyExclusiveDoctor() {
        return isMyExclusiveDoctor;
    }

    public void setMyExclusiveDoctor(boolean myExclusiveDoctor) {
        isMyExclusiveDoctor = myExclusiveDoctor;
    }

    public int getExclusiveDoctorPayType() {
        return exclusiveDoctorPayType;
    }

    public void setExclusiveDoctorPayType(int exclusiveDoctorPayType) {
        this.exclusiveDoctorPayType = exclusiveDoctorPayType;
    }

    public int getExclusiveDoctorPrice() {
        return exclusiveDoctorPrice;
    }

    public void setExclusiveDoctorPrice(int exclusiveDoctorPrice) {
        this.exclusiveDoctorPrice = exclusiveDoctorPrice;
    }

    public int getExclusiveDoctorActualPay() {
        return exclusiveDoctorActualPay;
    }

    public void setExclusiveDoctorActualPay(int exclusiveDoctorActualPay) {
        this.exclusiveDoctorActualPay = exclusiveDoctorActualPay;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Builds the label from the argument alone and never reads the time field, so the caller must
     * pass the count in. Zero gives 0秒. Exact multiples of 60 give whole minutes, for example 120
     * gives 2分钟. Other values above 60 give minutes plus the leftover seconds, for example 125
     * gives 2分5秒. Values below 60 give plain seconds, for example 45 gives 45秒.
     */
    public String gettalkTimeString(int seconds_left) {
        if(seconds_left == 0) {
            return "0秒";
        } else {
            // This multiple-of-60 test runs before the above-60 test, so 60 itself becomes 1分钟
            // instead of falling through to 60秒. Negative input is not rejected: -60 gives -1分钟
            // and -30 gives -30秒.
            if(seconds_left % 60 == 0) {
                return seconds_left / 60 + "分钟";
            } else if(seconds_left > 60){
                return seconds_left / 60 + "分" + seconds_left % 60 + "秒";
            } else {
                return seconds_left + "秒";
            }
        }
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String nemo) {
        this.memo = nemo;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    /**
     * Same effect as setMyExclusiveDoctor; either one updates the same field.
     */
    public void setIsMyExclusiveDoctor(boolean isMyExclusiveDoctor) {
        this.isMyExclusiveDoctor = isMyExclusiveDoctor;
    }

    public String getProductDocId() {
        return productDocId;
    }

    public void setProductDocId(String productDocId) {
        this.productDocId = productDocId;
    }

    public String getProductDocName() {
        return productDocName;
    }

    public void setProductDocName(String productDocName) {
        this.productDocName = productDocName;
    }

    public String getDoctorPushId() {
        return doctorPushId;
    }

    public void setDoctorPushId(String doctorPushId) {
        this.doctorPushId = doctorPushId;
    }

    @Override
    public String toString() {
        // Prints every field except couponType. Nested callPrice uses its own toString, and any
        // unset reference prints as null.
        return "Order{" +
                "id='" + id + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", doctorRealName='" + doctorRealName + '\'' +
                ", doctorDocChatNum='" + doctorDocChatNum + '\'' +
                ", doctorSex='" + doctorSex + '\'' +
                ", customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerDocChatNum='" + customerDocChatNum + '\'' +
                ", customerDeviceId='" + customerDeviceId + '\'' +
                ", direction='" + direction + '\'' +
                ", productCode='" + productCode + '\'' +
                ", memo='" + memo + '\'' +
                ", payType='" + payType + '\'' +
                ", doctorAvatar='" + doctorAvatar + '\'' +
                ", callPrice=" + callPrice +
                ", callStatus='" + callStatus + '\'' +
                ", time=" + time +
                ", payStatus='" + payStatus + '\'' +
                ", customerPayment=" + customerPayment +
                ", doctorIncome=" + doctorIncome +
                ", couponId='" + couponId + '\'' +
                ", couponDeductedRMB=" + couponDeductedRMB +
                ", createdAt=" + createdAt +
                ", type='" + type + '\'' +
                ", isMyExclusiveDoctor=" + isMyExclusiveDoctor +
                ", exclusiveDoctorPayType=" + exclusiveDoctorPayType +
                ", exclusiveDoctorPrice=" + exclusiveDoctorPrice +
                ", exclusiveDoctorActualPay=" + exclusiveDoctorActualPay +
                ", ringingendtime='" + ringingendtime + '\'' +
                ", ringingbegintime='" + ringingbegintime + '\'' +
                ", begincalltime='" + begincalltime + '\'' +
                ", productDocId='" + productDocId + '\'' +
                ", productDocName='" + productDocName + '\'' +
                ", doctorPushId='" + doctorPushId + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
