/*
 * Starts an outgoing call from the signed-in user to a callee and handles each way it can end. A
 * call overload checks that the device has an id. checkCallPrice then fetches the callee's price,
 * and commonCall either proceeds at once for a free call or asks the user to confirm the charge.
 * startNewCallDoctor asks the server to place the call: a "voip" reply opens an in-app call
 * through AVChatManager in CalVoip, and any other reply sets APIConstant.CALL_OUT and opens the
 * callback wait screen. Server failures go to showErrorDialog, which maps the failure code to a
 * dialog, a toast or another screen. The callee fields that call stores are read later by
 * commonCall, changeCallWay and the share dialog, so a call overload must run before those steps.
 */
package com.lorriza.docchat.zs.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.JsonElement;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOptionalConfig;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CallPrice;
import com.lorriza.docchat.zs.bean.CalleeInfo;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.PhoneCall;
import com.lorriza.docchat.zs.bean.UserInfo;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.doctor.CallDoctorWaitActivity;
import com.lorriza.docchat.zs.ui.jsview.PayFreePhoneActivity;
import com.lorriza.docchat.zs.ui.wallet.RechargeActivity;
import com.lorriza.docchat.zs.utils.ContentUtils;
import com.lorriza.docchat.zs.utils.DeviceInfo;
import com.lorriza.docchat.zs.utils.InternetUtils;
import com.lorriza.docchat.zs.utils.NumberUtils;
import com.lorriza.docchat.zs.utils.PhoneUtils;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CustomDialog;
import com.lorriza.docchat.zs.voip.AVChatActivity;
import com.lorriza.docchat.zs.voip.FailCallBackUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is bound to one Activity, which hosts every dialog, toast and started screen. The
 * public callee fields carry the current target between the asynchronous steps.
 */
public class CallDoctor {

    /**
     * These are push options sent with every VoIP call. The constructor fills in their fixed
     * parts, and CalVoip overwrites extendMessage on each call.
     */
    AVChatNotifyOption notifyOption;
    private AVChatOptionalConfig avChatOptionalConfig;
    CustomDialog customDialog = null;
    /**
     * These are set by the full call overload and read by later steps. mNetStatus is stored, but
     * commonCall and the callback paths compute a fresh value with getNetStatus.
     */
    public String mCalleeId,mCalleePhoneNum,mCalleeName, mNetStatus;
    public UserInfo mUserInfo;
    private Activity mActivity;

    /**
     * A new one is created by each checkCallPrice. It is dismissed by commonCall, by a price
     * failure, or by startNewCallDoctor's onFinish, so those steps expect checkCallPrice to have
     * run first.
     */
    ProgressDialog progressDialog;
    private Dialog shareMomentDialog;
    /**
     * shareTitle and shareMess are used for the web page share in showShareMoment; smg is the SMS
     * invite text.
     */
    private String shareTitle = "我在用幻听语音免费拨打高清网络电话，快来试用吧";
    private String shareMess = "高清网络电话，不限时长任意打";
    private String smg = "给你推荐一个App-幻听语音，可以免费拨打网络高清电话，不限时长任意打，你也来试试吧，戳：http://t.cn/RKvnQ0t";

    /**
     * Builds the call options once: server-side audio recording off, no badge, no prefix, and push
     * content made of the current user's name followed by a calling notice. If no user is signed
     * in, apnsContent stays unset.
     */
    public CallDoctor(Activity activity) {
        this.mActivity = activity;
        avChatOptionalConfig = new AVChatOptionalConfig();
        avChatOptionalConfig.enableServerRecordAudio(false);
        notifyOption = new AVChatNotifyOption();
        notifyOption.apnsBadge = false;
        if (UserManager.getInstance().getCurrentUser() != null) {
            notifyOption.apnsContent = UserManager.getInstance().getCurrentUser().getName() + "正在呼叫...";
        }
        notifyOption.apnsWithPrefix = false;
    }

    /**
     * This overload has only the callee id, so it clears the number and name of an earlier callee;
     * the server finds the callee by the id.
     */
    public void call(String calleeid,Context context) {
        // An empty id, after all three fallbacks in getTerminalId, stops the call with a toast
        // before any server request is made.
        String terminalId = getTerminalId(mActivity);
        mCalleePhoneNum = null;
        mCalleeName = null;
        if (TextUtils.isEmpty(terminalId)) {
            ToastUtil.showToast(mActivity, R.string.call_doctor_error_device_abnormal);
        } else {
            checkCallPrice(calleeid);
        }
    }

