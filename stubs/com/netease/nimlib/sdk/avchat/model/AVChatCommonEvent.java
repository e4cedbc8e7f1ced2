// Stand-in for NIM's com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent: a call event (hang-up).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatCommonEvent {
}
