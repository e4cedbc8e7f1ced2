/*
 * Collects a phone number, checks it as a mobile or other phone number, asks AccountTask for a
 * login code and, on success, opens LoginInputAuthcodeActivity with the number and its kind. The
 * field is prefilled from the login number saved in SharedPreferencesManager. onResume checks on
 * every return whether a user is now logged in, routes to UpdateUserInfoActivity or
 * MainTabActivity, and finishes this screen.
 */
package com.lorriza.docchat.zs.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.StringUtil;

/**
 * 登录第一步：输入手机号，短信验证码发出后进入 LoginInputAuthcodeActivity；也可改用密码登录。
 * 两种登录成功后都关闭自己回到这里，再按 WelcomeActivity 的规则分流：
 * 没有名字的新用户去完善资料，否则进入主界面。
 */
public class LoginInputPhoneActivity extends BaseTopActivity implements View.OnClickListener {

    private EditText mPhoneEditText;
    private TextView mSubmitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_input_phone);
        // 登录页是入口，没有返回键
        setMode(MODE_TITLE);
        setTitleText(R.string.login_phone_title);
        mPhoneEditText = (EditText) findViewById(R.id.phone);
        mSubmitBtn = (TextView) findViewById(R.id.submit);
        mSubmitBtn.setOnClickListener(this);
        findViewById(R.id.password_login).setOnClickListener(this);
        // Prefilled so a returning user does not retype the number; the saved value can be empty,
        // which leaves the field blank.
        mPhoneEditText.setText(SharedPreferencesManager.getInstance().getLoginPhoneNum());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume, it also fires on first launch when a user is already
        // logged in. finish() then takes this screen off the stack, so Back never lands on the
        // login page again.
        if (UserManager.getInstance().hasLoginUser()) {
            if (TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getName())) {
                startActivity(UpdateUserInfoActivity.getStartIntent(this, null, null, null));
            } else {
                startActivity(new Intent(this, MainTabActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.password_login) {
            startActivity(new Intent(this, PasswordLoginActivity.class));
        } else {
            // Trimmed first, so spaces around the number do not make a valid number fail the
            // check.
            sendAuthCode(mPhoneEditText.getText().toString().trim());
        }
    }

    /**
     * 手机号发短信；其它合法号码（固话）也可发送，验证码页据此换一种提示（true 为手机号）
     */
    private void sendAuthCode(final String phoneNum) {
        // Computed once and captured by the callback, so the code page receives the same
        // classification that passed the check here.
        final boolean isMobile = StringUtil.isMobile(phoneNum);
        if (!isMobile && !StringUtil.isPhone(phoneNum)) {
            showToast(R.string.login_phone_error);
            return;
        }
        new AccountTask().getAuthCode(this, phoneNum, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                // 请求期间禁止重复发送
                mSubmitBtn.setEnabled(false);
                showProgressDialog(getString(R.string.login_phone_sending));
            }

            @Override
            public void onSuccess(JsonElement bean) {
                // This screen is not finished here; it stays under the code page so that its
                // onResume can route once the login completes.
                startActivity(LoginInputAuthcodeActivity.getStartIntent(LoginInputPhoneActivity.this, phoneNum, isMobile));
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }

            @Override
            public void onFinish() {
                // Undoes what onStart set up, so the button becomes usable again for another
                // attempt.
                mSubmitBtn.setEnabled(true);
                dismissProgressDialog();
            }
        });
    }
}