    /**
     * Stores the callee's id, phone number, name, network status and user info for the later
     * steps, then runs the same device check as the short overload.
     */
    public void call(String calleeid,Context context,String netStatus,String Phone,String Name,String exampaperId,String zsAccid,UserInfo userInfo) {
        String terminalId = getTerminalId(mActivity);
        mNetStatus = netStatus;
        mCalleeId = calleeid;
        mCalleePhoneNum = Phone;
        mCalleeName = Name;
        mUserInfo = userInfo;
        if (TextUtils.isEmpty(terminalId)) {
            ToastUtil.showToast(mActivity, R.string.call_doctor_error_device_abnormal);
        } else {
            checkCallPrice(calleeid);
        }
    }


    /**
     * 价格检测
     */
    private void checkCallPrice(final String calleeId) {
        // onStart shows this dialog. It stays up through the price request until commonCall or
        // onFailure dismisses it.
        progressDialog = new ProgressDialog(mActivity);
        new AccountTask().getCalleePrice(mActivity, calleeId, new AsyncTaskListener<CallPrice>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(mActivity.getString(R.string.loading));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(CallPrice bean) {
                // commonCall dismisses the progress dialog and decides between calling directly
                // and asking the user to confirm the charge.
                commonCall(calleeId, bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // The server message is shown as a plain toast; a price failure does not go
                // through showErrorDialog.
                ToastUtil.showToast(mActivity, bean.getMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 新电话接口
     */
    public void startNewCallDoctor(final String netStatus,final String calleeId,final String calleePhoneNum,final String calleeName,String deviceId) {
        Log.d("GOOD","新电话接口开始");
        // Passes an empty call type here, where changeCallWay and toChangeCallWay pass "callback".
        // The reply's callType then selects the path.
        new AccountTask().callPhone(mActivity, "",netStatus, calleeId,calleePhoneNum,
                calleeName, deviceId, new AsyncTaskListener<PhoneCall>() {


            @Override
            public void onSuccess(PhoneCall bean) {
                // A null reply starts nothing, so only onFinish acts, by dismissing the progress
                // dialog.
                if (bean != null) {
                    Log.d("GOOD","新电话接口成功"+bean.toString());
                    CalleeInfo calleeInfo = bean.getCalleeInfo();
                    // Only the exact string "voip" takes the in-app path. Any other value,
                    // including null, opens the callback wait screen.
                    if ("voip".equals(bean.getCallType())) {
                        Log.d("GOOD","新电话接口成功,走voip");
                        // The order id is passed twice, as mOrderId and as orderId, and
                        // canCallTime is 0. The call goes to the zsAccid account that the server
                        // returned for the callee.
                        CalVoip(calleeInfo.getZsAccid(), calleeId,calleeInfo.getAvatar(), calleeName, getTerminalId(mActivity),bean.getOrderId(),0,
                                calleeInfo.getSex(),bean.getOrderId(),UserManager.getInstance().getCurrentUser().getName(),calleePhoneNum,calleeName);
                    } else {
                        Log.d("GOOD","新电话接口成功,走双向回拨");
                        // Sets the shared static flag before the wait screen opens. Unlike the two
                        // callback methods, this path does not store the reply's order id.
                        APIConstant.CALL_OUT=true;
                        mActivity.startActivity(new Intent(mActivity, CallDoctorWaitActivity.class));
                    }

                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                Log.d("GOOD","新电话接口失败"+bean.toString());
                // Passes the callee id and number along so that the uninstalled-app choice can
                // retry the same callee by callback.
                showErrorDialog(bean, calleeId,calleePhoneNum);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog created in checkCallPrice if it is still showing.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });


    }
 

    /**
     * 新电话接口
     */
    public void startNewCallDoctorT(final String netStatus,final String exampaperId,final String calleeZsUserId,final String calleeZsUserName ,String callerZsUserId) {
        Log.d("GOOD","新电话接口开始");
        // Runs the same request and reply handling as startNewCallDoctor, with its parameters in
        // the same positions. exampaperId takes the callee id slot, followed by calleeZsUserId,
        // calleeZsUserName and callerZsUserId. This method never touches progressDialog.
        new AccountTask().callPhone(mActivity, "",netStatus, exampaperId,calleeZsUserId, calleeZsUserName, callerZsUserId, new AsyncTaskListener<PhoneCall>() {


            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(PhoneCall bean) {
                if (bean != null) {
                    Log.d("GOOD","新电话接口成功"+bean.toString());
                    CalleeInfo calleeInfo = bean.getCalleeInfo();
                    if ("voip".equals(bean.getCallType())) {
                        Log.d("GOOD","新电话接口成功,走voip");
                        // exampaperId becomes CalVoip's callee id and calleeZsUserId its phone
                        // number, so a fallback to callback sends those two values.
                        CalVoip(calleeInfo.getZsAccid(), exampaperId,calleeInfo.getAvatar(), calleeZsUserName, getTerminalId(mActivity),bean.getOrderId(),0,
                                calleeInfo.getSex(),bean.getOrderId(),UserManager.getInstance().getCurrentUser().getName(),calleeZsUserId,calleeZsUserName);
                    } else {
                        Log.d("GOOD","新电话接口成功,走双向回拨");
                         APIConstant.CALL_OUT=true;
                        mActivity.startActivity(new Intent(mActivity, CallDoctorWaitActivity.class));
                    }

                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                Log.d("GOOD","新电话接口失败"+bean.toString());
                showErrorDialog(bean, exampaperId,calleeZsUserId);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });


    }


 



    /**
     * 错误提示弹窗
     *
     * @param bean
     * @param calleeId
     */
    public void showErrorDialog(FailureBean bean, final String calleeId,final String phoneNum) {
        // This local hides the field of the same name. Each case either builds a dialog into it,
        // which the end of the method configures and shows, or leaves it null.
        CustomDialog customDialog = null;
        boolean isCharge = false;
        // The server's failure code selects the response. Codes with no case fall to default,
        // which shows the server message with one OK button.
        switch (bean.getCode()) {
            case FailureBean.ERROR_CALLDOC_DCN_NULL:
                customDialog = new CustomDialog(mActivity).setTitle(mActivity.getString(R.string.call_num_none_title)).setMessage(bean.getMsg());
                customDialog.setNeutralButton(R.string.ok, null);
                break;
            case FailureBean.ERROR_CALLDOC_DOC_BUSY:
                customDialog = new CustomDialog(mActivity).setMessage(bean.getMsg());
                customDialog.setNeutralButton(R.string.ok, null);
                break;
            case FailureBean.ERROR_CALLDOC_DOC_OFFLINE:
                customDialog = new CustomDialog(mActivity)
                        .setTitle(mActivity.getString(R.string.doctor_info_offline))
                        .setMessage(bean.getMsg())
                        .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setMessageCenter(true).show();
                break;
            case FailureBean.ERROR_CALLDOC_INSUFFICIENT_FUNDS:
            // Both the insufficient-funds code and the arrears code share the recharge dialog. Its
            // positive button opens RechargeActivity.
            case FailureBean.ERROR_CALLDOC_ARREARAGE:
                customDialog = new CustomDialog(mActivity)
                        .setTitle(mActivity.getString(R.string.call_doctor_title_recharge))
                        .setMessage(bean.getMsg());
                customDialog.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.startActivity(new Intent(mActivity, RechargeActivity.class));
                    }
                });
                break;
            case FailureBean.ERROR_DOCTOR_VOIPOFFLINE:
                customDialog = new CustomDialog(mActivity)
                        .setMessage(bean.getMsg())
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.normal_phone, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setMessageCenter(true).show();
                break;
            case FailureBean.FREE_PHONE_TIP:
                // Opens the pay screen straight away with the server message and shows no dialog;
                // isCharge suppresses the toast at the end.
                isCharge = true;
                mActivity.startActivity(PayFreePhoneActivity.getStartIntent(mActivity,bean.getMsg()));
                break;
            case FailureBean.FREE_PHONE_TO_BUY:
                // Shows its own dialog; isCharge keeps the toast below from also firing.
                isCharge = true;
                new CustomDialog(mActivity)
                        .setMessage(mActivity.getString(R.string.to_buy_free_phone))
                        .setPositiveButton(R.string.to_buy_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // bean is read inside the listener, which works because the
                                // parameter is never reassigned. The server message is handed on
                                // to the pay screen.
                                mActivity.startActivity(PayFreePhoneActivity.getStartIntent(mActivity,bean.getMsg()));
                            }
                        })
                        .setPositiveButtonColor(mActivity.getResources().getColor(R.color.text_blue))
                        .setNegativeButton(R.string.to_buy_know, null)
                        .setNegativeButtonColor(mActivity.getResources().getColor(R.color.black))
                        .show();
                break;
            // Offers two ways out: switch this callee to a callback call through changeCallWay, or
            // invite them through the share dialog.
            case FailureBean.ERROR_DOCTOR_UNINSTALL://拨打方未安装APP
                customDialog = new CustomDialog(mActivity).setMessage(mActivity.getString(R.string.call_doctor_no_install_app));
                customDialog
                        .setNegativeButton(R.string.call_back_type, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeCallWay(calleeId,phoneNum);
                            }
                        })
                        .setPositiveButton(R.string.invite_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showShareMoment();
                            }
                        });
                break;
            default:
                customDialog = new CustomDialog(mActivity).setMessage(bean.getMsg());
                customDialog.setNeutralButton(R.string.ok, null);
                break;
        }

        // Codes that build no dialog show the server message as a toast, except 1818 and 1820.
        if (customDialog == null) {
            if (!isCharge) {
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        } else {
            // Touching outside does not cancel these dialogs, so the user must press one of their
            // buttons.
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.show();
        }
    }

    /**
     * A failure loops back into showErrorDialog, so a repeated uninstalled-app code offers the
     * same two choices again.
     */
    private void changeCallWay(String calleeId,String num) {
        // Requests callback mode with the stored mCalleeName. Like toChangeCallWay, it sets
        // APIConstant.CALL_OUT and the call order id before opening the wait screen.
        new AccountTask().callPhone(mActivity, "callback", getNetStatus(), calleeId, num,mCalleeName, getTerminalId(mActivity),
                new AsyncTaskListener<PhoneCall>() {


                    @Override
                    public void onSuccess(PhoneCall bean) {
                        APIConstant.CALL_OUT=true;
                        SharedPreferencesManager.getInstance().setCallOrderId(bean.getOrderId());
                        mActivity.startActivity(new Intent(mActivity, CallDoctorWaitActivity.class));
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        showErrorDialog(bean, calleeId,num);
                    }
                });
    }

    /**
     * Takes the first non-empty value among the device id, the MAC address and the serial number.
     * If all three are empty, it returns whatever the serial lookup gave, and the call methods
     * treat that as an abnormal device.
     */
    public String getTerminalId(Context context) {
        String terminalId = DeviceInfo.getDeviceId(context);
        if (TextUtils.isEmpty(terminalId)) {
            terminalId = DeviceInfo.getMac(context);
        }
        if (TextUtils.isEmpty(terminalId)) {
            terminalId = DeviceInfo.getSerialNo();
        }
        return terminalId;
    }



    /**
     * Writes the current user's callback phone numbers into one device contact and caches them in
     * preferences, so that each number is added only once. A missing user or missing 400 info
     * leaves catchArr null, getUnSameArr then returns null, and nothing is written.
     */
    private void getZly400(Context context) {
        if (context != null) {
            String[] catchArr = null;
            try {
                catchArr = UserManager.getInstance().getCurrentUser().getSys_info_400().getCallbackPhones();
            } catch (NullPointerException e) {
            }
            String strNums = SharedPreferencesManager.getInstance().getCallBackPhones();
            // The cache is a comma-joined string, so it is split back into an array for the
            // comparison.
            String[] strArr = new PhoneUtils().String2Array(strNums);
            String[] arr = getUnSameArr(strArr, catchArr);
            if (arr != null && arr.length > 0) {
                // The numbers are cached below only once the contact is written.
                try {
                    new PhoneUtils().AddContact(context, "幻听语音", arr);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Appends the new numbers to the cached string, with a comma before each one
                // unless the string so far is blank. For example, a cache of "a" with new numbers
                // {b, c} gives "a,b,c", and an empty cache with {b, c} gives "b,c".
                StringBuffer sb = new StringBuffer(strNums);
                for (int i = 0; i < arr.length; i++) {
                    if (!"".equals(sb.toString().trim())) {
                        sb.append("," + arr[i]);//赋值的具体数值
                    } else {
                        sb.append(arr[i]);//赋值的具体数值
                    }
                }
                SharedPreferencesManager.getInstance().setCallBackPhones(sb.toString());//缓存","连接的全部字符串
            }
        }
    }

    /**
     * 取两个一维数组不同项并将结果传入一维数组
     * @return
     */
    private String[] getUnSameArr(String[] strArr, String[] strCatchArr) {
        // Returns, in their original order, the non-empty entries of strCatchArr that do not
        // appear in strArr. It returns null if either array is null or strCatchArr is empty. An
        // entry is added only when the inner loop reaches the last index of strArr without a
        // match, so an empty strArr adds nothing. Example: strArr {a, b} and strCatchArr {b, c,
        // "", c} give {c, c}, so duplicates are kept.
        String[] ss = null;
        if (strArr != null && strCatchArr != null && strCatchArr.length != 0) {
            List<String> mList = new ArrayList<>();
            for (int i = 0; i < strCatchArr.length; i++) {
                for (int j = 0; j < strArr.length; j++) {
                    if (TextUtils.isEmpty(strCatchArr[i])) {
                        break;
                    } else if (strCatchArr[i].equals(strArr[j])) {
                        break;
                    } else if (j == strArr.length - 1) {
                        mList.add(strCatchArr[i]);
                    }
                }
            }
            ss = mList.toArray(new String[0]);
        }
        return ss;
    }

    /**
     * Places the call through AVChatManager to accountId, using the type that AVChatType gives for
     * value 1. On success it opens the call screen; on failure or exception it falls back to a
     * callback call for the same callee.
     */
    public void CalVoip(String accountId, final String calleeid, final String avatar, final String name,String terminalId,
                        String mOrderId, long canCallTime,final String sex,String orderId,String callerName,final String phoneNum,final String phoneName) {
        if (notifyOption != null) {
            // The push extension is orderId;callerName;avatar;sex, with the avatar and sex read
            // from the current user. The current user must be signed in here.
            notifyOption.extendMessage = orderId + ";" + callerName + ";" + UserManager.getInstance().getCurrentUser().getAvatar() + ";" + UserManager.getInstance().getCurrentUser().getSex();
        }

        AVChatManager.getInstance().call(accountId, AVChatType.typeOfValue(1), avChatOptionalConfig, notifyOption,
                new AVChatCallback<AVChatData>() {
                    @Override
                    public void onSuccess(AVChatData data) {
                        // Stores orderId as the current call order before the call screen opens.
                        SharedPreferencesManager.getInstance().setCallOrderId(orderId);
                        // The call screen gets the phoneNum and phoneName parameters passed for
                        // this call.
                        AVChatActivity.launch2(mActivity, data, AVChatActivity.FROM_INTERNAL, avatar, name, mOrderId,String.valueOf(data.getChatId()), canCallTime,sex, calleeid,phoneNum,phoneName);
                        // Reports success and the chat id to the server; the reply is ignored.
                        toTellBackVoip(orderId, String.valueOf(data.getChatId()), "success");
                    }

                    @Override
                    public void onFailed(int code) {
                        // Reports the failure, with the SDK code as text and the mode "neither",
                        // and then retries the same callee as a callback call.
                        new FailCallBackUtils().voipFailCallback(mActivity, mOrderId, "neither", "" + code);
                        toChangeCallWay(calleeid,phoneNum,phoneName);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // An exception skips the failure report and goes straight to the callback
                        // retry.
                        toChangeCallWay(calleeid,phoneNum,phoneName);
                    }
                });
    }

    /**
     * Works like changeCallWay, but takes the callee name as a parameter instead of reading
     * mCalleeName.
     */
    private void toChangeCallWay(String calleeId,String phoneNum,String PhoneName) {
        new AccountTask().callPhone(mActivity, "callback", getNetStatus(), calleeId, phoneNum,PhoneName, getTerminalId(mActivity),
                new AsyncTaskListener<PhoneCall>() {

                    @Override
                    public void onSuccess(PhoneCall bean) {
                        APIConstant.CALL_OUT=true;
                        SharedPreferencesManager.getInstance().setCallOrderId(bean.getOrderId());
                        mActivity.startActivity(new Intent(mActivity, CallDoctorWaitActivity.class));
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        showErrorDialog(bean, calleeId,phoneNum);
                    }
                });
    }

    /**
     * 根据价格发起呼叫，收费时先弹窗确认
     *
     * @param calleeId
     * @param callPrice
     */
    public void commonCall(final String calleeId, CallPrice callPrice) {
        // With a null price nothing happens, and the progress dialog is not dismissed here.
        if (callPrice != null) {
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // A call counts as free only when both the initiation charge and the per-minute charge
            // are 0. For example, initiation 0 with 0.5 per minute still shows the dialog, which
            // is built from the initial time and both charges formatted by NumberUtils.
            if (callPrice.getInitiatePayment() == 0 && callPrice.getPaymentPerMin() == 0) {
                startNewCallDoctor(getNetStatus(),calleeId,mCalleePhoneNum,mCalleeName,getTerminalId(mActivity));
            } else {
                new CustomDialog(mActivity).setTitle(mActivity.getString(R.string.doctor_info_charge_call))
                        .setMessage(mActivity.getString(R.string.doctor_info_price) + String.format(mActivity.getResources().getString(R.string.doctor_info_price_detail), callPrice.getCustomerInitiateTime(),
                                NumberUtils.format(callPrice.getInitiatePayment()), NumberUtils.format(callPrice.getPaymentPerMin())))
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(mActivity.getString(R.string.doctor_info_keep_call), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The network status and terminal id are read again at click time,
                                // not when the dialog opened.
                                startNewCallDoctor(getNetStatus(),calleeId,mCalleePhoneNum,mCalleeName,getTerminalId(mActivity));
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }

    /**
     * Maps InternetUtils state codes 1 to 4 to "wifi", "2g", "3g" and "4g". Code 0 and any other
     * value give an empty string.
     */
    public String getNetStatus() {
        String net = "";
        int i = InternetUtils.getNetworkState(mActivity);
        switch (i) {
            case 0:

                break;
            case 1:
                net = "wifi";
                break;
            case 2:
                net = "2g";
                break;
            case 3:
                net = "3g";
                break;
            case 4:
                net = "4g";
                break;
        }
        return net;
    }

    //回传 VoIP 呼叫结果
    public void toTellBackVoip(String orderid,String id,String type) {
        // Sends the report and moves on: the reply body is ignored and no failure handling is
        // added.
        new AccountTask().voipCallback(mActivity,orderid,id,type,
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                    }
                });
    }

    //分享
    public void showShareMoment() {
        // Builds a full-width bottom dialog from invite_dialog_layout with no title. Touching
        // outside closes it.
        shareMomentDialog = new Dialog(mActivity, R.style.loading_dialog);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View addView = inflater.inflate(R.layout.invite_dialog_layout, null);
        shareMomentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareMomentDialog.setContentView(addView);
        shareMomentDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = shareMomentDialog.getWindow().getAttributes();
        // Setting the width to the screen width in pixels makes the dialog span the display.
        p.width = mActivity.getResources().getDisplayMetrics().widthPixels;
        shareMomentDialog.getWindow().setAttributes(p);
        shareMomentDialog.getWindow().setGravity(Gravity.BOTTOM);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Shares a web page through WXHelper with shareTitle, shareMess and the app
                    // icon decoded as a bitmap.
                    case R.id.invite_friend:
                        //微信分享
                        WXHelper.getInstance().shareWebPage(mActivity, "https://api.hotline.example/statistics/statistics.html",
                                shareTitle, shareMess, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.icon), false);
                        break;

                    case R.id.invite_message:

                        // Opens an SMS to the stored callee number with the invite text. After the
                        // short call overload, that number is null.
                        ContentUtils.sendMessageWithSmsPhoneNum(mActivity,mCalleePhoneNum, smg);

                        break;
                }
                // Closes the dialog after either choice has been handled.
                shareMomentDialog.dismiss();
            }
        };

        addView.findViewById(R.id.invite_friend).setOnClickListener(listener);
        addView.findViewById(R.id.invite_message).setOnClickListener(listener);
        if (shareMomentDialog != null) {
            shareMomentDialog.show();
        }
    }

}
