/*
 * Tests the main tab screen as reached from the welcome screen. mainTabs signs in, stores the last
 * banner time and runs the welcome screen. It then advances the main looper so the welcome screen
 * starts the tabs and the tabs finish their start-up work. dial and text are shared helpers that
 * other test classes import. The tests cover tab switching, the banner shown only once its stored
 * time is old enough, and the forced-upgrade dialog, whose server release data is changed for one
 * test and then restored.
 */
package com.lorriza.docchat.zs.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.ui.BridgeWebViewActivity;
import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.WelcomeActivity;
import com.lorriza.docchat.zs.ui.addresslist.PhoneContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The main tabs a signed-in user reaches from the welcome screen; the banner; the upgrade check. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTest {

    /** Signs in, then lets the welcome screen open the main tabs; storage may be read (upgrade check). */
    public static MainTabActivity mainTabs(String phone, String name, long lastBannerTime) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        signIn(phone, name);
        // The time is stored before the welcome screen runs, so the tabs' banner check reads it. A
        // value of 0 stands for no earlier visit.
        SharedPreferencesManager.getInstance().setLastUpdateTime(lastBannerTime);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Virtual time passes so the welcome screen's posted work runs and starts the tabs. More
        // time passes after opening them so their start-up requests and dialogs settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MainTabActivity tabs = open(nextStarted(MainTabActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        return tabs;
    }

    public static TextView text(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    /** Opens the dial pad tab and taps the keys of a number (one tap a frame, as a finger would). */
    public static void dial(MainTabActivity tabs, String number) {
        tabs.findViewById(R.id.main_keypad).performClick();
        View pad = tabs.findViewById(R.id.fl_key_dial);
        for (char c : number.toCharArray()) {
            // The looper is idled before each tap, so a key's posted work finishes before the next
            // key is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            // Each key is found by a tag equal to its character, so only characters the pad has
            // tags for can be dialled.
            pad.findViewWithTag(String.valueOf(c)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchPagesAndFirstVisitOnlyNotesTheBannerTime() {
        MainTabActivity tabs = mainTabs("13700050101", "张五", 0);
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(texts(tabs).containsAll(java.util.Arrays.asList("漂流瓶", "讲个故事", "最近联系人", "张五", "我的钱包")));
        tabs.findViewById(R.id.main_keypad).performClick();
        // The keypad is page 2, recents page 1 and "me" page 3. The keypad button's label toggles
        // while its page is shown.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("收起拨号盘", ((TextView) tabs.findViewById(R.id.main_keypad)).getText().toString());
        tabs.findViewById(R.id.tv_contacts).performClick();
        assertNotNull(nextStarted(PhoneContactsActivity.class));
        tabs.findViewById(R.id.main_recents).performClick();
        assertEquals(1, pager.getCurrentItem());
        tabs.findViewById(R.id.main_me).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tabs.findViewById(R.id.main_me).isSelected());
        // Leaving the keypad page restores the button's first label.
        assertEquals("拨号盘", ((TextView) tabs.findViewById(R.id.main_keypad)).getText().toString());
        // 第一次只记下服务器时间，不弹广告；当前版本与服务器一致，不提示升级
        assertTrue(SharedPreferencesManager.getInstance().getLastUpdateTime() > 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerShowsOnceItsIntervalPassedAndOpensItsLink() {
        // This is 25 hours before now, in milliseconds (25·3600·1000 = 90,000,000), old enough for
        // the banner to show.
        long dayAgo = System.currentTimeMillis() - 25 * 3600 * 1000L;
        MainTabActivity tabs = mainTabs("13700050102", "张五", dayAgo);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        // Showing the banner also records a newer time, so the banner does not show again straight
        // away.
        assertTrue(SharedPreferencesManager.getInstance().getLastUpdateTime() > dayAgo);
        ImageView img = (ImageView) banner.findViewById(R.id.ad_img);
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable); // the stand-in's image, not the blank tile
        img.performClick();
        assertNotNull(nextStarted(BridgeWebViewActivity.class));
        // Tapping the image closes the banner but leaves the tabs open.
        assertTrue(!banner.isShowing() && !tabs.isFinishing());
    }

    @Test
    public void newerForcedReleaseOffersUpgradeAndRefusingExits() {
        // The release set on the server is shared with later tests, so the finally block puts back
        // the current, unforced version.
        ApiServer.release(31, "4.1.0", true);
        try {
            MainTabActivity tabs = mainTabs("13700050103", "张五", 0);
            Dialog upgrade = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本 4.1.0", text(upgrade, R.id.view_dialog_title).getText().toString());
            text(upgrade, R.id.view_dialog_negative).performClick();
            // Refusing a forced upgrade finishes the tabs.
            assertTrue(tabs.isFinishing());
        } finally {
            ApiServer.release(30, "4.0.0", false);
        }
    }
}
