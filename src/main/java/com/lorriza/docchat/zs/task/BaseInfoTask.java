/*
 * Wraps two startup requests: each builds its arguments, sends them through HttpHelper and has the
 * reply parsed by AsyncHttpListener for the caller's listener.
 */
package com.lorriza.docchat.zs.task;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.lorriza.docchat.zs.bean.Banner;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncHttpListener;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.http.HttpHelper;

public class BaseInfoTask {

    /**
     * 绑定极光推送
     *
     * @param cxt
     * @param userId
     * @param pushId       极光的 registrationId
     * @param taskListener
     */
    public void bindJPush(Context cxt, String userId, String pushId, AsyncTaskListener<JsonElement> taskListener) {
        // Sent as a JSON body by POST; the reply data is not mapped to a bean and reaches the
        // listener as a raw JsonElement.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("pushId", pushId);
        HttpHelper.post(cxt, APIConstant.BIND_JPUSH, jsonParams.toString(), new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 获取开屏广告
     *
     * @param cxt
     * @param lastUpdateTime 上次展示广告的时间
     * @param taskListener
     */
    public void getBanner(Context cxt, long lastUpdateTime, AsyncTaskListener<Banner> taskListener) {
        RequestParams params = new RequestParams();
        // Sent as a query parameter on a GET; the reply's data is parsed into a Banner.
        params.put("lastUpdateTime", lastUpdateTime);
        HttpHelper.get(cxt, APIConstant.GET_BANNER, params, new AsyncHttpListener<Banner>(
                cxt, Banner.class, taskListener));
    }
}
