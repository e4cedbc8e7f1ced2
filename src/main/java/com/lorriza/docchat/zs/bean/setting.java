/*
 * Holds one contact's settings for the call page. These are the blacklist, favourite and block
 * flags, a note, whether messaging is allowed, and a nested NoteInfo. Every flag defaults to
 * false. Until set otherwise, isEnableSendMsg reads false and isBlock reads false, which means
 * messaging is off and the contact is not blocked.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 通话页面usersetting对象
 */
public class setting implements Serializable {

    private boolean blackList; // 是否在zs的黑名单
    private boolean favourite; // 是否被收藏
    private boolean block; // 是否阻止该联系人拨打，如果为true，拨号界面不让显示，企图拨打的电话归属到黑名单
    private String note; // access by User.realName
    /**
     * The setter drops the is prefix, so the accessors are isEnableSendMsg and setEnableSendMsg.
     */
    private boolean isEnableSendMsg; // 是否允许给该联系人发送消息
    /**
     * A nested note object kept alongside the plain note string; it is null until set.
     */
    private NoteInfo noteInfo;


    public boolean isEnableSendMsg() {
        return isEnableSendMsg;
    }

    public void setEnableSendMsg(boolean enableSendMsg) {
        isEnableSendMsg = enableSendMsg;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public boolean isBlackList() {
        return blackList;
    }

    public void setBlackList(boolean blackList) {
        this.blackList = blackList;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    @Override
    public String toString() {
        return "setting{" +
                "blackList=" + blackList +
                ", favourite=" + favourite +
                ", block=" + block +
                ", note='" + note + '\'' +
                ", isEnableSendMsg=" + isEnableSendMsg +
                ", noteInfo=" + noteInfo +
                '}';
    }
}
