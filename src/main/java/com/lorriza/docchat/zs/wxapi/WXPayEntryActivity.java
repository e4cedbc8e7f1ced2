/*
 * Receives WeChat SDK callbacks for payment. Each incoming intent goes to the shared API from
 * WXHelper, which calls onReq or onResp here. Only pay-type responses are handled: the result code
 * picks a recharge toast and the screen closes. On success, the activity whose class name was
 * saved in SharedPreferencesManager is started with a wxRechargeSuccess flag. Other responses
 * leave this activity open.
 */
package com.lorriza.docchat.zs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.utils.ToastUtil;

/**
 * 微信回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXHelper.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("test", "WXPayEntryActivity onNewIntent");
        // setIntent keeps getIntent() in step with the latest callback when the activity is
        // reused.
        setIntent(intent);
        WXHelper.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("test", "WXPayEntryActivity onReq");
        // Requests from WeChat are not served; the screen closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("test", "WXPayEntryActivity onPayFinish, errCode = " + baseResp.errCode);

        // 5: pay response type
        if (baseResp.getType() == 5) {
            // Defaults to cancel, so every code except ERR_COMM and ERR_OK, such as a user cancel,
            // shows the cancel message.
            int result = R.string.recharge_cancel;

            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_COMM:
                    result = R.string.recharge_failed;
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    result = R.string.recharge_success;
                    break;
                default:
                    break;
            }
            ToastUtil.showToast(this, result);
            finish();
            // 0 is ERR_OK, so only a successful payment opens the return screen.
            if (baseResp.errCode == 0) {
                try {
                    // The target class name is read from stored preferences; if it cannot be
                    // loaded, only the stack trace is printed and no screen opens.
                    Intent intent = new Intent(this, Class.forName(SharedPreferencesManager.getInstance().getPayIntentActivity()));
                    intent.putExtra("wxRechargeSuccess", true);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
    }


}
