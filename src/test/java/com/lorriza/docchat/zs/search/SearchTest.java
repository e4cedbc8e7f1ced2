/*
 * Tests the search screen reached from the favourites screen. A search types a keyword into the
 * box and sends enter, and the results are read from the section lists, other_list and
 * favorite_list. Rows are tapped by building them through their adapter and clicking them, and the
 * intent the tap started is read back. Each test signs in users with its own phone numbers and
 * names, so one test's hits cannot show up in another's search. The last signIn decides who is
 * searching.
 */
package com.lorriza.docchat.zs.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.account.MyFavoritesActivity;
import com.lorriza.docchat.zs.ui.index.CustomerInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Search all (opened from 我的关注), the detail list of a section, a customer's page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {
    /**
     * The application context, taken when the test instance is built and shared by every helper
     * and assertion.
     */
    private final Context c = app();

    /** Opens search as 我的关注's search button does. */
    private Activity searchScreen() {
        // The favourites screen's top-right button starts the search screen, and nextStarted()
        // yields that intent for open().
        open(new Intent(c, MyFavoritesActivity.class)).findViewById(R.id.top_right).performClick();
        return open(nextStarted());
    }

    /** Types a keyword and presses the keyboard's enter, as a user searches. */
    private static void search(Activity screen, String keyword) {
        EditText box = screen.findViewById(R.id.search_et);
        // Setting text does not move focus in Robolectric, so the box is made the current focus,
        // as it would be while a user types.
        shadowOf(screen).setCurrentFocus(box);
        box.setText(keyword);
        // Only the key-down of enter is sent; the search is expected to run on that alone.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** Taps row i of a section, as its adapter hands the tap to the screen. */
    private static Intent tapRow(Activity screen, int list, int i) {
        ListView rows = screen.findViewById(list);
        // A null convertView makes the adapter build a fresh row with its own click handler, so
        // the click reaches the screen as a real tap would.
        rows.getAdapter().getView(i, null, rows).performClick();
        return nextStarted();
    }

    @Test
    public void aCustomerIsFoundAndGetsARemarkOnTheirPage() {
        // The first signIn creates the customer and keeps its id. The second switches to the user
        // who searches.
        String customer = signIn("13700150002", "赵一五").getId();
        signIn("13700150001", null);
        Activity search = searchScreen();
        search(search, "赵一五");
        assertTrue(texts(search).contains("赵一五"));
        // 没有热线号的是客户，打开客户主页
        Intent page = tapRow(search, R.id.other_list, 0);
        assertEquals(CustomerInfoActivity.class.getName(), page.getComponent().getClassName());
        Activity info = open(page);
        assertTrue(texts(info).contains("赵一五"));
        // Saving a remark is expected to show the saved toast and update the still-open search
        // screen's row to "老赵".
        type(info, R.id.et_note, "老赵");
        click(info, R.id.tv_save_note);
        assertEquals(c.getString(R.string.customer_info_note_saved), latestToast());
        assertTrue(texts(search).contains("老赵"));
        // 备注存在服务器上：按备注也能搜到
        search(search, "老赵");
        assertEquals(customer, tapRow(search, R.id.other_list, 0).getStringExtra("userId"));
    }

    @Test
    public void aFollowedDoctorIsInFavouritesAndOpensTheDoctorsPage() {
        signIn("13700150011", null);
        // Follows the doctor through AccountTask directly with an empty listener; settle() lets
        // the request complete before the search.
        new AccountTask().favoriteById(c, ApiServer.userId("13900000004"), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
            }
        });
        settle();
        Activity search = searchScreen();
        search(search, "陈刚");
        // The followed doctor appears exactly once, in the favourites section.
        assertEquals(1, ((ListView) search.findViewById(R.id.favorite_list)).getAdapter().getCount());
        Intent page = tapRow(search, R.id.favorite_list, 0);
        assertEquals(ApiServer.userId("13900000004"), page.getStringExtra("doctorid"));
    }

    @Test
    public void moreThanThreeHitsOpenTheSectionsDetailList() {
        // Creates four users, 钱一五1 to 钱一五4, with phones 13700150021 to 13700150024, then signs in
        // a fifth user to search.
        for (int i = 1; i <= 4; i++) signIn("1370015002" + i, "钱一五" + i);
        signIn("13700150020", null);
        Activity search = searchScreen();
        search(search, "钱一五");
        // Four hits are shown as three rows, with the section's "more" row made visible for the
        // rest.
        assertEquals(3, ((ListView) search.findViewById(R.id.other_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.other_bottom_layout).getVisibility());
        search.findViewById(R.id.other_more).performClick();
        Activity detail = open(nextStarted());
        // The detail list carries the section's title and every hit, including the first and the
        // fourth.
        assertTrue(texts(detail).containsAll(Arrays.asList(c.getString(R.string.search_other), "钱一五1", "钱一五4")));
    }

    @Test
    public void noHitShowsNothingFound() {
        signIn("13700150031", null);
        Activity search = searchScreen();
        search(search, "查无此人一五");
        assertTrue(texts(search).contains(c.getString(R.string.search_none)));
    }
}
