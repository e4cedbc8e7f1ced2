/*
 * Describes one phone contact for a contact list: name, number, contact and raw ids, a head image,
 * a sort letter, and a flag that separates verified users from ordinary call records. The
 * five-argument constructor fills the identity fields. It leaves the sort letter null and the flag
 * false, so both have to be set afterwards through their setters.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 手机联系人实体类
 */
public class PhoneInfo implements Serializable {

    private boolean isAttention; // true:已认证用户，如果为false则是普通通话记录
    private String phoneName; // 联系人姓名
    private String PhoneNum; // 联系人手机号
    /**
     * Stays null until setSortLetter is called, because neither constructor sets it.
     */
    private String SortLetter; // 联系人姓名拼音首字母
    private String contactId; // 联系人Id
    private String rawContentId; // ID
    private String phoneHead; // PhoneHead

    public PhoneInfo() {

    }

    /**
     * Leaves isAttention false, so a contact built here counts as an ordinary call record until
     * setAttention(true) is called.
     */
    public PhoneInfo(String phoneName, String phoneNum, String contactId, String rawContentId, String phoneHead) {
        this.phoneName = phoneName;
        this.PhoneNum = phoneNum;
        this.contactId = contactId;
        this.rawContentId = rawContentId;
        this.phoneHead = phoneHead;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public String getPhoneHead() {
        return phoneHead;
    }

    public void setPhoneHead(String phoneHead) {
        this.phoneHead = phoneHead;
    }

    public String getRawContentId() {
        return rawContentId;
    }

    public void setRawContentId(String rawContentId) {
        this.rawContentId = rawContentId;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        PhoneNum = phoneNum;
    }

    public String getSortLetter() {
        return SortLetter;
    }

    public void setSortLetter(String sortLetter) {
        SortLetter = sortLetter;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public String toString() {
        // Prints only the name, number and sort letter; the ids, head image and flag are left out.
        return "PhoneInfo{" +
                "phoneName='" + phoneName + '\'' +
                ", PhoneNum='" + PhoneNum + '\'' +
                ", SortLetter='" + SortLetter + '\'' +
                '}';
    }
}
