/*
 * Base for paged lists; subclasses add page-level fields beside the item list.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分页列表 {"items":[...]}，子类用类型参数指定每条记录的类型。
 */
public class HttpObject<T> implements Serializable {
    /**
     * Starts as an empty list, so a newly constructed object returns an empty list rather than
     * null.
     */
    private ArrayList<T> items = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes made by callers change this object.
     */
    public ArrayList<T> getItems() {
        return items;
    }
}
