/*
 * Records an MP3 voice clip into a Record folder on external storage and shows elapsed time and a
 * volume icon while recording. It then uploads the file through Qiniu and registers it with the
 * app's server so a link can be shared to a WeChat friend. Pressing start checks storage and the
 * audio permission; checkPerssionNext then creates the file, starts MP3RecorderManager and two
 * timers: one advances minute and second every second through handler, the other polls volume
 * through mHandler. At six minutes a 60-second countdown appears, and at seven minutes sendVoice
 * runs on its own. Sending, cancelling, giving up and the permission dialogs all stop the timers
 * and drop the recorder; recordStatus tracks whether a recording is active, and onDestroy deletes
 * the file.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioShare;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.eventmsg.finish_event;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.utils.Tools;
import com.lorriza.docchat.zs.view.CustomDialog;
import com.lorriza.docchat.zs.view.EditDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 录音并分享给微信好友
 * 录满7分钟自动发送
 * 核心的工具类MP3RecorderManager
 */
public class RecordTapeToWeiActivity extends BaseTopActivity {

    /**
     * Shows one of the record_* drawables that soundEffect picks from the latest volume reading.
     */
    @Bind(R.id.iv_record)
    ImageView mRecordVolume;
    /**
     * Elapsed time as mm:ss. The handler compares this text to "06:00", so changing its format
     * moves that trigger.
     */
    @Bind(R.id.tv_record_time)
    TextView mRecordTime;
    /**
     * Hidden until the 06:00 mark; after that it shows the seconds left on mCountDownTimer.
     */
    @Bind(R.id.tv_time_down)
    TextView mTimeDown;
    @Bind(R.id.rl_status_start)
    RelativeLayout mStatusStart;
    @Bind(R.id.ll_status_stop)
    LinearLayout mStatusStop;
    /**
     * Folder named Record at the root of external storage, created in onCreate if missing; each
     * recording's file is placed in it.
     */
    private String path = "";
    private File mPath;
    private ProgressDialog progressDialog;
    private String mVoiceTitle;
    private EditDialog editDialog;     // 添加描述
    private Timer timer;
    private Timer timerVolume;
    /**
     * True from checkPerssionNext until send or cancel; while it is true, back and the top-left
     * button ask before leaving.
     */
    private boolean recordStatus;       // 当前状态
    private MP3RecorderManager mp3RecorderManager;        // 录音组件
    /**
     * second and minute are written by the Timer thread in recordTime and read on the main thread
     * for the display, the seven-minute check, the upload duration and the share text.
     */
    private int second = 0;     //秒
    private int minute = 0;     //分钟
    /**
     * Last reading from getVolume; keeps its previous value when the read throws.
     */
    private int value = 0;  //分贝
    /**
     * Set once the countdown has started, so the cancel paths know to stop it and reset its text.
     */
    private boolean mIsDownTime;
    private String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * Current recording; null until the first start, and deleted by cancel, give up, the
     * permission dialogs and onDestroy.
     */
    private File mp3File;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_tape_to_wei_activity);
        setMode(MODE_LEFT_CENTER_RIGHT);
        setTopRightBg(R.drawable.edit_wei);
        setTitleText(R.string.send_voice_to_wei);

        path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Record";
        mPath = new File(path);
        if (!mPath.exists()) {
            mPath.mkdirs();
        }

        progressDialog = new ProgressDialog(this);
        editDialog = new EditDialog(this);
        // The dialog is built once and reused, so a title typed earlier stays in its field until
        // the negative button clears it.
        editDialog.initViewText(getString(R.string.add_voice_title), "取消", "保存");
    }

    /**
     * Counts recording time on a background Timer: first tick after one second, then every second.
     * Each tick advances second, carries into minute at 60 (minute itself wraps at 60), and posts
     * message 1 so the text update runs on the main thread. Example: minute 5, second 59 becomes
     * 06:00 on the next tick.
     */
    private void recordTime() {
        TimerTask task = new TimerTask() {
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
                handler.sendEmptyMessage(1);
            }
        };
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Created on the main thread during field setup, so its messages run there. Each tick redraws
     * the mm:ss text; at 06:00 it shows the countdown view and, after a one-second pause on a
     * helper thread, starts the 60-second countdown. Once total seconds reach 420 (7 × 60) it
     * sends the recording; any later call returns early because sendVoice has already cleared the
     * recorder.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mRecordTime.setText(String.format("%1$02d:%2$02d", minute, second));
            if (mRecordTime.getText().toString().equals("06:00")) {
                mTimeDown.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            mCountDownTimer.start();
                            mIsDownTime = true;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            if (minute * 60 + second >= 7 * 60) {
                sendVoice();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Counts 60 seconds in one-second steps and puts the whole seconds left into the countdown
     * string; for example, 42,300 ms left shows 42. onFinish does nothing, because the automatic
     * send at seven minutes comes from handler.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long countDown = millisUntilFinished / 1000;
            SpannableStringBuilder builder = new SpannableStringBuilder(String.format
                    (getString(R.string.send_voice_countdown_weixin), countDown));
            mTimeDown.setText(builder);
        }

        @Override
        public void onFinish() {
        }
    };


    /**
     * All five buttons share this method and are told apart by id.
     */
    @OnClick({R.id.tv_start, R.id.rl_bottom_cancel, R.id.rl_bottom_record_send, R.id.top_left, R.id.top_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right:
                showAddTitleDialog();
                break;
            case R.id.top_left:
                if (!recordStatus) {
                    finish();
                } else {
                    showGiveUpDialog();
                }
                break;
            case R.id.tv_start:
                if (!android.os.Environment.getExternalStorageState()
                        .equals(android.os.Environment.MEDIA_MOUNTED)) {
                    ToastUtil.showToast(this, "SD卡状态异常，请检查后重试！");
                    return;
                }
                // From API 23 the audio permission is granted at runtime; if it is missing, the
                // request goes out and recording starts later in onRequestPermissionsResult under
                // the same code 3211.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    int result = ContextCompat.checkSelfPermission(this, permissions[0]);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, permissions, 3211);
                        return;
                    } else {
                        checkPerssionNext();
                    }
                } else {
                    checkPerssionNext();
                }
                break;
            case R.id.rl_bottom_cancel:
                cancelRecord();
                break;
            case R.id.rl_bottom_record_send:
                sendVoice();
                break;

        }
    }

    /**
     * The title chosen here goes to the server call and the share text; cancel clears both the
     * stored title and the text field.
     */
    private void showAddTitleDialog() {
        editDialog.show();
        editDialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
            @Override
            public void posClickListener(String msg) {
                mVoiceTitle = msg;
            }

            @Override
            public void negCliclListener(String msg) {
                mVoiceTitle = null;
                editDialog.mMsgEt.setText("");
            }
        });
    }

    /**
     * Does nothing when no recording is active or no full second has passed, which also blocks a
     * second send after the recorder is cleared. Recording and both timers stop before the size
     * check, so the size covers all captured audio. A size of zero or a missing file leads to the
     * permission dialog instead of an upload.
     */
    private void sendVoice() {
        if (mp3RecorderManager == null || 0 >= minute * 60 + second)
            return;
        mp3RecorderManager.pauseRecorder();
        mp3RecorderManager = null;
        timer.cancel();
        timerVolume.cancel();
        recordStatus = false;
        if (getFileSize(mp3File) <= 0) {
            showFail();
        } else {
            uploadMp3ToQi(mp3File.getAbsolutePath());
        }
    }

    /**
     * Uploads to Qiniu with the upload token from UserManager's CDN settings, passing
     * IO.UNDEFINED_KEY as the key. The progress dialog stays up through the later server call and
     * is closed by whichever step succeeds or fails. On success the returned key and the duration
     * in seconds go to uploadToOurServer.
     */
    private void uploadMp3ToQi(final String path) {
        if (!TextUtils.isEmpty(path)) {
            progressDialog.setMessage("发送中…");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            UploadMp3Helper.uploadmp3(UserManager.getInstance().getCDN().getToken(), IO.UNDEFINED_KEY, new File(path), new PutExtra(), new JSONObjectRet() {
                @Override
                public void onProcess(long current, long total) {
                    super.onProcess(current, total);
                }

                @Override
                public void onSuccess(JSONObject obj) {
                    String mMp3Url;
                    mMp3Url = obj.optString("key");
                    uploadToOurServer(mMp3Url, minute * 60 + second);
                }

                @Override
                public void onFailure(QiniuException ex) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    showToast("上传失败");
                }
            });
        }
    }

    /**
     * Sends the Qiniu key, the duration in seconds (received as mp3Path) and the optional title to
     * the app server. On success it passes the returned page URL, the tip text, a fixed
     * description and a thumbnail to WXHelper.shareWebPage, then finishes, and onDestroy removes
     * the local file. On failure the server's message is shown and the activity stays open.
     */
    private void uploadToOurServer(String fromQi, int mp3Path) {
        new AccountTask().publishRecordToFriend(this, fromQi, mp3Path, mVoiceTitle, new AsyncTaskListener<AudioShare>() {
            @Override
            public void onSuccess(AudioShare bean) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                WXHelper.getInstance().shareWebPage(RecordTapeToWeiActivity.this, bean.getWxUrl(),
                        toGetShareTip(),
                        "一段「幻听」，只能一个人听，听后即焚",
                        BitmapFactory.decodeResource(RecordTapeToWeiActivity.this.getResources(),
                                R.drawable.weixinonetoone), false);
                finish();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                showToast(bean.getMsg());

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Builds the share text as the title or a default phrase, five spaces, then the length.
     * Example: minute 1, second 5 with no title gives the default phrase, spaces and 1分5秒; under a
     * minute only seconds appear, such as 45秒.
     */
    private String toGetShareTip() {
        String timeNum;
        if (minute == 0) {
            timeNum = second + "秒";
        } else {
            timeNum = minute + "分" + second + "秒";
        }
        return (TextUtils.isEmpty(mVoiceTitle) ? "悄悄跟你说句话～" + "     " : mVoiceTitle + "     ")
                + timeNum;
    }

    /**
     * Starts a recording once storage and permission are confirmed. The file name is the current
     * time in milliseconds followed by a UUID with its dashes removed, so each recording gets its
     * own file. The recorder must exist before starttorec runs, since the volume loop continues
     * only while mp3RecorderManager is non-null.
     */
    private void checkPerssionNext() {
        mStatusStart.setVisibility(View.VISIBLE);
        mStatusStop.setVisibility(View.GONE);
        if (android.os.Build.VERSION.SDK_INT > 23) {
            mp3File = new File(mPath.getPath(), System.currentTimeMillis() + UUID
                    .randomUUID()
                    .toString()
                    .trim()
                    .replaceAll("-", "") + ".mp3");
        } else {
            mp3File = new File(mPath.getPath(), System.currentTimeMillis() + UUID.randomUUID()
                    .toString().trim()
                    .replaceAll("-", "") + ".mp3");
        }
        if (!mp3File.exists()) {
            try {
                mp3File.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mp3RecorderManager = new MP3RecorderManager(this, mp3File);
        mp3RecorderManager.startRecorder();
        recordStatus = true;
        recordTime();
        starttorec();
    }

    /**
     * The local MP3 is removed however the activity ends, including after a successful share.
     */
    @Override
    protected void onDestroy() {
        if (mp3File != null) {
            mp3File.delete();
        }
        super.onDestroy();
    }

    /**
     * Called from the cancel button; it expects an active recording, since it calls the recorder
     * and both timers without null checks. It deletes the file, resets the time to 00:00 and
     * switches the layout back to the stop state, so the next start creates a new file.
     */
    private void cancelRecord() {
        if (mIsDownTime) {
            mCountDownTimer.cancel();
            mIsDownTime = false;
            mTimeDown.setText("60s后自动前往微信好友列表");
        }
        mp3RecorderManager.pauseRecorder();
        mp3RecorderManager = null;
        timer.cancel();
        timerVolume.cancel();
        mp3File.delete();
        recordStatus = false;
        minute = 0;
        second = 0;
        mRecordTime.setText("00:00");
        mTimeDown.setVisibility(View.GONE);
        mStatusStart.setVisibility(View.GONE);
        mStatusStop.setVisibility(View.VISIBLE);
    }

    /**
     * Same reset as cancelRecord, but it also works when no recording has started, as from the
     * permission dialogs: the countdown, each timer and the file are checked for null, and the
     * recorder is dropped without pausing it.
     */
    private void cancelToSetting() {
        if (mIsDownTime) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mIsDownTime = false;
            mTimeDown.setText("60s后自动前往微信好友列表");
        }
        mp3RecorderManager = null;
        if (timer != null) {
            timer.cancel();
        }
        if (timerVolume != null) {
            timerVolume.cancel();
        }

        if (mp3File != null) {
            mp3File.delete();
        }
        recordStatus = false;
        minute = 0;
        second = 0;
        mRecordTime.setText("00:00");
        mTimeDown.setVisibility(View.GONE);
        mStatusStart.setVisibility(View.GONE);
        mStatusStop.setVisibility(View.VISIBLE);
    }

    /**
     * Back is consumed here: during a recording it asks before discarding, otherwise it closes the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (recordStatus) {
                    showGiveUpDialog();
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs one volume poll 100 ms from now on a fresh Timer, after cancelling any earlier one. The
     * result goes to mHandler, which schedules the next poll, so polling repeats about every 100
     * ms until mp3RecorderManager becomes null.
     */
    public void starttorec() {
        if (timerVolume != null)
            timerVolume.cancel();
        timerVolume = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    value = mp3RecorderManager.getVolume();
                } catch (Exception e) {
                }
                Message msg = mHandler.obtainMessage();
                msg.arg1 = value;
                mHandler.sendMessage(msg);
            }
        };
        timerVolume.schedule(task, 100);
    }


    /**
     * Turns the raw volume into a level by integer division by 100 before picking the icon.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            soundEffect(msg.arg1 / 100);
            if (mp3RecorderManager != null)
                starttorec();
        }
    };

    /**
     * Picks an icon by level band. Example: a reading of 1850 becomes 18, which falls in the 15 to
     * 19 band and shows record_six; any level below 5 shows record_two.
     */
    private void soundEffect(int everyValue) {
        if (everyValue < 5) {
            mRecordVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_two));
        }
        if (5 <= everyValue && everyValue < 9) {
            mRecordVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_three));
        }
        if (9 <= everyValue && everyValue < 15) {
            mRecordVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_four));
        }
        if (15 <= everyValue && everyValue < 20) {
            mRecordVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_six));
        }
        if (20 <= everyValue && everyValue < 24) {
            mRecordVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_seven));
        }
        if (24 <= everyValue && everyValue < 27) {
            mRecordVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_eight));
        }
        if (27 <= everyValue && everyValue < 30) {
            mRecordVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_nine));
        }
        if (30 <= everyValue && everyValue < 34) {
            mRecordVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_ten));
        }
        if (34 <= everyValue && everyValue < 37) {
            mRecordVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_eleven));
        }
        if (37 <= everyValue && everyValue < 40) {
            mRecordVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_twelve));
        }
        if (40 <= everyValue && everyValue < 47) {
            mRecordVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_fourteen));
        }
        if (47 < everyValue) {
            mRecordVolume.setImageDrawable(getResources().getDrawable(R.drawable.record_fifteen));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被中断时结果数组为空
        if (requestCode == 3211 && grantResults.length > 0) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                // On denial the dialog offers the app's settings page, and either button resets
                // through cancelToSetting; on grant recording starts at once.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    new CustomDialog(this).setTitle("无法录音")
                            .setMessage("在设置-应用-幻听语音-权限中开启录音权限，以保证正常录音")
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Tools.getAppDetailSettingIntent(RecordTapeToWeiActivity.this);
                                    cancelToSetting();
                                }
                            })
                            .setPositiveButtonColor(getResources().getColor(R.color.text_blue))
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            cancelToSetting();
                                        }
                                    })
                            .setNegativeButtonColor(getResources().getColor(R.color.text_blue))
                            .show();


                } else {
                    checkPerssionNext();
                }
            }
        }
    }

    //获取文件大小
    public long getFileSize(File f) {
        // available() on a freshly opened file stream gives its byte count; a missing file or any
        // exception leaves 0, which sendVoice treats as a failed recording.
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(f);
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
     * Shown when the recorded file is empty; it has the same text and actions as the
     * permission-denied dialog.
     */
    private void showFail() {
        new CustomDialog(this).setTitle("无法录音")
                .setMessage("在设置-应用-幻听语音-权限中开启录音权限，以保证正常录音")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Tools.getAppDetailSettingIntent(RecordTapeToWeiActivity.this);
                        cancelToSetting();
                    }
                })
                .setPositiveButtonColor(getResources().getColor(R.color.text_blue))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelToSetting();
                    }
                })
                .setNegativeButtonColor(getResources().getColor(R.color.text_blue))
                .show();

    }

    /**
     * Closes the activity when a finish_event is delivered through EventBus.
     */
    @Subscribe
    public void onEventFinishAc(finish_event finish_event) {
        finish();
    }

    /**
     * Asks for confirmation before discarding a recording in progress.
     */
    private void showGiveUpDialog() {
        new CustomDialog(this).setTitle("放弃录音").setMessage("返回后录音将被删除")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stops recording and both timers and removes the partial file before
                        // leaving.
                        mp3RecorderManager.pauseRecorder();
                        mp3RecorderManager = null;
                        timer.cancel();
                        timerVolume.cancel();
                        mp3File.delete();
                        finish();
                    }
                })
                .setPositiveButtonColor(getResources().getColor(R.color.text_blue))
                .setNegativeButton(R.string.cancel, null)
                .setNegativeButtonColor(getResources().getColor(R.color.black))
                .show();

    }
}
