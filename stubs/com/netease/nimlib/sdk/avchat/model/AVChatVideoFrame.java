// Stand-in for NIM's com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame (the stand-in has no media).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
}
