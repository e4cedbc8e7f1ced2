/*
 * Shows the settings screen: a version label, a row that sets or changes the login password, a
 * link to the privacy screen, and a logout action behind a confirmation dialog. All three clicks
 * go through onClick, which dispatches by view id. The password row's label in onCreate and its
 * target in onClick both follow the current user's isHasPwd, so the text always matches the screen
 * it opens. Confirming logout clears the local user, stops JPush, logs out of the NIM session,
 * calls MyApplication.exitActivity and then opens the phone-login screen.
 */
package com.lorriza.docchat.zs.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.ui.account.ChangePasswordActivity;
import com.lorriza.docchat.zs.ui.account.LoginInputPhoneActivity;
import com.lorriza.docchat.zs.ui.account.SetPasswordActivity;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.SystemUtil;
import com.lorriza.docchat.zs.view.CustomDialog;

public class SettingActivity extends BaseTopActivity {

    @Bind(R.id.current_version)
    TextView mVersionTextView;

    @Bind(R.id.tv_set_change_pwd)
    TextView mSetChangeShow;

    private boolean isHidenNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        setMode(MODE_LEFT_TITLE);

        setTitleText(R.string.setting_title);

        // With no current user the row keeps the text from the layout.
        if (UserManager.getInstance().getCurrentUser() != null) {
            mSetChangeShow.setText(UserManager.getInstance().getCurrentUser().isHasPwd() ? R.string.change_login_password
                    : R.string.setting_login_password);
        }

        setData();
    }

    private void setData() {
        // The version name from SystemUtil fills the placeholder in the setting_current_version
        // format string.
        mVersionTextView.setText(String.format(getString(R.string.setting_current_version), SystemUtil.getVersionName(this)));
    }

    @OnClick({R.id.tv_set_change_pwd, R.id.logout, R.id.set_private})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set_change_pwd:
                // With a null user the tap does nothing, matching the null check in onCreate.
                if (UserManager.getInstance().getCurrentUser() == null) {
                    break;
                }
                // A user who already has a password goes to the change screen; any other user goes
                // to the set screen.
                if (UserManager.getInstance().getCurrentUser().isHasPwd()) {
                    startActivity(new Intent(this, ChangePasswordActivity.class));
                } else {
                    startActivity(new Intent(this, SetPasswordActivity.class));
                }
                break;
            case R.id.set_private:
                startActivity(new Intent(this, privatySetting.class));
                break;
            case R.id.logout:
                showLogoutDialog();
                break;

            default:
                break;
        }
    }

    private void showLogoutDialog() {
        // The positive button runs logout. The negative button only dismisses, so cancelling
        // leaves the session as it was.
        new CustomDialog(mActivity)
                .setMessage(getLogoutString())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void logout() {
        // The order is: the local user is cleared first, then push is stopped, then the IM session
        // is logged out, then exitActivity runs. The login screen is started last, from the
        // application context rather than this activity.
        UserManager.getInstance().logout();
        JPushInterface.stopPush(getApplicationContext());
        //退出登录
        NIMClient.getService(AuthService.class).logout();
        MyApplication.exitActivity();

        try {
            startActivity(new Intent(getApplicationContext(), LoginInputPhoneActivity.class));
        } catch (Exception e) {
        }
    }

    /**
     * Supplies the confirmation text that showLogoutDialog puts in the dialog.
     */
    public String getLogoutString() {
        return getString(R.string.me_logout_tips);
    }
}
