/*
 * Vertical picker whose position is mCurrentItem plus a pixel mOffset smaller than one row. Drags
 * and Scroller frames both pass pixel deltas to doScroll, which turns whole rows into item changes
 * and notifies listeners. When motion stops, justify animates the leftover offset to zero. onDraw
 * renders rows from one reused item View, and the row height sets the measured height.
 */
package com.lorriza.docchat.zs.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lorriza.docchat.zs.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：上下拖动或快速滑动切换条目，停下时对齐到中间一项，
 * 中间两条线之间是当前项，离中间越远的条目越淡。条目 View 由适配器提供。
 */
public class WheelView extends View {
    /**
     * Rows in the measured height; onDraw draws one extra row on each side for rows sliding in.
     */
    private static final int VISIBLE_ITEMS = 5;
    private WheelViewAdapter mAdapter;
    private boolean mCyclic;
    private int mCurrentItem;
    /** 当前项相对中间位置的偏移（像素，向下为正） */
    private int mOffset;
    /**
     * 0 means not measured yet; itemHeight() fills it once and setViewAdapter clears it.
     */
    private int mItemHeight;
    /**
     * Scroller positions count from 0 at each start, so the previous one is kept and only the
     * difference is passed to doScroll.
     */
    private int mLastScrollY;
    /**
     * One View is reused as convertView for every adapter call, both when measuring and when
     * drawing.
     */
    private View mItemView;
    private final LinearLayout mItemParent;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemParent = new LinearLayout(context);
        mScroller = new Scroller(context);
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is old minus new position, so the sign is flipped: dragging down makes
                // dy positive.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        // The cached view and height belong to the old adapter; requestLayout is needed because
        // the measured height depends on the row height.
        mItemView = null;
        mItemHeight = 0;
        mCurrentItem = 0;
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /** 条目高度取各条目 View 自然高度的最大值 */
    private int itemHeight() {
        if (mItemHeight == 0 && count() > 0) {
            // Every item is measured unconstrained, only once, and the tallest wins.
            for (int i = 0; i < count(); i++) {
                mItemView = mAdapter.getItem(i, mItemView, mItemParent);
                if (mItemView == null) continue;
                mItemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mItemHeight = Math.max(mItemHeight, mItemView.getMeasuredHeight());
            }
            // Falls back to 40 dp when no item gave a height; with no items the result stays 0.
            if (mItemHeight == 0) mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = itemHeight() * VISIBLE_ITEMS;
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private void doScroll(int dy) {
        int count = count(), h = itemHeight();
        if (count == 0) return;
        mOffset += dy;
        // Integer division truncates toward zero, so the remainder keeps its sign. With h = 100,
        // current 5 and offset 0, dy = 250 gives steps 2, item 3, offset 50; dy = -130 gives item
        // 6, offset -30.
        int steps = mOffset / h;
        int item = mCurrentItem - steps;
        mOffset -= steps * h;
        if (mCyclic) {
            // Also wraps negatives: item -1 with 10 items becomes 9.
            item = (item % count + count) % count;
        } else {
            if (item < 0 || item >= count) {
                item = item < 0 ? 0 : count - 1;
                mOffset = 0;
                mScroller.forceFinished(true);
            }
            // At the first item the wheel cannot be pulled further down, and at the last item not
            // further up.
            if (item == 0 && mOffset > 0 || item == count - 1 && mOffset < 0) mOffset = 0;
        }
        if (item != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = item;
            // Listeners get one call per change with the old and new item, even when several rows
            // passed in one step.
            for (OnWheelChangedListener l : mChangingListeners) l.onChanged(this, old, item);
        }
        invalidate();
    }

    /** 停下时滚到最近的一项 */
    private void justify() {
        int h = itemHeight();
        if (mOffset == 0 || h == 0) return;
        // Snaps to the nearer row. With h = 100, offset 70 gives d = 30, reaching 100, which
        // doScroll turns into the previous item with offset 0. Offset 30 gives -30, which returns
        // to the same item.
        int d = mOffset > h / 2 ? h - mOffset : mOffset < -h / 2 ? -h - mOffset : -mOffset;
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, d, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollY);
            mLastScrollY = y;
            if (mScroller.isFinished()) justify(); else invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        // Snaps here only when no fling is running; a fling snaps from computeScroll when it ends.
        if (event.getAction() == MotionEvent.ACTION_UP && mScroller.isFinished()) justify();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count(), h = itemHeight(), w = getWidth();
        if (count == 0) return;
        int center = getHeight() / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) index = (index % count + count) % count;
            else if (index < 0 || index >= count) continue;
            mItemView = mAdapter.getItem(index, mItemView, mItemParent);
            if (mItemView == null) continue;
            mItemView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            mItemView.layout(0, 0, w, h);
            // Row i sits i rows from the middle, shifted by the offset: view height 500, h = 100,
            // i = 0 and offset 0 give top 200.
            int top = center - h / 2 + i * h + mOffset;
            // Opacity falls with distance from the center, from 255 down to 40 at three rows: one
            // row off gives 255 - 100 * 215 / 300 = 184.
            int alpha = Math.max(40, 255 - Math.abs(top + h / 2 - center) * 215 / (h * half));
            // The layer applies the row's alpha, and restoreToCount undoes both the layer and the
            // translate before the next row.
            int sc = canvas.saveLayerAlpha(0, top, w, top + h, alpha);
            canvas.translate(0, top);
            mItemView.draw(canvas);
            canvas.restoreToCount(sc);
        }
        canvas.drawLine(0, center - h / 2, w, center - h / 2, mLinePaint);
        canvas.drawLine(0, center + h / 2, w, center + h / 2, mLinePaint);
    }
}
