// Stand-in for NIM's com.netease.nimlib.sdk.StatusCode: the online status of the signed-in account.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, NET_BROKEN, LOGINED, KICKOUT, PWD_ERROR;

    /** 被踢或密码错：SDK 不会再自己登录 */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR;
    }
}
