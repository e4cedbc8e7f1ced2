/*
 * Application entry point whose onCreate starts crash reporting and creates the photo cache
 * directory. It also initializes image loading, HTTPS certificates, WeChat, the user store, push,
 * Umeng and the NIM SDK. getDaemonConfigurations names two more processes, so main-process-only
 * work is gated by inMainProcess: the incoming-call and online-status observers and the resending
 * of stored failed-call reports. Static fields carry app-wide paths and refresh flags, and a
 * static activity list lets exitActivity finish the tracked screens.
 */
package com.lorriza.docchat.zs.common;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.marswin89.marsdaemon.DaemonApplication;
import com.marswin89.marsdaemon.DaemonConfigurations;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.lorriza.docchat.zs.http.HttpHelper;
import com.lorriza.docchat.zs.marsdaemon.Receiver1;
import com.lorriza.docchat.zs.marsdaemon.Receiver2;
import com.lorriza.docchat.zs.marsdaemon.Service1;
import com.lorriza.docchat.zs.marsdaemon.Service2;
import com.lorriza.docchat.zs.utils.FileUtils;
import com.lorriza.docchat.zs.utils.LogUtil;
import com.lorriza.docchat.zs.voip.AVChatActivity;
import com.lorriza.docchat.zs.voip.FailCallBackUtils;
import com.lorriza.docchat.zs.voip.VOIPManager;
import com.lorriza.docchat.zs.voip.utils.SystemUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends DaemonApplication{
    public static final boolean CanCommentDoctor = false;
    /**
     * Set in onCreate after super.onCreate, so it is null for any static reader before that point.
     */
    public static MyApplication mApplication;
    //文件临时存储路径地址（头像）
    public static final String CACHE_PHOTO_PATH = Environment.getExternalStorageDirectory().toString() + "/lorriza/photo/";
    //APK文件存储地址
    public static final String APK_PATH = Environment.getExternalStorageDirectory().toString() + "/lorriza/apk/";
    public static final String APK_NAME = "lorriza.apk";
    // 设备原始图片路径
    public static final String IMG_PHONE_LOCAL = "/system/DCIM/camera/";
    public static final String IMG_SD_LOCAL = "/sdcard/DCIM/camera/";

    // 医生信息是否需要刷新标志位
    public static boolean DoctorInfoNeedUpdate = false;
    public static String SHARE_MOMENTID = "";
    public static String SHARE_DOCTOR_TYPE = "";

    // 收藏列表是否需要刷新
    public static boolean favouriteNeedRefresh = false;

    // 保存Activity
    private static List<Activity>         activitiesList             = new ArrayList<>();
    /**
     * Last activity passed to addActivity; nothing here clears it when that activity finishes.
     */
    private Context curContext;

    /**
     * Drops finishing activities, then appends the new one. The stored element is the activity
     * object itself, since get() runs while the parameter still refers to it.
     */
    public void addActivity(Activity activity){
        curContext = activity;
        // Walks backward so remove(i) only shifts already-visited entries. With [A, B] both
        // finishing, i=1 removes B, then i=0 removes A, whereas a forward walk would skip B.
        for (int i = activitiesList.size() - 1; i >= 0; i--) {
            if (activitiesList.get(i).isFinishing()) {
                activitiesList.remove(i);
            }
        }
        activitiesList.add(new WeakReference<>(activity).get());
    }

    public Context getCurContext() {
        return curContext;
    }

    /**
     * Calls finish on every listed activity but leaves the list intact; entries leave it only when
     * a later addActivity sees them finishing.
     */
    public static void exitActivity(){
        for(Activity a:activitiesList){
            if(a!=null){
                a.finish();
            }
        }
    }

    public static long HTTPfailTime = 0L;
    public static boolean onlyOnceVolume = false;

    @Override
    public void onCreate(){
        super.onCreate();
        mApplication = this;
        LogUtil.setLog(false);
        //Bugtags集成
        BugtagsOptions options = new BugtagsOptions.Builder()
                .trackingLocation(true)//是否获取位置
                .trackingCrashLog(true)//是否收集crash
                .trackingConsoleLog(true)//是否收集console log
                .trackingUserSteps(true)//是否跟踪用户操作步骤
                .crashWithScreenshot(true)//crash时是否附带截屏
                .trackingAnr(true)//跟踪Anr
                .trackingBackgroundCrash(true)//后台线程的 crash
                .versionName("4.0.0")//设置版本名称
                .versionCode(30) //设置版本号
                .trackingNetworkURLFilter("([1-9])")
                .enableUserSignIn(false)
                .startAsync(false)//是否异步请求Token
                .startCallback(null) //Bugtags 启动完成回调
                .remoteConfigDataMode(0)// 远程配置模式
                .remoteConfigCallback(null)//远程配置回调
                .enableCapturePlus(false)
                .extraOptions("BTGConsoleLogCapacityKey", 500)
                .extraOptions("BTGBugtagsLogCapacityKey", 1000)
                .extraOptions("BTGUserStepLogCapacityKey", 1000)
                .extraOptions("BTGNetworkLogCapacityKey", 20)
                .build();
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0, options);

        // CACHE_PHOTO_PATH is built from the external storage directory when the class loads.
        FileUtils.makeDirs(CACHE_PHOTO_PATH);
        //图片加载工具初始化
        ImageLoaderHelper.getInstance().initImageLoader(this);
        //使用HTTPS协议进行网络请求，传入证书
        HttpHelper.initCertificate(getApplicationContext());
        WXHelper.getInstance().retToWx(this);
        UserManager.getInstance().initContext(this);
        JPushManager.getInstance().startPushServer(this);
        UmengHelper.setDebugMode(false);
        // Failed calls stored from an earlier run are reported again here. This happens once per
        // start of the main process, and only when the stored JSON is non-empty.
        initNiM();
        if (inMainProcess()) {
            callbackFailVoip();
        }
        // Bugtags gets the doctor id only when a user is already signed in at startup.
        if (UserManager.getInstance().getCurrentUser() != null) {
            Bugtags.setUserData("userId", UserManager.getInstance().getDoctorId());
        }
    }

    /**
     * Does nothing when the stored JSON is null or empty; otherwise it hands that stored string to
     * FailCallBackUtils with the application context.
     */
    public void callbackFailVoip() {
        if (!TextUtils.isEmpty(SharedPreferencesManager.getInstance().getVoipFailJson())) {
                new FailCallBackUtils().voipFailCallback(getApplicationContext(), SharedPreferencesManager
                        .getInstance().getVoipFailJson());
        }
    }

    /**
     * NIMClient.init runs in every process that creates the application; only the main process
     * then registers the call observers.
     */
    private void initNiM() {
        NIMClient.init(this, VOIPManager.getInstance(getApplicationContext()).loginInfo(), VOIPManager
                .getInstance(getApplicationContext()).options());

        // 以下逻辑只在主进程初始化时执行
        if (inMainProcess()) {
            // 音视频会话功能
            enableAVChat();
        }
    }

    public void enableAVChat() {
        registerAVChatIncomingCallObserver(true);
    }

    /**
     * The register flag applies only to the incoming-call observer; the online-status observer is
     * always registered with true.
     */
    private void registerAVChatIncomingCallObserver(boolean register) {
        AVChatManager.getInstance().observeIncomingCall(new Observer<AVChatData>() {
            @Override
            public void onEvent(AVChatData data) {
                // extra is expected as orderid;name;avatar;sex. For "7;;pic" the split gives three
                // parts: name stays empty because split[1] is empty, avatar becomes pic, and
                // reading split[3] throws, leaving sex empty.
                String extra = data.getExtra();
                Log.e("NIRVANA", extra);
                String[] split = extra.split(";");
                String orderid = "";
                String avatar = "";
                String name = ""; 
                String sex ="" ;
                // Each index sits in its own try, so a short extra still fills the earlier fields
                // and a missing part only keeps its default empty string.
                try {
                    if(!TextUtils.isEmpty(split[0])){
                        orderid = split[0];
                    }
                }catch (Exception e){
                }
                try {
                    if(!TextUtils.isEmpty(split[1])){
                        name = split[1];
                    }
                }catch (Exception e){
                }
                try {
                    if(!TextUtils.isEmpty(split[2])){
                        avatar = split[2];
                    }
                }catch (Exception e){
                }
                try {
                    if(!TextUtils.isEmpty(split[3])){
                        sex = split[3];
                    }
                }catch (Exception e){
                }
                // Arguments go in avatar, name, sex, orderid order, unlike the split order.
                AVChatActivity.launch(getApplicationContext(), data, AVChatActivity.FROM_BROADCASTRECEIVER,avatar,name,sex,orderid);
            }
        }, register);
        // On NET_BROKEN or UNLOGIN with a signed-in user, logs in again with that user's accid and
        // call token; other status codes are ignored.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode s) {
                if ((s.equals(StatusCode.NET_BROKEN) || s.equals(StatusCode.UNLOGIN)) && UserManager.getInstance().getCurrentUser() != null) {
                    VOIPManager.getInstance(getApplicationContext()).doLogin(UserManager.getInstance().getCurrentUser().getAccid(), UserManager.getInstance().getCurrentUser().getCallToken());
                }
            }
        }, true);
    }

    /**
     * 判断是不是UI主进程
     */
    public boolean inMainProcess() {
        // The daemon processes configured below are named with :process1 and :process2 suffixes,
        // so their names differ from the package name.
        String packageName = getPackageName();
        String processName = SystemUtil.getProcessName(this);
        return packageName.equals(processName);
    }

    /**
     * All three callbacks are empty; it supplies the listener argument of DaemonConfigurations
     * without reacting to any event.
     */
    class MyDaemonListener implements DaemonConfigurations.DaemonListener {

        @Override
        public void onPersistentStart(Context context) {

        }

        @Override
        public void onDaemonAssistantStart(Context context) {

        }

        @Override
        public void onWatchDaemonDaed() {

        }
    }

    @Override
    public void attachBaseContextByDaemon(Context base) {
        super.attachBaseContextByDaemon(base);
    }

    @Override
    protected DaemonConfigurations getDaemonConfigurations() {
        // Each configuration pairs a process name with the service and receiver class names, given
        // fully qualified by getCanonicalName.
        DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                "com.lorriza.docchat.zs:process1",
                Service1.class.getCanonicalName(),
                Receiver1.class.getCanonicalName());
        DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                "com.lorriza.docchat.zs:process2",
                Service2.class.getCanonicalName(),
                Receiver2.class.getCanonicalName());
        DaemonConfigurations.DaemonListener listener = new MyDaemonListener();
        return new DaemonConfigurations(configuration1, configuration2, listener);
    }
}
