/*
 * Summarises the feedback on an item: a comment count, a zan count and the tags already applied.
 * The counts are longs and default to 0.
 */
package com.lorriza.docchat.zs.bean;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class Comment implements Serializable {
    private long commentNum;
    private long zanNum;
    /**
     * Kept as a raw Gson JsonElement, so the tags may be an array, an object, a primitive or JSON
     * null. Readers must check the shape before they read it.
     */
    private JsonElement commentedTags;

    public long getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }

    public long getZanNum() {
        return zanNum;
    }

    public void setZanNum(long zanNum) {
        this.zanNum = zanNum;
    }

    public JsonElement getCommentedTags() {
        return commentedTags;
    }

    public void setCommentedTags(JsonElement commentedTags) {
        this.commentedTags = commentedTags;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "commentNum=" + commentNum +
                ", zanNum=" + zanNum +
                ", commentedTags=" + commentedTags +
                '}';
    }
}
