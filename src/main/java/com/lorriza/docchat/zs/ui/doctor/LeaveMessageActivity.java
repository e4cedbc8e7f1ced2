/*
 * Uses the shared edit layout as a multi-line message box, titled with the recipient's name when
 * one is passed. The right button sends the trimmed text through AccountTask.leaveMessage as
 * PERSONAL_TYPE and closes on success. The recipient id is read under the literal key "user_id",
 * not an AppConstants key, so callers must use that exact string.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;

/**
 * 给某个用户留言（个人信封）。对方的 Id 在 "user_id"，名字在 "name"。
 */
public class LeaveMessageActivity extends BaseTopActivity {

    private EditText mContentEt;
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        setMode(MODE_LEFT_TITLE_RIGHT);
        String name = getIntent().getStringExtra(AppConstants.INTENT_EXTRA_NAME);
        setTitleText(TextUtils.isEmpty(name) ? getString(R.string.leave_message_title)
                : getString(R.string.leave_message_to, name));
        setTopRightText(R.string.leave_message_send);
        mUserId = getIntent().getStringExtra("user_id");
        mContentEt = (EditText) findViewById(R.id.et_content);
        // The layout is shared with other edit screens, so the line count and top gravity are set
        // in code.
        mContentEt.setMinLines(6);
        mContentEt.setGravity(Gravity.TOP);
        mContentEt.setHint(R.string.leave_message_hint);
    }

    @Override
    public void clickRightBtn() {
        String content = mContentEt.getText().toString().trim();
        // Empty text after trimming shows the hint as a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.leave_message_hint);
            return;
        }
        // Only the recipient, the type and the text are supplied; the four arguments after the
        // text are left null.
        new AccountTask().leaveMessage(this, mUserId, AppConstants.PERSONAL_TYPE, content, null, null, null, null,
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onStart() {
                        showProgressDialog(R.string.leave_message_sending);
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        showToast(R.string.leave_message_success);
                        // The screen closes only on success; on failure the typed text stays for
                        // another try.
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
