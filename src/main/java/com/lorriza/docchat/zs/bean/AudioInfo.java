/*
 * Describes one audio item through an identifier, a title, an ad title and a description, plus a
 * noMoreAudio flag.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

public class AudioInfo implements Serializable {

    /**
     * audioId : 563f8959d3c7488c020005af
     * title : 雅阿夫维护ua文抄公
     * adTitle : bo
     * desc : 网络媒体bo男
     */

    private String audioId; //音频来源id
    /*音频title*/
    private String title;
    /*音频广告title*/
    private String adTitle;
    /*音频介绍*/
    private String desc;

    private boolean noMoreAudio;//是否第一次播放音乐数据null　 不是第一次播放空Item空音乐

    /**
     * Reads false until set, since the field is a primitive.
     */
    public boolean isNoMoreAudio() {
        return noMoreAudio;
    }

    public void setNoMoreAudio(boolean noMoreAudio) {
        this.noMoreAudio = noMoreAudio;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    /**
     * The accessor pair is named for audioTitle while the field is title, so the bean property is
     * audioTitle even though toString labels it title.
     */
    public String getAudioTitle() {
        return title;
    }

    public void setAudioTitle(String title) {
        this.title = title;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Prints the four string fields, each in quotes, and leaves out noMoreAudio.
     */
    @Override
    public String toString() {
        return "AudioInfo{" +
                "audioId='" + audioId + '\'' +
                ", title='" + title + '\'' +
                ", adTitle='" + adTitle + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
