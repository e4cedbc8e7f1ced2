/*
 * One listening-feed entry: the moment, its author, the message time and a local open flag.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 一条收听动态，open 为全文是否展开（仅本地）
 */
public class ListenDynamicDetail implements Serializable {
    private ListenDynamicMoment moment;
    /**
     * The type and the field share the name momentUser; the type is the nested class declared
     * below.
     */
    private momentUser momentUser;
    private long msgCreatedAt;
    /**
     * The only mutable field. It starts false, so each entry loads collapsed until setOpen(true)
     * is called.
     */
    private boolean open;

    public ListenDynamicMoment getMoment() { return moment; }
    public momentUser getMomentUser() { return momentUser; }
    public long getMsgCreatedAt() { return msgCreatedAt; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }

    /** 动态的发布者 */
    public static class momentUser implements Serializable {
        /**
         * The author's id, name, avatar and sex, all read-only strings.
         */
        private String userId;
        private String name;
        private String avatar;
        private String sex;

        public String getUserId() { return userId; }
        public String getName() { return name; }
        public String getAvatar() { return avatar; }
        public String getSex() { return sex; }
    }
}
