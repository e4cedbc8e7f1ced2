/*
 * Static lookups of device identifiers, each read straight from the platform.
 */
package com.lorriza.docchat.zs.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 终端标识，取不到（无权限等）时为 null
 */
public class DeviceInfo {

    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        // Any exception, such as a missing permission, returns null instead of reaching the
        // caller.
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMac(Context context) {
        try {
            // The Wi-Fi service is taken from the application context; any failure along the chain
            // returns null.
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNo() {
        // Unlike the other two methods, this one has no exception handling and returns the
        // platform's value as it is.
        return Build.SERIAL;
    }
}
