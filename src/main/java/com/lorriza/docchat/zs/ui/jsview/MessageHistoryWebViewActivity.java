/*
 * Thin BridgeWebViewActivity subclass whose getStartIntent always passes true for withUser to
 * webIntent.
 */
package com.lorriza.docchat.zs.ui.jsview;

import android.content.Context;
import android.content.Intent;

import com.lorriza.docchat.zs.ui.BridgeWebViewActivity;

/**
 * 我的寄语发布历史（网页），按当前用户显示。
 */
public class MessageHistoryWebViewActivity extends BridgeWebViewActivity {

    public static Intent getStartIntent(Context context, String url, String title) {
        return webIntent(context, MessageHistoryWebViewActivity.class, url, title, true);
    }
}
