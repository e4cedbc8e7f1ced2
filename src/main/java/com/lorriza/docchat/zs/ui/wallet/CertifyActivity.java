/*
 * Collects a real name and an ID number, checks both on the device, sends them to the server
 * through AccountTask.sidAuth, and on success stores them in UserManager and swaps this page for
 * the withdrawal page. The amount given to getStartIntent rides in the intent and is passed on
 * unchanged to WithdrawPageActivity. A launch that skips getStartIntent therefore reaches the
 * withdrawal page with 0.
 */
package com.lorriza.docchat.zs.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.wallet.expend.WithdrawPageActivity;

/**
 * 实名认证：提现前还没有真实姓名或身份证号时由我的钱包打开，带着可提现金额。
 * 认证通过后保存到当前用户，转到提现页。
 */
public class CertifyActivity extends BaseTopActivity implements View.OnClickListener {

    private EditText mNameEditText;
    private EditText mSidEditText;

    /**
     * The float is stored under the key "amount", which onSuccess reads back with a default of 0f.
     */
    public static Intent getStartIntent(Context context, float amount) {
        Intent intent = new Intent(context, CertifyActivity.class);
        intent.putExtra("amount", amount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certify);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.certify_title);
        mNameEditText = (EditText) findViewById(R.id.real_name);
        mSidEditText = (EditText) findViewById(R.id.sid);
        // Only the submit button gets this listener, so onClick does not check which view was
        // clicked.
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so a name of only spaces counts as empty and spaces around the
        // ID do not break the pattern check.
        final String name = mNameEditText.getText().toString().trim();
        final String sid = mSidEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.certify_name_empty);
        } else if (!sid.matches("\\d{15}|\\d{17}[\\dXx]")) {
            showToast(R.string.certify_sid_error);
        } else {
            new AccountTask().sidAuth(this, sid, name, new AsyncTaskListener<JsonElement>() {
                @Override
                public void onStart() {
                    showProgressDialog(getString(R.string.pwd_submitting));
                }

                @Override
                public void onSuccess(JsonElement bean) {
                    // The user record changes only after the server accepts the pair, so a failed
                    // check leaves the stored name and ID as they were.
                    UserManager.getInstance().setRealName(name);
                    UserManager.getInstance().setSid(sid);
                    startActivity(WithdrawPageActivity.getStartIntent(CertifyActivity.this,
                            getIntent().getFloatExtra("amount", 0f)));
                    // Finishing here takes this page out of the back stack, so going back from the
                    // withdrawal page skips the certification form.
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
}
