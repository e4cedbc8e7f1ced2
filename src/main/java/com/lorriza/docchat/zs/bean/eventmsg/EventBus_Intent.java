/*
 * Event carrying a type code and a number string; both can be set after construction.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

import java.io.Serializable;

/**
 * 网页请求切换到拨号盘，type 1 时拨号盘显示 num
 */
public class EventBus_Intent implements Serializable {
    /**
     * Defaults to 0 and num defaults to null when the setters are not called.
     */
    private int type;
    private String num;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }
}
