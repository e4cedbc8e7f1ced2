/*
 * One splash ad: its image URL, link, title and the ts_interval value, all read-only. Only the
 * getter names keep the underscores of the fields.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 开屏广告，距上次展示 ts_interval 后再展示
 */
public class BannerDetail implements Serializable {
    private String img_url;
    private String link;
    private String title;
    private long ts_interval;

    public String getImg_url() { return img_url; }
    public String getLink() { return link; }
    public String getTitle() { return title; }
    public long getTs_interval() { return ts_interval; }
}
