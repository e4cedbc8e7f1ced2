/*
 * Holds one search result: the keyword that was searched and three SearchDetail groups for
 * favourites, fans and everyone else. Each group is a separate object that stays null until it is
 * set, so readers must check each one before use.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {
    private String keyword;
    private SearchDetail myFavoriteList;
    private SearchDetail myFansList;
    private SearchDetail otherList;

    public SearchDetail getOtherList() {
        return otherList;
    }

    public void setOtherList(SearchDetail otherList) {
        this.otherList = otherList;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchDetail getMyFavoriteList() {
        return myFavoriteList;
    }

    public void setMyFavoriteList(SearchDetail myFavoriteList) {
        this.myFavoriteList = myFavoriteList;
    }

    public SearchDetail getMyFansList() {
        return myFansList;
    }

    public void setMyFansList(SearchDetail myFansList) {
        this.myFansList = myFansList;
    }

    /**
     * Delegates to each SearchDetail's own toString, and prints null for any group that is unset.
     */
    @Override
    public String toString() {
        return "SearchBean{" +
                "keyword='" + keyword + '\'' +
                ", myFavoriteList=" + myFavoriteList +
                ", myFansList=" + myFansList +
                ", otherList=" + otherList +
                '}';
    }
}
