/*
 * Sends every API request through one shared client and attaches a sessionToken header read from
 * UserManager for each call. GET and DELETE take query parameters, while POST and PUT send a JSON
 * string as a UTF-8 body. The context passed in is registered with each request, so cancelNetWork
 * can later cancel all requests that a screen started.
 */
package com.lorriza.docchat.zs.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lorriza.docchat.zs.common.UserManager;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.protocol.SyncBasicHttpContext;

/**
 * 所有接口请求都从这里发出，请求头带上当前用户的 sessionToken。
 * get/delete 传 RequestParams，post/put 传 JSON 字符串。
 */
public class HttpHelper {

    private static final String JSON = "application/json";
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        // 每个请求用自己的 HttpContext：共用一个时，并发的请求会读到别的请求已关闭的连接
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new SyncBasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    /**
     * 设置网络客户端。接口地址为 APIConstant.HOST（本机 http），没有要加载的证书。
     */
    public static void initCertificate(Context context) {
        // Only sets the shared client's timeout to 20 * 1000 = 20000 ms; the context argument is
        // not used.
        client.setTimeout(20 * 1000);
    }

    private static Header[] headers() {
        // The token is read on every request rather than cached, so a new login takes effect on
        // the next call.
        return new Header[]{new BasicHeader("sessionToken", UserManager.getInstance().getUserSessionToken())};
    }

    private static StringEntity body(String json) {
        // A null JSON string is sent as an empty body instead of failing when the entity is built.
        return new StringEntity(json == null ? "" : json, "UTF-8");
    }

    public static void get(Context context, String url, RequestParams params, AsyncHttpListener<?> listener) {
        client.get(context, url, headers(), params, listener);
    }

    public static void delete(Context context, String url, RequestParams params, AsyncHttpListener<?> listener) {
        client.delete(context, url, headers(), params, listener);
    }

    public static void post(Context context, String url, String json, AsyncHttpListener<?> listener) {
        client.post(context, url, headers(), body(json), JSON, listener);
    }

    public static void put(Context context, String url, String json, AsyncHttpListener<?> listener) {
        client.put(context, url, headers(), body(json), JSON, listener);
    }

    /**
     * 取消该页面发出的所有请求
     */
    public static void cancelNetWork(Context context) {
        // Passing true lets requests that are already running be interrupted; only requests
        // started with this same context are affected.
        client.cancelRequests(context, true);
    }
}
