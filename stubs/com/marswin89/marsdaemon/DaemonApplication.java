// Stand-in for MarsDaemon's com.marswin89.marsdaemon.DaemonApplication: an Application that hands
// attachBaseContext on to attachBaseContextByDaemon, then starts the configured service of the process
// it runs in (persistent or assistant, by process name) and tells the listener. Other processes (the
// main one) start nothing. No watchdog: onWatchDaemonDaed is never called.
package com.marswin89.marsdaemon;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public abstract class DaemonApplication extends Application {

    protected abstract DaemonConfigurations getDaemonConfigurations();

    public void attachBaseContextByDaemon(Context base) {
    }

    @Override
    protected final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        attachBaseContextByDaemon(base);
        DaemonConfigurations configurations = getDaemonConfigurations();
        if (configurations == null) {
            return;
        }
        String process = getProcessName();
        DaemonConfigurations.DaemonListener listener = configurations.listener;
        if (startIn(base, configurations.persistentConfig, process)) {
            if (listener != null) {
                listener.onPersistentStart(base);
            }
        } else if (startIn(base, configurations.assistantConfig, process) && listener != null) {
            listener.onDaemonAssistantStart(base);
        }
    }

    private static boolean startIn(Context base, DaemonConfigurations.DaemonConfiguration configuration, String process) {
        if (configuration == null || !configuration.processName.equals(process)) {
            return false;
        }
        base.startService(new Intent().setClassName(base, configuration.serviceName));
        return true;
    }
}
