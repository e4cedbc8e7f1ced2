/*
 * Reports whether this app's process is in the foreground, in the background or not running, by
 * scanning the ActivityManager's list of running processes for one named after the package.
 * isAppRunningForeground reduces that result to a boolean.
 */
package com.lorriza.docchat.zs.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.lorriza.docchat.zs.common.MyApplication;

import java.util.List;

/**
 * @描述：判断APP的运行状态（前台，后台，未启动）
 */
public class AppStatusUtil {
    //前台
    public static final int FOREGROUND = 3;
    //后台
    public static final int BACKGROUND = 2;
    //未运行
    public static final int NOT_OPENED = 1;

    /**
     * @描述：获取应用运行的状态
     * @return
     */
    public static int getAppStatus() {
        ActivityManager activityManager = (ActivityManager) MyApplication.mApplication.getSystemService(Context.ACTIVITY_SERVICE);
        //获取包名
        String packageName = MyApplication.mApplication.getApplicationContext().getPackageName();
        //获取正在运行的app列表
        List<ActivityManager.RunningAppProcessInfo> appProcesses =activityManager.getRunningAppProcesses();

       // A null list means no process information is available, and this is treated the same as
       // the app not running.
       if (appProcesses == null) return NOT_OPENED;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            //找到当前app
            if (appProcess.processName.equals(packageName)) {
                //前台运行
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return FOREGROUND;
                }else {
                    // Any importance other than IMPORTANCE_FOREGROUND, such as visible or service,
                    // is reported as background.
                    return BACKGROUND;
                }

        }
        }
        return NOT_OPENED;

    }


    /**
     * @描述：判断当前的应用程序是否前台运行
     */
    public static boolean isAppRunningForeground() {

        if (getAppStatus() == FOREGROUND) {
            return true;
        } else {
            return false;
        }
    }
}
