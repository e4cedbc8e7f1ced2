/*
 * Carries the server's answer to a request to place a call. It holds the call type, the order id,
 * callee details, a result code with a message, and a payment URL. The fields are plain strings
 * plus one CalleeInfo object; each has its own setter, and all of them appear in toString.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 电话播出响应
 */
public class PhoneCall implements Serializable {

    private String callType;
    private String orderId;
    private CalleeInfo calleeInfo;
    /**
     * The code and msg values arrive as strings. This class does not interpret them, so deciding
     * which codes mean success is left to the caller.
     */
    private String code;
    private String msg;
    private String payUrl;

    public PhoneCall() {
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public CalleeInfo getCalleeInfo() {
        return calleeInfo;
    }

    public void setCalleeInfo(CalleeInfo calleeInfo) {
        this.calleeInfo = calleeInfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    @Override
    public String toString() {
        return "PhoneCall{" +
                "callType='" + callType + '\'' +
                ", orderId='" + orderId + '\'' +
                ", calleeInfo=" + calleeInfo +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", payUrl='" + payUrl + '\'' +
                '}';
    }
}
