// Stand-in for NIM's com.netease.nimlib.sdk.auth.AuthService: sign-in and sign-out. A login with an
// account and a token succeeds; one missing either fails with 302 (wrong account or token). The
// answer comes on the main looper, and the new status goes to the online-status observers.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {

    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        class Login implements InvocationFuture<LoginInfo>, Runnable {
            RequestCallback<LoginInfo> callback;

            @Override
            public void setCallback(RequestCallback<LoginInfo> callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                boolean ok = !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
                NIMClient.getService(AuthServiceObserver.class).deliverOnlineStatus(ok ? StatusCode.LOGINED : StatusCode.PWD_ERROR);
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(info);
                } else {
                    callback.onFailed(302);
                }
            }
        }
        Login login = new Login();
        new Handler(Looper.getMainLooper()).post(login);
        return login;
    }

    public void logout() {
        NIMClient.getService(AuthServiceObserver.class).deliverOnlineStatus(StatusCode.UNLOGIN);
    }
}
