package com.lorriza.docchat.zs.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.doctor.CallDoctorWaitActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 10-13: a signed-in user visits doctors, calls them back and pays. */
public abstract class DoctorVisits extends AppTest {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in with the SMS code as the code screen does (AccountTask, then UserManager). */
    public static User signIn(final String phone) {
        final User[] user = new User[1];
        new AccountTask().getAuthCode(app(), phone, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                new AccountTask().login(app(), phone, ApiServer.lastSmsCode(phone), "byAuthCode", "android",
                        new AsyncTaskListener<User>() {
                            @Override
                            public void onSuccess(User bean) {
                                UserManager.getInstance().login(user[0] = bean);
                            }
                        });
            }
        });
        waitFor(() -> user[0] != null);
        return user[0];
    }

    /** Recharges 10 yuan through the app; the test then acts as the payment service and pays it. */
    public static void topUp(User user, String phone) {
        final boolean[] asked = new boolean[1];
        new AccountTask().wxRecharge(app(), user.getId(), 10, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                asked[0] = true;
            }
        });
        waitFor(() -> asked[0]);
        assertTrue(ApiServer.rechargePaid(phone));
    }

    /** Presses a button of the dialog on top. */
    public static void press(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /**
     * Calls a doctor from the chat screen while the VOIP account is signed in elsewhere, so the app
     * falls back to a server callback; returns the wait screen. The VOIP account then signs in again.
     */
    public static Activity callBack(String doctorId, boolean paid) {
        NIMClient.getService(AuthServiceObserver.class).deliverOnlineStatus(StatusCode.KICKOUT);
        open(ChatOtherActivity.getStartIntent(app(), doctorId)).findViewById(R.id.rl_bottom_call).performClick();
        settle();
        if (paid) {
            press(R.id.view_dialog_positive);
        }
        Intent wait = nextStarted();
        assertEquals(CallDoctorWaitActivity.class.getName(), wait.getComponent().getClassName());
        NIMClient.getService(AuthService.class).logout();
        return open(wait);
    }

    /** The server rings this phone, the user answers and hangs up; returns the screen the app opens then. */
    public static Intent hangUp() {
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        settle();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }
}
