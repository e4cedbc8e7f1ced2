/*
 * Records a voice clip to an MP3 file while showing elapsed time and a volume meter, and on send
 * broadcasts the file path and duration, then plays a bottle-throw animation. A record tap passes
 * storage and microphone-permission checks into checkPerssionNext, which starts the recorder, a
 * once-per-second clock that updates the display through handler, and a 100 ms volume poll that
 * mHandler reschedules while recordStatus is true. changeUi(false) is the shared reset: it stops
 * recorder and timers, zeroes the clock and deletes an unsent file.
 */
package com.lorriza.docchat.zs.ui.story;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.service.UpLoadBottleService;
import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.tape.MP3RecorderManager;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.utils.Tools;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 扔瓶子界面
 */
public class BottleActivity extends BaseTopActivity {
    @Bind(R.id.bottle_top_left)
    TextView mTopLeft;
    @Bind(R.id.bottle_top_title)
    TextView mTopTittle;
    @Bind(R.id.bottle_top_right)
    TextView mTopRight;
    @Bind(R.id.ll_bottom)
    LinearLayout mBottonLayout;
    @Bind(R.id.ll_record)
    LinearLayout mRecordLayout;
    @Bind(R.id.tv_start_record)
    RelativeLayout mStartRecord;
    @Bind(R.id.iv_intro)
    ImageView mIntroductionView;
    @Bind(R.id.iv_water)
    ImageView mWaterView;
    @Bind(R.id.iv_valume)
    ImageView mRecord;
    @Bind(R.id.tv_time)
    TextView mTimeView;
    @Bind(R.id.tv_count_tip)
    TextView mCountTip;
    @Bind(R.id.tv_test)
    ImageView mTestView;

