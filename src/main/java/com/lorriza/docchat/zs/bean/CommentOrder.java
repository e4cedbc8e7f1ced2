/*
 * A call order waiting for a rating, with the callee's details, payment amounts, time and type,
 * plus a nested rating config. The config's rank and tags can be changed before submitting, and
 * the class can format call durations.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 待评价的通话订单，type 为 pay（付费）或 free（免费电话）
 */
public class CommentOrder implements Serializable {
    private String id;
    private String calleeId;
    private String calleeName;
    private String calleeAvatar;
    private String calleeSex;
    private String calleeDocChatNum;
    /**
     * callerPayment and price are floats, so sums of them may carry rounding error. For example,
     * 0.1f is stored as about 0.100000001.
     */
    private float callerPayment;
    private float price;
    private long createdAt;
    private int time;
    private String type;
    private String sms;
    private String url;
    private CommentConfig commentConfig;

    /**
     * The lower-case id in the getter name has to be kept when calling this method.
     */
    public String getid() { return id; }
    public String getCalleeId() { return calleeId; }
    public String getCalleeName() { return calleeName; }
    public String getCalleeAvatar() { return calleeAvatar; }
    public String getCalleeSex() { return calleeSex; }
    public String getCalleeDocChatNum() { return calleeDocChatNum; }
    public float getCallerPayment() { return callerPayment; }
    public float getPrice() { return price; }
    public long getCreatedAt() { return createdAt; }
    public int getTime() { return time; }
    public String getType() { return type; }
    public String getSms() { return sms; }
    public String getUrl() { return url; }
    public CommentConfig getCommentConfig() { return commentConfig; }

    /** 评价配置：提示语、星级、标签 */
    public static class CommentConfig implements Serializable {
        /**
         * A config with rating hint text, a star rank and tag list; only rank and tags are
         * writable.
         */
        private String contentHint;
        private int rank;
        private List<String> tags;

        public String getContentHint() { return contentHint; }
        public int getRank() { return rank; }
        public void setRank(int rank) { this.rank = rank; }
        public List<String> getTags() { return tags; }
        /**
         * Stores the caller's list itself, so later changes to that list show through getTags.
         */
        public void setTags(List<String> tags) { this.tags = tags; }
    }

    /**
     * 秒数转成"x分y秒"，与 CallBean 相同
     */
    public String gettalkTimeString(int time) {
        // Works on its argument and ignores the time field. The exact-minute check runs before the
        // > 60 test, so 60 gives "1分钟" and 120 gives "2分钟". 125 gives "2分5秒" and 45 gives "45秒".
        if (time == 0) {
            return "0秒";
        } else if (time % 60 == 0) {
            return time / 60 + "分钟";
        } else if (time > 60) {
            return time / 60 + "分" + time % 60 + "秒";
        } else {
            // Also reached for negative input: -30 gives "-30秒". -60 passes the exact-minute check
            // and gives "-1分钟".
            return time + "秒";
        }
    }
}
