package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 分享图片
 */
public class SharePics implements Serializable {
}
