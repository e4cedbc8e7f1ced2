/*
 * A bottom-anchored, full-width dialog that lists payment options. A tap on any option or on
 * cancel closes it, and only option taps report an index to PaymentClick. The index is the
 * button's position in PAY_IDS. showBalancePay and setBalanceEmpty return the dialog, so they can
 * be chained before showDialog.
 */
package com.lorriza.docchat.zs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;

/**
 * 底部弹出的支付方式选择：0 微信，1 支付宝，2 余额（showBalancePay 后才显示，余额不足时不可选）
 */
public class PaymentDialog extends Dialog implements View.OnClickListener {
    /**
     * The order here defines the payType values: wx 0, ali 1, balance 2. Reordering changes what
     * payClick receives.
     */
    private static final int[] PAY_IDS = {R.id.view_pay_wx, R.id.view_pay_ali, R.id.view_pay_balance};
    private final PaymentClick mPaymentClick;

    public PaymentDialog(Context context, PaymentClick paymentClick) {
        super(context);
        mPaymentClick = paymentClick;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_payment_dialog);
        for (int id : PAY_IDS) findViewById(id).setOnClickListener(this);
        findViewById(R.id.view_pay_cancel).setOnClickListener(this);
        Window window = getWindow();
        // Pins the window to the bottom edge and stretches it to full width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public PaymentDialog showBalancePay() {
        findViewById(R.id.view_pay_balance).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param enough  余额是否够付
     * @param balance 余额（元）
     */
    public PaymentDialog setBalanceEmpty(boolean enough, String balance) {
        TextView view = (TextView) findViewById(R.id.view_pay_balance);
        // The balance string is formatted into whichever message is chosen. Disabling the view
        // when the balance is not enough stops its clicks, so payType 2 is never reported in that
        // case.
        view.setText(getContext().getString(enough ? R.string.view_pay_balance : R.string.view_pay_balance_empty, balance));
        view.setEnabled(enough);
        return this;
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs. Cancel matches no id in PAY_IDS, so it
        // only closes.
        dismiss();
        for (int i = 0; i < PAY_IDS.length; i++) {
            if (v.getId() == PAY_IDS[i]) mPaymentClick.payClick(i);
        }
    }

    public interface PaymentClick {
        /**
         * @param payType 0 微信，1 支付宝，2 余额
         */
        void payClick(int payType);

        void discountClick(boolean isChecked);
    }
}
