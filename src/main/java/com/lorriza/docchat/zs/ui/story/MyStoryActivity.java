/*
 * Lists the current user's stories page by page through ListActivity, with a header row that opens
 * the photo picker. LoadDataFromNet asks AccountTask for stories older than the last loaded one,
 * and StoryAdapter renders them. The bound rl_header layout is made visible by showRetryFansView
 * and hidden once a page brings items.
 */
package com.lorriza.docchat.zs.ui.story;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.StoryBean;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.ListActivity;
import com.lorriza.docchat.zs.ui.index.StoryAdapter;

import java.util.List;

public class MyStoryActivity extends ListActivity<StoryBean> {

    @Bind(R.id.rl_header)
    RelativeLayout mHeaderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_story);
        setMode(MODE_LEFT_TITLE);
        setTitleText("我的故事");
        initHeaderView();
    }

    /**
     * Both ll_header and the inflated list header open the picker with no preselected images.
     */
    @OnClick(R.id.ll_header)
    public void onClick() {
        startActivity(new Intent(MyStoryActivity.this,ChoosePhotosActivty.class));
    }

    private void initHeaderView(){
        View headView = View.inflate(this, R.layout.my_story_header, null);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyStoryActivity.this, ChoosePhotosActivty.class));
            }
        });
        mListView.addHeaderView(headView);
    }
    @Override
    protected void LoadDataFromNet() {
        // Time 0 is sent for the first page or an empty list; otherwise the last item's createdAt
        // is the paging cursor.
        long time = 0;
        if (mPageNum != 0 && mList.size() > 0) {
            time = mList.get(mList.size() - 1).getCreatedAt();
        }
        new AccountTask().getStorys(mActivity, UserManager.getInstance().getUserId(), time, listener);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new StoryAdapter(mActivity, mList);
    }

    @Override
    protected String retryViewInfo() {
        return "空空如也，开始讲述故事吧";
    }

    @Override
    protected void showRetryFansView() {
        mHeaderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void succOtherSet(List<StoryBean> bean) {
        super.succOtherSet(bean);
        // Only hides the layout; an empty page leaves its visibility unchanged.
        if (bean.size()>0){
            mHeaderLayout.setVisibility(View.GONE);
        }
    }
}
