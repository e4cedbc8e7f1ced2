/*
 * Immutable event carrying the new favorite state, which is set once.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

import java.io.Serializable;

/**
 * 收藏状态已改变
 */
public class is_favorite implements Serializable {
    private boolean favorite;

    public boolean isFavorite() { return favorite; }

    public is_favorite(boolean favorite) {
        this.favorite = favorite;
    }
}
