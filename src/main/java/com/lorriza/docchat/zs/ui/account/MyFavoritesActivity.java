/*
 * Shows the doctors the user follows as one full list sorted by initial letter, with a side bar
 * for jumping to a letter and a header row holding the count. onCreate builds the adapter, the
 * loading helper, the header and the listeners, then shows the loading view and calls
 * getAllFavorites. Pull-to-refresh, the retry view and refreshList all reload through that same
 * method. Each successful load replaces the whole list, assigns sort letters, sorts, and switches
 * between the empty view and the content. Between onStart and onDestroy the activity listens on
 * EventBus, and remark changes rename the matching entry in place.
 */
package com.lorriza.docchat.zs.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.index.FavoritesAdapter;
import com.lorriza.docchat.zs.ui.search.SearchAllActivity;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的关注Activity
 */
public class MyFavoritesActivity extends BaseTopActivity {
    @Bind(R.id.list_view)
    ListView mListView;
    /**
     * Not bound by annotation; taken from the inflated header in initViewData.
     */
    TextView mCustomerNumTextView;
    @Bind(R.id.content_layout)
    View mContentLayout;
    @Bind(R.id.mswiper_layout)
    SwipeRefreshLayout mSwiperLayout;
    @Bind(R.id.sidrbar)
    SideBar mSideBar;

    private LoadingHelper mLoadingHelper;
    private List<User> mFavoriteList = new ArrayList<>();
    private FavoritesAdapter mAdapter;

    /**
     * Index into mFavoriteList of the last tapped row, after the header offset is removed; stays
     * -1 until a row is tapped.
     */
    private int mClickedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        setMode(MODE_LEFT_TITLE);
        setTopRightBg(R.drawable.main_search);
        setTitleText(R.string.search_favorite);
        mAdapter = new FavoritesAdapter(this, mFavoriteList);

        // The loading helper, header and listeners must all be in place before the first request,
        // so these three calls come before showLoadingView and getAllFavorites.
        initLoadingHelper();
        initViewData();
        setupViewActions();
        mLoadingHelper.showLoadingView();
        getAllFavorites();
    }


    @OnClick({R.id.top_right})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.top_right:
                startActivity(new Intent(this, SearchAllActivity.class));
                break;

            default:
                break;
        }
    }

    private void initViewData() {
        mSwiperLayout.setColorSchemeResources(R.color.blue, R.color.text_green);
        View headView = View.inflate(this, R.layout.customer_item_footer, null);
        // The same header layout is used by MyFansActivity; its bottom divider is hidden here.
        headView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        mCustomerNumTextView = (TextView) headView.findViewById(R.id.customer_num);
        mListView.addHeaderView(headView);

        mListView.setAdapter(mAdapter);
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                getAllFavorites();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentLayout);
    }

    private void setupViewActions() {
        mSwiperLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.e("NIRVANA", "刷新");
                getAllFavorites();
            }
        });
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no user has that letter, and the list then
                // stays put; otherwise the header count is added because setSelection counts
                // header rows.
                if (position != -1) {
                    mListView.setSelection(position + mListView.getHeaderViewsCount());
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts a ListView position to an index in mFavoriteList: with one header,
                // tapping position 3 opens index 2, and tapping the header gives -1, which is
                // ignored.
                position = position - mListView.getHeaderViewsCount();
                if (position >= 0) {
                    mClickedPosition = position;
                    startActivity(DoctorInfoActivity.getStartIntent(MyFavoritesActivity.this, mFavoriteList.get(mClickedPosition).getId()));
                }
            }

        });
    }

    private void getAllFavorites() {
        new AccountTask().getFavoriteDocs(this, UserManager.getInstance().getUserId(), new AsyncTaskListener<List<User>>() {

            @Override
            public void onSuccess(List<User> bean) {
                mFavoriteList.clear();
                mFavoriteList.addAll(bean);

                // 获取每个的首字母
                setSortFirstLetter();
                // 对数据进行排序
                Collections.sort(mFavoriteList, new PinyinComparator());

                mCustomerNumTextView.setText(String.format(getString(R.string.favorites_number), mFavoriteList.size()));
                if (mFavoriteList.size() == 0) {
                    mLoadingHelper.showRetryView(MyFavoritesActivity.this, getString(R.string.favorites_empty), R.drawable.favorites_non);
                } else {
                    mLoadingHelper.showContentView();
                }

            }

            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(MyFavoritesActivity.this, bean.getMsg());
                super.onFailure(bean);
                if (mFavoriteList.size() == 0) {
                    mLoadingHelper.showRetryView(MyFavoritesActivity.this, bean.getCode());
                }
            }

            @Override
            public void onFinish() {
                mSwiperLayout.setRefreshing(false);
                try {
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }

        });
    }

    /**
     * 设置首字母
     */
    private void setSortFirstLetter() {
        // Gives each user an uppercase letter from the first character of its pinyin name, or "#"
        // when the name is empty or doesn't start with a Latin letter; "zhang" gives "Z" and "3li"
        // gives "#".
        for (int i = 0; i < mFavoriteList.size(); i++) {
            if (TextUtils.isEmpty(mFavoriteList.get(i).getPinyinName())) {
                mFavoriteList.get(i).setSortLetter("#");
            } else {
                String sortString = mFavoriteList.get(i).getPinyinName().substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    mFavoriteList.get(i).setSortLetter(sortString);
                } else {
                    mFavoriteList.get(i).setSortLetter("#");
                }
            }
        }
    }

    public void refreshList() {
        getAllFavorites();
    }

    /**
     * Orders users by sort letter. Equal letters compare as 0, "@" goes before everything else and
     * "#" after it, and other letters compare by character code, so "A" against "C" gives -2 and A
     * comes first.
     */
    class PinyinComparator implements Comparator<User> {

        @Override
        public int compare(User o1, User o2) {
            if (o1.getSortLetter().equals(o2.getSortLetter())) {
                return 0;
            } else if (o1.getSortLetter().equals("@") || o2.getSortLetter().equals("#")) {
                return -1;
            } else if (o1.getSortLetter().equals("#") || o2.getSortLetter().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetter().charAt(0) - o2.getSortLetter().charAt(0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard stops a second registration when onStart runs again on return to the activity.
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
    public void onRemarksMsg(RemarksMsg event) {
        if(event == null || mFavoriteList == null || mFavoriteList.size()==0||mAdapter==null){
            return;
        }

        // Renames only the first user whose id equals docId, then redraws and stops; an event that
        // matches no user changes nothing.
        for(int i=0;i<mFavoriteList.size();i++){
            if(mFavoriteList.get(i) != null&&mFavoriteList.get(i).getId() != null&&mFavoriteList.get(i).getId().equals(event.docId)){
                mFavoriteList.get(i).setName(event.RemarkName);

                mAdapter.notifyDataSetChanged();
                return;
            }
        }
        return;

    }
}
