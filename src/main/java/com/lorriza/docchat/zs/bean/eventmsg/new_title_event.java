/*
 * Carries the new title of the recording now playing, set once when the event is built.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

import java.io.Serializable;

/**
 * 正在播放的录音标题已改变
 */
public class new_title_event implements Serializable {
    private String title;

    public String getTitle() { return title; }

    public new_title_event(String title) {
        this.title = title;
    }
}
