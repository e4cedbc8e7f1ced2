package com.lorriza.docchat.zs.jsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.db.User;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 13: free phone minutes bought from the call prompt (WeChat/Alipay answer unpaid; the balance pays). */
@RunWith(RobolectricTestRunner.class)
public class FreePhoneTest extends DoctorVisits {

    /** Calls a number without the app from its chat; "回拨" then needs minutes; returns the next screen. */
    private static Intent callNumberBack(String number) {
        open(ChatOtherActivity.getStartIntent(app(), number, "")).findViewById(R.id.rl_bottom_call).performClick();
        settle();
        press(R.id.view_dialog_negative); // 对方未安装：改用回拨
        if (ShadowDialog.getLatestDialog().isShowing()) {
            press(R.id.view_dialog_positive); // 时长已用完：去购买
        }
        return nextStarted();
    }

    /** The package page as the WebView loads it (its URL and the user's headers). */
    private static String page(Activity pay) throws Exception {
        BridgeWebView web = pay.findViewById(R.id.web_view);
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        for (Map.Entry<String, String> h : shadowOf(web).getLastAdditionalHttpHeaders().entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("&quot;", "\"");
        }
    }

    /** Taps the page's first package, as its script does: selectPayment with the package data. */
    private static void choosePackage(Activity pay) throws Exception {
        Matcher m = Pattern.compile("\"selectPayment\",(\\{[^}]*\\})").matcher(page(pay));
        assertTrue(m.find());
        ((BridgeWebView) pay.findViewById(R.id.web_view)).send("selectPayment", m.group(1), "");
        settle();
    }

    private static void typePin(String pin) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwd)).setText(pin);
        settle();
    }

    @Test
    public void minutesBoughtThroughWeChatOrAlipayStayUnpaid() throws Exception {
        signIn("13700013001");
        Intent buy = callNumberBack("13612340001");
        assertEquals(PayFreePhoneActivity.class.getName(), buy.getComponent().getClassName());
        Activity pay = open(buy);
        assertTrue(page(pay).contains("剩余免费分钟 0"));
        choosePackage(pay);
        press(R.id.view_pay_wx);
        Intent wx = nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        open(wx);
        assertEquals("已取消充值", ShadowToast.getTextOfLatestToast());
        choosePackage(pay);
        press(R.id.view_pay_ali);
        waitFor(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(pay).contains("剩余免费分钟 0"));
    }

    @Test
    public void balancePayNeedsThePayPasswordThenBuysMinutes() throws Exception {
        String phone = "13700013002";
        User user = signIn(phone);
        topUp(user, phone);
        Activity pay = open(callNumberBack("13612340002"));
        choosePackage(pay);
        press(R.id.view_pay_balance);
        press(R.id.view_dialog_positive); // 先设置支付密码
        Activity reset = open(nextStarted());
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        reset.findViewById(R.id.get_authcode).performClick();
        waitFor(() -> ApiServer.lastSmsCode(phone) != null);
        ((EditText) reset.findViewById(R.id.code)).setText(ApiServer.lastSmsCode(phone));
        ((EditText) reset.findViewById(R.id.password)).setText("135790");
        reset.findViewById(R.id.submit).performClick();
        waitFor(reset::isFinishing);

        choosePackage(pay);
        press(R.id.view_pay_balance);
        typePin("000000");
        assertEquals("支付密码错误，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(10f, ApiServer.balance(phone), 0f);
        press(R.id.view_dialog_positive); // 重试
        typePin("135790");
        assertEquals(0f, ApiServer.balance(phone), 0f);
        assertTrue(page(pay).contains("剩余免费分钟 100"));
        assertEquals(CallDoctorWaitActivity.class.getName(), callNumberBack("13612340002").getComponent().getClassName());
    }

    @Test
    public void aFreeCallEndsWithTheFreePhoneDialog() {
        signIn("13700013003");
        callBack(ApiServer.userId("13900000003"), false);
        Intent done = hangUp();
        assertEquals(FreePhoneDialogActivity.class.getName(), done.getComponent().getClassName());
        Activity dialog = open(done);
        assertTrue(texts(dialog).contains("0.15元"));
        dialog.findViewById(R.id.tv_sms).performClick();
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("/page/download?docChatNum="));
    }
}
