/*
 * One page of items plus a bookmark string for asking for the next page.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 收听动态分页列表，bookmark 用于取下一页
 */
public class ListenDynamic extends HttpObject<ListenDynamicDetail> implements Serializable {
    private String bookmark;

    public String getBookmark() { return bookmark; }
}
