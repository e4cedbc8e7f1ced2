/*
 * Shows the recharge tiers from the server as a single-choice list, then on a pay button creates
 * an order for the checked tier and hands it to WeChat or Alipay. mList holds the tiers in the
 * same order as the rows, so a checked position indexes straight into it. Both pay paths use
 * PayListener, which shows a waiting dialog while the order request runs and passes the returned
 * order object to its pay method. Either success path ends in rechargeSuccess, which sets
 * RESULT_OK and closes the page.
 */
package com.lorriza.docchat.zs.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.alipay.AlipayUtils;
import com.lorriza.docchat.zs.alipay.Result;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.RechargeDetail;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.jsview.PayFreePhoneActivity;
import com.lorriza.docchat.zs.utils.GsonUtils;
import com.lorriza.docchat.zs.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值：选一档充值金额，用微信或支付宝付款。
 * 只有支付成功才返回 RESULT_OK（我的钱包以请求码 3 打开，据此刷新余额）；
 * 微信成功由 WXPayEntryActivity 带 wxRechargeSuccess 回到本页，支付宝成功由回调的 9000 判断。
 */
public class RechargeActivity extends BaseTopActivity implements View.OnClickListener {

    private ListView mListView;
    /**
     * Starts empty, so onClick rejects any tap made before the tiers load; the parsed server list
     * later replaces it as a whole.
     */
    private List<RechargeDetail> mList = new ArrayList<>();

    /**
     * Gets the Alipay result on the main thread; msg.obj must be the result String that Result
     * parses into a status.
     */
    private Handler mAliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = new Result((String) msg.obj).getResultStatus();
            // Only status "9000" counts as paid. "8000" shows the pending message, any other
            // status shows the failure message, and neither case returns a result to the caller.
            if ("9000".equals(status)) {
                rechargeSuccess();
            } else {
                showToast("8000".equals(status) ? R.string.recharge_pendding : R.string.recharge_failed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.recharge);
        mListView = (ListView) findViewById(R.id.list_view);
        findViewById(R.id.wx_pay).setOnClickListener(this);
        findViewById(R.id.ali_pay).setOnClickListener(this);
        loadRechargeList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The WeChat flow comes back to this running page through onNewIntent rather than
        // onCreate. Only the success flag leads to rechargeSuccess; any other new intent is
        // ignored.
        if (intent.getBooleanExtra(AppConstants.INTENT_EXTRA_WXRECHARGE_SUCCESS, false)) {
            rechargeSuccess();
        }
    }

    private void loadRechargeList() {
        new AccountTask().getRecharge(this, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                // Replacing the whole list keeps row positions and mList indices aligned.
                mList = GsonUtils.getInstance().fromJson(bean, new TypeToken<List<RechargeDetail>>() {
                }.getType());
                List<String> items = new ArrayList<>();
                for (RechargeDetail detail : mList) {
                    // Each row fills recharge_item with the paid amount, the credited amount and
                    // the description. A null description becomes "" so the row never shows
                    // "null".
                    items.add(String.format(getString(R.string.recharge_item), NumberUtils.format(detail.getPricePay()),
                            NumberUtils.format(detail.getPriceAct()), detail.getDesc() == null ? "" : detail.getDesc()));
                }
                mListView.setAdapter(new ArrayAdapter<>(RechargeActivity.this,
                        android.R.layout.simple_list_item_single_choice, items));
                // The first tier is checked in advance, so a direct tap on a pay button already
                // has a choice. An empty list leaves nothing checked, and onClick then asks the
                // user to choose.
                if (!mList.isEmpty()) {
                    mListView.setItemChecked(0, true);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With nothing checked the position is negative. The upper bound check also rejects a
        // position that does not fit the current mList.
        int position = mListView.getCheckedItemPosition();
        if (position < 0 || position >= mList.size()) {
            showToast(R.string.recharge_choose);
            return;
        }
        final RechargeDetail detail = mList.get(position);
        String userId = UserManager.getInstance().getUserId();
        // Any view other than the WeChat button is treated as Alipay, because only these two
        // buttons use this listener.
        if (v.getId() == R.id.wx_pay) {
            new AccountTask().wxRecharge(this, userId, detail.getPricePay(), new PayListener() {
                @Override
                void pay(JsonObject order) {
                    // The WeChat order object must carry prepayId and timestamp; both are read as
                    // strings and passed on with this activity's class name.
                    WXHelper.getInstance().pay(RechargeActivity.this, order.get("prepayId").getAsString(),
                            order.get("timestamp").getAsString(), RechargeActivity.class.getName());
                }
            });
        } else {
            // Alipay goes through the general product payment call, with the Alipay pay type and
            // "recharge" as the order kind. The server's reply must contain the orderId used in
            // the Alipay request.
            new AccountTask().postProductPayment(this, userId, detail.getPricePay(), PayFreePhoneActivity.PAY_TYPE_ALI,
                    null, null, null, null, "recharge", null, new PayListener() {
                        @Override
                        void pay(JsonObject order) {
                            // The amount shown to Alipay is the tier's paid price, the same value
                            // sent when the order was created; the result comes back through
                            // mAliPayHandler.
                            AlipayUtils.aliPay(RechargeActivity.this, order.get("orderId").getAsString(),
                                    NumberUtils.format(detail.getPricePay()), getString(R.string.recharge),
                                    getString(R.string.recharge), APIConstant.ALIPAY_NOTIFY_URL_RECHARGE, mAliPayHandler);
                        }
                    });
        }
    }

    /**
     * Shared end point of both payment paths. RESULT_OK is set before finish, so the opening page
     * receives it and can refresh the balance.
     */
    private void rechargeSuccess() {
        showToast(R.string.recharge_success);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 下单成功后去付款
     */
    private abstract class PayListener extends AsyncTaskListener<JsonElement> {
        /**
         * Runs only after the order request succeeds, with the server's response as a JSON object.
         */
        abstract void pay(JsonObject order);

        @Override
        public void onStart() {
            showProgressDialog(getString(R.string.pay_waiting));
        }

        @Override
        public void onSuccess(JsonElement bean) {
            // getAsJsonObject needs the response data to be a JSON object; both pay
            // implementations then read named fields from it.
            pay(bean.getAsJsonObject());
        }

        @Override
        public void onFailure(FailureBean bean) {
            super.onFailure(bean);
            showToast(bean.getMsg());
        }

        @Override
        public void onFinish() {
            dismissProgressDialog();
        }
    }
}
