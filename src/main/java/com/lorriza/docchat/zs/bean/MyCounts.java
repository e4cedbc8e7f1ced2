/*
 * Four counts held as strings, so callers show them as they are or must parse them before doing
 * arithmetic.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 我的关注、粉丝、动态、录音数
 */
public class MyCounts implements Serializable {
    private String favorite;
    private String fans;
    private String moment;
    private String audio;

    public String getFavorite() { return favorite; }
    public String getFans() { return fans; }
    public String getMoment() { return moment; }
    public String getAudio() { return audio; }
}
