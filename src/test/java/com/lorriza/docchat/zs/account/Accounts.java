package com.lorriza.docchat.zs.account;

import android.content.Intent;

import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.ui.WelcomeActivity;

import org.robolectric.Robolectric;

/** The app started again. */
public abstract class Accounts extends AppTest {

    /** The app starts again: MyApplication reloads the stored user, WelcomeActivity routes; the screen it opens. */
    public static Intent restart() {
        app().onCreate();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        pass(600);
        return nextStarted();
    }
}
