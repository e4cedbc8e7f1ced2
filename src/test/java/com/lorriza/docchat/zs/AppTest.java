package com.lorriza.docchat.zs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared by the tests and the start: the API stand-in runs on a loopback port before the app loads
 * APIConstant, and screens are opened the way the app opens them.
 */
public abstract class AppTest {

    @BeforeClass
    public static void startApiServer() {
        ApiServer.start();
    }

    /** Each test starts from the stand-in's seed data. */
    @Before
    public void freshApiServer() {
        ApiServer.reset();
    }

    /**
     * Runs what a test left queued on the main looper: ButterKnife's @OnClick takes one click, then
     * re-enables clicks by a posted runnable, which a looper reset between tests would drop.
     */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
        // The screens a test opened close as the system would close them, so their static flags
        // (e.g. a chat screen in front) don't reach the next test.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).close();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        OPENED.clear();
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Runs the main looper until the condition holds (HTTP answers arrive there); 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the running requests answer: idles the main looper for a short while. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The next screen the app asked to open, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen an intent names, as the system would, and lets its requests answer. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, parcel(intent)).setup();
            OPENED.add(controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The intent as the system hands it over: copied through a parcel. */
    public static Intent parcel(Intent i) {
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /**
     * Signs in as the SMS-code screen does (AccountTask.login, then UserManager.login) and, when a name
     * is given, sets it as the profile screen does (AccountTask.initUserInfo). Returns the user.
     */
    public static User signIn(final String phone, final String name) {
        final Context c = RuntimeEnvironment.getApplication();
        final User[] user = new User[1];
        new AccountTask().getAuthCode(c, phone, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                new AccountTask().login(c, phone, ApiServer.lastSmsCode(phone), "byAuthCode", "android", new AsyncTaskListener<User>() {
                    @Override
                    public void onSuccess(User bean) {
                        UserManager.getInstance().login(bean);
                        if (name == null) user[0] = bean;
                        else new AccountTask().initUserInfo(c, name, "男", null, null, new AsyncTaskListener<User>() {
                            @Override
                            public void onSuccess(User bean) {
                                UserManager.getInstance().updateUserInfo(user[0] = bean);
                            }
                        });
                    }
                });
            }
        });
        waitFor(() -> user[0] != null);
        return user[0];
    }

    /** The visible texts of a screen, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
