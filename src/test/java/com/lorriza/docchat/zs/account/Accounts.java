package com.lorriza.docchat.zs.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.ui.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 1-4 and 23: restarting the app, typing, tapping and screens opened for a result. */
public abstract class Accounts extends AppTest {

    /** The app starts again: MyApplication reloads the stored user, WelcomeActivity routes; the screen it opens. */
    public static Intent restart() {
        RuntimeEnvironment.getApplication().onCreate();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        return nextStarted();
    }

    /** Waits for the app to open its next screen; that screen's intent. */
    public static Intent started() {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap; then the main looper runs (ButterKnife takes one click a frame). */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the screen the parent asked a result of. */
    public static Activity child(Activity parent) {
        return open(shadowOf(parent).peekNextStartedActivityForResult().intent);
    }

    /** Waits for the child to close and hands its result back to the parent. */
    public static void back(Activity parent, Activity child) {
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }
}
