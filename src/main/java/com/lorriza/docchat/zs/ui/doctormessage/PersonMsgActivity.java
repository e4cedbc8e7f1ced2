/*
 * Profile-text editor on EditInfoActivity: a multi-line box at least six lines tall with
 * top-aligned text. It pre-fills the current profile and saves through AccountTask.updateProfile.
 * mEmptyHint stays 0, so an empty profile is accepted and sent.
 */
package com.lorriza.docchat.zs.ui.doctormessage;

import android.os.Bundle;
import android.view.Gravity;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;

/**
 * 个人简介。保存成功后简介放在 "personmsg" 里返回（UserInfoActivity 请求码 11）。
 */
public class PersonMsgActivity extends EditInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.person_msg_title);
        setTopRightText(R.string.edit_info_save);
        mContentEt.setMinLines(6);
        // Without top gravity, text in the tall box would be centred vertically.
        mContentEt.setGravity(Gravity.TOP);
        mContentEt.setHint(R.string.person_msg_hint);
        mResultKey = AppConstants.INTENT_EXTRA_PERSONMSG;
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            setContent(user.getProfile());
        }
    }

    @Override
    protected void save(String content, AsyncTaskListener<User> listener) {
        new AccountTask().updateProfile(this, content, listener);
    }
}
