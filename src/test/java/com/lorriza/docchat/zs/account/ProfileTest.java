/*
 * Robolectric tests of editing the signed-in user's own profile, checked both on screen and in the
 * stub server's stored user. Text rows open an edit screen for a result; the edit helper types
 * into it and saves, and back() returns to the profile before the next row. Sex is picked in a
 * dialog. The photo goes through the album picker and the crop screen, then an upload. Job details
 * are changed through the URL of a web page, and the test checks that the profile picks up the
 * change. A last test covers an empty name being refused and the channel code being settable only
 * once.
 */
package com.lorriza.docchat.zs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.ui.account.UpdateUserInfoActivity;
import com.lorriza.docchat.zs.ui.doctormessage.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.List;

/** The own profile (name, photo, sex, personal details, channel code, job details). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /** "Me" opens the profile screen. */
    private static Activity profile() {
        return open(new Intent(app(), UserInfoActivity.class));
    }

    /** Taps a row, types into the edit screen it opens for a result, saves there; the edit screen. */
    private static Activity edit(Activity profile, int row, String text) {
        click(profile, row);
        // The edit screen is the activity the profile started for a result, not a separate intent
        // opened by the test.
        Activity edit = child(profile);
        type(edit, R.id.et_content, text);
        // The top-right button saves; the screen is returned so the caller can pass it to back()
        // or check that it stayed open.
        click(edit, R.id.top_right);
        return edit;
    }

    @Test
    public void editNamePhotoSexDetailsAndChannelCode() throws Exception {
        String phone = "13700004001";
        signIn(phone, null);
        Activity profile = profile();
        // Each edit is closed with back() before the next row is tapped, so the profile receives
        // that screen's outcome first.
        back(profile, edit(profile, R.id.change_name, "王小二"));
        back(profile, edit(profile, R.id.person_detail, "喜欢听故事"));
        back(profile, edit(profile, R.id.invitecode_layout, "QD01"));
        click(profile, R.id.change_gender);
        ShadowDialog.getLatestDialog().findViewById(R.id.woman).performClick();

        File photo = new File(app().getCacheDir(), "me.jpg");
        // A real 120x80 JPEG is written so the crop screen has an image it can decode.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Storage read permission is granted so choosing the album goes on to start the picker.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(profile, R.id.change_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.up_album).performClick();
        // Delivers the photo's file URI as the picker's OK result to the very intent the profile
        // started.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity crop = child(profile);
        click(crop, R.id.crop_ok);
        back(profile, crop);
        // The upload ends asynchronously; its success toast marks the point where the stored
        // avatar can be checked.
        waitFor(() -> "修改头像成功".equals(latestToast()));

        List<String> shown = texts(profile);
        JsonObject stored = ApiServer.user(phone);
        // Each pair is a stored field name and its expected value, shown on screen and saved on
        // the server; sex is stored as "女".
        for (String[] field : new String[][]{{"name", "王小二"}, {"profile", "喜欢听故事"}, {"channelCode", "QD01"}, {"sex", "女"}}) {
            assertTrue(shown.contains(field[1]));
            assertEquals(field[1], stored.get(field[0]).getAsString());
        }
        // The stored avatar is a file name relative to the stub's store directory, and the
        // uploaded file must exist there.
        assertTrue(new File(ApiServer.storeDir(), stored.get("avatar").getAsString()).isFile());
    }

    @Test
    public void jobDetailsChangedOnTheWebPageComeBack() throws Exception {
        // This account's job screen starts with occupation 医生, so it can be changed and later
        // restored.
        signIn("13900000004", null);
        Activity profile = profile();
        click(profile, R.id.career_msg_layout);
        Activity job = child(profile);
        assertTrue(texts(job).contains("职业：医生"));
        click(job, R.id.top_right);
        Intent web = shadowOf(job).getNextStartedActivityForResult().intent;
        String url = web.getStringExtra("url");
        // Swaps the URL-encoded occupation value in the page URL and adds "&save=1"; fetching it
        // makes the server record 全科医生 the way a submit from the page would.
        fetch(url.replace("occupation=" + URLEncoder.encode("医生", "UTF-8"), "occupation=" + URLEncoder.encode("全科医生", "UTF-8")) + "&save=1", null);
        // The web screen returns CANCELED, yet the job screen must still reload the details from
        // the server.
        shadowOf(job).receiveResult(web, Activity.RESULT_CANCELED, null);
        waitFor(() -> texts(job).contains("职业：全科医生"));
        click(job, R.id.top_left);
        back(profile, job);
        assertTrue(texts(profile).contains("全科医生"));
        // Fetching the unchanged URL with save=1 puts the occupation back to 医生.
        fetch(url + "&save=1", null);
    }

    @Test
    public void emptyNameRefusedAndChannelCodeGivenOnce() {
        String phone = "13700004002";
        signIn(phone, null);
        // The first-run profile screen, opened with null arguments, refuses to submit while the
        // name field is empty.
        Activity first = open(UpdateUserInfoActivity.getStartIntent(app(), null, null, null));
        click(first, R.id.submit);
        assertEquals("请输入姓名", latestToast());

        Activity profile = profile();
        // A single space counts as no name: the toast appears, the edit screen stays open and the
        // server name stays empty.
        Activity name = edit(profile, R.id.change_name, " ");
        assertEquals("请输入姓名", latestToast());
        assertTrue(!name.isFinishing() && ApiServer.user(phone).get("name").getAsString().isEmpty());
        click(name, R.id.top_left);
        back(profile, name);
        back(profile, edit(profile, R.id.invitecode_layout, "QD02"));
        click(profile, R.id.invitecode_layout);
        // Once a channel code is saved, tapping its row starts no edit screen, so the code can be
        // given only once.
        assertNull(shadowOf(profile).peekNextStartedActivityForResult());
    }
}
