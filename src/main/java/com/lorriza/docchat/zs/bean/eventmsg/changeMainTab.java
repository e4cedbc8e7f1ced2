/*
 * Carries one boolean flag, isShow, set by the constructor and publicly writable.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

public class changeMainTab {
    public boolean isShow = false;

    public changeMainTab(boolean isShow) {
        this.isShow = isShow;
    }
}
