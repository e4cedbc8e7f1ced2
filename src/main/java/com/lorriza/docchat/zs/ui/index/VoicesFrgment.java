/*
 * Shows a pull-to-refresh list of voice records, a closable banner header and a short-lived notice
 * bar, and keeps the list in step with broadcasts. onCreateView binds the views, builds the
 * adapter and header, registers a receiver and starts two requests. One request replaces mList
 * with the fetched records; the other adds the banner when the server returns one. The receiver
 * appends newly arrived audio and shows a two-second notice through a CountDownTimer. On a
 * played-audio event it animates the row and removes it 800 ms later through the handler, while
 * static state shared with the chat screen lets onResume drop records already played there.
 */
package com.lorriza.docchat.zs.ui.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.bean.Contact;
import com.lorriza.docchat.zs.bean.ContactAdver;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.eventmsg.event_callbean;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.TestWebViewActivity;
import com.lorriza.docchat.zs.ui.addresslist.PhoneContactsActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.ui.story.BottleActivity;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.utils.Tools;
import com.lorriza.docchat.zs.view.IndexSwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音
 */
public class VoicesFrgment extends Fragment {
    /**
     * Filled by ButterKnife.bind in onCreateView; none of these fields is set before then.
     */
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.index_swiper)
    IndexSwipeRefreshLayout mIndexSwiper;
    @Bind(R.id.loading_tv)
    TextView mLoadingTv;
    @Bind(R.id.loading_view)
    View mLoadingView;
    @Bind(R.id.rl_new)
    RelativeLayout mLayoutNew;
    @Bind(R.id.tv_new)
    TextView mTextNew;
    @Bind(R.id.top_title)
    TextView mTitle;
    /**
     * 在聊天页已听过的语音 orderId
     */
    public static List<String> mListenedInChatOtherActivity = new ArrayList<>();
    /**
     * 语音记录
     */
    protected List<CallBean> mList = new ArrayList<>();
    /**
     * The adapter wraps mList directly, so every change to mList here is followed by
     * notifyDataSetChanged.
     */
    protected BaseAdapter mAdapter;
    private MessageAudioBroadcastReceiver mBroadcastReceiver;
    /**
     * Set when a pull-to-refresh starts a load and cleared in onFinish; a second pull while it is
     * true only stops the spinner. The first load from onCreateView does not set it.
     */
    protected boolean mIsLoading = false;
    /**
     * 每一次有新语音进来  展示 两秒后隐藏
     */
    private CountDownTimer mHidenTimer;
    private AnimationDrawable fireAnim;
    /**
     * Holder of the row most recently animated by a played-audio broadcast; the handler hides the
     * fire view of whatever holder this points to when its delayed message arrives.
     */
    private VoicesAdapter.ViewHolder holder;

    /**
     * True only between onResume and onPause, and public static, so other classes can read it.
     */
    public static boolean mInVoiceFragment = false;

    /**
     * 广告位
     */
    private View mHeaderview;
    private ImageView mHeaderAdverBg;
    private DisplayImageOptions mBGDisplayImageOptions;
    private TextView mHeaderAdverTitle;


    /**
     * The order matters: fields are bound before initView uses mListView and mIndexSwiper, and the
     * adapter exists before getNetData's callbacks call notifyDataSetChanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.voices_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mTitle.setText("幻听");
        mIndexSwiper.setColorSchemeResources(R.color.blue, R.color.text_green);
        initView();
        registerReceiver();
        getNetData();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        /**
         * 去掉已在聊天页听过的语音
         */
        Iterator<CallBean> iterator = mList.iterator();
        // Removal goes through the Iterator so mList can shrink during the walk without a
        // ConcurrentModificationException; a record is dropped when its orderId was recorded as
        // played in the chat screen.
        while (iterator.hasNext()) {
            CallBean x = iterator.next();
            if (mListenedInChatOtherActivity.contains(x.getOrderId())) {
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
        // Clearing after the sweep applies every id collected while this screen was hidden exactly
        // once; an id whose record is not yet in mList is discarded rather than kept.
        mListenedInChatOtherActivity.clear();//播完了 再清空
        mInVoiceFragment = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mInVoiceFragment = false;
    }

    /**
     * The header is inflated here but not added; showAdver adds it once a banner arrives, and its
     * close button removes it again.
     */
    private void initView() {
        mAdapter = new VoicesAdapter(getContext(), mList, mListView);
        mListView.setAdapter(mAdapter);
        mIndexSwiper.setOnRefreshListener(OnRefreshListener);
        mHeaderview = LayoutInflater.from(getActivity()).inflate(R.layout.voice_header_adver, null);
        mHeaderview.findViewById(R.id.iv_cancel_ad).setOnClickListener(new View.OnClickListener() {//去除广告
            @Override
            public void onClick(View v) {
                mListView.removeHeaderView(mHeaderview);
            }
        });
        mHeaderAdverTitle = (TextView) mHeaderview.findViewById(R.id.tv_adver);
        mHeaderAdverBg = (ImageView) mHeaderview.findViewById(R.id.iv_adver);
        mBGDisplayImageOptions = ImageLoaderHelper.getInstance().getRoundDisplayOptions(R.color.white, 24);
    }

    /**
     * Unregistering any earlier receiver first keeps only one instance registered if this runs
     * again. Both actions go to the same receiver, but only com.hotline.message is acted on.
     */
    private void registerReceiver() {
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new MessageAudioBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.hotline.message");
        intentFilter.addAction("com.hotline.update.message");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * The two requests are independent. The records result replaces mList wholesale rather than
     * merging, so records appended by broadcasts in the meantime are lost if the server's list
     * lacks them.
     */
    private void getNetData() {
        new AccountTask().getAudioRecords(getActivity(), 0L, new AsyncTaskListener<ArrayList<CallBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading view appears only when the load is not a pull-to-refresh and mList
                // is empty, as on the first load from onCreateView. A refresh keeps the existing
                // rows and shows only the swiper's spinner.
                if (!mIndexSwiper.isRefreshing() && 0 == mList.size()) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    startLoadingAnimation();
                    mLoadingTv.setVisibility(View.VISIBLE);
                } else {
                    mLoadingTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(ArrayList<CallBean> bean) {
                mLoadingTv.setVisibility(View.GONE);
                stopLoadingAnimation();
                // Clearing and then calling addAll replaces the contents while keeping the same
                // list object the adapter holds.
                mList.clear();
                mList.addAll(bean);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(FailureBean bean) {
                ToastUtil.showToast(getActivity(), bean.getMsg());
                mLoadingTv.setVisibility(View.GONE);
                stopLoadingAnimation();
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                // Resetting the flag lets the next pull start a new load; any exception from
                // stopping the spinner is ignored.
                mIsLoading = false;
                try {
                    mIndexSwiper.setRefreshing(false);
                } catch (Exception e) {

                }
            }
        });
        /**
         * 顶部广告Banner请求
         */
        new AccountTask().getShowAdvertise(getActivity(), UserManager.getInstance().getUserId(), new AsyncTaskListener<ContactAdver>() {
            @Override
            public void onSuccess(ContactAdver bean) {
                // The banner is shown only when the response and its contact are both non-null;
                // otherwise a header already present stays as it is.
                if (bean != null && bean.getContact() != null) {//显示广告页面
                    showAdver(bean.getContact());
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void showAdver(Contact bean) {
        // Adding only when the list has no header keeps repeated refreshes from stacking copies of
        // the same banner.
        if (mListView.getHeaderViewsCount() == 0) {//广告添加
            mListView.addHeaderView(mHeaderview);
        }
        if (bean != null) {
            mHeaderAdverTitle.setText(bean.getTitle());
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(getActivity(), bean.getBackgroundImg(), true), mHeaderAdverBg, mBGDisplayImageOptions);
        }
        mHeaderview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String n = UserManager.getInstance().getCurrentUser().getName();
                String d = UserManager.getInstance().getCurrentUser().getDocChatNum();
                String url=null;
                try {
                    // URLEncoder turns spaces into +, so the name "Ann Lee" becomes name=Ann+Lee.
                    // String.valueOf turns a null name into the text null, which is then sent as
                    // is.
                    String t = "&name=" + URLEncoder.encode(String.valueOf(n), "utf-8") + "&docChatNum=" + URLEncoder.encode(String.valueOf(d), "utf-8");
                    // The stored link is URL-decoded before the parameters are appended, so a link
                    // stored as p%3Fa%3D1 becomes p?a=1&name=...&docChatNum=... If decoding
                    // throws, url stays null.
                    url=URLDecoder.decode(bean.getLink(), "utf-8") + t;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(TestWebViewActivity.getStartIntent(getActivity(), url, bean.getH5Title()));
            }
        });
    }

    /**
     * A field initializer, so it already exists when initView passes it to the swiper.
     */
    SwipeRefreshLayout.OnRefreshListener OnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!mIsLoading) {
                mIsLoading = true;
                getNetData();
            } else {
                mIndexSwiper.setRefreshing(false);
            }
        }
    };

    private void startLoadingAnimation() {
        // The rotation runs on mLoadingTv, not on mLoadingView; the linear interpolator keeps the
        // spin at a constant speed.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_footerview);
        LinearInterpolator li = new LinearInterpolator();
        anim.setInterpolator(li);
        if (mLoadingTv != null)
            mLoadingTv.startAnimation(anim);
    }

    private void stopLoadingAnimation() {
        try {
            if (mLoadingTv != null)
                mLoadingTv.clearAnimation();
        } catch (Exception e) {
        }
    }

    @OnClick({R.id.tv_contacts, R.id.iv_to_bottle})
    public void onClick(View view) {

        // Any id other than the two bound ones falls through and does nothing.
        switch (view.getId()) {
            case R.id.tv_contacts:
                startActivity(new Intent(getActivity(), PhoneContactsActivity.class));
                break;
            case R.id.iv_to_bottle:
                startActivity(BottleActivity.getStartIntent(getActivity(), false));
                break;
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that
     * constructs the fragment. Message 2 carries the CallBean to drop; List.remove(Object) removes
     * the first element equal to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    holder.mFire.setVisibility(View.GONE);
                    mList.remove(msg.obj);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private int removePos;

    public class MessageAudioBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Processing needs the message action, extras holding contentType, and a non-empty
            // contentType; orderInfo, when non-empty, is parsed into a CallBean by Gson.
            if ("com.hotline.message".equals(intent.getAction()) && intent.getExtras() != null) {
                if (intent.getExtras().containsKey("contentType")) {
                    final String contentType = intent.getStringExtra("contentType");
                    String jsonObject = intent.getStringExtra("orderInfo");
                    CallBean callBean = null;
                    if (!StringUtil.isNullOrEmpty(contentType)) {
                        if (!TextUtils.isEmpty(jsonObject)) {
                            callBean = new Gson().fromJson(jsonObject, CallBean.class);
                        }
                        if (contentType.equals("newCall")) {

                        }
                        if (contentType.equals("newAudio")) {
                            if (callBean != null) {
                                // New audio goes to the end of the list.
                                mList.add(callBean);
                                mAdapter.notifyDataSetChanged();
                                // Cancelling the running timer before starting a new one makes the
                                // notice stay a full two seconds after the latest arrival instead
                                // of hiding early.
                                if (mHidenTimer != null) {
                                    mHidenTimer.cancel();
                                    mHidenTimer = null;
                                }
                                // The notice text depends on audioFrom: system, any other
                                // non-empty source, or empty. The empty case shows the caller's
                                // full name and a minute-formatted duration.
                                if (!TextUtils.isEmpty(callBean.getAudioFrom())) {
                                    if ("system".equals(callBean.getAudioFrom()))
                                        mTextNew.setText("你收到" + Tools.subName(callBean.getCallerName()) + "的漂流瓶（幻听" + callBean.getTime() + "秒)");
                                    else
                                        mTextNew.setText("收到" + Tools.subName(callBean.getCallerName()) + "对漂流瓶的回复（幻听" + callBean.getTime() + "秒）");
                                } else {

                                    mTextNew.setText(callBean.getCallerName() + ":[幻听]" + TimeUtils.secondToMinuteNew(callBean.getTime()));
                                }
                                addAnimation();
                                startCountDownTime(2);//开始2秒倒计时
                                // The same record is then posted on EventBus's default bus as an
                                // event_callbean.
                                EventBus.getDefault().post(new event_callbean(callBean));
                            }
                        }

                        if (contentType.equals("playFriendAudio")) {
                            for (int i = 0; i < mList.size(); i++) {
                                if (mList.get(i).getOrderId().equals(callBean.getOrderId())) {
                                    removePos = i;
                                    // The header, when present, takes one child slot. With i=5 and
                                    // first visible position 3, the child index is 3 with a header
                                    // and 2 without.
                                    int childPos = mListView.getHeaderViewsCount() == 0 ?
                                            i - mListView.getFirstVisiblePosition() : i - mListView.getFirstVisiblePosition() + 1;
                                    // getChildAt returns null for a row that is off screen, so
                                    // such a row is neither animated nor scheduled for removal.
                                    if (mListView.getChildAt(childPos) != null) {
                                        holder = (VoicesAdapter.ViewHolder) mListView.getChildAt(childPos).getTag();
                                        holder.mFire.setVisibility(View.VISIBLE);
                                        fireAnim = (AnimationDrawable) holder.mFire.getBackground();
                                        if (fireAnim != null) {
                                            fireAnim.start();
                                        }
                                        // The 800 ms delay lets the fire animation play before the
                                        // row disappears.
                                        handler.sendMessageDelayed(handler.obtainMessage(2, mList.get(i)), 800);
                                    }
                                }
                            }
                            // The notice is skipped when the open chat's id matches the caller or
                            // the callee. Otherwise the current user as caller sees the callee's
                            // name and duration, and anyone else sees that the caller listened
                            // themselves.
                            if (!TextUtils.isEmpty(ChatOtherActivity.currentId) && (ChatOtherActivity.currentId.equals(callBean.getCallerId()) ||
                                    ChatOtherActivity.currentId.equals(callBean.getCalleeId()))) {

                            } else {
                                if (mHidenTimer != null) {
                                    mHidenTimer.cancel();
                                    mHidenTimer = null;
                                }
                                mTextNew.setText(UserManager.getInstance().getCurrentUser().getId().equals(callBean.getCallerId()) ?
                                        callBean.getCalleeName() + "已听(幻听" + TimeUtils.secondToMinuteNewFormat(callBean.getTime()) :
                                        "幻听已被" + callBean.getCallerName() + "自己听掉");
                                addAnimation();
                                startCountDownTime(2);//开始2秒倒计时
                            }
                        }


                        if (contentType.equals("playFriendAudio")) {

                        }
                    }
                }
            }
        }
    }


    private void startCountDownTime(long vibrateTime) {
        // vibrateTime is in seconds: 2 gives 2000 ms total with unused ticks every 1000 ms, then
        // onFinish hides the bar. Callers cancel any earlier timer before this reassigns
        // mHidenTimer.
        mHidenTimer = new CountDownTimer(vibrateTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {//消除动画
                subAnimation();
            }
        };
        mHidenTimer.start();
    }

    private void addAnimation() {
        if (mLayoutNew != null)
            mLayoutNew.setVisibility(View.VISIBLE);
    }

    public void subAnimation() {
        // Hides the notice bar; the null check covers the case where no view is bound.
        if (mLayoutNew != null)
            mLayoutNew.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done from onCreateView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
