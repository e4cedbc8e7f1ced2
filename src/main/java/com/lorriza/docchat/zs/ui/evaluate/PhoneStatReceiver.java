/*
 * Watches phone calls and opens the evaluation flow after a call ends. A phone-state broadcast
 * registers the listener. The listener treats idle after off-hook as a hang-up and then reads the
 * newest call-log entry if the APIConstant dial flag is set; on idle it also schedules
 * GotoCommentOrder if CALL_OUT is set, then unregisters itself. A "demo.voip.callback" broadcast
 * schedules the same lookup directly. GotoCommentOrder fetches the comment order for the stored
 * call order id and opens either the paid-evaluation screen or the free-call dialog.
 */
package com.lorriza.docchat.zs.ui.evaluate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.bean.CommentOrder;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.FreePhoneDialogActivity;

public class PhoneStatReceiver extends BroadcastReceiver {
    private static CallBean callBean;
    private static long startTime = 0;
    /**
     * Saved in onReceive for the listener, which has no context of its own.
     */
    private Context context;
    /**
     * Set on off-hook and cleared on the next idle, so an idle state with no earlier off-hook on
     * this instance is not treated as a hang-up.
     */
    private boolean isHangUp = false;

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        // Debug log of the action, the dial flag and whether a dial number is set.
        Log.e("aaa", intent.getAction() + APIConstant.callByDial + !TextUtils.isEmpty(APIConstant.callByDialPhoneNum));
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
        }
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Each phone-state broadcast registers this instance's listener. It keeps receiving
            // call states after onReceive returns, until the phone is idle again.
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } else if ("demo.voip.callback".equals(intent.getAction())) {
            // The Handler is bound to the looper of the thread running onReceive. The delay before
            // the lookup comes from getCommentDelay().
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GotoCommentOrder(context);
                }
            }, SharedPreferencesManager.getInstance().getCommentDelay());
        }
    }

    /**
     * 通话状态监听
     */

    PhoneStateListener listener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 挂断
                    // For example, off-hook sets isHangUp to true. The next idle resets it and, if
                    // callByDial is set, reads the newest call-log entry and then clears the dial
                    // number and name. The flags are cleared first, so a repeated idle does not
                    // read the log again.
                    if (isHangUp) {
                        isHangUp = false;
                        if (APIConstant.callByDial) {
                            APIConstant.callByDial = false;
                            getFirstHistory(context);
                            APIConstant.callByDialPhoneNum = "";
                            APIConstant.callByDialPhoneName = "";
                        }
                    }

                    // This does not depend on isHangUp: any idle while CALL_OUT is set schedules
                    // the lookup. The flag is cleared before scheduling, so each set of CALL_OUT
                    // leads to one lookup. The application context passed here is what the success
                    // path uses to start activities.
                    if (APIConstant.CALL_OUT) {
                        APIConstant.CALL_OUT = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GotoCommentOrder(MyApplication.mApplication);
                            }
                        }, SharedPreferencesManager.getInstance().getCommentDelay());
                    }
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // Unregistering on idle ends the listening that onReceive started. A later
                    // phone-state broadcast registers the listener again.
                    tm.listen(this, PhoneStateListener.LISTEN_NONE);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 通话中
                    isHangUp = true;
                    break;
            }
        }
    };

    private void GotoCommentOrder(final Context context) {
        // The request is keyed by the current user id and by the call order id stored in
        // SharedPreferences.
        new AccountTask().getCommentOrder(
                context, UserManager.getInstance().getUserId(),
                SharedPreferencesManager.getInstance().getCallOrderId(),
                new AsyncTaskListener<CommentOrder>() {

                    @Override
                    public void onSuccess(CommentOrder bean) {
                        // A screen opens only for an order with time > 0: "pay" opens
                        // EvalDoctorActivity, and "free" opens FreePhoneDialogActivity. The free
                        // dialog gets NEW_TASK because the context may be the application rather
                        // than an activity. An order with time 0, or with any other type, shows
                        // nothing.
                        if (bean != null && context != null && bean.getTime() > 0 && bean.getType().equals("pay")) {
                            context.startActivity(EvalDoctorActivity.getStartIntent(context, bean));
                        } else if (bean != null && context != null && bean.getTime() > 0 && bean.getType().equals("free")) {
                            Intent intent = new Intent(context, FreePhoneDialogActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("comment_order", bean);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        // A failure only goes to the base listener's handling; nothing opens.
                        super.onFailure(bean);
                    }
                });
        // This runs right after the request is sent, not when the reply arrives, so each stored id
        // is used once. A second trigger before a new id is stored sends an empty id.
        SharedPreferencesManager.getInstance().setCallOrderId("");
    }

    /**
     * Returns null without READ_CALL_LOG permission. Returns an empty CallBean when the log is
     * empty or the newest row fails to parse, and a filled bean otherwise.
     */
    public CallBean getFirstHistory(final Context context) {
        try {
            // Blocks the calling thread for one second before the call log is queried.
            Thread.sleep(1 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CallBean callBean = new CallBean();
        ContentResolver cr = context.getContentResolver();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        //按照时间逆序排列
        Cursor cs = cr.query(CallLog.Calls.CONTENT_URI, // 查询通话记录的URI
                new String[]{CallLog.Calls.CACHED_NAME// 通话记录的联系人
                        , CallLog.Calls.NUMBER// 通话记录的电话号码
                        , CallLog.Calls.TYPE// 通话类型
                        , CallLog.Calls.DATE, CallLog.Calls.DURATION}, null, null, CallLog.Calls.DATE + " desc");
        // The query sorts by DATE descending, so the first row is the newest call. Indexes 0 to 4
        // follow the projection order (name, number, type, date, duration), so reordering the
        // projection breaks them.
        try {
            if (cs != null && cs.getCount() > 0) {
                // 取最新一条
                cs.moveToFirst();
                if (!cs.isAfterLast()) {
                    callBean.setNativeName(cs.getString(0));
                    callBean.setNativeNum(cs.getString(1));
                    callBean.setNativeType(Integer.parseInt(cs.getString(2)));
                    callBean.setCreatedAt(Long.parseLong(cs.getString(3)));
                    callBean.setNativeDuration(Integer.parseInt(cs.getString(4)));
                    callBean.setCusType(1);
                    return callBean;
                }
            }
        } catch (Exception e) {
            Log.e("aaa", "" + e.getMessage());
        } finally {
            if (cs != null)
                cs.close();
        }
        return callBean;
    }
}
