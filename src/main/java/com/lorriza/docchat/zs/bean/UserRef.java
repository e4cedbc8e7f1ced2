/*
 * Read-only summary of a user: id, name, avatar, sex and number.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 引用的用户（录音、冒泡、故事的发布者）
 */
public class UserRef implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private String sex;
    private String docChatNum;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getAvatar() { return avatar; }
    public String getSex() { return sex; }
    public String getDocChatNum() { return docChatNum; }
}
