/*
 * Models one feed post read from JSON: its id, zan and share counts, an original-post flag, the
 * original author, picture URLs, a hongbao total, display text, a recommended user and an audio
 * reference. Gson maps _id onto id, and every other key follows its field name. The nested class
 * holds the original author's id, name and docChat number.
 */
package com.lorriza.docchat.zs.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ListenDynamicMoment implements Serializable {

    //评论 点赞 分享 关注
    @SerializedName("_id")
    private String id;
    private long zanCount;
    /**
     * This is spelled shareCount here but sharedCount in MomentRef. JSON that uses one spelling
     * fills only one of the two classes.
     */
    private long shareCount;
    /**
     * Gson uses this field's name as the JSON key, so the key is isOriginal. The accessors drop
     * the prefix and are named isOriginal() and setOriginal().
     */
    private boolean isOriginal;
    private originalUserDynamic originalUser;
    private ArrayList<String> pics;
    private long hongbaoTotalCount;
    private String displayContent;
    private RecommendedUser recommendedUser;
    /**
     * The JSON key is audioRef, taken from this field and not from the accessor names getAudio and
     * setAudio.
     */
    private AudioRef audioRef;

    public AudioRef getAudio() {
        return audioRef;
    }

    public void setAudio(AudioRef audio) {
        this.audioRef = audio;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getZanCount() {
        return zanCount;
    }

    public void setZanCount(long zanCount) {
        this.zanCount = zanCount;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public originalUserDynamic getOriginalUser() {
        return originalUser;
    }

    public void setOriginalUser(originalUserDynamic originalUser) {
        this.originalUser = originalUser;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public long getHongbaoTotalCount() {
        return hongbaoTotalCount;
    }

    public void setHongbaoTotalCount(long hongbaoTotalCount) {
        this.hongbaoTotalCount = hongbaoTotalCount;
    }

    public String getDisplayContent() {
        return displayContent;
    }

    public void setDisplayContent(String displayContent) {
        this.displayContent = displayContent;
    }

    public RecommendedUser getRecommendedUser() {
        return recommendedUser;
    }

    public void setRecommendedUser(RecommendedUser recommendedUser) {
        this.recommendedUser = recommendedUser;
    }

    /**
     * Prints every field. originalUser prints through the nested class's own toString.
     */
    @Override
    public String toString() {
        return "ListenDynamicMoment{" +
                "id='" + id + '\'' +
                ", zanCount=" + zanCount +
                ", shareCount=" + shareCount +
                ", isOriginal=" + isOriginal +
                ", originalUser=" + originalUser +
                ", pics=" + pics +
                ", hongbaoTotalCount=" + hongbaoTotalCount +
                ", displayContent='" + displayContent + '\'' +
                ", recommendedUser=" + recommendedUser +
                ", audioRef=" + audioRef +
                '}';
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing ListenDynamicMoment, as
     * in outer.new originalUserDynamic(). Its lowercase name is used as written by the field and
     * the accessors above.
     */
    public class originalUserDynamic implements Serializable {
        private String userId;
        private String userName;
        private String docChatNum;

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

        @Override
        public String toString() {
            return "originalUserDynamic{" +
                    "userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", docChatNum='" + docChatNum + '\'' +
                    '}';
        }
    }
}
