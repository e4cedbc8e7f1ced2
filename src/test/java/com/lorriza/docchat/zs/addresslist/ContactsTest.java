/*
 * Robolectric tests of the address-book screens, run against a fake contacts provider and the stub
 * API server. Before each test the contacts permission is granted, the provider's rows are cleared
 * and the provider is registered under the contacts authority. The tests list, search and open
 * phone contacts. Numbers the server recognises as app users or doctors show extra details such as
 * a hotline, and unknown numbers offer an SMS invite. The tests also delete a contact and check
 * that the list refreshes. The last test enters numbers on the new-friends dial pad, which finds a
 * doctor by hotline number or another user by mobile number.
 */
package com.lorriza.docchat.zs.addresslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.ui.addresslist.NativeContactsActivity;
import com.lorriza.docchat.zs.ui.addresslist.NewFriendsActivity;
import com.lorriza.docchat.zs.ui.addresslist.PhoneContactsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The phone's contacts (as the dial pad opens them), their search, one contact's page, new friends. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppTest {
    /**
     * Indexed by digit, so KEYS[d - '0'] turns a character into its button; '8' - '0' is 8, giving
     * keyboard_eight.
     */
    private static final int[] KEYS = {R.id.keyboard_zero, R.id.keyboard_one, R.id.keyboard_two, R.id.keyboard_three,
            R.id.keyboard_four, R.id.keyboard_five, R.id.keyboard_six, R.id.keyboard_seven, R.id.keyboard_eight, R.id.keyboard_nine};
    private final Context c = app();

    @Before
    public void addressBook() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // ROWS is static, so it is cleared here or rows added by one test would show up in the
        // next.
        FakeContacts.ROWS.clear();
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }


    @Test
    public void contactsAreListedSearchedAndOpened() {
        // This user is created and named first so the server knows the number; the second sign-in
        // makes the list's owner the current user.
        signIn("13700090002", "孙客户");
        signIn("13700090001", null);
        // The number is stored with spaces; it must still be matched to the doctor whose hotline
        // appears later.
        FakeContacts.add("李华", "139 0000 0002");
        FakeContacts.add("孙客户", "13700090002");
        FakeContacts.add("Bob", "13800090009");
        Activity list = open(new Intent(c, PhoneContactsActivity.class));
        List<String> shown = texts(list);
        // The search hint counts all three contacts.
        assertTrue(shown.contains("搜索3位联系人"));
        // 在用本应用的号码（服务器认出的）另成一组排在最前
        assertTrue(shown.indexOf("孙客户") < shown.indexOf("Bob"));

        list.findViewById(R.id.goto_search).performClick();
        Activity search = open(nextStarted());
        // "sk" matches the pinyin initials of 孙客户 but not of 李华.
        type(search, R.id.search_et, "sk");
        settle();
        assertTrue(texts(search).contains("孙客户"));
        assertFalse(texts(search).contains("李华"));
        ListView hits = search.findViewById(R.id.mlistview);
        hits.performItemClick(hits.getChildAt(0), 0, 0);
        // Tapping the hit starts a contact screen keyed by the phone number in "phoneNum".
        assertEquals("13700090002", nextStarted().getStringExtra("phoneNum"));

        // 点医生的号码：详情里有热线号，点开是医生主页
        ((ViewGroup) list.findViewById(R.id.friends_display)).getChildAt(0).performClick();
        Activity contact = open(nextStarted());
        assertTrue(texts(contact).contains("热线号: 800-0000-2"));
        ((ViewGroup) contact.findViewById(R.id.father)).getChildAt(0).performClick();
        // The first row on the contact screen opens the doctor's page for the doctor's id.
        assertEquals(ApiServer.userId("13900000002"), nextStarted().getStringExtra("doctorid"));
    }

    @Test
    public void aStrangersNumberOffersAnSmsInvite() {
        signIn("13700090011", null);
        // A number no contact and no user has: the screen offers an invite and a new contact, but
        // no hotline.
        Activity contact = open(NativeContactsActivity.getStartIntent(c, "13800090999"));
        assertTrue(texts(contact).containsAll(Arrays.asList("短信邀请", "新建联系人")));
        assertFalse(texts(contact).toString().contains("热线号"));
        contact.findViewById(R.id.rl_sms).performClick();
        Intent sms = nextStarted();
        // The invite is an SMS intent to that number, and its body carries the download page path.
        assertEquals("smsto:13800090999", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("/page/download"));
    }

    @Test
    public void aContactsOtherNumbersAreLookedUpTogether() {
        signIn("13700090021", null);
        // One contact holds two numbers; opening it by the first one must also show the second,
        // written with dashes, and that number's hotline.
        FakeContacts.add("Bob", "13800090009", "139 0000 0004");
        Activity contact = open(NativeContactsActivity.getStartIntent(c, "13800090009"));
        assertTrue(texts(contact).containsAll(Arrays.asList("Bob", "139-0000-0004", "热线号: 800-0000-4", "短信邀请")));
    }

    @Test
    public void deletingAContactRemovesItFromThePhoneAndTheList() {
        signIn("13700090031", null);
        FakeContacts.add("周九", "13800090031");
        FakeContacts.add("Bob", "13800090009");
        ActivityController<PhoneContactsActivity> list = Robolectric.buildActivity(PhoneContactsActivity.class).setup();
        settle();
        assertTrue(texts(list.get()).contains("周九"));
        // The list is paused so that resuming it below re-reads the contacts.
        list.pause();
        Activity contact = open(NativeContactsActivity.getStartIntent(c, "13800090031"));
        contact.findViewById(R.id.top_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_contact).performClick();
        // The top-right menu, its delete entry and the confirm button together remove the contact
        // from the provider, leaving one of the two rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_positive).performClick();
        assertEquals(1, FakeContacts.ROWS.size());
        assertTrue(contact.isFinishing());
        list.resume();
        // Pending work is run after the resume so the list has reloaded before it is checked.
        settle();
        assertFalse(texts(list.get()).contains("周九"));
        assertTrue(texts(list.get()).contains("Bob"));
    }

    private static void dial(Activity pad, String digits) {
        // A long press on delete clears any number left from the previous dial.
        pad.findViewById(R.id.delete_btn).performLongClick();
        for (char d : digits.toCharArray()) {
            // Pending main-looper work is run before each key so the effects of the previous key
            // are in place.
            shadowOf(Looper.getMainLooper()).idle();
            pad.findViewById(KEYS[d - '0']).performClick();
        }
        // Lets the lookup for the finished number complete before the pad is checked.
        settle();
    }

    @Test
    public void newFriendsAreFoundByHotlineOrMobileNumber() {
        String customer = signIn("13700090042", "钱客户").getId();
        signIn("13700090041", null);
        Activity pad = open(new Intent(c, NewFriendsActivity.class));
        // "80000002" matches 李华's hotline 800-0000-2, so her doctor card shows her hospital and
        // department.
        dial(pad, "80000002");
        assertTrue(texts(pad).containsAll(Arrays.asList("800-0000-2", "李华", "上海瑞金医院  |  儿科")));
        pad.findViewById(R.id.rl_doc_item).performClick();
        assertEquals(ApiServer.userId("13900000002"), nextStarted().getStringExtra("doctorid"));

        // 李华没有头像：卡片上是女医生的默认头像
        assertEquals(R.drawable.doctor_avatar_woman,
                shadowOf(((ImageView) pad.findViewById(R.id.iv_doc_head)).getDrawable()).getCreatedFromResId());

        // An unknown hotline shows the no-hotline tip and removes the previous card.
        dial(pad, "80009999");
        assertTrue(texts(pad).contains(c.getString(R.string.no_hotline_tip)));
        assertFalse(texts(pad).contains("李华"));

        // 客户没有热线号，不出医生卡片，拨号键直接找 Ta 聊
        dial(pad, "13700090042");
        // A mobile number brings up no card, even for a known customer.
        assertFalse(texts(pad).contains("钱客户"));
        shadowOf(Looper.getMainLooper()).idle();
        // The call button starts a chat with the user behind the mobile number, passing that id as
        // "doctorid".
        pad.findViewById(R.id.call_layout).performClick();
        assertEquals(customer, nextStarted().getStringExtra("doctorid"));
    }
}
