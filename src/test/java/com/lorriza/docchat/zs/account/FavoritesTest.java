/*
 * Robolectric tests of following doctors, run through the real screens against the stub API
 * server. The first test follows a doctor from the bottom button on his page and checks the button
 * label, the toast and the favourites list. It then opens the doctor from the list and unfollows
 * through a confirmation dialog. The second test favourites four users by calling AccountTask
 * directly, then reads the list adapter to check how its entries are ordered and grouped.
 */
package com.lorriza.docchat.zs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.account.MyFavoritesActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Favourite doctors, followed on a doctor's page and listed in 我的关注 (as 我 opens it). */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends AppTest {

    private static Activity favourites() {
        return open(new Intent(app(), MyFavoritesActivity.class));
    }

    @Test
    public void followListAndUnfollowOnTheDoctorsPage() {
        Context c = app();
        signIn("13700080001", "周八");
        String doc = ApiServer.userId("13900000003");
        // The page stays open for the whole test, so the unfollow steps below tap the same button
        // whose label was checked here.
        Activity page = open(DoctorInfoActivity.getStartIntent(c, doc));
        TextView follow = page.findViewById(R.id.tv_bottom_collect);
        click(page, R.id.tv_bottom_collect);
        assertEquals("已关注", follow.getText().toString());
        assertEquals(c.getString(R.string.favorites_favorite_suc), latestToast());

        Activity list = favourites();
        // One followed doctor gives the count "共1位关注", his pinyin group letter "W" and his name.
        assertTrue(texts(list).containsAll(Arrays.asList("共1位关注", "W", "王芳")));
        ListView rows = list.findViewById(R.id.list_view);
        // The test expects the doctor's row at adapter position 1, and tapping it must start a
        // screen whose "doctorid" extra is the followed doctor's id.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals(doc, nextStarted().getStringExtra("doctorid"));

        // 已关注时再点先确认：取消不发请求，确定才取消关注
        click(page, R.id.tv_bottom_collect);
        // Dismissing with the negative button must leave the label unchanged, so no unfollow took
        // effect.
        clickInDialog(R.id.view_dialog_negative);
        assertEquals("已关注", follow.getText().toString());
        click(page, R.id.tv_bottom_collect);
        clickInDialog(R.id.view_dialog_positive);
        assertEquals("+关注", follow.getText().toString());
        assertEquals(c.getString(R.string.favorites_cancel_suc), latestToast());
        // A freshly opened list shows the empty text, so the unfollow reached the server and not
        // only the button.
        assertTrue(texts(favourites()).contains(c.getString(R.string.favorites_empty)));
    }

    @Test
    public void listIsGroupedByPinyinInitialWithNamelessLast() {
        // The first user signs in with no name and only its id is kept; the second sign-in makes
        // another user current, and that user favourites the nameless one.
        String nameless = signIn("13700080012", null).getId();
        signIn("13700080011", null);
        // The ids are favourited in an order unrelated to the expected display order, so the final
        // check shows the list sorts them itself.
        for (String id : new String[]{nameless, ApiServer.userId("13900000001"), ApiServer.userId("13900000004"),
                ApiServer.userId("13900000002")}) {
            new AccountTask().favoriteById(app(), id, new AsyncTaskListener<JsonElement>() {
                @Override
                public void onSuccess(JsonElement bean) {
                }
            });
            // Runs pending work after each call so every favourite is stored before the list is
            // opened.
            settle();
        }
        ListView rows = favourites().findViewById(R.id.list_view);
        List<String> shown = new ArrayList<>();
        // Starts past any header views so only adapter items holding User objects are read.
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            User u = (User) rows.getAdapter().getItem(i);
            shown.add(u.getSortLetter() + u.getName());
        }
        // Entries are grouped by pinyin initial C, L, Z; the nameless user gets sort letter "#"
        // and an empty name, and it comes after all lettered entries.
        assertEquals(Arrays.asList("C陈刚", "L李华", "Z张明", "#"), shown);
    }
}
