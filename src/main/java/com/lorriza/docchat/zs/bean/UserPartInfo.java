/*
 * Carries part of a user's identity: the id, the docchat number, the phone number and an SMS
 * value. The three constructors take a phone number alone, an id with a docchat number, or all
 * three. sms is set only through its setter. Gson maps the _id key onto id.
 */
package com.lorriza.docchat.zs.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户部分信息实体类
 */

public class UserPartInfo implements Serializable {

    private String sms;
    private String docChatNum; // 用户的docchat号
    @SerializedName("_id")
    private String id; // 用户的id
    private String phoneNum;

    /**
     * Sets only the phone number, so id and docChatNum stay null.
     */
    public UserPartInfo(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public UserPartInfo(String id, String docChatNum) {
        this.id = id;
        this.docChatNum = docChatNum;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public UserPartInfo(String id, String docChatNum, String phoneNum) {
        this.id = id;
        this.docChatNum = docChatNum;
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocChatNum() {
        return docChatNum;
    }

    public void setDocChatNum(String docChatNum) {
        this.docChatNum = docChatNum;
    }

    @Override
    public String toString() {
        // Prints id, docChatNum and phoneNum; sms is not included.
        return "UserPartInfo{" +
                "docChatNum='" + docChatNum + '\'' +
                ", id='" + id + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                '}';
    }
}
