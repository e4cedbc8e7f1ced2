/*
 * Password login screen: every edit of the phone or password field is trimmed into mNum or mPwd.
 * The submit view is enabled only while both are non-empty and the password has at least six
 * characters. Submit sends the number and the MD5 hash of the password to
 * AccountTask.loginPassword. On success the user is logged in and marked as having a password, the
 * number is saved for the next visit, the keyboard is hidden and the screen closes. The
 * forget-password view opens ForgetPasswordActivity instead.
 */
package com.lorriza.docchat.zs.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.MD5Utils;

public class PasswordLoginActivity extends BaseTopActivity {

    @Bind(R.id.et_input_num)
    EditText mInputNum;
    @Bind(R.id.tv_login_password)
    TextView mSubmit;
    @Bind(R.id.ll_father)
    LinearLayout mLayoutFather;

    /**
     * Both stay null until the first text-change callback for their field.
     */
    private String mNum;
    private String mPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_login_activity);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.password_login);
        // Submit starts disabled; the setText below fires setNumChange, which keeps it disabled
        // because mPwd is still null.
        mSubmit.setEnabled(false);
        if (!UserManager.getInstance().hasLoginUser()) {
            // The last saved phone number is prefilled only when no user is logged in.
            mInputNum.setText(SharedPreferencesManager.getInstance().getLoginPhoneNum());
        }
    }

    @OnTextChanged(value = R.id.et_input_num, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumChange(CharSequence numText) {
        mNum = numText.toString().trim();
        // TextUtils.isEmpty accepts null, so mPwd.length() is never reached while mPwd is null.
        // Example: number "138" with password "abc12" (5 chars) stays disabled, and "abc123"
        // enables it.
        if (!TextUtils.isEmpty(mNum) && !TextUtils.isEmpty(mPwd) && mPwd.length() > 5) {
            mSubmit.setEnabled(true);
        } else {
            mSubmit.setEnabled(false);
        }
    }

    @OnTextChanged(value = R.id.et_input_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setPwdChange(CharSequence pwdText) {
        mPwd = pwdText.toString().trim();
        // Uses the same rule as setNumChange, so the button state is right whichever field changes
        // last.
        if (!TextUtils.isEmpty(mNum) && !TextUtils.isEmpty(mPwd) && mPwd.length() > 5) {
            mSubmit.setEnabled(true);
        } else {
            mSubmit.setEnabled(false);
        }
    }

    @OnClick({R.id.tv_login_password, R.id.tv_forget_password})
    public void loginOrForget(View v) {
        switch (v.getId()) {
            case R.id.tv_login_password:
                loginPassword();
                break;
            case R.id.tv_forget_password:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void loginPassword() {
        AccountTask task = new AccountTask();

        // Only the MD5 hash of the trimmed password is sent, never the raw text.
        task.loginPassword(this, mNum, MD5Utils.md5(mPwd), "byPwd", new AsyncTaskListener<User>() {

            @Override
            public void onStart() {
                super.onStart();
                // Disabled while the request runs to block a second submit; onFinish turns it back
                // on whether the login succeeded or failed.
                mSubmit.setEnabled(false);
                showProgressDialog("正在登录...");
            }

            @Override
            public void onSuccess(User bean) {
                UserManager.getInstance().login(bean);
                UserManager.getInstance().getCurrentUser().setHasPwd(true);
                SharedPreferencesManager.getInstance().setLoginPhoneNum(bean.getPhoneNum());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The root layout's window token is used to close the keyboard before the activity
                // finishes.
                imm.hideSoftInputFromWindow(mLayoutFather.getWindowToken(), 0);
                finish();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mSubmit.setEnabled(true);
                dismissProgressDialog();
            }
        });
    }
}
