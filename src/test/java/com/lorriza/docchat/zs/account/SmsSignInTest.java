/*
 * Robolectric tests of SMS sign-in against the stub API server. The phone screen checks the number
 * and starts the code screen. The helper places one message in a fake SMS inbox cursor and sends a
 * change notification, so the code screen reads the code from the message itself. The first test
 * signs in without typing the code and checks that a user without a name is routed to the profile
 * screen. The second covers a short number, a missing code, a wrong code and the resend countdown.
 */
package com.lorriza.docchat.zs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.ui.account.LoginInputPhoneActivity;
import com.lorriza.docchat.zs.ui.account.UpdateUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;

import java.time.Duration;
import java.util.Arrays;

/** Sign in with an SMS code, the code read from the SMS inbox. */
@RunWith(RobolectricTestRunner.class)
public class SmsSignInTest extends AppTest {

    /** An SMS lands in the inbox (the code screen observes content://sms/). */
    private static void sms(Activity screen, String body) {
        // Without SMS read permission the code screen would not query the inbox.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        RoboCursor inbox = new RoboCursor();
        inbox.setColumnNames(Arrays.asList("body", "address", "person"));
        // A one-row cursor with the message body, a sender and a null person column.
        inbox.setResults(new Object[][]{{body, "10690", null}});
        shadowOf(screen.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"), inbox);
        // Notifying the inbox URI fires the code screen's content observer, which then queries the
        // cursor set above.
        screen.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        settle();
    }

    @Test
    public void signInWithTheCodeFromTheInbox() {
        String phone = "13700002001";
        // The controller is kept so the start screen can later be paused and resumed.
        ActivityController<LoginInputPhoneActivity> start = Robolectric.buildActivity(LoginInputPhoneActivity.class).setup();
        type(start.get(), R.id.phone, phone);
        click(start.get(), R.id.submit);
        Activity code = open(waitForNextStarted());
        assertTrue(texts(code).contains("已向" + phone + "发送短信验证码"));
        // The code is embedded in ordinary message text, so the screen must pick it out of the
        // body.
        sms(code, "【热线医生】验证码" + ApiServer.lastSmsCode(phone) + "，10分钟内有效");
        // No code is typed; submit works only because the field was filled from the inbox.
        click(code, R.id.submit);
        waitFor(code::isFinishing);
        assertEquals(ApiServer.userId(phone), UserManager.getInstance().getUserId());
        // Resuming the start screen after sign-in makes it route the new user, who has no name, to
        // UpdateUserInfoActivity.
        start.pause().resume();
        assertEquals(UpdateUserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void badNumberMissingOrWrongCodeRefused() {
        String phone = "13700002002";
        LoginInputPhoneActivity start = Robolectric.buildActivity(LoginInputPhoneActivity.class).setup().get();
        // "1370000" has only seven digits, so it is refused locally and no code screen is started.
        type(start, R.id.phone, "1370000");
        click(start, R.id.submit);
        assertEquals("请输入正确的手机号", latestToast());
        assertNull(nextStarted());

        type(start, R.id.phone, phone);
        click(start, R.id.submit);
        Activity code = open(waitForNextStarted());
        // A message without a code fills nothing, so submitting gives the missing-code toast.
        sms(code, "【热线医生】欢迎使用");
        click(code, R.id.submit);
        assertEquals("请输入验证码", latestToast());
        type(code, R.id.authcode, "12345");
        click(code, R.id.submit);
        // "12345" reaches the server and is refused there, so the toast is awaited.
        waitFor(() -> "验证码错误".equals(latestToast()));
        assertFalse(code.isFinishing() || UserManager.getInstance().hasLoginUser());

        View again = code.findViewById(R.id.get_authcode);
        assertFalse(again.isEnabled());
        // The resend button stays disabled while 60 seconds of main-looper time pass; after them
        // it is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(again.isEnabled());
        String first = ApiServer.lastSmsCode(phone);
        again.performClick();
        // A resend must make the stub issue a code that differs from the first one.
        waitFor(() -> !first.equals(ApiServer.lastSmsCode(phone)));
        // The countdown restarts after each resend.
        assertFalse(again.isEnabled());
    }
}
