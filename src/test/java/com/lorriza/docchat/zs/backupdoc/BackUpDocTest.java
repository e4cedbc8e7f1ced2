/*
 * Tests the backup-doctor screen for one doctor. backups fetches the doctor's relevant info
 * through AccountTask, waits until the callback has stored its More entry, and opens the screen
 * with that entry. Each test signs in first, so the request and the screen run as that user. One
 * test checks the list's content, order and row tap; the other checks what the top hint does for a
 * customer and for a doctor.
 */
package com.lorriza.docchat.zs.backupdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.bean.RelevantDocMsg;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.backupdoc.BackUpDocActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A doctor's backup doctors. Nothing in the app opens this screen yet, so it is opened with
 * its own intent and the entry (More) the server sends with the doctor's relevant info.
 */
@RunWith(RobolectricTestRunner.class)
public class BackUpDocTest extends AppTest {

    private static Activity backups(String doctorPhone) {
        Context c = app();
        String doc = ApiServer.userId(doctorPhone);
        // The one-element array lets the anonymous listener hand its result back. waitFor polls
        // until it is set, and only the first entry of the returned list is used.
        final RelevantDocMsg.More[] more = new RelevantDocMsg.More[1];
        new AccountTask().getRelevantDocMsg(c, doc, new AsyncTaskListener<List<RelevantDocMsg>>() {
            @Override
            public void onSuccess(List<RelevantDocMsg> bean) {
                more[0] = bean.get(0).getMore();
            }
        });
        waitFor(() -> more[0] != null);
        return open(BackUpDocActivity.getStartIntent(c, more[0], doc, doc, "张明"));
    }

    @Test
    public void otherDoctorsAreListedOnlineFirstAndOpen() {
        signIn("13700140001", "郑十四");
        Activity list = backups("13900000001");
        List<String> shown = texts(list);
        assertTrue(shown.contains("备用医生"));
        // The doctor whose backups are shown is not listed among them.
        assertFalse(shown.contains("张明"));
        // 在线的在前：李华、王芳在线，陈刚不在线
        assertTrue(shown.indexOf("李华") >= 0 && shown.indexOf("王芳") < shown.indexOf("陈刚"));
        ListView rows = list.findViewById(R.id.list_view);
        // Tapping the first row starts a screen whose "doctorid" extra is that row's doctor.
        // Online doctors come first, so this is the second doctor.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(ApiServer.userId("13900000002"), nextStarted().getStringExtra("doctorid"));
    }

    @Test
    public void theHintAsksCustomersToBecomeDoctorsAndTakesDoctorsToTheLink() {
        signIn("13700140011", null);
        Activity list = backups("13900000001");
        list.findViewById(R.id.top_tv).performClick();
        // For a customer the hint first asks in a dialog. Its positive button opens the
        // become-a-doctor URL.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_positive).performClick();
        assertEquals(APIConstant.TO_BE_DOCTOR, nextStarted().getStringExtra("url"));

        User doctor = signIn("13900000003", null);
        list = backups("13900000001");
        list.findViewById(R.id.top_tv).performClick();
        // For a signed-in doctor no dialog appears, and the page opens at once. Its URL adds
        // from=backup plus the doctor's id and session token.
        Intent page = nextStarted();
        assertEquals(ApiServer.start() + "/page/to-be-doctor?from=backup&userId=" + doctor.getId() + "&token="
                + doctor.getSessionToken(), page.getStringExtra("url"));
    }
}
