/*
 * Resets the login password with a phone number and an SMS code, in two steps that both start in
 * onClick. The get-code button calls getAuthCode, which disables the button and, once the request
 * succeeds, starts mCountDownTimer, whose onFinish enables it again. The submit button passes
 * phone, code and password to submit, which checks the length and sends the MD5 of the password
 * with a SubmitListener that shows progress and closes the screen on success.
 */
package com.lorriza.docchat.zs.ui.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.MD5Utils;

/**
 * 忘记登录密码：手机号 + 短信验证码重设密码，成功后回到密码登录页。
 * 密码与 PasswordLoginActivity 一样以 MD5 提交。钱包的 ResetPasswordActivity 沿用本页设支付密码。
 */
public class ForgetPasswordActivity extends BaseTopActivity implements View.OnClickListener {

    protected EditText mPhoneEditText;
    private EditText mCodeEditText;
    protected EditText mPwdEditText;
    private TextView mGetAuthCodeBtn;

    /**
     * Each tick shows the remaining time in whole intervals, rounded down: with a 1000 ms interval
     * and 4500 ms left, it shows 4.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(LoginInputAuthcodeActivity.TOTAL_MILLI_SECONDS,
            LoginInputAuthcodeActivity.INTERVAL_MILLI_SECONDS) {
        @Override
        public void onTick(long millisUntilFinished) {
            mGetAuthCodeBtn.setText(String.format(getString(R.string.login_authcode_countdown),
                    millisUntilFinished / LoginInputAuthcodeActivity.INTERVAL_MILLI_SECONDS));
        }

        @Override
        public void onFinish() {
            // Ends the lockout that getAuthCode started.
            mGetAuthCodeBtn.setText(R.string.login_get_authcode);
            mGetAuthCodeBtn.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        setMode(MODE_LEFT_TITLE);
        mPhoneEditText = (EditText) findViewById(R.id.phone);
        mCodeEditText = (EditText) findViewById(R.id.code);
        mPwdEditText = (EditText) findViewById(R.id.password);
        mGetAuthCodeBtn = (TextView) findViewById(R.id.get_authcode);
        mGetAuthCodeBtn.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        // Runs after the findViewById calls because it writes to mPhoneEditText.
        initView();
    }

    protected void initView() {
        setTitleText(R.string.forget_pwd_title);
        mPhoneEditText.setText(SharedPreferencesManager.getInstance().getLoginPhoneNum());
    }

    @Override
    protected void onDestroy() {
        // Stops later ticks from updating the button after the screen is destroyed.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        String phoneNum = mPhoneEditText.getText().toString().trim();
        // An empty phone blocks both buttons before the clicked id is checked.
        if (TextUtils.isEmpty(phoneNum)) {
            showToast(R.string.login_phone_error);
        } else if (v.getId() == R.id.get_authcode) {
            getAuthCode(phoneNum);
        } else {
            String authCode = mCodeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(authCode)) {
                showToast(R.string.tips_authcode_null);
            } else {
                submit(phoneNum, authCode, mPwdEditText.getText().toString().trim());
            }
        }
    }

    private void getAuthCode(String phoneNum) {
        // 请求期间及倒计时中禁止重复获取
        mGetAuthCodeBtn.setEnabled(false);
        new AccountTask().getAuthCode(this, phoneNum, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                // The button stays disabled until the countdown's onFinish.
                mCountDownTimer.start();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
                // No countdown runs after a failure, so the button is enabled again at once.
                mGetAuthCodeBtn.setEnabled(true);
            }
        });
    }

    protected void submit(String phoneNum, String authCode, String password) {
        // An empty or five-character password, such as "abc12", fails here and sends no request.
        if (password.length() < 6) {
            showToast(R.string.pwd_too_short);
        } else {
            // Only the MD5 digest of the password is sent.
            new AccountTask().getNewPwdByCode(this, phoneNum, authCode, MD5Utils.md5(password), new SubmitListener());
        }
    }

    /**
     * 提交新密码：成功提示后关闭
     */
    protected class SubmitListener extends AsyncTaskListener<JsonElement> {
        @Override
        public void onStart() {
            // The dialog opened here is closed in onFinish.
            showProgressDialog(getString(R.string.pwd_submitting));
        }

        @Override
        public void onSuccess(JsonElement bean) {
            showToast(R.string.pwd_set_success);
            finish();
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
