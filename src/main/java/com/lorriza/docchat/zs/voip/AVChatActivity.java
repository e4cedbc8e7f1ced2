/*
 * Runs the full-screen voice call screen for both directions of an AVChat SDK call, with launch
 * methods marking the call as incoming or outgoing. onCreate shows the other party's avatar over a
 * blurred background, registers the SDK observers and picks the first view state. Acknowledgement,
 * hang-up and timeout callbacks, plus onClick, drive setViewStatus and the flags hasTalking,
 * hasFinish and mIsHasTime. They then post to handler, which reports to the backend if talk never
 * began and closes the screen a second later. Outgoing calls also get a 20-second offer to switch
 * to a callback call.
 */
package com.lorriza.docchat.zs.voip;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatOptionalConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.PhoneCall;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.CallDoctor;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.CallDoctorWaitActivity;
import com.lorriza.docchat.zs.utils.MPermission;
import com.lorriza.docchat.zs.utils.PhotoUtils;
import com.lorriza.docchat.zs.view.CustomDialog;
import com.lorriza.docchat.zs.view.CustomDialogTip;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AVChatActivity extends BaseTopActivity implements AVChatStateObserver, SensorEventListener {
    private static final String TAG = "AVChatActivity";

    /**
     * Static and true at first: an instance created before any launch method has run closes itself
     * at once in onCreate. Each launch method clears it before starting the activity.
     */
    private static boolean needFinish = true;//来电没有接就自己判断是否需要把当前页面给关闭

    public static final String INTENT_ACTION_AVCHAT = "INTENT_ACTION_AVCHAT";

    /**
     * Obtained in onCreate. onResume registers the proximity listener on it and onPause removes
     * it, so sensor events arrive only while the screen is in the foreground.
     */
    private SensorManager mManager;


    @Bind(R.id.iv_head)
    ImageView mHead;

    @Bind(R.id.tv_name)
    TextView mName;

    @Bind(R.id.tv_status)
    TextView mStatus;

    @Bind(R.id.avchat_time)
    Chronometer mTimeChron;
    @Bind(R.id.ll_calling)
    LinearLayout mCallingLayout;
    @Bind(R.id.ll_incoming)
    LinearLayout mIncominglayout;
    @Bind(R.id.tv_mute)
    TextView mMute;
    @Bind(R.id.tv_hands_free)
    TextView mHandsFree;
    @Bind(R.id.iv_transform)
    ImageView mTransform;
    @Bind(R.id.iv_back)
    ImageView mImageBack;
    @Bind(R.id.tv_cancel)
    TextView mCancle;


    /**
     * Intent extra keys written by the launch methods and read back in this class. A key that the
     * chosen launch method did not put reads as null, or as the given default.
     */
    private static final String KEY_CALL_CONFIG = "KEY_CALL_CONFIG";
    private static final String KEY_CALL_TYPE = "KEY_CALL_TYPE";
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_IN_CALLING = "KEY_IN_CALLING";
    private static final String KEY_SOURCE = "source";//来源 0表示广播 1 表示程序内部 2 表示 通知
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_NAME = "name";


    private static final String KEY_ORDERID = "orderId";
    private static final String KEY_CHATID = "callId";
    private static final String KEY_OTHERCALLEEID = "calleeId";
    private static final String KEY_OTHERCALLEEPHONENUM = "calleePhoneNum";
    private static final String KEY_OTHERCALLEENAME = "calleeName";
    private static final String KEY_OTHERTIME = "time";
    private static final String KEY_OTHERSIGN = "sign";
    private static final String KEY_OTHERSEX = "sex";
    /**
     * Call time limit in seconds, read into maxCallTime; only launch2 puts this extra.
     */
    private static final String KEY_CALLTIME = "calltime";


    private AVChatOptionalConfig avChatOptionalConfig;
    private boolean mIsInComingCall = false;// 是否是被叫方
    /**
     * Set once the call connects, either by the answer button or by the callee's agree
     * acknowledgement. It decides whether ending the call reports a finished call or a failed one.
     */
    private boolean hasTalking = false;
    /**
     * Set only by the BEGIN_ANSWER state. While false, handler reports 'callerHangup' before
     * closing, and REFUSE and AUTO_CANCEL report too.
     */
    private boolean mIsHasTime;//是否有通话时间
    /**
     * Guards the hang-up in cancelPhone and the outgoing timeout so that SDK hangUp and the
     * delayed close start only once. Busy, reject and remote hang-up set it as well.
     */
    private boolean hasFinish = false;

    /**
     * Seconds taken from the calltime extra, or -1 when the extra is absent; initTimer schedules
     * only when the value is zero or more.
     */
    private long maxCallTime;


    private DisplayImageOptions mManDisplayImageOptions, mBackDisplayImageOptions;
    private CallDoctor callDoctor;
    /**
     * Outgoing-only countdown started in onCreate; BEGIN_ANSWER, the switch paths and onDestroy
     * cancel it.
     */
    private CountDownTimer mCountDownTimer;
    private String sex;// 当前通话对象性别

    private PowerManager localPowerManager = null;
    private PowerManager.WakeLock localWakeLock = null;
    /**
     * normolBitmap is the blurred placeholder shown as background from onCreate on, and again if
     * the avatar fails to load; blurBitmap holds the blurred avatar once it has loaded.
     */
    private Bitmap normolBitmap = null, blurBitmap = null;
    /**
     * Created only when the countdown finishes; BEGIN_ANSWER dismisses it if it exists.
     */
    private CustomDialog countDownTeansformDialog;
    /**
     * Poor-network dialog kept across onNetworkQuality calls so it is not stacked.
     */
    CustomDialog customDialog;
    /**
     * One-shot call-time timer made by initTimer and cancelled in onDestroy.
     */
    Timer timer;

    //音视频方式
    public static final int FROM_BROADCASTRECEIVER = 0;
    public static final int FROM_INTERNAL = 1;
    public static final int FROM_UNKNOWN = -1;
    public static final int FROM_NOTIFICATION = 2;
    /**
     * These codes share one int space with the FROM_ values as arguments to setViewStatus.
     * BEGIN_ANSWER and FROM_NOTIFICATION both equal 2, so passing FROM_NOTIFICATION shows the
     * in-call view.
     */
    public static final int BEGIN_ANSWER = 2;
    public static final int REFUSE = 3;
    public static final int ANSWER_TO_CENCEL = 4;
    public static final int AUTO_CANCEL = 5;
    public static final int ANSWER_TO_BUSY = 6;


    // 影音活动启动intent，以被叫方身份进入
    public static void launch(Context context, AVChatData config, int source) {
        // Callee entry: KEY_IN_CALLING true makes onCreate show the incoming layout.
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context such as a broadcast receiver start
        // the screen, and SINGLE_TOP reuses an instance already on top.
        needFinish = false;
        Intent intent = new Intent();
        intent.setClass(context, AVChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_CALL_CONFIG, config);
        intent.putExtra(KEY_IN_CALLING, true);
        intent.putExtra(KEY_SOURCE, source);
        context.startActivity(intent);
    }


    /**
     * Callee entry that also passes the caller's avatar, name, sex and order id for display and
     * reports. It passes no calltime, so maxCallTime stays -1 and no call timer is set.
     */
    public static void launch(Context context, AVChatData config, int source, String avatar, String name, String sex, String orderId) {
        needFinish = false;
        Intent intent = new Intent();
        intent.setClass(context, AVChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_CALL_CONFIG, config);
        intent.putExtra(KEY_IN_CALLING, true);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_AVATAR, avatar);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_OTHERSEX, sex);
        intent.putExtra(KEY_ORDERID, orderId);
        context.startActivity(intent);
    }

    /**
     * Caller entry: KEY_IN_CALLING false selects the calling layout and the 20-second countdown.
     * It carries the call id and the callee details needed for reports and for switching to a
     * callback call. It sets no FLAG_ACTIVITY_NEW_TASK, so the given context should be an
     * Activity.
     */
    public static void launch2(Context context, AVChatData config, int source, String avatar, String name, String orderId, String chatId, long calltime, String sex, String mCalleeId, String mCalleePhoneNum, String mCalleeName) {
        needFinish = false;
        Intent intent = new Intent();
        intent.setClass(context, AVChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_CALL_CONFIG, config);
        intent.putExtra(KEY_IN_CALLING, false);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_AVATAR, avatar);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_ORDERID, orderId);
        intent.putExtra(KEY_CHATID, chatId);
        intent.putExtra(KEY_CALLTIME, calltime);
        intent.putExtra(KEY_OTHERSEX, sex);
        intent.putExtra(KEY_OTHERCALLEEID, mCalleeId);
        intent.putExtra(KEY_OTHERCALLEEPHONENUM, mCalleePhoneNum);
        intent.putExtra(KEY_OTHERCALLEENAME, mCalleeName);

        context.startActivity(intent);
    }

    /**
     * Handles the callee's answer to an outgoing call. Busy and reject close the screen after one
     * second and, while the call is not connected, report a failure for the order. Agree switches
     * to the talking view once and schedules the call timer if the callee's device is ready.
     */
    Observer<AVChatCalleeAckEvent> callAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            // Any answer ends the ringback tone.
            AVChatSoundPlayer.instance(AVChatActivity.this).stop();

            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                setViewStatus(ANSWER_TO_BUSY);
                hasFinish = true;
                handler.sendEmptyMessageDelayed(0, 1000);
                // Only an outgoing call that never connected is reported as failed; incoming calls
                // skip this report.
                if (!hasTalking && !mIsInComingCall) {
                    FailCallBackUtils failCallBackUtils = new FailCallBackUtils();
                    String orderId;
                    orderId = getIntent().getStringExtra(KEY_ORDERID);
                    failCallBackUtils.voipFailCallback(AVChatActivity.this, orderId, "callee", "zly_fail_callee");

                }
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                hasFinish = true;
                setViewStatus(ANSWER_TO_CENCEL);
                handler.sendEmptyMessageDelayed(0, 1000);
                if (!hasTalking && !mIsInComingCall) {
                    FailCallBackUtils failCallBackUtils = new FailCallBackUtils();
                    String orderId;
                    orderId = getIntent().getStringExtra(KEY_ORDERID);
                    failCallBackUtils.voipFailCallback(AVChatActivity.this, orderId, "callee", "zly_fail_callee");

                }

            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                // 对方已经接听
                if (!hasTalking) {
                    setViewStatus(BEGIN_ANSWER);
                    hasTalking = true;
                }
                // When the device is not ready, the talking view stays but no timer is scheduled;
                // only a toast tells the user.
                if (ackInfo.isDeviceReady()) {
                    initTimer();
                } else {
                    Toast.makeText(AVChatActivity.this, R.string.avchat_device_no_ready, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    /**
     * Fires when the other side hangs up. A connected outgoing call is reported as finished and
     * announced by broadcast. In every case the hung-up view is shown and the screen closes after
     * one second through handler.
     */
    final Observer<AVChatCommonEvent> callHangupObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent avChatHangUpInfo) {
            if (hasTalking && !mIsInComingCall) {
                FailCallBackUtils failCallBackUtils = new FailCallBackUtils();
                String orderId = getIntent().getStringExtra(KEY_ORDERID);
                failCallBackUtils.voipFinish(AVChatActivity.this, orderId, "callee");
                mSendBroadCast();

            }
            setViewStatus(ANSWER_TO_CENCEL);
            hasFinish = true;
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * Handles ring timeouts. An outgoing call that never connected is reported as 'no_reply'
     * before the switch, whichever timeout fired.
     */
    Observer<AVChatTimeOutEvent> timeoutObserver = new Observer<AVChatTimeOutEvent>() {
        @Override
        public void onEvent(
                AVChatTimeOutEvent event) {

            if (!hasTalking && !mIsInComingCall) {
                FailCallBackUtils failCallBackUtils = new FailCallBackUtils();
                String orderId = getIntent().getStringExtra(KEY_ORDERID);
                failCallBackUtils.voipFailCallback(AVChatActivity.this, orderId, "callee", "no_reply");
            }

            switch (event) {
                // Callee side: the ring timed out before answering, so the screen closes without
                // an SDK hang-up.
                case INCOMING_TIMEOUT:
                    AVChatSoundPlayer.instance(AVChatActivity.this).stop();
                    setViewStatus(AUTO_CANCEL);
                    handler.sendEmptyMessageDelayed(0, 1000);
                    break;
                case OUTGOING_TIMEOUT:
                    AVChatSoundPlayer.instance(AVChatActivity.this).stop();
                    // hasFinish stops this from repeating a hang-up already started by cancelPhone
                    // or by the callee's busy or reject answer.
                    if (!hasFinish) {
                        hasFinish = true;
                        exitPhone();
                        setViewStatus(AUTO_CANCEL);
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Schedules a one-shot task maxCallTime seconds after connection; for example, 600 gives a
     * delay of 600000 ms. With the default of -1, nothing is scheduled.
     */
    private void initTimer() {
        if (maxCallTime >= 0) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AVChatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }, maxCallTime * 1000);
        }
    }

    /**
     * One flag registers or removes all five SDK observers together. onCreate passes true and
     * onDestroy passes false, so each registration is paired with its removal when the activity is
     * destroyed.
     */
    private void registerNetCallObserver(boolean register) {
        AVChatManager.getInstance().observeAVChatState(this, register);
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, register);//同步结果
        AVChatManager.getInstance().observeHangUpNotification(this.callHangupObserver, register);
        AVChatManager.getInstance().observeTimeoutNotification(timeoutObserver, register);
        AVChatManager.getInstance().observeAutoHangUpForLocalPhone(autoHangUpForLocalPhoneObserver, register);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // mManager is null when onCreate returned early, so nothing is released then. The wake
        // lock is released so a screen blanked by the proximity sensor comes back, and any
        // exception is swallowed.
        if (mManager != null) {
            try {
                if (localWakeLock.isHeld()) {
                    localWakeLock.release();
                }
                mManager.unregisterListener(this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops everything that could fire into the destroyed activity: the call timer, the
        // countdown, the SDK observers, the ringtone and the online-status observer.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        registerNetCallObserver(false);
        AVChatSoundPlayer.instance(this).stop();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);

    }

    /**
     * Request code for the RECORD_AUDIO request made through MPermission in
     * requestBasicPermission.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Still true only when no launch method ran; the activity then closes without inflating
        // the layout.
        if (needFinish) {
            finish();
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Asks for the microphone if it is not granted. The request is asynchronous, so
                // the setup below continues before the user answers.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);

            }

            requestBasicPermission();
            setContentView(R.layout.activity_avchat);
            setMode(MODE_NONE);
            mManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

            localPowerManager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
            // PROXIMITY_SCREEN_OFF_WAKE_LOCK turns the screen off while held; onSensorChanged
            // acquires it when something is near the sensor.
            localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "NIRVANA");
            sex = getIntent().getStringExtra(KEY_OTHERSEX);
            // Stays -1 for callee launches, which put no calltime extra.
            maxCallTime = getIntent().getLongExtra(KEY_CALLTIME, -1);

            // Placeholder avatar chosen from the sex extra; any value other than the two strings
            // checked falls back to the generic avatar.
            mManDisplayImageOptions = ImageLoaderHelper.getInstance().
                    getCircleImageOptions(("女".equals(sex) ? R.drawable.doctor_avatar_woman : ("男".equals(sex) ? R.drawable.doctor_avatar_woman : R.drawable.avatar)));

            // The blurred placeholder is set as background at once, so a background shows before
            // the real avatar loads.
            normolBitmap = PhotoUtils.blurBitmap(BitmapFactory.decodeResource(getResources(), ("女".equals(sex) ? R.drawable.doctor_avatar_woman : ("男".equals(sex) ? R.drawable.doctor_avatar_woman : R.drawable.avatar))), this);
            mName.setText(getIntent().getStringExtra(KEY_NAME));

            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, getIntent().getStringExtra(KEY_AVATAR)), mHead, mManDisplayImageOptions);
            mImageBack.setImageBitmap(normolBitmap);
            // Loads the same avatar again as a raw bitmap to blur it into the background. An empty
            // avatar skips this load and keeps the placeholder background.
            if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY_AVATAR))) {
                ImageLoader.getInstance().loadImage(ImageLoaderHelper.addCDN(this, getIntent().getStringExtra(KEY_AVATAR)), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        mImageBack.setImageBitmap(normolBitmap);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        blurBitmap = PhotoUtils.blurBitmap(loadedImage, AVChatActivity.this);
                        mImageBack.setImageBitmap(blurBitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            avChatOptionalConfig = new AVChatOptionalConfig();
            avChatOptionalConfig.enableServerRecordAudio(true);//开启服务端录制并没有做一些操作

            // Paired with registerNetCallObserver(false) in onDestroy.
            registerNetCallObserver(true);

            mIsInComingCall = getIntent().getBooleanExtra(KEY_IN_CALLING, false);
            // The callee sees the answer and refuse layout. The caller sees the calling layout
            // and, after 20 seconds without connection, the offer to switch call way.
            if (mIsInComingCall) {
                setViewStatus(FROM_BROADCASTRECEIVER);
            } else {
                setViewStatus(FROM_INTERNAL);
                startCountDownTime(20);
            }

            // Created after the first setViewStatus. handler, REFUSE and AUTO_CANCEL use it;
            // FROM_BROADCASTRECEIVER and FROM_INTERNAL do not.
            callDoctor = new CallDoctor(this);


            // The ring plays for both directions until an answer, a hang-up, a timeout or
            // onDestroy stops it.
            AVChatSoundPlayer.instance(this).play(AVChatSoundPlayer.RingerTypeEnum.RING);
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(
                    userStatusObserver, true);
        }

    }

    /**
     * 监听当前账号的在线状态，无法自动登录时关闭页面
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                finish();
            }
        }
    };

    Observer<Integer> autoHangUpForLocalPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
        }
    };

    /**
     * 挂断电话
     */
    public void exitPhone() {
        // On a successful hang-up the screen closes one second later through handler; failures and
        // exceptions are not acted on.
        AVChatManager.getInstance().hangUp(new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                handler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    /**
     * Created as a field on the main thread, so its messages are handled there. Every close path
     * posts message 0 with a one-second delay. Handling it reports 'callerHangup' for the order
     * and call id when talk never began, then finishes the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!mIsHasTime) {
                callDoctor.toTellBackVoip(getIntent().getStringExtra(KEY_ORDERID),
                        getIntent().getStringExtra(KEY_CHATID), "callerHangup");

            }
            finish();
        }
    };

    /**
     * 接听电话
     */
    public void acceptComingPhone() {
        // Accepts with avChatOptionalConfig, which has server-side audio recording on. The caller
        // has already switched the view to talking, and the callbacks do nothing.
        AVChatManager.getInstance().accept(avChatOptionalConfig, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }


    /**
     * Starts the chronometer only when passed true; BEGIN_ANSWER is the only caller.
     */
    private void setTime(boolean hasTalking) {
        if (hasTalking) {
            // Resetting the base to now makes the chronometer count from 00:00 at the moment of
            // connection.
            mTimeChron.setBase(SystemClock.elapsedRealtime());
            mTimeChron.start();
        }

    }

    private void stopTime(boolean hasTalking) {

        mTimeChron.stop();
    }

    //根据通话状态切换界面
    public void setViewStatus(int viewStatus) {
        // Each case sets only the views it lists; views not mentioned keep whatever an earlier
        // state left.
        switch (viewStatus) {
            case FROM_BROADCASTRECEIVER:
                mIncominglayout.setVisibility(View.VISIBLE);
                mCallingLayout.setVisibility(View.GONE);
                mTimeChron.setVisibility(View.GONE);
                mTransform.setVisibility(View.GONE);
                break;
            case FROM_INTERNAL:
                mIncominglayout.setVisibility(View.GONE);
                mCallingLayout.setVisibility(View.VISIBLE);
                // INVISIBLE, unlike GONE, keeps the space of the mute and speaker buttons in the
                // layout until BEGIN_ANSWER reveals them.
                mMute.setVisibility(View.INVISIBLE);
                mHandsFree.setVisibility(View.INVISIBLE);
                mTimeChron.setVisibility(View.GONE);
                mStatus.setText("正在呼叫...");
                break;

            //开始通话
            case BEGIN_ANSWER:
                mIncominglayout.setVisibility(View.GONE);
                mCallingLayout.setVisibility(View.VISIBLE);
                mMute.setVisibility(View.VISIBLE);
                mHandsFree.setVisibility(View.VISIBLE);
                mTimeChron.setVisibility(View.VISIBLE);
                mTransform.setVisibility(View.GONE);
                mStatus.setText("正在通话...");
                // The cancel button now reads as hang-up but still calls cancelPhone.
                mCancle.setText("挂断");
                setTime(true);

                // From here on, handler no longer reports 'callerHangup' on close, and REFUSE and
                // AUTO_CANCEL skip their reports.
                mIsHasTime = true;
                // Connection ends the switch-call-way offer: the countdown is cancelled and its
                // dialog is closed if it was shown.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                if (countDownTeansformDialog != null) {
                    countDownTeansformDialog.dismiss();
                }

                break;
            //拒绝接听，未通话时先上报，再按对方挂断显示
            case REFUSE:
                if (!mIsHasTime) {
                    callDoctor.toTellBackVoip(getIntent().getStringExtra(KEY_ORDERID),
                            getIntent().getStringExtra(KEY_CHATID), "calleeHangup");
                }
            //被叫方话不想接听
            case ANSWER_TO_CENCEL:
                mTimeChron.setVisibility(View.GONE);
                mStatus.setText("对方已挂断");
                mStatus.setTextColor(getResources().getColor(R.color.red));
                break;
            //呼叫方拒绝接听
            case AUTO_CANCEL:
                // Reports 'callerHangup' here when talk never began; handler checks the same flag
                // when the delayed close runs.
                if (!mIsHasTime) {
                    callDoctor.toTellBackVoip(getIntent().getStringExtra(KEY_ORDERID),
                            getIntent().getStringExtra(KEY_CHATID), "callerHangup");
                }
                mTimeChron.setVisibility(View.GONE);
                // Freezes the chronometer at the elapsed talk time.
                stopTime(true);

                break;

            // Shown when the callee is busy; the acknowledgement observer closes the screen one
            // second later.
            case ANSWER_TO_BUSY:
                mStatus.setText("对方正忙");
                mStatus.setTextColor(getResources().getColor(R.color.red));
                mTimeChron.setVisibility(View.GONE);

        }
    }

    /**
     * One handler for six controls; the binder wires them through debouncing listeners, and the
     * switch below dispatches on the view id.
     */
    @OnClick({R.id.tv_refuse, R.id.tv_answer, R.id.tv_cancel, R.id.tv_mute, R.id.tv_hands_free, R.id.iv_transform})
    public void onClick(View v) {
        switch (v.getId()) {
            //切换呼叫方式
            case R.id.iv_transform:
                // When the stored preference is set, the switch happens without a confirmation
                // dialog; otherwise toTransformCall asks first.
                if (SharedPreferencesManager.getInstance().getTransformOnlyTip()) {
                    changeCallWay();
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }

                } else {
                    toTransformCall();
                }
                break;
            //拒绝接听
            case R.id.tv_refuse:
                cancelPhone();
                break;
            //接听
            case R.id.tv_answer:
                AVChatSoundPlayer.instance(this).stop();
                // The hasTalking check stops a second tap from accepting twice; the callee's agree
                // acknowledgement also sets the flag.
                if (!hasTalking) {
                    setViewStatus(BEGIN_ANSWER);
                    acceptComingPhone();
                    hasTalking = true;
                }
                break;
            //静音
            case R.id.tv_mute:
                // The selected state only mirrors the toggle; the new mute value comes from the
                // SDK's own current state.
                mMute.setSelected(!mMute.isSelected());
                if (!AVChatManager.getInstance().isLocalAudioMuted()) {//没有静音
                    AVChatManager.getInstance().muteLocalAudio(true);
                } else {
                    AVChatManager.getInstance().muteLocalAudio(false);
                }
                break;
            case R.id.tv_cancel:
                cancelPhone();
                break;
            //扬声器
            case R.id.tv_hands_free:
                mHandsFree.setSelected(!mHandsFree.isSelected());
                // Reads the current speaker state from the SDK and sets the opposite.
                boolean flag = AVChatManager.getInstance().speakerEnabled();
                AVChatManager.getInstance().setSpeaker(!flag);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it cannot leave the call screen; the cancel, refuse and switch
        // controls end the call instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Of the AVChatStateObserver callbacks, this screen acts only on onNetworkQuality; the others
     * are left empty.
     */
    @Override
    public void onTakeSnapshotResult(String s, boolean b, String s1) {

    }

    @Override
    public void onConnectionTypeChanged(int i) {

    }

    @Override
    public void onLocalRecordEnd(String[] strings, int i) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String s) {

    }

    @Override
    public void onVideoFpsReported(String s, int i) {

    }

    @Override
    public void onJoinedChannel(int i, String s, String s1) {

    }

    @Override
    public void onLeaveChannel() {

    }

    @Override

    public void onUserJoined(String s) {

    }

    @Override
    public void onUserLeave(String s, int i) {

    }

    @Override
    public void onProtocolIncompatible(int i) {

    }

    @Override
    public void onDisconnectServer() {


    }

    @Override
    public void onNetworkQuality(String user, int quality) {
        // Values 0 and 1 close any poor-network dialog, 2 and 3 show one, and other values are
        // ignored.
        switch (quality) {
            case 0:
            case 1:
                if (customDialog != null) {
                    customDialog.dismiss();
                }
                break;
            case 2:
            case 3:
                // A new dialog is built only when none exists or the last one is hidden, so
                // repeated reports while it is up do nothing.
                if (customDialog == null || (customDialog != null && !customDialog.isShowing())) {
                    customDialog = new CustomDialog(mActivity).setMessage("当前网络信号不好");
                    customDialog.setNeutralButton(R.string.known, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            customDialog.dismiss();
                        }
                    });
                    if (!customDialog.isShowing()) {
                        customDialog.show();
                    }
                }

                break;
        }
    }

    @Override
    public void onCallEstablished() {

    }

    @Override
    public void onDeviceEvent(int i, String s) {

    }

    @Override
    public void onFirstVideoFrameRendered(String s) {

    }

    @Override
    public void onVideoFrameResolutionChanged(String s, int i, int i1, int i2) {

    }

    @Override
    public int onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame) {
        return 0;
    }

    @Override
    public int onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        return 0;
    }

    @Override
    public void onAudioOutputDeviceChanged(int i) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> map, int i) {

    }

    @Override
    public void onStartLiveResult(int i) {

    }

    @Override
    public void onStopLiveResult(int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on each resume and removed again in onPause.
        mManager.registerListener(this,
                mManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Tells receivers of "demo.voip.callback" that a connected outgoing call has ended.
     */
    private void mSendBroadCast() {
        Intent broadcastReveiver = new Intent();
        broadcastReveiver.setAction("demo.voip.callback");
        sendBroadcast(broadcastReveiver);
    }

    public void onSensorChanged(SensorEvent event) {
        try {
            float[] arrayOfFloat = event.values;
            if (arrayOfFloat != null) {
                if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                    // A proximity reading of 0 is taken as near and acquires the screen-off lock;
                    // any other reading releases it.
                    if (arrayOfFloat[0] == 0.0D) {
                        if (!this.localWakeLock.isHeld()) {
                            this.localWakeLock.acquire();
                        }
                    } else if (this.localWakeLock.isHeld()) {
                        // Turning off reference counting makes this one release free the lock,
                        // however many times it was acquired.
                        this.localWakeLock.setReferenceCounted(false);
                        this.localWakeLock.release();
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    /**
     * Ends the call from this side. hasFinish limits the hang-up, the AUTO_CANCEL view and the
     * delayed close to one run, but the reports below sit outside that guard. An outgoing call
     * that never connected is reported as a caller failure, and a connected outgoing call is
     * reported finished and broadcast; incoming calls send neither report.
     */
    private void cancelPhone() {
        AVChatSoundPlayer.instance(this).stop();
        if (!hasFinish) {
            hasFinish = true;
            exitPhone();
            setViewStatus(AUTO_CANCEL);
            handler.sendEmptyMessageDelayed(0, 1000);
        }

        if (!hasTalking && !mIsInComingCall) {
            FailCallBackUtils failCallBackUtils = new FailCallBackUtils();
            failCallBackUtils.voipFailCallback(AVChatActivity.this, getIntent().getStringExtra(KEY_ORDERID), "caller", "zly_fail_caller");

        }

        if (hasTalking && !mIsInComingCall) {
            FailCallBackUtils failCallBackUtils = new FailCallBackUtils();
            failCallBackUtils.voipFinish(AVChatActivity.this, getIntent().getStringExtra(KEY_ORDERID), "caller");
            mSendBroadCast();
        }

    }

    /**
     * 基本权限管理
     */
    private void requestBasicPermission() {
        // Asks for RECORD_AUDIO under request code 100; onCreate has already asked through
        // ActivityCompat with code 1 if the permission was missing.
        MPermission.with(this)
                .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.RECORD_AUDIO
                )
                .request();
    }

    /**
     * Switches to a callback call. It first hangs up this call, which also schedules the close,
     * then asks AccountTask for a 'callback' call to the callee from the launch2 extras. Success
     * opens the waiting screen; failure shows the error dialog for that callee.
     */
    private void changeCallWay() {
        cancelPhone();
        new AccountTask().callPhone(this, "callback", callDoctor.getNetStatus(), getIntent().getStringExtra(KEY_OTHERCALLEEID), getIntent().getStringExtra(KEY_OTHERCALLEEPHONENUM), getIntent().getStringExtra(KEY_OTHERCALLEENAME), callDoctor.getTerminalId(this), new AsyncTaskListener<PhoneCall>() {
            @Override
            public void onSuccess(PhoneCall bean) {
                startActivity(new Intent(mActivity, CallDoctorWaitActivity.class));
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                CallDoctor callDoctor = new CallDoctor(AVChatActivity.this);
                callDoctor.showErrorDialog(bean, getIntent().getStringExtra(KEY_OTHERCALLEEID), "");
            }
        });
    }

    /**
     * start count down, then offer to transform the call way
     *
     * @param time seconds to count down
     */
    private void startCountDownTime(long time) {
        // Counts down `time` seconds in one-second ticks; onCreate passes 20, so the switch dialog
        // appears 20000 ms after the call starts unless connection or a switch cancels the
        // countdown first.
        mCountDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override

            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                showCountDownTransformDialog();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * show dialog to transform call way after the count down finished
     */
    private void showCountDownTransformDialog() {
        // 'Transform now' switches to a callback call; 'transform later' hangs up without
        // switching.
        countDownTeansformDialog = new CustomDialog(this).setMessage(getResources().getString(R.string.transform_call_way_tip)).setPositiveButton(getResources().getString(R.string.transform_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                changeCallWay();
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
            }
        }).setPositiveButtonColor(getResources().getColor(R.color.text_blue)).setNegativeButton(getResources().getString(R.string.transform_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining the switch ends the call the same way as the cancel button.
                cancelPhone();
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
            }
        });
        countDownTeansformDialog.show();
    }

    /**
     * to show transform call way dialog to transform right now
     */
    private void toTransformCall() {
        // Confirmation shown when the direct-switch preference is off; only the positive button
        // has a listener.
        new CustomDialogTip(this).setTitle(getResources().getString(R.string.want_transform_call))
                .setMessage(getResources().getString(R.string.call_tip))
                .setPositiveButton(getResources().getString(R.string.transform_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeCallWay();
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                        }
                    }
                }).setPositiveButtonColor(getResources().getColor(R.color.text_blue))
                .setPositiveButtonColor(getResources().getColor(R.color.text_blue))
                .setNegativeButton(getResources().getString(R.string.wait_voip), null)
                .show();
    }
}
