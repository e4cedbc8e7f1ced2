/*
 * A story with its cover, an image list, a parallel list of start times, the story and background
 * sound URLs, its length, creation time and author.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 故事：图片按 startTime（秒）依次播放，配故事录音和背景音乐
 */
public class StoryBean implements Serializable {
    private String storyId;
    private String title;
    private String coverImg;
    private ArrayList<String> images;
    /**
     * A separate list from images; nothing here checks that the two lists have the same length or
     * that the times are in order.
     */
    private ArrayList<Integer> startTime;
    private String soundStory;
    private String soundBackground;
    private int time;
    private long createdAt;
    private UserRef userRef;

    public String getStoryId() { return storyId; }
    public String getTitle() { return title; }
    public String getCoverImg() { return coverImg; }
    public ArrayList<String> getImages() { return images; }
    public ArrayList<Integer> getStartTime() { return startTime; }
    public String getSoundStory() { return soundStory; }
    public String getSoundBackground() { return soundBackground; }
    public int getTime() { return time; }
    public long getCreatedAt() { return createdAt; }
    public UserRef getUserRef() { return userRef; }
}
