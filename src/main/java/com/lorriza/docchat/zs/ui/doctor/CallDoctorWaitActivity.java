/*
 * Registers a PhoneStateListener with TelephonyManager in onCreate and removes it in onDestroy.
 * Any call state other than idle, whether ringing or off-hook, finishes the screen, and so does
 * the button.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;

/**
 * 双向回拨的等待页：服务器已受理，正在回拨本机，提示留意来电。
 * 来电响铃或点“知道了”就关闭。
 */
public class CallDoctorWaitActivity extends BaseTopActivity {

    private TelephonyManager mTelephonyManager;

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_doctor_wait);
        setMode(MODE_NONE);
        findViewById(R.id.tv_wait_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDestroy() {
        // The same listener instance registered in onCreate is passed with LISTEN_NONE, so no
        // call-state callbacks reach a destroyed activity.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }
}
