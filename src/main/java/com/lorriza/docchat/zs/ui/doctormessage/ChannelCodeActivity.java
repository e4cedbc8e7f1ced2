package com.lorriza.docchat.zs.ui.doctormessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;

/**
 * 填写邀请码（渠道码），只能填一次。成功后放在 "channelCode" 里返回（UserInfoActivity 请求码 13）。
 */
public class ChannelCodeActivity extends BaseTopActivity {

    private EditText mCodeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(R.string.channel_code_title);
        setTopRightText(R.string.channel_code_submit);
        mCodeEt = (EditText) findViewById(R.id.et_content);
        mCodeEt.setSingleLine(true);
        mCodeEt.setHint(R.string.channel_code_hint);
    }

    @Override
    public void clickRightBtn() {
        final String code = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.channel_code_hint);
            return;
        }
        new AccountTask().updateChannelCode(this, code, new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
                showProgressDialog(R.string.edit_info_saving);
            }

            @Override
            public void onSuccess(User bean) {
                setResult(RESULT_OK, new Intent().putExtra(AppConstants.INTENT_EXTRA_CHALLE_CODE, code));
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
