/*
 * One sent message: the recipient as a UserRef, the text and its creation time, all read-only.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 我发出的一条留言
 */
public class MyLeaveMsgDetail implements Serializable {
    private UserRef messageTo;
    private String content;
    private long createdAt;

    public UserRef getMessageTo() { return messageTo; }
    public String getContent() { return content; }
    public long getCreatedAt() { return createdAt; }
}
