/*
 * Fragment version of ListActivity. onCreateView inflates the subclass view from inflateView and
 * lets beforeSetAdapter prepare mAdapter. It then attaches the adapter and requests page 0 through
 * LoadDataFromNet. The shared listener merges results into mList, adds or removes the
 * scroll-paging listener, and switches the loading overlay. showLoading, set through
 * showLodingHelper, decides whether a LoadingHelper is created at all, and every overlay call
 * checks it. LoadingBySwiper records whether the current load came from a pull to refresh.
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
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.utils.NetworkUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.IndexSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFragment<T> extends Fragment {
    protected boolean isLoading = false;
    protected ListView mListView;
    protected IndexSwipeRefreshLayout mIndexSwiper;
    protected List<T> mList = new ArrayList<>();
    protected BaseAdapter mAdapter;
    protected LoadingHelper mLoadingHelper;
    protected int mPageNum = 0;
    /**
     * Set to true by pull to refresh and to false by scroll paging; onFinish resets it to false.
     */
    protected boolean LoadingBySwiper = true;
    private View footerView;
    private View footerTv;
    private boolean hasFooterView = false;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Same end-of-list test as ListActivity. It also marks the load as not coming from the
            // swiper.
            if ((firstVisibleItem + visibleItemCount == totalItemCount) && !isLoading) {
                mPageNum++;
                isLoading = true;
                LoadingBySwiper = false;
                showFooterView();
                LoadDataFromNet();
            }
        }
    };

    protected AsyncTaskListener listener = new AsyncTaskListener<List<T>>() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(List<T> beanFather) {
            // Page 0 replaces the list and refreshes the adapter. An empty page does not keep
            // paging, since the scroll listener is removed.
            if (mPageNum == 0) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
            if (beanFather.size() != 0) {
                mList.addAll(beanFather);
                mAdapter.notifyDataSetChanged();
            }
            if (beanFather.size() != 0) {
                mListView.setOnScrollListener(scrollListener);
            } else {
                mListView.setOnScrollListener(null);
            }
            // The empty and error overlays only appear when the loading helper was created.
            if (mList.size() == 0) {
                if (showLoading) {
                    mLoadingHelper.showRetryView(getActivity(), retryViewInfo(), R.drawable.recent_non);
                    showRetryFansView();
                }
            } else {
                // The hideLayout hook runs whenever rows exist, even if the helper is disabled.
                hideLayout();
                if (showLoading) {
                    mLoadingHelper.showContentView();
                }
            }
            succOtherSet();
        }

        @Override
        public void onFailure(FailureBean bean) {
            ToastUtil.showToast(getActivity(), bean.getMsg());
            super.onFailure(bean);
            // A failed later page rolls the counter back so the next scroll retries it. On page 0,
            // the hook and overlay run only when no rows are shown.
            if (mPageNum > 0) {
                mPageNum--;
            } else if (mList.size() == 0) {
                hideLayout();
                if (showLoading) {
                    mLoadingHelper.showRetryView(getActivity(), bean.getCode());
                }
            }
        }

        @Override
        public void onFinish() {
            // Unlike ListActivity, no end-of-data hook runs here.
            isLoading = false;
            try {
                mIndexSwiper.setRefreshing(false);
                LoadingBySwiper = false;
                hideFooterView();

            } catch (Exception e) {
            }
        }

    };
    /**
     * Defaults to using the loading overlay. showLodingHelper must be called before onCreateView
     * for a change to take effect there.
     */
    private boolean showLoading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflateView();
        // Binds the subclass's @Bind fields against the view returned by inflateView.
        ButterKnife.bind(this, rootView);
        mListView = (ListView) rootView.findViewById(R.id.list_view);
        footerView = inflater.inflate(R.layout.footerview_list, null);
        footerTv = footerView.findViewById(R.id.foot_tv);
        mIndexSwiper = (IndexSwipeRefreshLayout) rootView.findViewById(R.id.index_swiper);
        // Must assign mAdapter, because setAdapter follows.
        beforeSetAdapter();
        // When showLoading is false, mLoadingHelper is never created, which is why the listener
        // checks showLoading before every overlay call.
        if (showLoading) {
            initLoadingHelper();
            mLoadingHelper.showLoadingView();
        }
        mIndexSwiper.setColorSchemeResources(R.color.blue, R.color.text_green);
        mListView.setAdapter(mAdapter);
        // isLoading is set before the first request, and the refresh listener is attached after
        // the request starts.
        isLoading = true;
        LoadDataFromNet();
        setListViewActions();
        return rootView;
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry resets to page 0 but, unlike ListActivity, does not set isLoading.
                mPageNum = 0;
                mLoadingHelper.showLoadingView();
                LoadDataFromNet();
            }
        });
        // The overlay is created against mIndexSwiper.
        mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mIndexSwiper);
    }

    private void setListViewActions() {
        mIndexSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    mPageNum = 0;
                    isLoading = true;
                    LoadingBySwiper = true;
                    LoadDataFromNet();
                } else {
                    mIndexSwiper.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Subclass hook, called when rows exist or when page 0 fails with an empty list.
     */
    protected void hideLayout() {

    }

    protected void succOtherSet() {
    }


    public abstract View inflateView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds in onDestroyView, because the fragment's views can be recreated while the
        // fragment lives on.
        ButterKnife.unbind(this);
    }

    protected abstract void LoadDataFromNet();

    protected abstract void beforeSetAdapter();

    protected abstract String retryViewInfo();

    protected void showRetryFansView() {
    }

    private void showFooterView() {
        // The footer only appears when the network reports OK, and it is added at most once while
        // hasFooterView is set.
        if (NetworkUtil.getInstance().isNetworkOK()) {
            try {
                if (!hasFooterView) {
                    mListView.addFooterView(footerView);
                    hasFooterView = true;
                    Animation anim = AnimationUtils.
                            loadAnimation(getActivity(), R.anim.rotate_footerview);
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
            if (hasFooterView) {
                mListView.removeFooterView(footerView);
                hasFooterView = false;
                footerTv.clearAnimation();
            }
        } catch (ClassCastException e) {

        }
    }

    protected void showLodingHelper(boolean isShow) {
        // Only read in onCreateView and in the listener, so it should be set before the view is
        // created.
        showLoading = isShow;
    }
}
