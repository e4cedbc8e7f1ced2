/*
 * Carries one activity's settings as plain mutable state: a text identifier, five status flags,
 * four text fields and an image address, plus two pairs of begin and end values. Each setter
 * stores its argument as given, with no checks. Nulls, empty strings and a begin value later than
 * its end all pass through unchanged. The class implements Serializable without declaring a
 * serialVersionUID, so Java derives one from the class shape. Adding, removing or renaming a
 * member therefore makes previously serialized copies unreadable.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

public class ActivityInfo implements Serializable {
    /**
     * Stays null until setActivityNO is called.
     */
    private String activityNO;
    private boolean haveActivityNew;
    /**
     * The accessors drop this field's "is" prefix, so the bean property is getActivityCoupon: it
     * is read through isGetActivityCoupon() and written through setGetActivityCoupon().
     */
    private boolean isGetActivityCoupon;
    private boolean isConsumed;
    private boolean isActivityDate;
    private boolean isActivityTime;

    private String activityImageUrl;
    private String activityTips;
    private String activityCouponTips;
    private String activityDetail;
    private String activityCallTips;

    /**
     * The date bounds are longs while the time bounds below are ints. Nothing here converts
     * between them or keeps begin no later than end.
     */
    private long dateBegin;
    private long dateEnd;
    private int timeBegin;
    private int timeEnd;


    public String getActivityNO() {
        return activityNO;
    }

    public void setActivityNO(String activityNO) {
        this.activityNO = activityNO;
    }

    public boolean isHaveActivityNew() {
        return haveActivityNew;
    }

    public void setHaveActivityNew(boolean haveActivityNew) {
        this.haveActivityNew = haveActivityNew;
    }

    public boolean isGetActivityCoupon() {
        return isGetActivityCoupon;
    }

    public void setGetActivityCoupon(boolean getActivityCoupon) {
        isGetActivityCoupon = getActivityCoupon;
    }

    public boolean isConsumed() {
        return isConsumed;
    }

    public void setConsumed(boolean consumed) {
        isConsumed = consumed;
    }

    public boolean isActivityDate() {
        return isActivityDate;
    }

    public void setActivityDate(boolean activityDate) {
        isActivityDate = activityDate;
    }

    public boolean isActivityTime() {
        return isActivityTime;
    }

    public void setActivityTime(boolean activityTime) {
        isActivityTime = activityTime;
    }

    public String getActivityImageUrl() {
        return activityImageUrl;
    }

    public void setActivityImageUrl(String activityImageUrl) {
        this.activityImageUrl = activityImageUrl;
    }

    public String getActivityTips() {
        return activityTips;
    }

    public void setActivityTips(String activityTips) {
        this.activityTips = activityTips;
    }

    public String getActivityCouponTips() {
        return activityCouponTips;
    }

    public void setActivityCouponTips(String activityCouponTips) {
        this.activityCouponTips = activityCouponTips;
    }

    public String getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(String activityDetail) {
        this.activityDetail = activityDetail;
    }

    public String getActivityCallTips() {
        return activityCallTips;
    }

    public void setActivityCallTips(String activityCallTips) {
        this.activityCallTips = activityCallTips;
    }

    public long getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(long dateBegin) {
        this.dateBegin = dateBegin;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(int timeBegin) {
        this.timeBegin = timeBegin;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(int timeEnd) {
        this.timeEnd = timeEnd;
    }


    /**
     * Lists every field in declaration order and wraps each string field in single quotes, so an
     * unset string prints as 'null'.
     */
    @Override
    public String toString() {
        return "ActivityInfo{" +
                "activityNO='" + activityNO + '\'' +
                ", haveActivityNew=" + haveActivityNew +
                ", isGetActivityCoupon=" + isGetActivityCoupon +
                ", isConsumed=" + isConsumed +
                ", isActivityDate=" + isActivityDate +
                ", isActivityTime=" + isActivityTime +
                ", activityImageUrl='" + activityImageUrl + '\'' +
                ", activityTips='" + activityTips + '\'' +
                ", activityCouponTips='" + activityCouponTips + '\'' +
                ", activityDetail='" + activityDetail + '\'' +
                ", activityCallTips='" + activityCallTips + '\'' +
                ", dateBegin=" + dateBegin +
                ", dateEnd=" + dateEnd +
                ", timeBegin=" + timeBegin +
                ", timeEnd=" + timeEnd +
                '}';
    }
}
