/*
 * Models a referenced moment with nearly the same fields as ListenDynamicMoment. It adds
 * createdAt, spells the share count sharedCount and names its audio accessors after the field.
 * Gson maps _id onto id, and every other key maps by field name. A nested class holds the original
 * author's docChat number, id and name.
 */
package com.lorriza.docchat.zs.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MomentRef implements Serializable {
    /**
     * A long kept exactly as received. Nothing here turns it into a date.
     */
    private long createdAt;
    private AudioRef audioRef;
    private RecommendedUser recommendedUser;
    private ArrayList<String> pics;
    @SerializedName("_id")
    private String id;
    private long zanCount;
    private long sharedCount;
    private boolean isOriginal;
    /**
     * The field and the nested type share the name originalUser. Java keeps the two apart, and the
     * accessors spell the type out as MomentRef.originalUser.
     */
    private originalUser originalUser;

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public AudioRef getAudioRef() {
        return audioRef;
    }

    public void setAudioRef(AudioRef audioRef) {
        this.audioRef = audioRef;
    }

    public RecommendedUser getRecommendedUser() {
        return recommendedUser;
    }

    public void setRecommendedUser(RecommendedUser recommendedUser) {
        this.recommendedUser = recommendedUser;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public MomentRef.originalUser getOriginalUser() {
        return originalUser;
    }

    public void setOriginalUser(MomentRef.originalUser originalUser) {
        this.originalUser = originalUser;
    }

    public long getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(long sharedCount) {
        this.sharedCount = sharedCount;
    }

    public long getZanCount() {
        return zanCount;
    }

    public void setZanCount(long zanCount) {
        this.zanCount = zanCount;
    }

    /**
     * Prints every field except createdAt. The nested class does not override toString, so
     * originalUser prints with Object.toString, which gives the class name and a hash.
     */
    @Override
    public String toString() {
        return "MomentRef{" +
                "id='" + id + '\'' +
                ", zanCount=" + zanCount +
                ", sharedCount=" + sharedCount +
                ", isOriginal=" + isOriginal +
                ", originalUser=" + originalUser +
                ", pics=" + pics +
                ", recommendedUser=" + recommendedUser +
                ", audioRef=" + audioRef +
                '}';
    }

    /**
     * A non-static inner class, so code that creates one needs an enclosing MomentRef instance.
     */
    public class originalUser implements Serializable {
        private String docChatNum;
        private String userId;
        private String userName;

        public String getDocChatNum() {
            return docChatNum;
        }

        public void setDocChatNum(String docChatNum) {
            this.docChatNum = docChatNum;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
