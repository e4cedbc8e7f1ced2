/*
 * Edits the user's name, gender and channel code. getStartIntent packs the current values as
 * extras, and onCreate reads them back to fill the form. An empty incoming name marks
 * registration: the screen shows no left button, and on success it opens BottleActivity with a
 * new-account flag instead of returning RESULT_OK. Gender is picked from a bottom dialog, and the
 * channel code can only be typed when none was passed in. Submit validates the form, calls
 * AccountTask.initUserInfo and updates UserManager on success.
 */
package com.lorriza.docchat.zs.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.story.BottleActivity;
import com.lorriza.docchat.zs.utils.ToastUtil;

public class UpdateUserInfoActivity extends BaseTopActivity {

    @Bind(R.id.name)
    EditText mNameEditText;
    @Bind(R.id.channel_code)
    EditText mChannelCodeEditText;
    @Bind(R.id.channel_code_layout)
    View mChannelLayout;

    @Bind(R.id.update_layout)
    LinearLayout mUpdateLayout;
    @Bind(R.id.gender)
    TextView mGenderTv;
    @Bind(R.id.add_channel)
    TextView mAddChanel;

    /**
     * mName and mChannelCode keep the values passed in and are not changed by edits. mGender
     * tracks the current selection.
     */
    private String mName;
    private String mGender;
    private String mChannelCode;

    /**
     * These extra keys must match the ones read back in onCreate.
     */
    public static Intent getStartIntent(Context context, String name,
            String gender, String channelCode) {
        Intent intent = new Intent(context, UpdateUserInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("gender", gender);
        intent.putExtra("channelCode", channelCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_userinfo);
        mName = getIntent().getStringExtra("name");
        mGender = getIntent().getStringExtra("gender");
        mChannelCode = getIntent().getStringExtra("channelCode");
        // initView must run after mName is read, because the title mode depends on whether mName
        // is empty.
        initView();
        mNameEditText.setText(mName);
        // Puts the cursor at the end of the prefilled name.
        mNameEditText.setSelection(mNameEditText.length());
        if (TextUtils.isEmpty(mGender)) {
            // Defaults to male when no gender was passed, so the form always shows a selection.
            mGender = "男";
        }
        mGenderTv.setText(mGender);
        mChannelCodeEditText.setText(mChannelCode);
        // Example: channelCode "A1" passed in disables both the field and its layout, and
        // modifyName then sends "" instead of the typed text.
        mChannelCodeEditText.setEnabled(TextUtils.isEmpty(mChannelCode));
        mChannelLayout.setEnabled(TextUtils.isEmpty(mChannelCode));
    }

    private void initView() {
        if (TextUtils.isEmpty(mName)) {
            setMode(MODE_TITLE);
        } else {
            setMode(MODE_LEFT_TITLE);
        }
        setTitleText(R.string.modify_name_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause to be called as a pair.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.submit, R.id.sex_layout, R.id.add_channel})
    public void setOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.submit:
                modifyName();
                break;
            case R.id.sex_layout:
                changeGender();
                break;
            case R.id.add_channel:
                // add_channel hides itself and reveals the channel code input.
                mAddChanel.setVisibility(View.GONE);
                mChannelLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private View mGenderSelView;
    private Dialog changeGenderDialog;

    // 更换性别
    public void changeGender() {
        // A new dialog and view are built on every call; the fields hold the latest ones, which
        // the listener below dismisses.
        changeGenderDialog = new Dialog(mActivity, R.style.loading_dialog);
        changeGenderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mGenderSelView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_gendersel, null);
        changeGenderDialog.setContentView(mGenderSelView);
        changeGenderDialog.setCanceledOnTouchOutside(true);
        // 调整dialog背景大小
        WindowManager.LayoutParams p = changeGenderDialog.getWindow()
                .getAttributes();
        // 宽度设置为屏幕宽度
        p.width = mActivity.getResources().getDisplayMetrics().widthPixels;
        changeGenderDialog.getWindow().setAttributes(p);
        changeGenderDialog.getWindow().setGravity(Gravity.BOTTOM);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel falls to the default case, so mGender stays as it was, but the text is
                // still reset and the dialog dismissed.
                switch (v.getId()) {
                    case R.id.man:
                        mGender = "男";
                        break;
                    case R.id.woman:
                        mGender = "女";
                        break;
                    default:
                        break;
                }
                mGenderTv.setText(mGender);
                changeGenderDialog.dismiss();
            }
        };

        mGenderSelView.findViewById(R.id.cancel).setOnClickListener(listener);
        mGenderSelView.findViewById(R.id.man).setOnClickListener(listener);
        mGenderSelView.findViewById(R.id.woman).setOnClickListener(listener);
        changeGenderDialog.show();
    }

    @Override
    public void clickLeftBtn() {
        super.clickLeftBtn();
        // The left button shares the back-key exit path, so the keyboard is hidden either way.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; finishActivity then hides the
        // keyboard and calls finish again.
        finishActivity();
    }

    private void modifyName() {
        String name = mNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, R.string.modify_name_hint);
        } else if (TextUtils.isEmpty(mGender)) {
            ToastUtil.showToast(this, R.string.modify_sex_hint);
        } else {
            // An existing channel code is sent as "" so it is not resubmitted; only a newly typed
            // code is sent.
            String channelCode = (TextUtils.isEmpty(mChannelCode)) ? mChannelCodeEditText.getText().toString().trim() : "";
            modifyNameTask(name, mGender, channelCode, null);
        }
    }

    private void modifyNameTask(String name, String gender, String channelCode, String oldPassword) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        AccountTask task = new AccountTask();
        task.initUserInfo(this, name, gender, "", channelCode, new AsyncTaskListener<User>() {

            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.modify_name_waiting));
                progressDialog.show();
                // Touching outside does not close the progress dialog; it closes only in onFinish.
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(User bean) {
                UserManager.getInstance().updateUserInfo(bean);
                UserManager.getInstance().getCurrentUser().setHasPwd(true);
                // The incoming name is used, not the edited one, so an empty original name means
                // this submit completes registration.
                if (TextUtils.isEmpty(mName)) {
                    // 此次修改名称是注册
                    SharedPreferencesManager.getInstance().setNewAccount(true);
                    // The new account flag is saved before BottleActivity starts.
                    startActivity(BottleActivity.getStartIntent(UpdateUserInfoActivity.this, true));
                } else {
                    setResult(Activity.RESULT_OK);
                }
                finishActivity();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(UpdateUserInfoActivity.this, bean.getMsg());
            }

            @Override
            public void onFinish() {
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached; the exception is caught and ignored.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        });
    }

    public void finishActivity() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the root layout's window token before finishing.
        imm.hideSoftInputFromWindow(mUpdateLayout.getWindowToken(), 0);
        finish();
    }
}
