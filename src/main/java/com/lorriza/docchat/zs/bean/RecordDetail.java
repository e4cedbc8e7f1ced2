/*
 * Pairs a user's info with the list of call entries for a record detail page. Both parts are set
 * and read as whole objects.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 记录详情页面
 */
public class RecordDetail implements  Serializable {

    private UserInfo userInfo;
    private ArrayList<CallBean> contactsInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object. It is null until set.
     */
    public ArrayList<CallBean> getContactsInfo() {
        return contactsInfo;
    }

    public void setContactsInfo(ArrayList<CallBean> contactsInfo) {
        this.contactsInfo = contactsInfo;
    }

    @Override
    public String toString() {
        return "RecordDetail{" +
                "userInfo=" + userInfo +
                ", contactsInfo=" + contactsInfo +
                '}';
    }

}
