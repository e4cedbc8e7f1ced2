/*
 * Sets the window's status bar colour from a colour resource, defaulting to R.color.title_black.
 */
package com.lorriza.docchat.zs.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.lorriza.docchat.zs.R;

/**
 * 状态栏着色（5.0起）
 */
public class StatusBarCompat {

    public static void compat(Activity activity) {
        compat(activity, R.color.title_black);
    }

    /** colorRes 为颜色资源 id */
    public static void compat(Activity activity, int colorRes) {
        // setStatusBarColor exists only from API 21, so on older devices this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
