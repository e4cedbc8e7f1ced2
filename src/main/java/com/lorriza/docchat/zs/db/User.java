/*
 * Holds one account's profile, call credentials, flags and some system settings in a single
 * object. ORMLite maps each field marked @DatabaseField to a column of the local table, with id as
 * the identity column, so a row is found and replaced by id. The unannotated fields are never
 * written and come back empty when a row is read. DoctorTask also has replies parsed into this
 * class, so it doubles as a response bean.
 */
package com.lorriza.docchat.zs.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.lorriza.docchat.zs.bean.Activitys;
import com.lorriza.docchat.zs.bean.AudioInfo;
import com.lorriza.docchat.zs.bean.AudioList;
import com.lorriza.docchat.zs.bean.CdnInfo;
import com.lorriza.docchat.zs.bean.Comment;
import com.lorriza.docchat.zs.bean.MomentRef;
import com.lorriza.docchat.zs.bean.MyCounts;
import com.lorriza.docchat.zs.bean.Zlyfzz;
import com.lorriza.docchat.zs.bean.msgReadStatus;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户（登录用户、医生、联系人）。登录用户存在本地 User 表，isLogin 为 true 的一行即当前登录用户；
 * 后面几个不存表的字段只在接口返回时有。
 */
public class User implements Serializable {
    /**
     * Marked as the identity column: ORMLite looks rows up, updates and deletes them by this
     * value, so two objects with the same id refer to the same row.
     */
    @DatabaseField(id = true)
    private String id;
    /**
     * Starts true on every newly constructed instance, and the class has no setter for it, so a
     * different value can only come from a row or parsed data that sets the field directly.
     */
    @DatabaseField
    private boolean isLogin = true;
    @DatabaseField
    private String sessionToken;
    @DatabaseField
    private String phoneNum;
    @DatabaseField
    private String name;
    @DatabaseField
    private String realName;
    @DatabaseField
    private String sex;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String backgroundImg;
    @DatabaseField
    private String profile;
    @DatabaseField
    private String docChatNum;
    @DatabaseField
    private String channelCode;
    @DatabaseField
    private String sid;
    @DatabaseField
    private String accid;
    @DatabaseField
    private String callToken;
    @DatabaseField
    private String zsAccid;
    @DatabaseField
    private String zsCallToken;
    @DatabaseField
    private String currentMoment;
    @DatabaseField
    private boolean hasPayPwd;
    @DatabaseField
    private boolean hasPwd;
    @DatabaseField
    private boolean canSearched;
    @DatabaseField
    private boolean hasNewMessage;
    /**
     * The column is named isOccupationSet while the field is occupationSet, so queries written
     * against the table must use the column name, and renaming the field leaves the column as it
     * is.
     */
    @DatabaseField(columnName = "isOccupationSet")
    private boolean occupationSet;
    /**
     * SERIALIZABLE fields are stored as Java-serialized bytes in one column, so the whole object
     * is read back at once and cannot be queried by its contents; an incompatible change to the
     * field's class makes old rows fail to deserialize.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private msgReadStatus msgReadStatus;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private DoctorRef doctorRef;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private AudioInfo audioInfo;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private CdnInfo sy_info_cdn;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Zlyfzz sys_info_400;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] sys_info_doc_chat_num_regex;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] sys_info_audio_num_regex;
    private String nickName;
    private String pinyinName;
    private String sortLetter;
    private boolean favorite;
    private boolean zaned;
    private boolean hiddenPhoneNum;
    private long hongbaoTotalCount;
    private Comment comment;
    private MomentRef momentRef;
    private MyCounts myCounts;
    private Activitys activity;
    private ArrayList<AudioList> audioList;

    public String getId() { return id; }
    public String getSessionToken() { return sessionToken; }
    public void setSessionToken(String sessionToken) { this.sessionToken = sessionToken; }
    public String getPhoneNum() { return phoneNum; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getSex() { return sex; }
    public String getAvatar() { return avatar; }
    public String getBackgroundImg() { return backgroundImg; }
    public String getProfile() { return profile; }
    public String getDocChatNum() { return docChatNum; }
    public String getChannelCode() { return channelCode; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getAccid() { return accid; }
    public String getCallToken() { return callToken; }
    public String getZsAccid() { return zsAccid; }
    public String getZsCallToken() { return zsCallToken; }
    public String getCurrentMoment() { return currentMoment; }
    public void setCurrentMoment(String currentMoment) { this.currentMoment = currentMoment; }
    public boolean isHasPayPwd() { return hasPayPwd; }
    public void setHasPayPwd(boolean hasPayPwd) { this.hasPayPwd = hasPayPwd; }
    public boolean isHasPwd() { return hasPwd; }
    public void setHasPwd(boolean hasPwd) { this.hasPwd = hasPwd; }
    public boolean isCanSearched() { return canSearched; }
    public void setCanSearched(boolean canSearched) { this.canSearched = canSearched; }
    public boolean isHasNewMessage() { return hasNewMessage; }
    public void setHasNewMessage(boolean hasNewMessage) { this.hasNewMessage = hasNewMessage; }
    public boolean isOccupationSet() { return occupationSet; }
    public msgReadStatus getMsgReadStatus() { return msgReadStatus; }
    public void setMsgReadStatus(msgReadStatus msgReadStatus) { this.msgReadStatus = msgReadStatus; }
    public DoctorRef getDoctorRef() { return doctorRef; }
    public AudioInfo getAudioInfo() { return audioInfo; }
    public CdnInfo getSy_info_cdn() { return sy_info_cdn; }
    public Zlyfzz getSys_info_400() { return sys_info_400; }
    public String[] getSys_info_doc_chat_num_regex() { return sys_info_doc_chat_num_regex; }
    public String[] getSys_info_audio_num_regex() { return sys_info_audio_num_regex; }
    public String getNickName() { return nickName; }
    public String getPinyinName() { return pinyinName; }
    public String getSortLetter() { return sortLetter; }
    public void setSortLetter(String sortLetter) { this.sortLetter = sortLetter; }
    public boolean isFavorite() { return favorite; }
    public boolean isZaned() { return zaned; }
    public void setZaned(boolean zaned) { this.zaned = zaned; }
    public void setHiddenPhoneNum(boolean hiddenPhoneNum) { this.hiddenPhoneNum = hiddenPhoneNum; }
    public long getHongbaoTotalCount() { return hongbaoTotalCount; }
    public Comment getComment() { return comment; }
    public MomentRef getMomentRef() { return momentRef; }
    public MyCounts getMyCounts() { return myCounts; }
    public Activitys getActivity() { return activity; }
    public ArrayList<AudioList> getAudioList() { return audioList; }
}
