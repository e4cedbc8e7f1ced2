/*
 * Sorts the active connection into a small code by checking connection state, then Wi-Fi, then the
 * mobile subtype.
 */
package com.lorriza.docchat.zs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class InternetUtils {

    /** 0 无网络，1 wifi，2 2G，3 3G，4 4G及以上 */
    public static int getNetworkState(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not connected, gives 0.
        if (info == null || !info.isConnected()) return 0;
        // Any Wi-Fi connection is 1 before the subtype is looked at.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        // For other types the subtype picks the generation. Any subtype not listed, including
        // unknown (0), counts as 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
            // IWLAN is counted with LTE and NR as 4.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            default:
                return 3;
        }
    }
}
