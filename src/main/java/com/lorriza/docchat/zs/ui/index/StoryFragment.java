package com.lorriza.docchat.zs.ui.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.StoryBean;
import com.lorriza.docchat.zs.bean.msgReadStatus;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.ListFragment;
import com.lorriza.docchat.zs.ui.message.MessageNotifyActivity;
import com.lorriza.docchat.zs.ui.story.ChoosePhotosActivty;
import com.lorriza.docchat.zs.ui.story.MyStoryActivity;
import com.lorriza.docchat.zs.utils.StringUtil;

public class StoryFragment extends ListFragment<StoryBean> {
    @Bind(R.id.top_title)
    TextView mTopTitleTextView;
    @Bind(R.id.iv_red_notify)
    ImageView mNotifyIcon;

    private LinearLayout mAddStoryLayout;
    private TextView mMyStoryTextView;
    private MessageBroadcastReceiver mBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 注册消息广播

        mBroadcastReceiver = new MessageBroadcastReceiver();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // "com.hotline.message" carries contentType and isHide. "com.hotline.update.message" only
        // triggers a re-read of the stored read status.
        IntentFilter intentFilter = new IntentFilter("com.hotline.message");

        intentFilter.addAction("com.hotline.update.message");

        // This receiver is unregistered in onDestroyView.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

    }


    @Override
    protected void beforeSetAdapter() {

        showLodingHelper(false);
        mTopTitleTextView.setText("故事");
        // The header is added before the adapter is created because older ListView versions reject
        // addHeaderView after setAdapter.
        View headView = View.inflate(getActivity(), R.layout.story_header_view, null);
        mAddStoryLayout = (LinearLayout) headView.findViewById(R.id.ll_add_story);
        mMyStoryTextView = (TextView) headView.findViewById(R.id.tv_my_story);
        mListView.addHeaderView(headView);
        mAdapter = new StoryAdapter(getActivity(), mList);
        setClickListener();
    }

    @Override
    public View inflateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.listen_dynamic_activity, null);
    }

    @OnClick({R.id.iv_message})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_message:
                // Clears the system flag, saves it through UserManager and hides the dot before
                // opening the system messages. Without a stored status the screen still opens.
                if( UserManager.getInstance().getCurrentUser().getMsgReadStatus()!=null){ //先将系统图标的标志隐藏
                    msgReadStatus mMsgReadStatus = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
                    mMsgReadStatus.setSys(false);
                    UserManager.getInstance().updateMsgReadStatus(mMsgReadStatus);
                    mNotifyIcon.setVisibility(View.GONE);
                }
                startActivity(MessageNotifyActivity.getStartIntent(getActivity(), "sys"));
                break;

        }

    }

    private void setReadIcon() {
        // Leaves the icon unchanged when there is no user or no read status.
        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getMsgReadStatus() != null) {
            msgReadStatus mMsgReadStatus = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
            mNotifyIcon.setVisibility(mMsgReadStatus.isSys() ? View.VISIBLE : View.GONE);
        }
    }


    private void setClickListener() {
        mAddStoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChoosePhotosActivty.class));

            }
        });

        mMyStoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyStoryActivity.class));

            }
        });

    }

    @Override
    protected void LoadDataFromNet() {
        Log.d("wwwwww", "22222次");
        // The first page, or an empty list, sends 0. Later pages send the createdAt of the last
        // loaded story as the paging cursor.
        long createAt = 0;
        if (mPageNum != 0 && mList.size() > 0) {
            createAt = mList.get(mList.size() - 1).getCreatedAt();
        }
        new AccountTask().getStorys(getActivity(), "", createAt, listener);

    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.story_none);
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
        getActivity().unregisterReceiver(mBroadcastReceiver);

    }

    protected int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(
                dm);
        return dm.widthPixels;
    }

    // 实现内部类，用于接收消息
    public class MessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.hotline.message".equals(intent.getAction())) { //如果广播收到的信息是我们自定义的消息
                if (intent.getExtras() != null && intent.getExtras().containsKey("contentType")) {
                    String contentType = intent.getStringExtra("contentType");
                    boolean isHide = intent.getBooleanExtra("isHide", false);
                    if (!StringUtil.isNullOrEmpty(contentType)) {
                        // Personal and moment messages leave the icon unchanged.
                        if (contentType.equals("personal")) {  //个人信封
                        } else if (contentType.equals("sys")) { //系统信封

                            // For system messages the dot is shown unless isHide is true.
                            if (!isHide) {
                                mNotifyIcon.setVisibility(View.VISIBLE);
                            } else {
                                mNotifyIcon.setVisibility(View.GONE);

                            }

                        } else if (contentType.equals("moment")) { //故事消息

                        } else {

                            // Any other non-empty type hides the dot. A missing or empty
                            // contentType leaves it unchanged.
                            mNotifyIcon.setVisibility(View.GONE);

                        }
                    }
                }
            }


            else if ("com.hotline.update.message".equals(intent.getAction())) { //修改
                // Re-reads the flag from UserManager instead of trusting the intent extras.
                setReadIcon();

            }
        }

    }
}
