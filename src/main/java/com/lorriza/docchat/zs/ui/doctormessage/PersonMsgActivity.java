package com.lorriza.docchat.zs.ui.doctormessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;

/**
 * 个人简介。保存成功后简介放在 "personmsg" 里返回（UserInfoActivity 请求码 11）。
 */
public class PersonMsgActivity extends BaseTopActivity {

    private EditText mProfileEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(R.string.person_msg_title);
        setTopRightText(R.string.edit_info_save);
        mProfileEt = (EditText) findViewById(R.id.et_content);
        mProfileEt.setMinLines(6);
        mProfileEt.setGravity(Gravity.TOP);
        mProfileEt.setHint(R.string.person_msg_hint);
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null && user.getProfile() != null) {
            mProfileEt.setText(user.getProfile());
            mProfileEt.setSelection(mProfileEt.length());
        }
    }

    @Override
    public void clickRightBtn() {
        final String profile = mProfileEt.getText().toString().trim();
        new AccountTask().updateProfile(this, profile, new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
                showProgressDialog(R.string.edit_info_saving);
            }

            @Override
            public void onSuccess(User bean) {
                setResult(RESULT_OK, new Intent().putExtra(AppConstants.INTENT_EXTRA_PERSONMSG, profile));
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
