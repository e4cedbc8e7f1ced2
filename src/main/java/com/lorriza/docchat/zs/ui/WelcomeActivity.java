/*
 * Shows the splash layout for 600 ms, then routes by login state. A logged-in user without a name
 * goes to the profile screen, one with a name goes to the main tabs, and anyone else goes to phone
 * login. The splash finishes after starting the next screen, and onDestroy cancels the pending
 * routing if the splash is destroyed earlier.
 */
package com.lorriza.docchat.zs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.ui.account.LoginInputPhoneActivity;
import com.lorriza.docchat.zs.ui.account.UpdateUserInfoActivity;

public class WelcomeActivity extends Activity {

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserManager.getInstance().hasLoginUser()) {
                    if (TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getName())) {
                        startActivity(UpdateUserInfoActivity.getStartIntent(WelcomeActivity.this, null, null, null));
                    } else {

                        Intent intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
                        // Copies the launching intent's extras, so whatever data opened the app
                        // reaches the main tabs unchanged.
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        // Runs after startActivity and only on this path, so users sent to login
                        // or to the profile screen are not logged in to VoIP here.
                        UserManager.getInstance().toLoginVoip(UserManager.getInstance().getCurrentUser());

                    }

                } else {
                    startActivity(new Intent(WelcomeActivity.this, LoginInputPhoneActivity.class));
                }
                finish();
            }

        }, 600);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removes the delayed routing task, so a splash destroyed within 600 ms doesn't open
            // another screen.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