    /**
     * A new manager is built for each recording in checkPerssionNext; changeUi(false) and
     * sendVoice pause it and set this back to null.
     */
    private MP3RecorderManager mp3RecorderManager;
    /**
     * The clip being recorded; the send path clears this reference once the file is handed off, so
     * the reset at the end of the animation does not delete it.
     */
    private File mp3File;
    private File mPath;
    //录音时间
    private Timer timer;
    private Timer timerVolume;
    /**
     * True while recording; the volume poll reschedules itself only while this holds, and both the
     * six-minute countdown start and the seven-minute auto send check it.
     */
    private boolean recordStatus;
    private String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};

    private String path = "";
    //录制时间
    private int second = 0;
    private int minute = 0;
    //是否第一次使用
    private boolean mFirstUseApp;
    /**
     * True while mCountDownTimer is running, so changeUi and sendVoice know to cancel it.
     */
    private boolean mIsDownTime;

    /**
     * Receives what == 3, sent once per second by recordTime's timer thread, so the views are
     * changed on the thread that created this handler rather than on the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //录音时间显示更新
                case 3:
                    // For example minute 1 and second 5 give "01:05".
                    mTimeView.setText(String.format("%1$02d:%2$02d", minute, second));
                    // The text check matches only the tick on which the clock reads exactly six
                    // minutes; the delayed check a second later starts the countdown only if
                    // recording is still on and minute is still 6, since a reset in between sets
                    // minute back to 0.
                    if (mTimeView.getText().toString().equals("06:00")) {
                        mCountTip.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recordStatus && minute == 6) {
                                    mCountDownTimer.start();
                                    mIsDownTime = true;
                                }
                            }
                        }, 1000);

                    }
                    // At seven minutes, the end of the countdown window, recording is stopped and
                    // sent through sendVoice.
                    if (recordStatus && minute * 60 + second >= 7 * 60) {
                        sendVoice();
                    }
                    break;
            }
        }
    };
    /**
     * Runs 60 000 ms with a tick each second; onTick fills send_voice_countdown with the seconds
     * left, for example 45 000 ms remaining shows 45.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long second = millisUntilFinished / 1000;
            SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getString(R.string.send_voice_countdown), second));
            mCountTip.setText(builder);
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * The "firstCome" key must match the one read in onCreate.
     */
    public static Intent getStartIntent(Context context, boolean isFisrtCome) {
        Intent intent = new Intent(context, BottleActivity.class);
        intent.putExtra("firstCome", isFisrtCome);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottle_layout);
        setMode(MODE_NONE);
        // On first use the title and the skip button are shown; otherwise only the back button.
        mFirstUseApp = getIntent().getBooleanExtra("firstCome", false);
        if (mFirstUseApp) {
            mTopTittle.setVisibility(View.VISIBLE);
            mTopRight.setVisibility(View.VISIBLE);
        } else {
            mTopLeft.setVisibility(View.VISIBLE);
        }
        // Recordings go in a Record folder at the root of external storage; mkdirs also creates
        // missing parents, and its result is not checked.
        path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Record";
        //录音文件保存的路径
        mPath = new File(path);
        //根据录音文件保存的路径创建录音文件的目录（文件夹）
        if (!mPath.exists()) {
            mPath.mkdirs();
        }

        startService(new Intent(BottleActivity.this, UpLoadBottleService.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Leaving the screen runs the full reset, which stops the recorder and deletes a clip that
        // was not sent.
        recordStatus = false;
        changeUi(recordStatus);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 3211 is the request code passed by startRecord; an empty grantResults, from an
        // interrupted request, is ignored.
        if (requestCode == 3211 && Build.VERSION.SDK_INT >= 23 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {//拒绝了录音权限
                new CustomDialog(this)
                        .setTitle("无法录音")
                        .setMessage("在设置-应用-幻听语音-权限中开启录音权限，以保证正常录音")
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("立即设置", (dialog, which) -> {
                            Tools.getAppDetailSettingIntent(BottleActivity.this);
                        })
                        .setPositiveButtonColor(getResources().getColor(R.color.text_blue))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        })
                        .setNegativeButtonColor(getResources().getColor(R.color.text_blue))
                        .show();

            } else {
                // Granted, so recording goes ahead exactly as if the permission had already been
                // held.
                checkPerssionNext();
            }
        }
    }

    @OnClick({R.id.bottle_top_left, R.id.bottle_top_right, R.id.tv_start_record, R.id.rl_bottom_cancel, R.id.rl_bottom_send})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back discards any recording and closes the screen.
            case R.id.bottle_top_left:
                recordStatus = false;
                changeUi(recordStatus);
                finish();
                break;
            //跳过，进入主页
            case R.id.bottle_top_right:
                // Skip discards any recording and opens the main tab in a new task with the old
                // task cleared, so this screen is not left behind it.
                recordStatus = false;
                changeUi(recordStatus);
                Intent intent = new Intent(BottleActivity.this, MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            //点击开始录音
            case R.id.tv_start_record:
                // The recording layout is shown before the permission check, while the recorder
                // itself starts only in checkPerssionNext, which may run later from
                // onRequestPermissionsResult.
                recordStatus = true;
                changeUi(recordStatus);
                startRecord();
                break;
            // Cancel discards the clip; changeUi(false) deletes the file.
            case R.id.rl_bottom_cancel:
                recordStatus = false;
                changeUi(recordStatus);
                break;
            case R.id.rl_bottom_send:
                // Taps before one second has been counted do nothing; sendVoice also reaches this
                // branch by passing the send view.
                if ((minute * 60 + second) >= 1) {
                    mBottonLayout.setVisibility(View.GONE);
                    mStartRecord.setVisibility(View.GONE);
                    mRecordLayout.setVisibility(View.GONE);
                    mTestView.setVisibility(View.VISIBLE);
                    // Duration is sent in seconds, e.g. 2 minutes 15 seconds gives 135.
                    upLoadInService(mp3File, (minute * 60 + second));
                    // Clearing the reference keeps changeUi(false), run when the water animation
                    // ends, from deleting the file that was just handed off.
                    mp3File = null;
                    bottleAnimation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plays scale, rotate and translate together on mTestView as one set sharing one interpolator;
     * when the set ends the bottle is hidden, the water image shown and waterAnimation chained.
     */
    private void bottleAnimation() {
        Animation animationBottleScale = AnimationUtils.loadAnimation(this, R.anim.bottle_scale_animation);
        Animation animationBottleRotate = AnimationUtils.loadAnimation(this, R.anim.bottle_rotate_animation);
        Animation animationBottleTranslation = AnimationUtils.loadAnimation(this, R.anim.bottle_translat_animation);
        AnimationSet animationSet = new AnimationSet(true);
        //添加动画
        animationSet.addAnimation(animationBottleScale);
        animationSet.addAnimation(animationBottleRotate);
        animationSet.addAnimation(animationBottleTranslation);
        mTestView.startAnimation(animationSet);
        mIntroductionView.setVisibility(View.GONE);
        //添加动画监听
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            //动画开始时的操作
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            //动画结束时的操作
            public void onAnimationEnd(Animation arg0) {
                mWaterView.setVisibility(View.VISIBLE);
                mTestView.setVisibility(View.GONE);
                waterAnimation();
            }

            //动画重复时的操作
            public void onAnimationRepeat(Animation arg0) {
            }
        });
    }

    /**
     * When the water animation ends the intro and record button return, a first-time user is sent
     * to the main tab, and the screen is reset for a new recording.
     */
    private void waterAnimation() {
        Animation animationWater = AnimationUtils.loadAnimation(this, R.anim.water_scale_animation);
        mWaterView.setAnimation(animationWater);
        animationWater.setAnimationListener(new Animation.AnimationListener() {
            //动画开始时的操作
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            //动画结束时的操作
            public void onAnimationEnd(Animation arg0) {
                mIntroductionView.setVisibility(View.VISIBLE);
                mStartRecord.setVisibility(View.VISIBLE);
                mWaterView.setVisibility(View.GONE);
                if (mFirstUseApp) {
                    Intent intentNew = new Intent(BottleActivity.this, MainTabActivity.class);
                    intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentNew);
                    finish();
                }
                recordStatus = false;
                changeUi(recordStatus);
            }

            //动画重复时的操作
            public void onAnimationRepeat(Animation arg0) {
            }
        });

    }

    /**
     * The broadcast is limited to this app's package by setPackage; it carries the file's absolute
     * path, the duration in seconds and can_second_net set to true.
     */
    private void upLoadInService(File mp3File, int time) {
        Intent intend = new Intent("com.zly.hotline.bottle");
        intend.setPackage(getPackageName());
        intend.putExtra("url", mp3File.getAbsolutePath());
        intend.putExtra("time", time);
        intend.putExtra("can_second_net", true);
        sendBroadcast(intend);
    }

    /**
     * 设置界面的显示
     */
    private void changeUi(boolean recordStatus) {
        // true only swaps to the recording layout; false cancels a running countdown, pauses the
        // recorder, zeroes the clock, cancels both timers, restores the idle layout and deletes
        // mp3File if it is still set.
        if (recordStatus) {//录音
            mBottonLayout.setVisibility(View.VISIBLE);
            mStartRecord.setVisibility(View.GONE);
            mRecordLayout.setVisibility(View.VISIBLE);
        } else {//非录音
            if (mIsDownTime) {
                mCountDownTimer.cancel();
                mIsDownTime = false;
                // Puts back the default tip text after a cancelled countdown.
                mCountTip.setText("60s秒后自动发送");
            }
            if (mp3RecorderManager != null) {
                mp3RecorderManager.pauseRecorder();
            }
            mp3RecorderManager = null;
            minute = 0;
            second = 0;
            if (timer != null) {
                timer.cancel();
            }

            if (timerVolume != null) {
                timerVolume.cancel();
            }
            mTimeView.setText("00:00");
            mBottonLayout.setVisibility(View.GONE);
            mStartRecord.setVisibility(View.VISIBLE);
            mRecordLayout.setVisibility(View.GONE);
            if (mp3File != null) {
                mp3File.delete();
            }
        }
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Without mounted external storage a toast is shown and no recorder is started.
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(this, "SD卡状态异常，请检查后重试！");
            return;
        }
        // From API 23 the microphone permission is checked at runtime; when missing it is
        // requested with code 3211 and recording continues in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            int persion = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (persion != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 3211);
            } else {
                checkPerssionNext();
            }
        } else {
            checkPerssionNext();
        }
    }

    private void checkPerssionNext() {
        if (Build.VERSION.SDK_INT > 23) {
            // The name is the current time in milliseconds followed by a random UUID without
            // dashes and ".mp3", so two recordings do not share a file.
            mp3File = new File(mPath.getPath(), System.currentTimeMillis() + UUID.randomUUID().toString().trim().replaceAll("-", "") + ".mp3");//生成文件
        } else {
            mp3File = new File(mPath.getPath(), System.currentTimeMillis() + UUID.randomUUID().toString().trim().replaceAll("-", "") + ".mp3");
        }

        if (!mp3File.exists()) {
            // A failure to create the file is only printed; the recorder is still created with it.
            try {
                mp3File.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mp3RecorderManager = new MP3RecorderManager(this, mp3File);
        mp3RecorderManager.startRecorder();
        recordStatus = true;

        // The clock and the volume poll start after the recorder, because the poll reads its
        // volume from mp3RecorderManager.
        recordTime();
        starttorec();
    }

    /**
     * 录音时间显示
     */
    private void recordTime() {
        // Each run adds a second and rolls over at 60: second 59 becomes 60, so second resets to 0
        // and minute goes up by one; minute itself wraps from 60 to 0. The what code 3 is the one
        // handler acts on.
        TimerTask tast = new TimerTask() {
            @Override
            public void run() {
                second++;
                if (second >= 60) {
                    second = 0;
                    minute++;
                    if (minute >= 60) {
                        minute = 0;
                    }
                }
                handler.sendEmptyMessage(3);
            }
        };
        timer = new Timer();
        // First run after 1000 ms, so "00:01" appears one second after recording starts.
        timer.schedule(tast, 1000, 1000);
    }

    /**
     * 发送语音
     */
    private void sendVoice() {
        // This runs only when at least one second has been counted. A file that exists but reads
        // as 0 bytes is treated as no audio captured, and the permission dialog is shown; otherwise
        // the recording is sent as the send button does.
        if (minute * 60 + second > 0) {
            if (mIsDownTime) {
                mCountDownTimer.cancel();
                mIsDownTime = false;
            }
            // Stops the recorder and both timers before measuring the file; recordStatus false
            // also stops the volume poll from rescheduling.
            mp3RecorderManager.pauseRecorder();
            mp3RecorderManager = null;
            timer.cancel();
            timerVolume.cancel();
            recordStatus = false;
            long dig = getFileSize(mp3File);

            if (dig <= 0) {//没有录到声音
                showFail();
            } else {
                onClick(findViewById(R.id.rl_bottom_send));
            }
        }
    }

    /**
     * 获取指定文件大小
     *
     * @param f 文件
     * @return 文件大小，文件不存在或读取失败时为0
     */
    public long getFileSize(File f) {
        // The size is what available() reports on a freshly opened stream, which
        // try-with-resources closes; a missing file or any exception leaves 0.
        long size = 0;
        try {
            if (f.exists()) {
                try (FileInputStream fis = new FileInputStream(f)) {
                    size = fis.available();
                }
            } else {
                Log.e("获取文件大小", "文件不存在!");

            }
        } catch (Exception e) {

        }

        return size;
    }

    /**
     * Shows the same dialog as a denied permission, whose positive button opens the app's settings
     * through Tools.
     */
    private void showFail() {
        new CustomDialog(this)
                .setTitle("无法录音")
                .setMessage("在设置-应用-幻听语音-权限中开启录音权限，以保证正常录音")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("立即设置", (dialog, which) -> {
                    Tools.getAppDetailSettingIntent(BottleActivity.this);
                })
                .setPositiveButtonColor(getResources().getColor(R.color.text_blue))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .setNegativeButtonColor(getResources().getColor(R.color.text_blue))
                .show();
    }

    /**
     * Schedules a single read 100 ms ahead on a fresh Timer after cancelling the old one; the
     * repeat comes from mHandler calling back here while recording.
     */
    public void starttorec() {
        if (timerVolume != null) {
            timerVolume.cancel();
        }

        timerVolume = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                try {
                    // If getVolume throws, the previous value is sent again.
                    value = mp3RecorderManager.getVolume();
                } catch (Exception e) {
                }

                Message msg = mHandler.obtainMessage();
                msg.arg1 = value;//给当前msg 的arg1 赋值
                mHandler.sendMessage(msg);// 发送消息

            }
        };
        // 100毫秒后取一次音量
        timerVolume.schedule(task, 100);
    }

    /**
     * Last volume read, written on the Timer thread and carried to mHandler in arg1.
     */
    private int value = 0; // 用于存储录音的音量值
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Dividing by 100 gives the meter level, e.g. a volume of 1250 gives 12.
            soundEffect(msg.arg1 / 100);
            if (recordStatus) {
                starttorec();
            }
        }
    };

    /**
     * 录音音效
     */
    private void soundEffect(int voiceValue) {
        // Picks the meter image from the level's range: 12 lies in 9 to 14 and shows record_four,
        // below 5 shows record_two, above 47 shows record_fifteen.
        if (voiceValue < 5) {
            mRecord.setImageDrawable(getResources().getDrawable(R.drawable.record_two));
        }
        if (5 <= voiceValue && voiceValue < 9) {
            mRecord.setImageDrawable(getResources().getDrawable(R.drawable.record_three));
        }
        if (9 <= voiceValue && voiceValue < 15) {
            mRecord.setImageDrawable(getResources().getDrawable(R.drawable.record_four));
        }
        if (15 <= voiceValue && voiceValue < 20) {
            mRecord.setImageDrawable(getResources().getDrawable(R.drawable.record_six));
        }
        if (20 <= voiceValue && voiceValue < 24) {
            mRecord.setImageDrawable(getResources().getDrawable(R.drawable.record_seven));
        }
        if (24 <= voiceValue && voiceValue < 27) {
            mRecord.setImageDrawable(getResources().getDrawable(R.drawable.record_eight));
        }
        if (27 <= voiceValue && voiceValue < 30) {
            mRecord.setImageDrawable(getResources().getDrawable(R.drawable.record_nine));
        }
        if (30 <= voiceValue && voiceValue < 34) {
            mRecord.setImageDrawable(getResources().getDrawable(R.drawable.record_ten));
        }
        if (34 <= voiceValue && voiceValue < 37) {
            mRecord.setImageDrawable(getResources().getDrawable(R.drawable.record_eleven));
        }
        if (37 <= voiceValue && voiceValue < 40) {
            mRecord.setImageDrawable(getResources().getDrawable(R.drawable.record_twelve));
        }
        if (40 <= voiceValue && voiceValue < 47) {
            mRecord.setImageDrawable(getResources().getDrawable(R.drawable.record_fourteen));
        }
        if (47 < voiceValue) {
            mRecord.setImageDrawable(getResources().getDrawable(R.drawable.record_fifteen));
        }
    }
}
