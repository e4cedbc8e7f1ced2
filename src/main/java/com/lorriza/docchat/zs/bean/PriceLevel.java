/*
 * Read-only price tier with a level, a title and extra text, all strings.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 咨询定价档位
 */
public class PriceLevel implements Serializable {
    private String level;
    private String title;
    private String extra;

    public String getLevel() { return level; }
    public String getTitle() { return title; }
    public String getExtra() { return extra; }
}
