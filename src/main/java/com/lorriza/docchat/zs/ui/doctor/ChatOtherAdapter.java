/*
 * Feeds a ListView with a conversation's voice messages and call records from a shared CallBean
 * list, and plays, uploads and burns those messages. getView binds three kinds of row: a local
 * recording whose upload state drives sending to storage and then to the backend, an unheard
 * server voice message, and a call or heard-message record. A tap passes a debounce and a volume
 * check into toClickPlay, and showShareMoment opens a full-screen dialog. Its views sit in fields
 * that the MediaPlayer callbacks, the load timer and backTimingHandler update later. After each
 * clip its row is removed and the next unheard clip plays, or the burn animation closes the
 * dialog.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.eventmsg.event_callbean;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.index.VoicesFrgment;
import com.lorriza.docchat.zs.ui.tape.UploadMp3Helper;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.utils.Tools;
import com.lorriza.docchat.zs.view.CircleImageBlueView;
import com.lorriza.docchat.zs.view.CircleImageView;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChatOtherAdapter extends BaseAdapter implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private Context mContext;
    /**
     * Rows of the conversation, held by reference. The adapter removes played or burned rows and
     * swaps uploaded rows in place, so the caller's list changes too.
     */
    private List<CallBean> mCallBeanList;
    private String otherId;
    private LayoutInflater mInflater;
    private Animation operatingAnim;
    /**
     * Circle-avatar options with a placeholder chosen by sex. mAudioDisplayImageOptions is rebuilt
     * on each server-row bind and is also reused by showShareMoment for the dialog's head image.
     */
    private DisplayImageOptions mAudioDisplayImageOptions, mAudioDisplayImageOptionsTemp;
    private MediaPlayer mMediaPlayer;
    /**
     * List index of the clip now playing. toClickPlay sets it and onCompletion moves it;
     * onPrepared, the fire button and onCompletion all read the row at this index.
     */
    private int dynaPos;
    /**
     * Views of the play dialog that is open now. Each showShareMoment call replaces them, and
     * handler messages and player callbacks write to them.
     */
    private TextView mTime;
    private ImageView mHeadView, mIvFire, mIvSending, mFire;
    private FrameLayout mFrame;
    /**
     * Seconds counted by the tick message while the player runs. The remaining time shown is
     * mAudioT minus cur.
     */
    int cur;
    /**
     * Length of the current clip in seconds, as given by its CallBean.
     */
    private int mAudioT;
    private AnimationDrawable fireAnim;
    private Dialog showPlayDialog;
    /**
     * True from endAndDestroy until message 2 closes the dialog, so further taps on the fire
     * button during the burn animation do nothing.
     */
    private boolean isFireAudio = false;
    private ListView mListView;
    /**
     * Locally recorded messages whose upload is in progress, so a rebind does not start it again.
     */
    private final Set<CallBean> mUploading = Collections.newSetFromMap(new IdentityHashMap<CallBean, Boolean>());
    /**
     * Load timeout of 10 seconds, ticking every second. startToPlay starts it and onPrepared and
     * onError cancel it; only onFinish does any work.
     */
    private CountDownTimer timer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // If the player is still not playing after 10 seconds, preparation has not finished.
            // The player is released, the dialog closed and the list rebound.
            if (!mMediaPlayer.isPlaying()) {
                ToastUtil.showToast(mContext, "加载失败");
                mMediaPlayer.release();
                showPlayDialog.dismiss();
                timer.cancel();
                notifyDataSetChanged();
            }
        }
    };

    public ChatOtherAdapter(Context context, List<CallBean> beans, String otherId, ListView listView) {
        super();
        this.mContext = context;
        this.mCallBeanList = beans;
        this.otherId = otherId;
        mListView = listView;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mCallBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return mCallBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever rows are removed.
        return i;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View v, final ViewGroup vg) {
        ViewHolder holder = null;
        // Inflates a row only when no recycled view is offered. The holder is kept as the view's
        // tag, so later binds skip the view lookups.
        if (v == null) {
            v = mInflater.inflate(R.layout.chat_other_item, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Only the last row shows the bottom spacer view. Every bind sets the visibility both ways
        // because a recycled row keeps its old state.
        if (position == mCallBeanList.size() - 1) {
            holder.mBottomView.setVisibility(View.VISIBLE);
        } else {
            holder.mBottomView.setVisibility(View.GONE);
        }
        // The divider is reset to visible here; it is hidden again only for messages from the
        // other party.
        holder.mViewLine.setVisibility(View.VISIBLE);
        final CallBean callBean = mCallBeanList.get(position);
        // Locally recorded rows cannot be played: their click listeners are cleared, and the
        // avatar shown is the current user's.
        if (callBean.isNativeAdd()) {
            holder.mAudioPart.setVisibility(View.VISIBLE);
            holder.mOtherMe.setBackground(mContext.getResources().getDrawable(R.drawable.shape_voice_up_me));
            holder.mCallPart.setVisibility(View.GONE);
            holder.mUpStatus.setVisibility(View.VISIBLE);
            holder.mAudioPart.setOnClickListener(null);
            holder.mAudioPlay.setOnClickListener(null);
            // Binding a row while isUpIng is set starts the upload unless it is already running.
            // Retrying only sets the flag again and rebinds the list.
            if (callBean.isUpIng()) {
                holder.mUpStatus.setImageResource(R.drawable.sending);
                if (mUploading.add(callBean)) {
                    uploadMp3ToQi(callBean);
                }
                startUpLoadingAnimation(holder.mUpStatus);
                holder.mVoiceTip.setVisibility(View.GONE);
            } else {
                stopUpLoadingAnimation(holder.mUpStatus);
                // A failed upload shows the retry icon and hides the duration. Tapping the icon
                // sets isUpIng, so the next bind takes the uploading branch above and starts the
                // upload again.
                if (callBean.isUpFail()) {
                    holder.mVoiceTip.setVisibility(View.GONE);
                    holder.mUpStatus.setImageResource(R.drawable.sendagain);
                    holder.mAudioTime.setVisibility(View.GONE);
                    holder.mUpStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callBean.setUpIng(true);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    // Neither uploading nor failed: the status icon is hidden.
                    holder.mVoiceTip.setVisibility(View.GONE);
                    holder.mUpStatus.setVisibility(View.GONE);
                }
            }
            // Placeholder avatar: the generic one when the caller's sex is empty, the male doctor
            // image for "男", and the female one for any other value.
            mAudioDisplayImageOptionsTemp = ImageLoaderHelper.getInstance().getCircleImageOptions(StringUtil.isNullOrEmpty(callBean.getCallerSex()) ? R.drawable.avatar : "男".equals(callBean.getCallerSex()) ? R.drawable.doctor_avatar_man : R.drawable.doctor_avatar_woman);
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, UserManager.getInstance().getCurrentUser().getAvatar()), holder.mAudioImg, mAudioDisplayImageOptionsTemp);
        } else {
            holder.mUpStatus.setVisibility(View.GONE);
            stopUpLoadingAnimation(holder.mUpStatus);
            boolean isMe = Boolean.FALSE;
            // isMe is true when the caller id equals the logged-in user id. It decides the bubble
            // background, the name label and the call icon.
            if (UserManager.getInstance().getUserId().equals(callBean.getCallerId())) {
                isMe = true;
            }
            mAudioDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(StringUtil.isNullOrEmpty(callBean.getCallerSex()) ? R.drawable.avatar : "男".equals(callBean.getCallerSex()) ? R.drawable.doctor_avatar_man : R.drawable.doctor_avatar_woman);
            // An audio bubble is shown only when the row has a url and no listener id yet. A
            // listened row, or one without a url, uses the call-record layout below.
            if (!TextUtils.isEmpty(callBean.getUrl()) && TextUtils.isEmpty(callBean.isListened())) {
                holder.mAudioPart.setVisibility(View.VISIBLE);
                holder.mCallPart.setVisibility(View.GONE);
                holder.mAudioTime.setVisibility(View.VISIBLE);
                holder.mCallCreatTime.setVisibility(View.VISIBLE);
                holder.mCallCreatTime.setVisibility(View.VISIBLE);
                holder.mAudioTime.setText(TimeUtils.secondToMinuteNew(callBean.getTime()));
                holder.mVoiceTip.setVisibility(View.VISIBLE);
                if (isMe) {
                    holder.mOtherMe.setBackground(mContext.getResources().getDrawable(R.drawable.shape_voice_up_me));
                    holder.mAudioFromName.setText("我");
                    holder.mAudioImg.setVisibility(View.GONE);
                    holder.mAudioImgeBlue.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, callBean.getCallerAvatar()), holder.mAudioImgeBlue, mAudioDisplayImageOptions);
                } else {
                    // Rows from the other party hide the divider and use the plain bubble
                    // background.
                    holder.mViewLine.setVisibility(View.GONE);
                    holder.mOtherMe.setBackground(mContext.getResources().getDrawable(R.drawable.shape_voice_up));
                    holder.mAudioImgeBlue.setVisibility(View.GONE);
                    holder.mAudioImg.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, callBean.getCallerAvatar()), holder.mAudioImg, mAudioDisplayImageOptions);
                    // With no audioFrom the caller name is shown as it is. "system" and any other
                    // non-empty value each add their own suffix.
                    if (TextUtils.isEmpty(callBean.getAudioFrom())) {
                        holder.mAudioFromName.setText(callBean.getCallerName());
                    } else {
                        if ("system".equals(callBean.getAudioFrom())) {
                            // Names longer than three characters keep only the first two plus
                            // "..". For example, a four-character name ABCD becomes AB.. followed
                            // by the suffix, while a three-character name is shown whole.
                            if (callBean.getCallerName().length() > 3) {
                                holder.mAudioFromName.setText(callBean.getCallerName().substring(0, 2) + "..(来自漂流瓶)");
                            } else {
                                holder.mAudioFromName.setText(callBean.getCallerName() + "(来自漂流瓶)");
                            }
                        } else {
                            if (callBean.getCallerName().length() > 3) {
                                holder.mAudioFromName.setText(callBean.getCallerName().substring(0, 2) + "..(漂流瓶回复)");
                            } else {
                                holder.mAudioFromName.setText(callBean.getCallerName() + "(漂流瓶回复)");
                            }
                        }
                    }
                }
                holder.mAudioTime.setText(TimeUtils.secondToMinuteNew(callBean.getTime()));
                // The timestamp format depends on age, compared in the device time zone through
                // the deprecated Date getters. The same calendar day gives HH:mm, the same year
                // gives MM-dd HH:mm, and anything older gives the full date.
                Date date1 = new Date(callBean.getCreatedAt());
                Date date2 = new Date(System.currentTimeMillis());
                if (date1.getDate() == date2.getDate() && date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth()) {
                    holder.mFromTime.setText(DateUtils.format(callBean.getCreatedAt(), "HH:mm"));
                } else {
                    if (date1.getYear() == date2.getYear()) {
                        holder.mFromTime.setText(DateUtils.format(callBean.getCreatedAt(), "MM-dd HH:mm"));
                    } else {
                        holder.mFromTime.setText(DateUtils.format(callBean.getCreatedAt(), "yyyy-MM-dd HH:mm"));
                    }
                }
                if (!TextUtils.isEmpty(callBean.isListened())) {
                }
            } else {
                holder.mCallPart.setVisibility(View.VISIBLE);
                holder.mAudioPart.setVisibility(View.GONE);
                // A non-empty isListened holds the id of whoever listened. The label is first
                // person when that id is the current user's; otherwise it is he or she, by the sex
                // of the callee if the id is the callee's, or else by the caller's sex.
                if (!TextUtils.isEmpty(callBean.isListened())) {
                    holder.mCallTip.setVisibility(View.VISIBLE);
                    if (callBean.isListened().equals(UserManager.getInstance().getCurrentUser().getId())) {
                        holder.mCallTip.setText("我已听");
                    } else {
                        if (callBean.isListened().equals(callBean.getCalleeId())) {
                            if ("男".equals(callBean.getCalleeSex())) {
                                holder.mCallTip.setText("他已听");
                            } else {
                                holder.mCallTip.setText("她已听");
                            }
                        } else {
                            if ("男".equals(callBean.getCallerSex())) {
                                holder.mCallTip.setText("他已听");
                            } else {
                                holder.mCallTip.setText("她已听");
                            }
                        }
                    }
                    if (isMe) {
                        holder.mCallLogo.setImageResource(R.drawable.tisme);
                    } else {
                        holder.mCallLogo.setImageResource(R.drawable.herhe);
                    }
                    // Listened records format the duration with secondToMinute, not the
                    // secondToMinuteNew format that the audio bubble uses.
                    holder.mCallTime.setText(TimeUtils.secondToMinute(callBean.getTime()));
                } else {
                    holder.mCallTip.setVisibility(View.GONE);
                    if (isMe) {
                        holder.mCallLogo.setImageResource(R.drawable.outcall);
                    } else {
                        holder.mCallLogo.setImageResource(R.drawable.incomingcall);
                    }
                    // A duration of zero marks a call that was not connected. Otherwise the
                    // talk-time text comes from the bean.
                    if (callBean.getTime() == 0) {
                        holder.mCallTime.setText("未接通");
                    } else {
                        holder.mCallTime.setText(mCallBeanList.get(position).gettalkTimeString(callBean.getTime()));
                    }
                }
                // Same timestamp rule as in the audio branch above.
                Date date1 = new Date(callBean.getCreatedAt());
                Date date2 = new Date(System.currentTimeMillis());
                if (date1.getDate() == date2.getDate() && date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth()) {
                    holder.mFromTime.setText(DateUtils.format(callBean.getCreatedAt(), "HH:mm"));
                } else {
                    if (date1.getYear() == date2.getYear()) {
                        holder.mFromTime.setText(DateUtils.format(callBean.getCreatedAt(), "MM-dd HH:mm"));
                    } else {
                        holder.mFromTime.setText(DateUtils.format(callBean.getCreatedAt(), "yyyy-MM-dd HH:mm"));
                    }
                }
            }
            // The position is stored as a tag so the shared mOnClickListener can find the bean.
            // Both the bubble and the play area get the listener on every server row.
            holder.mAudioPart.setTag(Integer.valueOf(position));
            holder.mAudioPart.setOnClickListener(mOnClickListener);
            holder.mAudioPlay.setTag(Integer.valueOf(position));
            holder.mAudioPlay.setOnClickListener(mOnClickListener);
        }
        return v;
    }

    /**
     * Minimum gap in milliseconds between accepted taps, counted across all rows.
     */
    private static final int MIN_CLICK_DELAY_TIME = 800;
    private long lastClickTime = 0;
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Debounce example: with taps at 1000, 1500 and 1900 ms, the second is dropped (500 <
            // 800) and the third accepted (900 since the last accepted tap). lastClickTime moves
            // only when a tap is accepted.
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                final int pos = (Integer) view.getTag();
                final String t = (String) view.getTag(1);
                final CallBean callBean = mCallBeanList.get(pos);
                boolean isMe = false;

                if (UserManager.getInstance().getUserId().equals(callBean.getCallerId())) {
                    isMe = true;
                }

                boolean isPlayButton = false;
                if (view.getId() == R.id.rl_image_info) {
                    isPlayButton = true;
                }
                // The play area always plays. The rest of the bubble plays only messages from the
                // other party, so tapping one's own bubble outside the play area does nothing.
                if (isPlayButton || !isMe) {
                    // At low volume a warning appears until either button sets
                    // MyApplication.onlyOnceVolume. The positive button only sets the flag; the
                    // negative one also plays, unless the message is already listened.
                    if (Tools.getVolumeLow(mContext)) {
                        if (MyApplication.onlyOnceVolume) {
                            toClickPlay(view, callBean, pos);
                        } else {
                            new CustomDialog(mContext).setMessage(mContext.getString(R.string.volume_tip)).setPositiveButton(R.string.my_wallet_recharge_dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    MyApplication.onlyOnceVolume = true;
                                }
                            }).setPositiveButtonColor(mContext.getResources().getColor(R.color.text_blue)).setNegativeButton(R.string.go_to_play, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    MyApplication.onlyOnceVolume = true;
                                    if (!TextUtils.isEmpty(callBean.isListened())){
                                        ToastUtil.showToast(mContext,"对方已听");
                                    }else {
                                        toClickPlay(view, callBean, pos);
                                    }
                                }
                            }).setNegativeButtonColor(mContext.getResources().getColor(R.color.black)).show();
                        }
                    } else {
                        toClickPlay(view, callBean, pos);
                    }
                }
            }
        }
    };


    /**
     * Needs a network connection. It records pos in dynaPos before any dialog opens, so the later
     * player callbacks read the tapped row.
     */
    private void toClickPlay(final View view, final CallBean callBean, int pos) {
        if (Tools.isNetworkAvailable(mContext)) {
            dynaPos = pos;
            final boolean isFirst = SharedPreferencesManager.getInstance().getFirstToTalk();
            // The first time one's own message is played, a confirmation appears first. Accepting
            // stores the first-to-talk flag so later plays open directly; cancelling opens
            // nothing.
            if (callBean.getCallerId().equals(UserManager.getInstance().getCurrentUser().getId())) {
                if (!isFirst) {
                    new CustomDialog(mContext).setMessage(mContext.getString(R.string.first_to_listen_my_voice)).setPositiveButton(mContext.getString(R.string.only_to_play), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferencesManager.getInstance().setFirstToTalk(true);
                            showShareMoment(callBean.getUrl(), callBean.getCallerAvatar(), callBean.getTime(), callBean.getOrderId());
                        }
                    }).setPositiveButtonColor(mContext.getResources().getColor(R.color.text_blue)).setNegativeButton(R.string.cancel, null).setNegativeButtonColor(mContext.getResources().getColor(R.color.text_blue)).show();
                } else {
                    showShareMoment(callBean.getUrl(), callBean.getCallerAvatar(), callBean.getTime(), callBean.getOrderId());
                }
            } else {
                showShareMoment(callBean.getUrl(), callBean.getCallerAvatar(), callBean.getTime(), callBean.getOrderId());
            }
        } else {
            ToastUtil.showToast(mContext, "网络异常，请检查网络连接");
        }

    }

    /**
     * Builds a screen-sized dialog that an outside touch cannot dismiss, shows the clip length,
     * then starts loading. The view fields assigned here must exist before startToPlay and the
     * player callbacks use them.
     */
    public void showShareMoment(final String audioUrl, final String audioImg, int audioTime, final String audioId) {
        showPlayDialog = new Dialog(mContext, R.style.loading_dialog);
        showPlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View NativePhDiaView = LayoutInflater.from(mContext).inflate(R.layout.show_play_dialog_layout, null);
        mHeadView = (ImageView) NativePhDiaView.findViewById(R.id.iv_listen_head);
        mIvFire = (ImageView) NativePhDiaView.findViewById(R.id.iv_fire);
        mTime = (TextView) NativePhDiaView.findViewById(R.id.tv_dialog_time);
        mIvSending = (ImageView) NativePhDiaView.findViewById(R.id.iv_sending);
        mFire = (ImageView) NativePhDiaView.findViewById(R.id.iv_to_fire);
        mFrame = (FrameLayout) NativePhDiaView.findViewById(R.id.fr_listen_back);
        Log.d("time1", TimeUtils.convertMilliSecondToMinute2(audioTime * 1000));
        mAudioT = audioTime;
        // The duration in seconds is turned into milliseconds for display: a 12-second clip passes
        // 12000.
        mTime.setText(TimeUtils.convertMilliSecondToMinute2(audioTime * 1000));
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, audioImg, true), mHeadView, mAudioDisplayImageOptions);
        showPlayDialog.setContentView(NativePhDiaView);
        showPlayDialog.setCanceledOnTouchOutside(false);
        // The window is sized to the full display width and height.
        WindowManager.LayoutParams params = showPlayDialog.getWindow().getAttributes();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        params.height = mContext.getResources().getDisplayMetrics().heightPixels;
        showPlayDialog.getWindow().setAttributes(params);
        showPlayDialog.show();
        startToPlay(audioUrl, mHeadView, audioId);
        // The fire button burns the current clip. For a message from someone else it records the
        // order id as listened, then it removes the row at dynaPos and runs the burn sequence.
        mFire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFireAudio) {
                    if (!mCallBeanList.get(dynaPos).getCallerId().equals(UserManager.getInstance().getCurrentUser().getId())) {
                        VoicesFrgment.mListenedInChatOtherActivity.add(mCallBeanList.get(dynaPos).getOrderId());
                    }
                    if (dynaPos < mCallBeanList.size()) {
                        mCallBeanList.remove(dynaPos);
                        endAndDestroy();
                    }
                }
            }
        });
    }

    /**
     * Releases any previous player first, so only one clip loads at a time, then prepares
     * asynchronously. onPrepared or onError carries on from there, and the 10-second timer covers
     * a load that never finishes.
     */
    private void startToPlay(String url, ImageView mHead, String audioId) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        try {
            mMediaPlayer.setDataSource("https://audio.example/" + url);
            mMediaPlayer.prepareAsync();
            startLoadingAnimation();
            // The head view stays disabled until onPrepared enables it.
            mHeadView.setEnabled(false);
            timer.start();
        } catch (Exception e) {
        }
    }

    /**
     * Rotating spinner for a row's upload status icon; a null view is ignored.
     */
    private void startUpLoadingAnimation(ImageView iv) {
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_voice);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (iv != null) {
            iv.startAnimation(operatingAnim);
        }
    }

    private void stopUpLoadingAnimation(ImageView iv) {
        if (iv != null) {
            try {
                iv.clearAnimation();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Spinner shown in the play dialog while the clip loads; stopLoadingAnimation hides it again.
     */
    private void startLoadingAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_voice);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mIvSending.setVisibility(View.VISIBLE);
        if (mIvSending != null) {
            mIvSending.startAnimation(operatingAnim);
        }
    }

    private void stopLoadingAnimation() {
        try {
            if (mIvSending != null) {
                mIvSending.clearAnimation();
            }
        } catch (Exception e) {
        }
        mIvSending.setVisibility(View.GONE);
    }

    /**
     * Starts the countdown ticks at once, spins the avatar and reports the play to the backend.
     * The result of the report does not affect playback.
     */
    private void toPlayNet(ImageView imageView, String audioId) {
        backTimingHandler.sendEmptyMessageDelayed(1, 0);
        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.audio_play);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imageView.startAnimation(operatingAnim);
        AccountTask task = new AccountTask();
        task.playFriendAudioInner(mContext, audioId, new AsyncTaskListener<JsonElement>() {

            @Override
            public void onSuccess(JsonElement t) {
            }

            @Override
            public void onFailure(FailureBean b) {
                super.onFailure(b);
            }
        });
    }

    private Handler backTimingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Tick: it reschedules itself every second until removeMessages(1), and counts
                // only while the player is playing. With mAudioT at 5, successive ticks show 5, 4,
                // 3, 2, 1 and 0 seconds left; then cur passes 5 and is reset to 0.
                case 1: {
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
                }
                // Close: sent 800 ms after endAndDestroy, so the burn animation shows first. The
                // dialog is then dismissed, the state reset and the list rebound so removed rows
                // disappear.
                case 2: {
                    mHeadView.setVisibility(View.GONE);
                    mFrame.setBackgroundDrawable(null);
                    showPlayDialog.dismiss();
                    isFireAudio = false;
                    cur = 0;
                    notifyDataSetChanged();
                    break;
                }
            }
            return false;
        }
    });

    /**
     * Burn sequence shared by the fire button and the end of playback. It releases the player,
     * swaps the head for the fire frame animation and queues message 2 to close the dialog.
     * mIvFire's background must be an AnimationDrawable for the cast to succeed.
     */
    private void endAndDestroy() {
        isFireAudio = true;
        mMediaPlayer.release();
        mTime.setText("听后即焚");
        mHeadView.clearAnimation();
        mHeadView.setVisibility(View.GONE);
        mIvFire.setVisibility(View.VISIBLE);
        mFrame.setBackgroundDrawable(null);
        fireAnim = (AnimationDrawable) mIvFire.getBackground();
        fireAnim.start();
        backTimingHandler.sendEmptyMessageDelayed(2, 800);
        // Stops pending ticks so the countdown no longer overwrites the burn label.
        backTimingHandler.removeMessages(1);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only clips from others are marked listened and chained to the next one. After the
        // removal, dynaPos already points at the following row, so the scan starts there.
        if (!mCallBeanList.get(dynaPos).getCallerId().equals(UserManager.getInstance().getCurrentUser().getId())) {
            VoicesFrgment.mListenedInChatOtherActivity.add(mCallBeanList.get(dynaPos).getOrderId());
            mCallBeanList.remove(dynaPos);
            notifyDataSetChanged();
            int nextPlay = -1;
            Log.d("=====", "dynaPos" + dynaPos);
            // Example: with [A from the other party, B mine, C from the other party, unheard, with
            // a url] and dynaPos 0, A is removed to leave [B, C]. B is skipped as mine, so C at
            // index 1 plays next.
            for (int i = dynaPos; i < mCallBeanList.size(); i++) {
                if (!mCallBeanList.get(i).getCallerId().equals(UserManager.getInstance().getCurrentUser().getId()) && TextUtils.isEmpty(mCallBeanList.get(i).isListened()) && !TextUtils.isEmpty(mCallBeanList.get(i).getUrl())) {
                    nextPlay = i;
                    break;
                }
            }
            Log.d("=====", "nextPlay" + nextPlay);
            if (nextPlay != -1) {
                CallBean callBean = mCallBeanList.get(nextPlay);
                dynaPos = nextPlay;
                goPlayNext(callBean.getOrderId(), callBean.getUrl(), callBean.getTime());
            } else endAndDestroy();
        } else {
            // One's own clip is removed without chaining; the list is rebound when message 2
            // fires.
            mCallBeanList.remove(dynaPos);
            endAndDestroy();
        }
    }

    /**
     * Replaces the finished player with a new one for the next clip, prepared asynchronously.
     * cur and mAudioT are reset and pending ticks cleared. Playback starts only
     * after the server accepts the play report; on failure the server's message is shown.
     */
    private void goPlayNext(final String audioId, String audioNextUrl, int audioTime) {
        mMediaPlayer.release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        // This listener replaces the adapter's own onPrepared for chained clips, so the spinner,
        // the load timer and the fire button stay as the first clip left them.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                AccountTask task = new AccountTask();
                task.playFriendAudioInner(mContext, audioId, new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement t) {
                        mMediaPlayer.start();
                        // Restarts the tick loop that was cleared when this clip was queued.
                        backTimingHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailure(FailureBean b) {
                        super.onFailure(b);
                        ToastUtil.showToast(mContext, b.getMsg());
                    }
                });
            }
        });
        try {
            mMediaPlayer.setDataSource("https://audio.example/" + audioNextUrl);
            mMediaPlayer.prepareAsync();
            cur = 0;
            mAudioT = audioTime;
            backTimingHandler.removeMessages(1);
            mTime.setText(TimeUtils.convertMilliSecondToMinute2(audioTime * 1000));
        } catch (Exception e) {
            // If the source cannot be set, playback stops and the dialog closes without the burn
            // animation.
            ToastUtil.showToast(mContext, "加载失败");
            backTimingHandler.removeMessages(1);
            mMediaPlayer.release();
            cur = 0;
            showPlayDialog.dismiss();
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     * The timeout timer and the ticks are stopped first.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        timer.cancel();
        backTimingHandler.removeMessages(1);
        mMediaPlayer.release();
        cur = 0;
        ToastUtil.showToast(mContext, "加载失败");
        showPlayDialog.dismiss();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Prepared in time: cancels the load timeout, makes the dialog non-cancelable, shows the
        // fire button, and starts the tick loop and the play report through toPlayNet.
        mMediaPlayer.start();
        mHeadView.setEnabled(true);
        showPlayDialog.setCancelable(false);
        timer.cancel();
        stopLoadingAnimation();
        mFire.setVisibility(View.VISIBLE);
        toPlayNet(mHeadView, mCallBeanList.get(dynaPos).getOrderId());
    }

    /**
     * 上传mp3文件到七牛
     */
    private void uploadMp3ToQi(final CallBean c) {
        // Runs only when the bean has a local mp3 path.
        if (!TextUtils.isEmpty(c.getMp3Url())) {
            UploadMp3Helper.uploadmp3(UserManager.getInstance().getCDN().getToken(), IO.UNDEFINED_KEY,
                    new File(c.getMp3Url()), new PutExtra(), new JSONObjectRet() {
                @Override
                public void onProcess(long current, long total) {
                    super.onProcess(current, total);
                }

                @Override
                public void onSuccess(JSONObject response) {
                    // The key under which storage saved the file is read back from the response
                    // and becomes the bean's qiNiuUrl.
                    final String mMp3Url = response.optString("key");
                    c.setQiNiuUrl(mMp3Url);
                    // The matching entry in ChatOtherActivity.tempCallList is found by local mp3
                    // path and given the same key. uploadToOurServer later finds and removes it by
                    // that key.
                    if (ChatOtherActivity.tempCallList.size() > 0) {
                        for (int i = 0; i < ChatOtherActivity.tempCallList.size(); i++) {
                            if (ChatOtherActivity.tempCallList.get(i).getMp3Url().equals(c.getMp3Url())) {
                                ChatOtherActivity.tempCallList.get(i).setQiNiuUrl(mMp3Url);
                                break;
                            }
                        }
                    }
                    uploadToOurServer(mMp3Url, c);
                }

                @Override
                public void onFailure(QiniuException ex) {
                    // Leaving mUploading here lets a later retry start a new upload for this bean.
                    mUploading.remove(c);
                    c.setUpFail(true);
                    c.setUpIng(false);
                    notifyDataSetChanged();
                }
            });
        }
    }

    private void uploadToOurServer(final String fromQi, final CallBean c) {
        AccountTask task = new AccountTask();
        // Publishes the stored key with the duration and recipient details. The returned server
        // bean is matched by url against qiNiuUrl, removed from tempCallList and put in place of
        // the local bean, so that row then binds as a server row.
        task.publishAudioToFriendInner(mContext, fromQi, c.getNativeTime(), c.getOtherPhoneNum(), c.getOtherId(), c.getOtherNoteName(), new AsyncTaskListener<CallBean>() {

            @Override
            public void onSuccess(CallBean responseBean) {
                if (responseBean != null) {
                    mUploading.remove(c);
                    if (ChatOtherActivity.tempCallList.size() > 0) {
                        for (int i = 0; i < ChatOtherActivity.tempCallList.size(); i++) {
                            if (!TextUtils.isEmpty(ChatOtherActivity.tempCallList.get(i).getQiNiuUrl())) {
                                if (ChatOtherActivity.tempCallList.get(i).getQiNiuUrl().equals(responseBean.getUrl())) {
                                    ChatOtherActivity.tempCallList.remove(i);
                                    break;
                                }
                            }
                        }
                    }

                    for (int i = 0; i < mCallBeanList.size(); i++) {
                        if (!TextUtils.isEmpty(mCallBeanList.get(i).getQiNiuUrl())) {
                            if (mCallBeanList.get(i).getQiNiuUrl().equals(responseBean.getUrl())) {
                                mCallBeanList.set(i, responseBean);
                                break;
                            }
                        }
                    }

                    // Rebinds, notifies other screens through EventBus, and deletes the local mp3
                    // once the server copy is in place.
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new event_callbean(responseBean));//通知更新窗口
                    new File(c.getMp3Url()).delete();
                    // The invite prompt appears only when the server bean asks for it.
                    if (responseBean.isShowPublish()) {
                        //成功后提示分享
                        new CustomDialog(mContext).setTitle(mContext.getString(R.string.invite_tip)).setMessage(mContext.getString(R.string.invite_messsage))
                                .setPositiveButton(R.string.invite_now, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ChatOtherActivity activity = new ChatOtherActivity();
                                        activity.showShareMoment();
                                    }
                                }).setPositiveButtonColor(mContext.getResources().getColor(R.color.text_blue)).setNegativeButton(R.string.invite_later, null).setNegativeButtonColor(mContext.getResources().getColor(R.color.black)).show();
                    }
                }
            }

            @Override
            public void onFailure(FailureBean b) {
                super.onFailure(b);
                // Same failure handling as the storage step, so the row shows the retry icon.
                mUploading.remove(c);
                c.setUpFail(true);
                c.setUpIng(false);
                notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Row view cache. Its constructor binds the annotated fields from the row view; the fields are
     * package-private, which ButterKnife needs in order to assign them.
     */
    public static class ViewHolder {

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.tv_from_time)
        TextView mFromTime;
        @Bind(R.id.rl_audio_part)
        RelativeLayout mAudioPart;
        @Bind(R.id.rl_other_me)
        RelativeLayout mOtherMe;
        @Bind(R.id.tv_voice_time)
        TextView mAudioTime;
        @Bind(R.id.tv_voice_from_name)
        TextView mAudioFromName;
        @Bind(R.id.rl_image_info)
        RelativeLayout mAudioPlay;
        @Bind(R.id.iv_voice_head)
        CircleImageView mAudioImg;
        @Bind(R.id.iv_voice_head_blue)
        CircleImageBlueView mAudioImgeBlue;
        @Bind(R.id.iv_voice_tip)
        ImageView mVoiceTip;
        @Bind(R.id.rl_call_part)
        RelativeLayout mCallPart;
        @Bind(R.id.iv_call_logo)
        ImageView mCallLogo;
        @Bind(R.id.tv_call_time)
        TextView mCallTime;
        @Bind(R.id.tv_tip)
        TextView mCallTip;
        @Bind(R.id.tv_times)
        TextView mCallCreatTime;
        @Bind(R.id.view_bottom)
        View mBottomView;
        @Bind(R.id.iv_start_logo)
        ImageView mStartLogo;
        @Bind(R.id.iv_fire)
        ImageView mFire;
        @Bind(R.id.iv_up_status)
        ImageView mUpStatus;
        @Bind(R.id.view_line)
        View mViewLine;
    }
}
