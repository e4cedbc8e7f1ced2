/*
 * Handles JPush broadcasts: onReceive dispatches by action, storing and binding the registration
 * id and passing custom messages to onMessage. onMessage parses the extra JSON and rebroadcasts
 * contentType and orderInfo inside the app. For "newAudio" or "playFriendAudio" it also posts a
 * system notification unless the chat or voice screen reports itself visible. Notification ids
 * come from static state: per-caller numbers for new calls, and two counters for the other
 * notices.
 */
package com.lorriza.docchat.zs.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.common.JPushManager;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.ui.index.VoicesFrgment;
import com.lorriza.docchat.zs.utils.JPushHelper;
import com.lorriza.docchat.zs.utils.LogUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends JPushBaseReceiver {
    private static final String TAG = "JPUSH_DEBUG";
    /**
     * Each new call handled by showNotification is appended and nothing in this class removes
     * entries, so it holds every such call since class load and is used to count repeats per
     * caller.
     */
    public static List<CallBean> callBeenList = new ArrayList<>();
    /**
     * Pre-incremented before use, so the first listened-voice notice gets id 1 and each later one
     * a new id; it restarts at 0 with the process.
     */
    private static int voiceNotifyId = 0;
    /**
     * Counter for bottle notices, advanced like voiceNotifyId and used as both request code and
     * notification id.
     */
    private static int bottleNotifyId = 0;


    @Override
    public void onBind(Context context, String appKey, String registrationId) {
        Log.e(TAG, "[JPushReceiver]onBind:" + appKey + "," + registrationId);
        // onReceive calls this right after storing the id, so JPushManager binds the freshly saved
        // value.
        JPushManager.getInstance().bindPush(context, registrationId);
    }

    @Override
    public void onMessage(Context context, String message, String extra) {
        Log.e(TAG, "[JPushReceiver]onMessage:" + message + "\n" + extra);
        JSONObject jsonObject = null;
        try {
            // A malformed extra only prints the stack trace and leaves jsonObject null, so the
            // method returns with no broadcast or notification.
            jsonObject = new JSONObject(extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        } else {
            Log.e("message", jsonObject.toString());
            // optString yields an empty string for a missing key, so the equals checks below match
            // nothing instead of throwing.
            String contentType = jsonObject.optString("contentType");
            JSONObject orderInfo = jsonObject.optJSONObject("orderInfo");
            // The in-app broadcast goes out for every content type, before any notification
            // decision.
            sendMsgBroadcast(context, contentType, orderInfo);
            if (contentType.equals("newAudio")) {
                CallBean callBean = new Gson().fromJson(String.valueOf(orderInfo), CallBean.class);
                // A non-empty audioFrom routes the call to the bottle notice; otherwise it gets
                // the per-caller notice.
                if (!ChatOtherActivity.mInChatActivity&&!VoicesFrgment.mInVoiceFragment) {
                    if (!TextUtils.isEmpty(callBean.getAudioFrom())) {
                        showBottleNotification(context, callBean);
                    } else {
                        showNotification(context, callBean);
                    }
                }
            }
            if (contentType.equals("playFriendAudio")) {
                CallBean callBean = new Gson().fromJson(String.valueOf(orderInfo), CallBean.class);
                // Only the voice fragment flag gates this notice; an open chat activity does not
                // suppress it.
                if(!VoicesFrgment.mInVoiceFragment){
                    showVoiceFinishNotification(context, callBean);
                }
            }
        }
    }

    /**
     * Counts earlier calls from the same caller before adding this one: with two earlier calls
     * from caller A, reNum is 2 and the text shows "[3条]" with the name and duration, while a
     * first call shows only "幻听" and the duration. The call is stored even when no notification
     * follows.
     */
    private void showNotification(Context context, CallBean callBean) {
        int reNum = 0;
        Log.d("NNNNNN", callBeenList.size() + "callBeenList.size()");
        if (callBeenList.size() > 0) {
            for (int i = 0; i < callBeenList.size(); i++) {
                if (callBeenList.get(i).getCallerId().equals(callBean.getCallerId())) {
                    reNum++;
                }
            }
        }
        callBeenList.add(callBean);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);

        mBuilder.setContentTitle(callBean.getCallerName())
                .setContentText((reNum + 1) > 1 ?
                        "[" + (reNum + 1) + "条]" + callBean.getCallerName() + ":幻听  " + TimeUtils.secondToMinute(callBean.getTime()) :
                        "幻听  " + TimeUtils.secondToMinute(callBean.getTime()))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon);
        Intent resultIntent = ChatOtherActivity.getStartIntent(context, callBean.getCallerId(), callBean, true);
        // The request code is the id the notification is shown under, so each caller's notification
        // keeps its own PendingIntent and extras.
        boolean shown = !TextUtils.isEmpty(callBean.getCallerDocChatNum()) && callBean.getCallerDocChatNum().length() < 10;
        // Only a non-empty number under ten characters is parsed, keeping it in int range: "12345"
        // gives id 12345, and a later call from that caller replaces the notification in place.
        int notifyId = shown ? Integer.parseInt(callBean.getCallerDocChatNum()) : 0;
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notifyId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        notification.defaults = Notification.DEFAULT_ALL;
        // 通过通知管理器来发起通知。如果id不同，则每click，在status哪里增加一个提示
        if (shown) {
            // With a missing or too-long number the call is only recorded and nothing is shown.
            mNotificationManager.notify(notifyId, notification);
        }
    }

    /**
     * 语音聊天通知
     *
     * @param context
     * @param callBean
     */
    private void showVoiceFinishNotification(Context context, CallBean callBean) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        // The caller sees the callee's name with the duration; any other user sees a text naming
        // the caller.
        mBuilder.setContentTitle("幻听语音")
                .setContentText((UserManager.getInstance().getCurrentUser().getId().equals(callBean.getCallerId())) ?
                        callBean.getCalleeName() + "已听(幻听" + TimeUtils.secondToMinuteNewFormat(callBean.getTime()) :
                        "幻听已被" + callBean.getCallerName() + "自己听掉")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon);

        // Tapping opens a chat with the other party: the callee when the current user placed the
        // call, else the caller.
        Intent resultIntent = ChatOtherActivity.getStartIntent(context, UserManager.getInstance().getCurrentUser().getId().equals(callBean.getCallerId()) ?
                callBean.getCalleeId() : callBean.getCallerId());
        // Pre-incrementing gives each notice a fresh request code and id, so earlier notices and
        // their intents stay intact.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, ++voiceNotifyId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        notification.defaults = Notification.DEFAULT_ALL;
        // 通过通知管理器来发起通知。如果id不同，则每click，在status哪里增加一个提示
        mNotificationManager.notify(voiceNotifyId, notification);

    }

    /**
     * Notifies a call with a non-empty audioFrom under a fresh id each time, without a per-caller
     * count, and opens a chat with the other party on tap.
     */
    private void showBottleNotification(Context context, CallBean callBean) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setContentTitle("幻听语音")
                .setContentText(callBean.getCallerName() + ":幻听  " + TimeUtils.secondToMinute(callBean.getTime()))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon);

        Intent resultIntent = ChatOtherActivity.getStartIntent(context, UserManager.getInstance().getCurrentUser().getId().equals(callBean.getCallerId()) ?
                callBean.getCalleeId() : callBean.getCallerId());
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, ++bottleNotifyId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        notification.defaults = Notification.DEFAULT_ALL;
        mNotificationManager.notify(bottleNotifyId, notification);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String message, String extra) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only the one tapped.
        notificationManager.cancelAll();

    }


    /**
     * 发送透传消息广播
     *
     * @param context
     * @param contentType
     * @param json
     */
    public static void sendMsgBroadcast(Context context, String contentType, JSONObject json) {
        Intent intent = new Intent();
        // In-app receivers must filter on this action to get contentType and orderInfo.
        intent.setAction("com.hotline.message");
        intent.setPackage(context.getPackageName());
        intent.putExtra("contentType", contentType);
        // orderInfo is left out rather than sent as text when the message had none, so receivers
        // must handle its absence.
        if (json != null) {
            intent.putExtra("orderInfo", json.toString());
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtil.e(TAG, "[===JPushBaseReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            //JPush服务注册成功后，得到了设备的注册Id
            String appKey = bundle.getString(JPushInterface.EXTRA_APP_KEY);
            String registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            // The id is saved before onBind so the stored value is current when binding runs.
            SharedPreferencesManager.getInstance().setRegistrationId(registrationId);
            Log.e(TAG, "=FFF=>" + appKey + "==" + registrationId + "====" + JPushInterface.getRegistrationID(context));
            onBind(context, appKey, registrationId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //接收到推送下来的自定义消息
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e(TAG, "透传message" + message);
            // Custom messages carry their JSON payload in EXTRA_EXTRA, which onMessage parses.
            onMessage(context, message, extra);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.i(TAG, "[JPushBaseReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            if (bundle != null) {
                bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                bundle.getString(JPushInterface.EXTRA_ALERT);

                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                Log.e(TAG, "String ext=" + extra);

                // Opening the tapped notification is delegated to JPushHelper with the whole
                // bundle.
                JPushHelper.getInstance().setOpenNotificationAction(context, bundle);
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtil.i(TAG, "[JPushBaseReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Connection changes are only logged; the flag defaults to false when the extra is
            // absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtil.w(TAG, "[JPushBaseReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtil.i(TAG, "[JPushBaseReceiver] Unhandled intent - " + intent.getAction());
        }
    }


}
