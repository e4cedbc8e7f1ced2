/*
 * Reuses PaymentActivity's paging and bookmark logic over the same order list, but keeps only
 * recharge orders, whatever their pay status or customer. Rows show the order price with a paid or
 * unpaid label, and clicks do nothing.
 */
package com.lorriza.docchat.zs.ui.wallet.income;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.Order;
import com.lorriza.docchat.zs.ui.wallet.expend.PaymentActivity;
import com.lorriza.docchat.zs.utils.NumberUtils;

/**
 * 收入里的充值记录（我的钱包打开）：同一个充值/消费列表中 type 为 recharge 的订单，
 * 显示金额和是否已到账（payStatus 为 P1Done）。
 */
public class RechargeListActivity extends PaymentActivity {

    @Override
    protected int getTitleRes() {
        return R.string.recharge_list_title;
    }

    @Override
    protected boolean isShown(Order order) {
        // Unlike the parent, unpaid recharges stay in the list so they can be shown as not yet
        // credited.
        return TYPE_RECHARGE.equals(order.getType());
    }

    @Override
    protected String getRowTitle(Order order) {
        // Uses price rather than customerPayment. P1Done picks the paid label; any other status,
        // including null, picks the unpaid one.
        return String.format(getString(R.string.recharge_list_item), NumberUtils.format(order.getPrice()),
                getString("P1Done".equals(order.getPayStatus()) ? R.string.recharge_list_paid : R.string.recharge_list_unpaid));
    }

    /**
     * Left empty, so recharge rows open nothing instead of the parent's payment detail.
     */
    @Override
    protected void onOrderClick(Order order) {
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.recharge_list_empty);
    }
}
