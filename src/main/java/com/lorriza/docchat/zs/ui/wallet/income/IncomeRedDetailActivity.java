/*
 * Opens a web view with no starting address and asks the server for the red packet id behind an
 * order id and transaction type. It then loads the red-packet info page built from
 * APIConstant.TO_HONGBAO_INFO with that id. If the lookup fails, the page stays empty apart from a
 * toast.
 */
package com.lorriza.docchat.zs.ui.wallet.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.BridgeWebViewActivity;

/**
 * 红包收入详情（系统通知打开，带订单号和交易类型）：按订单查到红包，显示该红包的领取记录页。
 */
public class IncomeRedDetailActivity extends BridgeWebViewActivity {

    public static Intent getStartIntent(Context context, String orderId, String trxType) {
        // The URL passed is null because the real address is known only after getHongBaoId
        // returns; the title is set here.
        Intent intent = webIntent(context, IncomeRedDetailActivity.class, null,
                context.getString(R.string.income_red_detail_title), true);
        intent.putExtra("orderId", orderId);
        intent.putExtra("trxType", trxType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup starts after super.onCreate, so the web view exists before loadUrl can be
        // called from the callback.
        new AccountTask().getHongBaoId(this, getIntent().getStringExtra("orderId"), getIntent().getStringExtra("trxType"),
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                        // The response must be an object with a hongbaoId field; its string fills
                        // the placeholder in TO_HONGBAO_INFO.
                        loadUrl(String.format(APIConstant.TO_HONGBAO_INFO,
                                bean.getAsJsonObject().get("hongbaoId").getAsString()));
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        showToast(bean.getMsg());
                    }
                });
    }
}
