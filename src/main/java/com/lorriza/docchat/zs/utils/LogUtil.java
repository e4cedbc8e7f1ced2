/*
 * Thin wrapper over android.util.Log. Each of the four level methods prints only while the static
 * switch is on, and setLog changes that switch for every later call.
 */
package com.lorriza.docchat.zs.utils;

import android.util.Log;

/**
 * 日志开关：setLog(false) 后不再输出
 */
public class LogUtil {
    private static boolean sLog = true;

    public static void setLog(boolean log) {
        sLog = log;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into "null" before it reaches Log.
        if (sLog) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sLog) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sLog) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (sLog) Log.e(tag, String.valueOf(msg));
    }
}
