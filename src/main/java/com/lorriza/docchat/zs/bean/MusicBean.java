/*
 * Read-only name and URL of one background music track.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 故事背景音乐
 */
public class MusicBean implements Serializable {
    private String name;
    private String url;

    public String getName() { return name; }
    public String getUrl() { return url; }
}
