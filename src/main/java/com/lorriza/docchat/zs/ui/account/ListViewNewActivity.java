/*
 * Base activity for lists loaded page by page from the network into a swipe-to-refresh ListView.
 * initListView wires the views, the loading helper and the refresh listener, runs the subclass
 * hooks, then starts the first load through the abstract LoadDataFromNet. The protected listener
 * handles each page: it appends rows to mList, turns scroll-based paging on or off, and switches
 * between content and retry views. isLoading and mPageNum are shared by refresh, retry, scrolling
 * and the listener. isLoading is set before each load started here and cleared in the listener's
 * onFinish, so only one page request runs at a time.
 */
package com.lorriza.docchat.zs.ui.account;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.NetworkUtil;
import com.lorriza.docchat.zs.view.IndexSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row type; V is the list of T that one page response delivers to the listener.
 */
public abstract class ListViewNewActivity<T, V extends List<T>> extends BaseTopActivity {

    protected BaseAdapter mAdapter;
    /**
     * Guard against overlapping requests: scrolling and swipe refresh start a load only while this
     * is false, and only the listener's onFinish resets it.
     */
    protected boolean isLoading = false;
    protected ListView mListView;
    protected IndexSwipeRefreshLayout mIndexSwiper;
    protected LoadingHelper mLoadingHelper;
    protected List<T> mList = new ArrayList<>();
    /**
     * Zero-based page index: 0 is the first page, scrolling to the bottom adds one, a failed page
     * load takes one back, and refresh or retry resets it to 0.
     */
    protected int mPageNum = 0;

    private View footerView;
    private View footerTv;
    /**
     * Records whether footerView is currently attached, so it is added and removed at most once
     * per load.
     */
    private boolean hasFooterView = false;

    @Override
    protected void initListView() {
        mListView = (ListView) findViewById(R.id.list_view);

        mIndexSwiper = (IndexSwipeRefreshLayout) findViewById(R.id.index_swiper);
        initLoadingHelper();
        setListViewActions();
        somethingInTheWay();
        mIndexSwiper.setColorSchemeResources(R.color.blue, R.color.text_green);

        // The adapter must exist before setAdapter below, so subclasses create it in initAdapter.
        initAdapter();

        footerView = LayoutInflater.from(mActivity).inflate(R.layout.footerview_list, null);
        footerTv = footerView.findViewById(R.id.foot_tv);
        mListView.setAdapter(mAdapter);
        // Marks the first request as running, so a swipe refresh during it only stops the spinner.
        isLoading = true;
        LoadDataFromNet();

    }

    private void initLoadingHelper() {
        // Retry after an error view starts again from page 0 and shows the loading view while the
        // request runs.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageNum = 0;
                mLoadingHelper.showLoadingView();
                LoadDataFromNet();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(mActivity), mIndexSwiper);
    }

    private void setListViewActions() {

        mIndexSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh during a running request is ignored and its spinner stopped; otherwise
                // the list is emptied and the adapter notified, so stale rows are gone before page
                // 0 is loaded again.
                if (!isLoading) {
                    mPageNum = 0;
                    isLoading = true;
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    LoadDataFromNet();
                } else {
                    mIndexSwiper.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    protected abstract void LoadDataFromNet();

    protected abstract void initAdapter();

    protected abstract String retryViewInfo();

    protected void showRetryFansView() {

    }

    protected void succOtherSet() {

    }

    /**
     * Hook run from initListView after the refresh listener is set and before initAdapter; empty
     * by default.
     */
    protected void somethingInTheWay() {
    }

    //   页数改变时监听
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // 滚动到底部且未在加载时加载下一页
            if (firstVisibleItem + visibleItemCount == totalItemCount
                    && !isLoading) {
                // Incremented before the request so LoadDataFromNet sees the next page; onFailure
                // takes it back.
                mPageNum++;
                isLoading = true;
                showFooterView(); // 显示FooterView
                LoadDataFromNet();
            }

        }
    };

    /**
     * Shared callback for every page request; results are appended, so page 0 relies on refresh
     * having cleared mList.
     */
    protected AsyncTaskListener listener = new AsyncTaskListener<V>() {

        @Override
        public void onSuccess(V bean) {
            if (mPageNum == 0) {
            }
            mList.addAll(bean);
            mAdapter.notifyDataSetChanged();
            // An empty page detaches the scroll listener, so reaching the bottom stops asking for
            // more pages until a later non-empty page attaches it again.
            if (bean.size() != 0) {
                mListView.setOnScrollListener(scrollListener);
            } else {
                mListView.setOnScrollListener(null);
            }
            // The retry view appears only when the whole list is empty, using the subclass's
            // retryViewInfo text; otherwise the content view is shown.
            if (mList.size() == 0) {
                mLoadingHelper.showRetryView(mActivity, retryViewInfo(), R.drawable.recent_non);
                showRetryFansView();
            } else {
                mLoadingHelper.showContentView();
            }
            succOtherSet();
        }

        @Override
        public void onFailure(FailureBean bean) {
            showToast(bean.getMsg());
            // Stepping back means the next scroll asks for the same page again; page 0 never goes
            // negative.
            if (mPageNum > 0) {
                mPageNum--;
            }
            super.onFailure(bean);
            // With rows already on screen, a failure only shows the toast and keeps the list; the
            // retry view with the error code replaces it only when nothing has loaded.
            if (mList.size() == 0) {
                mLoadingHelper.showRetryView(mActivity, bean.getCode());
            }
        }

        @Override
        public void onFinish() {
            // Clearing the guard here lets the next scroll or refresh start a request; the footer
            // and refresh spinner are also hidden.
            isLoading = false;
            try {
                hideFooterView();
                mIndexSwiper.setRefreshing(false);
            } catch (Exception e) {
            }
        }
    };

    // 显示底部footerView
    private void showFooterView() {
        // The loading footer is shown only while NetworkUtil reports the network as usable.
        if (NetworkUtil.getInstance().isNetworkOK()) {
            try {
                if (!hasFooterView) {
                    mListView.addFooterView(footerView);
                    hasFooterView = true;
                    Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_footerview);
                    LinearInterpolator li = new LinearInterpolator();
                    anim.setInterpolator(li);
                    if (anim != null) {
                        footerTv.startAnimation(anim);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    // 隐藏底部footerView
    private void hideFooterView() {
        try {
            // Removes the footer only if showFooterView attached it, and stops its rotation
            // animation.
            if (hasFooterView) {
                mListView.removeFooterView(footerView);
                hasFooterView = false;
                footerTv.clearAnimation();
            }
        } catch (ClassCastException e) {
        }
    }
}
