/*
 * Name editor built on EditInfoActivity. onCreate makes the input single-line, sets mEmptyHint so
 * an empty name is refused, and pre-fills the current name. save sends the name through
 * AccountTask. onSaved then copies it into UserManager before the base class returns it to the
 * caller.
 */
package com.lorriza.docchat.zs.ui.doctormessage;

import android.os.Bundle;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;

/**
 * 修改姓名。保存成功后新名字放在 "name" 里返回（UserInfoActivity 请求码 12）。
 */
public class ChangeNameActivity extends EditInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.change_name_title);
        setTopRightText(R.string.edit_info_save);
        mContentEt.setSingleLine(true);
        mContentEt.setHint(R.string.change_name_hint);
        // Non-zero, so the base class refuses an empty trimmed name and shows this hint as a
        // toast.
        mEmptyHint = R.string.change_name_hint;
        mResultKey = AppConstants.INTENT_EXTRA_NAME;
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            setContent(user.getName());
        }
    }

    @Override
    protected void save(String content, AsyncTaskListener<User> listener) {
        new AccountTask().updateName(this, content, listener);
    }

    @Override
    protected void onSaved(String content) {
        // Runs only after a successful save, so the locally held user matches what the server
        // accepted.
        UserManager.getInstance().updateName(content);
    }
}
