/*
 * Plays back a recorded mp3 whose location arrives as an intent extra, over a blurred background
 * with a circular head image that spins while the audio plays. onCreate prepares the MediaPlayer
 * synchronously and posts handler message 2, which starts the spin, the playback and a
 * once-per-second message 1 that refreshes the elapsed-time label. Tapping the head pauses and
 * sets noPlaying; tapping the play icon either resumes or starts over, depending on that flag.
 * Playback completion, the back controls and onDestroy each stop the timer messages, and every
 * exit path releases the player.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.animation.ObjectAnimator;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.PhotoUtils;
import com.lorriza.docchat.zs.utils.TimeUtils;

import java.io.IOException;

/**
 * 功能描述:试听死录音
 *
 */
public class ListenTryTapeActivity extends BaseTopActivity implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener {
    /**
     * Extra key shared by getStartIntent and onCreate; the value is later run through Uri.parse
     * and handed to MediaPlayer.
     */
    public static String MP3_FILE = "mp3File";
    public static Intent getStartIntent(Context context, String mp3) {
        Intent intent = new Intent(context, ListenTryTapeActivity.class);
        intent.putExtra(MP3_FILE, mp3);
        return intent;
    }


    @Bind(R.id.iv_listen_head)
    ImageView mHead;
    @Bind(R.id.iv_play)
    ImageView mPlay;
    @Bind(R.id.tv_listen_time)
    TextView  mListenTime;
    @Bind(R.id.iv_back)
    ImageView mIvBack;

    /**
     * True only after a head tap paused playback; a play tap then resumes instead of starting
     * over. Completion sets it back to false.
     */
    private boolean noPlaying;
    private ObjectAnimator mCircleAnimator;

    private DisplayImageOptions mListenBackImageOptions;

    private MediaPlayer mMediaPlayer;

    private String playMp3;

    private Bitmap mBackBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_try_tape_activity);
        setMode(MODE_NONE);
        // The blurred copy is kept in a field so that onDestroy can recycle it.
        mBackBitmap  = PhotoUtils.blurBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sound_back), this);
        mIvBack.setImageBitmap(mBackBitmap);
        String tempUrl = SharedPreferencesManager.getInstance().getVoiceHeadUrl();
        mListenBackImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.listen_normal_back_big);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(tempUrl),mHead,mListenBackImageOptions);
        // Listeners are set before prepare() so that completion and errors during playback reach
        // this activity.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        playMp3 = getIntent().getStringExtra(MP3_FILE);
        // Built before the empty-extra check, so onClick and onCompletion never meet a null
        // animator even when there is no file.
        setCircleAnimation();
        if(!TextUtils.isEmpty(playMp3)){
            try {
                mMediaPlayer.setDataSource(this, Uri.parse(playMp3));
                // prepare() blocks until the file is ready; an IOException closes the screen
                // through cancelTryListen.
                mMediaPlayer.prepare();
                // Starting goes through message 2 on the main looper, so it runs after onCreate
                // has returned.
                backTimingHandler.sendEmptyMessageDelayed(2, 0);
            } catch (IOException e) {
                e.printStackTrace();
                cancelTryListen();
            }
        }

    }

    private void setCircleAnimation(){
        // A linear 0 to 360 degree turn every 40,000 ms, restarted forever, gives a steady 9
        // degrees per second.
        mCircleAnimator = ObjectAnimator.ofFloat(mHead, "rotation", 0.0F, 360.0F);
        mCircleAnimator.setDuration(40000);
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mCircleAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    /**
     * Message 1 is the elapsed-time tick and message 2 starts the animation, the playback and the
     * tick chain.
     */
    private Handler backTimingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The tick reschedules itself before the check, so it keeps firing every
                    // second while paused. Only removeMessages(1) or removeCallbacksAndMessages
                    // stops it.
                    backTimingHandler.sendEmptyMessageDelayed(1, 1000);
                    if (mMediaPlayer.isPlaying()) {
                        // Adds 200 ms to the position before formatting, so 2,850 ms is shown as
                        // 3,050 ms.
                        mListenTime.setText(TimeUtils.convertMilliSecondToMinute2(mMediaPlayer.getCurrentPosition()+200));
                    }
                    break;
                case 2:
                    mCircleAnimator.start();
                    mMediaPlayer.start();
                    backTimingHandler.sendEmptyMessageDelayed(1, 0);
                    break;
            }
            // Returning false lets Handler fall through to its own handleMessage, which is not
            // overridden here.
            return false;
        }
    });

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.iv_play, R.id.iv_listen_head,R.id.tv_back,R.id.record_top_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_top_left:
            case R.id.tv_back:
                cancelTryListen();
                break;
            case R.id.iv_play:
                mPlay.setVisibility(View.GONE);
                // Animator.resume() only acts on a paused animation.
                mCircleAnimator.resume();
                if (noPlaying) {
                    mMediaPlayer.start();
                    // Removing the tick that kept rescheduling during the pause, before posting a
                    // new one, leaves a single tick chain running.
                    backTimingHandler.removeMessages(1);
                    backTimingHandler.sendEmptyMessageDelayed(1, 0);
                } else {
                    // Not paused means first play or play after completion; the label is reset and
                    // message 2 starts everything again.
                    mListenTime.setText("00:00");
                    backTimingHandler.sendEmptyMessageDelayed(2, 0);
                }
                noPlaying = false;
                break;
            case R.id.iv_listen_head:
                mPlay.setVisibility(View.VISIBLE);
                mCircleAnimator.pause();
                // Pauses the player only when it was not already paused by an earlier head tap.
                if (!noPlaying) {
                    mMediaPlayer.pause();
                }
                noPlaying = true;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending ticks or start message so that none of them touch the player after
        // release.
        backTimingHandler.removeCallbacksAndMessages(null);
        mMediaPlayer.release();
        // Recycles the blurred bitmap once and nulls it so that a second pass skips it.
        if (mBackBitmap != null && !mBackBitmap.isRecycled()) {
            mBackBitmap.recycle();
            mBackBitmap = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            // Back is handled on key up and consumed by returning true, after the player is
            // released and the screen finished.
            case KeyEvent.KEYCODE_BACK:
                cancelTryListen();
                flag = true;
                break;
            default:
                flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    private void cancelTryListen() {
        // The tick chain is stopped before release so that no tick calls isPlaying on a released
        // player.
        backTimingHandler.removeMessages(1);
        mMediaPlayer.release();
        finish();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onCompletion(MediaPlayer mp) {
        noPlaying = false;
        mPlay.setVisibility(View.VISIBLE);
        mCircleAnimator.pause();
        mMediaPlayer.pause();
        backTimingHandler.removeMessages(1);

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer also call onCompletion, so an error ends in the same
        // stopped state.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }
}
