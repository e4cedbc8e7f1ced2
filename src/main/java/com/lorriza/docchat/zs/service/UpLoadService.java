/*
 * Publishes a post or message, with optional photos and ids, and tracks it in a status-bar
 * notification that has a retry button. A start broadcast stores its extras in fields, posts the
 * notification and calls uploadFiles. uploadFiles keeps only photo paths that exist on disk,
 * uploads them to the CDN and collects the returned keys in mNewUploadPhotos. Once every photo has
 * reported back, or when there are none, updateMessage sends the text, keys and ids to the server
 * through AccountTask. A failure broadcast shows the retry button, whose click runs the whole
 * upload again from the stored fields; success cancels the notification and posts an EventBus
 * event.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.JsonElement;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.eventmsg.event_new_d;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UploadPhotoHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UpLoadService extends Service {

    /**
     * Differs from the bottle service's id, so both notifications can be shown at once.
     */
    private static final int NOTIFICATION_KEY = 123;
    String message;
    ArrayList<String> mPhotoFiles;
    String hongbaoId;
    String recommendId;
    /**
     * CDN keys of photos uploaded in the current attempt; cleared when each attempt starts, and
     * read directly by updateMessage rather than passed to it.
     */
    private ArrayList<String> mNewUploadPhotos = new ArrayList<String>();
    /**
     * Set once any photo in the attempt succeeds; decides whether an attempt whose last callback
     * is a failure still posts the message.
     */
    private volatile boolean mHaveUploadedPhoto = false;
    /**
     * Counts finished photo callbacks, whether they succeed or fail; the attempt ends when this
     * equals the number of files.
     */
    private volatile int mUploadedPhotoImage;

    String audioId;

    NotificationCompat.Builder mBuilder;
    Notification notification;
    NotificationManager mNotificationManager;

    RemoteViews rv;

    public UpLoadService() {
        Log.e("NIRVANA", "UpLoadService 构造");
    }



    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("NIRVANA", "UpLoadService onCreate");
        MyReceiver receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zly.hotline.dynamic");
        intentFilter.addAction("com.zly.kurt.retry.msg");
        intentFilter.addAction("com.zly.kurt.retry.fail");
        intentFilter.addAction("com.zly.kurt.retry.cancel");
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver,intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("NIRVANA", "UpLoadService onBind");
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("NIRVANA", "UpLoadService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e("NIRVANA", "UpLoadService onDestroy");
        super.onDestroy();
    }




    private void uploadFiles(String message, ArrayList<String> pics,String hongbaoId,String recommendId,String audioId) {
        // Clearing first keeps keys from an earlier attempt out of a retry.
        mNewUploadPhotos.clear();
        List<File> needUpLoadFiles = new ArrayList<>();
        // With no photos, or when none of the paths exist, the message is sent with an empty key
        // list; paths whose file is missing are dropped without notice.
        if (null == pics || 0 == pics.size()) {
            updateMessage(message,hongbaoId,recommendId,audioId);
        } else {
            for (String path : pics) {
                File file = new File(path);
                if (file.exists())
                    needUpLoadFiles.add(file);
            }

            if (needUpLoadFiles.size() > 0) {

                uploadPhotos(message,hongbaoId,recommendId, needUpLoadFiles,audioId);
            } else {
                updateMessage(message,hongbaoId,recommendId ,audioId);
            }
        }
    }



    private void uploadPhotos(final String message, final String hongbaoId,final String recommendId, final List<File> files,final String audioId) {
        // Reset on each attempt because one callback object receives the results for every file in
        // the batch.
        mUploadedPhotoImage = 0;
        mHaveUploadedPhoto = false;
        UploadPhotoHelper.uploadphotos(SharedPreferencesManager.getInstance().getCdn().getToken(), IO.UNDEFINED_KEY,
                files, new PutExtra(), new JSONObjectRet() {

            @Override
            public void onProcess(long current, long total) {

            }

            @Override
            public void onSuccess(JSONObject resp) {
                mUploadedPhotoImage++;
                mHaveUploadedPhoto = true;
                try {
                    Log.e("NIRVANA", "===IMG:" + resp.optString("key"));
                    mNewUploadPhotos.add(resp.optString("key"));
                } catch (Exception e) {

                }
                // Only the callback that brings the count up to the file count sends the message.
                if (mUploadedPhotoImage == files.size()) {
                    updateMessage(message,hongbaoId,recommendId,audioId);
                }
            }

            @Override
            public void onFailure(QiniuException ex) {
                // Example with three files: two succeed and the last fails, so the count reaches 3
                // with mHaveUploadedPhoto true and the message goes out with two keys; if all
                // three fail, the fail broadcast shows the retry button instead.
                mUploadedPhotoImage++;
                // A toast is shown for each failed photo, not once per attempt.
                ToastUtil.showToast(getApplicationContext(), ex.getMessage());
                if (mUploadedPhotoImage == files.size() && mHaveUploadedPhoto)
                    updateMessage(message,hongbaoId,recommendId,audioId);
                else if (mUploadedPhotoImage == files.size())
                    sendBroadcast(new Intent("com.zly.kurt.retry.fail"));
            }
        });
    }


    private void updateMessage(final String message, final String hongbaoId, final String recommendId, String audioId) {
        Log.e("NIRVANA", "message:" + message + "hongbaoId" + hongbaoId + "recommendId" + recommendId);
        AccountTask accountTask = new AccountTask();
        // Passes the mNewUploadPhotos field, so this must run only after the photo callbacks have
        // filled it.
        accountTask.updateMessage(this, message, mNewUploadPhotos, hongbaoId, recommendId, audioId, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement b) {
                Log.e("NIRVANA", "成功上传到后台"+b.toString());
                // The bottle service also listens for this action, so its notification is cleared
                // as well.
                sendBroadcast(new Intent("com.zly.kurt.retry.cancel"));
                UserManager.getInstance().updateCurrentMoment(message);
                ToastUtil.showToast(getApplicationContext(), getString(R.string.message_empty_success));
                // Tells other screens that a new post exists.
                EventBus.getDefault().post(new event_new_d(true));
            }

            @Override
            public void onFailure(FailureBean b) {
                // Shows the retry button; the retry sends every photo again along with the
                // message.
                sendBroadcast(new Intent("com.zly.kurt.retry.fail"));
                Log.e("NIRVANA", "上传后台失败"+b.toString());
                super.onFailure(b);
                ToastUtil.showToast(getApplicationContext(), b.getMsg());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("NIRVANA", "ONRECEIVE");
            if (intent!=null){
                Log.e("NIRVANA", "" + intent.getAction());

                if (("com.zly.hotline.dynamic").equals(intent.getAction())){

                    message = intent.getStringExtra("message");
                    // May be null when no photos were sent, which uploadFiles treats the same as
                    // an empty list.
                    mPhotoFiles = (ArrayList<String>) intent.getSerializableExtra("pics");
                    hongbaoId = intent.getStringExtra("hongbaoId");
                    recommendId = intent.getStringExtra("recommendId");
                    audioId = intent.getStringExtra("audioId");

                    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mBuilder = new NotificationCompat.Builder(getApplicationContext());

                    rv = new RemoteViews(getPackageName(), R.layout.my_notification);
                    // The retry intent carries no extras; the retry branch reuses the fields
                    // stored from the last start broadcast.
                    Intent intentStop = new Intent();
                    intentStop.setAction("com.zly.kurt.retry.msg");
                    //获取pendingIntent,点击的时候启动
                    PendingIntent pendingIntentStop = PendingIntent.getBroadcast(context, 0, intentStop, PendingIntent.FLAG_IMMUTABLE);
                    rv.setOnClickPendingIntent(R.id.re_try, pendingIntentStop);

                    // A null or empty recommendId selects the first status text and any other
                    // value the second; the retry branch makes the same choice.
                    rv.setTextViewText(R.id.notify_body, (TextUtils.isEmpty(recommendId) ? "正在发布动态..." : "正在发布留言..."));
                    rv.setViewVisibility(R.id.re_try, View.GONE);

                    mBuilder.setContent(rv)
                            .setContentTitle("")
                            .setContentText("")
                            .setTicker(TextUtils.isEmpty(recommendId) ? "正在发布动态..." : "正在发布留言...")
                            .setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setOngoing(false)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setSmallIcon(R.drawable.icon);
                    notification = mBuilder.build();
                    // Assignment overwrites the builder's flags; FLAG_NO_CLEAR keeps the
                    // notification until the cancel broadcast removes it.
                    notification.flags = Notification.FLAG_NO_CLEAR;
                    mNotificationManager.notify(NOTIFICATION_KEY, notification);

                    uploadFiles(message,mPhotoFiles,hongbaoId,recommendId,audioId);



                }else if("com.zly.kurt.retry.msg".equals(intent.getAction())){
                    try {
                        // Puts the sending look back on the same RemoteViews, then runs the whole
                        // upload again, including photos that had already succeeded.
                        rv.setViewVisibility(R.id.re_try, View.GONE);
                        rv.setViewVisibility(R.id.progress, View.VISIBLE);
                        rv.setTextViewText(R.id.notify_body, (TextUtils.isEmpty(recommendId) ? "正在发布动态..." : "正在发布留言..."));

                        mNotificationManager.notify(NOTIFICATION_KEY, notification);
                        uploadFiles(message,mPhotoFiles,hongbaoId,recommendId,audioId);
                    }catch (Exception e){
                    }
                }else if("com.zly.kurt.retry.fail".equals(intent.getAction())){
                    // rv and mNotificationManager are null before any start broadcast; the empty
                    // catch drops a fail received before then.
                    try {
                        rv.setViewVisibility(R.id.re_try, View.VISIBLE);
                        rv.setViewVisibility(R.id.progress, View.GONE);
                        rv.setTextViewText(R.id.notify_body, "发布失败!");

                        mNotificationManager.notify(NOTIFICATION_KEY, notification);
                    }catch (Exception e){
                    }
                }else if ("com.zly.kurt.retry.cancel".equals(intent.getAction())){
                    try {
                        // Cancels only this service's id; the bottle service does the same with
                        // its own id when it receives this action.
                        mNotificationManager.cancel(NOTIFICATION_KEY);
                    }catch (Exception e){
                    }
                }
            }

        }
    }

}
