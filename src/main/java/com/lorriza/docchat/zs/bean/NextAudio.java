/*
 * Read-only id and title of the recording to play next.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 下一段录音
 */
public class NextAudio implements Serializable {
    private String audioId;
    private String title;

    public String getAudioId() { return audioId; }
    public String getTitle() { return title; }
}
