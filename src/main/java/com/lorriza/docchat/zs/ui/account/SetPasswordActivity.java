/*
 * Checks the new password (and the old one when isChange() is true), hashes each with MD5Utils and
 * submits them through AccountTask.setOrChange for the current user id. On success it marks the
 * cached user as having a password and closes. isChange() drives both the title and whether the
 * old-password field shows; here it returns false, so a subclass must override it to get change
 * mode.
 */
package com.lorriza.docchat.zs.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.MD5Utils;

/**
 * 设置登录密码（还没有密码的用户，设置页打开）。ChangePasswordActivity 在此基础上多一个原密码。
 * 密码与 PasswordLoginActivity 一样以 MD5 提交。
 */
public class SetPasswordActivity extends BaseTopActivity implements View.OnClickListener {

    private EditText mOldPwdEditText;
    private EditText mPwdEditText;
    private EditText mPwdConfirmEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password);
        setMode(MODE_LEFT_TITLE);
        setTitleText(isChange() ? R.string.change_login_password : R.string.setting_login_password);
        mOldPwdEditText = (EditText) findViewById(R.id.old_password);
        mPwdEditText = (EditText) findViewById(R.id.password);
        mPwdConfirmEditText = (EditText) findViewById(R.id.password_confirm);
        // The field is hidden rather than left out, so onClick can read it in both modes; in set
        // mode its text is ignored.
        mOldPwdEditText.setVisibility(isChange() ? View.VISIBLE : View.GONE);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    /**
     * 是否修改已有密码（需要原密码）
     */
    protected boolean isChange() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and the first failure shows its toast and stops: old password
        // present (change mode only), new password at least 6 characters after trim, confirmation
        // equal. Example: "12345" fails on length even when the confirmation matches.
        String oldPwd = mOldPwdEditText.getText().toString().trim();
        String pwd = mPwdEditText.getText().toString().trim();
        if (isChange() && oldPwd.length() == 0) {
            showToast(R.string.pwd_old_empty);
        } else if (pwd.length() < 6) {
            showToast(R.string.pwd_too_short);
        } else if (!pwd.equals(mPwdConfirmEditText.getText().toString().trim())) {
            showToast(R.string.pwd_not_same);
        } else {
            // In set mode the old password goes as an empty string rather than as a hash.
            submit(isChange() ? MD5Utils.md5(oldPwd) : "", MD5Utils.md5(pwd));
        }
    }

    private void submit(String oldPassword, String newPassword) {
        new AccountTask().setOrChange(this, UserManager.getInstance().getUserId(), oldPassword, newPassword,
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onStart() {
                        showProgressDialog(getString(R.string.pwd_submitting));
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        // Keeps the cached user state in step with the server before the screen
                        // closes.
                        UserManager.getInstance().setHasPwdState(true);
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
                });
    }
}
