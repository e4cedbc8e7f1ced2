/*
 * Web page screen for red packet pages; getStartIntent passes the URL, the title and true to
 * webIntent.
 */
package com.lorriza.docchat.zs.ui.redpacket;

import android.content.Context;
import android.content.Intent;

import com.lorriza.docchat.zs.ui.BridgeWebViewActivity;

/**
 * 红包网页（红包领取记录、系统通知里的网页链接），带当前用户身份。
 */
public class RedPacketWebActivity extends BridgeWebViewActivity {

    public static Intent getStartIntent(Context context, String url, String title) {
        return webIntent(context, RedPacketWebActivity.class, url, title, true);
    }
}
