/*
 * Describes a failed request as a numeric code plus a message, and holds the code constants the
 * app compares against. Negative codes come from the client itself for network and parse failures.
 * Positive codes come from the server and are grouped into login errors and call errors.
 * getErrorTips turns a code into the text shown to the user.
 */
package com.lorriza.docchat.zs.bean;

import android.content.Context;

import com.lorriza.docchat.zs.R;

public class FailureBean {
    private int code;
    private String msg;
    /**
     * These client codes are negative, so they cannot clash with any of the positive server codes
     * listed below.
     */
    public static final int ERROR_NET = -1;
    public static final int ERROR_PARSE = -2;
    /*******************************************LoginError**************************************************/
    public static final int ERROR_DOCTOR_UNINSTALL = 1822;
    /**
     * 错误码
     * 1.客户端 -1,-2(解析数据也放到code里面了,这样方便统一处理)
     */
    public static final int ERROR_DOCTOR_UNEXIST = 1503;//-医生/用户标识未找到 1503
    public static final int ERROR_ROOM_UNEXIST = 1511;//聊天室不存在 1511
    public static final int ERROR_CALLDOC_DCN_NULL = 1205;//通话记录编号null  1205
    public static final int ERROR_TOKEN_INVALID = 4002;//TOKEN错误(Token无效) 4002
    public static final int ERROR_DOCTOR_NO_BOTTLE = 1516;//请先加入医生的药瓶 1516
    public static final int ERROR_DOCTOR_VOIPOFFLINE = 1808; //该医生通话通道处于关闭状态 1808
    public static final int FREE_PHONE_TIP = 1818; //手机通话提示
    public static final int FREE_PHONE_TO_BUY = 1820; //秒呼通话购买提示
    /*******************************************callError**************************************************/
    public static final int ERROR_CALLDOC_ARREARAGE = 1402; //当前通话已欠费
    public static final int ERROR_CALLDOC_DOC_OFFLINE = 1301; //当前医生处于离线状态
    public static final int ERROR_CALLDOC_DOC_BUSY = 1302; //当前医生处于繁忙状态
    public static final int ERROR_CALLDOC_INSUFFICIENT_FUNDS = 1303; //余额不足
    public FailureBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Only ERROR_NET is replaced, by the localized network-error string. Every other code,
     * ERROR_PARSE included, returns errorMsg unchanged. For example, code 1303 with message m
     * returns m, and a null errorMsg comes back as null.
     */
    public static String getErrorTips(Context context, int errorCode, String errorMsg) {
        String tips;
        switch (errorCode) {
            case ERROR_NET:
                tips = context.getString(R.string.loading_network_error);
                break;
            default:
                tips = errorMsg;
                break;
        }
        return tips;
    }

    @Override
    public String toString() {
        return "FailureBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
