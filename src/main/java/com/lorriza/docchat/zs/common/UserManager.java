/*
 * Keeps the logged-in account as a single in-memory User that is mirrored to the local database
 * through DBInstance, with getters that return "" or false when nobody is logged in. initContext
 * must run first: it stores the application context that every server task, VOIP and push call
 * uses, and it reloads the saved account. login makes a user current, logs into VOIP (fetching
 * call credentials first if the user lacks them) and starts push. The updateUserInfo variants
 * fetch the profile from the server, replace the current user and save CDN and service-number
 * settings to preferences. Most setters change the in-memory user and the matching database column
 * together.
 */
package com.lorriza.docchat.zs.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.bugtags.library.Bugtags;
import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.bean.CdnInfo;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.WyToken;
import com.lorriza.docchat.zs.bean.Zlyfzz;
import com.lorriza.docchat.zs.bean.eventmsg.event_user_m;
import com.lorriza.docchat.zs.bean.msgReadStatus;
import com.lorriza.docchat.zs.db.DBInstance;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.utils.LogUtil;
import com.lorriza.docchat.zs.utils.PhoneUtils;
import com.lorriza.docchat.zs.voip.VOIPManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserManager {

    /**
     * Null until initContext runs.
     */
    private Context mContext;

    /**
     * Null when logged out. It is loaded in initContext, replaced by login and
     * updateUserInfo(User), and cleared by logout.
     */
    private User mCurrentUser;

    /**
     * Filled lazily from preferences by getCDN and then kept for later calls.
     */
    private CdnInfo mCdnInfo;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private final static UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void initContext(Context context) {
        // Keeping the application context rather than the caller's context stops the singleton
        // from holding on to an activity.
        mContext = context.getApplicationContext();
        // Restores the account that login saved with createUser. This is null if there is none.
        mCurrentUser = DBInstance.getInstance().getCurrentLoginAccount();
        if (mCurrentUser != null) {
            LogUtil.d("test", "DB user:\n" + mCurrentUser.toString());
        }
    }

    public boolean hasLoginUser() {
        // A user whose id is empty counts as logged out, so the getters below return "" or false
        // for it.
        return mCurrentUser != null && !TextUtils.isEmpty(mCurrentUser.getId());
    }

    public User getCurrentUser() {
        return mCurrentUser;
    }

    public String getUserId() {
        return hasLoginUser() ? mCurrentUser.getId() : "";
    }

    public String getUserSessionToken() {
        return hasLoginUser() ? mCurrentUser.getSessionToken() : "";
    }

    public void login(User user) {
        // Bugtags gets the id only when user is non-null. The remaining steps still run with
        // whatever was passed.
        if (user != null) Bugtags.setUserData("userId", user.getId());
        toLoginVoip(user);
        mCurrentUser = user;
        DBInstance.getInstance().createUser(user);
        JPushManager.getInstance().startPushServer(mContext);
        // Push binding uses the registration id stored in preferences, right after the push server
        // is started.
        JPushManager.getInstance().bindPush(mContext, SharedPreferencesManager.getInstance().getRegistrationId());
    }

    public void toLoginVoip(User user) {
        if (user != null) {
            // If either the account id or the call token is empty, fresh credentials are fetched
            // from the server (allowing one retry) instead of logging in with stored values.
            if (user == null || TextUtils.isEmpty(user.getZsAccid()) || TextUtils.isEmpty(user.getZsCallToken())) {
                toGetAndDologin(true);
            } else {
                Log.d("GOOD", "直接登录");
                VOIPManager.getInstance(mContext).doLogin(user.getZsAccid(), user.getZsCallToken());
            }
        }
    }

    /**
     * Fetches the private profile only while someone is logged in. If nobody is, nothing is
     * requested and the callback is never called.
     */
    public void updateUserInfoForCallBack(final textChangeCallBack callback) {
        if (hasLoginUser()) {
            AccountTask accountTask = new AccountTask();
            accountTask.getPrivateInfoById(mContext, new AsyncTaskListener<User>() {
                @Override
                public void onSuccess(User user) {
                    // A response whose id differs from the current user is dropped, so a reply
                    // that arrives after a logout or an account switch changes nothing.
                    if (mCurrentUser != null && mCurrentUser.getId().equals(user.getId())) {
                        updateUserInfo(user);

                        // The CDN settings and the comment delay they carry are saved to
                        // preferences.
                        if (user.getSy_info_cdn() != null) {
                            CdnInfo bean = user.getSy_info_cdn();
                            SharedPreferencesManager.getInstance().setCdn(bean);
                            SharedPreferencesManager.getInstance().setCommentDelay(bean.getCommentDelay());
                        }

                        if (user.getSys_info_400() != null) {
                            Zlyfzz bean = user.getSys_info_400();
                            SharedPreferencesManager.getInstance().setZly400(bean.getPhoneNum());
                            SharedPreferencesManager.getInstance().setIvrCallPhone(bean.getIvrCallPhone());
                            SharedPreferencesManager.getInstance().setCallBackPhone(bean.getCallbackPhone());
                        }
                    }
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The callback is called from onFinish rather than onSuccess, so it is not
                    // tied to whether the profile changed.
                    if (callback != null) {
                        callback.updateText();
                    }
                }
            });
        }
    }

    public void updateUserInfo() {
        updateUserInfoForCallBack(null);
    }

    /**
     * This is the same fetch as updateUserInfoForCallBack, but afterwards it asks for the contacts
     * permission and syncs callback numbers into a contact. con is cast to Activity when the
     * permission is missing, so it must be an Activity in that case.
     */
    public void updateUserInfo(final Context con) {
        if (hasLoginUser()) {
            AccountTask accountTask = new AccountTask();
            accountTask.getPrivateInfoById(mContext, new AsyncTaskListener<User>() {
                @Override
                public void onSuccess(User user) {
                    if (mCurrentUser != null && mCurrentUser.getId().equals(user.getId())) {
                        updateUserInfo(user);

                        if (user.getSy_info_cdn() != null) {
                            CdnInfo bean = user.getSy_info_cdn();
                            SharedPreferencesManager.getInstance().setCdn(bean);
                            SharedPreferencesManager.getInstance().setCommentDelay(bean.getCommentDelay());
                        }

                        if (user.getSys_info_400() != null) {
                            Zlyfzz bean = user.getSys_info_400();
                            SharedPreferencesManager.getInstance().setZly400(bean.getPhoneNum());
                            SharedPreferencesManager.getInstance().setIvrCallPhone(bean.getIvrCallPhone());
                            SharedPreferencesManager.getInstance().setCallBackPhone(bean.getCallbackPhone());
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                    if (ActivityCompat.checkSelfPermission(con, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) con, new String[]{Manifest.permission.WRITE_CONTACTS}, 1);
                    }

                    // Any exception from the contact sync is swallowed, so onFinish always returns
                    // normally.
                    try {
                        getZly400(con);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }


    /**
     * Adds to a phone contact the callback numbers from the current user's 400 info that are not
     * yet in the comma-separated list in preferences, then appends them to that list. For example,
     * stored "111,222" and server {"222","333"} add 333 and store "111,222,333".
     */
    private void getZly400(Context context) {
        if (context != null) {
            String[] catchArr = null;
            try {
                // A null anywhere along this chain leaves catchArr null, and getUnSameArr then
                // returns null, so nothing is added.
                catchArr = getInstance().getCurrentUser().getSys_info_400().getCallbackPhones();
            } catch (NullPointerException e) {
            }
            String strNums = SharedPreferencesManager.getInstance().getCallBackPhones();
            String[] strArr = new PhoneUtils().String2Array(strNums);
            String[] arr = getUnSameArr(strArr, catchArr);
            if (arr != null && arr.length > 0) {
                try {
                    new PhoneUtils().AddContact(context, "幻听语音", arr);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning before the stored list is updated means the same numbers are tried
                    // again on the next sync.
                    return;
                }

                StringBuffer sb = new StringBuffer(strNums);
                for (int i = 0; i < arr.length; i++) {
                    // A comma is added only once the buffer has content, so "" plus {"a","b"}
                    // becomes "a,b".
                    if (!"".equals(sb.toString().trim())) {
                        sb.append("," + arr[i]);
                    } else {
                        sb.append(arr[i]);
                    }
                }
                SharedPreferencesManager.getInstance().setCallBackPhones(sb.toString());
            }
        }
    }

    /**
     * Returns the non-empty entries of strCatchArr that are absent from strArr, or null when
     * either array is null or strCatchArr is empty. For example, strArr {"1","2"} and catch
     * {"2","3",""} give {"3"}. If strArr is empty, the inner loop never runs and the result is an
     * empty array.
     */
    private String[] getUnSameArr(String[] strArr, String[] strCatchArr) {
        String[] ss = null;
        if (strArr == null || strCatchArr == null || strCatchArr.length == 0) {
            return ss;
        }
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < strCatchArr.length; i++) {
            for (int j = 0; j < strArr.length; j++) {
                if (TextUtils.isEmpty(strCatchArr[i]) || strCatchArr[i].equals(strArr[j])) {
                    break;
                }
                if (j == strArr.length - 1) {
                    mList.add(strCatchArr[i]);
                }
            }
        }
        ss = mList.toArray(new String[0]);
        return ss;
    }

    public static void sendAllMsgBroadcast(Context context) {
        Intent intent = new Intent();
        // This action string is the only content of the broadcast. Receivers must register for
        // exactly this action.
        intent.setAction("com.hotline.update.message");
        context.sendBroadcast(intent);
    }

    /**
     * A failure starts one more request at once when retryOnFail is set.
     */
    private void toGetAndDologin(final boolean retryOnFail) {
        // On success, VOIP is logged in with the returned account id and call token. The token is
        // not saved on the user.
        AccountTask accountTask = new AccountTask();
        accountTask.getMyToken(mContext, new AsyncTaskListener<WyToken>() {
            @Override
            public void onSuccess(WyToken bean) {
                Log.d("GOOD", "WyToken");
                VOIPManager.getInstance(mContext).doLogin(bean.getZsAccid(), bean.getZsCallToken());
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // A failed fetch is tried again once; the retry does not start another round.
                if (retryOnFail) {
                    toGetAndDologin(false);
                }
                Log.d("GOOD", "获取token失败" + bean.toString());
            }
        });
    }

    public void updateUserInfo(User user) {
        // The session token of the previous user is copied onto the fetched object, so
        // getUserSessionToken keeps returning it. This requires mCurrentUser to be non-null.
        user.setSessionToken(mCurrentUser.getSessionToken());
        mCurrentUser = user;
        // A profile that carries read status triggers the message-update broadcast.
        if (user.getMsgReadStatus() != null) {
            sendAllMsgBroadcast(mContext);
        }
        DBInstance.getInstance().updateUser(mCurrentUser);
        // Listeners on the default EventBus receive the audio title whenever the profile includes
        // audio info.
        if (user != null && user.getAudioInfo() != null)
            EventBus.getDefault().post(new event_user_m(user.getAudioInfo().getAudioTitle()));
    }

    public void logout() {
        // The id is used for the server call and the database logout before mCurrentUser is
        // nulled. Preferences and old call records are cleared as part of the same logout.
        if (hasLoginUser()) {
            notifyServerLogout(mCurrentUser.getId());
            DBInstance.getInstance().userLogout(mCurrentUser.getId());
            SharedPreferencesManager.getInstance().clearData();
            DBInstance.getInstance().deleteOldCallBeans();
            mCurrentUser = null;
        }
    }

    /**
     * Like most setters here, this dereferences mCurrentUser without checking it, so it must only
     * be called while a user is loaded.
     */
    public void updateName(String name) {
        mCurrentUser.setName(name);
        DBInstance.getInstance().updateColumnValue(mCurrentUser.getId(), "name", name);
    }

    public void updateMessage2Customer(String message2Customer) {
        // Only accounts with a doctor reference store this message. For others the call does
        // nothing.
        if (mCurrentUser.getDoctorRef() != null) {
            mCurrentUser.getDoctorRef().setMessage2Customer(message2Customer);
            DBInstance.getInstance().updateUser(mCurrentUser);
        }
    }

    public void updateCurrentMoment(String currentMoment) {
        mCurrentUser.setCurrentMoment(currentMoment);
        DBInstance.getInstance().updateUser(mCurrentUser);
    }

    public void updateMsgReadStatus(msgReadStatus msgReadStatus) {
        mCurrentUser.setMsgReadStatus(msgReadStatus);
        DBInstance.getInstance().setMsgReadStatus(mCurrentUser.getId(), msgReadStatus);
    }

    /**
     * 标记专家在线模式
     *
     * @param isOnline
     */
    public void updateOnlineStatus(boolean isOnline) {
        // Without a user or a doctor reference the call returns without changing anything.
        if (mCurrentUser == null || mCurrentUser.getDoctorRef() == null) {
            return;
        }

        mCurrentUser.getDoctorRef().setIsOnline(isOnline);
        DBInstance.getInstance().updateUser(mCurrentUser);
    }

    /**
     * 标记专家是否转接电话号码模式
     *
     * @param isHiden
     */
    public void updateHidenNum(boolean isHiden) {
        if (mCurrentUser == null || mCurrentUser.getDoctorRef() == null) {
            return;
        }
        // This changes only the in-memory user. Nothing is written to the database here.
        mCurrentUser.setHiddenPhoneNum(isHiden);
    }

    public CdnInfo getCDN() {
        // Only the first call reads preferences. Later calls return the cached object.
        if (mCdnInfo == null) {
            mCdnInfo = SharedPreferencesManager.getInstance().getCdn();
        }

        return mCdnInfo;
    }

    private void notifyServerLogout(String userId) {
        AccountTask accountTask = new AccountTask();
        // The server result is ignored. Local logout goes ahead without waiting for this request.
        accountTask.logout(mContext, userId, new AsyncTaskListener<JsonElement>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JsonElement bean) {
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public String getDoctorId() {
        // Returns "" when nobody is logged in or the account has no doctor reference.
        return hasLoginUser() ? (mCurrentUser.getDoctorRef() != null ? mCurrentUser.getDoctorRef().getDoctorId() : "") : "";
    }

    public String getRealName() {
        return hasLoginUser() ? mCurrentUser.getRealName() : "";
    }

    public String getSid() {
        return hasLoginUser() ? mCurrentUser.getSid() : "";
    }

    public boolean isHasPayPwd() {
        return hasLoginUser() ? mCurrentUser.isHasPayPwd() : false;
    }

    public void setHasPayPwd(boolean hasPayPwd) {
        mCurrentUser.setHasPayPwd(hasPayPwd);
        DBInstance.getInstance().setHasPayPwd(mCurrentUser.getId(), hasPayPwd);
    }

    public void setCanBeSearched(boolean canBeSearched) {
        mCurrentUser.setCanSearched(canBeSearched);
        DBInstance.getInstance().setCanBeSearch(mCurrentUser.getId(), canBeSearched);
    }

    public void setHasPwdState(boolean hasPwd) {
        mCurrentUser.setHasPwd(hasPwd);
        DBInstance.getInstance().setHasPwd(mCurrentUser.getId(), hasPwd);
    }

    public void setRealName(String realName) {
        mCurrentUser.setRealName(realName);
        DBInstance.getInstance().updateColumnValue(mCurrentUser.getId(), "realName", realName);
    }

    public void setSid(String sid) {
        mCurrentUser.setSid(sid);
        DBInstance.getInstance().updateColumnValue(mCurrentUser.getId(), "sid", sid);
    }

    public boolean isHasNewMessage() {
        return hasLoginUser() ? mCurrentUser.isHasNewMessage() : false;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        // The null check lets this be called after logout without effect.
        if (mCurrentUser != null) {
            mCurrentUser.setHasNewMessage(hasNewMessage);
            DBInstance.getInstance().setHasNewMessage(mCurrentUser.getId(), hasNewMessage);
        }
    }

    /**
     * Implemented by callers of updateUserInfoForCallBack, which call updateText once the profile
     * request finishes.
     */
    public interface textChangeCallBack {
        void updateText();
    }
}
