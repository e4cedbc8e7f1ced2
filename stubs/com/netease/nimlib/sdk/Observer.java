// Stand-in for NIM's com.netease.nimlib.sdk.Observer: receives the events of one kind.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
