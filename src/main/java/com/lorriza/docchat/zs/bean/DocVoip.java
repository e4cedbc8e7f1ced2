/*
 * Bundles what a voice call needs: the callee's accid, name, avatar and sex; the caller's accid,
 * name and token; a call time, an order id, a doctor docChat number and a message. It is a
 * Serializable holder with paired accessors and no logic, so it can be passed whole between
 * components.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

public class DocVoip implements Serializable {
    private String calleeAccid;//被叫人的accid
    private String calleeName;//被叫人的姓名
    private String calleeAvatar;//被叫人的头像
    private String callerAccid;//主叫人的accid
    /**
     * Stored next to callerAccid. Both are returned exactly as set, and nothing here checks that
     * they belong together.
     */
    private String callerToken;//主叫人的token
    private long callTime;//通话时间
    private String orderId;//订单ID
    private String calleeSex;
    private String callerName;
    /**
     * Per its note, this is used when placing a consultation call. Otherwise it stays null unless
     * set.
     */
    private String doctorDocChatNum;//会诊主叫使用
    private String msg;

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getCalleeName() {
        return calleeName;
    }

    public void setCalleeName(String calleeName) {
        this.calleeName = calleeName;
    }

    public String getCalleeAvatar() {
        return calleeAvatar;
    }

    public void setCalleeAvatar(String calleeAvatar) {
        this.calleeAvatar = calleeAvatar;
    }

    public String getCallerAccid() {
        return callerAccid;
    }

    public void setCallerAccid(String callerAccid) {
        this.callerAccid = callerAccid;
    }

    public String getCallerToken() {
        return callerToken;
    }

    public void setCallerToken(String callerToken) {
        this.callerToken = callerToken;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public String getCalleeAccid() {
        return calleeAccid;
    }

    public void setCalleeAccid(String calleeAccid) {
        this.calleeAccid = calleeAccid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCalleeSex() {
        return calleeSex;
    }

    public void setCalleeSex(String calleeSex) {
        this.calleeSex = calleeSex;
    }

    public String getDoctorDocChatNum() {
        return doctorDocChatNum;
    }

    public void setDoctorDocChatNum(String doctorDocChatNum) {
        this.doctorDocChatNum = doctorDocChatNum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Prints nine of the eleven fields. doctorDocChatNum and msg are left out, so they never
     * appear in text built from this method.
     */
    @Override
    public String toString() {
        return "DocVoip{" +
                "calleeAccid='" + calleeAccid + '\'' +
                ", calleeName='" + calleeName + '\'' +
                ", calleeAvatar='" + calleeAvatar + '\'' +
                ", callerAccid='" + callerAccid + '\'' +
                ", callerToken='" + callerToken + '\'' +
                ", callTime=" + callTime +
                ", orderId='" + orderId + '\'' +
                ", calleeSex='" + calleeSex + '\'' +
                ", callerName='" + callerName + '\'' +
                '}';
    }
}
