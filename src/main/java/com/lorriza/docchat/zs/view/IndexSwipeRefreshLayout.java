/*
 * A pull-to-refresh container that does not intercept a move whose horizontal travel since the
 * down event is larger than its vertical travel, so a horizontally scrolling child keeps that
 * gesture. Every other event follows the SwipeRefreshLayout rules.
 */
package com.lorriza.docchat.zs.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 下拉刷新布局：横向滑动不拦截，留给里面的 ViewPager / 横向列表
 */
public class IndexSwipeRefreshLayout extends SwipeRefreshLayout {
    private float mDownX, mDownY;

    public IndexSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the reference for every later MOVE in the same gesture.
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100,100) and a move to (140,120) gives 40 > 20, so the move is
                // not intercepted. A tie falls through to super.
                if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
