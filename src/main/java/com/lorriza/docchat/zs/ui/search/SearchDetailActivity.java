/*
 * Shows a paged list of search results for a keyword and search type passed in through the start
 * Intent. In onCreate, the loading helper is created first, then the views are set up and page 0
 * is requested, then the swipe and item listeners are attached. searchDetail is the only request
 * path. Swipe refresh, retry, Enter in the search field and scrolling to the end all funnel into
 * it, sharing mPageNum and the isLoading flag. The result list is the same object the adapter
 * renders, so changes to it show after notifyDataSetChanged. EventBus remark messages rename
 * matching rows in place.
 */
package com.lorriza.docchat.zs.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.SearchDetail;
import com.lorriza.docchat.zs.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.index.CustomerInfoActivity;
import com.lorriza.docchat.zs.utils.NetworkUtil;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchDetailActivity extends BaseTopActivity {
    /**
     * These values go into the start Intent and are passed to the server query; setHeadTv also
     * uses them to pick the header text.
     */
    public static final int SEARCH_FAVORITE = 1;
    public static final int SEARCH_CUSTOMER = 2;
    public static final int SEARCH_OTHER = 3;

    /**
     * The extra keys must match the ones read back in initViewData.
     */
    public static Intent getStartIntent(Context context, String keyword, int searchType) {
        Intent intent = new Intent(context, SearchDetailActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("searchType", searchType);
        return intent;
    }


    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.mswiper_layout)
    SwipeRefreshLayout mSwiperLayout;
    @Bind(R.id.search_et)
    EditText mSearchEdit;
    /**
     * This field is not bound by id; initViewData takes it from the inflated list header.
     */
    TextView mSearchHeadTv;

    private SearchDetailAdapter mSearchAdapter;

    private LoadingHelper mLoadingHelper;

    /**
     * isLoading is true while a request is in flight. onScroll and onRefresh check it to avoid
     * overlapping requests, and onFinish clears it.
     */
    protected boolean isLoading = false;

    /**
     * The adapter is given this same list instance, so every clear or addAll here must be followed
     * by notifyDataSetChanged.
     */
    private ArrayList<User> mSearchList = new ArrayList<>();

    private int searchType;
    private String keyWord;

    private View footerTv;


    /**
     * mClickedPosition is an index into mSearchList, not a ListView position. It stays -1 until a
     * row is clicked.
     */
    private int mClickedPosition = -1;

    /**
     * mPageNum is a zero-based page index. Page 0 replaces the list, and higher pages append to
     * it.
     */
    private int mPageNum = 0;
    private View footerView;
    private boolean hasFooterView = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_detail);
        setMode(MODE_NONE);
        // This must run before initViewData, which calls mLoadingHelper.showLoadingView.
        initLoadingHelper();
        initViewData();
        setupViewActions();

        mSearchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter produces both a down and an up event; acting only on ACTION_DOWN runs the
                // search once per press.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    setNumberChangeListener(mSearchEdit.getText().toString());
                }
                // Returning false lets the EditText go on handling the key itself.
                return false;
            }
        });
    }


    private void initViewData() {
        keyWord = getIntent().getStringExtra("keyword");
        // When the extra is missing, the type defaults to 0, and setHeadTv then falls back to the
        // favorite header text.
        searchType = getIntent().getIntExtra("searchType", 0);

        mSwiperLayout.setColorSchemeResources(R.color.blue, R.color.text_green);

        View headView = View.inflate(mActivity, R.layout.search_detail_head, null);
        mSearchHeadTv = (TextView) headView.findViewById(R.id.head_tv);
        mSearchEdit.setText(keyWord);
        // Only keywords shorter than 10 characters get the cursor moved to the end. For example,
        // "abc" puts it at 3; either branch of the ternary yields the length.
        if (keyWord.length() < 10) {
            mSearchEdit.setSelection(keyWord.length() == 0 ? 0 : keyWord.length());
        }
        setHeadTv();
        // The header is added before setAdapter, which older ListView versions require. The header
        // shifts every row position by one, which onItemClick corrects for.
        mListView.addHeaderView(headView);

        // The footer is inflated once and reused. It is attached only while a further page loads.
        footerView = LayoutInflater.from(mActivity).inflate(R.layout.footerview_list, null);
        footerTv = footerView.findViewById(R.id.foot_tv);

        mSearchAdapter = new SearchDetailAdapter(mActivity, mSearchList);
        mListView.setAdapter(mSearchAdapter);

        mLoadingHelper.showLoadingView();
        searchDetail();
    }

    private void setHeadTv() {
        switch (searchType) {
            case SEARCH_FAVORITE:
                mSearchHeadTv.setText(getString(R.string.search_favorite));
                break;
            case SEARCH_CUSTOMER:
                mSearchHeadTv.setText(getString(R.string.search_customer));
                break;
            case SEARCH_OTHER:
                mSearchHeadTv.setText(getString(R.string.search_other));
                break;
            default:
                mSearchHeadTv.setText(getString(R.string.search_favorite));
                break;
        }
    }

    private void initLoadingHelper() {
        // Retry restarts from page 0 with the loading view shown.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                mPageNum = 0;
                isLoading = true;
                searchDetail();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(mActivity), mSwiperLayout);
    }

    /**
     * Reruns the search with new text. The list is emptied first so that old results vanish at
     * once. Blank text after trimming hides the list and sends no request.
     */
    public void setNumberChangeListener(String number) {
        if (mSearchAdapter != null) {
            mSearchList.clear();
            mSearchAdapter.notifyDataSetChanged();
            // keyWord changes before the request. onSuccess compares the response keyword with
            // this value, so replies to an older keyword are dropped.
            keyWord = number.trim();
            if (StringUtil.isNullOrEmpty(keyWord)) {
                mSwiperLayout.setVisibility(View.GONE);
            } else {
                mSwiperLayout.setVisibility(View.VISIBLE);
                mPageNum = 0;
                isLoading = true;
                mLoadingHelper.showLoadingView();
                searchDetail();
            }
        }
    }


    @OnClick({R.id.cancel, R.id.left_back})
    public void onClick(View view) {
        // Cancel opens MainTabActivity and then finishes this screen; back only finishes it.
        switch (view.getId()) {
            case R.id.cancel:
                Intent intent = new Intent(mActivity, MainTabActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.left_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void setupViewActions() {
        mSwiperLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a request is running just stops the spinner and sends nothing.
                if (!isLoading) {
                    mPageNum = 0;
                    isLoading = true;
                    searchDetail();
                } else {
                    mSwiperLayout.setRefreshing(false);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts a ListView position into a list index. With one header, position 1 maps
                // to index 0. The header gives -1 and a footer gives an index of at least size,
                // and both are ignored by the bounds check.
                int pos = position - mListView.getHeaderViewsCount();
                if (pos >= 0 && pos < mSearchList.size()) {
                    mClickedPosition = pos;
                    // A user with an empty getDocChatNum opens the customer page; otherwise the
                    // doctor page opens.
                    if (StringUtil.isNullOrEmpty(mSearchList.get(mClickedPosition).getDocChatNum())) {
                        startActivity(CustomerInfoActivity.getStartIntent(mActivity, mSearchList.get(mClickedPosition).getId()));
                    } else {
                        startActivity(DoctorInfoActivity.getStartIntent(mActivity, mSearchList.get(mClickedPosition).getId()));
                    }
                }
            }
        });
    }


    public void searchDetail() {
        Log.e("NIRVANA", mPageNum + "");
        new AccountTask().getSearchDetail(mActivity, keyWord, searchType, mPageNum, AppConstants.PAGE_SIZE, new AsyncTaskListener<SearchDetail>() {
            @Override
            public void onSuccess(SearchDetail bean) {
                // Results for a keyword other than the current one are ignored. For example,
                // typing "b" after "a" means a late reply for "a" changes nothing.
                if (keyWord.equals(bean.getKeyword())) {
                    if (mPageNum == 0) {
                        mSearchList.clear();
                    }
                    // An empty page detaches the scroll listener, so paging stops at the end of
                    // the results. Any later non-empty response attaches it again.
                    if (bean.getItems().size() != 0) {
                        mListView.setOnScrollListener(scrollListener);
                    } else {
                        mListView.setOnScrollListener(null);
                    }
                    mSearchList.addAll(bean.getItems());
                    mSearchAdapter.notifyDataSetChanged();
                    // An empty list for a non-blank keyword shows the no-results retry view
                    // instead of an empty list.
                    if (mSearchList.size() == 0 && !StringUtil.isNullOrEmpty(keyWord)) {
                        mLoadingHelper.showRetryView(mActivity, getString(R.string.search_none), R.drawable.favorites_non);
                    } else {
                        mLoadingHelper.showContentView();
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
                // A failed later page rolls the page number back so the next scroll asks for it
                // again. For example, if page 2 fails, mPageNum goes back to 1 and the next scroll
                // requests 2. A failed first page with nothing shown gets a retry view keyed by
                // the error code.
                if (mPageNum > 0) {
                    mPageNum--;
                } else if (mSearchList.size() == 0) {
                    mLoadingHelper.showRetryView(mActivity, bean.getCode());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Undoes the loading flag, footer and refresh spinner that the callers set before
                // requesting.
                isLoading = false;
                hideFooterView();
                mSwiperLayout.setRefreshing(false);
            }
        });
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any change of scroll state hides the keyboard.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSwiperLayout.getWindowToken(), 0);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // This fires when the last item is visible. For example, with first 5 and visible 8,
            // total 13 is reached. totalItemCount includes the header and the footer. The
            // isLoading check stops repeated onScroll calls from advancing mPageNum more than once
            // per request.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount && !isLoading) {
                mPageNum++;
                isLoading = true;
                showFooterView();
                searchDetail();
            }

        }
    };

    private void showFooterView() {
        // Without network, the footer is not shown, but the caller still sends the request.
        if (NetworkUtil.getInstance().isNetworkOK()) {
            try {
                // hasFooterView keeps the footer from being added twice, and lets hideFooterView
                // remove it only when present.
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


    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice when onStart runs again after the activity was
        // stopped, since unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onRemarksMsg(RemarksMsg programEventMsg) {
        if (programEventMsg == null || mSearchList == null || mSearchList.size() == 0 || mSearchAdapter == null) {
            return;
        }
        for (int i = 0; i < mSearchList.size(); i++) {
            if (mSearchList.get(i) != null && mSearchList.get(i).getId() != null
                    && mSearchList.get(i).getId().equals(programEventMsg.docId)) {
                mSearchList.get(i).setName(programEventMsg.RemarkName);
                mSearchAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
