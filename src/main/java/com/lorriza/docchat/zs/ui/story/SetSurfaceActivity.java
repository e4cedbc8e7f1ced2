/*
 * Shows a grid of image URLs from the intent and lets the user mark at most one as the story's
 * cover. The URL passed as "hasChoose" starts out marked. The confirm button returns the URL
 * chosen by tapping as the "storySurface" extra, and the back button closes without a result.
 */
package com.lorriza.docchat.zs.ui.story;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.SurfaceBean;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置病历图标
 */
public class SetSurfaceActivity extends BaseTopActivity {
    @Bind(R.id.gv_view)
    GridView mGridView;

    private SurfaceAdapter mAdapter;
    private List<SurfaceBean> mList;
    private List<String> mListUrl;

    private String mHasChoose;
    private String mSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_serface);
        setMode(MODE_NONE);

        initData();
    }

    private void initData() {
        // The caller must supply "selectedList", because the loop below reads its size.
        mListUrl = getIntent().getStringArrayListExtra("selectedList");
        mHasChoose = getIntent().getStringExtra("hasChoose");
        mList = new ArrayList<>();
        for (int i = 0; i < mListUrl.size(); i++) {
            // If "hasChoose" is null or empty, nothing is preselected; every entry equal to it is
            // marked, duplicates included.
            if (!TextUtils.isEmpty(mHasChoose) && mListUrl.get(i).equals(mHasChoose)) {
                mList.add(new SurfaceBean(mListUrl.get(i), true));
            } else {
                mList.add(new SurfaceBean(mListUrl.get(i), false));
            }
        }

        mAdapter = new SurfaceAdapter(this, mList);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SurfaceBean surfaceBean = (SurfaceBean) mAdapter.getItem(position);
                // Resetting first means a tap that deselects the current cover leaves an empty
                // string to return.
                mSurface = "";

                // Matching is by URL, not position. With [a,b,c] and b marked, tapping c unmarks
                // b, marks c and sets mSurface to "c"; tapping c again unmarks it and leaves "".
                for (SurfaceBean bean : mList) {
                    if (surfaceBean.getUrl().equals(bean.getUrl())) {
                        if (bean.ismChoose()) {
                            bean.setmChoose(false);
                        } else {
                            bean.setmChoose(true);
                            mSurface = surfaceBean.getUrl();
                        }
                    } else {
                        bean.setmChoose(false);
                    }
                }

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.title_top_left, R.id.title_top_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_top_left:
                finish();
                break;
            case R.id.title_top_right:
                Intent intent = new Intent();
                intent.putExtra("storySurface", mSurface);
                // Result code 0 carries mSurface, which only grid taps set, so it stays null if
                // the user never tapped.
                setResult(0, intent);
                finish();
                break;
        }

    }
}
