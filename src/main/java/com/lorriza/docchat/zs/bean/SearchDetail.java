/*
 * One page of User search results in items, with the keyword, a count and a hasMore flag for
 * paging.
 */
package com.lorriza.docchat.zs.bean;

import com.lorriza.docchat.zs.db.User;

import java.io.Serializable;

/**
 * 一类搜索结果的分页列表
 */
public class SearchDetail extends HttpObject<User> implements Serializable {
    private String keyword;
    private int count;
    /**
     * Because of the field name, the getter is named isHasMore.
     */
    private boolean hasMore;

    public String getKeyword() { return keyword; }
    public int getCount() { return count; }
    public boolean isHasMore() { return hasMore; }
}
