/*
 * Serializable holder of one boolean, isNewDynamic, set by the constructor; the getter and setter
 * read and replace it.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

import java.io.Serializable;

public class event_new_d implements Serializable {


    private boolean isNewDynamic;

    public event_new_d(boolean newDynamic) {
        this.isNewDynamic = newDynamic;
    }

    public boolean isNewDynamic() {
        return isNewDynamic;
    }

    public void setNewDynamic(boolean newDynamic) {
        this.isNewDynamic = newDynamic;
    }
}
