/*
 * Serializable holder for one CallBean reference; getCallBean returns exactly what the constructor
 * or the latest setCallBean call stored.
 */
package com.lorriza.docchat.zs.bean.eventmsg;

import com.lorriza.docchat.zs.bean.CallBean;

import java.io.Serializable;

public class event_callbean implements Serializable {


    private CallBean callBean;

    public event_callbean(CallBean callBean) {
        this.callBean = callBean;
    }

    public CallBean getCallBean() {
        return callBean;
    }

    public void setCallBean(CallBean callBean) {
        this.callBean = callBean;
    }
}
