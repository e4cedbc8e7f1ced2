/*
 * Feedback form. clickRightBtn trims the text, rejects an empty value with a toast, and sends the
 * rest through AccountTask.feedBack while a progress dialog is shown. On success it shows a
 * confirmation toast, hides the keyboard and closes. On failure the server message is shown and
 * the typed text stays for another try.
 */
package com.lorriza.docchat.zs.ui.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;

/**
 * 意见反馈：输入内容，右上角提交，成功后关闭。
 */
public class FeedBackActivity extends BaseTopActivity {

    private EditText mContentEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(R.string.feedback_title);
        setTopRightText(R.string.feedback_submit);
        mContentEditText = (EditText) findViewById(R.id.content);
    }

    @Override
    public void clickRightBtn() {
        String content = mContentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.feedback_empty);
            return;
        }
        new AccountTask().feedBack(this, content, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                // Reuses the pwd_submitting string as the progress text.
                showProgressDialog(getString(R.string.pwd_submitting), false);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                showToast(R.string.feedback_success);
                // Hides the keyboard before finish so it is not left open once this screen closes.
                collapseSoftInputMethod(mContentEditText);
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
