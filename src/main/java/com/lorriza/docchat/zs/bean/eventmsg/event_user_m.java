/*
 * Immutable event carrying the updated recording title, which is set once in the constructor.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

import java.io.Serializable;

/**
 * 当前用户的录音标题已更新
 */
public class event_user_m implements Serializable {
    private String audioTitle;

    public String getAudioTitle() { return audioTitle; }

    public event_user_m(String audioTitle) {
        this.audioTitle = audioTitle;
    }
}
