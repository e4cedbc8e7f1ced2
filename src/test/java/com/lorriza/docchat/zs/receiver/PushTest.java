/*
 * Drives the app's push handling by sending JPush-style broadcasts to the app's own package. It
 * then checks what follows: notifications posted, the in-app relay broadcast, the registration id
 * held by the API stub, and which screen an opened notification starts. appProcess fakes the
 * process list ActivityManager reports, so one opened-notification push can be replayed with the
 * app in the foreground, in the background or not running. Each push is followed by settle(), so
 * the receiver's work has run before the notification manager or the started-activity queue is
 * read.
 */
package com.lorriza.docchat.zs.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.WelcomeActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.ui.message.MessageNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Pushes reach JPushReceiver (declared in the manifest) as the JPush client broadcasts them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /**
     * Sends one string extra under the given key, and setPackage limits delivery to this app's own
     * receivers. settle() lets whatever the receiver started finish before the caller asserts.
     */
    private void push(String action, String extraKey, String extra) {
        app().sendBroadcast(new Intent(action).setPackage(app().getPackageName()).putExtra(extraKey, extra));
        settle();
    }

    /**
     * Reads the NotificationManager shadow, so the list holds every notification posted so far in
     * the current test, not just the latest.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The app's process as the system lists it: importance 100 foreground, 400 background; null: not running. */
    private void appProcess(Integer importance) {
        // A null importance leaves the list empty, so ActivityManager reports no process at all,
        // which the tests read as the app not running.
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        if (importance != null) {
            // Only the package name and importance matter here; pid 0 and the null package list
            // are placeholders the shadow accepts.
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 0, null);
            info.importance = importance;
            list.add(info);
        }
        // setProcesses replaces the whole list, so each call overwrites the state set by the
        // previous one rather than adding to it.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    /**
     * Builds a "newAudio" message extra with an order id of "o" plus the DocChat number, the
     * stub's user id for the caller's phone, and a 12-second time. For example, docChatNum
     * "80000002" gives orderId "o80000002".
     */
    private void voicePush(String phone, String name, String docChatNum) {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"contentType\":\"newAudio\",\"orderInfo\":{\"orderId\":\"o" + docChatNum + "\","
                + "\"callerId\":\"" + ApiServer.userId(phone) + "\",\"callerName\":\"" + name + "\",\"callerDocChatNum\":\"" + docChatNum + "\",\"time\":12}}");
    }

    @Test
    public void voiceMessagePushesNotifyAndEachNotificationOpensItsCallersChat() {
        signIn("13700250101", "孙八");
        // With the app reported in the background, each voice push is expected to post a
        // notification as well as relay the message inside the app.
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        voicePush("13900000002", "李华", "80000002");
        // Takes the last broadcast the app sent, which is the in-app relay of the push that was
        // just received.
        Intent inApp = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals("com.hotline.message", inApp.getAction());
        assertEquals("newAudio", inApp.getStringExtra("contentType"));
        voicePush("13900000001", "张明", "80000001");
        // The two pushes come from different callers and give two notifications, so the second
        // does not replace the first.
        assertEquals(2, notifications().size());
        for (Notification voice : notifications()) {
            // The push's time of 12 seconds is shown as "00:12" after the fixed label.
            assertEquals("幻听  00:12", shadowOf(voice).getContentText().toString());
            // Opens the intent held by the notification's pending intent, and expects the caller's
            // name from the title on that chat screen, so each notification leads to its own
            // caller.
            Activity chat = open(shadowOf(voice.contentIntent).getSavedIntent());
            assertEquals(ChatOtherActivity.class, chat.getClass());
            assertTrue(texts(chat).contains(shadowOf(voice).getContentTitle().toString()));
        }
    }

    @Test
    public void registrationIdIsBoundToTheSignedInUser() {
        signIn("13700250102", null);
        // After the registration-id broadcast, the stub holds the id against the signed-in phone.
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-13700250102");
        assertEquals("reg-13700250102", ApiServer.pushId("13700250102"));
    }

    @Test
    public void openedNotificationGoesWhereTheAppStateSays() {
        signIn("13700250103", "孙八");
        // Before any process state is set, a type-4 notification opens the chat directly, with
        // customerId passed on as "doctorid".
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":4,\"customerId\":\"u1001\"}");
        assertEquals("u1001", nextStarted(ChatOtherActivity.class).getStringExtra("doctorid"));
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":4,\"customerId\":\"u1002\"}");
        assertEquals("u1002", nextStarted(ChatOtherActivity.class).getStringExtra("doctorid"));
        // With the app in the background, a type-3 system message opens the main tab with issue
        // "message" instead of a chat.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":3,\"contentType\":\"sys\"}");
        assertEquals("message", nextStarted(MainTabActivity.class).getStringExtra("issue"));
        // With no process listed, the launch goes through WelcomeActivity. Once time passes, that
        // screen starts MainTabActivity, which starts MessageNotifyActivity with the push's
        // contentType as notify_type.
        appProcess(null);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":3,\"contentType\":\"sys\"}");
        open(nextStarted(WelcomeActivity.class));
        pass(600);
        open(nextStarted(MainTabActivity.class));
        assertEquals("sys", nextStarted(MessageNotifyActivity.class).getStringExtra("notify_type"));
    }
}
