/*
 * Holds the zs account id and call token as two strings with plain accessors; both are null until
 * set.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

/**
 * 网易云通信Token
 */
public class WyToken implements Serializable {
    private String zsAccid;
    private String zsCallToken;

    public String getZsAccid() {
        return zsAccid;
    }

    public void setZsAccid(String zsAccid) {
        this.zsAccid = zsAccid;
    }

    public String getZsCallToken() {
        return zsCallToken;
    }

    public void setZsCallToken(String zsCallToken) {
        this.zsCallToken = zsCallToken;
    }

    @Override
    public String toString() {
        // The printed string includes the token value itself.
        return "WyToken{" +
                "zsAccid='" + zsAccid + '\'' +
                ", zsCallToken='" + zsCallToken + '\'' +
                '}';
    }
}
