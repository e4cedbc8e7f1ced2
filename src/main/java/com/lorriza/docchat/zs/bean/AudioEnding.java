/*
 * Holds a boolean flag and a share text string, each with a plain getter and setter.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

public class AudioEnding implements Serializable {

    /**
     * showPublish : false
     * showShareContent : 帮助周围更多需要的人
     */

    private boolean showPublish;
    private String showShareContent;

    /**
     * Returns the primitive field, so a flag that was never set reads as false.
     */
    public boolean getShowPublish() {
        return showPublish;
    }

    public void setShowPublish(boolean showPublish) {
        this.showPublish = showPublish;
    }

    public String getShowShareContent() {
        return showShareContent;
    }

    public void setShowShareContent(String showShareContent) {
        this.showShareContent = showShareContent;
    }


}
