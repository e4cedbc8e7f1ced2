/*
 * A ViewPager that turns an IllegalArgumentException thrown during touch handling into a plain
 * "not handled" result. A bad pointer index in a multi-touch gesture then drops that one event
 * instead of crashing the screen.
 */
package com.lorriza.docchat.zs.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager。双指缩放 PhotoView 时 ViewPager 可能拿到失效的手指序号而抛
 * IllegalArgumentException，这里吞掉该次事件，不让页面崩溃。
 */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means the pager does not take that event, and later events are handled
            // normally.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
