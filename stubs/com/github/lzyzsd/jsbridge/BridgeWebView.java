// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebView: a WebView that keeps handlers by
// name. The page's script (window.WebViewJavascriptBridge: init, registerHandler, callHandler, send)
// talks to this view through the JavaScript interface "WebViewJavascriptBridgeNative": send() hands a
// page message to the named handler (or the default one) and sends the answer back to the page;
// callHandler() calls a page handler and answer() brings its reply back. A test or the start can act
// as the page by calling send() / answer() directly (their work runs on the main looper).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var n=window.WebViewJavascriptBridgeNative,h={},c={},i=0,d;"
            + "var b=window.WebViewJavascriptBridge={init:function(f){d=f},registerHandler:function(k,f){h[k]=f},"
            + "callHandler:function(k,v,f){var id='';if(f){id='js_cb_'+(++i);c[id]=f}n.send(k==null?null:k,v==null?null:typeof v=='string'?v:JSON.stringify(v),id)},"
            + "send:function(v,f){b.callHandler(null,v,f)},"
            + "_answer:function(id,v){var f=c[id];delete c[id];if(f)f(v)},"
            + "_call:function(k,v,id){var f=h[k]||d;if(f)f(v,function(r){if(id)n.answer(id,r==null?null:''+r)})}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=b;"
            + "document.dispatchEvent(e)})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private int lastCallbackId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "WebViewJavascriptBridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler name with data; the page's reply reaches callback. */
    public void callHandler(String name, String data, CallBackFunction callback) {
        String id = "";
        if (callback != null) {
            id = "java_cb_" + (++lastCallbackId);
            callbacks.put(id, callback);
        }
        runJs("_call(" + quote(name) + "," + quote(data) + "," + quote(id) + ")");
    }

    /** From the page: data for the handler handlerName (null: the default one); callbackId ("" none) gets its answer. */
    @JavascriptInterface
    public void send(final String handlerName, final String data, final String callbackId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
                if (handler == null) {
                    handler = defaultHandler;
                }
                if (handler == null) {
                    return;
                }
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        if (!TextUtils.isEmpty(callbackId)) {
                            runJs("_answer(" + quote(callbackId) + "," + quote(answer) + ")");
                        }
                    }
                });
            }
        });
    }

    /** From the page: the reply to callHandler's call callbackId ("java_cb_1", "java_cb_2", ...). */
    @JavascriptInterface
    public void answer(final String callbackId, final String data) {
        main.post(new Runnable() {
            @Override
            public void run() {
                CallBackFunction callback = callbacks.remove(callbackId);
                if (callback != null) {
                    callback.onCallBack(data);
                }
            }
        });
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private void runJs(String call) {
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge." + call, null);
    }

    private static String quote(String s) {
        return s == null ? "null" : JSONObject.quote(s);
    }
}
