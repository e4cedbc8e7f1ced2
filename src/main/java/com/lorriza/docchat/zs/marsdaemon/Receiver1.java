/*
 * Starts Service3 each time a broadcast reaches this receiver; the intent's action and extras are
 * never read, so every broadcast has the same effect.
 */
package com.lorriza.docchat.zs.marsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver1 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent2 = new Intent(context, Service3.class);
        intent2.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startService(intent2);
    }
}
