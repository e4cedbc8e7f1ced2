/*
 * Plays an audio tape meant to be heard once, with its publisher in a list header and bubble
 * comments below. The tape comes as an intent extra, with initView run 400 ms later, or is fetched
 * by id through ListenTapePresenter, whose getAudioInfoSucc calls initView; the player and header
 * views exist only after that. Playback passes from onPrepared, which enables the start button,
 * through toPlayPost, which reports the play to the server, to toPlay, which starts the player and
 * backTimingHandler's countdown. BubblingAdapter shares mList, which handler's ticker walks by
 * mContentNum every 2 s while runnable replays the bubble every 10 s.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioComment;
import com.lorriza.docchat.zs.bean.AudioCommentL;
import com.lorriza.docchat.zs.bean.AudioEnding;
import com.lorriza.docchat.zs.bean.AudioRef;
import com.lorriza.docchat.zs.bean.AudioTape;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.NextAudio;
import com.lorriza.docchat.zs.bean.eventmsg.finish_event;
import com.lorriza.docchat.zs.bean.eventmsg.is_favorite;
import com.lorriza.docchat.zs.bean.eventmsg.new_title_event;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UmengHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.account.MessageActivity;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.feedback.FeedBackActivity;
import com.lorriza.docchat.zs.ui.tape.presenter.ListenTapePresenter;
import com.lorriza.docchat.zs.utils.PhotoUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.utils.Tools;
import com.lorriza.docchat.zs.view.AutoVerticalScrollTextView;
import com.lorriza.docchat.zs.view.CustomDialog;
import com.lorriza.docchat.zs.view.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is itself the listener for its player, for bursts in the bubble adapter, for the
 * list's load-more and scroll callbacks and for swipe touches, so all of those callbacks read and
 * write the fields below directly on the main thread.
 */
