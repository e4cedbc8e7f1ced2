/*
 * A ListView for use inside a scrolling parent. It measures to its full content height whatever
 * limit the parent gives, so every item shows and the parent scrolls.
 */
package com.lorriza.docchat.zs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：不自己滚动，高度展开到全部条目
 */
public class ScrollListView extends ListView {
    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits in the spec's size bits, because the mode uses the top two bits.
        // AT_MOST lets the list take its full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
