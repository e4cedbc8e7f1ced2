/*
 * Shows a saved story, either passed in whole or fetched by id through the presenter, and plays
 * it. Playback combines a slide show of the story's images timed by its start times, a one-second
 * countdown of the remaining time, and up to two MediaPlayers: a looping background track and a
 * narration. initDataAndView fills the screen and starts preparing the players; after that,
 * onPrepared, taps on the picture and the message handler drive play, pause and reset on the main
 * thread through shared fields such as mPlayTime, mCurrentPlayImagePosition and mIsPlaying. The
 * share panel can build an off-screen card with thumbnails, the publisher's head and a QR code and
 * hand its bitmap to WXHelper, send a text message, or report the share to the server through
 * AccountTask. onDestroy drops pending messages and releases the players.
 */
package com.lorriza.docchat.zs.ui.story;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.StoryBean;
import com.lorriza.docchat.zs.bean.UserRef;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.utils.ContentUtils;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.FileUtils;
import com.lorriza.docchat.zs.utils.LayoutUtil;
import com.lorriza.docchat.zs.utils.LogUtil;
import com.lorriza.docchat.zs.utils.QrImageUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;
import com.lorriza.docchat.zs.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SaveStorySucActivity extends BaseTopActivity implements SaveStorySucPresenter.ListenTapeView, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
  @Bind(R.id.iv_back) ImageView mBGImageView;
  @Bind(R.id.iv_to_play) ImageView mPlayView;
  @Bind(R.id.content_body) LinearLayout mContentView;
  @Bind(R.id.ll_share) LinearLayout mLayoutShare;
  @Bind(R.id.tv_story_title) TextView mStoryTitle;
  @Bind(R.id.tv_publisher_titme) TextView mStoryPublishTime;
  @Bind(R.id.tv_iv_publisher_name) TextView mStoryPublishName;
  @Bind(R.id.iv_publisher_head) ImageView mStoryPublishHead;
  @Bind(R.id.tv_story_time) TextView mStoryTimeView;
  @Bind(R.id.top_title) TextView mTopTitle;
  @Bind(R.id.iv_share_one) ImageView mShareOne;
  @Bind(R.id.iv_share_two) ImageView mShareTwo;
  @Bind(R.id.iv_share_three) ImageView mShareThree;
  @Bind(R.id.iv_share_four) ImageView mShareFour;
  @Bind(R.id.iv_share_five) ImageView mShareFive;

  private LoadingHelper mLoadingHelper;

  private StoryBean mStoryBean;
  private String mStoryId;
  private SaveStorySucPresenter presenter;
  private MediaPlayer mBGMediaPlayer;
  private MediaPlayer mSoundMediaPlayer;
  /**
   * Index into both getImages() and getStartTime() of the slide on screen; the handler and
   * playStory keep the two lists in step through this one index.
   */
  private int mCurrentPlayImagePosition = 0;
  /**
   * Seconds of the story played so far. It grows by one per countdown tick and keeps its value
   * across a pause, so resuming continues from it; resetStory sets it back to 0.
   */
  private int mPlayTime = 0;
  /**
   * Root of the off-screen share card. It stays null until createShareOnePhoto first runs, and
   * each WXHelper share in onClick calls that method before reading it.
   */
  private LinearLayout mShareImageLayout;
  /**
   * Publisher opened by taps on the head or name: the story's userRef id, or the current user's id
   * when the story has no userRef.
   */
  private String mDocId;

  private DisplayImageOptions mDisplayImageOptions;
  private DisplayImageOptions mBGDisplayImageOptions;
  private boolean mIsPrepared = true;
  /**
   * Set by onPrepared for each player. Until then start, pause, seekTo and stop are not called on it.
   */
  private boolean mBGPrepared;
  private boolean mSoundPrepared;
  /**
   * True while the story is meant to run. Players that become prepared later read it in onPrepared
   * to decide whether to start, and the picture tap reads it to toggle.
   */
  private boolean mIsPlaying;
  /**
   * Set from the "fromlook" extra; only with it set does the screen blank its title and start
   * playing on its own.
   */
  private boolean mFromStory;
  /**
   * Side of the square QR code in dp, converted to pixels in createShareOnePhoto.
   */
  private static final int QR_IMAGE_SIZE = 47;
  /**
   * Side in dp of the logo placed in the QR code; onClick also divides the share card's pixel size
   * by it for WXHelper.
   */
  private static final int CENTER_IMG_SIZE = 15;
  /**
   * Text sent by the SMS share; it is the same for every story shown.
   */
  private String smg = "想要和你分享我的故事，戳：http://share.example/story";
  /**
   * Total play length in seconds; the countdown stops and the story resets when mPlayTime reaches
   * it.
   */
  private int mStoryTime;


  /**
   * Created on the main thread, so it runs on the main looper and shares fields with taps and
   * MediaPlayer callbacks without locking. The message's what selects the job: -1 is a countdown
   * tick, and any value of 0 or more is the index of the slide to show.
   */
  private Handler mhandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // A tick adds a second and shows the time left. With getTime() 10, the third tick leaves
      // mPlayTime at 3 and shows (10 − 3) × 1000 = 7000 ms. Ticks chain every 1000 ms while
      // mPlayTime is below mStoryTime; the tick that reaches it calls resetStory instead of
      // scheduling another.
      if (msg.what < 0) {
        mPlayTime = mPlayTime + 1;
        mStoryTimeView.setText(TimeUtils.convertMilliSecondToMinute2((mStoryBean.getTime() - mPlayTime) * 1000));
        if (mPlayTime < mStoryTime) {
          Message message = mhandler.obtainMessage(-1);
          mhandler.sendMessageDelayed(message, 1000);
        } else {
          resetStory();
        }
      } else {
        // Shows the slide with this index and queues the next one at its start time, measured from
        // mPlayTime. With start times 0, 3 and 7, slide 1 shown at mPlayTime 3 queues slide 2 in
        // (7 − 3) × 1000 = 4000 ms. The last index queues nothing, and getImages() needs an entry
        // for every index of getStartTime().
        mCurrentPlayImagePosition = msg.what;
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(SaveStorySucActivity.this, mStoryBean.getImages().get(mCurrentPlayImagePosition), true), mBGImageView, mBGDisplayImageOptions);
        if (mCurrentPlayImagePosition + 1 < mStoryBean.getStartTime().size()) {
          Message message = mhandler.obtainMessage(mCurrentPlayImagePosition + 1);
          mhandler.sendMessageDelayed(message, (mStoryBean.getStartTime().get(mCurrentPlayImagePosition + 1) - mPlayTime) * 1000);
        }
      }
    }
  };

  /**
   * Used when the story is already loaded: onCreate shows it without a request, and a true
   * fromStory makes the screen play it on its own.
   */
  public static Intent getStartIntent(Context context, StoryBean story, boolean fromStory) {
    Intent intent = new Intent(context, SaveStorySucActivity.class);
    intent.putExtra("storyBean", story);
    intent.putExtra("fromlook", fromStory);
    return intent;
  }

  /**
   * Used with only an id: onCreate asks the presenter for the story. fromStory stays false, so the
   * fixed title text shows and nothing plays until the picture is tapped.
   */
  public static Intent getStartIntent(Context context, String storyId) {
    Intent intent = new Intent(context, SaveStorySucActivity.class);
    intent.putExtra("storyId", storyId);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_story_success);
    setMode(MODE_NONE);
    presenter = new SaveStorySucPresenter(this);
    mStoryBean = (StoryBean) getIntent().getSerializableExtra("storyBean");
    mStoryId = getIntent().getStringExtra("storyId");
    mFromStory = getIntent().getBooleanExtra("fromlook", false);
    // Created before either branch below, because initDataAndView shows its content view and
    // getStoryInfoFail shows its retry view.
    initLoadingHelper();
    if (mFromStory) {
      mTopTitle.setText("");
    } else {
      mTopTitle.setText("保存成功!");
    }
    // A passed bean takes priority over an id. With neither extra, nothing is loaded or requested.
    if (mStoryBean != null) {
      LogUtil.d("test", "mStoryBean" + mStoryBean);
      initDataAndView(mStoryBean);
    } else if (!TextUtils.isEmpty(mStoryId)) {
      presenter.getStoryInfo(mStoryId);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // This removes the countdown tick, the pending slides and a pending autoplay so they no longer
    // fire. Both players are stopped, if they were prepared, and released.
    mhandler.removeCallbacksAndMessages(null);
    if (mSoundMediaPlayer != null) {
      if (mSoundPrepared) {
        mSoundMediaPlayer.stop();
      }
      mSoundMediaPlayer.release();
    }
    if (mBGMediaPlayer != null) {
      if (mBGPrepared) {
        mBGMediaPlayer.stop();
      }
      mBGMediaPlayer.release();
    }
  }

  private void initLoadingHelper() {
    mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Retry shows the loading view again and repeats the request; an empty mStoryId falls back
        // to the id held in the loaded bean.
        mLoadingHelper.showLoadingView();
        if (TextUtils.isEmpty(mStoryId)) {
          mStoryId = mStoryBean.getStoryId();
        }
        presenter.getStoryInfo(mStoryId);
      }
    });
    mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentView);
  }

  private void initDataAndView(StoryBean storyBean) {
    // Falls back to two seconds per image when the story has no time: a time of 0 with 5 images
    // gives 10 seconds.
    mStoryTime = storyBean.getTime() == 0 ? storyBean.getImages().size() * 2 : storyBean.getTime();
    // The background player loops, so it never completes on its own and plays until the story
    // pauses or resets. If setDataSource throws, prepareAsync is skipped and the player never
    // becomes prepared, so it is never started.
    if (!TextUtils.isEmpty(storyBean.getSoundBackground())) {
      mBGMediaPlayer = new MediaPlayer();
      try {
        mBGMediaPlayer.setDataSource("https://cdn.example/" + storyBean.getSoundBackground());
        mBGMediaPlayer.setLooping(true);
        mBGMediaPlayer.prepareAsync();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // Listeners are attached after prepareAsync, but onPrepared is not missed: the player posts
    // its events to this thread's looper, which runs them only after this method returns.
    if (!TextUtils.isEmpty(storyBean.getSoundBackground())) {
      mBGMediaPlayer.setOnCompletionListener(this);
      mBGMediaPlayer.setOnErrorListener(this);
      mBGMediaPlayer.setOnBufferingUpdateListener(this);
      mBGMediaPlayer.setOnPreparedListener(this);
    }
    // The narration player does not loop. When it ends, onCompletion does nothing and the
    // countdown and slides carry on.
    if (!TextUtils.isEmpty(storyBean.getSoundStory())) {
      mSoundMediaPlayer = new MediaPlayer();
      try {
        mSoundMediaPlayer.setDataSource("https://cdn.example/" + storyBean.getSoundStory());
        mSoundMediaPlayer.prepareAsync();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    if (!TextUtils.isEmpty(storyBean.getSoundStory())) {
      mSoundMediaPlayer.setOnCompletionListener(this);
      mSoundMediaPlayer.setOnErrorListener(this);
      mSoundMediaPlayer.setOnBufferingUpdateListener(this);
      mSoundMediaPlayer.setOnPreparedListener(this);
    }
    mLoadingHelper.showContentView();
    mBGDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.color.white);
    ImageLoaderHelper.getInstance()
        .displayImage(ImageLoaderHelper.addCDN(SaveStorySucActivity.this, mStoryBean.getCoverImg(), true), mBGImageView, mBGDisplayImageOptions);
    UserRef userRef = storyBean.getUserRef();
    mStoryId = storyBean.getStoryId();
    // The publisher comes from the story's userRef, or from the current user when there is none.
    // The avatar placeholder is the default one for an empty sex, the woman avatar when the sex
    // equals the literal, and the man avatar for any other value.
    if (userRef != null) {
      mDocId = userRef.getId();
      mDisplayImageOptions = ImageLoaderHelper.getInstance()
          .getCircleImageOptions(StringUtil.isNullOrEmpty(userRef.getSex()) ? R.drawable.avatar : ("女".equals(userRef.getSex())
              ? R.drawable.doctor_avatar_woman
              : R.drawable.doctor_avatar_man));
      ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(SaveStorySucActivity.this, userRef.getAvatar(), true), mStoryPublishHead, mDisplayImageOptions);
      mStoryPublishName.setText(userRef.getName());
    } else {
      mDocId = UserManager.getInstance().getCurrentUser().getId();
      mDisplayImageOptions = ImageLoaderHelper.getInstance()
          .getCircleImageOptions(!StringUtil.isNullOrEmpty(UserManager.getInstance().getCurrentUser().getSex()) ? ("女".equals(UserManager.getInstance().getCurrentUser().getSex())
              ? R.drawable.doctor_avatar_woman
              : R.drawable.doctor_avatar_man) : R.drawable.avatar);
      ImageLoaderHelper.getInstance()
          .displayImage(ImageLoaderHelper.addCDN(SaveStorySucActivity.this, UserManager.getInstance().getCurrentUser().getAvatar(), true), mStoryPublishHead, mDisplayImageOptions);
      mStoryPublishName.setText(UserManager.getInstance().getCurrentUser().getName());
    }
    mStoryPublishTime.setText(DateUtils.getDocTimeFormatText(Long.valueOf(storyBean.getCreatedAt())));
    // The countdown view starts at the full getTime(), passed to TimeUtils in milliseconds: 90
    // seconds becomes 90000.
    mStoryTimeView.setText(TimeUtils.convertMilliSecondToMinute2(storyBean.getTime() * 1000));
    if (!TextUtils.isEmpty(storyBean.getTitle())) {
      mStoryTitle.setVisibility(View.VISIBLE);
      mStoryTitle.setText(storyBean.getTitle());
    } else {
      mStoryTitle.setVisibility(View.GONE);
    }
    // With fromStory set and no sound at all, no onPrepared ever runs to autoplay, so play starts
    // here; with any sound, onPrepared starts it.
    if (mFromStory) {
      if (TextUtils.isEmpty(mStoryBean.getSoundStory()) && TextUtils.isEmpty(storyBean.getSoundBackground())) {
        mIsPlaying = true;
        playStory();
      }
    }
    initShareImageView(mStoryBean.getImages());
  }

  /**
   * Fills the share panel thumbnails from the first five image URLs; slots beyond the list size
   * keep their current image. The list needs at least one entry, since index 0 is read without a
   * check. createShareOnePhoto later copies these thumbnails into the share card.
   */
  private void initShareImageView(List<String> imageUrls) {
    if (imageUrls.size() > 4) {
      ImageLoaderHelper.getInstance()
          .displayImage(ImageLoaderHelper.addCDN(SaveStorySucActivity.this, imageUrls.get(4), true), mShareFive, ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.bg_s));
    }
    if (imageUrls.size() > 3) {
      ImageLoaderHelper.getInstance()
          .displayImage(ImageLoaderHelper.addCDN(SaveStorySucActivity.this, imageUrls.get(3), true), mShareFour, ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.bg_s));
    }
    if (imageUrls.size() > 2) {
      ImageLoaderHelper.getInstance()
          .displayImage(ImageLoaderHelper.addCDN(SaveStorySucActivity.this, imageUrls.get(2), true), mShareThree, ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.bg_s));
    }
    if (imageUrls.size() > 1) {
      ImageLoaderHelper.getInstance()
          .displayImage(ImageLoaderHelper.addCDN(SaveStorySucActivity.this, imageUrls.get(1), true), mShareTwo, ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.bg_s));
    }
    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(SaveStorySucActivity.this, imageUrls.get(0), true), mShareOne, ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.bg_s));
  }

  /**
   * Handles every bound tap, telling views apart by id. Taps that leave the screen or share to
   * WXHelper or SMS pause first and clear mIsPlaying, so players that become prepared later do not
   * start.
   */
  @OnClick({ R.id.iv_back, R.id.title_top_left, R.id.title_top_right, R.id.rl_wei_friend, R.id.rl_wei_line, R.id.rl_message, R.id.rl_app,
      R.id.iv_publisher_head, R.id.tv_iv_publisher_name }) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_publisher_head:
      case R.id.tv_iv_publisher_name:
        if (mIsPlaying) {
          mIsPlaying = false;
          pauseStory();
        }
        startActivity(DoctorInfoActivity.getStartIntent(SaveStorySucActivity.this, mDocId));
        break;
      // The picture toggles play. playStory resumes from mPlayTime and mCurrentPlayImagePosition,
      // so after resetStory it starts from the beginning.
      case R.id.iv_back:
        if (mIsPlaying) {
          mIsPlaying = false;
          pauseStory();
        } else {
          mIsPlaying = true;
          playStory();
        }
        break;
      case R.id.title_top_right:
        if (mLayoutShare.getVisibility() == View.VISIBLE) {
          mLayoutShare.setVisibility(View.GONE);
        } else {
          mLayoutShare.setVisibility(View.VISIBLE);
        }
        break;
      // createShareOnePhoto has to run first, because it builds mShareImageLayout and the drawing
      // cache read here. The two size arguments are the cache size divided by CENTER_IMG_SIZE: a
      // 750 × 1334 pixel card gives 50 and 88 after integer division. rl_wei_line differs only in
      // passing true.
      case R.id.rl_wei_friend:
        createShareOnePhoto();
        WXHelper.getInstance()
            .shareWebImg(SaveStorySucActivity.this, mShareImageLayout.getDrawingCache(), false, mShareImageLayout.getDrawingCache().getWidth() / CENTER_IMG_SIZE,
                mShareImageLayout.getDrawingCache().getHeight() / CENTER_IMG_SIZE);
        mLayoutShare.setVisibility(View.GONE);
        if (mIsPlaying) {
          mIsPlaying = false;
          pauseStory();
        }
        break;
      case R.id.rl_wei_line:
        createShareOnePhoto();
        WXHelper.getInstance()
            .shareWebImg(SaveStorySucActivity.this, mShareImageLayout.getDrawingCache(), true, mShareImageLayout.getDrawingCache().getWidth() / CENTER_IMG_SIZE,
                mShareImageLayout.getDrawingCache().getHeight() / CENTER_IMG_SIZE);
        mLayoutShare.setVisibility(View.GONE);
        if (mIsPlaying) {
          mIsPlaying = false;
          pauseStory();
        }
        break;
      // Pauses first, then hands smg to the SMS sender with an empty phone number.
      case R.id.rl_message:
        if (mIsPlaying) {
          mIsPlaying = false;
          pauseStory();
        }
        ContentUtils.sendMessageWithSmsPhoneNum(SaveStorySucActivity.this, "", smg);
        mLayoutShare.setVisibility(View.GONE);
        break;
      // Reports the share to the server for mStoryId. The result appears only as a toast, and play
      // is not paused.
      case R.id.rl_app:
        shareToSelf(mStoryId);
        mLayoutShare.setVisibility(View.GONE);
        break;
      case R.id.title_top_left:
        finish();
        break;
    }
  }

  /**
   * Writes the current share card to a PNG in the first of two camera folders that exists, or else
   * in the app's cache photo folder, asks the media scanner to index it, and toasts the path. The
   * name is the time in seconds, so two saves within one second target the same file.
   * createShareOnePhoto must have built mShareImageLayout first.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN) private void saveCard() {
    String FilePath;
    File fileDir = new File("/sdcard/DCIM/camera/");
    File defaultSavaFile = new File("/system/DCIM/camera/");
    if (fileDir.exists()) {
      FilePath = "/sdcard/DCIM/camera/";
    } else if (defaultSavaFile.exists()) {
      FilePath = "/system/DCIM/camera/";
    } else {
      FilePath = MyApplication.CACHE_PHOTO_PATH;
    }

    String mRQBitmapFilePath = FilePath + System.currentTimeMillis() / 1000 + ".png";
    FileUtils.bitmap2File(mShareImageLayout.getDrawingCache(), mRQBitmapFilePath);
    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File("file://" + mRQBitmapFilePath))));
    Toast.makeText(SaveStorySucActivity.this, String.format(getString(R.string.calling_card_save_path), mRQBitmapFilePath), Toast.LENGTH_LONG).show();
  }

  private Bitmap rqBitmap;

  /**
   * Builds the share card off screen. The image area is chosen by the number of story images: 1 to
   * 4 pick the matching area, and any other count, 0 or 5 and more, picks the five-slot area. For
   * every slot used, the matching on-screen thumbnail is rendered into its drawing cache and that
   * bitmap is set into the card.
   */
  private void createShareOnePhoto() {
    int imagePosition = mStoryBean.getImages().size();
    LayoutInflater factory = LayoutInflater.from(SaveStorySucActivity.this);
    final View view = factory.inflate(R.layout.story_share_one, null);
    mShareImageLayout = (LinearLayout) view.findViewById(R.id.share_image);
    TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
    ImageView headImg = (ImageView) view.findViewById(R.id.head_img);
    ImageView rqcodeImg = (ImageView) view.findViewById(R.id.rqcode_img);
    LinearLayout mLyFive = (LinearLayout) view.findViewById(R.id.ll_share_five);
    ImageView mBgOneE = (ImageView) view.findViewById(R.id.bg_img_one_e);
    ImageView mBgTwoE = (ImageView) view.findViewById(R.id.bg_img_two_e);
    ImageView mBgThreeE = (ImageView) view.findViewById(R.id.bg_img_three_e);
    ImageView mBgFourE = (ImageView) view.findViewById(R.id.bg_img_four_e);
    ImageView mBgFiveE = (ImageView) view.findViewById(R.id.bg_img_five_e);
    LinearLayout mLyFour = (LinearLayout) view.findViewById(R.id.ll_share_four);
    ImageView mBgOneD = (ImageView) view.findViewById(R.id.bg_img_one_d);
    ImageView mBgTwoD = (ImageView) view.findViewById(R.id.bg_img_two_d);
    ImageView mBgThreeD = (ImageView) view.findViewById(R.id.bg_img_three_d);
    ImageView mBgFourD = (ImageView) view.findViewById(R.id.bg_img_four_d);
    LinearLayout mLyThreeo = (LinearLayout) view.findViewById(R.id.ll_share_three);
    ImageView mBgOneC = (ImageView) view.findViewById(R.id.bg_img_one_c);
    ImageView mBgTwoC = (ImageView) view.findViewById(R.id.bg_img_two_c);
    ImageView mBgThreeC = (ImageView) view.findViewById(R.id.bg_img_three_c);
    LinearLayout mLyTwo = (LinearLayout) view.findViewById(R.id.ll_share_two);
    ImageView mBgOneB = (ImageView) view.findViewById(R.id.bg_img_one_b);
    ImageView mBgTwoB = (ImageView) view.findViewById(R.id.bg_img_two_b);
    ImageView mBgone = (ImageView) view.findViewById(R.id.bg_img);
    // Exactly one of the five image areas stays visible; the others are set to GONE.
    switch (imagePosition) {
      case 1:
        mBgone.setVisibility(View.VISIBLE);
        mLyTwo.setVisibility(View.GONE);
        mLyThreeo.setVisibility(View.GONE);
        mLyFour.setVisibility(View.GONE);
        mLyFive.setVisibility(View.GONE);
        // Measuring with UNSPECIFIED and laying out at the measured size gives the thumbnail a
        // size even without an on-screen layout pass, so buildDrawingCache has something to
        // render.
        mShareOne.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareOne.layout(0, 0, mShareOne.getMeasuredWidth(), mShareOne.getMeasuredHeight());
        mShareOne.buildDrawingCache();
        mBgone.setImageBitmap(mShareOne.getDrawingCache());
        break;
      case 2:
        mBgone.setVisibility(View.GONE);
        mLyTwo.setVisibility(View.VISIBLE);
        mLyThreeo.setVisibility(View.GONE);
        mLyFour.setVisibility(View.GONE);
        mLyFive.setVisibility(View.GONE);
        mShareOne.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareOne.layout(0, 0, mShareOne.getMeasuredWidth(), mShareOne.getMeasuredHeight());
        mShareOne.buildDrawingCache();
        mBgOneB.setImageBitmap(mShareOne.getDrawingCache());
        mShareTwo.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareTwo.layout(0, 0, mShareTwo.getMeasuredWidth(), mShareTwo.getMeasuredHeight());
        mShareTwo.buildDrawingCache();
        mBgTwoB.setImageBitmap(mShareTwo.getDrawingCache());
        break;
      case 3:
        mBgone.setVisibility(View.GONE);
        mLyTwo.setVisibility(View.GONE);
        mLyThreeo.setVisibility(View.VISIBLE);
        mLyFour.setVisibility(View.GONE);
        mLyFive.setVisibility(View.GONE);
        mShareOne.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareOne.layout(0, 0, mShareOne.getMeasuredWidth(), mShareOne.getMeasuredHeight());
        mShareOne.buildDrawingCache();
        mBgOneC.setImageBitmap(mShareOne.getDrawingCache());
        mShareTwo.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareTwo.layout(0, 0, mShareTwo.getMeasuredWidth(), mShareTwo.getMeasuredHeight());
        mShareTwo.buildDrawingCache();
        mBgTwoC.setImageBitmap(mShareTwo.getDrawingCache());
        mShareThree.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareThree.layout(0, 0, mShareThree.getMeasuredWidth(), mShareThree.getMeasuredHeight());
        mShareThree.buildDrawingCache();
        mBgThreeC.setImageBitmap(mShareThree.getDrawingCache());
        break;
      case 4:
        mBgone.setVisibility(View.GONE);
        mLyTwo.setVisibility(View.GONE);
        mLyThreeo.setVisibility(View.GONE);
        mLyFour.setVisibility(View.VISIBLE);
        mLyFive.setVisibility(View.GONE);
        mShareOne.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareOne.layout(0, 0, mShareOne.getMeasuredWidth(), mShareOne.getMeasuredHeight());
        mShareOne.buildDrawingCache();
        mBgOneD.setImageBitmap(mShareOne.getDrawingCache());
        mShareTwo.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareTwo.layout(0, 0, mShareTwo.getMeasuredWidth(), mShareTwo.getMeasuredHeight());
        mShareTwo.buildDrawingCache();
        mBgTwoD.setImageBitmap(mShareTwo.getDrawingCache());
        mShareThree.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareThree.layout(0, 0, mShareThree.getMeasuredWidth(), mShareThree.getMeasuredHeight());
        mShareThree.buildDrawingCache();
        mBgThreeD.setImageBitmap(mShareThree.getDrawingCache());
        mShareFour.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareFour.layout(0, 0, mShareFour.getMeasuredWidth(), mShareFour.getMeasuredHeight());
        mShareFour.buildDrawingCache();
        mBgFourD.setImageBitmap(mShareFour.getDrawingCache());
        break;
      default:
        mBgone.setVisibility(View.GONE);
        mLyTwo.setVisibility(View.GONE);
        mLyThreeo.setVisibility(View.GONE);
        mLyFour.setVisibility(View.GONE);
        mLyFive.setVisibility(View.VISIBLE);
        mShareOne.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareOne.layout(0, 0, mShareOne.getMeasuredWidth(), mShareOne.getMeasuredHeight());
        mShareOne.buildDrawingCache();
        mBgOneE.setImageBitmap(mShareOne.getDrawingCache());
        mShareTwo.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareTwo.layout(0, 0, mShareTwo.getMeasuredWidth(), mShareTwo.getMeasuredHeight());
        mShareTwo.buildDrawingCache();
        mBgTwoE.setImageBitmap(mShareTwo.getDrawingCache());
        mShareThree.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareThree.layout(0, 0, mShareThree.getMeasuredWidth(), mShareThree.getMeasuredHeight());
        mShareThree.buildDrawingCache();
        mBgThreeE.setImageBitmap(mShareThree.getDrawingCache());
        mShareFour.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareFour.layout(0, 0, mShareFour.getMeasuredWidth(), mShareFour.getMeasuredHeight());
        mShareFour.buildDrawingCache();
        mBgFourE.setImageBitmap(mShareFour.getDrawingCache());
        mShareFive.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mShareFive.layout(0, 0, mShareFive.getMeasuredWidth(), mShareFive.getMeasuredHeight());
        mShareFive.buildDrawingCache();
        mBgFiveE.setImageBitmap(mShareFive.getDrawingCache());
        break;
    }
    // The QR code encodes APIConstant.DOWNLOAD_C_URL_STORY formatted with the story id. Its side
    // is QR_IMAGE_SIZE dp in pixels, and qr_icon, scaled to CENTER_IMG_SIZE dp, sits in its
    // center.
    QrImageUtils util = new QrImageUtils();
    int imageWidth = LayoutUtil.GetPixelByDIP(SaveStorySucActivity.this, QR_IMAGE_SIZE);
    String storyUrl = String.format(APIConstant.DOWNLOAD_C_URL_STORY, mStoryBean.getStoryId());
    Bitmap mLogo = util.zoomImage(BitmapFactory.decodeResource(getResources(), R.drawable.qr_icon), LayoutUtil.GetPixelByDIP(SaveStorySucActivity.this, CENTER_IMG_SIZE),
        LayoutUtil.GetPixelByDIP(SaveStorySucActivity.this, CENTER_IMG_SIZE));
    rqBitmap = util.createQRImageWithImage(SaveStorySucActivity.this, storyUrl, imageWidth, imageWidth, mLogo, CENTER_IMG_SIZE);
    rqcodeImg.setImageBitmap(rqBitmap);
    titleTv.setText(mStoryBean.getTitle());
    // The head image is copied from the on-screen avatar's drawing cache, and caching on the
    // avatar is switched off again afterwards.
    mStoryPublishHead.buildDrawingCache(true);
    mStoryPublishHead.buildDrawingCache();
    Bitmap bitmap = mStoryPublishHead.getDrawingCache();
    headImg.setImageBitmap(bitmap);
    mStoryPublishHead.setDrawingCacheEnabled(false);
    // The card is enabled for caching, measured, laid out at a fixed 375 × 667 dp and rendered.
    // onClick and saveCard read this cache, so it sets the size of the shared image.
    mShareImageLayout.setDrawingCacheEnabled(true);
    mShareImageLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    mShareImageLayout.layout(0, 0, LayoutUtil.GetPixelByDIP(SaveStorySucActivity.this, 375), LayoutUtil.GetPixelByDIP(SaveStorySucActivity.this, 667));
    mShareImageLayout.buildDrawingCache();
  }

  @Override public void onBufferingUpdate(MediaPlayer mp, int percent) {

  }

  @Override public void onCompletion(MediaPlayer mp) {
  }

  /**
   * Returning false makes the player also call onCompletion, which does nothing, so a failing
   * player falls silent while the slides and countdown go on.
   */
  @Override public boolean onError(MediaPlayer mp, int what, int extra) {
    return false;
  }

  /**
   * Both players share this callback. mIsPrepared lets autoplay start once, on whichever player
   * finishes preparing first; the other player joins when it is prepared. Autoplay happens only
   * when the screen was opened with fromStory set and no tap has started the story yet. Otherwise
   * the user taps to play.
   */
  @Override public void onPrepared(MediaPlayer mp) {
    if (mp == mBGMediaPlayer) {
      mBGPrepared = true;
    } else {
      mSoundPrepared = true;
    }
    // The story already plays (a tap, or autoplay on the other player), so this player joins it.
    if (mIsPlaying) {
      mp.start();
    }
    if (mFromStory) {
      // A tap may have started the story already; playing it again would double the countdown.
      if (mIsPrepared && !mIsPlaying && (!TextUtils.isEmpty(mStoryBean.getSoundBackground()) || !TextUtils.isEmpty(mStoryBean.getSoundStory()))) {
        mIsPrepared = false;
        if (!TextUtils.isEmpty(mStoryBean.getSoundBackground())) {
          // This starts 1.5 s later, but only when a background sound exists. The main thread stays
          // free meanwhile, and a tap in between has started the story already.
          mhandler.postDelayed(new Runnable() {
            @Override public void run() {
              if (!mIsPlaying) {
                mIsPlaying = true;
                playStory();
              }
            }
          }, 1500);
        } else {
          mIsPlaying = true;
          playStory();
        }
      }
    }
  }

  /**
   * Starts or resumes from the shared position. It shows the current slide, restarts the
   * one-second tick unless the time is used up, queues the next slide relative to mPlayTime and
   * starts the prepared players. Resuming at mPlayTime 5 with a next start time of 7 queues that
   * slide in 2000 ms; a tick cut short by a pause restarts with a full second.
   */
  private void playStory() {
    mPlayView.setVisibility(View.GONE);
    mBGImageView.setVisibility(View.VISIBLE);
    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(SaveStorySucActivity.this, mStoryBean.getImages().get(mCurrentPlayImagePosition), true), mBGImageView, mBGDisplayImageOptions);
    if (mPlayTime < mStoryTime) {
      Message message = mhandler.obtainMessage(-1);
      mhandler.sendMessageDelayed(message, 1000);
    }
    if (mCurrentPlayImagePosition + 1 < mStoryBean.getStartTime().size()) {
      Message message = mhandler.obtainMessage(mCurrentPlayImagePosition + 1);
      mhandler.sendMessageDelayed(message, (mStoryBean.getStartTime().get(mCurrentPlayImagePosition + 1) - mPlayTime) * 1000);
    }

    // A player not yet prepared starts in onPrepared.
    if (mSoundMediaPlayer != null && mSoundPrepared) {
      mSoundMediaPlayer.start();
    }
    if (mBGMediaPlayer != null && mBGPrepared) {
      mBGMediaPlayer.start();
    }
  }

  /**
   * Removes the two messages that playStory and the handler queue: the tick and the next slide,
   * whose what is mCurrentPlayImagePosition + 1. mIsPlaying is left to the caller, and players not
   * yet prepared are skipped because onPrepared starts them only while mIsPlaying is true.
   */
  private void pauseStory() {
    mPlayView.setVisibility(View.VISIBLE);
    mhandler.removeMessages(-1);
    mhandler.removeMessages(mCurrentPlayImagePosition + 1);
    if (mSoundMediaPlayer != null && mSoundPrepared) {
      mSoundMediaPlayer.pause();
    }
    if (mBGMediaPlayer != null && mBGPrepared) {
      mBGMediaPlayer.pause();
    }
  }

  /**
   * Called by the tick that reaches mStoryTime, which queues no further tick. It returns to the
   * first slide at time 0, shows the play button and the full length, and rewinds the prepared
   * players to the start while paused, so the next tap on the picture plays from the beginning.
   */
  private void resetStory() {
    mIsPlaying = false;
    mCurrentPlayImagePosition = 0;
    mPlayTime = 0;
    mStoryTimeView.setText(TimeUtils.convertMilliSecondToMinute2(mStoryBean.getTime() * 1000));
    mPlayView.setVisibility(View.VISIBLE);
    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(SaveStorySucActivity.this, mStoryBean.getImages().get(mCurrentPlayImagePosition), true), mBGImageView, mBGDisplayImageOptions);
    if (mSoundMediaPlayer != null && mSoundPrepared) {
      mSoundMediaPlayer.pause();
      mSoundMediaPlayer.seekTo(0);
    }
    if (mBGMediaPlayer != null && mBGPrepared) {
      mBGMediaPlayer.pause();
      mBGMediaPlayer.seekTo(0);
    }
  }

  /**
   * Sends the share to the server through AccountTask. Success shows a fixed toast, and failure
   * shows the server's message.
   */
  private void shareToSelf(String storyId) {
    AccountTask task = new AccountTask();
    task.shareToPlat(SaveStorySucActivity.this, storyId, new AsyncTaskListener<JsonElement>() {
      @Override public void onSuccess(JsonElement bean) {
        ToastUtil.showToast(SaveStorySucActivity.this, "分享成功");
      }

      @Override public void onFailure(FailureBean bean) {
        super.onFailure(bean);
        ToastUtil.showToast(SaveStorySucActivity.this, bean.getMsg());
      }
    });
  }

  /**
   * The fetched story has to be stored in mStoryBean before initDataAndView runs, because that
   * method reads the cover, images and sounds from the field as well as from its argument.
   */
  @Override public void getStoryInfoSucc(StoryBean response) {
    mStoryBean = response;
    initDataAndView(response);
  }

  @Override
  public void getStoryInfoFail(FailureBean failure) {
    // Shows the retry view with the failure code; retrying repeats the request through the
    // listener set in initLoadingHelper.
    mLoadingHelper.showRetryView(SaveStorySucActivity.this, failure.getCode());
  }
}
