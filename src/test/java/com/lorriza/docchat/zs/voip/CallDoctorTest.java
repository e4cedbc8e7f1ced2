/*
 * Tests calls to doctors through the dial pad and the AVChat manager. callByNumber dials, and the
 * tests wait until the manager reports a current chat before opening the call screen from its
 * start intent. Callee answers, rejections, hang-ups and incoming calls are then delivered
 * straight to the manager, and the main looper is idled so the screen can close. What the server
 * kept is checked through lastCall, whose status and call-way strings ("finished", "failed",
 * "callback") are read after each call ends.
 */
package com.lorriza.docchat.zs.voip;

import static com.lorriza.docchat.zs.index.MainTabsTest.dial;
import static com.lorriza.docchat.zs.index.MainTabsTest.mainTabs;
import static com.lorriza.docchat.zs.index.MainTabsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.bean.RecordCall;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.CallDoctor;
import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.wallet.RechargeActivity;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;

/** A doctor called by number from the dial pad over VOIP (wait, talk, hang up); an incoming call. */
@RunWith(RobolectricTestRunner.class)
public class CallDoctorTest extends AppTest {

    /** The user's newest call as the stand-in stores it, read through the app's own call-records task. */
    public static CallBean lastCall() {
        // Only page 0 of the records is asked for. An empty list means nothing has been recorded
        // yet, and then null is returned; the priced-doctor test relies on that null.
        ArrayList<RecordCall> records = call(l -> new AccountTask().getCallRecords(app(), 0, l));
        // The first record is taken as the newest, and its last order is the call that tests
        // compare.
        return records.isEmpty() ? null : records.get(0).getLastOrder();
    }

    /** Dials the number on the pad, taps 呼叫 and picks the free (in-app) call. */
    public static MainTabActivity callByNumber(String phone, String number) {
        MainTabActivity tabs = mainTabs(phone, "赵六", System.currentTimeMillis());
        dial(tabs, number);
        // The call-way dialog is read right after the click with no settling, so the click must
        // show it at once.
        tabs.findViewById(R.id.call_layout).performClick();
        // free_phone chooses the in-app call. For a priced doctor this same path ends in the
        // balance dialog instead of a call.
        ShadowDialog.getLatestDialog().findViewById(R.id.free_phone).performClick();
        return tabs;
    }

