// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory and the WeChat app behind it.
// sendReq answers as the WeChat app would, by starting the app's <package>.wxapi.WXEntryActivity
// (WXPayEntryActivity for a payment) with the response in the Intent; handleIntent hands that
// response to onResp. A share succeeds; a payment is always cancelled (never paid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.Serializable;

public class WXAPIFactory {
    private static final String EXTRA_RESP = "_wxapi_resp";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                BaseResp resp;
                if (req instanceof PayReq) {
                    resp = new PayResp();
                    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL; // 替身不收钱：支付总是取消
                } else if (req instanceof SendMessageToWX.Req && ((SendMessageToWX.Req) req).message != null) {
                    resp = new SendMessageToWX.Resp();
                } else {
                    return false;
                }
                String entry = req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
                app.startActivity(new Intent().setClassName(app, app.getPackageName() + entry)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra(EXTRA_RESP, resp));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Serializable resp = intent == null ? null : intent.getSerializableExtra(EXTRA_RESP);
                if (!(resp instanceof BaseResp)) {
                    return false;
                }
                handler.onResp((BaseResp) resp);
                return true;
            }
        };
    }
}
