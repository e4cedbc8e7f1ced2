// Stand-in for the NIM IM/VOIP SDK entry point (com.netease.nimlib.sdk.NIMClient): a plain calling and
// sign-in service with a device behind it. Each init is a fresh device: services (and with them every
// observer, the sign-in state and any call) start anew.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized void init(Context context, LoginInfo info, SDKOptions options) {
        services.clear();
        // 带着账号初始化时自动登录（结果只经在线状态通知）
        if (info != null && !TextUtils.isEmpty(info.getAccount())) {
            getService(AuthService.class).login(info);
        }
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                services.put(clazz, service = clazz.newInstance());
            } catch (Exception e) {
                throw new IllegalArgumentException("no service " + clazz.getName(), e);
            }
        }
        return clazz.cast(service);
    }
}
