/*
 * Looks up the name of the calling process among the running app processes by matching its pid.
 */
package com.lorriza.docchat.zs.voip.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class SystemUtil {

    /** 当前进程名，如 "com.lorriza.docchat.zs" 或 "com.lorriza.docchat.zs:process1"；找不到时为 null */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the manager or its list is missing, or when no entry has this pid.
        if (am != null && am.getRunningAppProcesses() != null)
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses())
                if (info.pid == Process.myPid()) return info.processName;
        return null;
    }
}
