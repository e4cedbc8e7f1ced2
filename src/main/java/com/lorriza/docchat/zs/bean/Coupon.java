/*
 * A coupon with a type code, titles, an amount and its description, a date range, a time range and
 * an expiry, all read-only. The class does no range or order checks between its begin and end
 * values.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {
    private int type;
    private String title;
    private String subTitle;
    /**
     * The amount is a float, so it can carry rounding error when it is added to other amounts or
     * compared with them.
     */
    private float rmb;
    private String rmbDescription;
    private long dateBegin;
    private long dateEnd;
    private int timeBegin;
    private int timeEnd;
    private long expiredAt;

    public int getType() { return type; }
    public String getTitle() { return title; }
    public String getSubTitle() { return subTitle; }
    public float getRmb() { return rmb; }
    public String getRmbDescription() { return rmbDescription; }
    public long getDateBegin() { return dateBegin; }
    public long getDateEnd() { return dateEnd; }
    public int getTimeBegin() { return timeBegin; }
    public int getTimeEnd() { return timeEnd; }
    public long getExpiredAt() { return expiredAt; }
}
