/*
 * Reuses the set-password screen and turns on change mode by returning true from isChange.
 */
package com.lorriza.docchat.zs.ui.account;

/**
 * 修改登录密码（已有密码的用户，设置页打开）：原密码 + 新密码，其余同 SetPasswordActivity。
 */
public class ChangePasswordActivity extends SetPasswordActivity {

    @Override
    protected boolean isChange() {
        return true;
    }
}
