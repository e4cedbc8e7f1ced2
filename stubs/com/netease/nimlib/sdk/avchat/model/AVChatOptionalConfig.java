// Stand-in for NIM's com.netease.nimlib.sdk.avchat.model.AVChatOptionalConfig: call options.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatOptionalConfig {

    public void enableServerRecordAudio(boolean enable) {
        // 替身没有服务端，不录音
    }
}
