/*
 * Groups the phone numbers behind a hotline: the public number, an IVR number, a single callback
 * number, a list of callback numbers, and a broker number. All are strings except callbackPhones,
 * which is an array held by reference.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 热线
 */
public class Zlyfzz implements Serializable {

    private String phoneNum; // 热线电话
    private String ivrCallPhone; // 直接拨打电话获取随机的服务电话（支持轮询）
    private String callbackPhone; // (支持轮询)经纪人或助理电话，收到响铃，说明主叫方挂电话了
    private String[] callbackPhones; // 返回多个回拨电话
    private String brokerTel; // 经济人电话

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getIvrCallPhone() {
        return ivrCallPhone;
    }

    public void setIvrCallPhone(String ivrCallPhone) {
        this.ivrCallPhone = ivrCallPhone;
    }

    public String getCallbackPhone() {
        return callbackPhone;
    }

    public void setCallbackPhone(String callbackPhone) {
        this.callbackPhone = callbackPhone;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object. It is null until
     * set.
     */
    public String[] getCallbackPhones() {
        return callbackPhones;
    }

    public void setCallbackPhones(String[] callbackPhones) {
        this.callbackPhones = callbackPhones;
    }

    public String getBrokerTel() {
        return brokerTel;
    }

    public void setBrokerTel(String brokerTel) {
        this.brokerTel = brokerTel;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each callback number instead of the array's identity, and prints
        // null when the array is unset.
        return "Zlyfzz{" +
                "phoneNum='" + phoneNum + '\'' +
                ", ivrCallPhone='" + ivrCallPhone + '\'' +
                ", callbackPhone='" + callbackPhone + '\'' +
                ", callbackPhones=" + Arrays.toString(callbackPhones) +
                ", brokerTel='" + brokerTel + '\'' +
                '}';
    }
}
