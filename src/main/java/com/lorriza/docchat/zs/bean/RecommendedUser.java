/*
 * A recommended user with an id, display name and number; only userName can be changed after
 * loading.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 动态里推荐的用户
 */
public class RecommendedUser implements Serializable {
    private String id;
    private String userName;
    private String docChatNum;

    public String getId() { return id; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getDocChatNum() { return docChatNum; }
}
