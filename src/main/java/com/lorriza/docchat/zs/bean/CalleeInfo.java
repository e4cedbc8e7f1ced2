/*
 * Stores the display and identity details of the party being called: name, sex, avatar, an account
 * id, a record id and a docChat number, all as strings. It keeps and returns them unchanged.
 * toString prints each value in quotes, so a null field appears as 'null' inside the quotes.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

public class CalleeInfo implements Serializable {
    private String name;
    private String sex;
    private String avatar;
    private String zsAccid;
    private String _id;
    private String docChatNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getZsAccid() {
        return zsAccid;
    }

    public void setZsAccid(String zsAccid) {
        this.zsAccid = zsAccid;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDocChatNum() {
        return docChatNum;
    }

    public void setDocChatNum(String docChatNum) {
        this.docChatNum = docChatNum;
    }

    @Override
    public String toString() {
        return "CalleeInfo{" +
                "name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", avatar='" + avatar + '\'' +
                ", zsAccid='" + zsAccid + '\'' +
                ", _id='" + _id + '\'' +
                ", docChatNum='" + docChatNum + '\'' +
                '}';
    }
}
