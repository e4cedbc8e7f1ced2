/*
 * Reads this app's versionName from PackageManager, returning "" if the lookup throws.
 */
package com.lorriza.docchat.zs.utils;

import android.content.Context;

public class SystemUtil {

    /** 本应用的版本名，如 "4.0.0" */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