    /**
     * The id must name a TextView, or the cast fails.
     */
    static String shown(AVChatActivity call, int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    @Test
    public void freeDoctorDialledByNumberWaitsTalksAndHangsUp() {
        callByNumber("13700060101", "13900000003");
        // The screen's intent is taken only once a current chat exists, so the call has really
        // been placed.
        waitFor(() -> AVChatManager.getInstance().getCurrentChat() != null);
        AVChatActivity call = open(nextStarted(AVChatActivity.class));
        assertEquals("正在呼叫...", shown(call, R.id.tv_status));
        // Agreeing moves the status from calling (正在呼叫...) to talking (正在通话...).
        AVChatManager.getInstance().deliverCalleeAck(AVChatEventType.CALLEE_ACK_AGREE);
        assertEquals("正在通话...", shown(call, R.id.tv_status));
        call.findViewById(R.id.tv_cancel).performClick();
        // The screen closes after a short delay. Idling 1100 ms runs it; without this, isFinishing
        // would still be false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(call.isFinishing());
        assertNull(AVChatManager.getInstance().getCurrentChat());
        // The record is written after hang-up, so the test polls for it instead of reading it
        // once.
        waitFor(() -> "finished".equals(lastCall().getCallStatus()));
        assertEquals("王芳", lastCall().getCalleeName());
    }

    @Test
    public void unansweredDialledCallSwitchesToACallBackToTheDialledNumber() {
        callByNumber("13700060106", "13900000003");
        waitFor(() -> AVChatManager.getInstance().getCurrentChat() != null);
        open(nextStarted(AVChatActivity.class));
        // Twenty seconds pass with no answer; only then is the dialog offering a switch to a call
        // back shown.
        pass(20000);
        clickInDialog(R.id.view_dialog_positive);
        // Accepting the switch changes the call way to "callback", aimed at the number that was
        // dialled.
        waitFor(() -> "callback".equals(lastCall().getCallWay()));
        assertEquals("13900000003", lastCall().getCalleePhoneNum());
    }

    @Test
    public void callRejectedByTheDoctorIsReportedFailed() {
        callByNumber("13700060104", "13900000003");
        waitFor(() -> AVChatManager.getInstance().getCurrentChat() != null);
        AVChatActivity call = open(nextStarted(AVChatActivity.class));
        AVChatManager.getInstance().deliverCalleeAck(AVChatEventType.CALLEE_ACK_REJECT);
        assertEquals("对方已挂断", shown(call, R.id.tv_status));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(call.isFinishing());
        waitFor(() -> "failed".equals(lastCall().getCallStatus()));
    }

    @Test
    public void callRejectedWithinTwentySecondsOffersNoSwitchAfterItsScreenIsGone() {
        callByNumber("13700060107", "13900000003");
        waitFor(() -> AVChatManager.getInstance().getCurrentChat() != null);
        // The screen is built through a controller so that it can later be taken through pause,
        // stop and destroy.
        ActivityController<AVChatActivity> screen = Robolectric.buildActivity(AVChatActivity.class,
                parcel(nextStarted(AVChatActivity.class))).setup();
        // The dialog on top before the rejection is kept, so the test can later prove that no
        // newer dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        AVChatManager.getInstance().deliverCalleeAck(AVChatEventType.CALLEE_ACK_REJECT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        pass(20000);
        // After the screen is destroyed and the 20 seconds pass, the latest dialog is still the
        // one from before. The switch offer never came for the rejected call.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void callScreenLeavesTheProximitySensorWhilePaused() {
        mainTabs("13700060108", "赵六", System.currentTimeMillis());
        settle();
        assertNotNull(AVChatManager.getInstance().deliverIncomingCall("zsu1001", "o1;张明;;男"));
        ActivityController<AVChatActivity> screen = Robolectric.buildActivity(AVChatActivity.class,
                parcel(nextStarted(AVChatActivity.class))).setup();
        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        // The screen is its own sensor listener. It is registered while resumed, dropped on pause
        // and registered again on resume.
        assertTrue(sensors.hasListener(screen.get()));
        screen.pause();
        assertFalse(sensors.hasListener(screen.get()));
        screen.resume();
        assertTrue(sensors.hasListener(screen.get()));
        screen.pause().stop().destroy();
    }

    @Test
    public void callByIdAfterACallByNumberSendsNothingOfTheEarlierCallee() {
        signIn("13700060110", "孙七");
        MainTabActivity tabs = mainTabs("13700060109", "赵六", System.currentTimeMillis());
        CallDoctor doctor = new CallDoctor(tabs);
        // The first call goes by number and carries the callee's phone and name.
        doctor.call(ApiServer.userId("13900000003"), tabs, doctor.getNetStatus(), "13900000003", "王芳", "", "", null);
        waitFor(() -> AVChatManager.getInstance().getCurrentChat() != null);
        AVChatActivity first = open(nextStarted(AVChatActivity.class));
        first.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(AVChatManager.getInstance().getCurrentChat());
        // The second call goes by id alone. Its record and screen intent must not inherit the
        // first callee's phone name or number.
        doctor.call(ApiServer.userId("13700060110"), tabs);
        waitFor(() -> AVChatManager.getInstance().getCurrentChat() != null);
        assertEquals("孙七", lastCall().getCalleeName());
        assertEquals("", lastCall().getCalleePhoneName());
        // The first screen's intent was already taken at the earlier nextStarted, so this intent
        // is the second call's.
        assertNull(nextStarted(AVChatActivity.class).getStringExtra("calleePhoneNum"));
    }

    @Test
    public void hotlineNumberShowsItsDoctorAndAnUnknownOneIsSaidToBeMissing() {
        MainTabActivity tabs = mainTabs("13700060105", "赵六", System.currentTimeMillis());
        dial(tabs, "80000003");
        View pad = (View) tabs.findViewById(R.id.fl_key_dial).getParent();
        // The hotline lookup runs asynchronously; the follow button turning selected shows that it
        // has finished.
        waitFor(() -> pad.findViewById(R.id.collect_btn).isSelected()); // 查到即自动关注
        assertEquals("王芳  |  主治医师", ((TextView) pad.findViewById(R.id.tv_doc_name)).getText().toString());
        pad.findViewById(R.id.call_layout).performClick();
        // With a doctor found, the call button opens that doctor's page rather than placing a
        // call.
        assertNotNull(nextStarted(DoctorInfoActivity.class));
        // A long press on delete empties the pad, so the unknown number is not appended to the
        // earlier digits.
        pad.findViewById(R.id.delete_btn).performLongClick();
        dial(tabs, "80009999");
        TextView missing = (TextView) pad.findViewById(R.id.tv_no_hotine_tip);
        waitFor(() -> missing.getVisibility() == View.VISIBLE);
        assertEquals("该热线号不存在", missing.getText().toString());
    }

    @Test
    public void incomingCallRingsIsAnsweredAndEndsWhenTheFarSideHangsUp() {
        mainTabs("13700060102", "赵六", System.currentTimeMillis());
        settle();
        assertNotNull(AVChatManager.getInstance().deliverIncomingCall("zsu1001", "o1;张明;;男"));
        AVChatActivity call = open(nextStarted(AVChatActivity.class));
        assertEquals("张明", shown(call, R.id.tv_name));
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_incoming).getVisibility());
        click(call, R.id.tv_answer);
        assertEquals("正在通话...", shown(call, R.id.tv_status));
        AVChatManager.getInstance().deliverHangUp();
        assertEquals("对方已挂断", shown(call, R.id.tv_status));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(call.isFinishing());
    }

    @Test
    public void pricedDoctorIsRefusedForWantOfBalance() {
        callByNumber("13700060103", "13900000001");
        // The refusal dialog is shown asynchronously; its title view appearing marks it as shown.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_title) != null);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("余额不足", text(refused, R.id.view_dialog_title).getText().toString());
        assertEquals("余额不足，请先充值", text(refused, R.id.view_dialog_message).getText().toString());
        assertNull(AVChatManager.getInstance().getCurrentChat());
        // The refused call left no chat and no call record.
        assertNull(lastCall());
        text(refused, R.id.view_dialog_positive).performClick();
        assertNotNull(nextStarted(RechargeActivity.class));
    }
}
