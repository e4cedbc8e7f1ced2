package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 消息通知分页列表
 */
public class MessageBean extends HttpObject<MessageDetailBean> implements Serializable {
}
