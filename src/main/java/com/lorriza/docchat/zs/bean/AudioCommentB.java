/*
 * Bundles one AudioCommentBurst with a list of UserRef objects, both set and read as plain fields.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioCommentB implements Serializable {
    private AudioCommentBurst audioCommentBurst;
    /**
     * Unlike the list in AudioComment, this list holds UserRef entries rather than comment
     * entries.
     */
    private ArrayList<UserRef> audioCommentList;

    public AudioCommentBurst getAudioCommentBurst() {
        return audioCommentBurst;
    }

    public void setAudioCommentBurst(AudioCommentBurst audioCommentBurst) {
        this.audioCommentBurst = audioCommentBurst;
    }

    public ArrayList<UserRef> getAudioCommentList() {
        return audioCommentList;
    }

    public void setAudioCommentList(ArrayList<UserRef> audioCommentList) {
        this.audioCommentList = audioCommentList;
    }
}
