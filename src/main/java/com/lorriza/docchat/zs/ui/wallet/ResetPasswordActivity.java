/*
 * Reuses the ForgetPasswordActivity screen and flow to set the payment password. initView locks
 * the phone field to the current user's number and switches the password field to numeric entry.
 * submit sends the code and password to putPayPwd instead of the parent's call. On success the
 * user is marked as having a payment password before the parent's success handling runs.
 */
package com.lorriza.docchat.zs.ui.wallet;

import android.text.InputType;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.account.ForgetPasswordActivity;

/**
 * 设置/重设支付密码（余额支付前没有支付密码、或支付密码输错时打开）：
 * 向本人手机号发验证码，填 6 位数字支付密码。界面与流程沿用 ForgetPasswordActivity。
 */
public class ResetPasswordActivity extends ForgetPasswordActivity {

    @Override
    protected void initView() {
        setTitleText(R.string.pay_pwd_title);
        // The phone is filled in and disabled, so the code always goes to the account's own
        // number.
        mPhoneEditText.setText(UserManager.getInstance().getCurrentUser().getPhoneNum());
        mPhoneEditText.setEnabled(false);
        mPwdEditText.setHint(R.string.pay_pwd_hint);
        mPwdEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    @Override
    protected void submit(String phoneNum, String authCode, String password) {
        // Exactly six digits are required. "12345" or "12345a" shows the hint again and sends
        // nothing.
        if (!password.matches("\\d{6}")) {
            showToast(R.string.pay_pwd_hint);
            return;
        }
        new AccountTask().putPayPwd(this, phoneNum, authCode, password, new SubmitListener() {
            @Override
            public void onSuccess(JsonElement bean) {
                // The flag is set before super.onSuccess, so it is already true when the parent's
                // handling runs.
                UserManager.getInstance().setHasPayPwd(true);
                super.onSuccess(bean);
            }
        });
    }
}
