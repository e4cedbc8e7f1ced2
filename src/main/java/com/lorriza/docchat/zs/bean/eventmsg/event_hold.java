/*
 * Serializable holder for one online flag, mOnLine, set at construction, changeable through
 * setmOnLine and read by ismOnLine.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

import java.io.Serializable;

public class event_hold implements Serializable {


    private boolean mOnLine;

    public event_hold(boolean mOnLine) {
        this.mOnLine = mOnLine;
    }

    public boolean ismOnLine() {
        return mOnLine;
    }

    public void setmOnLine(boolean mOnLine) {
        this.mOnLine = mOnLine;
    }
}
