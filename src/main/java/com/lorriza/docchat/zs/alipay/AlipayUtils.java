/*
 * Builds an Alipay order string from the caller's order fields and the fixed partner and seller
 * ids. It then runs the blocking SDK payment on a new thread and hands the raw result string back
 * to the caller's Handler as a message.
 */
package com.lorriza.docchat.zs.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付
 */
public class AlipayUtils {
    /** 结果消息的 what */
    private static final int SDK_PAY_FLAG = 1;
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";

    /**
     * 用服务器给的订单号 tradeNo 拼出订单串，在后台线程调起支付，
     * 返回串作为 what=SDK_PAY_FLAG 的消息发给 handler（用 Result 解析）。
     */
    public static void aliPay(final Activity activity, String tradeNo, String price, String subject, String body,
                              String notifyUrl, final Handler handler) {
        // Each value is wrapped in double quotes and joined with &. Arguments go in exactly as
        // given, so a null argument becomes the text null inside its quotes.
        final String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + tradeNo
                + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        // PayTask.pay waits until the user leaves the Alipay screen, so it runs on a fresh thread
        // instead of the caller's thread.
        new Thread() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                // The message is handled on the thread that owns handler, so its handleMessage
                // must test what == SDK_PAY_FLAG and read obj as the String.
                handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
            }
        }.start();
    }
}
