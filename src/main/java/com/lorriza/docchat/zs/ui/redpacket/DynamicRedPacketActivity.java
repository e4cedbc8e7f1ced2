/*
 * Creates a red packet for a post, paid from the wallet balance, WeChat Pay or Alipay. onClick
 * validates the count and amount and fetches the balance, showPaymentDialog picks the payment
 * path, and createRedPacket asks the server for the packet. Balance payment returns the packet id
 * at once. The other two return a prepay id, kept in mPrepayId along with mPayType, and
 * checkRedPacket looks the packet up when control comes back, through onResume for WeChat Pay or
 * mAliPayHandler for Alipay. Every success path ends in finishWithRedPacket.
 */
package com.lorriza.docchat.zs.ui.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.alipay.AlipayUtils;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.Wallet;
import com.lorriza.docchat.zs.common.PwdPayDialogHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.jsview.PayFreePhoneActivity;
import com.lorriza.docchat.zs.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.zs.utils.NumberUtils;
import com.lorriza.docchat.zs.view.PaymentDialog;

/**
 * 给动态塞红包（MessageActivity 以请求码 24 打开）：填个数和总金额，选支付方式。
 * 余额支付输入支付密码后直接生成红包；微信、支付宝先拿预支付单去付款，付完回到本页再按预支付单查红包。
 * 红包生成后返回 red_packet_num、red_packet_money、hongbaoId。
 */
public class DynamicRedPacketActivity extends BaseTopActivity implements View.OnClickListener {

    private EditText mNumEditText;
    private EditText mMoneyEditText;
    /**
     * mNum and mMoney hold the validated input and are read again when the payment is made and
     * when the result is built.
     */
    private int mNum;
    private float mMoney;
    private String mPayType;
    /**
     * Set only on the WeChat Pay and Alipay paths; checkRedPacket sends it together with mPayType.
     */
    private String mPrepayId;
    /**
     * True only while a WeChat Pay request is out, so the next onResume checks the packet once.
     */
    private boolean isCheckStatus;

    /**
     * Any message from the Alipay call triggers a check; the server's paid flag decides the
     * outcome, not the message.
     */
    private Handler mAliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            checkRedPacket();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_red_packet);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.red_packet_title);
        mNumEditText = (EditText) findViewById(R.id.num);
        mMoneyEditText = (EditText) findViewById(R.id.money);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信支付回来
        if (isCheckStatus) {
            // Reset before checking so that later resumes do not query again.
            isCheckStatus = false;
            checkRedPacket();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            mNum = Integer.parseInt(mNumEditText.getText().toString().trim());
            mMoney = Float.parseFloat(mMoneyEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            // A bad count or amount forces mNum to 0 so the check below rejects the input; a bad
            // amount alone would otherwise keep the old mMoney.
            mNum = 0;
        }
        // 每个红包至少 0.01 元
        if (mNum < 1 || mMoney < 0.01f * mNum) {
            showToast(R.string.red_packet_error);
            return;
        }
        // The balance is fetched fresh each time so the dialog can tell whether it covers mMoney.
        new AccountTask().getWallet(this, UserManager.getInstance().getUserId(), new AsyncTaskListener<Wallet>() {
            @Override
            public void onSuccess(Wallet bean) {
                showPaymentDialog(bean.getAmount());
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }
        });
    }

    private void showPaymentDialog(float balance) {
        new PaymentDialog(this, new PaymentDialog.PaymentClick() {
            @Override
            public void payClick(int payType) {
                // Dialog choice 0 is WeChat Pay, 1 is Alipay, and anything else is the balance.
                if (payType == 0) {
                    createRedPacket(PayFreePhoneActivity.PAY_TYPE_WX, null);
                } else if (payType == 1) {
                    createRedPacket(PayFreePhoneActivity.PAY_TYPE_ALI, null);
                } else if (!UserManager.getInstance().isHasPayPwd()) {
                    // 首次余额支付先设置支付密码
                    showToast(R.string.red_packet_set_pay_pwd);
                    // No packet is created on this path; the user must tap submit again after
                    // setting the password.
                    startActivity(new Intent(DynamicRedPacketActivity.this, ResetPasswordActivity.class));
                } else {
                    PwdPayDialogHelper.showPwdDialog(DynamicRedPacketActivity.this, getString(R.string.please_write_pwd),
                            mMoney, null, new PwdPayDialogHelper.PwdInputCallback() {
                                @Override
                                public void onInputFinish(String pwd) {
                                    createRedPacket(PayFreePhoneActivity.PAY_TYPE_BALANCE, pwd);
                                }
                            });
                }
            }

            @Override
            public void discountClick(boolean isChecked) {
            }
        }).showBalancePay().setBalanceEmpty(balance >= mMoney, NumberUtils.format(balance)).showDialog();
    }

    private void createRedPacket(final String payType, String payPwd) {
        // Saved for checkRedPacket, which needs the pay type of the prepay order.
        mPayType = payType;
        new AccountTask().createRedPacket(this, UserManager.getInstance().getUserId(), payType, payPwd, mMoney, mNum,
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onStart() {
                        showProgressDialog(getString(R.string.pay_waiting));
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        JsonObject order = bean.getAsJsonObject();
                        // The balance reply already holds "hongbaoId", so no external payment or
                        // later check is needed.
                        if (PayFreePhoneActivity.PAY_TYPE_BALANCE.equals(payType)) {
                            finishWithRedPacket(order.get("hongbaoId").getAsString());
                            return;
                        }
                        mPrepayId = order.get("prepayId").getAsString();
                        if (PayFreePhoneActivity.PAY_TYPE_WX.equals(payType)) {
                            // Set before handing off to WXHelper so that onResume runs the check
                            // on return.
                            isCheckStatus = true;
                            WXHelper.getInstance().pay(DynamicRedPacketActivity.this, mPrepayId,
                                    order.get("timestamp").getAsString(), DynamicRedPacketActivity.class.getName());
                        } else {
                            AlipayUtils.aliPay(DynamicRedPacketActivity.this, mPrepayId, NumberUtils.format(mMoney),
                                    getString(R.string.red_packet_title), getString(R.string.red_packet_title),
                                    APIConstant.ALIPAY_NOTIFY_URL_RECHARGE, mAliPayHandler);
                        }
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
                });
    }

    /**
     * 按预支付单查红包：付款完成（paid）才算生成
     */
    private void checkRedPacket() {
        new AccountTask().getHongBaoId(this, mPrepayId, mPayType, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                JsonObject object = bean.getAsJsonObject();
                // A reply without "paid" counts as paid, and then the id alone decides.
                boolean paid = !object.has("paid") || object.get("paid").getAsBoolean();
                String hongbaoId = object.has("hongbaoId") && !object.get("hongbaoId").isJsonNull()
                        ? object.get("hongbaoId").getAsString() : "";
                // An empty id, a JSON null id or "0" all mean the packet is not ready, so the user
                // gets the unpaid toast and stays on the page.
                if (!paid || TextUtils.isEmpty(hongbaoId) || "0".equals(hongbaoId)) {
                    showToast(R.string.red_packet_unpaid);
                } else {
                    finishWithRedPacket(hongbaoId);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }
        });
    }

    /**
     * These keys match the extras DetailDynamicRedActivity reads.
     */
    private void finishWithRedPacket(String hongbaoId) {
        Intent data = new Intent();
        data.putExtra("red_packet_num", mNum);
        data.putExtra("red_packet_money", mMoney);
        data.putExtra("hongbaoId", hongbaoId);
        setResult(RESULT_OK, data);
        finish();
    }
}
