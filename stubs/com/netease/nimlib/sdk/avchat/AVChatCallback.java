// Stand-in for NIM's com.netease.nimlib.sdk.avchat.AVChatCallback: the answer to a call operation.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
