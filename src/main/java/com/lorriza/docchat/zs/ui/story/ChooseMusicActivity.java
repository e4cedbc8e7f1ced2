/*
 * Lets the user pick a story's background music from a server list, with a fixed "no music" row on
 * top. mChosenUrl holds the choice: it starts from INTENT_EXTRA_SELECTED_URL_MUSIC, changes on row
 * taps, drives the check marks in MusicAdapter and is returned under INTENT_EXTRA_STORY_MUSIC when
 * done is pressed. loadMusics fills mMusics and switches the LoadingHelper between its loading,
 * content and retry views.
 */
package com.lorriza.docchat.zs.ui.story;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.MusicBean;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选故事的背景音乐。第一行是“不用背景音乐”，其余是服务器的曲目；已选的打勾。
 * 当前选择从 "hasChooseMusic" 带进来，点完成后把曲目地址放在 "storyMusic" 里返回（不用音乐时为空）。
 */
public class ChooseMusicActivity extends BaseTopActivity {

    /**
     * Holds the server tracks only, so a track's list index is one less than its row position.
     */
    private List<MusicBean> mMusics = new ArrayList<>();
    /**
     * An empty string means no music; null also marks the no-music row until the user taps a row.
     */
    private String mChosenUrl;
    private BaseAdapter mAdapter;
    private LoadingHelper mLoadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_music);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(R.string.choose_music_title);
        setTopRightText(R.string.story_title_done);
        mChosenUrl = getIntent().getStringExtra(AppConstants.INTENT_EXTRA_SELECTED_URL_MUSIC);
        ListView listView = (ListView) findViewById(R.id.list_view);
        mAdapter = new MusicAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with three tracks there are four rows, and tapping row 2 picks
                // mMusics.get(1).
                mChosenUrl = position == 0 ? "" : mMusics.get(position - 1).getUrl();
                mAdapter.notifyDataSetChanged();
            }
        });
        // Clicking the retry view reloads the list.
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMusics();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), listView);
        loadMusics();
    }

    private void loadMusics() {
        mLoadingHelper.showLoadingView();
        new AccountTask().getMusics(this, new AsyncTaskListener<List<MusicBean>>() {
            @Override
            public void onSuccess(List<MusicBean> bean) {
                // A null reply leaves an empty list, and the no-music row still shows.
                mMusics.clear();
                if (bean != null) {
                    mMusics.addAll(bean);
                }
                mAdapter.notifyDataSetChanged();
                mLoadingHelper.showContentView();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // The failure code goes to LoadingHelper, which uses it to choose the retry view.
                mLoadingHelper.showRetryView(mActivity, bean.getCode());
            }
        });
    }

    @Override
    public void clickRightBtn() {
        // If no row was tapped, the incoming value is returned as it came, possibly null.
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.INTENT_EXTRA_STORY_MUSIC, mChosenUrl));
        finish();
    }

    private class MusicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra row is the no-music entry at position 0.
            return mMusics.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : mMusics.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_choose_music, parent, false);
            }
            String url = position == 0 ? "" : mMusics.get(position - 1).getUrl();
            ((TextView) convertView.findViewById(R.id.tv_music_name)).setText(position == 0
                    ? getString(R.string.choose_music_none) : mMusics.get(position - 1).getName());
            // Rows are compared by URL, so two tracks with the same URL are both checked.
            boolean chosen = TextUtils.isEmpty(mChosenUrl) ? position == 0 : mChosenUrl.equals(url);
            convertView.findViewById(R.id.tv_music_check).setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
