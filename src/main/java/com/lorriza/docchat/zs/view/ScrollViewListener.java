/*
 * Receives the scrolled view together with its new and previous scroll offsets.
 */
package com.lorriza.docchat.zs.view;

/**
 * ObservableScrollView 滚动回调
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
