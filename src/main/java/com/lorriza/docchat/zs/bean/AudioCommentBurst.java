/*
 * Holds one comment's text together with a UserRef, an AudioRef, a creation value and two
 * counters, all set and read without checks.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

public class AudioCommentBurst implements Serializable {

    private UserRef userRef;
    private AudioRef audioRef;
    private String content;
    /**
     * Stored as a long with no unit fixed here; the setter accepts any value, including negatives.
     */
    private long createdAt;
    /**
     * Both counters are longs that the setters replace outright. Nothing here increments them, so
     * the caller must compute any tally and write it back.
     */
    private long opposeCount;
    private long supportCount;

    public UserRef getUserRef() {
        return userRef;
    }

    public void setUserRef(UserRef userRef) {
        this.userRef = userRef;
    }

    public AudioRef getAudioRef() {
        return audioRef;
    }

    public void setAudioRef(AudioRef audioRef) {
        this.audioRef = audioRef;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getOpposeCount() {
        return opposeCount;
    }

    public void setOpposeCount(long opposeCount) {
        this.opposeCount = opposeCount;
    }

    public long getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(long supportCount) {
        this.supportCount = supportCount;
    }


    /**
     * Embeds userRef and audioRef through their own toString output, printing null for either when
     * unset.
     */
    @Override
    public String toString() {
        return "AudioCommentBurst{" +
                "userRef=" + userRef +
                ", audioRef=" + audioRef +
                ", content='" + content + '\'' +
                ", createdAt=" + createdAt +
                ", opposeCount=" + opposeCount +
                ", supportCount=" + supportCount +
                '}';
    }
}
