/*
 * Eager singleton whose check forwards to Tools.isNetworkAvailable with the application object, so
 * callers need no Context.
 */
package com.lorriza.docchat.zs.utils;

import com.lorriza.docchat.zs.common.MyApplication;

public class NetworkUtil {
    private static final NetworkUtil sInstance = new NetworkUtil();

    public static NetworkUtil getInstance() {
        return sInstance;
    }

    public boolean isNetworkOK() {
        return Tools.isNetworkAvailable(MyApplication.mApplication);
    }
}
