/*
 * Shows the signed-in user's favorite doctors as an alphabetised list with a letter side bar,
 * pull-to-refresh and a count header. Every load path, whether first creation, the retry button, a
 * swipe, a resume with the app-wide refresh flag or refreshList, goes through getAllFavorites,
 * which refills the shared list, assigns sort letters, sorts it and has the adapter notified in
 * onFinish. The adapter and this fragment hold the same list object, so all data changes happen
 * here. Remark-name events from EventBus rename a doctor in place while the fragment is
 * registered.
 */
package com.lorriza.docchat.zs.ui.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavoritesFragment extends Fragment {

    @Bind(R.id.list_view)
    ListView mListView;

    @Bind(R.id.content_layout)
    View mContentLayout;

    @Bind(R.id.mswiper_layout)
    SwipeRefreshLayout mSwiperLayout;

    @Bind(R.id.sidrbar)
    SideBar mSideBar;

    /**
     * Count label inside the list header, looked up by hand because it is not part of the bound
     * layout.
     */
    TextView mCustomerNumTextView;

    private LoadingHelper mLoadingHelper;

    private FavoritesAdapter mAdapter;

    private List<User> mFavoriteList = new ArrayList<User>();

    /**
     * Index into mFavoriteList of the last tapped doctor, -1 until a row is tapped.
     */
    private int mClickedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favorites, container, false);
        ButterKnife.bind(this, rootView);

        mAdapter = new FavoritesAdapter(getActivity(), mFavoriteList);

        initLoadingHelper();
        initViewData();
        setupViewActions();

        // The loading view stays until the first response switches to content or a retry view.
        mLoadingHelper.showLoadingView();
        getAllFavorites();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is app-wide; it is cleared right after the reload starts so later resumes do
        // not fetch again.
        if (MyApplication.favouriteNeedRefresh) {
            getAllFavorites();
            MyApplication.favouriteNeedRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViewData() {
        mSwiperLayout.setColorSchemeResources(R.color.blue, R.color.text_green);

        View headView = View.inflate(getActivity(), R.layout.customer_item_footer, null);
        headView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        mCustomerNumTextView = (TextView) headView.findViewById(R.id.customer_num);

        // The header is added before setAdapter; it shifts every adapter row by the header count,
        // which the side bar and click handlers compensate for.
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
        mLoadingHelper.onCreateView(LayoutInflater.from(getActivity()), mContentLayout);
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
                // Jumps to the first row with the touched letter; e.g. with one header, a letter
                // whose first row is at index 4 selects list position 5. Letters with no doctors
                // are ignored.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position + mListView.getHeaderViewsCount());
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position back to a data index; a tap on the header gives -1
                // and is ignored.
                int i = position - mListView.getHeaderViewsCount();
                if (i >= 0) {
                    mClickedPosition = i;
                    startActivity(DoctorInfoActivity.getStartIntent(getActivity(),
                            mFavoriteList.get(mClickedPosition).getId()));
                }
            }
        });
    }

    private void getAllFavorites() {
        new AccountTask().getFavoriteDocs(getActivity(), UserManager.getInstance().getUserId(), new AsyncTaskListener<List<User>>() {
            @Override
            public void onSuccess(List<User> bean) {
                // The list is cleared and refilled rather than replaced because the adapter keeps
                // a reference to this same object.
                mFavoriteList.clear();
                mFavoriteList.addAll(bean);
                // Sort letters must be set before sorting, since the comparator and the adapter's
                // headers both read them.
                setSortFirstLetter();
                Collections.sort(mFavoriteList, new PinyinComparator());
                mCustomerNumTextView.setText(String.format(getString(R.string.favorites_number), mFavoriteList.size()));
                // An empty result shows the retry view with the empty-favorites message and image
                // instead of a blank list.
                if (mFavoriteList.size() == 0) {
                    mLoadingHelper.showRetryView(getActivity(), getString(R.string.favorites_empty), R.drawable.favorites_non);
                } else {
                    mLoadingHelper.showContentView();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(getActivity(), bean.getMsg());
                super.onFailure(bean);
                // On failure the previous list stays on screen; the retry view with the error code
                // appears only when nothing is loaded.
                if (mFavoriteList.size() == 0) {
                    mLoadingHelper.showRetryView(getActivity(), bean.getCode());
                }
            }

            @Override
            public void onFinish() {
                // Stops the swipe spinner and tells the adapter about the list changed in
                // onSuccess.
                mSwiperLayout.setRefreshing(false);

                try {
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }

    private void setSortFirstLetter() {
        // Derives each user's sort letter from the first character of the pinyin name: "zhang"
        // gives "Z", while an empty name or a first character outside A to Z gives "#".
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

    /** Sorts "@" first, "#" last and letters alphabetically in between. */
    class PinyinComparator implements Comparator<User> {
        public int compare(User o1, User o2) {
            if (o1.getSortLetter().equals(o2.getSortLetter())) {
                return 0;
            }
            if (o1.getSortLetter().equals("@")
                    || o2.getSortLetter().equals("#")) {
                return -1;
            } else if (o1.getSortLetter().equals("#")
                    || o2.getSortLetter().equals("@")) {
                return 1;
            } else {
                // Two different letters compare by char code, e.g. "B" against "D" gives -2, so B
                // comes first.
                return o1.getSortLetter().charAt(0) - o2.getSortLetter().charAt(0);
            }
        }
    }

    public void refreshList() {
        getAllFavorites();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times for one instance, so registration is guarded to avoid
        // registering twice.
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
        // Nothing to rename before any favorites are loaded.
        if (event == null || mFavoriteList == null || mFavoriteList.size() == 0 || mAdapter == null) {
            return;
        }
        for (int i = 0; i < mFavoriteList.size(); i++) {
            // Only the first doctor with the event's id is renamed; the list is not re-sorted, so
            // the row keeps its place under its old letter.
            if (mFavoriteList.get(i) != null && mFavoriteList.get(i).getId() != null && mFavoriteList.get(i).getId().equals(event.docId)) {
                mFavoriteList.get(i).setName(event.RemarkName);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
