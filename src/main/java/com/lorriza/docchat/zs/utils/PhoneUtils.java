/*
 * Phone-number helpers. They keep only digits, convert between arrays and comma-separated strings,
 * and start a direct call from the application context. They also add contacts and look up names
 * or raw contact ids through the contacts provider. getCallHistoryList reads call-log rows newer
 * than a bookmark time, newest first. It records the newest row's time in SharedPreferencesManager
 * and leaves out numbers that checkCatchPhone matches against the current user's callback phones.
 * That check reads the current user, so call history is only read meaningfully while a user is
 * logged in.
 */
package com.lorriza.docchat.zs.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UmengHelper;
import com.lorriza.docchat.zs.common.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录、联系人查询及拨打电话
 */

public class PhoneUtils {

    /* 只保留数字 */
    public String onlyNum(String str) {
        if (str == null) {
            return null;
        }
        // For example, "138-1234 5678" becomes "13812345678".
        return str.replaceAll("[^0-9]", "");
    }

    //String转换数组
    public String[] String2Array(String str) {
        // A null str throws; split drops trailing empty pieces, so "a,b," gives ["a","b"].
        return str.split(",");
    }


    //数组转换String
    public String Array2String(String[] arr) {
        StringBuffer sb = new StringBuffer();
        // Adds a comma after every element except the last, e.g. ["1","2"] gives "1,2"; an empty
        // array gives "".
        for (int i = 0; i < arr.length; i++) {
            sb.append(arr[i] + (i < arr.length - 1 ? "," : ""));
        }
        return sb.toString();
    }

    //调用系统拨号
    public void CallNativePhone(Context context,String phoneNum) {
        try {
            // The context is used only for the analytics event. The call itself is launched from
            // the application object, which is why FLAG_ACTIVITY_NEW_TASK is set.
            UmengHelper.onEvent(context, "e_004");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setData(Uri.parse("tel:" + phoneNum));
            MyApplication.mApplication.startActivity(intent);
        } catch (Exception e) {

        }
    }

