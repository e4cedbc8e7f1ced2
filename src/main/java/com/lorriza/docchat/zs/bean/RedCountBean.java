package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 通话记录未读数
 */
public class RedCountBean implements Serializable {
}
