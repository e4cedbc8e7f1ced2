/*
 * Tests wallet flows end to end against the API server. The flows cover recharge, real-name
 * certification and withdrawal, a pay password with a balance-paid red packet and its refund, and
 * a doctor's price change followed by a paid call. Each flow opens screens from the intents they
 * start and types into their fields. Results are checked both on screen and through
 * ApiServer.balance. Recharges are settled by PayService.rechargePaid or topUp, not by the app.
 */
package com.lorriza.docchat.zs.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.apistub.PayService;
import com.lorriza.docchat.zs.bean.DocVoip;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.redpacket.DynamicRedPacketActivity;
import com.lorriza.docchat.zs.ui.wallet.ChangePriceActivity;
import com.lorriza.docchat.zs.ui.wallet.MyWalletActivity;
import com.lorriza.docchat.zs.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.zs.ui.wallet.expend.PaymentActivity;
import com.lorriza.docchat.zs.ui.wallet.expend.WithdrawPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


/** The wallet. The app's payments never succeed; only a test acts as the payment service. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTest {
    /**
     * The app context is taken once, when each test instance is created.
     */
    private final Context c = app();

    /**
     * Fills the withdrawal form's bank fields and the amount. The card number comes back later on
     * the result screen and in the payment list.
     */
    private void bankCard(Activity withdraw, String amount) {
        type(withdraw, R.id.bank_card, "6222020200112233445");
        type(withdraw, R.id.area, "北京");
        type(withdraw, R.id.bank, "工商银行");
        type(withdraw, R.id.sub_bank, "海淀支行");
        type(withdraw, R.id.amount, amount);
    }

    @Test
    public void rechargeWithdrawAndTheLists() {
        String phone = "13700220101";
        signIn(phone, null);
        // The activity coupon is requested before the wallet opens, so the wallet lists the
        // new-user call coupon.
        call((AsyncTaskListener<JsonElement> l) -> new AccountTask().getActivityCoupon(c, l));
        Activity wallet = open(new Intent(c, MyWalletActivity.class));
        showsTextContaining(wallet, "新人通话券");
        assertTrue(texts(wallet).contains("0.00"));

        wallet.findViewById(R.id.recharge).performClick();
        Activity recharge = open(waitForNextStarted());
        showsTextContaining(recharge, "充100元，到账105元 充100送5");
        ((ListView) recharge.findViewById(R.id.list_view)).setItemChecked(2, true);
        // Row 2 is checked before paying. Its 100-yuan recharge is the one the income list later
        // shows as 充值 ¥100.
        recharge.findViewById(R.id.wx_pay).performClick();
        // The payment screen answers unpaid, so the recharge screen stays open with a cancel
        // toast.
        open(waitForNextStarted()); // WeChat answers: not paid
        assertEquals("已取消充值", latestToast());
        assertFalse(recharge.isFinishing());

        // The test pays the pending order itself. The reopened wallet then shows 105.00: the 100
        // paid plus the 5 bonus.
        assertTrue(PayService.rechargePaid(phone));
        wallet = open(new Intent(c, MyWalletActivity.class));
        showsTextContaining(wallet, "105.00");
        wallet.findViewById(R.id.income_layout).performClick();
        showsTextContaining(open(waitForNextStarted()), "充值 ¥100 已到账");

        settle();
        wallet.findViewById(R.id.withdraw).performClick();
        // Withdrawal first passes through real-name certification; submitting it opens the
        // withdrawal page.
        Activity certify = open(waitForNextStarted());
        type(certify, R.id.real_name, "王五");
        type(certify, R.id.sid, "11010119900101123X");
        certify.findViewById(R.id.submit).performClick();
        Activity withdraw = open(waitForNextStarted());
        askSmsCode(withdraw, phone);
        bankCard(withdraw, "100");
        withdraw.findViewById(R.id.submit).performClick();
        showsTextContaining(open(waitForNextStarted()), "6222020200112233445");
        // The balance is 105 − 100 = 5 after the withdrawal.
        assertEquals(5f, ApiServer.balance(phone), 0.001f);

        settle();
        wallet.findViewById(R.id.payment_layout).performClick();
        showsTextContaining(open(waitForNextStarted()), "提现到工商银行 6222020200112233445 -¥100");
    }

    @Test
    public void unpaidRechargeAndWithdrawalsOverTheBalanceAreRefused() {
        String phone = "13700220102";
        signIn(phone, null);
        Activity wallet = open(new Intent(c, MyWalletActivity.class));
        showsTextContaining(wallet, "0.00");
        wallet.findViewById(R.id.withdraw).performClick();
        // At a 0.00 balance the withdraw button only shows a toast (below 100) and starts no
        // screen.
        assertEquals("金额小于100不能提现", latestToast());
        assertNull(nextStarted());

        settle();
        wallet.findViewById(R.id.recharge).performClick();
        Activity recharge = open(waitForNextStarted());
        showsTextContaining(recharge, "充10元");
        // An unpaid Alipay order ends in a 充值失败 toast and a balance still at 0. The income list
        // records it as 未支付.
        recharge.findViewById(R.id.ali_pay).performClick();
        waitFor(() -> "充值失败".equals(latestToast()));
        assertFalse(recharge.isFinishing());
        assertEquals(0f, ApiServer.balance(phone), 0.001f);
        settle();
        wallet.findViewById(R.id.income_layout).performClick();
        showsTextContaining(open(waitForNextStarted()), "充值 ¥10 未支付");

        // The page is opened with 150 withdrawable, so asking for 200 is refused with a toast and
        // no screen is started.
        Activity withdraw = open(WithdrawPageActivity.getStartIntent(c, 150f));
        bankCard(withdraw, "200");
        type(withdraw, R.id.code, "123456");
        withdraw.findViewById(R.id.submit).performClick();
        assertEquals("提现金额超出可提现金额", latestToast());
        settle();
        assertNull(nextStarted());
    }

    @Test
    public void payPasswordThenABalancePaymentAndItsRefund() {
        String phone = "13700220103";
        signIn(phone, null);
        // After this top-up the balance is 105, as the wrong-password check below asserts.
        topUp(phone, 100f);
        Activity reset = open(new Intent(c, ResetPasswordActivity.class));
        assertEquals(phone, ((TextView) reset.findViewById(R.id.phone)).getText().toString());
        askSmsCode(reset, phone);
        type(reset, R.id.password, "135790");
        reset.findViewById(R.id.submit).performClick();
        waitFor(reset::isFinishing);

        Activity packet = open(new Intent(c, DynamicRedPacketActivity.class));
        type(packet, R.id.num, "2");
        type(packet, R.id.money, "5");
        // Each pass submits the packet again and waits for the pay dialog that offers the balance.
        // The first password is wrong and the second is the one just set.
        for (String pwd : new String[]{"000000", "135790"}) {
            packet.findViewById(R.id.submit).performClick();
            waitFor(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.view_pay_balance) != null;
            });
            ShadowDialog.getLatestDialog().findViewById(R.id.view_pay_balance).performClick();
            ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pwd)).setText(pwd);
            if (pwd.startsWith("0")) {
                waitFor(() -> "支付密码错误，请重试".equals(latestToast()));
                // A wrong password leaves the balance at 105.
                assertEquals(105f, ApiServer.balance(phone), 0.001f);
            }
        }
        waitFor(packet::isFinishing);
        // The correct password pays 2 packets totalling 5: 105 − 5 = 100.
        assertEquals(100f, ApiServer.balance(phone), 0.001f);
        // The packet screen returns the new packet's id, which the cancel call needs.
        String id = shadowOf(packet).getResultIntent().getStringExtra("hongbaoId");
        call((AsyncTaskListener<JsonElement> l) -> new AccountTask().cancelRedPacket(c, id, l));
        // Cancelling refunds the 5 and the balance is back at 105. The payment list still shows
        // the −¥5 but has no 退回 entry.
        assertEquals(105f, ApiServer.balance(phone), 0.001f);
        Activity payments = open(new Intent(c, PaymentActivity.class));
        showsTextContaining(payments, "红包 -¥5");
        assertFalse(texts(payments).toString().contains("退回"));
    }

    @Test
    public void changedPriceIsPaidForAndTheCallShowsItsDetail() throws Exception {
        User doctor = signIn("13700220104", "赵医生");
        // The signed-in user becomes a doctor. The user info is then reloaded and polled until a
        // doctor reference appears.
        fetch(APIConstant.TO_BE_DOCTOR + "?hospital=%E5%8D%8F%E5%92%8C&sessionToken=" + doctor.getSessionToken(), null);
        UserManager.getInstance().updateUserInfo();
        waitFor(() -> UserManager.getInstance().getCurrentUser().getDoctorRef() != null);
        Activity price = open(new Intent(c, ChangePriceActivity.class));
        showsTextContaining(price, "当前咨询定价:免费");
        price.findViewById(R.id.change_price).performClick();
        View wheel = ShadowDialog.getLatestDialog().findViewById(R.id.price_level);
        long t = SystemClock.uptimeMillis();
        // Each row is action, y and time offset: 0 is down, 2 is move and 1 is up, all at x=10.
        // The finger moves from y 300 to 150 and rests there from 100 to 450 ms, so the lift
        // carries little speed.
        int[][] drag = {{0, 300, 0}, {2, 250, 50}, {2, 150, 100}, {2, 150, 400}, {1, 150, 450}}; // two rows up
        for (int[] e : drag) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + e[2], e[0], 10, e[1], 0));
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Two rows up from free picks 5 yuan for the first 3 minutes, then 3 yuan a minute.
        showsTextContaining(price, "当前咨询定价:3分钟内5元，之后3元/分钟");

        String phone = "13700220105";
        signIn(phone, null);
        topUp(phone, 10f);
        // The patient orders a VOIP call to the doctor. The order is marked successful and then
        // finished, and only after this does the charge apply.
        DocVoip call = call(l -> new AccountTask().callDoctor(c, doctor.getId(), "voip", "d1", l));
        call((AsyncTaskListener<JsonElement> l) -> new AccountTask().voipCallback(c, call.getOrderId(), "c1", "success", l));
        call((AsyncTaskListener<JsonElement> l) -> new AccountTask().postVoipFinish(c, "{\"orderId\":\"" + call.getOrderId() + "\"}", l));
        // The call costs the 5-yuan first charge, leaving a balance of 5.
        assertEquals(5f, ApiServer.balance(phone), 0.001f);
        Activity payments = open(new Intent(c, PaymentActivity.class));
        showsTextContaining(payments, "赵医生 -¥5");
        ListView list = (ListView) payments.findViewById(R.id.list_view);
        // Clicking the first payment row starts the call detail screen with that call's order id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted();
        assertEquals(call.getOrderId(), detail.getStringExtra("orderId"));
        Activity shown = open(detail);
        showsTextContaining(shown, "通话对象：赵医生");
        assertTrue(texts(shown).toString().contains("通话费用：5元"));
    }
}
