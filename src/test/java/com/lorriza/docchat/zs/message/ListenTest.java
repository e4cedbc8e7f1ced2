/*
 * Exercises ListenDynamicActivity's moment list and the notifications tied to it. momentFollowed
 * has 甲 publish a tape as a moment and 乙 follow 甲, leaving 乙 signed in. dynamics opens the moment
 * list and returns its ListView, and delete removes the first row through its arrow's pop-up. The
 * tests cover several paths. A friend's moment is listed, then deleted by its owner and gone for
 * the follower. A step-on of a bubble gives a notice that opens the bubble detail. A notification
 * click reloads a full page so that a newer moment shows. A delete by a user who is not the owner
 * is refused.
 */
package com.lorriza.docchat.zs.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioCommentL;
import com.lorriza.docchat.zs.bean.AudioCommentOppo;
import com.lorriza.docchat.zs.bean.AudioTape;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.message.ListenDynamicActivity;
import com.lorriza.docchat.zs.ui.message.MessageNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** Listen dynamics (friends' moments) and comment bursts. */
@RunWith(RobolectricTestRunner.class)
public class ListenTest extends AppTest {

    private final Context c = app();

    /** 甲 publishes a tape to his moments; 乙 follows 甲 and sees it in his listen dynamics. */
    private AudioTape momentFollowed(User a, User b) {
        UserManager.getInstance().login(a);
        // The moment flag is true and the caption 听听我的录音 is set, which is what the lists later
        // show.
        AudioTape tape = call(l -> new AccountTask().publishRecord(c, a.getId(), "晚安", "night.mp3", 30, false, null, true, "听听我的录音", l));
        // The favourite must be made as 乙, so the login switch comes first.
        UserManager.getInstance().login(b);
        act(l -> new AccountTask().favoriteById(c, a.getId(), l));
        return tape;
    }

    private ListView dynamics() {
        // Each call opens a new activity, so the list reflects the data as it is at that moment.
        return (ListView) open(ListenDynamicActivity.getStartIntent(c, "moment")).findViewById(R.id.list_view);
    }

    /** Deletes the first moment through its arrow's pop-up. */
    private void delete(ListView list) {
        list.getChildAt(0).findViewById(R.id.iv_dynamic_arrow).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_dynamic_delete).performClick();
        settle();
    }

    @Test
    public void friendsMomentListedDeletedAndCommentBurst() {
        User a = signIn("13700170001", "甲医生");
        User b = signIn("13700170002", "乙患者");
        AudioTape tape = momentFollowed(a, b);
        // 00:30 is the 30-second length given at publish, shown as minutes and seconds.
        shows((Activity) dynamics().getContext(), "甲医生", "听听我的录音", "晚安", "00:30");
        // 乙在录音下冒泡，甲喵了一下：乙的通知里有这条，点开是冒泡详情
        AudioCommentL bubble = call(l -> new AccountTask().publishAudioComment(c, tape.getAudioId(), "好听", l));
        UserManager.getInstance().login(a);
        // The step-on is sent as 甲 against 乙's bubble, which produces the notice 乙 sees later.
        AppTest.<AudioCommentOppo>call(l -> new AccountTask().oppoAudioMoment(c, bubble.getId(), l));
        // 甲删掉自己的动态，乙那里也没有了
        ListView mine = dynamics();
        shows((Activity) mine.getContext(), "听听我的录音");
        // 甲 deletes from his own list, where the owner's delete succeeds.
        delete(mine);
        shows((Activity) mine.getContext(), "还没有动态");
        assertEquals("删除成功", latestToast());
        UserManager.getInstance().login(b);
        shows((Activity) dynamics().getContext(), "还没有动态");
        Activity notify = open(MessageNotifyActivity.getStartIntent(c, "sys"));
        shows(notify, "甲医生喵了你的回复", "晚安");
        ((ListView) notify.findViewById(R.id.list_view)).getChildAt(0).findViewById(R.id.title).performClick();
        // The title click opens the bubble's detail, which must name 甲 as the one who stepped on
        // it.
        shows(open(waitForNextStarted()), "冒泡详情", "乙患者", "好听", "1个用户踩了您的冒泡", "甲医生");
    }

    /** 甲 publishes one more moment than a page holds; a notification click brings 乙 the newest again. */
    @Test
    public void notificationClickReloadsTheNewestMoments() {
        User a = signIn("13700170021", "甲医生");
        User b = signIn("13700170022", "乙患者");
        momentFollowed(a, b);
        UserManager.getInstance().login(a);
        // Together with the moment from momentFollowed this makes PAGE_SIZE + 1 moments, one more
        // than a page.
        for (int i = 1; i <= AppConstants.PAGE_SIZE; i++) {
            String content = "第" + i + "条";
            AppTest.<AudioTape>call(l -> new AccountTask().publishRecord(c, a.getId(), "晚安", "night.mp3", 30, false, null, true, content, l));
        }
        UserManager.getInstance().login(b);
        // Built with a controller instead of open, so the same activity instance can later receive
        // a new intent.
        ActivityController<ListenDynamicActivity> list = Robolectric.buildActivity(ListenDynamicActivity.class,
                ListenDynamicActivity.getStartIntent(c, "moment")).setup();
        // The newest of the full page must be visible before the extra moment is published.
        shows(list.get(), "第" + AppConstants.PAGE_SIZE + "条");
        UserManager.getInstance().login(a);
        AppTest.<AudioTape>call(l -> new AccountTask().publishRecord(c, a.getId(), "晚安", "night.mp3", 30, false, null, true, "最新的一条", l));
        UserManager.getInstance().login(b);
        // newIntent hands the notification-click extra to the running activity. The activity must
        // then reload from the newest moment to show the one published after it opened.
        list.newIntent(ListenDynamicActivity.getStartIntent(c, "moment").putExtra(AppConstants.INTENT_NOTIFY_CLICK, true));
        shows(list.get(), "最新的一条");
        list.close();
    }

    @Test
    public void othersMomentNotDeleted() {
        User a = signIn("13700170011", "甲医生");
        User b = signIn("13700170012", "乙患者");
        momentFollowed(a, b);
        ListView list = dynamics();
        shows((Activity) list.getContext(), "听听我的录音");
        // 乙 tries to delete 甲's moment; the server answers 动态不存在.
        delete(list);
        waitFor(() -> "动态不存在".equals(latestToast()));
        // A refused delete must not remove the row locally: the adapter still holds one item.
        assertEquals(1, list.getAdapter().getCount());
        shows((Activity) dynamics().getContext(), "听听我的录音");
    }
}
