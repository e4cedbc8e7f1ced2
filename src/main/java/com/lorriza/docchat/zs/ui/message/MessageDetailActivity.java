/*
 * Shows one received message, passed in as a serialized MessageDetailBean extra, and lets the user
 * reply to its sender. getStartIntent builds the launching intent. onCreate fills in the title,
 * time, content and sender avatar, and hides the reply area when the message has no sender.
 * onClick sends avatar taps to the sender's DoctorInfoActivity page and other taps to reply, which
 * posts the typed text through AccountTask.leaveMessage and reports progress and outcome with a
 * dialog and toasts.
 */
package com.lorriza.docchat.zs.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.MessageDetailBean;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.StringUtil;

/**
 * 个人信封详情：谁留的言、什么时候、内容；可以直接回复给留言人。
 */
public class MessageDetailActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * Null when the intent carried no bean; every later use checks this first.
     */
    private MessageDetailBean mMessage;
    private EditText mReplyEt;

    /**
     * Start the screen through this so the bean sits under the same extra key that onCreate reads.
     */
    public static Intent getStartIntent(Context context, MessageDetailBean bean) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(AppConstants.INTENT_EXTRA_MESSAGEDETAIL, bean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.message_detail_title);
        mMessage = (MessageDetailBean) getIntent().getSerializableExtra(AppConstants.INTENT_EXTRA_MESSAGEDETAIL);
        mReplyEt = (EditText) findViewById(R.id.et_reply);
        ImageView avatar = (ImageView) findViewById(R.id.iv_avatar);
        // Both listeners are attached before the null check, so onClick must guard against a
        // missing message itself.
        avatar.setOnClickListener(this);
        findViewById(R.id.tv_reply_send).setOnClickListener(this);
        if (mMessage == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(mMessage.getTitle());
        ((TextView) findViewById(R.id.tv_time)).setText(DateUtils.getDocTimeFormatText(mMessage.getUpdatedAt()));
        ((TextView) findViewById(R.id.tv_content)).setText(mMessage.getContent());
        // Placeholder choice: an empty sex uses the customer avatar, "女" uses the woman doctor
        // avatar, and any other value uses the man avatar.
        if (mMessage.getMessageFrom() != null) {
            String sex = mMessage.getMessageFrom().getSex();
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, mMessage.getMessageFrom().getAvatar()),
                    avatar, ImageLoaderHelper.getInstance().getCircleImageOptions(StringUtil.isNullOrEmpty(sex)
                            ? R.drawable.customer_avatar : "女".equals(sex) ? R.drawable.doctor_avatar_woman : R.drawable.doctor_avatar_man));
        } else {
            // 没有留言人（系统发来的）就不能回复
            findViewById(R.id.ll_reply).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a sender there is no one to open or reply to, so taps do nothing.
        if (mMessage == null || mMessage.getMessageFrom() == null) {
            return;
        }
        if (v.getId() == R.id.iv_avatar) {
            startActivity(DoctorInfoActivity.getStartIntent(this, mMessage.getMessageFrom().getId()));
        } else {
            // Only the avatar and the send button have this listener, so any other id here is the
            // send button.
            reply();
        }
    }

    private void reply() {
        String content = mReplyEt.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected with the hint toast, so nothing is
        // sent.
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.message_detail_reply_hint);
            return;
        }
        // The reply goes to the sender's id and carries this message's id and order id, which ties
        // it to the original message.
        new AccountTask().leaveMessage(this, mMessage.getMessageFrom().getId(), AppConstants.PERSONAL_TYPE, content,
                mMessage.getId(), null, mMessage.getOrderId(), null, new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onStart() {
                        showProgressDialog(R.string.leave_message_sending);
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        // Clearing only on success keeps the typed text for another try after a
                        // failure.
                        mReplyEt.setText("");
                        showToast(R.string.leave_message_success);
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
