/*
 * Robolectric tests of password handling, driven from the Settings screen and the password sign-in
 * screen against the stub API server. Helpers open the set-or-change screen from Settings, reach
 * the password sign-in screen after signing out, submit a phone and password, and run the
 * forgotten-password flow using the SMS code the stub recorded. One test goes through the path
 * that succeeds: set, change, sign in, reset, sign in again. The other checks each refusal: a
 * mismatched confirmation, a wrong old password, a too-short or wrong password, and a wrong SMS
 * code.
 */
package com.lorriza.docchat.zs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.ui.account.LoginInputPhoneActivity;
import com.lorriza.docchat.zs.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Set and change the password from Settings, sign in with it, reset a forgotten one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTest {

    /** Settings opens the set or the change screen (by whether there is a password); old may be null. */
    private static Activity passwordScreen(String label, String old, String pwd, String confirm) {
        Activity settings = open(new Intent(app(), SettingActivity.class));
        // The Settings label tells which screen the row will open, so the caller proves whether
        // the user already has a password.
        assertTrue(texts(settings).contains(label));
        click(settings, R.id.tv_set_change_pwd);
        // The screen is started after the click, so the test waits for its intent before opening
        // it.
        Activity screen = open(waitForNextStarted());
        // Only the change screen has an old-password field; callers pass null for the set screen.
        if (old != null) type(screen, R.id.old_password, old);
        type(screen, R.id.password, pwd);
        type(screen, R.id.password_confirm, confirm);
        // Returns the screen without waiting, so callers can either wait for it to finish or check
        // a refusal and type again.
        click(screen, R.id.submit);
        return screen;
    }

    /** Signed out, the sign-in screen's "use a password" link. */
    private static Activity passwordLogin() {
        // Signing out first ensures a later successful sign-in really comes from the password
        // entered.
        UserManager.getInstance().logout();
        click(Robolectric.buildActivity(LoginInputPhoneActivity.class).setup().get(), R.id.password_login);
        return open(waitForNextStarted());
    }

    private static void signInWith(Activity login, String phone, String pwd) {
        type(login, R.id.et_input_num, phone);
        type(login, R.id.et_input_password, pwd);
        click(login, R.id.tv_login_password);
    }

    /** The forgotten-password screen, from the password sign-in screen. */
    private static Activity reset(Activity login, String phone, String code, String pwd) {
        click(login, R.id.tv_forget_password);
        Activity forget = open(waitForNextStarted());
        type(forget, R.id.phone, phone);
        click(forget, R.id.get_authcode);
        // Requesting the code goes to the server, so the test waits until the stub has recorded an
        // SMS code for this phone.
        waitFor(() -> ApiServer.lastSmsCode(phone) != null);
        // A null code means the real code from the stub is used; any other value tests a wrong
        // code.
        type(forget, R.id.code, code == null ? ApiServer.lastSmsCode(phone) : code);
        type(forget, R.id.password, pwd);
        click(forget, R.id.submit);
        return forget;
    }

    @Test
    public void setChangeSignInAndReset() {
        String phone = "13700003001";
        signIn(phone, null);
        // A user without a password gets "设置登录密码"; after it finishes, the same row becomes
        // "修改登录密码".
        waitFor(passwordScreen("设置登录密码", null, "first1", "first1")::isFinishing);
        waitFor(passwordScreen("修改登录密码", "first1", "second2", "second2")::isFinishing);
        Activity login = passwordLogin();
        signInWith(login, phone, "second2");
        waitFor(login::isFinishing);
        assertEquals(ApiServer.userId(phone), UserManager.getInstance().getUserId());

        login = passwordLogin();
        // The reset screen opens above the password sign-in screen, which stays open, so the same
        // login activity is reused for the sign-in with "third3".
        waitFor(reset(login, phone, null, "third3")::isFinishing);
        signInWith(login, phone, "third3");
        waitFor(login::isFinishing);
        assertEquals(ApiServer.userId(phone), UserManager.getInstance().getUserId());
    }

    @Test
    public void wrongPasswordsAndCodesRefused() {
        String phone = "13700003002";
        signIn(phone, null);
        waitFor(passwordScreen("设置登录密码", null, "right1", "right1")::isFinishing);
        // "new123" against "new124" is refused at once with a toast, without waiting, so the check
        // happens before any request.
        Activity change = passwordScreen("修改登录密码", "right1", "new123", "new124");
        assertEquals("两次输入的密码不一致", latestToast());
        type(change, R.id.old_password, "wrong1");
        type(change, R.id.password_confirm, "new123");
        click(change, R.id.submit);
        // With matching new passwords but a wrong old one, the refusal comes from the server, so
        // the test waits for the toast.
        waitFor(() -> "原密码错误".equals(latestToast()));

        Activity login = passwordLogin();
        type(login, R.id.et_input_num, phone);
        type(login, R.id.et_input_password, "new12");
        // A five-character password such as "new12" keeps the sign-in button disabled, while the
        // six-character passwords used here are accepted.
        assertFalse(login.findViewById(R.id.tv_login_password).isEnabled());
        // "new123" was never saved because both change attempts were refused, so this sign-in must
        // fail and leave no user signed in.
        signInWith(login, phone, "new123");
        waitFor(() -> "手机号或密码错误".equals(latestToast()));
        assertFalse(UserManager.getInstance().hasLoginUser());

        Activity forget = reset(login, phone, "12345", "abcdef");
        waitFor(() -> "验证码错误".equals(latestToast()));
        // After each refusal the screen stays open for another try.
        assertFalse(forget.isFinishing() || change.isFinishing());
    }
}
