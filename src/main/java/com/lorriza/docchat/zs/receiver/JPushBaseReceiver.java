/*
 * Routes JPush broadcasts to three abstract callbacks by matching the intent action, and ignores
 * any other action. Subclasses only implement the callbacks and receive the relevant extras
 * already pulled out of the intent.
 */
package com.lorriza.docchat.zs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送广播的基类：把注册成功、自定义消息、点开通知三种广播转成对应的回调。
 */
public abstract class JPushBaseReceiver extends BroadcastReceiver {

    /** 注册成功，拿到设备的注册 id */
    public abstract void onBind(Context context, String appKey, String registrationId);

    /** 收到自定义（透传）消息，extra 为附加的 JSON 串 */
    public abstract void onMessage(Context context, String message, String extra);

    /** 用户点开了推送的通知 */
    public abstract void onNotificationClicked(Context context, String title, String message, String extra);

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without extras gets an empty Bundle, so the lookups below return null instead
        // of throwing.
        Bundle b = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            onBind(context, b.getString(JPushInterface.EXTRA_APP_KEY), b.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            onMessage(context, b.getString(JPushInterface.EXTRA_MESSAGE), b.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The notification's text is taken from EXTRA_ALERT and passed on as the message
            // argument.
            onNotificationClicked(context, b.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                    b.getString(JPushInterface.EXTRA_ALERT), b.getString(JPushInterface.EXTRA_EXTRA));
        }
    }

    /** 日志用："\nkey:value" 逐项拼接，bundle 为 null 时为 "" */
    public static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle != null)
            for (String key : bundle.keySet()) sb.append("\n").append(key).append(":").append(bundle.get(key));
        return sb.toString();
    }
}
