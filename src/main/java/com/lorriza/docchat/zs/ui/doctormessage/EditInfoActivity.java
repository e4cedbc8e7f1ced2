/*
 * Shared base for one-field profile editors. Subclasses call super.onCreate first, then set up
 * mContentEt and the protected fields. clickRightBtn trims the text, applies the empty check and
 * hands it to the subclass's save with a listener. On success onSaved runs first, then the trimmed
 * text is returned under mResultKey with RESULT_OK and the screen closes. On failure the server
 * message is shown and the screen stays open.
 */
package com.lorriza.docchat.zs.ui.doctormessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;

/**
 * 改一项资料：一个输入框，右上角保存；保存成功后把填写的内容放在 mResultKey 里返回。
 * mEmptyHint 不为 0 时内容不能为空，为空只提示它。
 */
public abstract class EditInfoActivity extends BaseTopActivity {

    /**
     * Assigned only in this onCreate, so subclasses must call super.onCreate before touching it.
     */
    protected EditText mContentEt;
    /**
     * Extra key for the returned text; each subclass sets it in its own onCreate.
     */
    protected String mResultKey;
    /**
     * Zero, the default, allows an empty value; PersonMsgActivity leaves it at zero so a profile
     * can be cleared.
     */
    protected int mEmptyHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        setMode(MODE_LEFT_TITLE_RIGHT);
        mContentEt = (EditText) findViewById(R.id.et_content);
    }

    /** 填入原来的内容，光标放到末尾 */
    protected void setContent(String content) {
        if (content != null) {
            mContentEt.setText(content);
            // The selection index equals the text length, so the caret sits after the last
            // character.
            mContentEt.setSelection(mContentEt.length());
        }
    }

    /** 调用对应的接口保存 */
    protected abstract void save(String content, AsyncTaskListener<User> listener);

    /** 保存成功后、返回之前 */
    protected void onSaved(String content) {
    }

    @Override
    public void clickRightBtn() {
        // Trimming makes an input of only spaces count as empty, and the saved and returned value
        // carries no surrounding whitespace.
        final String content = mContentEt.getText().toString().trim();
        if (mEmptyHint != 0 && TextUtils.isEmpty(content)) {
            showToast(mEmptyHint);
            return;
        }
        save(content, new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
                showProgressDialog(R.string.edit_info_saving);
            }

            @Override
            public void onSuccess(User bean) {
                onSaved(content);
                setResult(RESULT_OK, new Intent().putExtra(mResultKey, content));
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
