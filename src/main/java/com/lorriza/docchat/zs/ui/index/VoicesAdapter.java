/*
 * Lists received voice messages and plays a selected one in a full-screen dialog. getView formats
 * each CallBean row and tags its audio area with its position. A tap passes the click throttle and
 * the optional low-volume warning, then reaches toClickPlay, which opens showShareMoment to build
 * the dialog and start an asynchronous MediaPlayer. onPrepared starts the audio and a per-second
 * countdown on backTimingHandler, and onCompletion removes the played item and chains to the next
 * unheard message from the same caller. endAndDestroy and leaveDialog tear everything down, and
 * dynaPos, mMediaPlayer, timer, the two status flags and the dialog views are shared by all of
 * these methods.
 */
package com.lorriza.docchat.zs.ui.index;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.BottleBean;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.ui.story.BottleActivity;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.utils.Tools;
import com.lorriza.docchat.zs.view.CircleImageView;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own MediaPlayer listener, so every player created in startToPlay or goPlayNext
 * reports back into this instance and its shared fields.
 */
public class VoicesAdapter extends BaseAdapter implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private Context mContext;
    private List<CallBean> mVoiceBeanList;
    private ListView mListView;
    private LayoutInflater mInflater;
    /**
     * Index in mVoiceBeanList of the message being played. It is set on click and advanced by
     * onCompletion, and it decides which item is removed.
     */
    private int dynaPos;
    private MediaPlayer mMediaPlayer;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * The dialog views below are reassigned each time showShareMoment inflates a new dialog, so
     * they refer to the most recent dialog.
     */
    private ImageView mIvSending;
    private ImageView mHeadView;
    private ImageView mIvFire;
    private TextView mTime;
    private TextView mBack;
    private FrameLayout mFrame;
    private AnimationDrawable fireAnim;
    private ImageView mFire;
    private Dialog showPlayDialog;
    private TextView mBottleTip;
    private TextView mGetMoreBottle;
    /**
     * Assigned only in the other-caller branch of toClickPlay; the reply button opens a chat with
     * whatever id it holds.
     */
    private String playCallerId;
    private TextView mReplyBottle;

    public VoicesAdapter(Context context, List<CallBean> voiceBeen, ListView listView) {
        mContext = context;
        mVoiceBeanList = voiceBeen;
        mListView = listView;
        mInflater = LayoutInflater.from(context);
        // Three placeholder option sets, one of which getView picks per row from the caller's sex.
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.customer_avatar);
        mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.doctor_avatar_man);
        mWomanDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.doctor_avatar_woman);
    }

    @Override
    public int getCount() {
        return mVoiceBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVoiceBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id shifts whenever items before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds a holder only for new rows; recycled rows reuse the holder stored in
        // the view's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.voice_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CallBean voiceBean = mVoiceBeanList.get(position);
        Date dateTime = new Date(voiceBean.getCreatedAt());
        Date now = new Date(System.currentTimeMillis());
        // Picks the format by recency. A message from the same calendar day shows only hour and
        // minute, one from earlier this year adds month and day, and an older one shows the full
        // date.
        if (dateTime.getDate() == now.getDate() && dateTime.getYear() == now.getYear() && dateTime.getMonth() == now.getMonth() ) {
            holder.mFromTime.setText(DateUtils.format(voiceBean.getCreatedAt(), "HH:mm"));
        } else if (dateTime.getYear() == now.getYear()) {
            holder.mFromTime.setText(DateUtils.format(voiceBean.getCreatedAt(), "MM-dd HH:mm"));
        } else {
            holder.mFromTime.setText(DateUtils.format(voiceBean.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        }


        holder.mVoiceTime.setText(TimeUtils.secondToMinuteNew(voiceBean.getTime()));

        // An empty sex value uses the generic customer avatar, 女 uses the female doctor avatar,
        // and any other value uses the male one.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, voiceBean.getCallerAvatar()), holder.mVoiceHead, StringUtil.isNullOrEmpty(voiceBean.getCallerSex()) ? mDisplayImageOptions :
                ("女".equals(voiceBean.getCallerSex()) ? mWomanDisplayImageOptions : mManDisplayImageOptions));
        // Recomputed for every row, so only the last bound row's value remains until
        // showShareMoment sets it again. Here 男 selects the male avatar and any other non-empty
        // value selects the female one.
        mAudioDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(StringUtil.isNullOrEmpty(voiceBean.getCallerSex()) ? R.drawable.avatar :
                ("男".equals(voiceBean.getCallerSex()) ? R.drawable.doctor_avatar_man : R.drawable.doctor_avatar_woman));


        // An empty audio source shows the plain caller name, while system and any other source
        // append different bottle labels. Names longer than three characters are cut to their
        // first two plus two dots, so a five-character name becomes two characters, then .., then
        // the label.
        if (TextUtils.isEmpty(voiceBean.getAudioFrom())) {
            holder.mVoiceFrom.setText(voiceBean.getCallerName());
        } else if ("system".equals(voiceBean.getAudioFrom())) {
            if (voiceBean.getCallerName().length() > 3) {
                holder.mVoiceFrom.setText(voiceBean.getCallerName().substring(0, 2) + ".." + "(来自漂流瓶)");
            } else {
                holder.mVoiceFrom.setText(voiceBean.getCallerName() + "(来自漂流瓶)");
            }
        } else {
            if (voiceBean.getCallerName().length() > 3) {
                holder.mVoiceFrom.setText(voiceBean.getCallerName().substring(0, 2) + ".." + "(漂流瓶回复)");
            } else {
                holder.mVoiceFrom.setText(voiceBean.getCallerName() + "(漂流瓶回复)");
            }
        }
        // Only the last row shows the bottom spacer. The else branch is needed because a recycled
        // view may still carry the visible state.
        if (position == mVoiceBeanList.size() - 1) {
            holder.mBottomView.setVisibility(View.VISIBLE);
        } else {
            holder.mBottomView.setVisibility(View.GONE);
        }
        // The click listener reads this position tag to find the CallBean, so it must be refreshed
        // on every bind of a recycled view.
        holder.mAudioPart.setTag(position);
        holder.mAudioPart.setOnClickListener(mOnClickListener);
        return convertView;
    }


    /**
     * One listener is shared by all rows, so the 800 ms throttle applies across the whole list
     * rather than per row.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        public static final int MIN_CLICK_DELAY_TIME = 800;
        private long lastClickTime = 0;

        @Override
        public void onClick(final View v) {

            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Taps within 800 ms of the last accepted tap are ignored. For example, of taps at
            // 1000 and 1500 ms only the first is accepted, and a later tap at 1800 ms is accepted.
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {

                lastClickTime = currentTime;


                int position = (int) v.getTag();
                final CallBean voiceBean = mVoiceBeanList.get(position);

                // With low volume, the warning dialog appears on each tap until one of its buttons
                // sets MyApplication.onlyOnceVolume; after that, taps play directly.
                if (Tools.getVolumeLow(mContext)) {


                    if (MyApplication.onlyOnceVolume) {

                        toClickPlay(v, voiceBean, position);

                    } else {

                        new CustomDialog(mContext).setMessage(mContext.getString(R.string.volume_tip))
                                .setPositiveButton(R.string.my_wallet_recharge_dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // This button only records that the warning was seen; it
                                        // does not start playback.
                                        MyApplication.onlyOnceVolume = true;

                                    }
                                }).setPositiveButtonColor(mContext.getResources().getColor(R.color.text_blue))
                                .setNegativeButton(R.string.go_to_play, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MyApplication.onlyOnceVolume = true;
                                        // This path refuses messages whose isListened value is
                                        // non-empty and shows a toast instead, a check the other
                                        // two play paths do not make.
                                        final String isLisen = voiceBean.isListened();

                                        if (!TextUtils.isEmpty(isLisen)) {
                                            ToastUtil.showToast(mContext, "对方已听");
                                        } else {

                                            toClickPlay(v, voiceBean, position);
                                        }

                                    }
                                }).setNegativeButtonColor(mContext.getResources().getColor(R.color.black)).show();
                    }
                } else {

                    toClickPlay(v, voiceBean, position);
                }


            }
        }
    };

    private void toClickPlay(final View v, final CallBean voiceBean, int position) {
        if (Tools.isNetworkAvailable(mContext)) {
            // Stored before any dialog opens, because onPrepared, onCompletion and the burn button
            // all index the list with it.
            dynaPos = position;


            boolean isFirst = SharedPreferencesManager.getInstance().getFirstToTalk();

            // The user's own message triggers a confirmation dialog until the first-to-talk
            // preference is saved as true by confirming. Cancelling plays nothing and leaves the
            // preference unchanged.
            if (voiceBean.getCallerId().equals(UserManager.getInstance().getCurrentUser().getId())) {

                if (!isFirst) {

                    new CustomDialog(mContext).setMessage(mContext.getString(R.string.first_to_listen_my_voice)).setPositiveButton(mContext.getString(R.string.only_to_play), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferencesManager.getInstance().setFirstToTalk(true);
                            showShareMoment(voiceBean.getUrl(), voiceBean.getCallerAvatar(), voiceBean.getTime(), voiceBean.getOrderId(), voiceBean);

                        }
                    }).setPositiveButtonColor(mContext.getResources().getColor(R.color.text_blue)).
                            setNegativeButton(R.string.cancel, null).setNegativeButtonColor(mContext.getResources().
                            getColor(R.color.text_blue)).show();
                } else {

                    showShareMoment(voiceBean.getUrl(), voiceBean.getCallerAvatar(), voiceBean.getTime(), voiceBean.getOrderId(), voiceBean);

                }

            } else {

                showShareMoment(voiceBean.getUrl(), voiceBean.getCallerAvatar(), voiceBean.getTime(), voiceBean.getOrderId(), voiceBean);
                // Assigned after showShareMoment returns; the reply button reads it only when
                // clicked.
                playCallerId = voiceBean.getCallerId();

            }

        } else {

            // Without a network connection nothing plays and dynaPos keeps its previous value.
            ToastUtil.showToast(mContext, "网络异常，请检查网络连接");

        }
    }

    public void showShareMoment(String audioUrl, String audioImg, int audioTime, String audioId, CallBean callBean) {
        // Builds a new dialog on every call and overwrites the dialog view fields, so earlier
        // dialogs are no longer reachable from the adapter.
        showPlayDialog = new Dialog(mContext, R.style.loading_dialog);
        showPlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showPlayDialog.setCancelable(true);
        // Cancelling the dialog runs leaveDialog, so it tears down the same way as the back
        // button.
        showPlayDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                leaveDialog();
            }
        });
        View NativePhDiaView = LayoutInflater.from(mContext).inflate(R.layout.show_play_dialog_new_layout, null);
        mHeadView = (ImageView) NativePhDiaView.findViewById(R.id.iv_listen_head);
        mIvFire = (ImageView) NativePhDiaView.findViewById(R.id.iv_fire);
        mTime = (TextView) NativePhDiaView.findViewById(R.id.tv_dialog_time);
        mIvSending = (ImageView) NativePhDiaView.findViewById(R.id.iv_sending);
        mFire = (ImageView) NativePhDiaView.findViewById(R.id.iv_to_fire);
        mGetMoreBottle = (TextView) NativePhDiaView.findViewById(R.id.tv_more_voice);
        mBottleTip = (TextView) NativePhDiaView.findViewById(R.id.tv_bottle_tip);
        mReplyBottle = (TextView) NativePhDiaView.findViewById(R.id.tv_reply_back);
        mBack = (TextView) NativePhDiaView.findViewById(R.id.tv_dialog_back);
        // The get-more button and the bottle tip are shown only when the audio source is exactly
        // system.
        if (!TextUtils.isEmpty(callBean.getAudioFrom())) {

            if (callBean.getAudioFrom().equals("system")) {

                mGetMoreBottle.setVisibility(View.VISIBLE);
                mBottleTip.setVisibility(View.VISIBLE);

            } else {
                mGetMoreBottle.setVisibility(View.GONE);
                mBottleTip.setVisibility(View.GONE);

            }

        } else {

            mGetMoreBottle.setVisibility(View.GONE);
            mBottleTip.setVisibility(View.GONE);

        }
        mFrame = (FrameLayout) NativePhDiaView.findViewById(R.id.fr_listen_back);

        Log.d("time1", TimeUtils.convertMilliSecondToMinute2(audioTime * 1000));
        // mAudioT holds the length in seconds that the countdown subtracts from. For example, 15
        // seconds is passed to the formatter as 15000 ms.
        mAudioT = audioTime;
        mTime.setText(TimeUtils.convertMilliSecondToMinute2(audioTime * 1000));

        mAudioDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(StringUtil.isNullOrEmpty(callBean.getCallerSex()) ? R.drawable.avatar :
                ("男".equals(callBean.getCallerSex()) ? R.drawable.doctor_avatar_man : R.drawable.doctor_avatar_woman));
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, audioImg, true), mHeadView, mAudioDisplayImageOptions);
        showPlayDialog.setContentView(NativePhDiaView);
        // Touches outside the dialog do not close it, so closing goes through cancel or the
        // buttons.
        showPlayDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = showPlayDialog.getWindow().getAttributes();
        // Stretches the dialog window to the full display width and height.
        p.width = mContext.getResources().getDisplayMetrics().widthPixels;
        p.height = mContext.getResources().getDisplayMetrics().heightPixels;
        showPlayDialog.getWindow().setAttributes(p);
        showPlayDialog.show();

        // Loading starts right after the dialog is shown; the spinner and the 10-second timer run
        // until onPrepared.
        startToPlay(audioUrl, mHeadView, audioId);
        mFire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the current item and runs the burn sequence, unless a burn is already
                // running or dynaPos is past the end of the list.
                if (!isFireAudio && dynaPos < mVoiceBeanList.size()) {
                    mVoiceBeanList.remove(dynaPos);
                    endAndDestroy();
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                leaveDialog();

            }
        });

        mGetMoreBottle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGetOneMoreBottle();
            }
        });
        mReplyBottle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContext.startActivity(ChatOtherActivity.getStartIntent(mContext, playCallerId));
                leaveDialog();
            }
        });
    }

    /**
     * Tears down according to state. While playing, it removes the item and burns it; while still
     * loading, it cancels the timer and releases the player; during a burn, it only dismisses the
     * dialog.
     */
    private void leaveDialog() {

        if (isPlayingStatus && !isFireAudio && dynaPos < mVoiceBeanList.size()) {
            mVoiceBeanList.remove(dynaPos);

            endAndDestroy();


        } else if (!isPlayingStatus && !isFireAudio) {
            timer.cancel();
            mMediaPlayer.release();
        }
        showPlayDialog.dismiss();

    }


    /**
     * Marks a burn, releases the player and swaps the head image for the fire animation. After 800
     * ms, message 2 hides the dialog views and refreshes the list. Removing message 1 stops the
     * countdown, and cancelling timer keeps the load-failure path from running.
     */
    private void endAndDestroy() {
        isFireAudio = true;
        isPlayingStatus = false;
        mMediaPlayer.release();
        mTime.setText("听后即焚");

        mHeadView.clearAnimation();
        mHeadView.setVisibility(View.GONE);
        mIvFire.setVisibility(View.VISIBLE);
        mFrame.setBackgroundDrawable(null);
        // The cast relies on the background of iv_fire in the dialog layout being an
        // AnimationDrawable.
        fireAnim = (AnimationDrawable) mIvFire.getBackground();
        fireAnim.start();
        backTimingHandler.sendEmptyMessageDelayed(2, 800);
        backTimingHandler.removeMessages(1);
        timer.cancel();
    }

    /**
     * isFireAudio is true from a burn until message 2 runs. isPlayingStatus is true from
     * onPrepared until the burn or until the next message starts loading.
     */
    private boolean isFireAudio = false;
    private boolean isPlayingStatus = false;

    private void startToPlay(String url, ImageView mHead, String audioId) {

        // Each play gets a new player that registers this adapter for its prepared, completion and
        // error callbacks.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(this);

        try {
            mMediaPlayer.setDataSource("https://media.example/" + url);
            // prepareAsync returns at once, and the audio starts in onPrepared. Meanwhile the head
            // is disabled and timer is started, so a load that has not started playing within 10
            // seconds is abandoned.
            mMediaPlayer.prepareAsync();


            startLoadingAnimation();
            mHeadView.setEnabled(false);
            timer.start();


        } catch (Exception e) {

        }


    }

    private void startLoadingAnimation() {
        // rotate_voice spins mIvSending with a linear interpolator, giving a constant speed.
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_voice);
        LinearInterpolator li = new LinearInterpolator();
        anim.setInterpolator(li);
        mIvSending.setVisibility(View.VISIBLE);
        if (mIvSending != null) {
            mIvSending.startAnimation(anim);
        }
    }

    /**
     * Called from onPrepared to stop and hide the loading spinner.
     */
    private void stopLoadingAnimation() {
        try {

            if (mIvSending != null) {
                mIvSending.clearAnimation();
            }

        } catch (Exception e) {

        }

        mIvSending.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // The caller id is read before removal because removal shifts every later item down by
        // one.
        String currentPlayUserId = mVoiceBeanList.get(dynaPos).getCallerId();
        mVoiceBeanList.remove(dynaPos);
        notifyDataSetChanged();
        Log.d("=====", "dynaPos" + dynaPos);
        int nextPlay = -1;


        // After removal, index dynaPos holds the item that followed the played one, so the search
        // starts there and scans forward only. It takes the first message from the same caller
        // with an empty isListened and a non-empty url. For example, after playing index 2, the
        // items formerly at 3 and 4 are checked at 2 and 3.
        for (int i = dynaPos; i < mVoiceBeanList.size(); i++) {

            if (mVoiceBeanList.get(i).getCallerId().equals(currentPlayUserId) && TextUtils.isEmpty(mVoiceBeanList.get(i).isListened())
                    && !TextUtils.isEmpty(mVoiceBeanList.get(i).getUrl())) {

                nextPlay = i;
                break;

            }

        }

        Log.d("=====", "nextPlay" + nextPlay);

        // A match moves dynaPos to it and chains playback; no match runs the burn sequence.
        if (nextPlay != -1) {
            CallBean callBean = mVoiceBeanList.get(nextPlay);
            dynaPos = nextPlay;
            goPlayNext(callBean.getOrderId(), callBean.getUrl(), callBean.getTime());

        } else {

            endAndDestroy();
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false means MediaPlayer also calls onCompletion after an error.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Cancelling timer stops the 10-second load timeout. Setting isPlayingStatus switches
        // leaveDialog to its remove-and-burn branch.
        mMediaPlayer.start();
        mHeadView.setEnabled(true);
        showPlayDialog.setCancelable(true);
        timer.cancel();
        stopLoadingAnimation();
        mFire.setVisibility(View.VISIBLE);
        isPlayingStatus = true;
        // Reports the play for the item at dynaPos, which goPlayNext may already have advanced.
        toPlayNet(mHeadView, mVoiceBeanList.get(dynaPos).getOrderId());

    }

    private void toPlayNet(ImageView mHead, String audioId) {

        // Starts the per-second countdown at once through message 1, which then reschedules
        // itself.
        backTimingHandler.sendEmptyMessageDelayed(1, 0);
        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.audio_play);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mHead.startAnimation(operatingAnim);
        // Reports the play to the server. Success is ignored, and failure gets only the listener's
        // default handling.
        new AccountTask().playFriendAudioInner(mContext, audioId, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {

            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);

            }
        });

    }

    private Animation operatingAnim;

    int cur;
    private int mAudioT;


    private Handler backTimingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // Message 1 schedules its next run before anything else, so it loops until
                    // removeMessages(1) in endAndDestroy or goPlayNext. It counts only while the
                    // player is playing. For example, with mAudioT 10 and cur 3 the label shows 7
                    // seconds left, and once cur passes mAudioT it wraps back to 0.
                    backTimingHandler.sendEmptyMessageDelayed(1, 1000);
                    if (mMediaPlayer.isPlaying()) {

                        if (cur <= mAudioT) {

                            mTime.setText(TimeUtils.convertMilliSecondToMinute2(mAudioT * 1000 - cur * 1000));
                            Log.d("time2", TimeUtils.convertMilliSecondToMinute2(mAudioT * 1000 - cur * 1000));

                            cur++;
                        } else {

                            cur = 0;
                        }

                    }


                    break;
                case 2:
                    // Message 2 ends the burn started in endAndDestroy. It hides the head, burn
                    // button and time, resets the counter, clears isFireAudio and refreshes the
                    // list so removed items disappear.
                    mHeadView.setVisibility(View.GONE);
                    mFire.setVisibility(View.GONE);
                    mTime.setVisibility(View.INVISIBLE);
                    mFrame.setBackgroundDrawable(null);
                    cur = 0;
                    isFireAudio = false;
                    notifyDataSetChanged();
                    break;
            }
            return false;

        }
    });

    /**
     * Replaces the finished player with an asynchronously prepared one for the next message. The
     * countdown resets to that message's full length. Audio starts once the player is prepared.
     * If the play report fails it shows a toast.
     */
    private void goPlayNext(String audioId, String audioNextUrl, int audioTime) {

        // The finished player is released before its replacement is created, and the old instance
        // is not used again.
        mMediaPlayer.release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        try {
            mMediaPlayer.setDataSource("https://media.example/" + audioNextUrl);
            // isPlayingStatus stays false until onPrepared sets it again; in that gap, leaveDialog
            // takes its loading branch.
            isPlayingStatus = false;
            mMediaPlayer.prepareAsync();
            cur = 0;
            mAudioT = audioTime;
            // Stops the countdown, which toPlayNet in onPrepared restarts from cur 0 with the new
            // mAudioT.
            backTimingHandler.removeMessages(1);
            mTime.setText(TimeUtils.convertMilliSecondToMinute2(audioTime * 1000));
            new AccountTask().playFriendAudioInner(mContext, audioId, new AsyncTaskListener<JsonElement>() {
                @Override
                public void onSuccess(JsonElement bean) {

                    // Starts playback from this callback only if onPrepared has already run for
                    // this player.
                    if (isPlayingStatus) mMediaPlayer.start();
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);

                    ToastUtil.showToast(mContext, bean.getMsg());


                }
            });
        } catch (Exception e) {
            // If setting the source or preparing throws, the chain ends with the burn sequence.
            endAndDestroy();
        }

    }

    // Gives up loading after 10 seconds if playback has not started
    private CountDownTimer timer = new CountDownTimer(10000, 1000) {
        public void onTick(long millisUntilFinished) {


        }

        // Fires 10 seconds after timer.start in startToPlay unless onPrepared, leaveDialog or
        // endAndDestroy cancelled it first. If the player is still not playing, it releases the
        // player, closes the dialog and refreshes the list.
        public void onFinish() {

            if (!mMediaPlayer.isPlaying()) {

                ToastUtil.showToast(mContext, "加载失败");
                mMediaPlayer.release();
                showPlayDialog.dismiss();
                timer.cancel();
                notifyDataSetChanged();

            }

        }

    };


    private void toGetOneMoreBottle() {
        // Requests another bottle. Success does nothing here, and only failure code 1516 shows a
        // dialog whose positive button closes the playback dialog and then opens BottleActivity.
        new AccountTask().getOneBottle(mContext, new AsyncTaskListener<BottleBean>() {
            @Override
            public void onSuccess(BottleBean bean) {

            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                switch (bean.getCode()) {
                    case 1516:
                        new CustomDialog(mContext).setMessage("漂流瓶还在远处，正在过来，等一会再来吧").setPositiveButton(R.string.me_throw, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                leaveDialog();

                                mContext.startActivity(new Intent(mContext, BottleActivity.class));
                            }
                        }).setPositiveButtonColor(mContext.getResources().getColor(R.color.text_blue)).
                                setNegativeButton("好的", null).setNegativeButtonColor(mContext.getResources().
                                getColor(R.color.black)).show();

                        break;

                }
            }
        });
    }


    /**
     * Options for the dialog head and the male and female placeholders; the last two are built
     * once in the constructor.
     */
    private DisplayImageOptions mAudioDisplayImageOptions;
    private DisplayImageOptions mManDisplayImageOptions;
    private DisplayImageOptions mWomanDisplayImageOptions;

    /**
     * Row holder kept in each row view's tag; the constructor has ButterKnife fill the annotated
     * fields through the generated binder.
     */
    public static class ViewHolder {
        @Bind(R.id.tv_from_time)
        TextView mFromTime;
        @Bind(R.id.tv_voice_from_name)
        TextView mVoiceFrom;
        @Bind(R.id.tv_voice_time)
        TextView mVoiceTime;
        @Bind(R.id.iv_voice_tip)
        ImageView mVoiceTip;
        @Bind(R.id.iv_voice_head)
        CircleImageView mVoiceHead;
        @Bind(R.id.view_bottom)
        View mBottomView;
        @Bind(R.id.iv_fire)
        ImageView mFire;
        @Bind(R.id.rl_audio_part)
        LinearLayout mAudioPart;
        @Bind(R.id.rl_audio_info)
        RelativeLayout mAudioPlay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
