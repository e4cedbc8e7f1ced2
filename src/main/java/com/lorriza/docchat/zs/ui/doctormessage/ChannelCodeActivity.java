/*
 * Invitation-code form on EditInfoActivity: a single-line input that may not be empty, submitted
 * through AccountTask.updateChannelCode. Nothing is pre-filled and there is no onSaved step, so
 * the local user record is left alone; the result extra is what carries the code back.
 */
package com.lorriza.docchat.zs.ui.doctormessage;

import android.os.Bundle;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;

/**
 * 填写邀请码（渠道码），只能填一次。成功后放在 "channelCode" 里返回（UserInfoActivity 请求码 13）。
 */
public class ChannelCodeActivity extends EditInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.channel_code_title);
        setTopRightText(R.string.channel_code_submit);
        mContentEt.setSingleLine(true);
        mContentEt.setHint(R.string.channel_code_hint);
        mEmptyHint = R.string.channel_code_hint;
        mResultKey = AppConstants.INTENT_EXTRA_CHALLE_CODE;
    }

    @Override
    protected void save(String content, AsyncTaskListener<User> listener) {
        new AccountTask().updateChannelCode(this, content, listener);
    }
}
