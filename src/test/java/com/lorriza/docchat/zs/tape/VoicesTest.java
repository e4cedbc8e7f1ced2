package com.lorriza.docchat.zs.tape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.message.MessagesTest;
import com.lorriza.docchat.zs.service.UpLoadBottleService;
import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.account.MessageActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.ui.story.BottleActivity;
import com.lorriza.docchat.zs.ui.tape.RecordTapeToOtherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/** The voices tab (voices from others, heard once) and bottles recorded and thrown. */
@RunWith(RobolectricTestRunner.class)
public class VoicesTest extends Recording {

    private MainTabActivity voicesTab() {
        return open(new Intent(app(), MainTabActivity.class));
    }

    /** Taps the first voice of the voices tab; texts of the player that opens. */
    private static List<String> play(Activity tab) {
        ListView list = (ListView) tab.findViewById(R.id.list_view);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.rl_audio_part).performClick();
        settle();
        return dialogTexts();
    }

    /** The visible texts of the dialog on top. */
    private static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void voiceFromAnotherIsHeardOnceInTheVoicesTab() throws Exception {
        User b = signIn("13700019101", "小北");
        signIn("13700019102", "小南");
        Activity rec = open(RecordTapeToOtherActivity.getStartIntent(app(), null, "13700019101", true, "小北"));
        click(rec, R.id.iv_star_stop);
        hold(1500);
        click(rec, R.id.tv_publish);
        Intent chat = waitForNextStarted();
        assertEquals(ChatOtherActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b.getId(), chat.getStringExtra("doctorid"));

        signIn("13700019101", null);
        MainTabActivity tab = voicesTab();
        assertTrue(texts(tab).contains("小南"));
        assertTrue(play(tab).contains("听后即焚"));
        assertFalse(texts(voicesTab()).contains("小南"));
    }

    /** Opens the bottle screen from the voices tab and starts recording. */
    private BottleActivity recordBottle() {
        click(voicesTab(), R.id.iv_to_bottle);
        BottleActivity bottle = open(waitForNextStarted());
        click(bottle, R.id.tv_start_record);
        return bottle;
    }

    /** Records on for more than a second and throws; waits until this many bottles reached the server. */
    private void throwBottle(BottleActivity bottle, int thrown) {
        hold(1500);
        click(bottle, R.id.rl_bottom_send);
        waitFor(() -> sent("com.zly.kurt.retry.cancel") == thrown); // the service has handed it to the server
        pass(5000);
    }

    @Test
    public void bottleThrownIsPickedUpByAnother() throws Exception {
        signIn("13700019111", "海风");
        BottleActivity bottle = recordBottle();
        Robolectric.buildService(UpLoadBottleService.class, shadowOf(app()).getNextStartedService()).create();
        click(bottle, R.id.rl_bottom_send); // not a full second yet: nothing is thrown
        assertTrue(texts(bottle).contains("扔出去"));
        assertEquals(0, sent("com.zly.hotline.bottle"));
        throwBottle(bottle, 1);
        assertTrue(texts(bottle).contains("点击开始录音"));

        // 沙滩扔出一个，同时捞到海风的那个
        signIn("13700019112", "沙滩");
        throwBottle(recordBottle(), 2);
        MainTabActivity tab = voicesTab();
        assertTrue(texts(tab).contains("海风(来自漂流瓶)"));
        assertTrue(play(tab).contains("再捞一个"));
        clickInDialog(R.id.tv_more_voice);
        assertTrue(dialogTexts().contains("漂流瓶还在远处，正在过来，等一会再来吧"));
    }

    /** Recording runs to seven minutes: the bottle is thrown by itself, as the countdown tip says. */
    @Test
    public void bottleThrownByItselfAtSevenMinutes() throws Exception {
        signIn("13700019141", "礁石");
        BottleActivity bottle = recordBottle();
        Robolectric.buildService(UpLoadBottleService.class, shadowOf(app()).getNextStartedService()).create();
        hold(1500);
        ReflectionHelpers.setField(bottle, "second", 59); // the recording clock is moved on to 06:59, not waited for
        ReflectionHelpers.setField(bottle, "minute", 6);
        waitFor(() -> sent("com.zly.kurt.retry.cancel") == 1); // the service has handed it to the server
        pass(5000);
        assertTrue(texts(bottle).contains("点击开始录音"));
    }

    /** The bottle's upload notification as shown. */
    private static View sending() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(124).contentView.apply(app(), new FrameLayout(app()));
    }

    /** A bottle the file store cannot keep, on the second try either: shown failed, and its retry throws it. */
    @Test
    public void bottleNotStoredShownFailedAndRetried() throws Exception {
        signIn("13700019131", "浪花");
        BottleActivity bottle = recordBottle();
        Robolectric.buildService(UpLoadBottleService.class, shadowOf(app()).getNextStartedService()).create();
        withStoreBroken(() -> {
            hold(1500);
            click(bottle, R.id.rl_bottom_send);
            waitFor(() -> "发布失败!".equals(((TextView) sending().findViewById(R.id.notify_body)).getText().toString()));
        });
        sending().findViewById(R.id.re_try).performClick();
        waitFor(() -> sent("com.zly.kurt.retry.cancel") == 1); // the service has handed it to the server
    }

    /** A bottle thrown, then a post whose card the file store cannot keep: the bottle is not shown failed. */
    @Test
    public void failedPostLeavesTheThrownBottleAlone() throws Exception {
        User a = signIn("13700019161", "渔火");
        BottleActivity bottle = recordBottle();
        Robolectric.buildService(UpLoadBottleService.class, shadowOf(app()).getNextStartedService()).create();
        throwBottle(bottle, 1);
        MessageActivity m = MessagesTest.recommend(a);
        withStoreBroken(() -> {
            click(m, R.id.message_top_right);
            waitFor(() -> sent("com.zly.kurt.retry.fail") == 1); // the post has failed
        });
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(124));
    }

    /** No folder for recordings can be made, so nothing was recorded: the bottle is shown failed. */
    @Test
    public void bottleWithoutRecordingShownFailed() throws Exception {
        signIn("13700019151", "沙洲");
        new File(Environment.getExternalStorageDirectory(), "Record").createNewFile(); // a file where the folder should be
        BottleActivity bottle = recordBottle();
        Robolectric.buildService(UpLoadBottleService.class, shadowOf(app()).getNextStartedService()).create();
        hold(1500);
        click(bottle, R.id.rl_bottom_send);
        waitFor(() -> "发布失败!".equals(((TextView) sending().findViewById(R.id.notify_body)).getText().toString()));
    }

    /** A voice heard in the chat leaves the voices tab when the user comes back to it. */
    @Test
    public void voiceHeardInTheChatLeavesTheVoicesTab() throws Exception {
        signIn("13700019121", "小东");
        User a = signIn("13700019122", "小西");
        Activity rec = open(RecordTapeToOtherActivity.getStartIntent(app(), null, "13700019121", true, "小东"));
        click(rec, R.id.iv_star_stop);
        hold(1500);
        click(rec, R.id.tv_publish);
        waitForNextStarted();

        signIn("13700019121", null);
        ActivityController<MainTabActivity> tab = Robolectric.buildActivity(MainTabActivity.class).setup();
        settle();
        assertTrue(texts(tab.get()).contains("小西"));
        Activity chat = open(ChatOtherActivity.getStartIntent(app(), a.getId()));
        ListView rows = (ListView) chat.findViewById(R.id.list_view);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.rl_audio_part).performClick();
        settle();
        clickInDialog(R.id.iv_to_fire);
        tab.pause().resume();
        settle();
        assertFalse(texts(tab.get()).contains("小西"));
    }

    private int sent(String action) {
        int n = 0;
        for (Intent i : shadowOf(app()).getBroadcastIntents()) if (action.equals(i.getAction())) n++;
        return n;
    }
}
