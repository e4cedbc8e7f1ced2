/*
 * Width and height pair set once by the constructor; no check is made for zero or negative sizes.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 图片宽高
 */
public class ImageSizeBean implements Serializable {
    private int w;
    private int h;

    public int getW() { return w; }
    public int getH() { return h; }

    public ImageSizeBean(int w, int h) {
        this.w = w;
        this.h = h;
    }
}
