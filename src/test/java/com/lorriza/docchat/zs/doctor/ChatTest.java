/*
 * Tests voice messages in the chat with one doctor. recordInChat grants the microphone permission
 * and sets mounted storage, opens the chat from the doctor's page and records until the timer
 * reads one second. Each test then either sends or cancels the recording. Delivery is checked by
 * signing in as the doctor, or as the sender, and counting the chat list's items.
 */
package com.lorriza.docchat.zs.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Chat with a doctor, a voice message recorded, uploaded and delivered. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {

    private static final String DOCTOR_PHONE = "13900000003";

    /** Opens the chat from the doctor's page and records from the microphone for a second. */
    private static Activity recordInChat() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity page = open(DoctorInfoActivity.getStartIntent(app(), ApiServer.userId(DOCTOR_PHONE)));
        page.findViewById(R.id.rl_call).performClick();
        Activity chat = open(nextStarted());
        chat.findViewById(R.id.rl_bottom_send).performClick();
        // The "00:01" timer text is how the helper knows at least a second has been recorded.
        waitFor(() -> texts(chat).contains("00:01"));
        return chat;
    }

    private static int items(Activity chat) {
        return ((ListView) chat.findViewById(R.id.list_view)).getAdapter().getCount();
    }

    @Test
    public void voiceMessageReachesTheDoctor() {
        User me = signIn("13700011001", null);
        Activity chat = recordInChat();
        chat.findViewById(R.id.rl_bottom_record_send).performClick();
        // The send has finished once the static tempCallList is empty and the list holds exactly
        // one item.
        waitFor(() -> ChatOtherActivity.tempCallList.isEmpty() && items(chat) == 1);
        // A second, 9-second message is published straight through AccountTask. The doctor's side
        // then holds two messages of different lengths.
        AppTest.<CallBean>call(l -> new AccountTask().publishAudioToFriendInner(app(), "later.mp3", 9, null, ApiServer.userId(DOCTOR_PHONE), null, l));

        signIn(DOCTOR_PHONE, null);
        Activity doctorSide = open(ChatOtherActivity.getStartIntent(app(), me.getId()));
        assertEquals(2, items(doctorSide));
        // The recorded message may show 1 or 2 seconds, depending on how long recording ran before
        // send.
        assertTrue(texts(doctorSide).toString().matches(".*, [12]\", .*, 9\".*")); // oldest first, newest last
    }

    @Test
    public void cancelledRecordingSendsNothing() {
        signIn("13700011002", null);
        click(recordInChat(), R.id.rl_bottom_cancel);
        // After a cancel, the user's own chat with the doctor holds no items.
        assertEquals(0, items(open(ChatOtherActivity.getStartIntent(app(), ApiServer.userId(DOCTOR_PHONE)))));
    }
}
