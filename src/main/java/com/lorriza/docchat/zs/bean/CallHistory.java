package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 支付记录（通话订单）分页列表
 */
public class CallHistory extends HttpObject<Order> implements Serializable {
}
