/*
 * Thin static wrappers that pass each call unchanged to the Umeng MobclickAgent.
 */
package com.lorriza.docchat.zs.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计
 */
public class UmengHelper {

    public static void setDebugMode(boolean debug) {
        MobclickAgent.setDebugMode(debug);
    }

    /**
     * Pair this call with onPause for the same context so that page time can be measured.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /** 自定义事件，如 "e_003" */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
