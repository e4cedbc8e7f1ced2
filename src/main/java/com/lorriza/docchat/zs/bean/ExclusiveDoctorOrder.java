package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 购买专属医生的订单
 */
public class ExclusiveDoctorOrder implements Serializable {
}
