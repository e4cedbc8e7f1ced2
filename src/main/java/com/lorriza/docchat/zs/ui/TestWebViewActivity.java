/*
 * Shows a JavaScript-bridge web page under a title bar and reacts to two page requests. onCreate
 * reads the "url" and "url_title" extras from getStartIntent and applies the WebView settings. It
 * then registers the goToRecord and callNow handlers and only after that loads the URL, so the
 * handlers exist before any page script can call them. Both handlers open the next screen and then
 * finish this one.
 */
package com.lorriza.docchat.zs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.eventmsg.EventBus_Intent;
import com.lorriza.docchat.zs.common.UmengHelper;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.tape.RecordTapeActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TestWebViewActivity extends BaseTopActivity {

    private String               mUrl;
    private String               mH5Title;
    @Bind(R.id.test_web_view) BridgeWebView mWebView;
    @Bind(R.id.top_bar) RelativeLayout   topBar;

    /**
     * "url" is the page to load and "url_title" the title bar text; the keys must match the reads
     * in onCreate.
     */
    public static Intent getStartIntent(Context context, String url, String h5Title) {
        Intent intent = new Intent(context, TestWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("url_title", h5Title);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_webview);
        setMode(MODE_LEFT_TITLE);
        mH5Title = getIntent().getStringExtra("url_title");
        setTitleText(mH5Title);
        setTitleTextColor(getResources().getColor(R.color.title_text_color));
        setTopLeftBg(R.drawable.backblue);
        topBar.setBackgroundColor(getResources().getColor(R.color.title_bar_gray));
        mUrl = getIntent().getStringExtra("url");
        setWebView();
        setupViewActions();

        mWebView.loadUrl(mUrl);
    }

    /**
     * JavaScript must be on for the bridge handlers to be reached; on API 21 and later, a secure
     * page may not load insecure subresources.
     */
    private void setWebView() {
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }


    private void setupViewActions() {

        mWebView.registerHandler("goToRecord", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Logs an analytics event with the id "e_007" before leaving; the data and
                // callback are ignored.
                UmengHelper.onEvent(TestWebViewActivity.this, "e_007");
                startActivity(new Intent(TestWebViewActivity.this, RecordTapeActivity.class));
                finish();
            }
        });

        mWebView.registerHandler("callNow", new BridgeHandler() {
            @Override public void handler(String data, CallBackFunction function) {
                // Expects JSON such as {"docChatNum":"123"}; empty data, malformed JSON or a
                // missing key leave the page open, and a parse error is only printed.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);

                        if (json.has("docChatNum")) {
                            String docNum = json.getString("docChatNum");

                            EventBus_Intent eventBus_intent = new EventBus_Intent();
                            eventBus_intent.setNum(docNum);
                            eventBus_intent.setType(1);
                            // Posted with type 1 before MainTabActivity starts, so only
                            // subscribers registered at this moment receive it.
                            EventBus.getDefault().post(eventBus_intent);

                            Intent intent =
                                new Intent(TestWebViewActivity.this, MainTabActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}
