/*
 * Holds one share URL, with a getter and no way to set it in code.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 录音分享地址
 */
public class AudioShare implements Serializable {
    private String wxUrl;

    public String getWxUrl() { return wxUrl; }
}
