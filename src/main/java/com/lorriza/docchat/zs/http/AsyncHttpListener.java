/*
 * Turns the raw text reply of a request into a typed callback. The library's success and failure
 * entry points both feed handle, which reads the code field, converts data to the requested type
 * and calls either onSuccess or onFailure on the wrapped AsyncTaskListener. Start, finish and
 * progress are passed straight through.
 */
package com.lorriza.docchat.zs.http;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.utils.GsonUtils;

import java.lang.reflect.Type;

import cz.msebera.android.httpclient.Header;

/**
 * 解析服务器返回 {"code":0,"msg":"...","data":...}：code 0 时把 data 按 type 解析后交给 onSuccess
 * （type 为 JsonElement 时直接交出 data）；其它 code 为服务器错误码，连不上为 ERROR_NET，
 * 解析不了为 ERROR_PARSE，都交给 onFailure。
 */
public class AsyncHttpListener<T> extends TextHttpResponseHandler {

    private Context mContext;
    private Type mType;
    private AsyncTaskListener<T> mTaskListener;

    public AsyncHttpListener(Context context, Type type, AsyncTaskListener<T> taskListener) {
        mContext = context.getApplicationContext();
        mType = type;
        mTaskListener = taskListener;
    }

    @Override
    public void onStart() {
        mTaskListener.onStart();
    }

    @Override
    public void onFinish() {
        mTaskListener.onFinish();
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        mTaskListener.onProcess(bytesWritten, totalSize);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        handle(body, false);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable throwable) {
        handle(body, true);
    }

    @SuppressWarnings("unchecked")
    private void handle(String body, boolean netError) {
        JsonObject json = null;
        try {
            // A null or non-JSON body, or JSON that is not an object, throws here and is
            // swallowed, leaving json null.
            json = JsonParser.parseString(body).getAsJsonObject();
        } catch (Exception e) {
        }
        // 没有可读的返回：请求失败算网络错误，否则算解析错误
        if (json == null || !json.has("code")) {
            fail(netError ? FailureBean.ERROR_NET : FailureBean.ERROR_PARSE, null);
            return;
        }
        JsonElement msg = json.get("msg");
        int code = json.get("code").getAsInt();
        // When code is present the server's code wins even on an HTTP failure: a 500 reply with
        // {"code":401,"msg":"expired"} reaches onFailure as code 401 with message expired.
        if (code != 0) {
            fail(code, msg == null || msg.isJsonNull() ? null : msg.getAsString());
            return;
        }
        JsonElement data = json.has("data") ? json.get("data") : JsonNull.INSTANCE;
        T bean;
        try {
            // For JsonElement the data is handed over untouched, so code 0 without data yields
            // JsonNull.INSTANCE rather than null; other types go through GsonUtils, and a
            // conversion error becomes ERROR_PARSE.
            bean = JsonElement.class.equals(mType) ? (T) data : (T) GsonUtils.getInstance().fromJson(data, mType);
        } catch (Exception e) {
            fail(FailureBean.ERROR_PARSE, null);
            return;
        }
        mTaskListener.onSuccess(bean);
    }

    private void fail(int code, String msg) {
        // Only the two local codes get a message from resources; a server code keeps the server's
        // msg, which is null when the reply had none.
        if (code == FailureBean.ERROR_NET)
            msg = FailureBean.getErrorTips(mContext, code, msg);
        else if (code == FailureBean.ERROR_PARSE)
            msg = mContext.getString(R.string.http_parse_error);
        mTaskListener.onFailure(new FailureBean(code, msg));
    }
}
