/*
 * Records a voice message to an MP3 file and lets the user pause, resume, preview, re-record or
 * discard it, then publishes it. Taps go through onClick, and the start/stop path checks storage
 * and microphone permission before checkPerssionNext creates the file and recorder on the first
 * press and toggles pause and resume after that. Two Timers run while recording: timer adds one
 * second per tick for handler to display and to stop at seven minutes, and timerVolume takes one
 * volume sample every 100 ms for the level icon. Publishing uploads the file, sends the returned
 * key and the length in seconds to AccountTask, and then opens the chat screen or returns the
 * CallBean as the result. The flags isStart, isFirst and isFinish hold the recording state that
 * every handler reads.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.eventmsg.finish_event;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RecordTapeToOtherActivity extends BaseTopActivity{

    /**
     * Key under which the published CallBean is put in the result intent when the screen was not
     * opened with mNotFromChat set.
     */
    public static final String CALL_BEAN = "callBean";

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
     * True only while audio is being captured. The volume task reads it on a timer thread and
     * sends a sample only while it is set.
     */
    private boolean isStart;

    /**
     * A fresh Timer is made by each recordTime call. A cancelled Timer cannot be scheduled again,
     * which is why every resume builds a new one.
     */
    private Timer timer;


    /**
     * Holds the Record directory under external storage. It is set in onCreate, and mPath is the
     * same location as a File.
     */
    private String path = "";

    private File mPath;

    /**
     * second and minute are the elapsed time. The timer thread writes them, and handler reads them
     * on the main thread to show the time and to apply the seven-minute limit.
     */
    private int second = 0;

    private int minute = 0;

    private String mPhoneNum;

    private String mUserId;

    private File mp3File;

    /**
     * Read from the "isFromChat" extra. When true, publishing opens the chat screen. Otherwise the
     * CallBean is returned with setResult.
     */
    private boolean mNotFromChat;

    /**
     * Stays true until the first start creates the file and recorder. A confirmed re-record sets
     * it back so the next start makes a new file.
     */
    private boolean isFirst = true;

    /**
     * Set when the seven-minute limit stops the recorder. After that, start/stop only shows the
     * bottom bar, and the code skips stopRecorder because the recorder has already stopped.
     */
    private boolean isFinish;

    private String mNoteName;


    /**
     * Stays null until the first start in checkPerssionNext, so pause, resume and stop are reached
     * only after that.
     */
    private MP3RecorderManager mp3RecorderManager;

    /**
     * Created on the main thread, so the counting timer's messages are handled there and can touch
     * the views.
     */
    Handler handler = new Handler(){

        public void handleMessage(android.os.Message msg) {

            // Runs on the main thread for each tick posted by recordTime. Minute 1 and second 5
            // show "01:05". The five-minute tip compares this text, so it depends on the
            // two-digit format.
            mCountTime.setText(String.format("%1$02d:%2$02d", minute, second));

            // This matches only the two-digit text at exactly 5 minutes and 0 seconds. The tip
            // then stays visible until reRecord hides it.
            if(mCountTime.getText().toString().equals("05:00")){
                mMaxTimeTip.setVisibility(View.VISIBLE);
            }

            // 7*60 = 420 seconds. At 07:00 the recorder stops and both timers are cancelled.
            // isFinish is set so that later ticks cannot run this block a second time.
            if(!isFinish && minute*60+second >= 7*60){
                mp3RecorderManager.stopRecorder();
                timer.cancel();
                isStart = false;
                timerVolume.cancel();
                changeUi(isStart);
                isFinish = true;
            }
            super.handleMessage(msg);
        }

    };

    private ProgressDialog progressDialog;

    /**
     * The extra keys here must match the keys onCreate reads back. The mNotFromChat value is
     * stored under "isFromChat".
     */
    public static Intent getStartIntent(Context context, String userId, String phoneNum, boolean mNotFromChat, String noteName) {
        Intent intent = new Intent(context, RecordTapeToOtherActivity.class);
        intent.putExtra("doctorid", userId);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("isFromChat", mNotFromChat);
        intent.putExtra("noteName", noteName);
        return intent;
    }

    /**
     * Holds only RECORD_AUDIO, so the permission check and its result look at index 0.
     */
    private String[] permissions = {
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_tape_to_other_activity);
        setMode(MODE_NONE);

        mPhoneNum = getIntent().getStringExtra("phoneNum");
        mUserId = getIntent().getStringExtra("doctorid");
        mNotFromChat = getIntent().getBooleanExtra("isFromChat", false);
        mNoteName = getIntent().getStringExtra("noteName");

        // The directory is created on the first launch. Each recording file is then made inside it
        // by checkPerssionNext.
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record";
        mPath = new File(path);
        if (!mPath.exists()) {
            mPath.mkdirs();
        }

        progressDialog = new ProgressDialog(this);

    }


    //重新录制
    private void reRecord(){

        //时间初始化
        mCountTime.setText("00:00");
        // reRecord resets only the screen, the flags and the counters. The caller has already
        // stopped the recorder and deleted the file. Setting timer to null drops a Timer that was
        // cancelled when the recording was paused or hit the limit.
        mMaxTimeTip.setVisibility(View.GONE);

        //底部按钮消失
        mBottom.setVisibility(View.GONE);


        //播放状态初始化
        isStart = false;
        isFinish = false;

        //按钮样式还原
        mStartStop.setImageResource(R.drawable.tape_red);
        mTip.setText(getString(R.string.click_start_record));
        mVolume.setVisibility(View.GONE);

        timer = null;

        minute = 0;

        second = 0;
    }


    //计时器
    private void recordTime() {
        // Ticks start after 1 s and repeat every 1 s on the Timer's own thread. For example,
        // minute 0 and second 59 become minute 1 and second 0. minute wraps at 60, but the
        // 420-second limit is reached well before that.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                second++;
                if(second >= 60) {
                    second = 0;
                    minute++;
                    if(minute >= 60) {
                        minute = 0;
                    }
                }
                // The tick only posts a message. handler does the display and the limit check on
                // the main thread.
                handler.sendEmptyMessage(1);
            }
        };
        // A new Timer continues from the stored minute and second, so time paused between runs is
        // not counted.
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);

    }


    /**
     * changeUi sets the icon, the volume indicator and the tip from isStart. When stopped, the tip
     * asks the user to continue if any time has passed, and to start if the count is zero.
     */
    private void changeUi(boolean isStart){
        if(isStart){
            mVolume.setVisibility(View.VISIBLE);
            mStartStop.setImageResource(R.drawable.stop_red);
            mTip.setText(getString(R.string.click_stop_record));

        }else{
            mVolume.setVisibility(View.GONE);
            mStartStop.setImageResource(R.drawable.tape_red);
            if (minute*60+second>0){
                mTip.setText(getString(R.string.click_go_on_record));
            }else {
                mTip.setText(getString(R.string.click_start_record));
            }

        }

    }



    /**
     * The same id list that the view binder wires up. Each case branches on the tapped view's id.
     */
    @OnClick({R.id.iv_star_stop, R.id.tv_try_listen, R.id.tv_retape, R.id.tv_publish, R.id.record_top_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_star_stop:
            //点击开始/暂停
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

                    // From API 23 the microphone permission is granted at run time. Below that,
                    // recording goes straight to checkPerssionNext.
                    if(Build.VERSION.SDK_INT >= 23){
                        int permi = ContextCompat.checkSelfPermission(RecordTapeToOtherActivity.this, permissions[0]);
                        // 0 is PERMISSION_GRANTED. Otherwise the request uses code 3211, and
                        // onRequestPermissionsResult continues with checkPerssionNext once the
                        // user allows it.
                        if (permi != 0) {
                            ActivityCompat.requestPermissions(RecordTapeToOtherActivity.this, permissions, 3211);
                            break;
                        } else {
                            checkPerssionNext();
                            break;
                        }
                    }else {
                        checkPerssionNext();
                        break;
                    }
                }else{
                    ToastUtil.showToast(RecordTapeToOtherActivity.this, "SD卡状态异常，请检查后重试！" );
                }



                break;

            case R.id.record_top_left:
                //左上角返回
                cancelRecord();
                break;

            case R.id.tv_try_listen:
                //试听
                //暂停录音/暂停计时/图片改变/文字改变

                if(isStart){
                    // Previewing pauses the recording and clears isStart, so the next start/stop
                    // tap resumes it instead of starting over.
                    try{
                        mp3RecorderManager.pauseRecorder();
                        timer.cancel();
                        isStart = false;
                        timerVolume.cancel();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                //状态改变方法
                changeUi(isStart);

                // getFileSize returns 0 for a missing or null file, because the
                // NullPointerException is caught. So tapping preview before any recording shows
                // the failure dialog.
                if(getFileSize(mp3File)<=0){
                    showFail();
                }else {
                    startActivity(ListenTryTapeActivity.getStartIntent(this, mp3File.getAbsolutePath()));
                }

                break;

            case R.id.tv_retape:
                //重录
                reTape();
                break;

            case R.id.tv_publish:
                //完成：上传到七牛，再通知我们服务器，拿到callbean回调

                //暂停录音/暂停计时/图片改变/文字改变
                if (minute*60+second>0){
                    // Publish does nothing at 00:00. Otherwise it pauses the recording and checks
                    // that the file has content before uploading.
                    if(isStart){
                        mp3RecorderManager.pauseRecorder();
                        timer.cancel();
                        isStart = false;
                        timerVolume.cancel();
                        changeUi(isStart);
                    }
                    if(getFileSize(mp3File) <= 0){
                        showFail();
                    }else {
                        uploadMp3ToQi(mp3File.getAbsolutePath());
                    }
                }



                break;

        }

    }

    //上传到七牛
    private void uploadMp3ToQi(final String path){
        // An empty path shows no dialog and starts no upload. The progress dialog is closed in the
        // failure callback here, or by uploadToOurServer after success.
        if (!TextUtils.isEmpty(path)) {

            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            // The upload token comes from the CDN data held by UserManager. The key in the JSON
            // reply is what is sent on to the server.
            UploadMp3Helper.uploadmp3(UserManager.getInstance().getCDN().getToken(), IO.UNDEFINED_KEY, new File(path), new PutExtra(), new JSONObjectRet() {
                @Override
                public void onProcess(long current, long total) {
                    super.onProcess(current, total);
                }

                @Override
                public void onSuccess(JSONObject obj) {
                    final  String mMp3Url =  obj.optString("key");
                    // The length is sent in seconds. For example, 01:05 gives 1*60+5 = 65.
                    // optString gives an empty string when the reply has no key.
                    uploadToOurServer(mMp3Url,minute*60+second);

                }

                @Override
                public void onFailure(QiniuException ex) {
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    showToast("上传失败");
                }
            });
        }
    }


    /**
     * The second argument, mp3Path, carries the duration in seconds, not a file path.
     */
    private void uploadToOurServer(String fromQi,int mp3Path){
        new AccountTask().publishAudioToFriendInner(this, fromQi, mp3Path, mPhoneNum, mUserId, mNoteName, new AsyncTaskListener<CallBean>() {
            @Override
            public void onSuccess(CallBean bean) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // A null bean closes the dialog and leaves the screen open with no message.
                if(bean != null){

                    if(mNotFromChat){
                        startActivity(ChatOtherActivity.getStartIntent(RecordTapeToOtherActivity.this, bean.getCalleeId(),bean.isShowPublish()));
                    }else{
                        //返回结果
                        Intent intent = new Intent();
                        intent.putExtra(CALL_BEAN, bean);
                        setResult(RESULT_OK, intent);

                        // Only this branch deletes the file here. On the chat branch, onDestroy
                        // deletes it after finish.
                        mp3File.delete();
                    }
                    finish();

                }


            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                showToast(bean.getMsg());

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Builds the text from the elapsed time. For example, 0 min 42 s gives "42秒" and 1 min 5 s
     * gives "1分5秒", placed after the fixed greeting.
     */
    private String toGetShareTip(){
        String tip = "";
        if (minute == 0){
            tip = second + "秒";
        }else {
            tip = minute + "分" + second + "秒";
        }

        return "悄悄跟你说句话～     " + tip;

    }

    /**
     * Shows the bottom bar on every call. Only when isFinish is false does it start, pause or
     * resume the recording.
     */
    private void checkPerssionNext(){

        mBottom.setVisibility(View.VISIBLE);

        //改变view的状态 以及 播放录音  isStart 状态改变
        if(!isFinish){
            //第一遍录音

            if(isFirst){

                if(Build.VERSION.SDK_INT > 23){
                    // The file name is the current time in milliseconds plus a UUID with its
                    // dashes removed, so each new recording gets a different file.
                    mp3File  =  new File(mPath.getPath(),
                            System.currentTimeMillis() + UUID.randomUUID().toString()
                                    .trim().replaceAll("-", "") + ".mp3");

                }else {
                    mp3File  =  new File(mPath.getPath(),
                            System.currentTimeMillis() + UUID.randomUUID().toString()
                                    .trim().replaceAll("-", "") + ".mp3");

                }
                // The empty file is created up front, so the file exists even if the recorder
                // writes nothing. In that case getFileSize returns 0 and showFail runs.
                if(!mp3File.exists()){
                    try {
                        mp3File.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }



                mp3RecorderManager = new MP3RecorderManager(this, mp3File);
                mp3RecorderManager.startRecorder();
                isFirst = false;
                // isStart must be true before starttorec, because the volume task sends samples
                // only while it is set.
                isStart = true;
                recordTime();
                starttorec();


            }else{
                // Pausing cancels both timers. Resuming builds both again through recordTime and
                // starttorec.
                if(isStart){
                    //录音暂停
                    mp3RecorderManager.pauseRecorder();
                    isStart = false;
                    timer.cancel();
                    timerVolume.cancel();

                }else {
                    mp3RecorderManager.resumeRecorder();
                    isStart = true;
                    recordTime();
                    starttorec();
                }
            }

            changeUi(isStart);
        }

    }


    //重录
    private void reTape(){
        // reTape does nothing at 00:00. Otherwise it pauses first and asks for confirmation.
        // Cancelling the dialog leaves the paused recording as it is.
        if(minute != 0 || second != 0){
            if(isStart){
                //停止计时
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
                            // After the seven-minute limit the recorder has already been stopped,
                            // so it is stopped here only when isFinish is false.
                            if(!isFinish){
                                mp3RecorderManager.stopRecorder();
                            }
                            // With isFirst set again, the next start/stop creates a new file and a
                            // new MP3RecorderManager.
                            isFirst = true;
                            mp3File.delete();
                            reRecord();
                        }
                    })
                    .show();
        }


    }

    /**
     * Cancels both timers and stops a recorder that was started but not stopped by the limit. It
     * then deletes the recording file on every exit path.
     */
    @Override
    protected void onDestroy() {
        isStart = false;
        if (timer != null){
            timer.cancel();
        }
        if (timerVolume != null){
            timerVolume.cancel();
        }
        if (mp3RecorderManager != null && !isFirst && !isFinish){
            mp3RecorderManager.stopRecorder();
        }
        if (mp3File!=null){
            mp3File.delete();
        }
        super.onDestroy();
    }

    /**
     * At 00:00 this is an ordinary back navigation. Otherwise it pauses the recording and asks for
     * confirmation, and confirming deletes the file and closes the screen.
     */
    private void cancelRecord(){
        if(minute == 0 && second == 0){
            onBackPressed();
        }else{
            if(isStart){
                //录音暂停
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
                            mp3File.delete();
                            if(timer != null){
                                timer.cancel();
                            }
                            finish();
                        }
                    })
                    .show();
        }
    }


    /**
     * Back is always handled by cancelRecord and reported as handled. The default back behaviour
     * runs only through onBackPressed at 00:00.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                cancelRecord();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }


    //订阅者
    @Subscribe
    public void onEventFinishAc(finish_event finish_event){
        // An EventBus subscriber. Any finish_event delivered to it closes this screen.
        finish();
    }

    //音量采样定时器
    private Timer timerVolume;
    //最近一次采样的音量
    private int value = 0;


    /**
     * timerVolume is a single-shot Timer that is replaced for each sample, and value holds the
     * last reading, which stays unchanged if getVolume throws. This handler divides the reading by
     * 100 for the icon and then calls starttorec for the next sample. The loop ends when isStart
     * is false, because the task then posts nothing, or when timerVolume is cancelled.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            soundEffect(msg.arg1 / 100);
            starttorec();
        }
    };

    //录音中每100毫秒采样一次音量
    public void starttorec() {
        // Any pending sample is cancelled first, so only one sampling chain runs at a time. The
        // task runs once, 100 ms later.
        if (timerVolume != null)
            timerVolume.cancel();
        timerVolume = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                if (isStart) {
                    try {
                        value = mp3RecorderManager.getVolume();
                        Log.d("aqw", "" + value);
                    } catch (Exception e) {

                    }

                    android.os.Message msg = mHandler.obtainMessage();
                    msg.arg1 = value;
                    mHandler.sendMessage(msg);
                }
            }


        };
        timerVolume.schedule(task, 100);
    }



    /**
     * Maps the scaled level to an icon. For example, a raw reading of 2300 becomes 23 and falls in
     * the 20 to 23 band, which shows volume_seven. Any level below 5, negatives included, shows
     * volume_two.
     */
    private void soundEffect(int volume) {

        if (volume < 5) {
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume_two));
        }
        if (5 <= volume && volume < 9) {
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume_three));
        }
        if (9 <= volume && volume < 15) {
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume_four));

        }
        if (15 <= volume && volume < 20) {
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume_six));
        }
        if (20 <= volume && volume < 24) {
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume_seven));
        }
        if (24 <= volume && volume < 27) {
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume_eight));
        }
        if (27 <= volume && volume < 30) {
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume_nine));
        }
        if (30 <= volume && volume < 34) {
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume_ten));
        }
        if (34 <= volume && volume < 37) {
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume_eleven));
        }
        if (37 <= volume && volume < 40) {
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume_twelve));
        }
        if (40 <= volume && volume < 47) {
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume_forteen));
        }
        if (47 < volume) {
            mVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume_fifteen));
        }

    }



    //权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 3211 is handled. An empty grantResults array, as from an interrupted
        // request, leads to nothing. A denial shows a dialog telling the user how to enable the
        // microphone.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3211) {
            if (Build.VERSION.SDK_INT >= 23 && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    //未给予麦克风权限
                    new CustomDialog(this)
                            .setTitle("无法录音")
                            .setMessage("在设置-应用-幻听语音-权限中开启录音权限，以保证正常录音")
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                } else {
                    //给予权限
                    checkPerssionNext();
                }
            }
        }


    }



    //获取文件大小
    public long getFileSize(File f) {
        // The size is what available() reports on a freshly opened stream. A missing file logs an
        // error and gives 0, and any exception, including a null file, also gives 0.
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

    private void showFail(){
        // Used by preview and publish when the recording file is empty. It only shows a message,
        // and the recording state stays as it was.
        new CustomDialog(this)
                .setMessage("录音失败，请检查您的麦克风录音权限是否已开启")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("好", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }
}
