/*
 * Loads one user by id through AccountTask.getDoctorInfoById behind a LoadingHelper that swaps
 * between loading, content and retry views; a retry click simply calls loadCustomer again. On
 * success the server's nickName is reduced to a note, and initView draws the avatar, the shown
 * name and the secondary name line from mUser and mNote. saveNote sends the trimmed note through
 * AccountTask.setRemark, redraws, and posts a RemarksMsg on EventBus so other lists can rename
 * that user. Both buttons do nothing until a load has set mUser.
 */
package com.lorriza.docchat.zs.ui.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户（没有热线号的用户）主页：头像、名字，可以给 Ta 设置备注名，或者去和 Ta 通话。
 * 服务器返回的 nickName 是自己给 Ta 的备注（没有备注时就是 Ta 的名字）。
 */
public class CustomerInfoActivity extends BaseTopActivity implements View.OnClickListener {

    private LoadingHelper mLoadingHelper;
    private EditText mNoteEt;
    /**
     * Id of the shown user, read once from the start intent. It is used for loading, for saving
     * the note and for opening the chat.
     */
    private String mUserId;
    private User mUser;
    /**
     * Empty string when there is no note. After a successful load it is never null.
     */
    private String mNote;

    public static Intent getStartIntent(Context context, String userId) {
        Intent intent = new Intent(context, CustomerInfoActivity.class);
        intent.putExtra(AppConstants.INTENT_EXTRA_USER_ID, userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.customer_info_title);
        mUserId = getIntent().getStringExtra(AppConstants.INTENT_EXTRA_USER_ID);
        mNoteEt = (EditText) findViewById(R.id.et_note);
        findViewById(R.id.tv_save_note).setOnClickListener(this);
        findViewById(R.id.tv_chat).setOnClickListener(this);
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCustomer();
            }
        });
        // LoadingHelper takes over the content layout so it can swap it with loading and retry
        // views.
        mLoadingHelper.onCreateView(LayoutInflater.from(this), findViewById(R.id.content_layout));
        loadCustomer();
    }

    private void loadCustomer() {
        mLoadingHelper.showLoadingView();
        new AccountTask().getDoctorInfoById(this, mUserId, new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
                // A null body leaves the loading view showing and mUser unset.
                if (bean != null) {
                    mUser = bean;
                    String nick = bean.getNickName();
                    // A nickName equal to the name means no note. For example, name "Li" with
                    // nickName "Li" gives an empty note, while nickName "Dr Li" gives the note "Dr
                    // Li".
                    mNote = !TextUtils.isEmpty(nick) && !nick.equals(bean.getName()) ? nick : "";
                    mNoteEt.setText(mNote);
                    mLoadingHelper.showContentView();
                    initView();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                mLoadingHelper.showRetryView(mActivity, bean.getCode());
            }
        });
    }

    private void initView() {
        String sex = mUser.getSex();
        // Default avatar by sex: an empty value gets the generic avatar, "女" gets the woman
        // avatar, and any other value gets the man avatar.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, mUser.getAvatar()),
                (ImageView) findViewById(R.id.iv_avatar), ImageLoaderHelper.getInstance().getCircleImageOptions(
                        StringUtil.isNullOrEmpty(sex) ? R.drawable.avatar
                                : "女".equals(sex) ? R.drawable.doctor_avatar_woman : R.drawable.doctor_avatar_man));
        // Without a name, the formatted phone number is used, so a customer who never set a name
        // still gets a label.
        String name = TextUtils.isEmpty(mUser.getName()) ? StringUtil.formatNum(mUser.getPhoneNum()) : mUser.getName();
        // The note, when present, wins for both the main name line and the title.
        String shown = TextUtils.isEmpty(mNote) ? name : mNote;
        ((TextView) findViewById(R.id.tv_name)).setText(shown);
        setTitleText(shown);
        // 有备注时，下面一行显示 Ta 自己的名字
        TextView nickTv = (TextView) findViewById(R.id.tv_nick_name);
        nickTv.setVisibility(TextUtils.isEmpty(mNote) ? View.GONE : View.VISIBLE);
        // The text is set even while the line is hidden, so it is already correct when a later
        // note makes it visible.
        nickTv.setText(getString(R.string.customer_info_nick_name, name));
    }

    @Override
    public void onClick(View v) {
        // Before the first successful load, neither chatting nor saving a note is allowed.
        if (mUser == null) {
            return;
        }
        if (v.getId() == R.id.tv_chat) {
            startActivity(ChatOtherActivity.getStartIntent(this, mUserId));
        } else {
            saveNote();
        }
    }

    private void saveNote() {
        // An empty note is still sent. On success mNote becomes empty, so initView shows the
        // user's own name again and hides the second line.
        final String note = mNoteEt.getText().toString().trim();
        new AccountTask().setRemark(this, UserManager.getInstance().getUserId(), mUserId, note,
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onStart() {
                        showProgressDialog(R.string.edit_info_saving);
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        // mNote changes only after the server accepts the note, so a failed save
                        // leaves the old display in place.
                        mNote = note;
                        initView();
                        // 各列表按 Id 把名字换成备注；清空备注时换回 Ta 的名字
                        EventBus.getDefault().post(new RemarksMsg(mUserId,
                                TextUtils.isEmpty(note) ? mUser.getName() : note));
                        showToast(R.string.customer_info_note_saved);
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
