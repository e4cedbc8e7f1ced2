/*
 * A notification with its type, text, sender, an optional recording and comment id, link fields,
 * an order id and trxType. Only the viewed flag can be changed after loading.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 一条消息通知
 */
public class MessageDetailBean implements Serializable {
    private String id;
    private String type;
    private String title;
    private String content;
    private long updatedAt;
    /**
     * The boolean is named isViewed, so its accessors are isViewed() and setIsViewed().
     */
    private boolean isViewed;
    private UserRef messageFrom;
    /**
     * The recording and comment id are separate fields; either may be null when a message has
     * none.
     */
    private AudioRef audioRef;
    private String audioCommentId;
    private String link;
    private String linkTitle;
    private String linkType;
    private String subLinkType;
    private String orderId;
    private String trxType;

    public String getId() { return id; }
    public String getType() { return type; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public long getUpdatedAt() { return updatedAt; }
    public boolean isViewed() { return isViewed; }
    /**
     * Marks the entry read in memory; nothing in this class sends the change anywhere.
     */
    public void setIsViewed(boolean isViewed) { this.isViewed = isViewed; }
    public UserRef getMessageFrom() { return messageFrom; }
    public AudioRef getAudioRef() { return audioRef; }
    public String getAudioCommentId() { return audioCommentId; }
    public String getLink() { return link; }
    public String getLinkTitle() { return linkTitle; }
    public String getLinkType() { return linkType; }
    public String getSubLinkType() { return subLinkType; }
    public String getOrderId() { return orderId; }
    public String getTrxType() { return trxType; }
}
