/*
 * Starts the push SDK and registers the device's push id with the server for the logged-in user.
 * startPushServer does nothing without a current user. bindPush stores a non-empty id and, once
 * both a user id and a stored id exist, sends the binding and records success in preferences.
 * unbindPush only clears that local flag.
 */
package com.lorriza.docchat.zs.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.BaseInfoTask;

public class JPushManager {

    private static JPushManager INSTANCE = new JPushManager();

    private JPushManager() {
    }

    public static JPushManager getInstance() {
        return INSTANCE;
    }

    public void startPushServer(Context context) {
        if (UserManager.getInstance().getCurrentUser() != null) {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(context);
            JPushInterface.resumePush(context);
        }
    }

    public void bindPush(final Context context, String pushId) {
        Log.e("NIRVANA", "bindPush-[bindPush]");
        // An empty pushId keeps the previously stored id, so the bind below can still use it.
        if (!TextUtils.isEmpty(pushId)) {
            SharedPreferencesManager.getInstance().setJPushId(pushId);
        }

        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId()) && !TextUtils.isEmpty(SharedPreferencesManager.getInstance().getPushId())) {
            new BaseInfoTask().bindJPush(context, UserManager.getInstance().getUserId(),
                    SharedPreferencesManager.getInstance().getPushId(),
                    new AsyncTaskListener<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement bean) {
                            Log.e("NIRVANA", "BaseInfoTask().bindJPush=onSuccess");
                            // This is set only on success; a failure leaves the flag as it was.
                            SharedPreferencesManager.getInstance().setBindJPush(true);
                        }

                        @Override
                        public void onFailure(FailureBean bean) {
                            super.onFailure(bean);
                        }
                    });
        }
    }

    public void unbindPush(final Context context) {
        SharedPreferencesManager.getInstance().setBindJPush(false);
    }

}
