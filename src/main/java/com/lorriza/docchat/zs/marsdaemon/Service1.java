/*
 * Keeps a do-nothing service running: START_STICKY asks the system to recreate it after it is
 * killed, binding is refused, and Service2 and Service3 inherit this.
 */
package com.lorriza.docchat.zs.marsdaemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 守护进程 :process1 里的常驻服务（MyApplication 的守护配置）。
 * 被系统杀掉后自动重启；Service2、Service3 同样如此。
 */
public class Service1 extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
