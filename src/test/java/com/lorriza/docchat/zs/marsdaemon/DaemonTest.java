/*
 * Simulates fresh starts of the app's process under different process names and checks what each
 * start does. start sets Robolectric's process name and running-process list, builds a
 * MyApplication by hand, attaches it to the test app's base context and calls onCreate. This way,
 * code that branches on the process name runs as it would on a real start. The main process starts
 * no service, :process1 and :process2 start Service1 and Service2, and an incoming call there
 * opens no call screen. storeFailedCall leaves a failed-call report in shared preferences while
 * signed out. Of the starts tried, only a main-process start with the user signed in sends that
 * report and clears it.
 */
package com.lorriza.docchat.zs.marsdaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.bean.PhoneCall;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.voip.AVChatActivity;
import com.lorriza.docchat.zs.voip.CallDoctorTest;
import com.lorriza.docchat.zs.voip.FailCallBackUtils;
import com.netease.nimlib.sdk.avchat.AVChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The keep-alive processes and their services; failed-call reports sent again at start. */
@RunWith(RobolectricTestRunner.class)
public class DaemonTest extends AppTest {

    /** The app's process starts anew under this name: a new MyApplication attached and created. */
    private MyApplication start(String process) {
        ShadowApplication.setProcessName(process);
        // The list holds just this process under the current pid, so looking up the current
        // process's name by pid finds the name given.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(process, Process.myPid(), null)));
        MyApplication started = new MyApplication();
        // attach is not public API, so it is called through reflection. Without it the new
        // instance would have no base context for onCreate to use.
        ReflectionHelpers.callInstanceMethod(Application.class, started, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app().getBaseContext()));
        started.onCreate();
        // Work posted during onCreate runs here, before the caller inspects started services.
        settle();
        return started;
    }

    private String startedService() {
        Intent service = shadowOf(app()).getNextStartedService();
        // Robolectric removes each service it returns from its queue, so each call yields the next
        // one. Null here means nothing was started, which is how the main-process start is shown
        // to start none.
        return service == null ? null : service.getComponent().getClassName();
    }

    @Test
    public void daemonProcessesRunTheirServicesAndOpenNoCallScreen() {
        signIn("13700260101", "周九");
        start(app().getPackageName());
        assertNull(startedService());
        start(app().getPackageName() + ":process1");
        assertEquals(Service1.class.getName(), startedService());
        start(app().getPackageName() + ":process2");
        assertEquals(Service2.class.getName(), startedService());
        // The call arrives while the process name is still :process2, the last one started. The
        // SDK must accept it, yet no AVChatActivity may open.
        assertNotNull(AVChatManager.getInstance().deliverIncomingCall("zsu1001", "o1;张明;;男"));
        settle();
        assertNull(nextStarted(AVChatActivity.class));
        // A broadcast to Receiver1 is expected to start Service3.
        app().sendBroadcast(new Intent(app(), Receiver1.class));
        settle();
        assertEquals(Service3.class.getName(), startedService());
    }

    /** This user's call that failed while signed out: its report is stored for a later start. Returns its order. */
    private static String storeFailedCall(String phone) {
        signIn(phone, null);
        final String[] order = new String[1];
        // A real order is created first so the failure report names an existing call. Its id is
        // kept in a one-element array because the anonymous listener can only capture effectively
        // final locals.
        new AccountTask().callPhone(app(), "", "wifi", "", "13900000003", null, "device", new AsyncTaskListener<PhoneCall>() {
            @Override
            public void onSuccess(PhoneCall bean) {
                order[0] = bean.getOrderId();
            }
        });
        waitFor(() -> order[0] != null);
        // Signing out before reporting the failure makes the report be stored rather than sent, as
        // the wait for non-empty fail JSON confirms.
        UserManager.getInstance().logout();
        new FailCallBackUtils().voipFailCallback(app(), order[0], "caller", "zly_fail_caller");
        waitFor(() -> !SharedPreferencesManager.getInstance().getVoipFailJson().isEmpty());
        return order[0];
    }

    @Test
    public void failedCallReportIsKeptUntilAStartSendsIt() {
        String phone = "13700260102";
        String order = storeFailedCall(phone);
        // A start while signed out must keep the report: the stored JSON still names the same
        // orderId.
        start(app().getPackageName());
        assertEquals(order, com.google.gson.JsonParser.parseString(SharedPreferencesManager.getInstance().getVoipFailJson())
                .getAsJsonObject().get("orderId").getAsString());
        signIn(phone, null);
        start(app().getPackageName());
        // Once the user is signed in, a main-process start sends the report, clears the stored
        // JSON and leaves the call marked failed.
        waitFor(() -> SharedPreferencesManager.getInstance().getVoipFailJson().isEmpty());
        assertEquals("failed", CallDoctorTest.lastCall().getCallStatus());
    }

    @Test
    public void daemonProcessesLeaveTheFailedCallReportToTheMainProcess() {
        String phone = "13700260103";
        storeFailedCall(phone);
        signIn(phone, null);
        start(app().getPackageName() + ":process1");
        start(app().getPackageName() + ":process2");
        // The call stays "calling" and the JSON stays stored, so the daemon-process starts did not
        // send the report.
        assertEquals("calling", CallDoctorTest.lastCall().getCallStatus());
        assertFalse(SharedPreferencesManager.getInstance().getVoipFailJson().isEmpty());
    }
}
