package com.lorriza.docchat.zs.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.doctor.CallDoctorWaitActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import java.time.Duration;

/** A signed-in user calls doctors back and pays. */
public abstract class DoctorVisits extends AppTest {

    /**
     * Calls a doctor from the chat screen while the VOIP account is signed in elsewhere, so the app
     * falls back to a server callback; returns the wait screen. The VOIP account then signs in again.
     */
    public static Activity callBack(String doctorId, boolean paid) {
        NIMClient.getService(AuthServiceObserver.class).deliverOnlineStatus(StatusCode.KICKOUT);
        click(open(ChatOtherActivity.getStartIntent(app(), doctorId)), R.id.rl_bottom_call);
        if (paid) {
            clickInDialog(R.id.view_dialog_positive);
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
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return nextStarted();
    }
}
