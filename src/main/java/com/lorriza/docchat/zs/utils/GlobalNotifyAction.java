/*
 * Turns a tapped JPush notification into an activity launch. Each entry method reads the JSON
 * string under JPushInterface.EXTRA_EXTRA, takes its integer type and contentType fields, and
 * switches on type to start the matching screen. openNotificationPage routes to a screen and then
 * clears all notifications. setMainTabActivityTab starts screens for a smaller set of types and
 * ignores the rest. startAppAndNotificationPage always starts the package's launcher intent
 * carrying the bundle. The class is a lazily created singleton that holds no state of its own.
 */
package com.lorriza.docchat.zs.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.ui.message.MessageNotifyActivity;
import com.lorriza.docchat.zs.ui.tape.RecordTapeToWeiActivity;

import org.json.JSONObject;

/**
 * 此类定义了推送消息被点击后的页面跳转处理
 */
public class GlobalNotifyAction {
    private static GlobalNotifyAction INSTANCE;
    /**
     * Used to look up the launcher intent, so it must match the installed package name.
     */
    public final static String PACKAGE_NAME = "com.lorriza.docchat.zs";

    /**
     * Key and value strings for push payload fields; the routing below switches on the numeric
     * type field instead.
     */
    public static final String TYPE = "type";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_CONSULTATION = "consultation";
    public static final String TYPE_EMR_COMMENT = "emrComment";                // EMR 评论
    public static final String TYPE_COOPERATE = "cooperate";                  //资源合作
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_DOCTOR_INFO = "doctorInfo";
    public static final String TYPE_DOCCIR_SHARING = "doctorSharing";             // 朋友圈更新

    public static final String ROLE = "role";
    public static final String ROLE_DOOCTOR = "doctor";
    public static final String ROLE_BANNER = "customer";
    public static final String ROLE_EMR_COMMENT = "receiver";
    public static final String ROLE_DOCCIR_SHARING = "sharer";
    public static final String ROLE_APPROVAL = "approval";                // 通知审批人
    public static final String ROLE_APPLICANT = "applicant";               // 通知申请人

    private GlobalNotifyAction() {

    }

    /**
     * Double-checked locking creates the single instance on the first call.
     */
    public static GlobalNotifyAction getInstance() {
        if (null == INSTANCE) {
            synchronized (GlobalNotifyAction.class) {
                if (INSTANCE == null)
                    INSTANCE = new GlobalNotifyAction();
            }
        }
        return INSTANCE;
    }

