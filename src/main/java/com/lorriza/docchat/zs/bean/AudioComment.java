/*
 * Pairs a list of comment entries with a separate comment count; both are filled through plain
 * setters.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioComment implements Serializable {

    /**
     * audioCommentList : []
     * audioCommentCount : 0
     */

    private ArrayList<AudioCommentL> audioCommentList;
    /**
     * Set on its own, so nothing keeps it equal to the list's size.
     */
    private int audioCommentCount;

    /**
     * Returns the stored list itself, so a caller's additions or removals change this object's
     * contents.
     */
    public ArrayList<AudioCommentL> getAudioCommentList() {
        return audioCommentList;
    }

    public void setAudioCommentList(ArrayList<AudioCommentL> audioCommentList) {
        this.audioCommentList = audioCommentList;
    }

    public int getAudioCommentCount() {
        return audioCommentCount;
    }

    public void setAudioCommentCount(int audioCommentCount) {
        this.audioCommentCount = audioCommentCount;
    }


    @Override
    public String toString() {
        return "AudioComment{" +
                "audioCommentList=" + audioCommentList +
                ", audioCommentCount=" + audioCommentCount +
                '}';
    }
}
