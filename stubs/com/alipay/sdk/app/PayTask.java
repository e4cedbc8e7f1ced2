// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: no billing service. pay() answers in the
// SDK's result format ("resultStatus={..};memo={..};result={..}") and never reports paid: every
// payment is cancelled (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Called off the main thread, as with the real SDK; the answer is the result string. */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};memo={用户取消支付};result={}";
    }
}
