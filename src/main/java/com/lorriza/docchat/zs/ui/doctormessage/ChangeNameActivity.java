package com.lorriza.docchat.zs.ui.doctormessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 修改姓名。保存成功后新名字放在 "name" 里返回（UserInfoActivity 请求码 12）。
 */
public class ChangeNameActivity extends BaseTopActivity {

    private EditText mNameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(R.string.change_name_title);
        setTopRightText(R.string.edit_info_save);
        mNameEt = (EditText) findViewById(R.id.et_content);
        mNameEt.setSingleLine(true);
        mNameEt.setHint(R.string.change_name_hint);
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null && user.getName() != null) {
            mNameEt.setText(user.getName());
            mNameEt.setSelection(mNameEt.length());
        }
    }

    @Override
    public void clickRightBtn() {
        final String name = mNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.change_name_hint);
            return;
        }
        new AccountTask().updateName(this, name, new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
                showProgressDialog(R.string.edit_info_saving);
            }

            @Override
            public void onSuccess(User bean) {
                UserManager.getInstance().updateName(name);
                setResult(RESULT_OK, new Intent().putExtra(AppConstants.INTENT_EXTRA_NAME, name));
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