    // 点击通知，跳转页面的动作
    public void openNotificationPage(Context context, Bundle bundle) {
        if (bundle != null) {
            // If the extra is missing or is not valid JSON, the constructor throws, the catch
            // leaves type at -1 and obj null, and the default branch runs; cases that read obj are
            // therefore reached only after a successful parse.
            String ext = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e("NIRVANA","ext"+ext);
            JSONObject obj = null;
            int type = -1;
            String contentType = null;
            try {
                obj = new JSONObject(ext);
                // optInt yields 0 when type is absent or not numeric, which also falls to the
                // default branch; optString yields an empty string for a missing contentType.
                type = obj.optInt("type");
                contentType = obj.optString("contentType");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("NIRVANA","type="+type);
            switch (type) {
                case 3:
                    // Type 3 with contentType moment opens the main tabs with the dynamic flag
                    // set; any other contentType opens the notice screen with that contentType and
                    // backtomain set.
                    if ("moment".equals(contentType)){//朋友圈动态
                        Intent intent = new Intent();
                        intent.setClass(context,MainTabActivity.class);
                        // SINGLE_TOP reuses a main screen already on top instead of stacking a new
                        // one; NEW_TASK is needed because context may not be an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("dynamic", true);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, MessageNotifyActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("backtomain", true);
                        intent.putExtra("notify_type", contentType);
                        context.startActivity(intent);
                    }
                    break;
                case 1://添加关注
                    Intent defaultintent = new Intent();
                    // CLEAR_TASK wipes the existing task, so the main tabs start fresh with myfans
                    // set.
                    defaultintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    defaultintent.setClass(context, MainTabActivity.class);
                    defaultintent.putExtra("myfans", true);
                    context.startActivity(defaultintent);
                    break;
                case 4:
                    // Type 4 opens a chat with the sender, passing customerId as doctorid;
                    // optString gives an empty string if that field is absent.
                    String callerUID = obj.optString("customerId");
                    Intent newIntent = new Intent();
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.setClass(context,ChatOtherActivity.class);
                    newIntent.putExtra("doctorid",callerUID);
                    context.startActivity(newIntent);
                    break;
                case 5:
                    Intent tempIntent = new Intent();
                    tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    tempIntent.setClass(context, RecordTapeToWeiActivity.class);
                    context.startActivity(tempIntent);
                    break;
                default:
                    Intent intent = new Intent();
                    // Any unlisted type, including 0 and -1, restarts the main tabs in a cleared
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(context, MainTabActivity.class);
                    context.startActivity(intent);
                    break;
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears every notification of this app, not only the tapped one, once a screen has
            // been started.
            notificationManager.cancelAll();
        }
    }

    // 点击通知，跳转页面的动作
    public void setMainTabActivityTab(Context context, Bundle bundle) {
        if (bundle != null) {
            // Parsing works as in openNotificationPage: a missing or invalid extra leaves type at
            // -1.
            String ext = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e("NIRVANA","ext"+ext);
            JSONObject obj = null;
            int type = -1;
            String contentType = null;
            try {
                obj = new JSONObject(ext);
                type = obj.optInt("type");
                contentType = obj.optString("contentType");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Unlike openNotificationPage, type 3 always opens the main tabs with issue set to
            // message and the original bundle under args, and type 6 restarts the main tabs; type
            // 1 and unknown types start nothing.
            switch (type) {
                case 3:
                    Intent intent = new Intent(context, MainTabActivity.class);
                    intent.putExtra("issue", "message");
                    intent.putExtra("contentType", contentType);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("args", bundle);
                    context.startActivity(intent);
                    break;
                case 4:
                    String callerUID = obj.optString("customerId");
                    Intent newIntent = new Intent();
                    // This variant also clears the task before opening the chat.
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    newIntent.setClass(context,ChatOtherActivity.class);
                    newIntent.putExtra("doctorid",callerUID);
                    context.startActivity(newIntent);
                    break;
                case 5:
                    Intent newIntent2 = new Intent();
                    newIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent2.setClass(context, RecordTapeToWeiActivity.class);
                    context.startActivity(newIntent2);
                    break;
                case 6:
                    Intent newIntent3 = new Intent();
                    newIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    newIntent3.setClass(context, MainTabActivity.class);
                    context.startActivity(newIntent3);
                    break;
                default:

                    break;
            }
        }
    }


    /**
     * 启动app。同时跳转到相应的Activity
     *
     * @param context
     */
    public void startAppAndNotificationPage(Context context, Bundle bundle) {

        // The launcher intent is fetched before the bundle is checked, so it is started even when
        // bundle is null.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
        if (bundle != null) {
            String ext = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e("NIRVANA","ext"+ext);
            JSONObject obj = null;
            int type = -1;
            String contentType = null;
            try {
                obj = new JSONObject(ext);
                type = obj.optInt("type");
                contentType = obj.optString("contentType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (type) {

                case 3:
                    // Type 3 only adds extras to the launcher intent instead of starting a screen
                    // of its own.
                    launchIntent.putExtra("issue", "message");
                    launchIntent.putExtra("contentType", contentType);
                    break;
                case 5:
                    // Types 5 and 6 start their own activity first; the launcher intent below is
                    // still started after it.
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, RecordTapeToWeiActivity.class);
                    context.startActivity(intent);

                    break;
                case 6:
                    Intent newIntent3 = new Intent();
                    newIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    newIntent3.setClass(context, MainTabActivity.class);
                    context.startActivity(newIntent3);
                    break;

            }
        }

        // RESET_TASK_IF_NEEDED brings an existing task to the front as a launch from the home
        // screen would; args carries the whole push bundle, which may be null.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntent.putExtra("args", bundle);
        context.startActivity(launchIntent);


    }

}
