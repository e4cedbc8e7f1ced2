/*
 * Base activity for a paged list whose server response wraps its items in a V object.
 * Pull-to-refresh loads page 0 and reaching the last row loads mPageNum+1, both through the
 * subclass's LoadDataFromNet, which must deliver its result to listener. onSuccess replaces or
 * appends rows in mList and decides whether scroll paging stays on. onFailure rolls the page
 * counter back, and onFinish clears isLoading, the footer spinner and the refresh indicator.
 * isLoading is the shared guard that keeps the scroll and refresh paths from starting a second
 * request while one is pending. Subclasses supply the adapter over mList, the request and the
 * retry text.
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
import com.lorriza.docchat.zs.bean.HttpObject;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.utils.NetworkUtil;
import com.lorriza.docchat.zs.view.IndexSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> 列表中每条记录对应的实体类对象
 */
public abstract class ListObjActivity<T, V extends HttpObject> extends BaseTopActivity {
    protected ListView mListView;
    protected BaseAdapter mAdapter;
    /**
     * True from the start of a request until onFinish; the scroll and refresh paths check it
     * before starting a load, so only one of them runs at a time.
     */
    protected boolean isLoading = false;
    protected List<T> mList = new ArrayList<>();
    /**
     * Zero-based index of the page being requested; 0 means the response replaces mList instead of
     * being appended to it.
     */
    protected int mPageNum = 0;

    protected IndexSwipeRefreshLayout mIndexSwiper;
    private View footerView, footerTv;

    protected boolean hasFooterView = false;

    protected LoadingHelper mLoadingHelper;

    /**
     * Set when the last response was an empty page or a failure; onFinish then calls loadEnd if
     * the list already holds rows.
     */
    protected boolean hasLoadEnd = false;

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
            // True once the last row is on screen, e.g. first 10 + visible 5 == total 15; the
            // isLoading check keeps the repeated onScroll calls from requesting the next page more
            // than once.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (!isLoading) {
                    mPageNum++;
                    isLoading = true;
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
        public void onSuccess(V beanFather) {
            List<T> bean = beanFather.getItems();

            // Page 0 comes from the first load, a pull-to-refresh or a retry, so old rows are
            // dropped before the new ones are added.
            if (mPageNum == 0)
                mList.clear();
            mList.addAll(bean);
            mAdapter.notifyDataSetChanged();

            // An empty list after merging means there is nothing to show, so the retry view with
            // the subclass text replaces the content.
            if (mList.size() == 0) {
                mLoadingHelper.showRetryView(mActivity, retryViewInfo(), R.drawable.recent_non);
                showRetryFansView();
            } else
                mLoadingHelper.showContentView();

            // Runs after the list and the loading views are updated, so the hook sees the merged
            // mList.
            succOtherSet(beanFather);

            // A non-empty page keeps scroll paging on; an empty one detaches the scroll listener,
            // so reaching the bottom no longer requests pages past the end.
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
            // Undoes the increment made in onScroll so the next scroll asks for the same page
            // again, e.g. page 3 fails, the counter returns to 2, and the next scroll requests 3.
            if (mPageNum > 0)
                mPageNum--;
            else {
                // Only a failed first page with no rows switches to the retry view; otherwise the
                // rows already loaded stay visible.
                if (mList.size() == 0) {
                    mLoadingHelper.showRetryView(mActivity, bean.getCode());
                }
            }
            hasLoadEnd = true;
        }

        @Override
        public void onFinish() {
            isLoading = false;
            try {
                hideFooterView();
                mIndexSwiper.setRefreshing(false);
            } catch (Exception e) {
            }

            // loadEnd is called only when rows exist, so an empty list keeps its retry view
            // without the end-of-list hook.
            if (hasLoadEnd) {
                if (mList == null || mList.size() <= 0)
                    return;
                loadEnd();
            }
        }
    };

    /**
     * Hook for subclasses, called from onFinish when hasLoadEnd is set and the list is not empty.
     */
    protected void loadEnd() {
    }

    /**
     * 初始化列表相关控件
     */
    @Override
    protected void initListView() {
        mListView = (ListView) findViewById(R.id.list_view);
        mIndexSwiper = (IndexSwipeRefreshLayout) findViewById(R.id.index_swiper);

        // The loading helper attaches to mIndexSwiper, so the view lookups above must come first.
        initLoadingHelper();
        setListViewActions();

        somethingInTheWay();

        //初始化参数，顺序要按照以下顺序同样摆放
        mIndexSwiper.setColorSchemeResources(R.color.blue,
                R.color.text_green);
        // The subclass must assign mAdapter here, before it is handed to the ListView by
        // setAdapter.
        initAdapter();

        // The footer is inflated once and reused; showFooterView and hideFooterView add and remove
        // this same view.
        footerView = LayoutInflater.from(mActivity).inflate(
                R.layout.footerview_list, null);
        footerTv = footerView
                .findViewById(R.id.foot_tv);
        mListView.setAdapter(mAdapter);

        // The first load is page 0; isLoading is set before the request so a pull-to-refresh
        // during it is refused.
        mLoadingHelper.showLoadingView();
        isLoading = true;
        LoadDataFromNet();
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
        mLoadingHelper.onCreateView(LayoutInflater.from(mActivity), mIndexSwiper);
    }

    /**
     * 初始化滚动事件
     */
    private void setListViewActions() {
        mIndexSwiper
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh that arrives during another load is refused and its spinner
                        // stopped at once, so two requests never run against the same mPageNum.
                        if (!isLoading) {
                            mPageNum = 0;
                            isLoading = true;
                            LoadDataFromNet();
                        } else
                            mIndexSwiper.setRefreshing(false);
                    }
                });
    }

    /**
     * 当初始化列表数据的时候，需要处理此的任何事情放到该方法中。
     */
    protected void somethingInTheWay() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 初始化listView的Adapter
     */
    protected abstract void initAdapter();

    /**
     * 向服务器请求数据
     */
    protected abstract void LoadDataFromNet();

    /**
     * 成功后，对数据做其它处理的方法
     *
     * @param bean
     */
    protected void succOtherSet(V bean) {
    }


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
                Animation anim = AnimationUtils.loadAnimation(mActivity,
                        R.anim.rotate_footerview);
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
            if (hasFooterView == true) {
                mListView.removeFooterView(footerView);
                hasFooterView = false;
                footerTv.clearAnimation();
            }
        } catch (ClassCastException e) {
        }
    }
}
