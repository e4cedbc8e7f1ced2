/*
 * Wraps common contacts and SMS actions. Most methods build an implicit intent for the system
 * contacts or messaging screens and start it from the given context, swallowing any exception so
 * that a missing handler simply does nothing. deleteContent and the two lookup methods work with
 * the contacts provider directly through the content resolver. getCursorByPhone hands an open
 * cursor to its caller, while getContactId opens and closes its own.
 */
package com.lorriza.docchat.zs.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

public class ContentUtils {

            /**
             * 直接添加新的通讯录
             * @param ctx
             */
        public static void addNewContent(Context ctx) {
            // Any failure, including no activity being able to handle the intent, is silently
            // ignored; the same holds for every intent method below.
            try {
                Intent intent = new Intent("android.intent.action.INSERT");
                intent.setType("vnd.android.cursor.dir/raw_contact");
                // Asks the contacts editor to finish once the save completes, which returns the
                // user to the calling screen.
                intent.putExtra("finishActivityOnSaveCompleted", true);
                ctx.startActivity(intent);
            } catch (Exception e) {
            }
        }


    /**
     * 根据手机号,添加新的通讯录
     * @param ctx
     */
    public static void addHaveContent(Context ctx,String phoneNum) {
        try {
            // ACTION_INSERT_OR_EDIT lets the user either pick an existing contact or create a new
            // one, with the phone prefilled as a mobile number.
            Intent oldConstantIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            oldConstantIntent.setType("vnd.android.cursor.item/contact");
            oldConstantIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNum);
            oldConstantIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            ctx.startActivity(oldConstantIntent);
        } catch (Exception e) {
        }
    }


    /**
     * 根据手机号，发短信
     * @param ctx
     */
    public static void sendMessage(Context ctx,String num) {
        try{
            // The smsto scheme opens a compose screen addressed to num; nothing is sent until the
            // user acts.
            Uri uri = Uri.parse("smsto:" +num);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            ctx.startActivity(intent);
        }catch(Exception e){
        }

    }


    /**
     * 根据手机号，发短信
     * @param ctx
     */
    public static void sendMessageWithSmsPhoneNum(Context ctx,String num,String sms) {
        try{
            Uri uri = Uri.parse("smsto:" +num);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            // sms_body prefills the message text, and the user still has to press send.
            intent.putExtra("sms_body", sms);
            ctx.startActivity(intent);
        }catch(Exception e){
        }

    }



    /**
     * 直接发短信,不指定手机号
     * @param ctx
     * @param sms 短信内容
     */
    public static void sendMessagWithSms(Context ctx, String sms) {
        //调用系统发送短信的界面
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            // An smsto URI with no number opens the compose screen with the recipient left for the
            // user to fill in.
            sendIntent.setData(Uri.parse("smsto:"));
            sendIntent.putExtra("sms_body", sms);
            ctx.startActivity(sendIntent);
        } catch (Exception e) {
        }

    }


    /**
     * editContent
     * @param ctx
     * @param url  ContactsContract.Contacts.CONTENT_URI
     * @param uid
     */

    public static void editContent(Context ctx, String url,String uid) {
        try{
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setDataAndType(Uri.parse(url + uid),"vnd.android.cursor.item/contact");
            // NEW_TASK lets this start from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }catch(Exception e){
        }
    }

    /**
     * 删除联系人
     * @param ctx
     * @param url  ContactsContract.Contacts.CONTENT_URI
     * @param uid
     */
    public static void deleteContent(Context ctx, String url,String uid){
        try{
            // Deletes the row at url plus uid immediately, with no confirmation from the user; the
            // returned row count is discarded and any failure is ignored.
            ctx.getContentResolver().delete(Uri.parse( url +uid),null, null);
        }catch(Exception e){
        }
    }



    public static void addInsertContent(Context ctx, String phoneNum){
        try{
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            // The plain key phone is the same string as ContactsContract.Intents.Insert.PHONE.
            intent.putExtra("phone",phoneNum );
            ctx.startActivity(intent);
        }catch(Exception e){
        }

    }



    /**
     * 查询手机号在通讯录中的信息
     * @param ctx
     * @param num 手机号码
     */
    public static Cursor getCursorByPhone(Context ctx,String num){
        // Matches data1, the phone number column, by exact string equality. The caller owns the
        // returned cursor and must close it, and may get back null or an empty cursor.
        Cursor cursor = ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{"contact_id", "raw_contact_id","display_name"}, "data1=?", new String[]{String.valueOf(num)}, null); //"data1"字段即：Phone.NUMBER,"data2"字段即：Phone.TYPE
        // When the exact match finds rows, the first cursor is returned unchanged; this branch is
        // intentionally empty.
        if (cursor != null && cursor.getCount() > 0) { // 通过cursor.getCount()可以知道满足给定条件的联系人个数，通过cursor.moveToNext()可以实现遍历这些联系人

        }else{
            // Otherwise the empty cursor is closed and the query is repeated with the number
            // passed through StringUtil.formatPhone, and that second result is returned even if it
            // is also empty.
            if (cursor != null) {
                cursor.close();
            }
            // 查询不到时，用格式化后的号码再查一次
            cursor = ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] {"contact_id", "raw_contact_id","display_name"}, "data1=?", new String[]{String.valueOf(StringUtil.formatPhone(num))}, null);
            //"data1"字段即：Phone.NUMBER,"data2"字段即：Phone.TYPE
        }
        return  cursor;

    }


    public static String getContactId(Context ctx,String phoneNum) {
        Cursor cursor = null;
        try {
            // Reads every phone row rather than filtering in the query, because
            // PhoneNumberUtils.compare matches loosely, ignoring formatting such as spaces and
            // dashes, which SQL equality cannot do.
            cursor = ctx.getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER },
                            null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    if (PhoneNumberUtils.compare(phoneNum, cursor.getString(1))) {
                        // Returns the contact id of the first matching row; the finally block
                        // still closes the cursor after this return.
                        return cursor.getString(0);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // null means no match, no rows, or a failed query.
        return null;
    }

}
