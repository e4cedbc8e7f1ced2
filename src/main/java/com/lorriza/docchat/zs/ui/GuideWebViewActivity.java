/*
 * Hosts a JavaScript-bridge web page with a title bar, a thin progress line and a refresh button
 * shown when loading fails. onCreate reads the extras written by getStartIntent. setViewData
 * builds the progress bar, then setupViewActions installs the page clients, registers the
 * goToRecord and callNow handlers and loads the URL. mErrorCode is reset before each load, set by
 * the error callback and read in onPageFinished to choose between the page and the refresh button.
 * The back key, the top-left button and a successful callNow all end in finishWebActivity, which
 * tears down the progress bar and the WebView.
 */
package com.lorriza.docchat.zs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.eventmsg.EventBus_Intent;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.tape.RecordTapeActivity;
import com.lorriza.docchat.zs.view.SlowlyProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface") public class GuideWebViewActivity extends BaseTopActivity {

   private String               mUrl;
   private String               mH5Title;
   @Bind(R.id.web_view) BridgeWebView mWebView;
   @Bind(R.id.progress_tv) TextView         mProgressTv;
   @Bind(R.id.refresh_btn) LinearLayout     mRefreshBtn;
   @Bind(R.id.web_layout) RelativeLayout   mWebLayout;
   private SlowlyProgressBar    slowlyProgressBar;
   /**
    * Last load error code, or SUCCESS_CODE (0) while no error has been reported since the current
    * load began.
    */
   private int                  mErrorCode;
   public static final int      SUCCESS_CODE = 0;
   @Bind(R.id.top_bar) RelativeLayout   topBar;

   /**
    * Builds the intent onCreate expects: "url" is the page to load and "url_title" the title bar
    * text; both keys must match the getStringExtra calls below.
    */
   public static Intent getStartIntent(Context context, String url, String h5Title) {
      Intent intent = new Intent(context, GuideWebViewActivity.class);
      intent.putExtra("url", url);
      intent.putExtra("url_title", h5Title);
      return intent;
   }

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_bridge_web_view);
      setMode(MODE_LEFT_TITLE);
      mH5Title = getIntent().getStringExtra("url_title");
      setTitleText(mH5Title);
      setTitleTextColor(getResources().getColor(R.color.title_text_color));
      setTopLeftBg(R.drawable.backblue);
      topBar.setBackgroundColor(getResources().getColor(R.color.title_bar_gray));
      mUrl = getIntent().getStringExtra("url");
      setViewData();
   }

   /**
    * 设置界面数据
    */
   private void setViewData() {
      // Sized from the screen width in pixels and drawn 2 units high inside mProgressTv; it must
      // exist before setupViewActions starts the load, because progress updates are sent to it.
      slowlyProgressBar =
          new SlowlyProgressBar(mProgressTv, getWindowManager().getDefaultDisplay().getWidth())
              .setViewHeight(2);
      setupViewActions();
   }

   /**
    * Loads a given URL and returns early on null or empty input; it resets loadSucc and mErrorCode
    * first so the finish callback judges only this load.
    */
   private void loadUrl(String url) {
      if (TextUtils.isEmpty(url)) {
         return;
      }
      loadSucc = false;
      if (mWebView == null) {
         return;
      }
      mErrorCode = SUCCESS_CODE;
      mWebView.loadUrl(url);
   }

   /**
    * True only after onPageFinished ran with no error recorded for the current load.
    */
   boolean loadSucc = false;

   private void setupViewActions() {
      mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
         @Override public void onReceivedError(WebView view, int errorCode, String description,
             String failingUrl) {
            //落地页失败的情况
            mErrorCode = errorCode;
            // mErrorCode is stored before this call so that the later onPageFinished for the same
            // load sees the failure and shows the refresh button.
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadSucc = false;
         }

         @Override public void onPageFinished(WebView view, String url) {
            // WebViewClient error codes are negative, for example ERROR_HOST_LOOKUP on a failed
            // name lookup, so any reported error selects the else branch; a clean load leaves 0
            // and shows the page.
            if (mErrorCode == SUCCESS_CODE) {
               //成功显示webview
               mWebView.setVisibility(View.VISIBLE);
               mRefreshBtn.setVisibility(View.GONE);
               loadSucc = true;
            } else {
               loadSucc = false;
               //失败显示错误页面
               mWebView.setVisibility(View.GONE);
               mRefreshBtn.setVisibility(View.VISIBLE);
            }
            super.onPageFinished(view, url);
         }
      });
      // Bridge messages from the page that name no registered handler go to this handler.
      mWebView.setDefaultHandler(new DefaultHandler());
      mWebView.setWebChromeClient(new WebChromeClient() {
         @Override
         public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The progress bar is set to null during teardown and refresh, so late progress
            // callbacks must check it first.
            if (slowlyProgressBar != null) {
               slowlyProgressBar.setProgress(newProgress);
            }
         }

      });
      // Lets page scripts use localStorage and sessionStorage.
      mWebView.getSettings().setDomStorageEnabled(true);


      // Opens the recording screen when the page asks and leaves this page open underneath it; the
      // data and callback are ignored.
      mWebView.registerHandler("goToRecord", new BridgeHandler() {
         @Override public void handler(String data, CallBackFunction function) {
            startActivity(new Intent(GuideWebViewActivity.this, RecordTapeActivity.class));
         }
      });

      mWebView.registerHandler("callNow", new BridgeHandler() {
         @Override public void handler(String data, CallBackFunction function) {
            // Expects JSON such as {"docChatNum":"123"}; empty data, malformed JSON or a missing
            // key leave the screen unchanged.
            if (!TextUtils.isEmpty(data)) {
               try {
                  JSONObject json = new JSONObject(data);

                  if(json.has("docChatNum")){
                     String docNum = json.getString("docChatNum");

                     EventBus_Intent eventBus_intent = new EventBus_Intent();
                     eventBus_intent.setNum(docNum);
                     eventBus_intent.setType(1);
                     // Posted on the default EventBus before MainTabActivity starts, so
                     // subscribers registered at that moment receive the number with type 1.
                     EventBus.getDefault().post(eventBus_intent);

                     Intent intent = new Intent(GuideWebViewActivity.this, MainTabActivity.class);
                     startActivity(intent);
                     finishWebActivity();

                  }
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }
         }
      });

      // Reset before loading so that an error left from an earlier attempt doesn't mark this load
      // as failed.
      mErrorCode = SUCCESS_CODE;
      mWebView.loadUrl(mUrl);
   }

   @Override public void clickLeftBtn() {
      OnBackFun();
   }

   public void finishWebActivity(){
      if (slowlyProgressBar != null) {
         slowlyProgressBar.destroy();
         slowlyProgressBar = null;
      }
      // The WebView is detached from its parent before destroy is called on it; the progress bar
      // is released first so it gets no further updates.
      mWebLayout.removeView(mWebView);
      mWebView.destroy();
      finish();
   }
   /**
    * Calling this replaces the bridge client set in setupViewActions with a plain client that
    * cancels any load hitting an SSL error.
    */
   private void setWebView() {
      mWebView.getSettings().setSupportZoom(false);
      mWebView.getSettings().setLoadsImagesAutomatically(true);
      mWebView.getSettings().setJavaScriptEnabled(true);
      mWebView.getSettings().setSupportZoom(false);
      mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

      mWebView.getSettings().setUseWideViewPort(true);
      mWebView.getSettings().setLoadWithOverviewMode(true);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         mWebView.getSettings().setMixedContentMode(0);
      }
      mWebView.setWebViewClient(new WebViewClient() {

         @Override public void onReceivedSslError(WebView view, SslErrorHandler handler,
             SslError error) {
            handler.cancel();
         }


      });
   }

   @OnClick(R.id.refresh_btn) public void onClick(View view) {
      switch (view.getId()) {
         case R.id.refresh_btn:
            // The old instance is destroyed before setViewData creates a new one, then the clients
            // are reinstalled and mUrl reloads from the start.
            if (slowlyProgressBar != null) {
               slowlyProgressBar.destroy();
               slowlyProgressBar = null;
            }

            setViewData();
            break;
      }
   }

   private void OnBackFun() {
      finishWebActivity();
   }

   /**
    * Back is consumed and routed to the same teardown as the top-left button; returning true keeps
    * the default handling from finishing the activity without destroying the WebView.
    */
   @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         OnBackFun();
         return true;
      } else {

         return super.onKeyDown(keyCode, event);
      }
   }
}
