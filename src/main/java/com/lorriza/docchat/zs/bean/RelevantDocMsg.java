/*
 * Holds one More entry. No code in the class assigns more, so it is null on a plain new
 * RelevantDocMsg().
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 医生主页的相关医生信息
 */
public class RelevantDocMsg implements Serializable {

    /** 打开备用医生列表（BackUpDocActivity）所需的入口信息 */
    private More more;

    public More getMore() { return more; }

    /** 备用医生列表入口：标题、列表地址、提示及其链接 */
    public static class More implements Serializable {
        private String title;
        private String url;
        private String hint;
        private String hintLink;
        /**
         * A read-only flag with no further meaning defined in this class.
         */
        private boolean broker;

        public String getTitle() { return title; }
        public String getUrl() { return url; }
        public String getHint() { return hint; }
        public String getHintLink() { return hintLink; }
        public boolean isBroker() { return broker; }
    }
}
