/*
 * A recording with its play and share URLs, counts of comments and listens, a weight, a usable
 * flag and the author as a UserRef. The class has no setters or constructor, so its fields are
 * read-only to other code.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 我的录音
 */
public class AudioMine implements Serializable {
    private String id;
    private String title;
    private String img;
    private String url;
    private String shareAudioUrl;
    private int time;
    private long createdAt;
    private int audioCommentNum;
    private int listenNum;
    private int weight;
    private boolean usable;
    private UserRef userRef;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getImg() { return img; }
    public String getUrl() { return url; }
    public String getShareAudioUrl() { return shareAudioUrl; }
    public int getTime() { return time; }
    public long getCreatedAt() { return createdAt; }
    public int getAudioCommentNum() { return audioCommentNum; }
    public int getListenNum() { return listenNum; }
    public int getWeight() { return weight; }
    public boolean isUsable() { return usable; }
    public UserRef getUserRef() { return userRef; }
}
