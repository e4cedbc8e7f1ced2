package com.lorriza.docchat.zs.observer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

/** Job 2: the SMS code is read from the inbox into the code field. */
@RunWith(RobolectricTestRunner.class)
public class SmsContentObserverTest {

    private EditText observe(String... bodies) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(java.util.Arrays.asList("body", "address", "person"));
        Object[][] rows = new Object[bodies.length][];
        for (int i = 0; i < bodies.length; i++) {
            rows[i] = new Object[]{bodies[i], "10690", null};
        }
        cursor.setResults(rows);
        shadowOf(activity.getContentResolver()).setCursor(Uri.parse("content://sms/"), cursor);
        EditText code = new EditText(activity);
        new SmsContentObserver(activity, new Handler(), code).onChange(false);
        return code;
    }

    @Test
    public void newestSmsFillsTheLastSixDigitRun() {
        assertEquals("654321", observe("验证码123456，备用654321", "旧的111111").getText().toString());
    }

    @Test
    public void noSixDigitRunLeavesTheFieldEmpty() {
        assertEquals("", observe("您的验证码是12345").getText().toString());
    }
}
