/*
 * Robolectric tests that drive the app until it starts one of WeChat's callback screens, then open
 * that screen and check its toast and that it finishes; for a payment they also check that nothing
 * else starts and that the balance stays 0.
 */
package com.lorriza.docchat.zs.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.ui.wallet.RechargeActivity;
import com.lorriza.docchat.zs.voip.CallDoctorTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** WeChat's answers come back to WXEntryActivity (shares) and WXPayEntryActivity (payments). */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest extends AppTest {

    @Test
    public void invitationSharedToWeChatIsAnsweredAsShared() {
        // The invitation dialog is reached through the call flow that CallDoctorTest drives, from
        // the first number to the second.
        CallDoctorTest.callByNumber("13700250201", "13612345678");
        // Waits for the dialog's positive button because the dialog may not be shown yet.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_positive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_friend).performClick();
        Activity shared = open(nextStarted(WXEntryActivity.class));
        assertEquals("分享成功", latestToast());
        assertTrue(shared.isFinishing());
    }

    @Test
    public void weChatPayAnswersUnpaidAndReturnsToNoScreen() {
        signIn("13700250202", null);
        Activity recharge = open(new Intent(app(), RechargeActivity.class));
        ((ListView) recharge.findViewById(R.id.list_view)).setItemChecked(0, true);
        recharge.findViewById(R.id.wx_pay).performClick();
        // Stops waiting on either outcome, so a failure toast ends the wait just as the pay screen
        // starting does.
        waitFor(() -> latestToast() != null || nextStartedIs(WXPayEntryActivity.class));
        Activity paid = open(nextStarted(WXPayEntryActivity.class));
        assertEquals("已取消充值", latestToast());
        assertTrue(paid.isFinishing());
        assertNull(nextStarted());
        // The recharge was not paid, so the balance kept for this phone stays 0.
        assertEquals(0f, ApiServer.balance("13700250202"), 0f);
    }

    /**
     * Only peeks, so the intent stays queued for the nextStarted call that opens it; a missing
     * start or one without a component gives false.
     */
    private static boolean nextStartedIs(Class<?> screen) {
        Intent i = org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity();
        return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName());
    }
}
