/*
 * Shows a paged feed of listening updates under a header with shortcuts for posting, recording and
 * playing the current audio. It also keeps a red dot on the message icon in step with the
 * system-message read status. Pages come from AccountTask.getListenDynamic using mPageNum and the
 * bookmark saved from the previous response. Setting mPageNum to 0 and calling LoadDataFromNet
 * reloads from the start, and both an EventBus new-dynamic event and a "moment" broadcast do this.
 * The adapter posts Messages to handler to remove a row or scroll the list. EventBus registration
 * lasts from onStart to onDestroy, and the broadcast receiver is registered from onViewCreated to
 * onDestroyView.
 */
package com.lorriza.docchat.zs.ui.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioInfo;
import com.lorriza.docchat.zs.bean.ListenDynamic;
import com.lorriza.docchat.zs.bean.ListenDynamicDetail;
import com.lorriza.docchat.zs.bean.eventmsg.event_new_d;
import com.lorriza.docchat.zs.bean.eventmsg.event_user_m;
import com.lorriza.docchat.zs.bean.eventmsg.new_title_event;
import com.lorriza.docchat.zs.bean.msgReadStatus;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.account.MessageActivity;
import com.lorriza.docchat.zs.ui.base.ListObjFragment;
import com.lorriza.docchat.zs.ui.message.ListenDynamicAdapter;
import com.lorriza.docchat.zs.ui.message.MessageNotifyActivity;
import com.lorriza.docchat.zs.ui.tape.ListenTapeActivity;
import com.lorriza.docchat.zs.ui.tape.RecordTapeActivity;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecentFragment extends ListObjFragment<ListenDynamicDetail, ListenDynamic> {

    /**
     * Header text showing the current audio title; it exists only once beforeSetAdapter has
     * inflated the header, and both title event handlers write to it directly.
     */
    private TextView mVoiceDesc;
    @Bind(R.id.top_title)
    TextView mTopTitleTextView;
    @Bind(R.id.iv_red_notify)
    ImageView mNotifyIcon;

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground while registration lasts until onDestroy,
        // and EventBus rejects registering the same subscriber twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Created once in onCreate but registered and unregistered with each view, so the same
     * instance is reused if the view is rebuilt.
     */
    private MessageBroadcastReceiver mBroadcastReceiver;

    private RelativeLayout mPublishDynamic;
    private RelativeLayout mPublishVoice;
    private RelativeLayout mVoice;

    /**
     * Empty for the first request; setBeanOtherData replaces it with each response's bookmark,
     * which the next LoadDataFromNet sends.
     */
    String bookMark = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBroadcastReceiver = new MessageBroadcastReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both actions go to MessageBroadcastReceiver: the first carries new-message notices, the
        // second only asks for the read status to be re-checked.
        IntentFilter intentFilter = new IntentFilter("com.hotline.message");
        intentFilter.addAction("com.hotline.update.message");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Builds the list header and the adapter; the header is added to mListView here, and handler
     * is passed to the adapter so rows can post remove and scroll requests back.
     */
    @Override
    protected void beforeSetAdapter() {

        showLodingHelper(false);

        View headView = View.inflate(getActivity(), R.layout.recent_item_header, null);
        mPublishDynamic = (RelativeLayout) headView.findViewById(R.id.rl_publish_dynamic);
        mPublishVoice = (RelativeLayout) headView.findViewById(R.id.rl_publish_voice);
        mVoice = (RelativeLayout) headView.findViewById(R.id.rl_voice);
        mVoiceDesc = (TextView) headView.findViewById(R.id.tv_recent_play_desc);
        // If the user has no audio info or its title is empty, the header keeps the text from its
        // layout.
        AudioInfo ai = UserManager.getInstance().getCurrentUser().getAudioInfo();
        if (ai != null && !TextUtils.isEmpty(ai.getAudioTitle())) {
            mVoiceDesc.setText(ai.getAudioTitle());
        }
        // Passes the display width in pixels from getScreenWidth.
        mAdapter = new ListenDynamicAdapter(getActivity(), mList, handler, getScreenWidth());
        mListView.addHeaderView(headView);
        setClickListener();
        mTopTitleTextView.setText(R.string.main_find);
    }

    @Subscribe
    public void onEventChangeUserManager(event_user_m event) {
        mVoiceDesc.setText(event.getAudioTitle());
    }

    @Subscribe
    public void onEventChangeText(new_title_event event) {
        mVoiceDesc.setText(event.getTitle());
    }

    @Subscribe
    public void onEventNewDyna(event_new_d event) {
        // Going back to page 0 makes the following request fetch the first page again.
        mPageNum = 0;
        LoadDataFromNet();
    }

    @Override
    public View inflateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.listen_dynamic_activity, null);
    }

    /**
     * Clears the system-message flag, saves it through updateMsgReadStatus and hides the dot
     * before opening the notice list for the "sys" type; if there is no read status, the list
     * still opens and the dot is left as it is.
     */
    @OnClick(R.id.iv_message)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                if (UserManager.getInstance().getCurrentUser().getMsgReadStatus() != null) {
                    msgReadStatus readStatus = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
                    readStatus.setSys(false);
                    UserManager.getInstance().updateMsgReadStatus(readStatus);
                    mNotifyIcon.setVisibility(View.GONE);
                }
                startActivity(MessageNotifyActivity.getStartIntent(getActivity(), "sys"));
                break;
        }
    }

    /**
     * Shows the dot only when isSys is true; with no current user or no read status, the dot's
     * visibility is left unchanged.
     */
    private void setReadIcon() {
        if (UserManager.getInstance().getCurrentUser() != null) {
            if (UserManager.getInstance().getCurrentUser().getMsgReadStatus() != null) {
                msgReadStatus readStatus = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
                mNotifyIcon.setVisibility(readStatus.isSys() ? View.VISIBLE : View.GONE);
            }
        }
    }


    private void setClickListener() {
        mPublishDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageActivity.class));
            }
        });
        mPublishVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RecordTapeActivity.class));
            }
        });
        mVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipToRecord();
            }
        });
    }

    /**
     * Three outcomes: with a current audio id and the prompt flag set, a dialog offers recording
     * or continuing to listen; with an id but the flag cleared, playback opens directly; with no
     * audio or an empty id, a dialog offers to record.
     */
    private void tipToRecord() {
        if (UserManager.getInstance().getCurrentUser().getAudioInfo() != null && !TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getAudioInfo().getAudioId())) {
            // True means the record prompt is still due; both dialog buttons clear it, so after
            // one answer later taps go straight to playback.
            boolean usable = SharedPreferencesManager.getInstance().getListenAudioTimes();
            if (usable) {
                new CustomDialog(getActivity()).setTitle(getActivity().getResources().getString(R.string.to_record))
                        .setMessage(getActivity().getResources().getString(R.string.listen_much_to_record)).setCanceledOnTouchOutside(false).
                        setPositiveButton(getActivity().getResources().getString(R.string.to_publish_all_people), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getActivity(), RecordTapeActivity.class));
                                SharedPreferencesManager.getInstance().setListenAudioTimes(false);
                            }
                        }).setNegativeButton("继续听", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesManager.getInstance().setListenAudioTimes(false);
                        getActivity().startActivity(ListenTapeActivity.getStartIntent(getActivity(), UserManager.getInstance().getCurrentUser().getAudioInfo().getAudioId()));
                    }
                }).show();
            } else {
                getActivity().startActivity(ListenTapeActivity.getStartIntent(getActivity(), UserManager.getInstance().getCurrentUser().getAudioInfo().getAudioId()));
            }
        } else {
            new CustomDialog(getActivity()).setMessage("幻听暂无更新，快来录一段吧").setCanceledOnTouchOutside(false).
                    setPositiveButton("录一段", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), RecordTapeActivity.class));
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private void setListViewActions() {

    }

    @Override
    protected void LoadDataFromNet() {
        // Sends the page number, AppConstants.PAGE_SIZE and the saved bookmark; results are
        // delivered to the inherited listener.
        new AccountTask().getListenDynamic(getActivity(), mPageNum, AppConstants.PAGE_SIZE, bookMark, listener);
    }


    @Override
    protected String retryViewInfo() {
        return getString(R.string.message_trends_none);
    }

    @Override
    protected void setBeanOtherData(ListenDynamic bean) {
        // Kept for the next page request.
        bookMark = bean.getBookmark();
    }


    /**
     * msg.arg1 selects the action. For 1, the row at index msg.what is removed, so what=3 drops
     * the fourth item; an out-of-range index is caught and a toast is shown, and removing the last
     * row shows the empty view. For 2, the list scrolls to msg.what only when arg2 is negative.
     * mList indexes leave out the header, while setSelection positions count it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.arg1) {
                    case 1:
                        int pos = msg.what;
                        try {
                            mList.remove(pos);
                            mAdapter.notifyDataSetChanged();
                            if (mList.size() == 0) {
                                // Shows the empty-state view whose text comes from retryViewInfo.
                                showRetryFansView();
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(getActivity(), "删除失败");
                        }
                        break;
                    case 2:
                        try {
                            if (msg.arg2 < 0) {
                                mListView.setSelection(msg.what);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated; Android throws if a receiver that is not
        // registered is unregistered, so each view must be created before it is destroyed.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Reads the default display's width in pixels into a fresh DisplayMetrics.
     */
    protected int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here, not in onStop, means events that arrive while the fragment is
        // stopped still update its views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * For a new-message notice that carries contentType: an empty type or "personal" is ignored,
     * "sys" shows or hides the dot, "moment" reloads the feed from page 0, and any other type
     * hides the dot. The update action only re-reads the stored read status.
     */
    public class MessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.hotline.message".equals(intent.getAction())) {
                if (intent.getExtras() != null && intent.getExtras().containsKey("contentType")) {
                    String contentType = intent.getStringExtra("contentType");
                    // Defaults to false, so a "sys" notice without this extra shows the dot.
                    boolean isHide = intent.getBooleanExtra("isHide", false);

                    if (!StringUtil.isNullOrEmpty(contentType) && !contentType.equals("personal")) {
                        if (contentType.equals("sys")) {
                            //收到消息就得显示红点
                            if (!isHide) {//实现通知
                                mNotifyIcon.setVisibility(View.VISIBLE);
                            } else {
                                mNotifyIcon.setVisibility(View.GONE);
                            }
                        } else if (contentType.equals("moment")) {
                            mPageNum = 0;
                            LoadDataFromNet();
                        } else {
                            mNotifyIcon.setVisibility(View.GONE);
                        }
                    }
                }
            } else if ("com.hotline.update.message".equals(intent.getAction())) {
                setReadIcon();
            }
        }
    }
}
