/*
 * Tests the settings screen for a signed-in account: the privacy switch and its canSearched flag
 * on the API stub, feedback submission, and signing out with confirm or cancel. Each test signs in
 * its own phone, opens SettingActivity once, and keeps that instance across privacy toggles and
 * sign-out, so the sign-out assertions act on the same screen. togglePrivacy, feedback and signOut
 * each return or leave the state the tests assert on next.
 */
package com.lorriza.docchat.zs.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.account.Accounts;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.ui.account.LoginInputPhoneActivity;
import com.lorriza.docchat.zs.ui.feedback.FeedBackActivity;
import com.lorriza.docchat.zs.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Settings, privacy, feedback and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Accounts {

    /**
     * Starts the given screen with an explicit intent and returns it once opened.
     */
    private static Activity screen(Class<? extends Activity> cls) {
        return open(new Intent(app(), cls));
    }

    /** Taps "be found by phone number" on the privacy screen opened from Settings; whether it is now on. */
    private static boolean togglePrivacy(Activity settings) {
        click(settings, R.id.set_private);
        Activity privacy = open(waitForNextStarted());
        click(privacy, R.id.allow_be_search);
        return privacy.findViewById(R.id.allow_be_search).isSelected();
    }

    /**
     * Returns the feedback screen so callers can check whether submitting closed it.
     */
    private static Activity feedback(String text) {
        Activity feedback = screen(FeedBackActivity.class);
        type(feedback, R.id.content, text);
        click(feedback, R.id.top_right);
        return feedback;
    }

    /** The sign-out button, then the dialog's confirm or cancel button. */
    private static void signOut(Activity settings, int button) {
        click(settings, R.id.logout);
        clickInDialog(button);
    }

    @Test
    public void privacyFeedbackAndSignOut() {
        String phone = "13700023001";
        signIn(phone, "周五");
        Activity settings = screen(SettingActivity.class);
        // The first toggle switches the option off, and the stub's user record stores canSearched
        // false.
        assertFalse(togglePrivacy(settings));
        assertFalse(ApiServer.user(phone).get("canSearched").getAsBoolean());
        // The feedback screen finishing marks a successful submission, after which the toast and
        // the stored text are checked.
        waitFor(feedback("通话有杂音")::isFinishing);
        assertEquals("感谢您的反馈", latestToast());
        assertEquals(Collections.singletonList("通话有杂音"), ApiServer.feedbacks(phone));

        // Confirming sign-out finishes Settings, starts the phone-login screen and clears the
        // signed-in user. A restart then lands on login as well.
        signOut(settings, R.id.view_dialog_positive);
        assertTrue(settings.isFinishing());
        assertEquals(LoginInputPhoneActivity.class.getName(), waitForNextStarted().getComponent().getClassName());
        assertFalse(UserManager.getInstance().hasLoginUser());
        assertEquals(LoginInputPhoneActivity.class.getName(), restart().getComponent().getClassName());
    }

    @Test
    public void emptyFeedbackCancelledSignOutAndPrivacyBackOn() {
        String phone = "13700023002";
        signIn(phone, "周六");
        Activity settings = screen(SettingActivity.class);
        assertFalse(togglePrivacy(settings));
        assertTrue(togglePrivacy(settings));
        assertTrue(ApiServer.user(phone).get("canSearched").getAsBoolean());
        // Whitespace-only feedback is refused: the screen stays open, a prompt toast is shown, and
        // nothing reaches the stub.
        assertFalse(feedback(" ").isFinishing());
        assertEquals("请输入反馈内容", latestToast());
        assertTrue(ApiServer.feedbacks(phone).isEmpty());

        // Cancelling keeps Settings open, starts no screen and leaves the same user signed in.
        signOut(settings, R.id.view_dialog_negative);
        assertFalse(settings.isFinishing());
        assertNull(nextStarted());
        assertEquals(ApiServer.userId(phone), UserManager.getInstance().getUserId());
    }
}
