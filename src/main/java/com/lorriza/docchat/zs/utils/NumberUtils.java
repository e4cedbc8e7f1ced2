/*
 * Formats numbers using one shared NumberFormat that is fixed to exactly two fraction digits. It
 * also animates a TextView counting up to a value. The format* helpers start from that two-digit
 * text and trim trailing zeros or digits, while formmatMoney uses its own DecimalFormat.
 */
package com.lorriza.docchat.zs.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 对数字进行一些简单的处理
 */
public class NumberUtils {
    /**
     * Uses the default locale, so grouping separators appear, e.g. 1234.5 gives "1,234.50" in an
     * English locale.
     */
    private static NumberFormat format = NumberFormat.getInstance();
    static {
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
    }

    //实现数字的跳动
    public static void jumpToNumber(final Activity context, final double number, final TextView textView) {
        // The Handler binds to the calling thread's Looper, so jumpToNumber must be called on a
        // thread that has one, normally the UI thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                textView.setText(format.format(msg.obj));
            }
        };
        if (number > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    double i = 0;
                    // Counts in 100 steps of number/100, one every 10 ms, which is about one
                    // second. Floating-point sums can stop slightly off the target, so the closing
                    // runOnUiThread sets the exact value.
                    double step = number / 100;
                    while (i < number) {
                        i += step;
                        Message mesage = new Message();
                        mesage.what = 0;
                        mesage.obj = i;
                        handler.sendMessage(mesage);
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(format.format(number));
                        }
                    });
                }
            }).start();
        } else  {
            // Zero or negative values are shown at once, with no animation.
            textView.setText(String.valueOf(format.format(number)));
        }
    }

    public static String format(float number) {
        String formatNumber = format.format(number);
        // Drops a ".00" ending only, e.g. 3.00 gives "3", while 3.50 stays "3.50".
        if (formatNumber.endsWith(".00")) {
            formatNumber = formatNumber.substring(0, formatNumber.length() -3);
        }
        return formatNumber;
    }

    public static String formatOneFractionDigits(float number) {
        String formatNumber = format.format(number);
        // Cuts the second decimal rather than rounding it: 2.57 gives "2.5", and 2.0 goes from
        // "2.00" to "2.0" to "2".
        formatNumber = formatNumber.substring(0, formatNumber.length() - 1);
        if (formatNumber.endsWith(".0")) {
            formatNumber = formatNumber.substring(0, formatNumber.length() - 2);
        }
        return formatNumber;
    }

    public static String formatTwoFractionDigits(float number) {
        return format.format(number);
    }

    //金额保留两位小数位
    public static String formmatMoney(float money){
        // Has no grouping and at least one integer digit, e.g. 0.5 gives "0.50" and 1234.5 gives
        // "1234.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(money);
    }

}
