/*
 * Converts between dp and pixels using the display density, rounding to the nearest whole number.
 */
package com.lorriza.docchat.zs.utils;

import android.content.Context;

public class LayoutUtil {

    /** dp -> px */
    public static int GetPixelByDIP(Context context, int dp) {
        // Adding 0.5f before the cast rounds the result: 10dp at density 1.5 is 15.0, giving 15;
        // 3dp at 1.5 is 4.5 + 0.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** px -> dp */
    public static int px2dip(Context context, float px) {
        // The same rounding in reverse: 25px at density 1.5 is about 16.7, plus 0.5 gives 17.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
