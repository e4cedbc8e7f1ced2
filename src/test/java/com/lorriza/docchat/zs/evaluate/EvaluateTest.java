/*
 * Tests evaluating a doctor after a paid call. paidCallEnded signs in a new user, tops up, has the
 * second doctor call back with payment, and hangs up. It asserts that the hang-up opens the
 * evaluation screen. The tests then submit and check the follow-up screens and the stored comment,
 * refuse a second evaluation of the same call, and check that a paid VOIP call ends on the
 * evaluation screen for that call's order.
 */
package com.lorriza.docchat.zs.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.bean.CommentOrder;
import com.lorriza.docchat.zs.doctor.DoctorVisits;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.evaluate.EvalDoctorActivity;
import com.lorriza.docchat.zs.ui.evaluate.MyEvalDetailActivity;
import com.lorriza.docchat.zs.ui.wallet.expend.PaymentDetailActivity;
import com.lorriza.docchat.zs.voip.AVChatActivity;
import com.lorriza.docchat.zs.voip.CallDoctorTest;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** After a paid callback call the app asks for an evaluation; my evaluation; payment details. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest extends DoctorVisits {

    /** Calls doctor 2 (L1) back as a new user with 10 yuan; returns the evaluation screen the hang-up opens. */
    private static Intent paidCallEnded(String phone) {
        signIn(phone, null);
        topUp(phone, 10);
        callBack(ApiServer.userId("13900000002"), true);
        Intent eval = hangUp();
        assertEquals(EvalDoctorActivity.class.getName(), eval.getComponent().getClassName());
        return eval;
    }

    @Test
    public void evaluationIsStoredAndShowsMyEvaluationAndThePayment() {
        Activity eval = open(paidCallEnded("13700012001"));
        // The header shows the doctor's name and the dashed hotline.
        assertTrue(texts(eval).contains("李华  800-0000-2"));
        type(eval, R.id.reply_et, "讲得很清楚");
        ((ViewGroup) eval.findViewById(R.id.flow_layout)).getChildAt(1).performClick(); // 耐心
        click(eval, R.id.submit);
        Activity mine = open(nextStarted());
        assertEquals(MyEvalDetailActivity.class, mine.getClass());
        assertTrue(texts(mine).containsAll(java.util.Arrays.asList("讲得很清楚", "耐心", "通话费用：1元")));

        JsonElement stored = call(l -> new AccountTask().getCommentsInfo(app(), "d" + ApiServer.userId("13900000002"), 0, 100, l));
        // No rating control is touched, so rank 5 is the value the screen submits unless changed.
        // The chosen tag is stored in a list.
        assertTrue(stored.toString().contains("{\"rank\":5,\"content\":\"讲得很清楚\",\"tags\":[\"耐心\"]"));

        mine.findViewById(R.id.more_detail).performClick();
        Activity detail = open(nextStarted());
        assertEquals(PaymentDetailActivity.class, detail.getClass());
        String text = texts(detail).toString();
        // The whole screen text is the failure message, so a failed assertion shows what was
        // displayed.
        assertTrue(text, text.contains("¥1") && text.contains("通话对象：李华") && text.contains("通话费用：1元"));
    }

    @Test
    public void theSameCallCannotBeEvaluatedTwice() {
        Intent intent = paidCallEnded("13700012002");
        // Submitting with no typed text still stores the evaluation and opens my evaluation.
        click(open(intent), R.id.submit);
        assertEquals(MyEvalDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Reopening the same intent means evaluating the same call again. The app toasts, closes
        // the screen and starts nothing.
        Activity again = open(intent);
        click(again, R.id.submit);
        assertEquals("已评价过", latestToast());
        assertTrue(again.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void aPaidVoipCallAnsweredAndHungUpAsksToEvaluateThatCall() {
        signIn("13700012003", null);
        topUp("13700012003", 10);
        CallDoctorTest.callByNumber("13700012003", "13900000002");
        waitFor(() -> AVChatManager.getInstance().getCurrentChat() != null);
        AVChatActivity call = open(nextStarted(AVChatActivity.class));
        // Delivering the callee's agree acknowledgement makes the doctor answer, so the call
        // counts as connected before the cancel hangs it up.
        AVChatManager.getInstance().deliverCalleeAck(AVChatEventType.CALLEE_ACK_AGREE);
        click(call, R.id.tv_cancel);
        // The virtual clock is moved six seconds so the app's delayed steps after the hang-up run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent[] eval = {null};
        // The one-element array lets the polling lambda keep the intent it found.
        waitFor(() -> (eval[0] = nextStarted(EvalDoctorActivity.class)) != null);
        assertEquals(CallDoctorTest.lastCall().getOrderId(), ((CommentOrder) eval[0].getSerializableExtra("CommentOrder")).getid());
    }
}
