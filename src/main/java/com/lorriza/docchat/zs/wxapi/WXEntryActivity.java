/*
 * Receives WeChat SDK callbacks for the app's share requests. onCreate and onNewIntent pass each
 * incoming intent to the shared API from WXHelper, which calls back onReq or onResp on this
 * activity. onResp turns the result code into a toast message and closes the screen. When
 * MyApplication.DoctorInfoNeedUpdate is set, a successful send also reports the shared moment to
 * the server through AccountTask, using the moment id and doctor type kept in MyApplication
 * statics, and may open a red-packet page from the reply. Those statics must be filled before the
 * share starts, and they are reset here.
 */
package com.lorriza.docchat.zs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.redpacket.RedPacketWebActivity;
import com.lorriza.docchat.zs.utils.ToastUtil;

/**
 * 微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    private  boolean NeedNoCallBack = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXHelper.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the newest callback intent when WeChat reuses this
        // running activity.
        setIntent(intent);
        WXHelper.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that come from WeChat are not served; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Stays as the unknown-error text for any code not matched below.
        int result = R.string.wx_errcode_unknown;

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.wx_errcode_share_success;
                // The flag marks a share that must be reported; without it a success only shows
                // the share-success toast.
                if(MyApplication.DoctorInfoNeedUpdate){
                    result = R.string.wx_errcode_send_success;
                    NeedNoCallBack = false;
                    // 上报转发，返回红包信息
                    if((!"".equals(MyApplication.SHARE_DOCTOR_TYPE)) &&
                            (!"".equals(MyApplication.SHARE_MOMENTID))){
                        // Runs only when both the moment id and the doctor type are non-empty.
                        AccountTask task = new AccountTask();
                        task.putMomentTransfer(this, MyApplication.SHARE_MOMENTID,
                                MyApplication.SHARE_DOCTOR_TYPE, new AsyncTaskListener<JsonElement>() {
                                    @Override
                                    public void onSuccess(JsonElement bean) {
                                        // A red-packet page opens only when the reply has a
                                        // hongbaoId that is neither empty nor "0"; a reply whose
                                        // hongbaoId is "0" opens nothing.
                                        if (bean != null && bean.getAsJsonObject().has("hongbaoId")
                                                && !TextUtils.isEmpty(bean.getAsJsonObject().get("hongbaoId").getAsString())
                                                && !"0".equals(bean.getAsJsonObject().get("hongbaoId").getAsString())) {
                                            startActivity(RedPacketWebActivity.getStartIntent(WXEntryActivity.this,
                                                    String.format(APIConstant.TO_HONGBAO_INFO, bean.getAsJsonObject().get("hongbaoId").getAsString()), "红包领取记录"));
                                        }

                                    }

                                    @Override
                                    public void onFailure(FailureBean bean) {
                                        super.onFailure(bean);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        // The reset sits in onFinish, so the shared state is
                                        // cleared whether the report succeeded or failed.
                                        MyApplication.SHARE_MOMENTID = "";
                                        MyApplication.SHARE_DOCTOR_TYPE = "";
                                        MyApplication.DoctorInfoNeedUpdate = false;
                                    }
                                });
                        // Breaking here skips the reset below, so the flag stays set until the
                        // report request finishes.
                        break;
                    }
                    // With an id missing nothing is reported, so the flag is dropped at once.
                    MyApplication.DoctorInfoNeedUpdate = false;
                    break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.wx_errcode_share_cancel;
                // Cancelling keeps DoctorInfoNeedUpdate set; only a success clears it.
                if(MyApplication.DoctorInfoNeedUpdate){
                    result = R.string.wx_errcode_send_cancel;
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.wx_errcode_share_deny;
                break;
            default:
                break;
        }
        // The toast and finish follow every result code, including the reporting branch.
        ToastUtil.showToast(this, result);
        finish();

    }


}
