/*
 * Pulls the resultStatus value out of a raw Alipay reply string with a regex.
 */
package com.lorriza.docchat.zs.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝返回串 "resultStatus={9000};memo={...};result={...}" 的解析。
 * 9000 成功，8000 处理中，其它为失败或取消。
 */
public class Result {
    private String resultStatus;

    public Result(String rawResult) {
        // The match is non-greedy and only the first hit is used, so "resultStatus={9000};memo={}"
        // gives 9000. A null input is matched as an empty string and leaves resultStatus null.
        Matcher m = Pattern.compile("resultStatus=\\{(.*?)\\}").matcher(rawResult == null ? "" : rawResult);
        if (m.find()) resultStatus = m.group(1);
    }

    /**
     * Returns null when the reply had no resultStatus field, so compare with "9000".equals(...)
     * rather than calling equals on the result.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
