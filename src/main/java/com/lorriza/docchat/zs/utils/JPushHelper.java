/*
 * A lazily created singleton that saves the JPush registration id and hands it to
 * JPushManager.bindPush, but only once the id is non-empty and a user is logged in. It also
 * handles a tapped notification. That handler clears the notification, then sends the bundle to a
 * different GlobalNotifyAction method depending on whether the app is not opened, in the
 * background or in the foreground. Before each bind, isConditionValid reloads the id from
 * SharedPreferencesManager into mRegistrationId, so the field holds the id read by the last check.
 */
package com.lorriza.docchat.zs.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lorriza.docchat.zs.common.JPushManager;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UserManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushHelper {
    /**
     * Holds the id read by the latest isConditionValid call; sendPushId reads it right after that
     * call.
     */
    private String mRegistrationId;
    private static JPushHelper INSTANCE;
    private static final String USER_ID = "userId";

    private JPushHelper() {
    }

    /**
     * Creates the instance on the first call; the second null check, made under the class lock,
     * keeps two racing threads from each constructing one.
     */
    public static JPushHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (JPushHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JPushHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void setRegistrationId(Context context, String regId) {
        SharedPreferencesManager.getInstance().setRegistrationId(regId);
        // Saves the id before sending, so the preference read inside sendPushId sees the new
        // value.
        sendPushId(context);
    }

    /**
     * Does nothing when there is no saved id or no logged-in user; it can be called again later,
     * after either becomes available, to bind then.
     */
    public void sendPushId(Context context) {
        if (isConditionValid(context)) {
            JPushManager.getInstance().bindPush(context, mRegistrationId);
        }
    }

    /**
     * Besides returning the check, this refreshes mRegistrationId, which sendPushId passes on.
     */
    private boolean isConditionValid(Context context) {
        mRegistrationId = SharedPreferencesManager.getInstance().getRegistrationId();
        return !StringUtil.isNullOrEmpty(mRegistrationId) && UserManager.getInstance().hasLoginUser();
    }

    private void handleNotification(Context context, Bundle bundle){
        // Acts only when the bundle carries a "type" key and the app status is anything other than
        // NOT_OPENED.
        if(bundle.containsKey("type")&&AppStatusUtil.getAppStatus()!=AppStatusUtil.NOT_OPENED ){
            String type = bundle.getString("type");
        if(!StringUtil.isNullOrEmpty(type)) {
            switch (type) {
                case "patient_new_message":
                    break;
                case "note_detail_show":
                case "admin_push":
                    break;

            }

        }
        }

    }

    /**
     * Flattens the JSON object stored under EXTRA_EXTRA into a new Bundle of string values and
     * adds the alert text under "title". For example, extras {"type":"admin_push","id":"5"} give
     * type=admin_push, id=5, title=<alert>. If the JSON fails to parse, the returned Bundle is
     * empty.
     */
    private Bundle setBundle(Bundle bundle) {
        Bundle bundle2 = new Bundle();
        try {
            JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            String title = bundle.getString(JPushInterface.EXTRA_ALERT);
            Iterator<String> it = json.keys();    //获得extra的所有键值对
            while (it.hasNext()) {
                String myKey = it.next();
                bundle2.putString(myKey, json.optString(myKey));
                Log.e("NIRVANA", "MYkEY" + myKey + "==" + json.optString(myKey));
            }
            bundle2.putString("title", title);
            Log.e("title", title);
        } catch (JSONException e) {
            Log.e("NIRVANA", e.toString());
        }
        return bundle2;
    }

    public void setOpenNotificationAction(Context context, Bundle bundle) {
        // The notification is removed from the tray first, whatever the app status turns out to
        // be.
        JPushInterface.clearNotificationById(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
        // Any exception from the dispatch is printed and swallowed, so a failed navigation never
        // propagates to the caller.
        try {
            int appStatus=AppStatusUtil.getAppStatus();
            switch (appStatus){
                case AppStatusUtil.NOT_OPENED:
                    Log.e("NIRVANA", "若点击通知时应用未启动");
                    GlobalNotifyAction.getInstance().startAppAndNotificationPage(context, bundle);
                    break;
                case AppStatusUtil.BACKGROUND:
                    Log.e("NIRVANA", "若点击通知时应用在后台运行");
                    GlobalNotifyAction.getInstance().setMainTabActivityTab(context, bundle);
                    break;
                case AppStatusUtil.FOREGROUND:
                    Log.e("NIRVANA", "若点击通知时应用正在前端使用");
                    GlobalNotifyAction.getInstance().openNotificationPage(context, bundle);
                    break;
                default:break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
