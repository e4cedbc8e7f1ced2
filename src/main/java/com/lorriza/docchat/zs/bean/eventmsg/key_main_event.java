/*
 * Event with a public mutable flag that any holder can change.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

/**
 * 主页拨号键的红点是否显示
 */
public class key_main_event {
    public boolean isShow;

    public key_main_event(boolean isShow) {
        this.isShow = isShow;
    }
}
