/*
 * Drives the purchase of free call minutes from the call prompt under Robolectric. callNumberBack
 * starts a call from a chat to a number and switches to call-back. If the out-of-minutes prompt is
 * still showing, it accepts that too, and it returns the screen that was started next.
 * choosePackage fires the pay page's selectPayment handler, and each test then picks a pay method
 * in the dialog that follows. The tests expect WeChat and Alipay to leave minutes at 0, and
 * balance payment to demand a pay password and then turn 10 yuan into 100 minutes. A further test
 * checks the dialog shown after a free call ends.
 */
package com.lorriza.docchat.zs.jsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.doctor.DoctorVisits;
import com.lorriza.docchat.zs.ui.FreePhoneDialogActivity;
import com.lorriza.docchat.zs.ui.doctor.CallDoctorWaitActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.ui.jsview.PayFreePhoneActivity;
import com.lorriza.docchat.zs.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.zs.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Free phone minutes bought from the call prompt (WeChat/Alipay answer unpaid; the balance pays). */
@RunWith(RobolectricTestRunner.class)
public class FreePhoneTest extends DoctorVisits {

    /** Calls a number without the app from its chat; "回拨" then needs minutes; returns the next screen. */
    private static Intent callNumberBack(String number) {
        click(open(ChatOtherActivity.getStartIntent(app(), number, "")), R.id.rl_bottom_call);
        clickInDialog(R.id.view_dialog_negative); // 对方未安装：改用回拨
        // The second dialog appears only while the user has no minutes left. After a purchase it
        // stays closed and the click goes straight through, which the balance test relies on to
        // reach the wait screen.
        if (ShadowDialog.getLatestDialog().isShowing()) {
            clickInDialog(R.id.view_dialog_positive); // 时长已用完：去购买
        }
        return nextStarted();
    }

    /** Taps the page's first package, as its script does: selectPayment with the package data. */
    private static void choosePackage(Activity pay) {
        // The loaded page text is passed as the handler's data, so the pay activity must already
        // be open with its page loaded.
        callHandler(webView(pay), page(pay), "selectPayment");
    }

    private static void typePin(String pin) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwd)).setText(pin);
        // Setting the text is what submits the PIN in these tests, so settle lets the payment
        // request and its toast finish before the caller asserts.
        settle();
    }

    @Test
    public void minutesBoughtThroughWeChatOrAlipayStayUnpaid() {
        signIn("13700013001", null);
        Intent buy = callNumberBack("13612340001");
        assertEquals(PayFreePhoneActivity.class.getName(), buy.getComponent().getClassName());
        assertNull(latestToast()); // 时长已用完：只弹购买框
        Activity pay = open(buy);
        assertTrue(page(pay).contains("剩余免费分钟 0"));
        choosePackage(pay);
        clickInDialog(R.id.view_pay_wx);
        Intent wx = nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // Opening the WeChat entry screen without a payment result ends as a cancelled top-up.
        open(wx);
        assertEquals("已取消充值", latestToast());
        // The package is chosen again because each payment attempt starts from selectPayment.
        choosePackage(pay);
        clickInDialog(R.id.view_pay_ali);
        // The Alipay outcome arrives asynchronously, so the test polls for the failure toast
        // instead of asserting at once.
        waitFor(() -> "充值失败".equals(latestToast()));
        assertTrue(page(pay).contains("剩余免费分钟 0"));
    }

    @Test
    public void balancePayNeedsThePayPasswordThenBuysMinutes() {
        String phone = "13700013002";
        signIn(phone, null);
        // The later balance check goes from 10 to 0, so the package costs exactly this top-up.
        topUp(phone, 10);
        Activity pay = open(callNumberBack("13612340002"));
        choosePackage(pay);
        clickInDialog(R.id.view_pay_balance);
        clickInDialog(R.id.view_dialog_positive); // 先设置支付密码
        Activity reset = open(nextStarted());
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        askSmsCode(reset, phone);
        type(reset, R.id.password, "135790");
        reset.findViewById(R.id.submit).performClick();
        waitFor(reset::isFinishing);

        choosePackage(pay);
        clickInDialog(R.id.view_pay_balance);
        typePin("000000");
        assertEquals("支付密码错误，请重试", latestToast());
        // A wrong PIN must leave the balance untouched at 10.
        assertEquals(10f, ApiServer.balance(phone), 0f);
        clickInDialog(R.id.view_dialog_positive); // 重试
        typePin("135790");
        assertEquals(0f, ApiServer.balance(phone), 0f);
        assertTrue(page(pay).contains("剩余免费分钟 100"));
        // Calling the same number again now skips the buy prompt because 100 minutes are
        // available, so the next screen is the wait screen.
        Intent wait = callNumberBack("13612340002");
        assertEquals(CallDoctorWaitActivity.class.getName(), wait.getComponent().getClassName());
        open(wait);
        assertEquals(FreePhoneDialogActivity.class.getName(), hangUp().getComponent().getClassName());
    }

    @Test
    public void aFreeCallEndsWithTheFreePhoneDialog() {
        signIn("13700013003", null);
        callBack(ApiServer.userId("13900000003"), false);
        Intent done = hangUp();
        assertEquals(FreePhoneDialogActivity.class.getName(), done.getComponent().getClassName());
        Activity dialog = open(done);
        // The dialog shown after the call must quote the 0.15元 rate.
        assertTrue(texts(dialog).contains("0.15元"));
        dialog.findViewById(R.id.tv_sms).performClick();
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body carries a download link with a docChatNum query, inviting the other party
        // to install the app.
        assertTrue(sms.getStringExtra("sms_body").contains("/page/download?docChatNum="));
    }
}
