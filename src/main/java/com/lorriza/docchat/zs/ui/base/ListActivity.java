/*
 * Paged list screen built on BaseTopActivity. initListView finds list_view and index_swiper in the
 * subclass layout, sets up the loading overlay and the adapter, then requests page 0 through the
 * abstract LoadDataFromNet. The shared listener handles results: it merges rows into mList,
 * switches the overlay, and turns scroll paging on or off. isLoading is checked by pull to refresh
 * and scroll paging, so a new request starts only when none is pending. mPageNum counts the page
 * being requested.
 */
package com.lorriza.docchat.zs.ui.base;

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
import com.lorriza.docchat.zs.utils.NetworkUtil;
import com.lorriza.docchat.zs.view.IndexSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class ListActivity<T> extends BaseTopActivity {
    protected boolean isLoading = false;
    protected ListView mListView;
    protected IndexSwipeRefreshLayout mIndexSwiper;
    /**
     * Rows from all loaded pages. onSuccess clears it for page 0 and appends to it for later
     * pages.
     */
    protected List<T> mList = new ArrayList<>();
    protected BaseAdapter mAdapter;
    protected LoadingHelper mLoadingHelper;
    /**
     * Zero-based page index. Scroll paging increments it before the request, and a failed later
     * page decrements it back.
     */
    protected int mPageNum = 0;
    protected boolean hasFooterView = false;
    /**
     * Set after an empty page or any failure. onFinish then calls loadEnd if rows exist.
     */
    protected boolean hasLoadEnd = false;
    private View footerView;
    private View footerTv;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last row becomes visible; for example, first 10, visible 5 and total
            // 15 match. isLoading stops the repeated onScroll calls from starting a second request
            // for the same page.
            if ((firstVisibleItem + visibleItemCount == totalItemCount) && !isLoading) {
                mPageNum++;
                isLoading = true;
                showFooterView();
                LoadDataFromNet();
            }
        }
    };

    protected AsyncTaskListener listener = new AsyncTaskListener<List<T>>() {

        @Override
        public void onSuccess(List<T> beanFather) {
            List<T> bean = beanFather;
            // Page 0 comes from the first load, a refresh or a retry, so it replaces the old rows
            // instead of adding to them.
            if (mPageNum == 0) {
                mList.clear();
            }
            mList.addAll(bean);
            mAdapter.notifyDataSetChanged();
            // No rows at all: show the retry overlay with the subclass message and the empty-list
            // image.
            if (mList.size() == 0) {
                mLoadingHelper.showRetryView(mActivity, retryViewInfo(), R.drawable.recent_non);
                showRetryFansView();
            } else {
                mLoadingHelper.showContentView();
            }
            succOtherSet(bean);
            // An empty page means there is no more data, so the scroll listener is removed to stop
            // further paging.
            if (bean.size() != 0) {
                hasLoadEnd = false;
                mListView.setOnScrollListener(scrollListener);
            } else {
                mListView.setOnScrollListener(null);
                hasLoadEnd = true;
            }
        }

        @Override
        public void onFailure(FailureBean bean) {
            showToast(bean.getMsg());
            super.onFailure(bean);
            // A failed later page rolls the counter back so the next scroll asks for the same page
            // again. A failed page 0 shows the error overlay only when there are no rows, so a
            // failed refresh keeps the current content.
            if (mPageNum > 0) {
                mPageNum--;
            } else if (mList.size() == 0) {
                mLoadingHelper.showRetryView(mActivity, bean.getCode());
            }
            hasLoadEnd = true;
        }

        @Override
        public void onFinish() {
            // Clears the busy flag after success or failure, so refresh and paging can start
            // again.
            isLoading = false;
            try {
                hideFooterView();
                mIndexSwiper.setRefreshing(false);
            } catch (Exception e) {
            }
            if (hasLoadEnd && mList != null && mList.size() > 0) {
                loadEnd();
            }
        }

    };

    protected void loadEnd() {
    }


    @Override
    protected void initListView() {
        // The subclass layout must contain list_view and index_swiper, since both are used without
        // null checks.
        mListView = (ListView) findViewById(R.id.list_view);
        mIndexSwiper = (IndexSwipeRefreshLayout) findViewById(R.id.index_swiper);
        initLoadingHelper();
        setListViewActions();
        // Subclass hook, run after the refresh listener is set and before initAdapter.
        somethingInTheWay();
        mIndexSwiper.setColorSchemeResources(R.color.blue, R.color.text_green);
        initAdapter();
        // The footer is inflated once and then added and removed as loads start and finish.
        footerView = LayoutInflater.from(mActivity).inflate(R.layout.footerview_list, null);
        footerTv = footerView.findViewById(R.id.foot_tv);
        mListView.setAdapter(mAdapter);
        mLoadingHelper.showLoadingView();
        // Marked as loading before the first request, so a pull to refresh during it is ignored.
        isLoading = true;
        LoadDataFromNet();
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry starts again from page 0 and uses the same busy flag as the other entry
                // points.
                mPageNum = 0;
                mLoadingHelper.showLoadingView();
                isLoading = true;
                LoadDataFromNet();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(mActivity), mIndexSwiper);
    }

    private void setListViewActions() {
        mIndexSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a request is pending, the pull is dropped and the spinner is stopped at once.
                if (!isLoading) {
                    mPageNum = 0;
                    isLoading = true;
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
        // Releases the top-bar fields bound by BaseTopActivity.
        ButterKnife.unbind(this);
    }

    protected void showRetryFansView() {
    }

    protected void succOtherSet(List<T> bean) {
    }


    protected void somethingInTheWay() {

    }

    private void showFooterView() {
        // The footer is only shown when the network reports OK. hasFooterView keeps it from being
        // added twice.
        if (NetworkUtil.getInstance().isNetworkOK()) {
            try {
                if (!hasFooterView) {
                    mListView.addFooterView(footerView);
                    hasFooterView = true;
                    Animation anim = AnimationUtils.
                            loadAnimation(mActivity, R.anim.rotate_footerview);
                    LinearInterpolator li = new LinearInterpolator();
                    anim.setInterpolator(li);
                    if (anim != null) {
                        footerTv.startAnimation(anim);
                    }
                }
            } catch (ClassCastException e) {

            }
        }

    }

    private void hideFooterView() {
        try {
            // The flag check makes this a no-op when no footer is attached, as after a first-page
            // load.
            if (hasFooterView) {
                mListView.removeFooterView(footerView);
                hasFooterView = false;
                footerTv.clearAnimation();
            }
        } catch (ClassCastException e) {

        }
    }

    protected abstract void LoadDataFromNet();

    protected abstract void initAdapter();

    protected abstract String retryViewInfo();
}
