// Stand-in for the Bugtags crash reporter (com.bugtags.library.Bugtags): no reporting service; it
// keeps what it is given (app key, options, user data) and does nothing else.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class Bugtags {
    private static String appKey;
    private static BugtagsOptions options;
    private static final Map<String, String> userData = new HashMap<>();

    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
        Bugtags.appKey = appKey;
        Bugtags.options = options;
    }

    public static void setUserData(String key, String value) {
        userData.put(key, value);
    }

    public static void onResume(Activity activity) {
        // 替身没有悬浮按钮和操作记录
    }

    public static void onPause(Activity activity) {
    }
}
