package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 漂流瓶
 */
public class BottleBean implements Serializable {
}
