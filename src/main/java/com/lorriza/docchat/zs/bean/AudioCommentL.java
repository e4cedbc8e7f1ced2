/*
 * One comment on a recording, with its author, the recording it belongs to, vote counts and flags.
 * Only the support count and the two vote flags can be changed after loading.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 录音下的一条冒泡（评论）
 */
public class AudioCommentL implements Serializable {
    private String id;
    private String content;
    private long createdAt;
    private int supportCount;
    private int opposeCount;
    private boolean support;
    private boolean oppose;
    private boolean burst;
    private UserRef userRef;
    private AudioRef audioRef;

    public String getId() { return id; }
    public String getContent() { return content; }
    public long getCreatedAt() { return createdAt; }
    public int getSupportCount() { return supportCount; }
    /**
     * The setters exist so a vote can be shown locally. opposeCount has no setter, so only the
     * support side can be adjusted this way.
     */
    public void setSupportCount(int supportCount) { this.supportCount = supportCount; }
    public int getOpposeCount() { return opposeCount; }
    public boolean isSupport() { return support; }
    public void setSupport(boolean support) { this.support = support; }
    public boolean isOppose() { return oppose; }
    public void setOppose(boolean oppose) { this.oppose = oppose; }
    public boolean isBurst() { return burst; }
    public UserRef getUserRef() { return userRef; }
    public AudioRef getAudioRef() { return audioRef; }
}
