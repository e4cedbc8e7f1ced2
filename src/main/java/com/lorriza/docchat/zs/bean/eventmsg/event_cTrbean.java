/*
 * Serializable wrapper around one CallBean reference, stored as given by the constructor with no
 * null check, and replaceable through setCallBean.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

import com.lorriza.docchat.zs.bean.CallBean;

import java.io.Serializable;

public class event_cTrbean implements Serializable {


    private CallBean callBean;

    public event_cTrbean(CallBean callBean) {
        this.callBean = callBean;
    }

    public CallBean getCallBean() {
        return callBean;
    }

    public void setCallBean(CallBean callBean) {
        this.callBean = callBean;
    }
}