    // 插入通讯录
    public void AddContact(Context context,String name, String[] numberArr) throws Exception {
        Cursor cursor = null;
        try {
            long contact_id;
            ContentValues values = new ContentValues();
            // Looks for an existing name row whose data2 (given-name column) equals the name.
            cursor = context.getContentResolver().query(Uri.parse("content://com.android.contacts/data"),
                    new String[]{"raw_contact_id"}, "mimetype=? and data2=?",
                    new String[]{"vnd.android.cursor.item/name", name},
                    null);
            // A null cursor means nothing is added at all.
            if (cursor != null) {
                if (cursor.moveToNext()) {// 如果有这个人名，则把这个人作为联系人的构造者
                    // Reuses the first matching raw contact, so the numbers attach to that person
                    // instead of creating another.
                    contact_id = cursor.getInt(0);
                } else {
                    // 向RawContacts.CONTENT_URI执行一个空值插入，获取系统返回的rawContactId
                    Uri uri = context.getContentResolver().insert(
                            ContactsContract.RawContacts.CONTENT_URI, values);
                    // If creating the raw contact fails, the method returns without adding a name
                    // or any numbers.
                    if (uri == null) {
                        return;
                    }
                    contact_id = ContentUris.parseId(uri);
                    values.clear();
                    // 更新联系人姓名
                    values.put("raw_contact_id", contact_id);
                    values.put("mimetype", "vnd.android.cursor.item/name");
                    values.put("data2", name);// 联系人名字
                    context.getContentResolver().insert(
                            ContactsContract.Data.CONTENT_URI, values);
                    values.clear();
                }
                // 添加联系人的电话号码
                for (int i = 0; i < numberArr.length; i++) {
                    values.put("raw_contact_id", contact_id);
                    values.put("mimetype", "vnd.android.cursor.item/phone_v2");
                    values.put("data1", numberArr[i]);
                    values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI,values);
                    values.clear();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String queryNameByNum(String num,Context context) throws Exception {
        // Matches the stored NUMBER string exactly, so "+86 138..." and "138..." do not match each
        // other. The first match's display name is returned, or "" if there is none or the cursor
        // is null.
        Cursor mCursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
                new String[]{num}, null);
        if (mCursor != null) {
            try {
                if (mCursor.moveToFirst()) {
                    return mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                } else {
                    return "";
                }
            } finally {
                mCursor.close();
            }
        } else {
            return "";
        }
    }

    public String queryIdByNum(String num,Context context) throws Exception {
        // Same exact-number lookup as queryNameByNum, but it returns the raw contact id as a
        // string, or "".
        Cursor mCursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID},
                ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
                new String[]{num}, null);
        if (mCursor != null) {
            try {
                if (mCursor.moveToFirst()) {
                    return mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                } else {
                    return "";
                }
            } finally {
                mCursor.close();
            }
        } else {
            return "";
        }
    }

public List<CallBean> getCallHistoryList(Context context,long bookmark) {
        List<CallBean> mList = new ArrayList<CallBean>();
    String limit="";
    // With bookmark 0, only the 100 newest rows are read, by appending LIMIT to the sort order.
    // Any other bookmark returns every row newer than it.
    if(bookmark==0){
         limit=" LIMIT 100";

    }
        ContentResolver cr = context.getContentResolver();
        // Without READ_CALL_LOG permission, an empty list is returned before any query is made.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return mList;
        }
    Cursor cs = cr.query(CallLog.Calls.CONTENT_URI,                // 查询通话记录的URI
                new String[]{CallLog.Calls.CACHED_NAME              //通话记录的联系人
                        , CallLog.Calls.NUMBER                   //通话记录的电话号码
                        , CallLog.Calls.TYPE                    //通话类型
                        , CallLog.Calls.DATE                    //通话时间
                        , CallLog.Calls.DURATION},//通话时长
                CallLog.Calls.DATE + " > " + bookmark,             //只取书签时间之后的记录
                null,                                      //按时间倒序
                CallLog.Calls.DEFAULT_SORT_ORDER+limit);
            try {
                // Column indexes 0 to 4 follow the projection order: name, number, type, date,
                // duration.
                if (cs != null && cs.getCount() > 0) {
                    Log.e("NIRVANA", "===>COUNT=" + cs.getCount());
                    cs.moveToFirst();
                    for (; !cs.isAfterLast(); cs.moveToNext()) {
                        // Under the default newest-first sort, the first row is the latest call.
                        // Its time is saved even when that row is later skipped as a callback
                        // number.
                        if (cs.isFirst()) {
                            SharedPreferencesManager.getInstance().setLocalNewestRecentTime(Long.parseLong(cs.getString(3)));
                        }
                        // Rows whose number matches a configured callback phone are left out of
                        // the list.
                        if (checkCatchPhone(cs.getString(1))) {
                            continue;
                        }
                        CallBean callBean = new CallBean();
                        Log.e("NIRVANA", "===>" + cs.getString(1));
                        callBean.setNativeName(cs.getString(0));
                        callBean.setNativeNum(cs.getString(1));
                        callBean.setNativeType(Integer.parseInt(cs.getString(2)));
                        callBean.setCreatedAt(Long.parseLong(cs.getString(3)));
                        callBean.setNativeDuration(Integer.parseInt(cs.getString(4)));
                        // Every entry built here gets cusType 1.
                        callBean.setCusType(1);
                        mList.add(callBean);
                    }

                }
            } catch (Exception e) {
                Log.e("NIRVANA", "" + e.getMessage());
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
    return mList;
    }

/**
 * Reads the current user's callback phones from sys_info_400 and returns true only on an exact
 * string match. A null or empty array returns false.
 */
public boolean checkCatchPhone(String phoneNum) {
        boolean isCatch=false;
        String catchArr[]=UserManager.getInstance().getCurrentUser().getSys_info_400().getCallbackPhones();
        if(catchArr==null||catchArr.length==0){
        return isCatch;
        }
        for (int i = 0; i < catchArr.length; i++) {
        String callbackPhone=catchArr[i];
        if(callbackPhone.equals(phoneNum)){
        return true;
        }
        }
return isCatch;
        }

}
