// Stand-in for NIM's com.netease.nimlib.sdk.InvocationFuture: a request under way; its answer reaches
// the callback set here, on the main looper.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
