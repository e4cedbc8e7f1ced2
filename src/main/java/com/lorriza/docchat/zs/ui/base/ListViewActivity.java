/*
 * Paged-list base activity for requests whose response is itself the List of items. initListView
 * wires the views, builds the adapter through the subclass and loads page 0; pull-to-refresh
 * reloads page 0 and reaching the last row loads mPageNum+1, each through LoadDataFromNet. Two
 * result listeners share mList, mPageNum and isLoading: listener keeps scroll paging on while
 * pages come back non-empty, while listenerNomore always detaches the scroll listener, so after a
 * response it handles, scrolling starts no further loads. Both roll the page back on failure and
 * clear isLoading, the footer and the refresh indicator in onFinish.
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

/**
 * @param <T>
 *            列表中每条记录对应的实体类对象
 */
public abstract class ListViewActivity<T, V extends List<T>> extends BaseTopActivity {
	protected ListView mListView;
	protected BaseAdapter mAdapter;
	protected boolean isLoading = false;
	protected List<T> mList = new ArrayList<T>();
	/**
	 * Zero-based index of the page being requested; 0 means the response replaces mList instead of
	 * being appended.
	 */
	protected int mPageNum = 0;
	
	protected IndexSwipeRefreshLayout mIndexSwiper;
	private View footerView, footerTv;

	private boolean hasFooterView = false;

	protected LoadingHelper mLoadingHelper;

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
			// True once the last row is visible, e.g. first 10 + visible 5 == total 15; isLoading
			// keeps the repeated onScroll calls from requesting the next page twice.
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
		public void onSuccess(V bean) {
			// Page 0 comes from the first load, a refresh or a retry, so old rows are dropped
			// first.
			if (mPageNum == 0)
				mList.clear();

			// A non-empty page keeps scroll paging on; an empty page detaches the listener so
			// scrolling stops at the end of the data.
			if (bean.size() != 0) {
				mListView.setOnScrollListener(scrollListener);
			} else {
				mListView.setOnScrollListener(null);
			}

			mList.addAll(bean);
			mAdapter.notifyDataSetChanged();

      // An empty list after merging shows the retry view with the subclass text instead of the
      // content.
      if (mList.size() == 0) {
        mLoadingHelper.showRetryView(mActivity, retryViewInfo(), R.drawable.recent_non);
        showRetryFansView();
      } else
        mLoadingHelper.showContentView();
      
      succOtherSet();
		}

		@Override
		public void onFailure(FailureBean bean) {
      showToast(bean.getMsg());
      super.onFailure(bean);
			// Undoes the onScroll increment so the next scroll retries the same page, e.g. page 3
			// fails, the counter returns to 2, and the next scroll requests 3.
			if (mPageNum > 0)
				mPageNum--;
      else {
        // Only a failed first page with no rows shows the retry view; rows already loaded stay
        // visible.
        if (mList.size() == 0)
        	mLoadingHelper.showRetryView(mActivity, bean.getCode());
      }
		}

		@Override
		public void onFinish() {
			isLoading = false;
			try {
				hideFooterView();
				mIndexSwiper.setRefreshing(false);
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * 列表加载数据监听
	 */
	protected AsyncTaskListener listenerNomore = new AsyncTaskListener<V>() {

		@Override
		public void onSuccess(V bean) {
			if (mPageNum == 0)
				mList.clear();

			// Both branches detach the scroll listener, so after this response reaching the bottom
			// starts no further page loads.
			if (bean.size() != 0) {
				mListView.setOnScrollListener(null);
			} else {
				mListView.setOnScrollListener(null);
			}

			mList.addAll(bean);
			mAdapter.notifyDataSetChanged();

      if (mList.size() == 0) {
        mLoadingHelper.showRetryView(mActivity, retryViewInfo(), R.drawable.recent_non);
        showRetryFansView();
      } else
        mLoadingHelper.showContentView();
      
      succOtherSet();
		}

		@Override
		public void onFailure(FailureBean bean) {
      showToast(bean.getMsg());
      super.onFailure(bean);
			if (mPageNum > 0)
				mPageNum--;
      else {
        if (mList.size() == 0)
        	mLoadingHelper.showRetryView(mActivity, bean.getCode());
      }
		}

		@Override
		public void onFinish() {
			isLoading = false;
			try {
				hideFooterView();
				mIndexSwiper.setRefreshing(false);
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 初始化列表UI相关的数据和事件
	 */
	@Override
	protected void initListView() {
		mListView = (ListView) findViewById(R.id.list_view);
		mIndexSwiper = (IndexSwipeRefreshLayout) findViewById(R.id.index_swiper);
		
		
		initLoadingHelper();
		setListViewActions();
		
		// Subclass hook that runs before the adapter is built and attached.
		somethingInTheWay();
		
		//初始化参数，顺序要按照以下顺序同样摆放
		mIndexSwiper.setColorSchemeResources(R.color.blue,
        R.color.text_green);
		// The subclass must assign mAdapter here, before setAdapter is called below.
		initAdapter();

		footerView = LayoutInflater.from(mActivity).inflate(
		    R.layout.footerview_list, null);
    footerTv = footerView
		    .findViewById(R.id.foot_tv);
    mListView.setAdapter(mAdapter);

		// No loading view is shown for this first request; isLoading is set first so a refresh
		// during it is refused.
		isLoading = true;
		LoadDataFromNet();
	}
	
	/**
  	 * 当初始化列表数据的时候，需要处理此的任何事情放到该方法中。
  	 */
  	protected void somethingInTheWay() {
  	}
	
	 /**
   * 初始化mLoadingHelper
   */
  private void initLoadingHelper() {
  	mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	mPageNum = 0;
		    	mLoadingHelper.showLoadingView();
		    	// Retry marks the load as running, so scroll and refresh stay blocked until
		    	// onFinish.
		    	isLoading = true;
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
		        // A refresh during another load is refused and its spinner stopped, so two
		        // requests never share mPageNum at once.
		        if (!isLoading) {
			        mPageNum = 0;
		            isLoading = true;
			        LoadDataFromNet();
		        } else
			        mIndexSwiper.setRefreshing(false);
		    }
	    });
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
	 * 在请求成功后，设置其他所需要做的事情
	 */
	protected void succOtherSet(){};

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
    // No spinner footer is shown while offline; hasFooterView keeps the footer from being added
    // twice.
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
    } catch (Exception e) {
    }
  }

  /**
   * 隐藏列表底部的正在加载
   */
  private void hideFooterView() {
    try {
      if (hasFooterView == true) {
      	// Removes the spinner footer and stops its rotation; nothing happens when the footer was
      	// never added, e.g. for refresh loads.
      	mListView.removeFooterView(footerView);
        hasFooterView = false;
        footerTv.clearAnimation();
      }
    } catch (ClassCastException e) {
    }
  }
}
