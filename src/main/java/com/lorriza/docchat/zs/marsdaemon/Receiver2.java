/*
 * Accepts broadcasts and ignores them, since onReceive has an empty body.
 */
package com.lorriza.docchat.zs.marsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
