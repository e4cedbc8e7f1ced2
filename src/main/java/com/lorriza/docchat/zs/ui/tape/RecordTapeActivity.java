/*
 * Records an MP3 voice clip, with a start/pause/resume button, a running mm:ss counter, a live
 * volume image and a bottom bar to preview, re-record or publish the clip. A tap on the record
 * button goes through storage and RECORD_AUDIO checks to checkPerssionNext. That method creates
 * the file and MP3RecorderManager on the first tap and afterwards toggles between pause and
 * resume. While recording, a one-second Timer advances minute and second and posts to handler,
 * which redraws the counter and stops recording at seven minutes, while a separate
 * self-rescheduling Timer polls the recorder's volume through mHandler. The flags isFirst, isStart
 * and isFinish carry this state between the click handlers, the dialogs and onDestroy.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.eventmsg.finish_event;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.utils.Tools;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecordTapeActivity extends BaseTopActivity {
    @Bind(R.id.iv_star_stop)
    ImageView mStartStop;
    @Bind(R.id.tv_start_stop_tip)
    TextView mTip;
    @Bind(R.id.tv_max_time_tip)
    TextView mMaxTimeTip;
    @Bind(R.id.tv_count_time)
    TextView mCountTime;
    @Bind(R.id.ll_bottom)
    LinearLayout mBottom;
    @Bind(R.id.iv_volume)
    ImageView mVolume;

    /**
     * True while the recorder runs and both timers are scheduled. Every pause path clears it and
     * cancels both timers.
     */
    private boolean isStart;
    /**
     * Set once the recorder has been stopped, by the seven-minute cap or by onDestroy. While it is
     * set, the record button starts nothing and stopRecorder is not called again; reRecord clears
     * it.
     */
    private boolean isFinish;
    private String path = "";
    private File mPath;
    /**
     * Elapsed time, advanced on the Timer thread and read on the main thread. minute*60+second is
     * the duration handed to publish and the value the cap and tips compare.
     */
    private int second = 0;
    private int minute = 0;
    /**
     * Drives the one-second counter. recordTime replaces it on each start or resume, because a
     * cancelled Timer cannot schedule again.
     */
    private Timer timer;
    private Timer timerVolume;
    /**
     * True until a file and recorder exist. checkPerssionNext uses it to choose between creating a
     * new recording and toggling the current one, and a confirmed re-record sets it back.
     */
    private boolean isFirst = true;
    /**
     * Target of the recording, null until the first start. It stays on disk across pauses so that
     * preview and publish can read it.
     */
    private File mp3File;

    /**
     * Created on the first start and set to null by a confirmed re-record. Every pause, resume and
     * stop goes through it.
     */
    private MP3RecorderManager mp3RecorderManager;
    /**
     * Created on the main thread, so timer ticks from the Timer thread reach the views here. The
     * five-minute tip compares the displayed text, so it fires only on the tick that lands exactly
     * on it; 5 minutes 0 seconds formats as "05:00". The seven-minute cap fires on the first tick
     * at or past it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Pads both parts to two digits, e.g. minute 4 and second 7 display as 04:07.
            mCountTime.setText(String.format("%1$02d:%2$02d", minute, second));
            if (mCountTime.getText().toString().equals("05:00")) {
                mMaxTimeTip.setVisibility(View.VISIBLE);
            }
            if (!isFinish && minute * 60 + second >= 7 * 60) {
                mp3RecorderManager.stopRecorder();
                // Cancelling the counter here ends the ticks. The pending volume task then sees
                // isStart false and posts nothing, which ends the volume loop.
                timer.cancel();
                isStart = false;
                timerVolume.cancel();
                changeUi(isStart);
                isFinish = true;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onStart() {
        // Guarded because onStart runs each time the activity comes back to the foreground, and
        // EventBus rejects a second registration of the same subscriber. The matching unregister
        // is in onDestroy.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_tape_activity);
        setMode(MODE_NONE);
        // Recordings go under a Record folder on external storage. The folder is created here so
        // that creating the file in checkPerssionNext has a parent directory.
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record";
        mPath = new File(path);
        if (!mPath.exists()) {
            mPath.mkdirs();
        }
    }

    /**
     * Returns the screen and counters to the never-recorded state after a confirmed re-record. The
     * caller stops the recorder and deletes the file before this runs.
     */
    private void reRecord() {
        mCountTime.setText("00:00");
        mMaxTimeTip.setVisibility(View.GONE);
        mBottom.setVisibility(View.GONE);
        isStart = false;
        isFinish = false;
        mStartStop.setImageResource(R.drawable.tape_red);
        mTip.setText(getString(R.string.click_start_record));
        mVolume.setVisibility(View.GONE);
        timer = null;
        second = 0;
        minute = 0;
    }

    /**
     * 录音时间
     */
    private void recordTime() {
        // Counts only whole seconds: the first tick comes one second after start, so pausing at
        // 0.9 s leaves the counter at 00:00. Each start or resume builds a fresh Timer.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                second++;

                // Carries into minutes, e.g. second 59 ticks to 60, which becomes 0 with minute+1,
                // so 00:59 is followed by 01:00.
                if (second >= 60) {
                    second = 0;
                    minute++;
                    if (minute >= 60) {
                        minute = 0;
                    }
                }
                // Views may be touched only on the main thread, so the tick only posts; handler
                // does the formatting and the cap check.
                handler.sendEmptyMessage(1);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Shows the state passed in, and callers set isStart first and pass it. When stopped, the tip
     * depends on elapsed time: 0:03 shows the continue text and 0:00 shows the start text.
     */
    private void changeUi(boolean isRecording) {
        if (isRecording) {
            mVolume.setVisibility(View.VISIBLE);
            mStartStop.setImageResource(R.drawable.stop_red);
            mTip.setText(getString(R.string.click_stop_record));
        } else {
            mVolume.setVisibility(View.GONE);
            mStartStop.setImageResource(R.drawable.tape_red);
            if (minute * 60 + second > 0) {
                mTip.setText(getString(R.string.click_go_on_record));
            } else {
                mTip.setText(getString(R.string.click_start_record));
            }
        }
    }

    @OnClick(value = {R.id.iv_star_stop, R.id.record_top_left, R.id.tv_try_listen,
            R.id.tv_retape, R.id.tv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_star_stop: //开始录音
                // Recording writes to external storage, so nothing starts unless that storage is
                // mounted.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtil.showToast(this, "SD卡状态异常，请检查后重试！");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // Only permissions[0], RECORD_AUDIO, is checked. A request uses code 3211,
                        // which onRequestPermissionsResult matches before continuing to
                        // checkPerssionNext.
                        int permissionResult = ContextCompat.checkSelfPermission(this, permissions[0]);
                        if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, permissions, 3211);
                        } else {
                            checkPerssionNext();
                        }
                    } else {
                        //M以下系统不需要申请权限，直接走下一步
                        checkPerssionNext();
                    }
                }
                break;
            case R.id.record_top_left:
                cancelRecord();
                break;
            case R.id.tv_try_listen:
                // Preview pauses an active recording first, so the file holds what was recorded up
                // to now. Exceptions while pausing are printed and ignored.
                if (isStart) {
                    try {
                        mp3RecorderManager.pauseRecorder();
                        timer.cancel();
                        isStart = false;
                        timerVolume.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                changeUi(isStart);
                //可能由于禁止权限之后无法录音，点击试听时判断函数
                if (getFileSize(mp3File) <= 0) {
                    // getFileSize also gives 0 for a missing or null file, so tapping preview
                    // before any recording also ends here.
                    showFail();
                } else {
                    startActivity(ListenTryTapeActivity.getStartIntent(this, mp3File.getAbsolutePath()));
                }
                break;
            case R.id.tv_retape:
                reTape();
                break;
            case R.id.tv_publish:
                // Publishing needs at least five seconds: 0:04 is rejected with the toast, while
                // 0:05, or any time with minute above 0, goes on.
                if (minute == 0 && second < 5) {
                    ToastUtil.showToast(this, R.string.min_ten_minutes);
                    return;
                } else {
                    if (isStart) {
                        mp3RecorderManager.pauseRecorder();
                        timer.cancel();
                        isStart = false;
                        timerVolume.cancel();
                        changeUi(isStart);
                    }
                    if (getFileSize(mp3File) <= 0) {
                        showFail();
                    } else {
                        // The duration is passed in whole seconds, e.g. 2:15 becomes 135, together
                        // with the file path.
                        startActivity(new Intent(PublishTapeActivity.getStartIntent(this, minute * 60 + second, mp3File.getAbsolutePath())));
                    }
                }
                break;
        }
    }

    /**
     * Runs once recording is allowed and acts as a three-way toggle. The first call creates the
     * file and recorder and starts recording; later calls pause when recording and resume when
     * paused. After the seven-minute cap sets isFinish, it only shows the bottom bar.
     */
    private void checkPerssionNext() {

        mBottom.setVisibility(View.VISIBLE);
        if (!isFinish) {
            if (isFirst) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    // The name is the current millisecond time followed by a random UUID with its
                    // hyphens removed, which makes two recordings unlikely to share a name.
                    mp3File = new File(mPath.getPath(), System.currentTimeMillis()
                            + UUID.randomUUID().toString().trim().replaceAll("-", "")
                            + ".mp3");

                } else {
                    mp3File = new File(mPath.getPath(), System.currentTimeMillis()
                            + UUID.randomUUID().toString().trim().replaceAll("-", "")
                            + ".mp3");

                }
                // A createNewFile failure is only printed, and the recorder is built on the file
                // anyway. A recording that produced no data then shows up as size 0 in preview or
                // publish.
                if (!mp3File.exists()) {
                    try {
                        mp3File.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mp3RecorderManager = new MP3RecorderManager(this, mp3File);
                mp3RecorderManager.startRecorder();

                // isFirst is cleared only after the recorder has started, so the next tap takes
                // the pause branch.
                isFirst = false;
                isStart = true;
                recordTime();

                // 音量刷新
                starttorec();

            } else if (isStart) {
                mp3RecorderManager.pauseRecorder();
                isStart = false;

                timer.cancel();
                timerVolume.cancel();
            } else {
                // Resume needs fresh timers because the pause branch cancelled both.
                mp3RecorderManager.resumeRecorder();
                isStart = true;
                recordTime();
                // 音量刷新
                starttorec();
            }

            changeUi(isStart);

        }
    }

    /**
     * At 0:00 there is nothing to discard, so it returns without a dialog. Otherwise recording is
     * paused before asking, so the counter stands still while the dialog is open.
     */
    private void reTape() {
        if (minute == 0 && second == 0) {
            return;
        }

        if (isStart) {
            mp3RecorderManager.pauseRecorder();
            timer.cancel();
            isStart = false;
            timerVolume.cancel();
            changeUi(isStart);
        }

        new CustomDialog(mActivity)
                .setTitle("重录")
                .setMessage("重新录制之后，原有录音将被删除，确定重新录制吗？")
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Stops the recorder only if the seven-minute cap hasn't already done so.
                        // It then drops the recorder and sets isFirst, so the next start creates a
                        // new file and recorder.
                        if (!isFinish) {
                            mp3RecorderManager.stopRecorder();
                        }
                        mp3RecorderManager = null;
                        isFirst = true;
                        mp3File.delete();
                        reRecord();

                    }
                })
                .show();


    }


    /**
     * Cancels both timers and drops queued messages from both handlers, so no tick or volume
     * update reaches the views of a destroyed activity. The recorder is stopped unless the cap
     * already stopped it, and isFinish is then set so it is not stopped twice.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerVolume != null) {
            timerVolume.cancel();
        }
        isStart = false;
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        if (mp3RecorderManager != null && !isFinish) {
            mp3RecorderManager.stopRecorder();
        }
        isFinish = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * At 0:00 it simply goes back. Otherwise it pauses recording and asks whether to discard it;
     * confirming clears the three stored voice values, deletes the file and finishes, and
     * onDestroy then stops the recorder.
     */
    private void cancelRecord() {
        if (minute == 0 && second == 0) {
            this.onBackPressed();
            return;
        } else {
            if (isStart) {
                mp3RecorderManager.pauseRecorder();
                timer.cancel();
                isStart = false;
                timerVolume.cancel();

            }
            changeUi(isStart);

            new CustomDialog(this)
                    .setTitle("放弃录音")
                    .setMessage("返回后录音将被删除")
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //清除数据
                            SharedPreferencesManager.getInstance().setVoiceTitle("");
                            SharedPreferencesManager.getInstance().setVoiceHeadUrl("");
                            SharedPreferencesManager.getInstance().setVoiceQiHeadUrl("");
                            mp3File.delete();
                            if (timer != null) {
                                timer.cancel();

                            }
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is caught on key-up and routed to cancelRecord. It is reported as handled
        // so that the default back action doesn't also run.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                cancelRecord();
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Subscribe
    public void onEventFinishAc(finish_event event) {
        // Finishes this screen when any finish_event is posted on the default EventBus.
        finish();
    }

    /**
     * One step of the volume loop: a one-shot task 100 ms later reads the recorder's volume and
     * posts it to mHandler. mHandler draws the level and calls back here, which gives a poll about
     * every 100 ms. When isStart is false the task posts nothing and the loop ends, and cancelling
     * the old timerVolume first keeps only one task pending.
     */
    public void starttorec() {
        if (timerVolume != null) {
            timerVolume.cancel();
        }
        timerVolume = new Timer();
        TimerTask timerTaskVolume = new TimerTask() {

            @Override
            public void run() {
                if (isStart) {
                    try {
                        // If getVolume throws, value keeps the previous reading and that reading
                        // is posted instead.
                        value = mp3RecorderManager.getVolume();
                        Log.d("aqw", value + "");
                    } catch (Exception e) {
                    }

                    Message m = mHandler.obtainMessage();
                    m.arg1 = value;
                    mHandler.sendMessage(m);
                }
            }
        };

        timerVolume.schedule(timerTaskVolume, 100);
    }

    /**
     * 刷新音量
     */
    private int value = 0;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // arg1 is divided by 100 before an image is chosen, e.g. a reading of 1250 becomes 12.
            soundEffect(msg.arg1 / 100);
            starttorec();

        }
    };

    /*
    * 刷新音量显示
    * */
    private void soundEffect(int x) {
        // Chooses one level image by the range x falls in, e.g. 12 is in 9 to 14 and shows
        // volume_four, and anything above 47 shows volume_fifteen. The ranges don't overlap, so
        // each call sets at most one image.
        if (x < 5) {
            mVolume.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_two));
        }
        if (5 <= x && x < 9) {
            mVolume.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_three));
        }
        if (9 <= x && x < 15) {
            mVolume.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_four));
        }

        if (15 <= x && x < 20) {
            mVolume.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_six));
        }
        if (20 <= x && x < 24) {
            mVolume.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_seven));
        }
        if (24 <= x && x < 27) {
            mVolume.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_eight));
        }

        if (27 <= x && x < 30) {
            mVolume.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_nine));
        }
        if (30 <= x && x < 34) {
            mVolume.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_ten));
        }
        if (34 <= x && x < 37) {
            mVolume.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_eleven));
        }
        if (37 <= x && x < 40) {
            mVolume.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_twelve));
        }
        if (40 <= x && x < 47) {
            mVolume.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_forteen));
        }
        if (47 < x) {
            mVolume.setImageDrawable(this.getResources().getDrawable(R.drawable.volume_fifteen));
        }

    }

    /**
     * 录音权限申请
     * M版本以上
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};

    /**
     * Only the 3211 request from the record button is handled. A grant continues the same start
     * flow the tap would have run, and a refusal shows the settings dialog, whose two buttons both
     * reset the recording UI.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        /**
         * 录音权限申请结果
         */
        if (requestCode == 3211 && grantResults.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                new CustomDialog(this)
                        .setTitle("无法录音")
                        .setMessage("在设置-应用-幻听语音-权限中开启录音权限，以保证正常录音")
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the app's settings through Tools, then resets the
                                // recording UI the same way the cancel button does.
                                Tools.getAppDetailSettingIntent(RecordTapeActivity.this);
                                cancelToSeting();
                            }
                        })
                        .setPositiveButtonColor(getResources().getColor(R.color.text_blue))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelToSeting();
                            }
                        })
                        .setNegativeButtonColor(getResources().getColor(R.color.text_blue))
                        .show();

            } else {//申请成功走下一步流程
                checkPerssionNext();
            }
        }
    }

    /**
     * 获取文件大小
     *
     * @param file 文件
     * @return 返回文件大小
     */
    public long getFileSize(File file) {
        // The size comes from FileInputStream.available(). A missing file, a null argument or any
        // exception gives 0, which callers treat as a failed recording.
        long size = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(file);
                size = fis.available();
                fis.close();
            } else {
                Log.e("获取文件大小", "文件不存在!");
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * 获取权限失败处理
     */
    private void showFail() {
        // The same dialog as for a refused permission. Preview and publish show it when the
        // recording is empty.
        new CustomDialog(this)
                .setTitle("无法录音")
                .setMessage("在设置-应用-幻听语音-权限中开启录音权限，以保证正常录音")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Tools.getAppDetailSettingIntent(RecordTapeActivity.this);
                        cancelToSeting();
                    }
                })
                .setPositiveButtonColor(getResources().getColor(R.color.text_blue))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelToSeting();
                    }
                })
                .setNegativeButtonColor(getResources().getColor(R.color.text_blue))
                .show();

    }

    /**
     * Stops the counter and the volume loop and shows the stopped state. It changes only the
     * timers and the flag and makes no call on the recorder.
     */
    private void cancelToSeting() {
        if (timer != null) {
            timer.cancel();
        }
        isStart = false;
        if (timerVolume != null) {
            timerVolume.cancel();
        }
        changeUi(isStart);
    }

}
