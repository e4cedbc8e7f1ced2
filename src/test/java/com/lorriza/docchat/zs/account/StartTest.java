/*
 * Robolectric tests of how the app routes a stored user when it starts again. restart() reruns the
 * application's onCreate and the welcome screen, then returns the intent it started. The first
 * test goes from a user with no name to the profile screen, saves a name, then restarts into the
 * main tabs with VOIP signed in. The second rewrites the database to an older schema before
 * restarting. The third feeds a broken-link status to the online-status observer and checks that
 * VOIP sign-in is retried only while a user is signed in.
 */
package com.lorriza.docchat.zs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.DBHelper;
import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.account.UpdateUserInfoActivity;
import com.lorriza.docchat.zs.ui.story.BottleActivity;
import com.lorriza.docchat.zs.voip.VOIPManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start routes a stored user (no name: profile; else the main tabs and VOIP sign-in). */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Accounts {

    @Test
    public void storedUserIsRoutedAtStart() {
        String phone = "13700001001";
        // Signed in with no name, so the restart below must open the profile screen.
        signIn(phone, null);
        Intent next = restart();
        assertEquals(UpdateUserInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity profile = open(next);
        type(profile, R.id.name, "周一");
        click(profile, R.id.submit);
        waitFor(profile::isFinishing);
        // Saving the first name continues to BottleActivity, and the server now holds the name.
        assertEquals(BottleActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("周一", ApiServer.user(phone).get("name").getAsString());

        // Clearing the static VOIP state means the assertion below proves that this restart signed
        // in again.
        VOIPManager.Login_State = null;
        assertEquals(MainTabActivity.class.getName(), restart().getComponent().getClassName());
        assertEquals("周一", UserManager.getInstance().getCurrentUser().getName());
        assertEquals(VOIPManager.LOGIN_SUCC, VOIPManager.Login_State);
    }

    /** A user stored by an older version (database version 13) is still signed in after the upgrade. */
    @Test
    public void storedUserKeptWhenAnOldDatabaseIsUpgraded() {
        signIn("13700001003", "周三");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath(DBHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Dropping the columns newer than version 13 makes the User table look like the one an
        // older version left behind.
        for (String newer : new String[]{"audioInfo", "sys_info_audio_num_regex", "backgroundImg", "zsAccid", "zsCallToken"}) {
            db.execSQL("alter table User drop column " + newer);
        }
        // Setting version 13 makes the app's DBHelper upgrade the file when the restart opens it.
        db.setVersion(13);
        db.close();
        // Reaching the main tabs shows the stored user row survived the upgrade.
        assertEquals(MainTabActivity.class.getName(), restart().getComponent().getClassName());
    }

    /** MyApplication's online-status observer signs in to VOIP again when the link breaks, only while signed in. */
    @Test
    public void brokenLinkSignsInAgainOnlyWithAUser() {
        signIn("13700001002", null);
        VOIPManager.Login_State = null;
        // Delivers NET_BROKEN to the registered online-status observers, as the SDK would when the
        // link drops.
        NIMClient.getService(AuthServiceObserver.class).deliverOnlineStatus(StatusCode.NET_BROKEN);
        waitFor(() -> VOIPManager.LOGIN_SUCC.equals(VOIPManager.Login_State));

        UserManager.getInstance().logout();
        VOIPManager.Login_State = null;
        NIMClient.getService(AuthServiceObserver.class).deliverOnlineStatus(StatusCode.NET_BROKEN);
        // After sign-out the same status triggers no sign-in, so the state stays null once pending
        // work has run.
        settle();
        assertNull(VOIPManager.Login_State);
    }
}
