package com.lorriza.docchat.zs.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.doctor.DoctorVisits;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.evaluate.EvalDoctorActivity;
import com.lorriza.docchat.zs.ui.evaluate.MyEvalDetailActivity;
import com.lorriza.docchat.zs.ui.wallet.expend.PaymentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 12: after a paid callback call the app asks for an evaluation; my evaluation; payment details. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest extends DoctorVisits {

    /** Calls doctor 2 (L1) back as a new user with 10 yuan; returns the evaluation screen the hang-up opens. */
    private static Intent paidCallEnded(String phone) {
        topUp(signIn(phone), phone);
        callBack(ApiServer.userId("13900000002"), true);
        Intent eval = hangUp();
        assertEquals(EvalDoctorActivity.class.getName(), eval.getComponent().getClassName());
        return eval;
    }

    @Test
    public void evaluationIsStoredAndShowsMyEvaluationAndThePayment() {
        Activity eval = open(paidCallEnded("13700012001"));
        assertTrue(texts(eval).contains("李华  800-0000-2"));
        ((EditText) eval.findViewById(R.id.reply_et)).setText("讲得很清楚");
        ((ViewGroup) eval.findViewById(R.id.flow_layout)).getChildAt(1).performClick(); // 耐心
        eval.findViewById(R.id.submit).performClick();
        settle();
        Activity mine = open(nextStarted());
        assertEquals(MyEvalDetailActivity.class, mine.getClass());
        assertTrue(texts(mine).containsAll(java.util.Arrays.asList("讲得很清楚", "耐心", "通话费用：1元")));

        final String[] stored = new String[1];
        new AccountTask().getCommentsInfo(app(), "d" + ApiServer.userId("13900000002"), 0, 100,
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                        stored[0] = bean.toString();
                    }
                });
        waitFor(() -> stored[0] != null);
        assertTrue(stored[0].contains("{\"rank\":5,\"content\":\"讲得很清楚\",\"tags\":[\"耐心\"]"));

        mine.findViewById(R.id.more_detail).performClick();
        Activity detail = open(nextStarted());
        assertEquals(PaymentDetailActivity.class, detail.getClass());
        String text = texts(detail).toString();
        assertTrue(text, text.contains("¥1") && text.contains("通话对象：李华") && text.contains("通话费用：1元"));
    }

    @Test
    public void theSameCallCannotBeEvaluatedTwice() {
        Intent intent = paidCallEnded("13700012002");
        open(intent).findViewById(R.id.submit).performClick();
        settle();
        assertEquals(MyEvalDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        Activity again = open(intent);
        again.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("已评价过", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        assertNull(nextStarted());
    }
}
