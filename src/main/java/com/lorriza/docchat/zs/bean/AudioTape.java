/*
 * Gathers the data for one audio entry: its comments, identifiers, title, media and image
 * addresses, a UserRef, a time value, several flags, the following audio and share data. Every
 * accessor is a plain read or write with no checks. The class has no toString, so logging it
 * prints only the default class name and hash.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

public class AudioTape implements Serializable {

    private AudioComment audioComment;
    private String audioId;
    private boolean isFavorite;
    private String audioNum;
    private String title;
    private String url;
    private String img;
    private String showUserId;
    private UserRef userRef;
    /**
     * An int with no unit fixed here; it reads 0 when never set.
     */
    private int time;
    private boolean usable;
    /**
     * Kept as a String here, while AudioEnding and CallBean keep a field of the same name as a
     * boolean, so values cannot be copied across without conversion.
     */
    private String showPublish;
    private NextAudio nextAudio;
    private boolean isListend;
    /**
     * Despite its name, this holds an AudioShare object, not a URL string.
     */
    private AudioShare shareUrl;

    public AudioComment getAudioComment() {
        return audioComment;
    }

    public void setAudioComment(AudioComment audioComment) {
        this.audioComment = audioComment;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public UserRef getUserRef() {
        return userRef;
    }

    public void setUserRef(UserRef userRef) {
        this.userRef = userRef;
    }

    public String getAudioNum() {
        return audioNum;
    }

    public void setAudioNum(String audioNum) {
        this.audioNum = audioNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShowUserId() {
        return showUserId;
    }

    public void setShowUserId(String showUserId) {
        this.showUserId = showUserId;
    }

    public boolean getUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    /**
     * Reads the isListend field under getIsListend and setIsListend, unlike isFavorite, whose
     * accessors drop the "is" prefix.
     */
    public boolean getIsListend() {
        return isListend;
    }

    public void setIsListend(boolean isListend) {
        this.isListend = isListend;
    }

    public String getShowPublish() {
        return showPublish;
    }

    public void setShowPublish(String showPublish) {
        this.showPublish = showPublish;
    }

    public NextAudio getNextAudio() {
        return nextAudio;
    }

    public void setNextAudio(NextAudio nextAudio) {
        this.nextAudio = nextAudio;
    }

    public AudioShare getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(AudioShare shareUrl) {
        this.shareUrl = shareUrl;
    }

}
