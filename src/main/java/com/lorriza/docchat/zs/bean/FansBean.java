/*
 * One page of User records in the inherited items, plus count. count is read as given and is not
 * derived from the size of items.
 */
package com.lorriza.docchat.zs.bean;

import com.lorriza.docchat.zs.db.User;

import java.io.Serializable;

/**
 * 粉丝分页列表，count 为粉丝总数
 */
public class FansBean extends HttpObject<User> implements Serializable {
    private int count;

    public int getCount() { return count; }
}
