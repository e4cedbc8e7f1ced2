/*
 * Thin subclass of BridgeWebViewActivity whose only member builds its start intent through
 * webIntent, passing the caller's withUser flag on unchanged.
 */
package com.lorriza.docchat.zs.ui.jsview;

import android.content.Context;
import android.content.Intent;

import com.lorriza.docchat.zs.ui.BridgeWebViewActivity;

/**
 * 资料网页（修改职业信息、自定义咨询价格），以 startActivityForResult 打开：
 * 页面保存后调 finishActivity，打开方收到 RESULT_OK 重新加载。
 */
public class InfoWebViewActivity extends BridgeWebViewActivity {

    public static Intent getStartIntent(Context context, String url, String title, boolean withUser) {
        return webIntent(context, InfoWebViewActivity.class, url, title, withUser);
    }
}
