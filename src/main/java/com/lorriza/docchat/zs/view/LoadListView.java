/*
 * A ListView that requests more data when scrolled to its end and reports scroll gestures to a
 * listener. onScroll records the visible range, the total count and the offset from
 * Tools.getScrollY, and onScrollStateChanged reads these when the scroll state changes. With
 * loading enabled by setStart(true), a list coming to rest with its last row shown displays the
 * footer and calls onLoad once; loadComplete() clears the flag so a later stop can load again. The
 * scroll listener gets onHidden when a drag starts at the top row, and scrollEnd on each stop.
 */
package com.lorriza.docchat.zs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.utils.Tools;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    private View footer;
    private boolean isLoading;
    /**
     * Must be set before loading is enabled, because onLoad is called without a null check.
     */
    private ILoadMoreDateListener loadMoreDateListener;
    private int lastVisibleItem;
    private int totalItemCount;
    private int firstVisibleItem = 0;
    private int scrollY = 0;
    private IScrollHidenListener scrollHidenListener;
    private boolean isStart;

    public LoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setScrollHidenListener(IScrollHidenListener scrollHidenListener) {
        this.scrollHidenListener = scrollHidenListener;
    }

    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

    public LoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadListView(Context context) {
        this(context, null);
    }

    /**
     * 此方法必须放到setAdapter之前，否则ListView没有尾部
     */
    private void initView(Context context) {
        // The footer row is added with its inner view hidden, so it appears only while loading.
        footer = LayoutInflater.from(context).inflate(R.layout.footer, null);
        footer.findViewById(R.id.footer).setVisibility(GONE);
        this.addFooterView(footer);
        this.setOnScrollListener(this);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isStart) {
            // totalItemCount includes the footer row, so this holds when the footer itself is in
            // view.
            if ((lastVisibleItem == totalItemCount) && (scrollState == SCROLL_STATE_IDLE)) {
                // The flag stops repeated stops at the end from requesting again before
                // loadComplete().
                if (isLoading == false) {
                    isLoading = true;
                    footer.findViewById(R.id.footer).setVisibility(VISIBLE);
                    loadMoreDateListener.onLoad();

                }
            } else {
                footer.findViewById(R.id.footer).setVisibility(View.GONE);

            }
        }
        if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            // firstVisibleItem comes from the last onScroll, so this fires when a drag starts at
            // the top row.
            if (firstVisibleItem == 0) {
                if (scrollHidenListener != null)
                    scrollHidenListener.onHidden();
            }
            Log.d("onScrollStateChanged", "SCROLL_STATE_TOUCH_SCROLL");
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            if (scrollHidenListener != null)
                scrollHidenListener.scrollEnd(firstVisibleItem, scrollY);
            Log.d("onScrollStateChanged", "SCROLL_STATE_IDLE");
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.d("onScrollStateChanged", "onScroll");
        // One past the last visible index; it equals totalItemCount only when the last row is
        // visible.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
        this.firstVisibleItem = firstVisibleItem;
        this.scrollY = Tools.getScrollY(this);
    }

    /**
     * 设置加载更多的监听
     */
    public void setOnILoadMoreDateListener(ILoadMoreDateListener iLoadMoreDateListener) {
        this.loadMoreDateListener = iLoadMoreDateListener;
    }

    public interface ILoadMoreDateListener {
        /**
         * 执行加载更多时刷新界面的接口
         */
        public void onLoad();
    }

    /**
     * 载入完成
     */
    public void loadComplete() {
        // Re-arms loading and hides the footer. Call it after each onLoad finishes, or no further
        // load is requested.
        isLoading = false;
        footer.findViewById(R.id.footer).setVisibility(GONE);
    }

    public interface IScrollHidenListener {
        void onHidden();

        void scrollY(int firstVisibleItem, int scrollY);

        void scrollEnd(int firstVisibleItem, int scrollY);
    }

}
