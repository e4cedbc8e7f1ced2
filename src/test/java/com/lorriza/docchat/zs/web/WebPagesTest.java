/*
 * Robolectric tests that open the app's web-view screens, read the HTML each one loads, and then
 * act as the page by calling its bridge handlers by name. Each test then checks what the app does
 * in answer: saved account state, a screen that starts or finishes, a result code, or a shown
 * price. Data made through AccountTask calls or page form submissions is what the later pages are
 * expected to show.
 */
package com.lorriza.docchat.zs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.BridgeWebViewActivity;
import com.lorriza.docchat.zs.ui.GuideWebViewActivity;
import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.TestWebViewActivity;
import com.lorriza.docchat.zs.ui.jsview.MessageHistoryWebViewActivity;
import com.lorriza.docchat.zs.ui.jsview.PayFreePhoneActivity;
import com.lorriza.docchat.zs.ui.redpacket.RedPacketWebActivity;
import com.lorriza.docchat.zs.ui.tape.RecordTapeActivity;
import com.lorriza.docchat.zs.ui.wallet.ChangePriceActivity;
import com.lorriza.docchat.zs.ui.wallet.income.IncomeRedDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Web pages come from the API stand-in; a page's bridge messages reach the app's handlers. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTest {
    private final Context c = app();

    @Test
    public void historyAndRedPacketPagesShowTheStandInsState() throws Exception {
        signIn("13700240101", null);
        // The message text sent here is what the history page below must show inside a paragraph.
        call((AsyncTaskListener<JsonElement> l) -> new AccountTask().updateMessage(c, "今天门诊休息", null, "0", "", null, l));
        Activity history = open(MessageHistoryWebViewActivity.getStartIntent(c, APIConstant.MESSAGE_HISTORY, "我的寄语"));
        assertTrue(page(history).contains("<p>今天门诊休息</p>"));

        JsonElement order = call((AsyncTaskListener<JsonElement> l) -> new AccountTask().createRedPacket(c,
                UserManager.getInstance().getUserId(), PayFreePhoneActivity.PAY_TYPE_WX, null, 5f, 2, l));
        // The hongbaoId from the new order feeds both the TO_HONGBAO_INFO page address and the
        // income detail screen, so both screens point at one packet.
        String id = order.getAsJsonObject().get("hongbaoId").getAsString();
        Activity packet = open(RedPacketWebActivity.getStartIntent(c, String.format(APIConstant.TO_HONGBAO_INFO, id), "红包领取记录"));
        // The order asked for 5f in 2 packets and none has been claimed yet, so the page reads 5.0
        // in total, 2 packets, 2 left.
        assertTrue(page(packet).contains("共 5.0 元 2 个，剩余 2 个"));
        Activity income = open(IncomeRedDetailActivity.getStartIntent(c, id, "hongbao"));
        // Passes once the income detail screen, opened for the same id, has loaded the same
        // address as the red packet screen.
        waitFor(() -> shadowOf(webView(packet)).getLastLoadedUrl().equals(shadowOf(webView(income)).getLastLoadedUrl()));
    }

    @Test
    public void bridgePageMakesADoctorAndTheInfoPageSavesAPrice() throws Exception {
        User user = signIn("13700240102", null);
        Activity hotline = open(BridgeWebViewActivity.getStartIntent(c, APIConstant.TO_BE_DOCTOR, "开通热线", true));
        BridgeWebView view = webView(hotline);
        assertTrue(page(view, null).contains("<input name=hospital>"));
        // Submits URL-encoded form fields plus the session token of the user that signIn returned;
        // the HTML of that answer is what the handler calls below go through.
        String done = page(view, "hospital=%E5%8D%8F%E5%92%8C&sessionToken=" + user.getSessionToken());
        callHandler(view, done, "becomeBroker");
        // The becomeBroker handler's effect is checked by polling until the current user carries a
        // doctor reference.
        waitFor(() -> UserManager.getInstance().getCurrentUser().getDoctorRef() != null);
        // Acts as the page: a null handler name makes BridgeWebView fall back to the default
        // handler, and the id js_cb_1 asks for an answer; send posts its work to the main looper,
        // which is why the check comes after settle().
        view.send(null, "hi", "js_cb_1");
        settle();
        // runJs prefixes window.WebViewJavascriptBridge&&WebViewJavascriptBridge. and JSON-quotes
        // both values, so an empty answer to js_cb_1 ends in _answer("js_cb_1","").
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().endsWith("_answer(\"js_cb_1\",\"\")"));
        callHandler(view, done, "finishActivity");
        // The finishActivity handler must both finish the screen and leave RESULT_OK as its
        // result.
        assertTrue(hotline.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hotline).getResultCode());

        Activity price = open(new Intent(c, ChangePriceActivity.class));
        showsTextContaining(price, "修改价格");
        // The change price button opens a dialog, and its custom price choice starts the screen
        // whose intent nextStarted takes below.
        price.findViewById(R.id.change_price).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_your_price).performClick();
        Intent infoIntent = nextStarted();
        Activity info = open(infoIntent);
        // A user with no price set yet gets 0.0 in the initiatePayment field.
        assertTrue(page(info).contains("name=initiatePayment value=\"0.0\""));
        // Submits a starting price of 2 and 1 per minute, then finishes that screen through its
        // bridge handler.
        callHandler(webView(info), page(webView(info), "initiatePayment=2&paymentPerMin=1"), "finishActivity");
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // Robolectric does not hand a finished screen's result back on its own, so the result is
        // delivered here for the intent the price screen started.
        shadowOf(price).receiveResult(infoIntent, Activity.RESULT_OK, null);
        // The expected 1.60 and 0.80 are 0.8 times the submitted 2 and 1.
        showsTextContaining(price, "当前咨询定价：3分钟内1.60元，超出后0.80元/分钟");
    }

    @Test
    public void guideAndAdPagesHandTheirButtonsToTheApp() throws Exception {
        signIn("13700240103", null);
        Activity guide = open(GuideWebViewActivity.getStartIntent(c, APIConstant.HOST + "/page/doctors", "热线医生"));
        String html = page(guide);
        assertTrue(html.contains("拨打</button>"));
        // The callNow handler, reached through the guide page's HTML, must start MainTabActivity
        // and finish the guide screen.
        callHandler(webView(guide), html, "callNow");
        assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The ad address carries from=ad, a name and an empty docChatNum; this screen's web view
        // is looked up by its own view id.
        Activity ad = open(TestWebViewActivity.getStartIntent(c, APIConstant.HOST + "/page/doctors?from=ad&name=x&docChatNum=", "热线医生"));
        BridgeWebView view = (BridgeWebView) ad.findViewById(R.id.test_web_view);
        // The goToRecord handler must start RecordTapeActivity and finish the ad screen.
        callHandler(view, page(view, null), "goToRecord");
        assertEquals(RecordTapeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }
}