public class ListenTapeActivity extends BaseTopActivity implements
        ListenTapePresenter.ListenTapeView, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, BubblingAdapter.BurstAnimation, LoadListView.ILoadMoreDateListener, LoadListView.IScrollHidenListener, View.OnTouchListener {
    /**
     * Created in initView and released in onDestroy; it is null before initView has run, which is
     * why onDestroy and isPlayingToRecord check it before use.
     */
    private MediaPlayer mediaPlayer;
    private ImageView mStartStop;
    private ImageView mListenHead;
    private ImageView mPeopleHead;
    private TextView mListenTitle;
    private TextView mPeopleName;
    private TextView mListenTime;
    private LinearLayout mPeopleItem;
    private RelativeLayout mPublishPer;
    private ImageView mNext;
    /**
     * Holds the burst frames started by toBurstAnimation; it is reloaded from the burst image on
     * every burst.
     */
    private AnimationDrawable animationDrawable;
    private TextView mCollect;
    private TextView mToTalk;
    private FrameLayout mFragment;
    private RelativeLayout mHeader;
    private TextView mToBubble;
    /**
     * Set by toPlay; the continue choice after a cover tap restarts this same animation. The cover
     * is enabled only in toPlay, so the animation is always loaded before a cover tap can reach
     * it.
     */
    Animation operatingAnim;
    private ImageView mLittleB;
    private RelativeLayout mRlBubbleAni;
    private TextView mBubbleNum;
    @Bind(R.id.tv_listen_bar)
    TextView mListenBar;
    /**
     * This is the index in mList of the comment shown by the ticker. Message 199 advances it and
     * sets it to 0 when it falls outside mList. Each burst decrements it.
     */
    int mContentNum;
    private AutoVerticalScrollTextView mTvSroll;
    private AnimationDrawable fireAnim;
    private ImageView mIvFire;

    /**
     * Extra key under which backNextAudio puts mNextAudio in the result intent for the caller.
     */
    public static String NEXT_AUDIO = "next_audio";
    private String mAudioId;
    /**
     * Tape length as getTime() times 1000; backTimingHandler counts it down one second per tick,
     * so for getTime() 65 it starts from 65000.
     */
    private int mAudioTime;
    private DisplayImageOptions mDisplayImageOptions;
    private DisplayImageOptions mListenBackImageOptions;
    private DisplayImageOptions mBackImageOptions;
    /**
     * Blurred copy of the default background, made once in onCreate and shown until, or instead
     * of, a blurred cover; onDestroy recycles it.
     */
    private Bitmap normolBitmap = null;
    private Bitmap blurBitmap = null;
    /**
     * Flipped by toPlay and toStop; it is true only between a start in toPlay and the next pause
     * in toStop.
     */
    private boolean isPlayIng;
    private ListenTapePresenter presenter;
    private Dialog shareMomentDialog;
    private NextAudio mNextAudio;
    private AudioTape mAudioTape;
    private LoadingHelper mLoadingHelper;
    /**
     * True when started from the publish flow; then onCreate posts finish_event and initView opens
     * the share sheet.
     */
    private boolean fromPublish;
    /**
     * Starts the screen with only a tape id, so onCreate fetches the tape through the presenter
     * before anything is shown; the next button and the left swipe use this form.
     */
    public static Intent getStartIntent(Context context, String audioId) {
        Intent intent = new Intent(context, ListenTapeActivity.class);
        intent.putExtra("audioId", audioId);
        return intent;
    }

    /**
     * Starts the screen with a tape already loaded, so no fetch is made and initView runs after
     * the 400 ms delay in onCreate.
     */
    public static Intent getStartIntent(Context context, AudioTape audioTape) {
        Intent intent = new Intent(context, ListenTapeActivity.class);
        intent.putExtra("audio_tape", audioTape);
        return intent;
    }

    public static Intent getStartIntent(Context context, AudioTape audioTape, boolean fromPublish) {
        Intent intent = new Intent(context, ListenTapeActivity.class);
        intent.putExtra("audio_tape", audioTape);
        intent.putExtra("from_publish", fromPublish);
        return intent;
    }

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    /**
     * Replaced in onCreate or getAudioInfoSucc by the tape's own comment list, when there is one,
     * before initView hands it to BubblingAdapter, so the adapter and this activity share one
     * list; each add or remove here is followed by notifyDataSetChanged.
     */
    private List<AudioCommentL> mList = new ArrayList<>();
    private BubblingAdapter mBubbleAdapter;
    @Bind(R.id.iv_burst)
    ImageView mImageViewBurst;
    /**
     * One-stream pool for the burst sound; spMap keeps the sound id that load returned under key
     * 1, which burstMp3 plays.
     */
    private SoundPool sp;
    private HashMap<Integer, Integer> spMap;
    @Bind(R.id.et_input_bubble)
    EditText mInputBubble;
    @Bind(R.id.tv_publish_bubble)
    TextView mTvBubble;
    @Bind(R.id.rl_listen_all)
    View mContentView;
    @Bind(R.id.rl_input_bubble)
    LinearLayout mLlInput;
    @Bind(R.id.list_bubble)
    LoadListView mListView;
    /**
     * Seconds of playback counted by message 1 of backTimingHandler; the time shown is mAudioTime
     * minus cur seconds.
     */
    int cur;
    private int endy = 0;
    /**
     * True for 500 ms after the bubble button is tapped; during that time scrollY and scrollEnd
     * leave the input row alone, so the scroll caused by the keyboard opening does not hide it
     * again.
     */
    private boolean isClicking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_tape_new_activity);
        setMode(MODE_NONE);
        presenter = new ListenTapePresenter(this);
        initLoadingHelper();
        mAudioTape = (AudioTape) getIntent().getSerializableExtra("audio_tape");
        fromPublish = getIntent().getBooleanExtra("from_publish", false);
        // Posts finish_event on the default EventBus when arriving from publishing, for any screen
        // subscribed to it.
        if (fromPublish)
            EventBus.getDefault().post(new finish_event());
        if (mAudioTape != null) {
            mNextAudio = mAudioTape.getNextAudio();
            mAudioId = mAudioTape.getAudioId();
            mAudioTime = mAudioTape.getTime() * 1000;
            // Without a comment object mList stays the empty list created with the field.
            if (mAudioTape.getAudioComment() != null)
                mList = mAudioTape.getAudioComment().getAudioCommentList();
            // initView runs 400 ms later on the main thread. Until then mediaPlayer and every
            // header view are null, so nothing reached before that may touch them. onDestroy
            // null-checks mediaPlayer for this reason, and removes this step if it is still due.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initView();
                }
            }, 400);
        } else {
            // With only an id the tape is fetched and initView waits for getAudioInfoSucc; an
            // empty id sends no request, so initView never runs and the player and header views
            // stay null.
            mAudioId = getIntent().getStringExtra("audioId");
            if (!TextUtils.isEmpty(mAudioId))
                presenter.getAudioInfo(mAudioId);
        }
        // Blurred once here, so initView and a failed cover load can show it without blurring
        // again.
        normolBitmap = PhotoUtils.blurBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sound_back), this);
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<>();
        // SoundPool loads asynchronously, so a burst played before loading has finished makes no
        // sound.
        spMap.put(1, sp.load(this, R.raw.burst, 1));
    }

    /**
     * Builds the player and the list header from mAudioTape, which must be set; it is called from
     * the delayed runnable in onCreate or from getAudioInfoSucc.
     */
    private void initView() {
        mLoadingHelper.showContentView();
        // Listeners go on before prepareAsync so onPrepared can enable the start button; with an
        // empty url nothing is prepared and the start button stays disabled.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        try {
            if (!TextUtils.isEmpty(mAudioTape.getUrl())) {
                mediaPlayer.setDataSource("https://media.example/" + mAudioTape.getUrl());
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final View headView = View.inflate(this, R.layout.listen_tape_header, null);
        mListenTime = (TextView) headView.findViewById(R.id.tv_listen_time);
        mListenTitle = (TextView) headView.findViewById(R.id.tv_listen_title);
        mPeopleName = (TextView) headView.findViewById(R.id.tv_people_name);
        mPeopleItem = (LinearLayout) headView.findViewById(R.id.rl_listen_people);
        mPeopleHead = (ImageView) headView.findViewById(R.id.iv_people_head);
        mCollect = (TextView) headView.findViewById(R.id.tv_to_collect);
        mToTalk = (TextView) headView.findViewById(R.id.tv_to_talk);
        mPublishPer = (RelativeLayout) headView.findViewById(R.id.rl_publish_people);
        mNext = (ImageView) headView.findViewById(R.id.iv_next_audio);
        mStartStop = (ImageView) headView.findViewById(R.id.iv_start_stop);
        mListenHead = (ImageView) headView.findViewById(R.id.iv_listen_head);
        mFragment = (FrameLayout) headView.findViewById(R.id.fr_listen_back);
        mIvFire = (ImageView) headView.findViewById(R.id.iv_fire);
        mBubbleNum = (TextView) headView.findViewById(R.id.tv_bubble_num);
        mHeader = (RelativeLayout) headView.findViewById(R.id.rl_header);
        mToBubble = (TextView) headView.findViewById(R.id.tv_to_bubble);
        mLittleB = (ImageView) headView.findViewById(R.id.iv_little_b);
        mRlBubbleAni = (RelativeLayout) headView.findViewById(R.id.rl_bubbble_ani);
        mTvSroll = (AutoVerticalScrollTextView) headView.findViewById(R.id.tv_scroll);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        mListView.addHeaderView(headView);
        ViewTreeObserver viewTreeObserver = headView.getViewTreeObserver();
        // The listener stays registered, so headerH follows every layout of the header; before the
        // first layout it is 0, and any y above minus 18dp then counts as past the header.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerH = headView.getHeight();
            }
        });
        setOnClickListener();
        mListView.setOnILoadMoreDateListener(this);
        mListView.setScrollHidenListener(this);
        // The publisher row needs both an id and a user object; otherwise it is INVISIBLE, which
        // keeps its space in the header.
        if (!TextUtils.isEmpty(mAudioTape.getShowUserId()) && mAudioTape.getUserRef() != null) {
            mPeopleItem.setVisibility(View.VISIBLE);
            String ta;
            // Pronoun for the talk button: 'Ta' when the sex is empty, '他' for '男' and '她' for any
            // other value.
            if (TextUtils.isEmpty(mAudioTape.getUserRef().getSex()))
                ta = "Ta";
            else
                ta = "男".equals(mAudioTape.getUserRef().getSex()) ? "他" : "她";
            mToTalk.setText("跟" + ta + "聊聊");
            // A favourite publisher hides the collect button and gets the small talk background
            // with the wider 120dp width from changeWidth(true).
            if (mAudioTape.isFavorite()) {
                mCollect.setVisibility(View.GONE);
                mToTalk.setBackgroundResource(R.drawable.buttonlittle);
            } else
                mCollect.setVisibility(View.VISIBLE);
            changeWidth(mAudioTape.isFavorite());
            mPeopleName.setText(mAudioTape.getUserRef().getName());
            // The placeholder avatar follows the sex: the plain avatar when empty, the woman's for
            // '女' and the man's for any other value.
            mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(
                    StringUtil.isNullOrEmpty(mAudioTape.getUserRef().getSex()) ? R.drawable.avatar
                            : "女".equals(mAudioTape.getUserRef().getSex()) ? R.drawable.doctor_avatar_woman
                            : R.drawable.doctor_avatar_man);
            ImageLoader.getInstance().displayImage(ImageLoaderHelper.addCDN(this, mAudioTape.getUserRef().getAvatar()), mPeopleHead, mDisplayImageOptions);
        } else
            mPeopleItem.setVisibility(View.INVISIBLE);
        mListenTitle.setText(mAudioTape.getTitle());
        // The bar shows the tape count only while the tape is usable.
        mListenBar.setText(mAudioTape.getUsable() ? "全民幻听(" + mAudioTape.getAudioNum() + ")" : "幻听");
        // An already heard tape opens straight in the burned view, with no cover or play button
        // and the static fire frames, and the label tells a usable tape from an expired one.
        if (mAudioTape.getIsListend()) {
            mListenTime.setText(mAudioTape.getUsable() ? "听后即焚" : "已过期");
            mFragment.setBackgroundDrawable(null);
            mListenHead.setVisibility(View.GONE);
            mStartStop.setVisibility(View.GONE);
            mIvFire.setVisibility(View.VISIBLE);
            mIvFire.setBackgroundDrawable(getResources().getDrawable(R.drawable.twelve_frame));
        } else {
            // Otherwise the label shows the full length, such as 65000 ms, and the cover is loaded
            // as a round image over its default.
            mListenTime.setText(TimeUtils.convertMilliSecondToMinute2(mAudioTime));
            mListenBackImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.listen_normal_back_big);
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, mAudioTape.getImg()), mListenHead, mListenBackImageOptions);
        }
        mBubbleAdapter = new BubblingAdapter(this, mList);
        mListView.setAdapter(mBubbleAdapter);
        mBubbleAdapter.setmBurstAnimation(this);
        // The count label is left empty when there is no comment object or the count is 0, which
        // toPublishBubble reads as 0.
        if (mAudioTape.getAudioComment() != null && mAudioTape.getAudioComment().getAudioCommentCount() > 0) {
            AudioComment ac = mAudioTape.getAudioComment();
            mBubbleNum.setText(ac.getAudioCommentCount() + "");
        } else
            mBubbleNum.setText("");
        mBackImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.sound_back);
        // The default blur shows at once; a loaded cover is blurred into blurBitmap and replaces
        // it, while a failed load keeps the default.
        mIvBack.setImageBitmap(normolBitmap);
        if (!TextUtils.isEmpty(mAudioTape.getImg())) {
            ImageLoader.getInstance().loadImage(ImageLoaderHelper.addCDN(this, mAudioTape.getImg()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mIvBack.setImageBitmap(normolBitmap);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    blurBitmap = PhotoUtils.blurBitmap(loadedImage, ListenTapeActivity.this);
                    mIvBack.setImageBitmap(blurBitmap);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        if (fromPublish) {
            showShareDialog();
        }
        // The bubble animation and its 10 s replay start only when the tape already has comments;
        // toPublishBubble starts them when the first new comment arrives.
        if (mAudioTape.getAudioComment() != null && mAudioTape.getAudioComment().getAudioCommentCount() > 0) {
            mListView.setStart(true);
            mLittleB.setVisibility(View.VISIBLE);
            bubbleAnimation();
            handler.postDelayed(runnable, 10000);
        } else
            mListView.setStart(false);
        // This runs after prepareAsync but before onPrepared, which the player delivers later
        // through this thread's looper, so the start button is disabled only until the tape is
        // ready; the cover stays disabled until toPlay.
        mStartStop.setEnabled(false);
        mListenHead.setEnabled(false);
    }

    /**
     * Pages by the createdAt of the last comment shown; with no comments no request is sent.
     */
    @Override
    public void onLoad() {
        if (mList.size() != 0)
            LoadDataFromNet(mList.get(mList.size() - 1).getCreatedAt());
    }

    /**
     * Closes the keyboard when the input row is shown; the row hides only if its text is empty, so
     * a typed draft stays visible.
     */
    @Override
    public void onHidden() {
        if (mLlInput.getVisibility() == View.VISIBLE) {
            Tools.closeSoftKey(this);
            if (TextUtils.isEmpty(mInputBubble.getText().toString()))
                mLlInput.setVisibility(View.GONE);
        }
    }

    /**
     * Header height in pixels, updated on each layout of the header; scrollY and scrollEnd compare
     * the scroll offset with it.
     */
    private int headerH = 0;

    /**
     * While the header is the first visible row, the input row shows once y passes the header
     * height minus 18dp and below that hides if empty; once the header has scrolled off it always
     * shows. With headerH 900 and 18dp at 54 px, y 850 shows it and y 800 hides an empty one.
     */
    @Override
    public void scrollY(int firstVisibleItem, int y) {
        Log.d("scrollY", y + "");
        mToBubble.getLocationOnScreen(location);
        int i = location[0];
        int curry = location[1];
        Log.d("1234", curry + "");
        if (!isClicking) {
            Log.d("public", firstVisibleItem + "");
            if (firstVisibleItem == 0) {
                Log.d("firstVisibleItem", "1");

                if (y > (headerH - getResources().getDimensionPixelSize(R.dimen.margin_18dp))) {
                    Log.d("firstVisibleItem", "2");
                    if (mLlInput.getVisibility() == View.GONE) {
                        Log.d("firstVisibleItem", "3");
                        mLlInput.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.d("firstVisibleItem", "4");
                    if (TextUtils.isEmpty(mInputBubble.getText().toString()))
                        mLlInput.setVisibility(View.GONE);
                    Tools.closeSoftKey(this);
                }
            } else {
                Tools.closeSoftKey(this);
                mLlInput.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void scrollEnd(int firstVisibleItem, int y) {
        if (!isClicking) {
            Log.d("public", firstVisibleItem + "");
            if (firstVisibleItem == 0) {
                Log.d("firstVisibleItem", "1");

                if (y > (headerH - getResources().getDimensionPixelSize(R.dimen.margin_18dp))) {
                    Log.d("firstVisibleItem", "2");
                    if (mLlInput.getVisibility() == View.GONE) {
                        Log.d("firstVisibleItem", "3");
                        mLlInput.setVisibility(View.VISIBLE);

                    }
                } else {
                    Log.d("firstVisibleItem", "4");
                    if (TextUtils.isEmpty(mInputBubble.getText().toString())) {
                        mLlInput.setVisibility(View.GONE);

                    }

                    Tools.closeSoftKey(this);
                }
            } else {
                Tools.closeSoftKey(this);
                mLlInput.setVisibility(View.VISIBLE);

            }
        }
    }

    @OnClick({R.id.record_top_left, R.id.record_top_right, R.id.record_top_share, R.id.tv_publish_bubble})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_top_left:
                backNextAudio();
                break;
            case R.id.record_top_share:
                // Without a tape the share fails with a toast; otherwise the presenter gets the
                // tape's share link, title, cover, length, url and id.
                if (mAudioTape == null) {
                    showToast("分享失败");
                } else
                    presenter.showShareMoment(mAudioTape.getShareUrl().getWxUrl(), mAudioTape.getTitle(),
                            mAudioTape.getImg(), mAudioTape.getTime(), mAudioTape.getUrl(), mAudioTape.getAudioId());
                break;
            case R.id.record_top_right:
                // Logs the event, then either opens the recorder or, while playing, asks before
                // burning the tape.
                UmengHelper.onEvent(this, "e_005");
                isPlayingToRecord();
                break;
            case R.id.tv_publish_bubble:
                toPublishBubble();
                break;
        }
    }

    /**
     * Posts the trimmed input as a comment on this tape; blank text only shows a toast and sends
     * nothing.
     */
    private void toPublishBubble() {
        String str = mInputBubble.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            ToastUtil.showToast(this, "请输入内容");
            return;
        } else {
            new AccountTask().publishAudioComment(this, mAudioId, str, new AsyncTaskListener<AudioCommentL>() {
                // One progress dialog per request, shown in onStart and dismissed in onFinish.
                final ProgressDialog progressDialog = new ProgressDialog(ListenTapeActivity.this);

                @Override
                public void onStart() {
                    super.onStart();
                    progressDialog.setMessage("努力发布中");
                    progressDialog.show();
                    progressDialog.setCanceledOnTouchOutside(false);
                }

                @Override
                public void onSuccess(AudioCommentL bean) {
                    // The new comment goes to the top of the shared list, so the adapter shows it
                    // first.
                    mList.add(0, bean);
                    mBubbleAdapter.notifyDataSetChanged();
                    // Adds one to the count label, reading an empty label as 0: '' becomes '1' and
                    // '5' becomes '6'.
                    mBubbleNum.setText((Integer.parseInt(!TextUtils.isEmpty(mBubbleNum.getText().toString()) ? mBubbleNum.getText().toString() : "0") + 1) + "");
                    Tools.closeSoftKey(ListenTapeActivity.this);
                    mInputBubble.setText("");
                    mLlInput.setVisibility(View.GONE);
                    // A size of 1 means the list was empty, so the bubble and its 10 s replay,
                    // stopped by the last burst or never started, begin again.
                    if (mList.size() == 1) {
                        bubbleAnimation();
                        handler.postDelayed(runnable, 10000);
                    }
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                    ToastUtil.showToast(ListenTapeActivity.this, bean.getMsg());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * While playing, opening the recorder burns the tape after confirmation. When paused, not
     * started or not built yet (no tape info), the recorder opens and the tape is untouched.
     */
    private void isPlayingToRecord() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            new CustomDialog(this).setMessage("选择录音后，声音将被焚毁").
                    setCanceledOnTouchOutside(false).setPositiveButton("录音", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(ListenTapeActivity.this, RecordTapeActivity.class));
                    endAndPlaying();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            startActivity(new Intent(ListenTapeActivity.this, RecordTapeActivity.class));
        }
    }

    /**
     * Burns a tape that the loaded data marks as not yet heard: stops the player, swaps the cover
     * and play button for the fire view and plays its frames.
     */
    private void endAndDestroy() {
        if (!mAudioTape.getIsListend()) {
            mediaPlayer.stop();
            mListenTime.setText("听后即焚");
            mListenHead.clearAnimation();
            mListenHead.setVisibility(View.GONE);
            mStartStop.setVisibility(View.GONE);
            mIvFire.setVisibility(View.VISIBLE);
            mFragment.setBackgroundDrawable(null);
            // The fire view's background from the layout must be an AnimationDrawable, or this
            // cast throws ClassCastException.
            fireAnim = (AnimationDrawable) mIvFire.getBackground();
            fireAnim.start();
            // Message 2 clears the cover area 800 ms later and may show the swipe tip, and
            // removing message 1 ends the countdown tick.
            backTimingHandler.sendEmptyMessageDelayed(2, 800);
            backTimingHandler.removeMessages(1);
        }
    }

    /**
     * Burns the tape when leaving for the recorder: the same teardown as endAndDestroy without its
     * heard check, with the fire frames set but not started and no message 2. It is reached only
     * after isPlaying was true, so the player exists.
     */
    private void endAndPlaying() {
        mediaPlayer.stop();
        mListenTime.setText("听后即焚");
        mFragment.setBackgroundDrawable(null);
        mStartStop.setVisibility(View.GONE);
        mListenHead.clearAnimation();
        mListenHead.setVisibility(View.GONE);
        mIvFire.setVisibility(View.VISIBLE);
        mIvFire.setBackgroundDrawable(getResources().getDrawable(R.drawable.twelve_frame));
        backTimingHandler.removeMessages(1);
    }

    /**
     * Pauses only a playing tape and shows the play button again; flipping isPlayIng back to false
     * lets the next toPlay start it.
     */
    private void toStop() {
        if (isPlayIng) {
            mediaPlayer.pause();
            mListenHead.clearAnimation();
            mStartStop.setVisibility(View.VISIBLE);
            isPlayIng = !isPlayIng;
        }
    }

    /**
     * Reports the play to the server first and starts playback only in that request's onSuccess;
     * on failure the server's message is toasted and nothing plays.
     */
    private void toPlayPost() {
        if (Tools.getVolumeLow(this)) {
            // At low volume a warning shows until either of its buttons sets the static
            // onlyOnceVolume; from then on, until the process ends, low volume no longer asks.
            if (MyApplication.onlyOnceVolume) {
                new AccountTask().playAudio(ListenTapeActivity.this, UserManager.getInstance().getCurrentUser().getId(), mAudioId, new AsyncTaskListener<AudioEnding>() {
                    @Override
                    public void onSuccess(AudioEnding bean) {
                        toPlay();
                        // The response supplies the advert text shown after burning and the flag
                        // that makes the next-tape action suggest recording.
                        isToShowAdver = bean.getShowShareContent();
                        SharedPreferencesManager.getInstance().setListenAudioTimes(bean.getShowPublish());
                    }
                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        ToastUtil.showToast(ListenTapeActivity.this, bean.getMsg());
                    }
                });
            } else {
                new CustomDialog(this).setMessage(getString(R.string.volume_tip))
                        .setPositiveButton(R.string.my_wallet_recharge_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyApplication.onlyOnceVolume = true;
                            }
                        }).setPositiveButtonColor(getResources().getColor(R.color.text_blue))
                        .setNegativeButton(R.string.go_to_play, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyApplication.onlyOnceVolume = true;
                                new AccountTask().playAudio(ListenTapeActivity.this, UserManager.getInstance().getCurrentUser().getId(), mAudioId, new AsyncTaskListener<AudioEnding>() {
                                    @Override
                                    public void onSuccess(AudioEnding bean) {
                                        toPlay();
                                        isToShowAdver = bean.getShowShareContent();
                                        SharedPreferencesManager.getInstance().setListenAudioTimes(bean.getShowPublish());
                                    }

                                    @Override
                                    public void onFailure(FailureBean bean) {
                                        super.onFailure(bean);
                                        ToastUtil.showToast(ListenTapeActivity.this, bean.getMsg());
                                    }
                                });
                            }
                        }).setNegativeButtonColor(getResources().getColor(R.color.black)).show();
            }
        } else
            new AccountTask().playAudio(ListenTapeActivity.this, UserManager.getInstance().getCurrentUser().getId(), mAudioId, new AsyncTaskListener<AudioEnding>() {
                @Override
                    public void onSuccess(AudioEnding bean) {
                        toPlay();
                        isToShowAdver = bean.getShowShareContent();
                        SharedPreferencesManager.getInstance().setListenAudioTimes(bean.getShowPublish());
                    }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                    ToastUtil.showToast(ListenTapeActivity.this, bean.getMsg());
                }
            });
    }

    /**
     * Enables the cover so it can pause or burn, then starts the player, the countdown and the
     * rotation only when the flip makes isPlayIng true.
     */
    private void toPlay() {
        mListenHead.setEnabled(true);
        isPlayIng = !isPlayIng;
        if (isPlayIng) {
            mediaPlayer.start();
            // A zero delay sends the first tick at once; message 1 then reschedules itself every
            // second.
            backTimingHandler.sendEmptyMessageDelayed(1, 0);
            operatingAnim = AnimationUtils.loadAnimation(this, R.anim.audio_play);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            mListenHead.startAnimation(operatingAnim);
            mStartStop.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(value = R.id.et_input_bubble, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void getContentNumListener(CharSequence character) {
        if (!TextUtils.isEmpty(character.toString().trim())) {
            mTvBubble.setEnabled(true);
        } else
            mTvBubble.setEnabled(false);
    }

    /**
     * Wires the header views found in initView, so it must run after they are assigned.
     */
    private void setOnClickListener() {
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteDoctorTask();
            }
        });

        mToTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ChatOtherActivity.getStartIntent(ListenTapeActivity.this, mAudioTape.getShowUserId()));
            }
        });

        mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header closes the keyboard and hides an empty input row, as onHidden
                // does.
                if (mLlInput.getVisibility() == View.VISIBLE) {
                    Tools.closeSoftKey(ListenTapeActivity.this);
                    if (TextUtils.isEmpty(mInputBubble.getText().toString()))
                        mLlInput.setVisibility(View.GONE);

                }
            }
        });

        mToBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClicking = true;
                // Opens the input row with focus and keyboard only if it is hidden; a row that is
                // already shown is left as it is.
                if (mLlInput.getVisibility() == View.GONE) {
                    mLlInput.setVisibility(View.VISIBLE);
                    mInputBubble.requestFocus();
                    Tools.openSoftKey(ListenTapeActivity.this);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicking = false;
                    }
                }, 500);
            }
        });

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a next tape, a set listen-times flag first offers recording; both choices
                // clear the flag, and only continuing opens the next tape and closes this screen.
                // Without a next tape the user is invited to record instead.
                if (mNextAudio != null && !TextUtils.isEmpty(mNextAudio.getAudioId())) {
                    boolean usable = SharedPreferencesManager.getInstance().getListenAudioTimes();
                    if (usable) {
                        new CustomDialog(ListenTapeActivity.this).setTitle(getResources().getString(R.string.to_record))
                                .setMessage(getResources().getString(R.string.listen_much_to_record)).setCanceledOnTouchOutside(false)
                                .setPositiveButton(getResources().getString(R.string.to_publish_all_people), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(ListenTapeActivity.this, RecordTapeActivity.class));
                                        SharedPreferencesManager.getInstance().setListenAudioTimes(false);
                                    }
                                }).setNegativeButton("继续听", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(getStartIntent(ListenTapeActivity.this, mNextAudio.getAudioId()));
                                SharedPreferencesManager.getInstance().setListenAudioTimes(false);
                                finish();
                            }
                        }).show();
                    } else {
                        startActivity(getStartIntent(ListenTapeActivity.this, mNextAudio.getAudioId()));
                        finish();
                    }
                } else
                    toListenOther();
            }
        });

        mPublishPer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mAudioTape.getShowUserId())) {
                    // Opens the publisher's profile under request 9090, which onActivityResult
                    // reads when it returns with code 90.
                    startActivityForResult(DoctorInfoActivity.getStartIntent(ListenTapeActivity.this, mAudioTape.getShowUserId()), 9090);
                }


            }
        });

        mStartStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored value means the one-time tip has not been shown; it is stored
                // before the dialog, so cancelling still counts as shown.
                boolean onlyTipListen = TextUtils.isEmpty(SharedPreferencesManager.getInstance().getOnlyTipListen()) ? true : false;
                if (onlyTipListen) {
                    SharedPreferencesManager.getInstance().setOnlyTipListen();
                    new CustomDialog(ListenTapeActivity.this).setMessage("幻听只能听一遍，听后即焚，不要错过哦！").setCanceledOnTouchOutside(false)
                            .setPositiveButton("立即播放", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    toPlayPost();
                                }
                            }).setNegativeButtonColor(getResources().getColor(R.color.blue)).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else
                    toPlayPost();
            }
        });

        mListenHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses first; the first time, a dialog offers to resume or burn, and later taps
                // burn at once and show the advert dialog.
                toStop();
                boolean onlyStopListen = TextUtils.isEmpty(SharedPreferencesManager.getInstance().getOnlyStopListen()) ? true : false;
                if (onlyStopListen) {
                    SharedPreferencesManager.getInstance().setOnlyStopListen();
                    new CustomDialog(ListenTapeActivity.this).setMessage("幻听播放中被点击，会自动结束并被焚毁哟！").setCanceledOnTouchOutside(false)
                            .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Resumes the same player and rotation directly, without
                                    // another server report.
                                    mStartStop.setVisibility(View.GONE);
                                    mListenHead.startAnimation(operatingAnim);
                                    mediaPlayer.start();
                                }
                            }).setNegativeButtonColor(getResources().getColor(R.color.blue)).setNegativeButton("结束并焚毁", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // This burn path shows no advert dialog, unlike later cover taps and
                            // completion.
                            endAndDestroy();
                        }
                    }).show();
                }
                else {
                    endAndDestroy();
                    toShowAdver();
                }
            }
        });
        // Touches on the list and on the header go to onTouch for the left-swipe check.
        mListView.setOnTouchListener(this);
        mHeader.setOnTouchListener(this);
    }

    /**
     * Shown when there is no next tape; recording opens the recorder without closing this screen.
     */
    private void toListenOther() {
        new CustomDialog(this).setMessage("幻听暂无更新，快来录一段吧").setCanceledOnTouchOutside(false)
                .setPositiveButton("录一段", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(ListenTapeActivity.this, RecordTapeActivity.class));
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Grows the small bubble from nothing over 1500 ms and then swaps it for the full bubble view;
     * the ticker restarts when the growth ends.
     */
    private void bubbleAnimation() {
        setMargins(mLittleB, 0, 0, 0, 0);
        ViewGroup.LayoutParams layoutParams = mLittleB.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.width = 0;
        mLittleB.setLayoutParams(layoutParams);
        mLittleB.setVisibility(View.VISIBLE);
        mRlBubbleAni.setVisibility(View.INVISIBLE);
        // The zero size and margins set above apply only after the next layout, so the animation
        // starts from that layout; the listener removes itself, so one call gives one animation.
        mLittleB.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists from API 16; older versions only
                        // have removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= 16)
                            mLittleB.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        else
                            mLittleB.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        final int Totallength = getResources().getDimensionPixelOffset(R.dimen.animation_bubble);
                        // Animates an int from 0 to the animation_bubble dimension in pixels.
                        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0,
                                Totallength);
                        valueAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // A bubble that ends after the screen is left starts no ticker.
                                if (isFinishing())
                                    return;
                                // This shows the current ticker comment 100 ms after the bubble
                                // settles, but only if it is still in the list (a burst may have
                                // removed it) and has a publisher name.
                                mTvSroll.postDelayed(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             if (mContentNum >= 0 && mContentNum < mList.size() && mList.get(mContentNum).getUserRef() != null && !TextUtils.isEmpty(mList.get(mContentNum).getUserRef().getName())) {
                                                                 mTvSroll.setText(StringUtil.creatStarName(mList.get(mContentNum).getUserRef().getName()) + ":" + mList.get(mContentNum).getContent());
                                                             }
                                                         }
                                                     }
                                        , 100);
                                // Removing pending 199 messages before sending one keeps a single
                                // ticker loop running even though every replay ends here.
                                handler.removeMessages(199);
                                handler.sendEmptyMessage(199);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        valueAnimator
                                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(
                                            ValueAnimator animation) {
                                        int v = (int) animation.getAnimatedValue();
                                        ViewGroup.LayoutParams layoutParams = mLittleB
                                                .getLayoutParams();
                                        // Each frame makes the bubble 2v square, lifted by v from
                                        // the bottom, until 2v reaches Totallength minus 15. With
                                        // Totallength 200, v 92 gives a 184 px bubble raised 92
                                        // px, and from v 93 (186 against 185) the full bubble
                                        // shows instead.
                                        if (v * 2 < Totallength - 15) {
                                            layoutParams.height = v * 2;
                                            layoutParams.width = v * 2;
                                            mLittleB.setLayoutParams(layoutParams);
                                            setMargins(mLittleB, 0, 0, 0, v);
                                        } else {
                                            mLittleB.setVisibility(View.INVISIBLE);
                                            mRlBubbleAni.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                        valueAnimator.setDuration(1500).start();
                    }
                });
    }

    /**
     * Sets all four margins only when the view's parameters support margins; otherwise the view is
     * left unchanged.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v
                    .getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Gives the talk button 120dp when the publisher is a favourite and 80dp otherwise, with
     * wrap-content height.
     */
    private void changeWidth(boolean isFa) {
        ViewGroup.LayoutParams lp = mToTalk.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (isFa)
            lp.width = getResources().getDimensionPixelOffset(R.dimen.width_120dp);
        else
            lp.width = getResources().getDimensionPixelOffset(R.dimen.width_80dp);
        mToTalk.setLayoutParams(lp);
    }

    /**
     * Text from the play report's response; when it is empty or null toShowAdver shows nothing.
     */
    private String isToShowAdver;

    /**
     * Shows a full-width sheet at the bottom with friend and timeline sharing for a tape just
     * published.
     */
    private void showShareDialog() {
        shareMomentDialog = new Dialog(this, R.style.loading_dialog);
        View addView = LayoutInflater.from(this).inflate(R.layout.share_success_moment_dialog_layout, null);
        shareMomentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareMomentDialog.setContentView(addView);
        shareMomentDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = shareMomentDialog.getWindow().getAttributes();
        p.width = getResources().getDisplayMetrics().widthPixels;
        shareMomentDialog.getWindow().setAttributes(p);
        shareMomentDialog.getWindow().setGravity(Gravity.BOTTOM);

        // The last argument to shareWebPage is false for a friend and true for the timeline; the
        // cover is loaded first, and the app icon is used when there is no cover or the load
        // fails. The sheet is dismissed at once while the load goes on.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imageUrl = ImageLoaderHelper.addCDN(ListenTapeActivity.this, mAudioTape.getImg());
                switch (v.getId()) {
                    case R.id.share_friend:
                        UmengHelper.onEvent(ListenTapeActivity.this, "e_002");
                        if (TextUtils.isEmpty(mAudioTape.getImg()))
                            WXHelper.getInstance().shareWebPage(ListenTapeActivity.this, mAudioTape.getShareUrl().getWxUrl(), mAudioTape.getTitle(), presenter.adver(), BitmapFactory.decodeResource(getResources(), R.drawable.icon), false);
                        else
                            ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    WXHelper.getInstance().shareWebPage(ListenTapeActivity.this, mAudioTape.getShareUrl().getWxUrl(), mAudioTape.getTitle(), presenter.adver(), loadedImage, false);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);
                                    WXHelper.getInstance().shareWebPage(ListenTapeActivity.this, mAudioTape.getShareUrl().getWxUrl(), mAudioTape.getTitle(), presenter.adver(), BitmapFactory.decodeResource(getResources(), R.drawable.icon), false);
                                }
                            });
                        break;
                    case R.id.share_timeline:
                        UmengHelper.onEvent(ListenTapeActivity.this, "e_003");
                        if (TextUtils.isEmpty(mAudioTape.getImg()))
                            WXHelper.getInstance().shareWebPage(ListenTapeActivity.this, mAudioTape.getShareUrl().getWxUrl(), mAudioTape.getTitle(), presenter.adver(), BitmapFactory.decodeResource(getResources(), R.drawable.icon), true);
                        else
                            ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    WXHelper.getInstance().shareWebPage(ListenTapeActivity.this, mAudioTape.getShareUrl().getWxUrl(), mAudioTape.getTitle(), presenter.adver(), loadedImage, true);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);
                                    WXHelper.getInstance().shareWebPage(ListenTapeActivity.this, mAudioTape.getShareUrl().getWxUrl(), mAudioTape.getTitle(), presenter.adver(), BitmapFactory.decodeResource(getResources(), R.drawable.icon), true);
                                }
                            });
                        break;
                }
                shareMomentDialog.dismiss();
            }
        };
        addView.findViewById(R.id.share_friend).setOnClickListener(listener);
        addView.findViewById(R.id.share_timeline).setOnClickListener(listener);

        if (shareMomentDialog != null) {
            shareMomentDialog.show();
        }
    }

    /**
     * The retry button shows the loading view and fetches the tape again, using the loaded tape's
     * id when mAudioId is empty.
     */
    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                if(TextUtils.isEmpty(mAudioId)){
                    mAudioId = mAudioTape.getAudioId();
                }
                presenter.getAudioInfo(mAudioId);
            }
        });
        // Attached to mContentView, so its binding must already have run when onCreate calls this.
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentView);
    }

    @Override
    public void burst(int position) {
        mList.remove(position);
        mContentNum--;
        // Counts the label down and leaves it empty at zero: '3' becomes '2' and '1' becomes ''.
        // The label must hold a number here, since parseInt throws NumberFormatException on empty
        // text.
        mBubbleNum.setText(Integer.parseInt(mBubbleNum.getText().toString()) - 1 != 0 ?
                Integer.parseInt(mBubbleNum.getText().toString()) - 1 + "" : "");
        mBubbleAdapter.notifyDataSetChanged();
        // With no comments left the 10 s replay stops and both bubble views hide.
        if (mList.size() == 0) {
            pauseBubbleAnimation();
        }
        toBurstAnimation();
        burstMp3();
    }

    /**
     * Stops only the 10 s replay; a ticker loop already running goes on and, with an empty list,
     * leaves its text as it is.
     */
    private void pauseBubbleAnimation() {
        handler.removeCallbacks(runnable);
        mLittleB.setVisibility(View.INVISIBLE);
        mRlBubbleAni.setVisibility(View.INVISIBLE);
    }

    private void toBurstAnimation() {
        // Restarts the burst frames on the burst image; the null check covers a drawable that is
        // not an animation.
        mImageViewBurst.setImageDrawable(null);
        mImageViewBurst.setImageResource(R.drawable.burst_animation);
        animationDrawable = (AnimationDrawable) mImageViewBurst.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    private void burstMp3() {
        // Plays the burst sound scaled by the media volume, current over maximum, on both
        // channels: at 9 of 15 both are 0.6. Priority 1, no loop, normal rate.
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = audioCurrentVolumn / audioMaxVolumn;
        sp.play(
                spMap.get(1),
                volumnRatio,
                volumnRatio,
                1,
                0,
                1f);
    }

    private void showCancelFavoriteDialog() {
        new CustomDialog(this).setTitle(getString(R.string.favorites_cancel_favorite))
                .setMessage(String.format(getString(R.string.favorites_cancel_tips),mAudioTape.getUserRef().getName()))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelFavoriteDoctorTask(mAudioTape.getUserRef().getDocChatNum());
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void cancelFavoriteDoctorTask(String docChatNum) {
        new AccountTask().cancelFavoriteDoc(this, docChatNum, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                mCollect.setSelected(false);
                EventBus.getDefault().post(new is_favorite(false));
                ToastUtil.showToast(ListenTapeActivity.this, R.string.favorites_cancel_suc);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(ListenTapeActivity.this, bean.getMsg());
            }
        });
    }

    /**
     * Favourites the publisher by getDocChatNum; success posts is_favorite(true) and switches the
     * talk button to its favourite form, and the progress dialog closes in onFinish.
     */
    private void favoriteDoctorTask() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        new AccountTask().favoriteDoc(this, mAudioTape.getUserRef().getDocChatNum(),
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog.setMessage(getString(R.string.loading));
                        progressDialog.show();
                        progressDialog.setCanceledOnTouchOutside(false);
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        EventBus.getDefault().post(new is_favorite(true));
                        mCollect.setVisibility(View.GONE);
                        mToTalk.setBackgroundResource(R.drawable.buttonlittle);
                        changeWidth(true);
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        ToastUtil.showToast(ListenTapeActivity.this, bean.getMsg());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backNextAudio();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Returns result 421 with the next tape, which may be null, under NEXT_AUDIO, then closes.
     */
    private void backNextAudio() {
        Intent intent = new Intent();
        intent.putExtra(NEXT_AUDIO, mNextAudio);
        setResult(421, intent);
        finish();
    }

    /**
     * Appends the page of comments that follows lastParams; loadComplete is called from onFinish
     * rather than onSuccess, so the list leaves its loading state without waiting on a successful
     * page.
     */
    private void LoadDataFromNet(long lastParams) {
        new AccountTask().getAudioCommentList(this, mAudioId, lastParams, new AsyncTaskListener<AudioComment>() {

            @Override
            public void onSuccess(AudioComment bean) {
                mList.addAll(bean.getAudioCommentList());
                mBubbleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mListView.loadComplete();
            }

        });
    }

    /**
     * After burning, offers messaging, sharing, feedback and closing with the server's text, only
     * when the play report returned such text.
     */
    private void toShowAdver() {
        if (!TextUtils.isEmpty(isToShowAdver)) {
            final Dialog dialog = new Dialog(this, R.style.CustomDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.audio_over_advertise_dialog, null);
            contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView shareCon = (TextView) contentView.findViewById(R.id.tv_share_content);
            shareCon.setText(isToShowAdver);
            // Every choice, including the ones that start a share or another screen, dismisses the
            // dialog after acting; the share branches use the same cover-or-icon rule as the
            // publish sheet.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imageUrl = ImageLoaderHelper.addCDN(ListenTapeActivity.this, mAudioTape.getImg());
                    switch (v.getId()) {
                        case R.id.share_yourself:
                            UmengHelper.onEvent(ListenTapeActivity.this, "e_001");
                            toMessageAc();
                            break;
                        case R.id.share_friend:
                            UmengHelper.onEvent(ListenTapeActivity.this, "e_002");
                            if (TextUtils.isEmpty(mAudioTape.getImg()))
                                WXHelper.getInstance().shareWebPage(ListenTapeActivity.this, mAudioTape.getShareUrl().getWxUrl(), mAudioTape.getTitle(), presenter.adver(), BitmapFactory.decodeResource(getResources(), R.drawable.icon), false);
                            else
                                ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        WXHelper.getInstance().shareWebPage(ListenTapeActivity.this, mAudioTape.getShareUrl().getWxUrl(), mAudioTape.getTitle(), presenter.adver(), loadedImage, false);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        super.onLoadingFailed(imageUri, view, failReason);
                                        WXHelper.getInstance().shareWebPage(ListenTapeActivity.this, mAudioTape.getShareUrl().getWxUrl(), mAudioTape.getTitle(), presenter.adver(), BitmapFactory.decodeResource(getResources(), R.drawable.icon), false);
                                    }
                                });
                            break;
                        case R.id.share_timeline:
                            UmengHelper.onEvent(ListenTapeActivity.this, "e_003");
                            if (TextUtils.isEmpty(mAudioTape.getImg()))
                                WXHelper.getInstance().shareWebPage(ListenTapeActivity.this, mAudioTape.getShareUrl().getWxUrl(), mAudioTape.getTitle(), presenter.adver(), BitmapFactory.decodeResource(getResources(), R.drawable.icon), true);
                            else
                                ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        WXHelper.getInstance().shareWebPage(ListenTapeActivity.this, mAudioTape.getShareUrl().getWxUrl(), mAudioTape.getTitle(), presenter.adver(), loadedImage, true);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        super.onLoadingFailed(imageUri, view, failReason);
                                        WXHelper.getInstance().shareWebPage(ListenTapeActivity.this, mAudioTape.getShareUrl().getWxUrl(), mAudioTape.getTitle(), presenter.adver(), BitmapFactory.decodeResource(getResources(), R.drawable.icon), true);
                                    }
                                });
                            break;
                        case R.id.tv_feed_back:
                            startActivity(new Intent(ListenTapeActivity.this, FeedBackActivity.class));
                            break;
                    }
                    dialog.dismiss();
                }
            };
            contentView.findViewById(R.id.share_yourself).setOnClickListener(listener);
            contentView.findViewById(R.id.share_friend).setOnClickListener(listener);
            contentView.findViewById(R.id.share_timeline).setOnClickListener(listener);
            contentView.findViewById(R.id.tv_feed_back).setOnClickListener(listener);
            // The cancel view's own listener is replaced here by the shared one, which matches no
            // case for it and only dismisses.
            contentView.findViewById(R.id.cancel).setOnClickListener(listener);

            dialog.setContentView(contentView);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Opens the message screen with 'yes' set and a reference to this tape, or with a null
     * reference when there is no tape.
     */
    private void toMessageAc() {
        AudioRef audioRef = null;
        if (mAudioTape != null)
            audioRef = new AudioRef(mAudioTape.getAudioId(), mAudioTape.getTitle(),
                    mAudioTape.getUrl(), mAudioTape.getImg(), mAudioTape.getTime());
        Intent intent = new Intent(ListenTapeActivity.this, MessageActivity.class);
        intent.putExtra("yes", true);
        intent.putExtra("audio", audioRef);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the profile screen's return with code 90 is handled, and its data must carry extras
        // with isFavorite. A favourite hides the collect button and uses the small talk
        // background; otherwise the collect button returns with the big one.
        if (requestCode == 9090 && resultCode == 90) {
            boolean isF = data.getExtras().getBoolean("isFavorite");
            if (isF) {
                mCollect.setVisibility(View.GONE);
                mToTalk.setBackgroundResource(R.drawable.buttonlittle);
            } else {
                mCollect.setVisibility(View.VISIBLE);
                mToTalk.setBackgroundResource(R.drawable.buttonbig);
            }
            changeWidth(isF);
        }
    }

    /**
     * Replays the bubble every 10 s by posting itself again; pauseBubbleAnimation and onDestroy
     * remove it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.d("0000", "开始");
            bubbleAnimation();
            Log.d("0000", "开始2");
            handler.postDelayed(this, 10000);
            Log.d("0000", "开始3");
        }
    };

    // 以下气泡部分
    private int[] location = new int[2];
    /**
     * Main-thread handler for the ticker loop, the bubble replay and the delayed initView in
     * onCreate; onDestroy clears all of them at once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    mLittleB.setVisibility(View.VISIBLE);
                    mTvSroll.setText("");
                    mRlBubbleAni.setVisibility(View.INVISIBLE);
                    bubbleAnimation();
                    break;
                case 199:
                    // Wraps the index: with 3 comments, 2 moves to 3 and wraps to 0, and -1 left
                    // by a burst moves to 0.
                    mContentNum++;
                    if (mContentNum < 0 || mContentNum >= mList.size())
                        mContentNum = 0;
                    mTvSroll.next();
                    // 只显示有发布者昵称的评论
                    if (mList.size() != 0 && mList.get(mContentNum).getUserRef() != null && !TextUtils.isEmpty(mList.get(mContentNum).getUserRef().getName()))
                        mTvSroll.setText(StringUtil.creatStarName(mList.get(mContentNum).getUserRef().getName()) + ":" + mList.get(mContentNum).getContent());
                    // Reschedules itself, so one message keeps the ticker going every 2 s until it
                    // is removed.
                    handler.sendEmptyMessageDelayed(199, 2000);
                    break;
            }
        }
    };

    @Override
    public void getAudioInfoSucc(AudioTape bean) {
        if(null != bean){
            mAudioTape = bean;
            mAudioTime = mAudioTape.getTime() * 1000;
            mNextAudio = mAudioTape.getNextAudio();
            if (mAudioTape.getAudioComment() != null)
                mList = mAudioTape.getAudioComment().getAudioCommentList();
            // A next tape with a title is announced with new_title_event and stored on the current
            // user; otherwise the stored id is set to empty.
            if(mAudioTape.getNextAudio() != null && !TextUtils.isEmpty(mAudioTape.getNextAudio().getTitle())) {
                EventBus.getDefault().post(new new_title_event(mAudioTape.getNextAudio().getTitle()));
                UserManager.getInstance().getCurrentUser().getAudioInfo().setAudioTitle(mAudioTape.getNextAudio().getTitle());
                UserManager.getInstance().getCurrentUser().getAudioInfo().setAudioId(mAudioTape.getNextAudio().getAudioId());
            }else{
                UserManager.getInstance().getCurrentUser().getAudioInfo().setAudioId("");
            }
            initView();
        }
    }

    @Override
    public void getAudioInfoFail(FailureBean bean) {
        mLoadingHelper.showRetryView(this, bean.getCode());
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mStartStop.setEnabled(true);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mListenHead.clearAnimation();
        mListenHead.setVisibility(View.GONE);
        endAndDestroy();
        toShowAdver();
    }

    private Handler backTimingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 reschedules itself first, so the tick goes on every second even
                    // while paused, until endAndDestroy, endAndPlaying or onDestroy removes it.
                    backTimingHandler.sendEmptyMessageDelayed(1, 1000);
                    if (mediaPlayer.isPlaying()) {
                        // Shows the remaining time, then counts a second: for 5000 ms it shows
                        // 5000, 4000 and so on down to 0 at cur 5, and at cur 6 it resets cur to
                        // 0.
                        if (cur * 1000 <= mAudioTime) {
                            mListenTime.setText(TimeUtils.convertMilliSecondToMinute2(mAudioTime - cur * 1000));
                            cur++;
                        } else
                            cur = 0;
                    }
                    break;
                case 2:
                    // Runs 800 ms after endAndDestroy and shows the left-swipe tip only while its
                    // stored flag is set, clearing the flag after.
                    mListenHead.setVisibility(View.GONE);
                    mFragment.setBackgroundDrawable(null);
                    if (SharedPreferencesManager.getInstance().getOnlyTipLeft()) {
                        ToastUtil.showToast(ListenTapeActivity.this, "左滑播放下一个");
                        SharedPreferencesManager.getInstance().setOnlyTipLeft(false);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing by
            // default.
            return false;
        }
    });

    /**
     * Releases the player, stops the countdown tick, the bubble repeat and the ticker, and
     * recycles both bitmaps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            backTimingHandler.removeMessages(1);
        }
        if (normolBitmap != null && !normolBitmap.isRecycled()) {
            normolBitmap.recycle();
            normolBitmap = null;
        }
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
    }

    /**
     * Returning true keeps MediaPlayer from calling the OnCompletionListener after an error. A
     * tape that fails to load or play is therefore not burned as if heard, and stop is not called
     * on the failed player.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    /**
     * Down and up positions of the last touch in the touched view's coordinates; only the x values
     * decide a swipe.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                y1 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                x2 = event.getX();
                y2 = event.getY();
                // 左滑播放下一个
                if (x1 - x2 > 320) {
                    if (mNextAudio != null && !TextUtils.isEmpty(mNextAudio.getAudioId())) {
                        boolean usable = SharedPreferencesManager.getInstance().getListenAudioTimes();
                        if (usable) {
                            new CustomDialog(this).setTitle(getResources().getString(R.string.to_record))
                                    .setMessage(getResources().getString(R.string.listen_much_to_record)).setCanceledOnTouchOutside(false)
                                    .setPositiveButton(getResources().getString(R.string.to_publish_all_people), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(ListenTapeActivity.this, RecordTapeActivity.class));
                                            SharedPreferencesManager.getInstance().setListenAudioTimes(false);
                                        }
                                    }).setNegativeButton("继续听", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(getStartIntent(ListenTapeActivity.this, mNextAudio.getAudioId()));
                                    SharedPreferencesManager.getInstance().setListenAudioTimes(false);
                                    finish();
                                }
                            }).show();
                        } else {
                            startActivity(getStartIntent(this, mNextAudio.getAudioId()));
                            finish();
                        }
                    } else
                        toListenOther();
                }
                break;
        }
        return false;
    }

}
