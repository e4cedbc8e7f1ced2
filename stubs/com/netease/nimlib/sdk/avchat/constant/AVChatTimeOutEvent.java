// Stand-in for NIM's com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent: which call timed out.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatTimeOutEvent {
    INCOMING_TIMEOUT, OUTGOING_TIMEOUT
}
