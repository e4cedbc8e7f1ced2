/*
 * Read-only holder of an activity's link and page title; nothing in the class writes the fields.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 用户当前可参加的活动（发布录音页的活动入口）
 */
public class Activitys implements Serializable {
    private String url;
    private String h5Title;

    public String getUrl() { return url; }
    public String getH5Title() { return h5Title; }
}
