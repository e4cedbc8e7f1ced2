/*
 * Read-only header ad with a title, background image, link target and page title for that link.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 声音页头部广告
 */
public class Contact implements Serializable {
    private String title;
    private String backgroundImg;
    private String link;
    private String h5Title;

    public String getTitle() { return title; }
    public String getBackgroundImg() { return backgroundImg; }
    public String getLink() { return link; }
    public String getH5Title() { return h5Title; }
}
