/*
 * Immutable event carrying the new note name, which is set only in the constructor.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

import java.io.Serializable;

/**
 * 联系人备注名已修改
 */
public class event_nick implements Serializable {
    private String nickName;

    public String getNickName() { return nickName; }

    public event_nick(String nickName) {
        this.nickName = nickName;
    }
}
