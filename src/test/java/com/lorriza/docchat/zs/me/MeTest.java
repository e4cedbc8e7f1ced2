/*
 * Checks the Me tab of MainTabActivity against data built through AccountTask calls. busyUser
 * signs in two users who follow each other, then, as 甲, publishes a tape that is also a moment, a
 * plain moment and a bubble on that tape. meTab opens the main screen on the Me tab, and entry
 * clicks a view and opens the activity it started. The first test checks the four counters and
 * every page they lead to. The second deletes a bubble and a voice through their pop-ups and
 * expects the empty-state text on each screen.
 */
package com.lorriza.docchat.zs.me;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioCommentL;
import com.lorriza.docchat.zs.bean.AudioTape;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Me tab, its counters and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppTest {

    /**
     * Read once per instance, so every AccountTask call in the class uses the same application
     * context.
     */
    private final Context c = app();

    /** 甲 has a tape (also a moment), a plain moment, a bubble on his tape, and 乙 as fan and favourite. */
    private void busyUser() {
        User b = signIn("13700210002", "粉丝乙");
        // 乙 signs in first and 甲 second, so 甲 is the acting user for the publishing calls that
        // follow.
        User a = signIn("13700210001", "医生甲");
        AudioTape tape = call(l -> new AccountTask().publishRecord(c, a.getId(), "晚安", "night.mp3", 30, false, null, true, "听听我的录音", l));
        act(l -> new AccountTask().updateMessage(c, "今天出诊", null, "0", null, null, l));
        AppTest.<AudioCommentL>call(l -> new AccountTask().publishAudioComment(c, tape.getAudioId(), "自己冒个泡", l));
        act(l -> new AccountTask().favoriteById(c, b.getId(), l));
        // A favourite is made by the signed-in user, so the test switches to 乙 to follow 甲. It
        // then switches back, so the Me tab shows 甲's data.
        UserManager.getInstance().login(b);
        act(l -> new AccountTask().favoriteById(c, a.getId(), l));
        UserManager.getInstance().login(a);
    }

    private MainTabActivity meTab() {
        MainTabActivity main = open(new Intent(c, MainTabActivity.class));
        click(main, R.id.main_me);
        return main;
    }

    private Activity entry(Activity from, int id) {
        from.findViewById(id).performClick();
        return open(waitForNextStarted());
    }

    /** Waits until the Me tab shows each counter (number, then its label). */
    private static void counters(Activity main, String... pairs) {
        waitFor(() -> {
            List<String> t = texts(main);
            for (int i = 0; i < pairs.length; i += 2) {
                // Each label is found in the screen's text list, and the text just before it must
                // equal the number. An indexOf below 1 means the label is missing or has nothing
                // before it. For example, the pair "2", "我的寄语" passes only when the text right
                // before 我的寄语 is 2.
                if (t.indexOf(pairs[i + 1]) < 1 || !pairs[i].equals(t.get(t.indexOf(pairs[i + 1]) - 1))) return false;
            }
            return true;
        });
    }

    @Test
    public void countersAndEntries() {
        busyUser();
        MainTabActivity main = meTab();
        shows(main, "医生甲", "开通热线号");
        // 寄语 counts 2 because both the tape published as a moment and the plain moment are
        // moments.
        counters(main, "1", "我的关注", "1", "我的粉丝", "2", "我的寄语", "1", "我的语音");
        shows(entry(main, R.id.rl_fans), "共1位粉丝", "粉丝乙");
        shows(entry(main, R.id.rl_focus), "粉丝乙");
        Activity voices = entry(main, R.id.rl_my_voice);
        shows(voices, "晚安");
        shows(entry(voices, R.id.ll_my_bubbling), "自己冒个泡", "晚安");
        String history = page(entry(main, R.id.rl_dynamic));
        assertTrue(history.contains("今天出诊") && history.contains("听听我的录音"));
        shows(entry(main, R.id.card_share), "我的名片", "医生甲");
        shows(entry(main, R.id.my_info), "医生甲"); // 还不是医生也能看自己的主页
        // 还没填职业：改价格先确认，再打开职业信息页（请求 31）
        click(main, R.id.change_price);
        clickInDialog(R.id.view_dialog_positive);
        // The info page is started for a result, so it is taken from the for-result record rather
        // than the plain next started activity.
        Intent info = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(info.getStringExtra("url").contains("userId=" + UserManager.getInstance().getUserId()));
        assertTrue(page(open(info)).contains("还不是认证医生"));
    }

    /** Deletes the first row of a list through its delete pop-up. */
    private void deleteFirst(Activity screen, String row) {
        shows(screen, row);
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        // Only the first visible row is removed. Its delete icon opens a pop-up, and the pop-up's
        // delete entry performs the removal.
        list.getChildAt(0).findViewById(R.id.iv_my_del).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_dynamic_delete).performClick();
        settle();
    }

    @Test
    public void deletedBubbleAndVoiceLeaveMe() {
        User a = signIn("13700210011", "医生甲");
        // This tape is published with the moment flag false, so it appears only in the voice list.
        AudioTape tape = call(l -> new AccountTask().publishRecord(c, a.getId(), "晚安", "night.mp3", 30, false, null, false, "", l));
        AppTest.<AudioCommentL>call(l -> new AccountTask().publishAudioComment(c, tape.getAudioId(), "自己冒个泡", l));
        MainTabActivity main = meTab();
        Activity voices = entry(main, R.id.rl_my_voice);
        Activity bubbles = entry(voices, R.id.ll_my_bubbling);
        // The bubble is deleted before the voice it sits on.
        deleteFirst(bubbles, "自己冒个泡");
        shows(bubbles, "还没有冒泡");
        deleteFirst(voices, "晚安");
        shows(voices, "还没有语音");
        // Reopening My voice from the tab checks that the deletion holds for a new screen, not
        // just the open list.
        shows(entry(main, R.id.rl_my_voice), "还没有语音");
    }
}
