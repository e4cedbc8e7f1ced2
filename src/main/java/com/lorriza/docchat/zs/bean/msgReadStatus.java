/*
 * Holds four unread flags for the zs message areas: activities, system messages, any new message,
 * and personal pushes. Each flag defaults to false and is set on its own. Nothing here derives all
 * from the other three.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * zs消息读取状态
 */
public class msgReadStatus implements Serializable {
    private boolean moment; // 新活动
    private boolean sys; // 系统消息
    private boolean all; // 新消息
    private boolean personal; // 新推送

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public boolean isMoment() {
        return moment;
    }

    public void setMoment(boolean moment) {
        this.moment = moment;
    }

    public boolean isPersonal() {
        return personal;
    }

    public void setPersonal(boolean personal) {
        this.personal = personal;
    }

    public boolean isSys() {
        return sys;
    }

    public void setSys(boolean sys) {
        this.sys = sys;
    }

    @Override
    public String toString() {
        // Prints the flags in alphabetical order rather than in declaration order.
        return "msgReadStatus{" +
                "all=" + all +
                ", moment=" + moment +
                ", personal=" + personal +
                ", sys=" + sys +
                '}';
    }
}
