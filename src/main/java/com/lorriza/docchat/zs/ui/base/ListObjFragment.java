/*
 * Fragment form of the paged-list base. The subclass inflates the layout and builds the adapter,
 * then onCreateView loads page 0 through LoadDataFromNet, which must report its result to
 * listener. Pull-to-refresh reloads page 0, and reaching the last row loads the next page once the
 * previous response was non-empty; isLoading blocks overlapping requests until onFinish.
 * LoadingBySwiper records whether the pending request came from pull-to-refresh or from scroll
 * paging. showLoading, set through showLodingHelper before onCreateView runs, decides whether the
 * LoadingHelper with its loading, retry and content views is created at all, and each later use of
 * mLoadingHelper is guarded by it.
 */
package com.lorriza.docchat.zs.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.HttpObject;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.utils.NetworkUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.IndexSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class ListObjFragment<T, V extends HttpObject> extends Fragment {
    protected ListView mListView;
    protected BaseAdapter mAdapter;
    protected boolean isLoading = false;
    protected List<T> mList = new ArrayList<T>();
    protected int mPageNum = 0;
    /**
     * True while a pull-to-refresh load is pending; set false for scroll-paging loads and after
     * every onFinish.
     */
    protected boolean LoadingBySwiper = true;

    protected IndexSwipeRefreshLayout mIndexSwiper;

    private View footerView, footerTv;
    private boolean hasFooterView = false;

    protected LoadingHelper mLoadingHelper;

    /**
     * 滚动的监听
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        /**
         * 滚动状态改变时调用
         */
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * 滚动时一直回调，直到停止滚动时才停止回调
         */
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (!isLoading) {
                    mPageNum++;
                    isLoading = true;
                    // Reached when the last row is visible, e.g. first 10 + visible 5 == total 15;
                    // isLoading keeps the repeated onScroll calls from starting the next page
                    // twice.
                    LoadingBySwiper = false;
                    showFooterView();
                    LoadDataFromNet();
                }
            }
        }
    };

    /**
     * 列表加载数据监听
     */
    protected AsyncTaskListener listener = new AsyncTaskListener<V>() {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(V beanFather) {
            ArrayList<T> bean = beanFather.getItems();
            // The hook sees the raw response before mList is changed.
            setBeanOtherData(beanFather);
            // On page 0 the list is cleared and redrawn at once, so a refresh that returns no
            // items still empties the screen.
            if (mPageNum == 0) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }

            // A non-empty page keeps scroll paging on; an empty page detaches the scroll listener
            // so scrolling stops requesting pages past the end.
            if (bean.size() != 0) {
                mListView.setOnScrollListener(scrollListener);
            } else {
                mListView.setOnScrollListener(null);
            }

            // Appending only a non-empty page avoids a redundant adapter refresh.
            if (bean.size() != 0) {
                mList.addAll(bean);
                mAdapter.notifyDataSetChanged();
            }

            // With no rows at all the retry view is shown, but only when the helper exists;
            // otherwise hideLayout runs and the content view returns.
            if (mList.size() == 0) {
                if (showLoading) {
                    mLoadingHelper.showRetryView(getActivity(), retryViewInfo(), R.drawable.recent_non);
                    showRetryFansView();
                }
            } else {
                hideLayout();
                if (showLoading)
                    mLoadingHelper.showContentView();
            }

            // The hook runs last, after mList and the views reflect this page.
            succOtherSet();
        }

        @Override
        public void onFailure(FailureBean bean) {
            ToastUtil.showToast(getActivity(), bean.getMsg());
            super.onFailure(bean);
            // Rolls back the increment made in onScroll so the next scroll retries the same page,
            // e.g. page 2 fails, the counter returns to 1, and the next scroll requests 2.
            if (mPageNum > 0)
                mPageNum--;
            else {
                // A failed first page with no rows calls hideLayout and, if the helper exists,
                // shows the retry view for the failure code.
                if (mList.size() == 0) {
                    hideLayout();
                    if (showLoading)
                        mLoadingHelper.showRetryView(getActivity(), bean.getCode());
                }
            }
        }

        @Override
        public void onFinish() {
            isLoading = false;
            try {
                mIndexSwiper.setRefreshing(false);
                // Reset here so the flag only ever describes a request that is still pending.
                LoadingBySwiper = false;
                hideFooterView();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Read in onCreateView, so showLodingHelper must be called before the view is created to take
     * effect.
     */
    private boolean showLoading = true;

    /**
     * 隐藏layout
     */
    protected void hideLayout() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateView must return a layout containing list_view and index_swiper, which are looked
        // up below.
        View rootView = inflateView();
        ButterKnife.bind(this, rootView);
        mListView = (ListView) rootView.findViewById(R.id.list_view);
        footerView = inflater.inflate(R.layout.footerview_list, null);
        footerTv = footerView.findViewById(R.id.foot_tv);
        mIndexSwiper = (IndexSwipeRefreshLayout) rootView.findViewById(R.id.index_swiper);


        // Subclass hook that must assign mAdapter, since the adapter is set on the ListView right
        // after.
        beforeSetAdapter();

        if (showLoading) {
            initLoadingHelper();
            mLoadingHelper.showLoadingView();
        }

        mIndexSwiper.setColorSchemeResources(R.color.blue, R.color.text_green);

        mListView.setAdapter(mAdapter);

        // Page 0 is requested before the refresh listener is installed, and isLoading is already
        // true, so an early pull-to-refresh only stops its spinner.
        mPageNum = 0;
        isLoading = true;
        LoadDataFromNet();
        setListViewActions();
        return rootView;
    }

    /**
     * 初始化mLoadingHelper
     */
    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page 0, so a successful response replaces mList.
                mPageNum = 0;
                mLoadingHelper.showLoadingView();
                LoadDataFromNet();
            }
        });
        // The helper attaches its loading and retry views to mIndexSwiper, which must already be
        // looked up.
        mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mIndexSwiper);
    }

    /**
     * 初始化下拉刷新事件
     */
    private void setListViewActions() {
        mIndexSwiper
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh during another load is refused and its spinner stopped, so a
                        // page-0 request never overlaps a paging one.
                        if (!isLoading) {
                            mPageNum = 0;
                            isLoading = true;
                            LoadingBySwiper = true;
                            LoadDataFromNet();
                        } else
                            mIndexSwiper.setRefreshing(false);
                    }
                });

    }

    /**
     * 成功后，设置Bean
     *
     * @param beanFather
     */
    protected void setBeanOtherData(V beanFather) {
    }

    /**
     * 在请求成功后，设置其他所需要做的事情
     */
    protected void succOtherSet() {
    }

    /**
     * 加载该Fragment的Layout
     */
    public abstract View inflateView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * AdapterView之前的设置，所有需要处理此的任何事情放到该方法中
     */
    protected abstract void beforeSetAdapter();

    /**
     * 向服务器请求数据
     */
    protected abstract void LoadDataFromNet();

    /**
     * 加载失败后重新加载按钮上方显示的文字
     *
     * @return
     */
    protected abstract String retryViewInfo();

    /**
     * 加载失败，需要显示粉丝动态时需要的方法
     */
    protected void showRetryFansView() {
    }

    /**
     * 显示列表底部的正在加载
     */
    private void showFooterView() {
        // No spinner footer is shown while offline; hasFooterView keeps the footer from being
        // added twice.
        if (NetworkUtil.getInstance().isNetworkOK() == false)
            return;
        try {
            if (hasFooterView == false) {
                mListView.addFooterView(footerView);
                hasFooterView = true;
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_footerview);
                LinearInterpolator li = new LinearInterpolator();

                anim.setInterpolator(li);
                if (anim != null) {
                    footerTv.startAnimation(anim);
                }
            }
        } catch (ClassCastException e) {
        }
    }

    /**
     * 隐藏列表底部的正在加载
     */
    private void hideFooterView() {
        try {
            if (hasFooterView) {
                mListView.removeFooterView(footerView);
                hasFooterView = false;
                footerTv.clearAnimation();
            }
        } catch (ClassCastException e) {
        }
    }

    /**
     * Decides whether the loading helper is built; see showLoading for the required call order.
     */
    protected void showLodingHelper(boolean showLoading) {
        this.showLoading = showLoading;
    }
}
