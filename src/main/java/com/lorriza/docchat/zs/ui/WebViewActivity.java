/*
 * Builds start intents for a web page shown by the bridge web view parent, with false passed as
 * webIntent's last argument.
 */
package com.lorriza.docchat.zs.ui;

import android.content.Context;
import android.content.Intent;

/**
 * 普通网页（如验证码登录页的用户协议），不带用户身份。
 */
public class WebViewActivity extends BridgeWebViewActivity {

    public static Intent getStartIntent(Context context, String title, String url) {
        return webIntent(context, WebViewActivity.class, url, title, false);
    }
}
