/*
 * Pairs a URL with a chosen flag, as one item in a selectable list. The only constructor requires
 * both values.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * surfaceview
 */
public class SurfaceBean implements Serializable{

    private String url; // url
    private boolean mChoose; // 是否选中

    public SurfaceBean(String url, boolean mChoose) {
        this.url = url;
        this.mChoose = mChoose;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The accessors keep the m prefix of the field, which gives the names ismChoose and
     * setmChoose.
     */
    public boolean ismChoose() {
        return mChoose;
    }

    public void setmChoose(boolean mChoose) {
        this.mChoose = mChoose;
    }

    @Override
    public String toString() {
        return "SurfaceBean{" +
                "url='" + url + '\'' +
                ", mChoose=" + mChoose +
                '}';
    }
}
