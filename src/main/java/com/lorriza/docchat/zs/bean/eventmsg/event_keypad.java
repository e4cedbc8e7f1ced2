/*
 * Carries a show flag plus superStatus; the one-argument constructor leaves superStatus at Java's
 * default, false.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

import java.io.Serializable;

public class event_keypad implements Serializable {

    public boolean show = false;
    public boolean superStatus;

    public event_keypad(boolean show) {
        this.show = show;
    }

    public event_keypad(boolean show, boolean superStatus) {
        this.show = show;
        this.superStatus = superStatus;
    }
}
