/*
 * Holds a patient's profile as shown in a contact list: id, phone number, name, note, order count,
 * pinyin name, sort letter, docChat number and avatar. The class only stores these values. The
 * pinyin name and sort letter are kept as given and are not derived from the name here.
 */
package com.lorriza.docchat.zs.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 患者信息
 */
public class Customer implements Serializable {

    /**
     * Gson fills this from the JSON key _id. All other fields map by their own names.
     */
    @SerializedName("_id")
    private String id; //用户ID
    private String phoneNum; //手机号码
    private String name; //用户名称 (备注姓名)
    private String note;  //备注
    /**
     * Stays 0 when the source omits it.
     */
    private int orderNum; //订单数量
    private String pinyinName; //姓名拼音
    /**
     * Nothing here checks the value against the letters noted beside it, so code that groups
     * customers by it receives whatever string was set.
     */
    private String sortLetter; //排序字母   A -Z    最后#
    private String docChatNum;

    private String avatar;    //头像

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDocChatNum() {
        return docChatNum;
    }

    public void setDocChatNum(String docChatNum) {
        this.docChatNum = docChatNum;
    }

    @Override
    public String toString() {
        return "Customer{" +
                "id='" + id + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", name='" + name + '\'' +
                ", note='" + note + '\'' +
                ", orderNum=" + orderNum +
                ", pinyinName='" + pinyinName + '\'' +
                ", sortLetter='" + sortLetter + '\'' +
                ", docChatNum='" + docChatNum + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
