/*
 * Pairs the splash-ad list with the server time. data has no initializer, so it is null unless
 * something fills it.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 开屏广告列表，ts 为服务器时间
 */
public class Banner implements Serializable {
    private ArrayList<BannerDetail> data;
    private long ts;

    public ArrayList<BannerDetail> getData() { return data; }
    public long getTs() { return ts; }
}
