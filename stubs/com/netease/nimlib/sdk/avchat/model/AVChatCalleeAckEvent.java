// Stand-in for NIM's com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent: the callee's answer.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatCalleeAckEvent {
    private final AVChatEventType event;
    private final boolean deviceReady;

    public AVChatCalleeAckEvent(AVChatEventType event, boolean deviceReady) {
        this.event = event;
        this.deviceReady = deviceReady;
    }

    public AVChatEventType getEvent() {
        return event;
    }

    public boolean isDeviceReady() {
        return deviceReady;
    }
}
