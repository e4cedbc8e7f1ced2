package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 免费回拨
 */
public class FreePhoneBack implements Serializable {
}
