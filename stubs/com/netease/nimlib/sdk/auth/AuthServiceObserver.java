// Stand-in for NIM's com.netease.nimlib.sdk.auth.AuthServiceObserver: keeps the online-status observers
// (registered with true, dropped with false) and the current status.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {
    private final List<Observer<StatusCode>> observers = new ArrayList<>();
    private StatusCode status = StatusCode.UNLOGIN;

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    /** The current online status (test hook). */
    public StatusCode getStatus() {
        return status;
    }

    /**
     * The service reports a new online status to every observer, at once on the calling thread (the
     * main thread). Tests and the start use it for the far side's acts, e.g. NET_BROKEN or KICKOUT.
     */
    public void deliverOnlineStatus(StatusCode code) {
        status = code;
        for (Observer<StatusCode> observer : new ArrayList<>(observers)) {
            observer.onEvent(code);
        }
    }
}
