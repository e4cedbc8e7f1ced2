/*
 * Runs a three-part user search (favorites, fans/customers, others) and shows each part in its own
 * list section. Pressing Enter in the search box calls setNumberChangeListener, which empties the
 * lists and then either resets the screen or calls searchAll. searchAll fetches a SearchBean
 * through AccountTask and drops any response whose keyword no longer matches keyWord. It then
 * either shows an empty-result retry view or hands the bean to setData, which fills the lists and
 * sets section visibility. "More" buttons open SearchDetailActivity for one section, and
 * RemarksMsg events from EventBus rename matching users in the lists that are already shown.
 */
package com.lorriza.docchat.zs.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.SearchBean;
import com.lorriza.docchat.zs.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.index.CustomerInfoActivity;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.view.ObservableScrollView;
import com.lorriza.docchat.zs.view.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchAllActivity extends BaseTopActivity implements ScrollViewListener {

    @Bind(R.id.favorite_list)
    ListView mFavoriteListView;

    @Bind(R.id.customer_list)
    ListView mCustomerListView;

    @Bind(R.id.other_list)
    ListView mOtherListView;

    @Bind(R.id.favorite_layout)
    LinearLayout mFavoriteLayout;

    @Bind(R.id.customer_layout)
    LinearLayout mCustomerLayout;

    @Bind(R.id.other_layout)
    LinearLayout mOtherLayout;

    @Bind(R.id.favorite_more)
    TextView mFavoriteMoreTv;

    @Bind(R.id.favorite_bottom_layout)
    LinearLayout mFavoriteBottomLayout;

    @Bind(R.id.customer_bottom_layout)
    LinearLayout mCustomerBottomLayout;

    @Bind(R.id.other_bottom_layout)
    LinearLayout mOtherBottomLayout;

    @Bind(R.id.customer_more)
    TextView mCustomerMoreTv;
    @Bind(R.id.other_more)
    TextView mOtherMoreTv;

    @Bind(R.id.content_layout)
    ObservableScrollView mContentLayout;

    @Bind(R.id.favorite_line)
    View mFavoriteLine;

    @Bind(R.id.customer_line)
    View mCustomerLine;

    @Bind(R.id.other_line)
    View mOtherLine;

    @Bind(R.id.search_et)
    EditText mSearchEt;

    @Bind(R.id.search_line)
    View mSearchLine;

    /**
     * Each adapter wraps one of the lists below. Because the lists are changed in place rather
     * than replaced, a notifyDataSetChanged call is enough for the list view to show new contents.
     */
    private SearchAdapter mSearchFavoriteAdapter;
    private SearchAdapter mSearchCustomerAdapter;
    private SearchAdapter mSearchOtherAdapter;

    private ArrayList<User> mFavoriteList = new ArrayList<>();
    private ArrayList<User> mCustomerList = new ArrayList<>();
    private ArrayList<User> mOtherList = new ArrayList<>();

    private LoadingHelper mLoadingHelper;

    /**
     * keyWord holds the last submitted keyword, trimmed. It is the value passed to detail screens
     * and to retries, and each response is checked against it so that stale results are discarded.
     */
    private volatile String keyWord = "";

    /**
     * searchBean is assigned only when a response matches keyWord; until then it stays null.
     */
    private SearchBean searchBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_all);
        setMode(MODE_NONE);
        initView();
        initLoadingHelper();
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key-down starts a search, so the key-up of the same press does
                // not send a second request. Returning false lets the box still handle the key
                // normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    setNumberChangeListener(mSearchEt.getText().toString());
                }
                return false;
            }
        });
    }

    /**
     * The "more" buttons pass keyWord, not the current box text, so the detail screen repeats the
     * last submitted search.
     */
    @OnClick({R.id.favorite_more, R.id.customer_more, R.id.other_more, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.favorite_more:
                if (searchBean.getMyFavoriteList() != null) {
                    startActivity(SearchDetailActivity.getStartIntent(mActivity, keyWord, SearchDetailActivity.SEARCH_FAVORITE));
                }
                break;
            case R.id.customer_more:
                if (searchBean.getMyFansList() != null) {
                    startActivity(SearchDetailActivity.getStartIntent(mActivity, keyWord, SearchDetailActivity.SEARCH_CUSTOMER));
                }
                break;
            case R.id.other_more:
                if (searchBean.getOtherList() != null) {
                    startActivity(SearchDetailActivity.getStartIntent(mActivity, keyWord, SearchDetailActivity.SEARCH_OTHER));
                }
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    private void initView() {
        // All three adapters share mOnDetailClickListener, so a tap on a row opens the same
        // profile logic whichever section it is in.
        mSearchFavoriteAdapter = new SearchAdapter(mActivity, mFavoriteList, mOnDetailClickListener);
        mSearchCustomerAdapter = new SearchAdapter(mActivity, mCustomerList, mOnDetailClickListener);
        mSearchOtherAdapter = new SearchAdapter(mActivity, mOtherList, mOnDetailClickListener);
        mFavoriteListView.setAdapter(mSearchFavoriteAdapter);
        mCustomerListView.setAdapter(mSearchCustomerAdapter);
        mOtherListView.setAdapter(mSearchOtherAdapter);
        mContentLayout.setScrollViewListener(this);
    }

    public void setData(SearchBean searchBean) {
        if (searchBean != null) {

            // The search line is hidden when at least one section has items. For example, with 0
            // favorites, 2 fans and no other list, the fans check passes and the line is hidden.
            if ((searchBean.getMyFavoriteList() != null && searchBean != null && searchBean.getMyFavoriteList().getItems() != null && searchBean.getMyFavoriteList().getItems().size() != 0)
                    || (searchBean.getMyFansList() != null && searchBean.getMyFansList().getItems() != null && searchBean.getMyFansList().getItems().size() != 0)
                    || (searchBean.getOtherList() != null && searchBean.getOtherList().getItems() != null && searchBean.getOtherList().getItems().size() != 0)
                    ) {
                mSearchLine.setVisibility(View.GONE);
            }else{
                mSearchLine.setVisibility(View.VISIBLE);
            }

            // Section visibility follows getCount, not the item list size; a section whose count
            // is 0 is hidden even if the item checks below still refill its list.
            mFavoriteLayout.setVisibility(searchBean.getMyFavoriteList().getCount() == 0 ? View.GONE : View.VISIBLE);
            mCustomerLayout.setVisibility(searchBean.getMyFansList().getCount() == 0 ? View.GONE : View.VISIBLE);
            mOtherLayout.setVisibility(searchBean.getOtherList().getCount() == 0 ? View.GONE : View.VISIBLE);

            // A section's list is refilled only when it has items; an empty section keeps its old
            // contents, which setNumberChangeListener already cleared before the request. The
            // bottom "more" row follows isHasMore.
            if (searchBean.getMyFavoriteList() != null && searchBean != null && searchBean.getMyFavoriteList().getItems() != null && searchBean.getMyFavoriteList().getItems().size() != 0) {

                mFavoriteBottomLayout.setVisibility(searchBean.getMyFavoriteList().isHasMore() ? View.VISIBLE : View.GONE);
                mFavoriteList.clear();
                mFavoriteList.addAll(searchBean.getMyFavoriteList().getItems());
                // The adapter is refreshed only while the box holds non-blank text; when the box
                // is blank the list data changes but the adapter is not told.
                if (!StringUtil.isNullOrEmpty(mSearchEt.getText().toString().trim())) {

                    mSearchFavoriteAdapter.notifyDataSetChanged();
                }
            }
            if (searchBean.getMyFansList() != null && searchBean != null && searchBean.getMyFansList().getItems() != null && searchBean.getMyFansList().getItems().size() != 0) {
                mCustomerBottomLayout.setVisibility(searchBean.getMyFansList().isHasMore() ? View.VISIBLE : View.GONE);
                mCustomerList.clear();
                mCustomerList.addAll(searchBean.getMyFansList().getItems());
                if (!StringUtil.isNullOrEmpty(mSearchEt.getText().toString().trim())) {
                    mSearchCustomerAdapter.notifyDataSetChanged();
                }
            }
            if (searchBean.getOtherList() != null && searchBean != null && searchBean.getOtherList().getItems() != null && searchBean.getOtherList().getItems().size() != 0) {
                mOtherBottomLayout.setVisibility(searchBean.getOtherList().isHasMore() ? View.VISIBLE : View.GONE);
                mOtherList.clear();
                mOtherList.addAll(searchBean.getOtherList().getItems());
                if (!StringUtil.isNullOrEmpty(mSearchEt.getText().toString().trim())) {
                    mSearchOtherAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The three lists are cleared and their adapters notified before anything else, so old results
     * disappear at once. A blank or whitespace-only keyword such as "  " trims to empty and
     * returns the screen to its start state without sending a request.
     */
    public void setNumberChangeListener(String wd) {
        mFavoriteList.clear();
        mSearchFavoriteAdapter.notifyDataSetChanged();
        mCustomerList.clear();
        mSearchCustomerAdapter.notifyDataSetChanged();
        mOtherList.clear();
        mSearchOtherAdapter.notifyDataSetChanged();
        keyWord = wd.trim();
        if (StringUtil.isNullOrEmpty(keyWord)) {
            mFavoriteLayout.setVisibility(View.GONE);
            mCustomerLayout.setVisibility(View.GONE);
            mOtherLayout.setVisibility(View.GONE);
            mSearchLine.setVisibility(View.VISIBLE);
            mLoadingHelper.showContentView();
        } else {
            searchAll(keyWord);
        }
    }

    /**
     * onStart shows the loading view, and onSuccess or onFailure replaces it with content or a
     * retry view.
     */
    public void searchAll(final String mkeyWord) {
        if (!TextUtils.isEmpty(mkeyWord)) {
            new AccountTask().getSearchData(mActivity, mkeyWord, new AsyncTaskListener<SearchBean>() {

                @Override
                public void onStart() {
                    super.onStart();
                    mLoadingHelper.showLoadingView();
                }

                @Override
                public void onSuccess(SearchBean result) {
                    // Responses for earlier keywords are ignored. If "ab" is sent and then "abc",
                    // a late reply for "ab" fails this check and changes nothing.
                    if (keyWord.equals(result.getKeyword())) {
                        searchBean = result;
                        // If the box was cleared while the request was running, the matching
                        // result is not shown and the sections are hidden instead.
                        if (!StringUtil.isNullOrEmpty(mSearchEt.getText().toString().trim())) {
                            // When all three item lists are empty, the retry view shows the
                            // "search none" text and image; tapping it runs the same search again.
                            if (searchBean.getMyFavoriteList().getItems().size() == 0 && searchBean.getMyFansList().getItems().size() == 0 && searchBean.getOtherList().getItems().size() == 0) {
                                mSearchLine.setVisibility(View.VISIBLE);
                                mLoadingHelper.showRetryView(mActivity, getString(R.string.search_none), R.drawable.favorites_non);
                            } else {
                                mLoadingHelper.showContentView();
                                setData(result);
                            }
                        } else {
                            mFavoriteLayout.setVisibility(View.GONE);
                            mCustomerLayout.setVisibility(View.GONE);
                            mOtherLayout.setVisibility(View.GONE);
                            mSearchLine.setVisibility(View.VISIBLE);
                            mLoadingHelper.showContentView();
                        }
                    }
                }

                @Override
                public void onFailure(FailureBean failureBean) {
                    super.onFailure(failureBean);
                    mSearchLine.setVisibility(View.VISIBLE);
                    // A failed request keeps the search line visible and shows the retry view with
                    // the failure code.
                    mLoadingHelper.showRetryView(mActivity, failureBean.getCode());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }


    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry repeats the search for keyWord, the last submitted keyword, not the
                // current box text.
                mLoadingHelper.showLoadingView();
                // A retry repeats the search for keyWord, the last submitted keyword, not the
                // current box text.
                searchAll(keyWord);
            }
        });
        // The loading, retry and content states are all shown inside mContentLayout.
        mLoadingHelper.onCreateView(LayoutInflater.from(mActivity), mContentLayout);
    }

    /**
     * Each row carries its User as a view tag under R.id.position. A user with no DocChatNum opens
     * the customer profile, otherwise the doctor profile, and a row without a tag does nothing.
     */
    private View.OnClickListener mOnDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            User user = (User) v.getTag(R.id.position);
            if (user != null) {
                if (StringUtil.isNullOrEmpty(user.getDocChatNum())) {
                    startActivity(CustomerInfoActivity.getStartIntent(mActivity, user.getId()));

                } else {
                    startActivity(DoctorInfoActivity.getStartIntent(mActivity, user.getId()));

                }
            }
        }
    };

    @Override
    public void onScrollChanged(ObservableScrollView observableScrollView, int l, int t, int oldl, int oldt) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContentLayout.getWindowToken(), 0); //强制隐藏键盘
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered guard keeps repeated onStart calls from registering twice.
        // Unregistering happens only in onDestroy, so events still arrive while the screen is
        // stopped.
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
    public void onRemarksMsg(RemarksMsg msg) {
        if (msg != null) {
            if (mFavoriteList != null && mFavoriteList.size() > 0 && mSearchFavoriteAdapter != null) {
                this.holdFun(mFavoriteList, msg, mSearchFavoriteAdapter);
            }
            if (mCustomerList != null && mCustomerList.size() > 0 && mSearchCustomerAdapter != null) {
                this.holdFun(mCustomerList, msg, mSearchCustomerAdapter);
            }
            if (mOtherList != null && mOtherList.size() > 0 && mSearchOtherAdapter != null) {
                this.holdFun(mOtherList, msg, mSearchOtherAdapter);
            }
        }
    }


    /**
     * Scans the list for the first user whose id equals msg.docId, sets their name to
     * msg.RemarkName, refreshes that adapter and stops. Later duplicates in the same list are left
     * unchanged, and users with a null id are skipped.
     */
    private void holdFun(List<User> userlist, RemarksMsg msg,
                         BaseAdapter baseAdapter) {
        for (int i = 0; i < userlist.size(); i++) {
            if (userlist.get(i) != null && userlist.get(i).getId() != null && userlist.get(i).getId().equals(msg.docId)) {
                userlist.get(i).setName(msg.RemarkName);
                baseAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

}
