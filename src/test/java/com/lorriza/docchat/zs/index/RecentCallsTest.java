/*
 * Tests the recent-calls list under the dial pad. afterCall signs in, empties the fragment's
 * static call list, and places a call through AccountTask, waiting for it. It then opens the main
 * tabs and the dial pad, so the list loads that call. Tests check the single listed call and what
 * tapping it opens, removal by long press both in the list and on the server, and search by digits
 * typed on the pad. recents and queryList find their lists by position in the layout.
 */
package com.lorriza.docchat.zs.index;

import static com.lorriza.docchat.zs.index.MainTabsTest.dial;
import static com.lorriza.docchat.zs.index.MainTabsTest.mainTabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.PhoneCall;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.ui.index.RecentCallingFragment;
import com.lorriza.docchat.zs.voip.CallDoctorTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Recent calls under the dial pad and the records of calls with one person. */
@RunWith(RobolectricTestRunner.class)
public class RecentCallsTest extends AppTest {

    /** Signs in, calls 王芳 (13900000003) as the dial pad's free call does, then opens the dial pad tab. */
    static MainTabActivity afterCall(String phone) {
        signIn(phone, "钱七");
        // The list is static and would keep rows from earlier tests, so it is emptied before the
        // call.
        RecentCallingFragment.mCallBeanList.clear();
        final boolean[] placed = {false};
        new AccountTask().callPhone(app(), "", "wifi", "", "13900000003", null, "device",
                new AsyncTaskListener<PhoneCall>() {
                    @Override
                    public void onSuccess(PhoneCall bean) {
                        placed[0] = true;
                    }
                });
        waitFor(() -> placed[0]);
        // The current time as the last banner time keeps the banner dialog from showing. Later
        // getLatestDialog calls then return the app's own confirm dialog.
        MainTabActivity tabs = mainTabs(phone, "钱七", System.currentTimeMillis());
        tabs.findViewById(R.id.main_keypad).performClick();
        return tabs;
    }

    static ListView recents(Activity tabs) {
        return (ListView) tabs.findViewById(R.id.my_doctor_viewpager).findViewById(R.id.list_view);
    }

    @Test
    public void recentCallIsListedAndOpensTheRecordsWithThatPerson() {
        MainTabActivity tabs = afterCall("13700070101");
        ListView list = recents(tabs);
        // The user is new and made one call, so exactly one row is expected.
        assertEquals(1, list.getCount());
        assertTrue(texts(tabs).containsAll(java.util.Arrays.asList("王芳", "刚刚")));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity records = open(nextStarted(ChatOtherActivity.class));
        // The records show the call as not connected.
        assertTrue(texts(records).containsAll(java.util.Arrays.asList("王芳", "未接通")));
    }

    @Test
    public void recentRemovedByLongPressIsGoneHereAndOnTheServer() {
        ListView list = recents(afterCall("13700070102"));
        // The long-click listener is invoked directly on the first row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_positive).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // No call is left in the server records that lastCall reads.
        assertNull(CallDoctorTest.lastCall());
    }

    @Test
    public void digitsTypedOnThePadFindTheRecentCallByItsNumber() {
        MainTabActivity tabs = afterCall("13700070103");
        // These four digits end the called number, so the search should match that one recent
        // call.
        dial(tabs, "0003");
        // The search result arrives asynchronously, so the test waits until either the no-result
        // view or the result list is visible.
        waitFor(() -> tabs.findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE || queryList(tabs).getVisibility() == View.VISIBLE);
        assertEquals(1, queryList(tabs).getCount());
        assertTrue(texts(tabs).contains("13900000003"));
    }

    /** The pad's result list, beside the recents pager. */
    static ListView queryList(Activity tabs) {
        // The result list is the second child of the pager's parent, so reordering that layout
        // breaks this lookup.
        return (ListView) ((ViewGroup) tabs.findViewById(R.id.my_doctor_viewpager).getParent()).getChildAt(1);
    }
}
