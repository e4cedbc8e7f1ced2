/*
 * Reference to one recording whose values can only be set through the constructor, since there are
 * no setters.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 引用的一段录音（消息、动态、分享里带的录音）
 */
public class AudioRef implements Serializable {
    private String audioId;
    private String title;
    private String url;
    private String img;
    private int time;

    public String getAudioId() { return audioId; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getImg() { return img; }
    public int getTime() { return time; }

    /**
     * Stores the five arguments in the same order without checks; nulls and a zero time are kept
     * as given.
     */
    public AudioRef(String audioId, String title, String url, String img, int time) {
        this.audioId = audioId;
        this.title = title;
        this.url = url;
        this.img = img;
        this.time = time;
    }
}
