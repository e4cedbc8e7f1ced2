/*
 * Shows the amount passed in the intent at once, then asks getCommentOrder for the call order by
 * id and fills the detail text with the callee name, the time, the duration and the unit price.
 * The two parts come from different places: the amount is whatever the launcher passed, and the
 * rest comes from the server.
 */
package com.lorriza.docchat.zs.ui.wallet.expend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CommentOrder;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.NumberUtils;

/**
 * 一次通话的支付详情（评价页、我的评价、支出明细打开）：付款金额，以及按订单号查到的通话对象、时间、时长、单价。
 */
public class PaymentDetailActivity extends BaseTopActivity {

    /**
     * orderId is used for the server lookup; payment is only displayed and is never sent.
     */
    public static Intent getStartIntent(Context context, String orderId, float payment) {
        Intent intent = new Intent(context, PaymentDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payment", payment);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_detail);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.payment_detail_title);
        ((TextView) findViewById(R.id.amount)).setText("¥" + NumberUtils.format(getIntent().getFloatExtra("payment", 0f)));
        final TextView detailTextView = (TextView) findViewById(R.id.detail);
        new AccountTask().getCommentOrder(this, UserManager.getInstance().getUserId(), getIntent().getStringExtra("orderId"),
                new AsyncTaskListener<CommentOrder>() {
                    @Override
                    public void onSuccess(CommentOrder order) {
                        // payment_detail_info takes four values in this order: callee name, time
                        // as yyyy-MM-dd HH:mm, talk-time text built from getTime, and formatted
                        // price.
                        detailTextView.setText(String.format(getString(R.string.payment_detail_info), order.getCalleeName(),
                                DateUtils.format(order.getCreatedAt(), "yyyy-MM-dd HH:mm"),
                                order.gettalkTimeString(order.getTime()), NumberUtils.format(order.getPrice())));
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        // On failure the amount stays on screen, and the detail text stays as the
                        // layout set it.
                        showToast(bean.getMsg());
                    }
                });
    }
}
