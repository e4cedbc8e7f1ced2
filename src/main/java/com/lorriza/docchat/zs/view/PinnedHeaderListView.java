/*
 * A ListView that draws a separate header view over its top edge and repositions it on every frame
 * from the first visible position. If the adapter implements PinnedHeaderAdapter, it decides for
 * each position whether the header is hidden, fully shown or being pushed up, and it fills in the
 * header's content and alpha. The header is not a child of the list, so it is measured, laid out
 * and drawn by hand here.
 */
package com.lorriza.docchat.zs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：顶部固定显示当前分组的标题，下一组标题到达时把它顶上去。
 * 适配器实现 PinnedHeaderAdapter 说明每个位置的标题状态并填写标题内容。
 */
public class PinnedHeaderListView extends ListView {
    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderVisible;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (view != null) {
            // A fading edge length of 0 stops the list from drawing a fade along its edges where
            // the header sits.
            setFadingEdgeLength(0);
            // measureChild reads the header's layout params, so the header gets default params
            // when it has none.
            if (view.getLayoutParams() == null) view.setLayoutParams(generateDefaultLayoutParams());
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // With any other adapter mAdapter is null, and configureHeaderView then returns without
        // placing the header.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header is measured against the list's own specs, after the list itself is measured.
        if (mHeaderView != null) measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // This is the base position at the top. configureHeaderView then shifts it for the
            // current state.
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * 按第一个可见位置摆放固定标题；滚动时也可由适配器调用
     */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) return;
        int w = mHeaderView.getMeasuredWidth(), h = mHeaderView.getMeasuredHeight();
        switch (mAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position, 255);
                if (mHeaderView.getTop() != 0) mHeaderView.layout(0, 0, w, h);
                mHeaderVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View first = getChildAt(0);
                // The first child's bottom is where the next item begins. Example: with h 60 and
                // bottom 40, y is -20 and alpha is 255*40/60 = 170. When bottom ≥ h, or there are
                // no children, y stays 0 and alpha stays 255.
                int bottom = first == null ? h : first.getBottom();
                int y = bottom < h ? bottom - h : 0;
                // The h == 0 check avoids dividing by zero for a header with no height.
                mAdapter.configurePinnedHeader(mHeaderView, position, h == 0 ? 255 : 255 * (h + y) / h);
                // Re-layout happens only when the top has moved, so an unchanged frame does not
                // lay out again.
                if (mHeaderView.getTop() != y) mHeaderView.layout(0, y, w, h + y);
                mHeaderVisible = true;
                break;
            default:
                // PINNED_HEADER_GONE, or any unknown state, hides the header.
                mHeaderVisible = false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is positioned before the children are drawn, so it matches the current
        // scroll. It is drawn after them so it sits on top.
        configureHeaderView(getFirstVisiblePosition());
        super.dispatchDraw(canvas);
        if (mHeaderVisible) drawChild(canvas, mHeaderView, getDrawingTime());
    }

    public interface PinnedHeaderAdapter {
        /** 不显示固定标题（如列表为空） */
        int PINNED_HEADER_GONE = 0;
        /** 固定标题完整显示 */
        int PINNED_HEADER_VISIBLE = 1;
        /** 该位置是本组最后一项，固定标题被下一组顶上去 */
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }
}
