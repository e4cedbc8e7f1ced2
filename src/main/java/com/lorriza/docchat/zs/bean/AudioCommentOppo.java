/*
 * Carries a single boolean flag, read through isBurst() and written through setBurst().
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

public class AudioCommentOppo implements Serializable {
    private boolean isBurst;

    public boolean isBurst() {
        return isBurst;
    }

    public void setBurst(boolean burst) {
        isBurst = burst;
    }
}
