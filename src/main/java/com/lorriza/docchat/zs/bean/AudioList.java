/*
 * Read-only list item with an id, title, cover image, duration, creation time and the more flag;
 * no code in the class assigns the fields.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 医生主页的录音列表项，more 表示后面还有更多
 */
public class AudioList implements Serializable {
    private String id;
    private String title;
    private String img;
    private int time;
    private long createdAt;
    private boolean more;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getImg() { return img; }
    public int getTime() { return time; }
    public long getCreatedAt() { return createdAt; }
    public boolean isMore() { return more; }
}
