/*
 * Fills an input field with a six-digit code taken from the newest inbox SMS of the last ten
 * minutes. On each onChange it asks for READ_SMS if missing, queries the inbox through the
 * activity's content resolver, and writes the matched digits into the EditText with the cursor at
 * the end. Read failures are swallowed.
 */
package com.lorriza.docchat.zs.observer;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContentObserver extends ContentObserver {

    private Activity mActivity;
    private EditText mEditText;

    public SmsContentObserver(Activity activity, Handler handler, EditText editText) {
        super(handler);
        WeakReference<Activity> weakActivity = new WeakReference<Activity>(activity);
        this.mActivity = weakActivity.get();
        mEditText = editText;
    }


    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The permission request is asynchronous, so this pass still runs the query; if access is
        // denied the query throws SecurityException, which the catch below discards.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.READ_SMS},
                    1);

        }
        final String SMS_URI_INBOX = "content://sms/inbox";
        Cursor cursor = null;
        try {

            Uri uri = Uri.parse(SMS_URI_INBOX);
            String[] projection = new String[]{"body", "address", "person"};

            // 10 * 60 * 1000 = 600000 ms, so only messages dated after now minus ten minutes are
            // returned.
            long startTime = System.currentTimeMillis() - 10 * 60 * 1000;
            String where = " date >  " + (startTime);

            if (mActivity != null) {
                // Sorting by _id descending puts the newest message in the first row, the only row
                // read.
                cursor = mActivity.getContentResolver().query(uri, projection, where, null, "_id desc");
                if (null == cursor || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                    return;
                }
                String body = cursor.getString(cursor.getColumnIndex("body"));

                String pattern = "\\d{6}";

                Pattern pt = Pattern.compile(pattern);

                Matcher matcher = pt.matcher(body);

                // Each match overwrites the field, so a body holding "123456" and later "654321"
                // leaves 654321; a seven-digit run yields its first six digits.
                while (matcher.find()) {
                    String code = matcher.group();
                    mEditText.setText(code);
                    mEditText.setSelection(code.length());
                    cursor.close();
                }

            }
        } catch (SecurityException e) {

        } catch (NullPointerException e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }
}
