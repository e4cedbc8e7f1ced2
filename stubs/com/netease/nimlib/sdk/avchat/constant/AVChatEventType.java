// Stand-in for NIM's com.netease.nimlib.sdk.avchat.constant.AVChatEventType: the callee's answers.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatEventType {
    CALLEE_ACK_AGREE, CALLEE_ACK_REJECT, CALLEE_ACK_BUSY
}
