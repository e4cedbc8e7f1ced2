/*
 * Uploads a recorded audio file for a drift bottle in two stages and tracks it in a status-bar
 * notification. A broadcast carrying the file path, length and a retry allowance starts the work.
 * The inner receiver stores these in fields, posts the notification and hands the file to the CDN
 * upload. The key that upload returns is then sent to the app server through
 * AccountTask.publishBottle. The first failure of either stage is retried once while mCanSecond is
 * true; a later failure sends a fail broadcast, which this receiver turns into a visible retry
 * button, and success sends a cancel broadcast that removes the notification.
 */
package com.lorriza.docchat.zs.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.BottleBean;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.tape.UploadMp3Helper;

import java.io.File;

import org.json.JSONObject;

public class UpLoadBottleService extends Service {


    /**
     * Local path of the audio file, kept so a CDN retry and the final delete can reuse it.
     */
    String mp3FileUrl;
    int mp3Time;
    /**
     * True while one more attempt is allowed; the first failure in either stage clears it, so each
     * start broadcast gets at most one retry across both stages.
     */
    boolean mCanSecond;
    /**
     * Storage key returned by the CDN upload, reused when the server call is retried.
     */
    String mQiMpsUrl;

    /**
     * Every notify and cancel call here uses this id, so each update replaces the one
     * notification; UpLoadService uses 123, so the two notifications do not replace each other.
     */
    private static final int NOTIFICATION_KEY = 124;

    NotificationCompat.Builder mBuilder;
    Notification notification;
    NotificationManager mNotificationManager;

    /**
     * The built notification holds this same RemoteViews object, so changes made to it show once
     * the notification is posted again.
     */
    RemoteViews rv;

    public UpLoadBottleService() {
        Log.e("NIRVANA", "UpLoadBottleService 构造");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("NIRVANA", "UpLoadBottleService onCreate");
        // This receiver is the only way into the upload work; on API 33 and above it is registered
        // as not exported, so broadcasts from other apps are not delivered to it.
        MyReceiver receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zly.hotline.bottle");
        intentFilter.addAction("com.zly.kurt.bottle.fail");
        intentFilter.addAction("com.zly.kurt.retry.cancel");
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver,intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("NIRVANA", "UpLoadBottleService onBind");
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("NIRVANA", "UpLoadBottleService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e("NIRVANA", "UpLoadBottleService onDestroy");
        super.onDestroy();
    }

    public class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("NIRVANA", "ONRECEIVE");
            if (intent!=null){
                Log.e("NIRVANA", "" + intent.getAction());
                if ("com.zly.hotline.bottle".equals(intent.getAction())) {
                    mp3FileUrl = intent.getStringExtra("url");
                    mp3Time = intent.getIntExtra("time", 0);
                    // Defaults to true, so the bottle gets one retry unless the sender passes
                    // false.
                    mCanSecond = intent.getBooleanExtra("can_second_net", true);


                    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mBuilder = new NotificationCompat.Builder(getApplicationContext());

                    rv = new RemoteViews(getPackageName(), R.layout.my_notification);
                    // The retry sends this bottle again.
                    Intent intentStop = new Intent(intent);
                    //获取pendingIntent,点击的时候启动
                    PendingIntent pendingIntentStop = PendingIntent.getBroadcast(context, 0, intentStop, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any earlier
                    // pending intent, so the button resends the latest bottle with its original
                    // extras, and can_second_net restores the retry allowance.
                    rv.setOnClickPendingIntent(R.id.re_try, pendingIntentStop);

                    rv.setTextViewText(R.id.notify_body, "正在发送漂流瓶...");
                    // Hidden while sending; the fail branch makes it visible.
                    rv.setViewVisibility(R.id.re_try, View.GONE);

                    mBuilder.setContent(rv)
                            .setContentTitle("")
                            .setContentText("")
                            .setTicker("正在发送漂流瓶...")
                            .setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setOngoing(false)
                            .setSmallIcon(R.drawable.icon);
                    notification = mBuilder.build();
                    // This assignment overwrites any flags build() set; FLAG_NO_CLEAR stops the
                    // user from swiping the notification away, so it stays until the cancel
                    // broadcast.
                    notification.flags = Notification.FLAG_NO_CLEAR;
                    mNotificationManager.notify(NOTIFICATION_KEY, notification);

                    uploadFile(mp3FileUrl, mp3Time);
                } else if ("com.zly.kurt.bottle.fail".equals(intent.getAction())) {
                    // rv and mNotificationManager stay null until a start broadcast arrives; the
                    // empty catch drops a fail received before then.
                    try {
                        rv.setViewVisibility(R.id.re_try, View.VISIBLE);
                        rv.setViewVisibility(R.id.progress, View.GONE);
                        rv.setTextViewText(R.id.notify_body, "发布失败!");
                        mNotificationManager.notify(NOTIFICATION_KEY, notification);
                    } catch (Exception e) {
                    }
                } else if ("com.zly.kurt.retry.cancel".equals(intent.getAction())) {
                    try {
                        // UpLoadService also registers this action, so one cancel broadcast clears
                        // both services' notifications.
                        mNotificationManager.cancel(NOTIFICATION_KEY);
                    } catch (Exception e) {
                    }
                }
            }

        }
    }


    /*==========================MP3==============================================*/


    private void uploadFile(String url, final int mp3Time) {
        uploadQiNiu(url, mp3Time);
    }

    private void uploadQiNiu(String url, final int mp3Time) {

        UploadMp3Helper.uploadmp3(UserManager.getInstance().getCDN().getToken(), IO.UNDEFINED_KEY, new File(url), new PutExtra(), new JSONObjectRet() {

            @Override
            public void onProcess(long current, long total) {
                super.onProcess(current, total);
            }

            @Override
            public void onSuccess(JSONObject resp) {
                // Kept in a field so a failed server call can be retried without uploading the
                // file again.
                mQiMpsUrl = resp.optString("key");
                uploadToOurServer(mQiMpsUrl, mp3Time);
            }

            @Override
            public void onFailure(QiniuException e) {
                // Example: with can_second_net true, the first CDN failure clears the flag and
                // uploads again; a second failure broadcasts fail.
                if (mCanSecond) {
                    mCanSecond = false;
                    uploadFile(mp3FileUrl, mp3Time);
                } else {
                    sendBroadcast(new Intent("com.zly.kurt.bottle.fail"));
                }
            }
        });
    }

    private void uploadToOurServer(String url, final int mp3Time) {
        AccountTask accountTask = new AccountTask();
        accountTask.publishBottle(getApplicationContext(), url, mp3Time, new AsyncTaskListener<BottleBean>() {

            @Override
            public void onSuccess(BottleBean bottleBean) {
                sendBroadcast(new Intent("com.zly.kurt.retry.cancel"));
                // The file is deleted only after the server accepts the bottle, so a retry after
                // any failure can still read it.
                new File(mp3FileUrl).delete();
            }

            @Override
            public void onFailure(FailureBean b) {
                super.onFailure(b);
                if (mCanSecond) {
                    // Retries only the server step, reusing the stored CDN key.
                    uploadToOurServer(mQiMpsUrl, mp3Time);
                    mCanSecond = false;
                } else {
                    sendBroadcast(new Intent("com.zly.kurt.bottle.fail"));
                }
            }
        });
    }
}
