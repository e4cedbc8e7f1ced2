// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.CallBackFunction: takes an answer.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
