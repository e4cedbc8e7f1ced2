/*
 * Covers messages left between users, the notification lists, posting a dynamic from
 * MessageActivity, and red packets attached to it. open(type) opens MessageNotifyActivity for a
 * list type and returns its ListView, and leave sends a personal message as the signed-in user.
 * payer prepares a user with pay password 123456 and 10 yuan. compose and recommend open
 * MessageActivity and create the UpLoadService it started, because Robolectric only records
 * started services. redPacket fills the red packet screen, pays from the balance and hands its
 * result back to the composer through receiveResult. The tests check reading and replying,
 * validation and deletion, an upload retried after a storage failure, and red packets paid,
 * grabbed, refused and refunded.
 */
package com.lorriza.docchat.zs.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.bean.MessageDetailBean;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.service.UpLoadService;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.account.MessageActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.message.MessageNotifyActivity;
import com.lorriza.docchat.zs.ui.redpacket.DynamicRedPacketActivity;
import com.lorriza.docchat.zs.view.PaymentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/** Messages and notifications, sent messages, red packets. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTest {

    private final Context c = app();

    /**
     * Overloads the inherited open(Intent) by list type; the ListView is returned because the
     * tests work on its rows.
     */
    private ListView open(String type) {
        return (ListView) open(MessageNotifyActivity.getStartIntent(c, type)).findViewById(R.id.list_view);
    }

    private void leave(User to, String content) {
        // PERSONAL_TYPE makes this a personal message, the kind the "personal" list shows.
        act(l -> new AccountTask().leaveMessage(c, to.getId(), AppConstants.PERSONAL_TYPE, content, null, null, null, null, l));
    }

    @Test
    public void messageReadRepliedAndListedAsSent() {
        User a = signIn("13700160001", "甲医生");
        User b = signIn("13700160002", "乙患者");
        leave(a, "明天有空吗");
        UserManager.getInstance().login(a);
        ListView list = open("personal");
        Activity screen = (Activity) list.getContext();
        shows(screen, "乙患者给你留言", "明天有空吗");
        // The icon shows for an unread message; the reopened list expects it gone once read.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.notify_icon).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = open(waitForNextStarted());
        // Marking the item viewed happens asynchronously after the detail opens, hence the wait.
        waitFor(() -> ((MessageDetailBean) list.getAdapter().getItem(0)).isViewed());
        // 已读记在服务器上：重新打开仍是已读
        ListView again = open("personal");
        shows((Activity) again.getContext(), "明天有空吗");
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.notify_icon).getVisibility());
        type(detail, R.id.et_reply, "有空");
        detail.findViewById(R.id.tv_reply_send).performClick();
        waitFor(() -> "留言已发送".equals(latestToast()));
        // top_right on the list screen opens the sent messages, which must show the reply
        // addressed to 乙.
        screen.findViewById(R.id.top_right).performClick();
        shows(open(waitForNextStarted()), "留给：乙患者", "有空");
        UserManager.getInstance().login(b);
        shows((Activity) open("personal").getContext(), "甲医生给你留言", "有空");
    }

    @Test
    public void emptyReplyCaughtAndDeletedMessageGone() {
        User a = signIn("13700160011", "甲医生");
        signIn("13700160012", "乙患者");
        leave(a, "在吗");
        UserManager.getInstance().login(a);
        ListView list = open("personal");
        shows((Activity) list.getContext(), "在吗");
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = open(waitForNextStarted());
        click(detail, R.id.tv_reply_send);
        // A reply sent with no text is stopped with the 回复Ta prompt.
        assertEquals("回复Ta", latestToast());
        // The long-click listener is called directly to bring up the delete confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        clickInDialog(R.id.view_dialog_positive);
        waitFor(() -> list.getAdapter().getCount() == 0);
        shows((Activity) open("personal").getContext(), "还没有留言");
    }

    /** A user who can pay from the balance: pay password set, 10 yuan recharged (paid by the test). */
    private User payer(String phone) {
        signIn(phone, "甲医生");
        act(l -> new AccountTask().getAuthCode(c, phone, l));
        // The SMS code is requested first so lastSmsCode has a code to return for setting the pay
        // password.
        act(l -> new AccountTask().putPayPwd(c, phone, ApiServer.lastSmsCode(phone), "123456", l));
        topUp(phone, 10);
        return signIn(phone, "甲医生");
    }

    /** MessageActivity as the app opens it, with the upload service it starts running. */
    private MessageActivity compose() {
        MessageActivity m = open(new Intent(c, MessageActivity.class));
        // The started service is only recorded, so it is created here from that intent; the next
        // started service must be the upload service.
        Robolectric.buildService(UpLoadService.class, shadowOf(app()).getNextStartedService()).create();
        return m;
    }

    /** The screen that recommends this user's card (在其设置页把名片推荐出去), with the upload service it starts running. */
    public static MessageActivity recommend(User card) {
        ByteArrayOutputStream bitmap = new ByteArrayOutputStream();
        // A small 40 by 30 PNG is passed as the card image, because the screen takes the bitmap as
        // bytes.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bitmap);
        MessageActivity m = open(new Intent(app(), MessageActivity.class).putExtra("name", card.getName())
                .putExtra("phone_number", card.getDocChatNum()).putExtra("user_id", card.getId())
                .putExtra("card_bitmap", bitmap.toByteArray()).putExtra("recommend", true));
        Robolectric.buildService(UpLoadService.class, shadowOf(app()).getNextStartedService()).create();
        return m;
    }

    /** The upload notification (the dynamic's) as shown. */
    private View posting() {
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification under id 123 has its RemoteViews inflated into a new frame, so its
        // views can be read and clicked.
        return shadowOf(nm).getNotification(123).contentView.apply(c, new FrameLayout(c));
    }

    /** A card that the file store cannot keep: the post shows failed with a retry, which posts it once the store works. */
    @Test
    public void cardNotStoredShownFailedAndRetried() throws Exception {
        User a = signIn("13700160051", "甲医生");
        signIn("13700160052", "乙患者");
        MessageActivity m = recommend(a);
        // The post is made inside the broken-store block and must reach 发布失败!. The retry happens
        // after the block, when the store works again.
        withStoreBroken(() -> {
            click(m, R.id.message_top_right);
            waitFor(() -> "发布失败!".equals(((TextView) posting().findViewById(R.id.notify_body)).getText().toString()));
        });
        // A fresh inflation is clicked because each call builds new views from the current
        // notification.
        posting().findViewById(R.id.re_try).performClick();
        waitFor(() -> "发布成功".equals(latestToast()));
    }

    /** Sends the red packet form and picks a way to pay once the balance is known (0 WeChat, 2 balance). */
    private void pay(Activity r, int way) {
        r.findViewById(R.id.submit).performClick();
        // The payment dialog appears only once the balance is known, so the wait is for a showing
        // PaymentDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog && ShadowDialog.getLatestDialog().isShowing());
        clickInDialog(way == 0 ? R.id.view_pay_wx : R.id.view_pay_balance);
    }

    /** Request 24: 2 red packets, 5 yuan, paid from the balance; the result goes back to the composer. */
    private void redPacket(MessageActivity m) {
        m.findViewById(R.id.rl_publish_money).performClick();
        Intent ask = nextStarted();
        Activity r = open(ask);
        type(r, R.id.num, "2");
        type(r, R.id.money, "5");
        pay(r, 2);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwd)).setText("123456");
        waitFor(r::isFinishing);
        // The result is delivered by hand; without it the composer would not show the red packet.
        shadowOf(m).receiveResult(ask, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
    }

    /** The signed-in user becomes a certified doctor: the form on the to-be-doctor page is sent, then the user reloaded. */
    private void doctor() {
        // Sends the to-be-doctor form with the session token, then reloads the user so UserManager
        // holds the updated profile.
        fetch(APIConstant.TO_BE_DOCTOR + "?hospital=H1&department=D1&position=P1&province=BJ&city=BJ",
                Map.of("x-docchat-session-token", UserManager.getInstance().getUserSessionToken()));
        UserManager.getInstance().updateUserInfo(AppTest.<User>call(l -> new AccountTask().getUserInfo(c, UserManager.getInstance().getUserId(), l)));
    }

    @Test
    public void redPacketPublishedGrabbedAndNotified() {
        User a = payer("13700160021");
        doctor();
        MessageActivity m = compose();
        type(m, R.id.message, "发红包啦");
        redPacket(m);
        // 2 packets totalling 5 yuan, with the amount shown to two decimals.
        shows(m, "2个红包，共5.00元");
        m.findViewById(R.id.message_top_right).performClick();
        waitFor(() -> "发布成功".equals(latestToast()));
        // Paying the packet takes the payer's 10 yuan down to 5.
        assertEquals(5f, ApiServer.balance("13700160021"), 0.001f);
        // 乙在甲的主页转发这条动态，抢到一个红包，看到领取记录
        signIn("13700160022", "乙患者");
        doctor();
        Activity home = open(DoctorInfoActivity.getStartIntent(c, a.getId()));
        shows(home, "发红包啦");
        click(home, R.id.send);
        clickInDialog(R.id.share_yourself);
        // Confirming the forward grabs one packet. With 2 packets sharing 5 yuan the test expects
        // 2.5 to 乙, in both the record and the balance.
        clickInDialog(R.id.view_dialog_positive);
        Activity record = open(waitForNextStarted());
        shows(record, "红包领取记录");
        assertTrue(page(record).contains("乙患者 2.5 元"));
        assertEquals(2.5f, ApiServer.balance("13700160022"), 0.001f);
        // 系统通知里也有，点开是这个红包的详情
        ListView list = open("sys");
        shows((Activity) list.getContext(), "抢到甲医生的红包 2.5元");
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = open(waitForNextStarted());
        shows(detail, "红包详情");
        waitFor(() -> page(detail).contains("乙患者 2.5 元"));
        // 认证成功的通知点开是它的网页
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity notice = open(waitForNextStarted());
        waitFor(() -> page(notice).contains("你已成为认证医生"));
    }

    @Test
    public void redPacketRefusedUntilPaid() {
        payer("13700160031");
        MessageActivity m = compose();
        // 个数为 0：发请求之前就拦下
        m.findViewById(R.id.rl_publish_money).performClick();
        Intent ask = nextStarted();
        // A controller is used so the screen can be paused and resumed after the WeChat attempt.
        ActivityController<DynamicRedPacketActivity> rc = Robolectric.buildActivity(DynamicRedPacketActivity.class, ask).setup();
        DynamicRedPacketActivity r = rc.get();
        type(r, R.id.num, "0");
        type(r, R.id.money, "5");
        click(r, R.id.submit);
        assertEquals(r.getString(R.string.red_packet_error), latestToast());
        // No dialog at all shows that a count of 0 is rejected before payment starts.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // 支付密码错：不扣钱，不返回
        type(r, R.id.num, "2");
        pay(r, 2);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwd)).setText("654321");
        waitFor(() -> "支付密码错误，请重试".equals(latestToast()));
        // 微信付款：替身不收钱，回到本页查到未支付
        pay(r, 0);
        waitForNextStarted();
        // Pausing then resuming makes the screen check the payment again, which reports it unpaid.
        rc.pause().resume();
        waitFor(() -> r.getString(R.string.red_packet_unpaid).equals(latestToast()));
        assertFalse(r.isFinishing());
        // Neither the wrong PIN nor WeChat took any money, so the balance is still 10.
        assertEquals(10f, ApiServer.balance("13700160031"), 0.001f);
    }

    @Test
    public void cancelledRedPacketRefunded() {
        payer("13700160041");
        MessageActivity m = compose();
        redPacket(m);
        assertEquals(5f, ApiServer.balance("13700160041"), 0.001f);
        // 请求 25：已塞的红包详情里取消，退回余额，编辑页回到未塞红包
        m.findViewById(R.id.rl_publish_money).performClick();
        Intent ask = nextStarted();
        Activity d = open(ask);
        shows(d, "已塞入2个红包，共5.00元");
        d.findViewById(R.id.cancel).performClick();
        waitFor(d::isFinishing);
        // The cancel result must be delivered like the creation result, or the composer keeps
        // showing the packet.
        shadowOf(m).receiveResult(ask, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        shows(m, "塞个红包，让更多人看到");
        // The refund brings the balance back from 5 to 10.
        assertEquals(10f, ApiServer.balance("13700160041"), 0.001f);
    }
}
