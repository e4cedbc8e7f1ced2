// Stand-in for NIM's com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption: what the callee is told;
// extendMessage reaches the callee as the call's extra.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
    public boolean apnsBadge;
    public String apnsContent;
    public boolean apnsWithPrefix;
    public String extendMessage;
}
