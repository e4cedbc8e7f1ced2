/*
 * Shows a detail page for one phone number. It checks whether the number belongs to a contact in
 * the device address book, shows that contact's name, photo and other numbers, and asks the app's
 * server which of those numbers have hotline accounts. onCreate keeps the incoming number without
 * spaces, and onResume rebuilds the whole page each time. The shared fields mContentId, mName,
 * isNative and mNum decide whether the screen shows the single-number path (toGetHotLine) or the
 * multi-number path (toGetHotLinePhone). Button clicks reuse the same fields to dial, text, start
 * a chat, add to contacts, or edit or delete the local contact.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.UserPartInfo;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.utils.ContentUtils;
import com.lorriza.docchat.zs.utils.LayoutUtil;
import com.lorriza.docchat.zs.utils.PhoneUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NativeContactsActivity extends BaseTopActivity {

    /**
     * Intent extra key for the number to show. getStartIntent writes it and onCreate reads it.
     */
    public static final String CONTACT_PHONE_NUM = "contact_phone_num";// 联系人电话
    public static final String CONTACT_ID = "contact_id";// 联系人编号

    public static final String RAW_CONTACT_ID = "raw_contact_id";// 联系人编号
    /**
     * Prefix that is passed together with mRawContactId to ContentUtils to edit or delete the raw
     * contact.
     */
    public static final String URI = "content://com.android.contacts/raw_contacts/";// uri前缀
    public static final String CONTACT_IS_NATIVE = "isNative";     //  是否是本地联系人

    @Bind(R.id.iv_contact_head)
    ImageView mContactHead;
    @Bind(R.id.tv_contact_name)
    TextView mContactName;
    @Bind(R.id.tv_contact_phone)
    TextView mContactPhone;
    @Bind(R.id.father)
    LinearLayout mFLayout;
    @Bind(R.id.rl_hot_line)
    RelativeLayout mRlHotLine;
    @Bind(R.id.ll_add_new)
    LinearLayout mLlAddNew;
    @Bind(R.id.tv_end_name)
    TextView mEndName;
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.top_base_line)
    View mTopBaseLine;
    @Bind(R.id.rl_list_view)
    LinearLayout mRlListView;
    @Bind(R.id.rl_sms)
    RelativeLayout mRlSms;
    /**
     * Adapter for the other numbers in the multi-number path. It is rebuilt from scratch on each
     * server reply.
     */
    private NativeMoreAdapter mAdapter;
    /**
     * Numbers of the contact other than mPhoneNum, with spaces removed. Numbers the server knows
     * are removed from it, and the rest are shown as plain entries.
     */
    private List<String> phoneList = new ArrayList<>();


    /**
     * The displayed number with all spaces removed. Every lookup, call and message uses it.
     */
    private String mPhoneNum = "";
    /**
     * All numbers of the contact, each prefixed with a comma. For numbers A and B it holds ",A,B",
     * and later readers strip the first character.
     */
    private StringBuffer mPhoneNumList = new StringBuffer();
    /**
     * Copy of mPhoneNum taken in onCreate. For a non-local number it is what gets sent to the
     * server and used as the SMS target.
     */
    private String mOriginalPhoneNum = "";
    /**
     * The first number found for the contact id. It is cleared on each resume before toGetInfoById
     * fills it again.
     */
    private String mFirstPhoneNum = "";

    private String mContentId;
    private String mRawContactId;
    private String mName;
    private String mSms;
    private String docId;
    /**
     * Count of numbers found under the contact's display name. A value above 1 selects the
     * multi-number path.
     */
    private int mNum = 0;

    /**
     * True once the number matched a local contact. It drives the title mode, the "add new" row,
     * and which number the server is asked about.
     */
    private boolean isNative;
    private Dialog controlContactDialog;
    private View mControlSelView;

    DisplayImageOptions mDisplayImageOptions;

    /**
     * Builds the intent that opens this screen for one number. Spaces in it are removed later, in
     * onCreate.
     */
    public static Intent getStartIntent(Context context, String num) {
        Intent intent = new Intent(context, NativeContactsActivity.class);
        intent.putExtra(CONTACT_PHONE_NUM, num);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_contacts);
        setTopLeftBg(R.drawable.backblue);
        getTopBar().setBackgroundColor(getResources().getColor(R.color.white));
        // The base divider under the top bar is hidden on this screen.
        mTopBaseLine.setVisibility(View.GONE);
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.avatar);

        // Without the extra, mPhoneNum stays the empty string instead of null, so later equals and
        // endsWith calls work on it.
        if (getIntent().getStringExtra(CONTACT_PHONE_NUM) != null) {
            mPhoneNum = getIntent().getStringExtra(CONTACT_PHONE_NUM).replaceAll(" ", "");
        }
        Log.e("qqq", "传进来的手机号"+mPhoneNum);


        // Taken after spaces are removed, so both fields start equal.
        mOriginalPhoneNum = mPhoneNum;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous. The queries below run at once either way, and if access
            // is denied their exceptions are swallowed inside the helpers.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
        // This must run before upTitle, because it is what sets isNative and mContentId.
        toGetContentIdByPhone();
        upTitle();

        if (!TextUtils.isEmpty(mContentId)) {
            // mFirstPhoneNum is cleared so that toGetInfoById stores the first number of the
            // current contact and not an old one.
            mFirstPhoneNum = "";
            toGetInfoById();
        }
        if (isNative) {
            if (!StringUtil.isNullOrEmpty(mPhoneNum)) {
                mContactPhone.setText(StringUtil.formatNum(mPhoneNum));
            }

            toGetInfoById();
            // This reads mName, which the lookups above have just set, and it sets mNum before the
            // branch below uses it.
            toGetAllPhoneNum();

            toGetHead(mContentId);
            //初始化控件可见性
            mLlAddNew.setVisibility(View.GONE);
        } else {
            // For a number with no local contact, the formatted number stands in for the name and
            // the head shows a grey placeholder.
            initData();
            toSetHeadTemp(mPhoneNum);
            //初始化控件可见性
            mLlAddNew.setVisibility(View.VISIBLE);
        }
        // mNum is only recounted on the local-contact path. On the other path it keeps its value
        // from an earlier count, which starts at 0.
        if (mNum > 1) {
            toGetHotLinePhone();
        } else {
            mRlListView.setVisibility(View.GONE);
            // With one number or fewer, the extra-numbers list is hidden and only that single
            // number is checked on the server.
            toGetHotLine();
        }


    }

    /**
     * Only local contacts get the right-hand "more" button that opens the edit/delete sheet.
     * onClick also checks isNative before opening it.
     */
    private void upTitle() {
        if (isNative) {
            setMode(MODE_LEFT_TITLE_RIGHT);
            setTopRightBg(R.drawable.moreblue);
        } else {
            setMode(MODE_LEFT_TITLE);
        }
    }

    /**
     * Copies the phone text exactly as shown, including its formatting, to the clipboard.
     * Returning true marks the long press as handled.
     */
    @OnLongClick(R.id.tv_contact_phone)
    boolean CopyMark() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(mContactPhone.getText().toString());
        ToastUtil.showToast(this, "复制成功");
        return true;
    }


    /**
     * Makes two queries on the phone data table for mContentId. The first query takes the display
     * name from its first row. The second walks every row but keeps only the first number, and
     * only while mFirstPhoneNum is empty. Any exception, such as missing permission, leaves the
     * fields unchanged.
     */
    private void toGetInfoById() {
        try {
            Cursor cursor = getContentResolver()
                    .query(Phone.CONTENT_URI,
                            new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, Phone.CONTACT_ID + "=" + "'"
                                    + mContentId + "'", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                mName = cursor.getString(0);
            }
            if (cursor != null) {
                cursor.close();
            }
            // If the lookup finds no name, the name view keeps its earlier text.
            if (!StringUtil.isNullOrEmpty(mName)) {
                mContactName.setText(mName);
            }
            Cursor phoneCursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + mContentId, null, null);
            if (phoneCursor.moveToFirst()) {
                do {
                    // 遍历所有电话号码
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (StringUtil.isNullOrEmpty(mFirstPhoneNum)) {
                        mFirstPhoneNum = phoneNumber;
                    }
                } while (phoneCursor.moveToNext());
            }
            phoneCursor.close();

        } catch (Exception e) {
        }
    }


    /**
     * Fills both the name and phone views with the formatted number when no contact name exists.
     * An empty number leaves both views unchanged.
     */
    private void initData() {
        if (!StringUtil.isNullOrEmpty(mPhoneNum)) {
            mContactName.setText(StringUtil.formatNum(mPhoneNum));
        }
        if (!StringUtil.isNullOrEmpty(mPhoneNum)) {
            mContactPhone.setText(StringUtil.formatNum(mPhoneNum));
        }
    }

    /**
     * Rebuilds phoneList, mPhoneNumList and mNum from every phone row whose display name equals
     * mName. Numbers of any contact that shares the same name are therefore counted. A null mName
     * becomes the literal string "null" through String.valueOf.
     */
    private void toGetAllPhoneNum() {
        phoneList.clear();
        mPhoneNumList.setLength(0);
        mNum = 0;
        Cursor phoneCursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?", new String[]{String.valueOf(mName)}, null);
        if (phoneCursor.moveToFirst()) {
            do {
                // 遍历所有电话号码
                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Spaces are removed so the entries compare equal with mPhoneNum and with the
                // numbers the server returns.
                mPhoneNumList.append("," + phoneNumber.replaceAll(" ", ""));
                // The number this screen was opened with is counted and added to the comma list,
                // but left out of phoneList.
                if (!mPhoneNum.equals(phoneNumber.replaceAll(" ", ""))) {
                    phoneList.add(phoneNumber.replaceAll(" ", ""));
                }
                mNum++;
            } while (phoneCursor.moveToNext());
            Log.e("NIRVANA", "phoneList.size="+phoneList.size());
        }
        phoneCursor.close();
        Log.e("qqq", "手机号个数" + mNum);
    }


    /**
     * Multi-number path. It sends every number of the contact in one request and splits the reply
     * into hotline rows and list entries.
     */
    private void toGetHotLinePhone() {
        Log.e("qqq", "多个手机号去请求的参数"+mPhoneNumList);
        // Drops the leading comma. For example ",A,B" becomes "A,B". This branch is only reached
        // when mNum is greater than 1, so the buffer is not empty here.
        String tempString = mPhoneNumList.substring(1, mPhoneNumList.length());
        Log.e("qqq", "多个手机号去掉开头逗号"+tempString);
        new AccountTask().getPartUserInfo(this, tempString,
                new AsyncTaskListener<List<UserPartInfo>>() {
                    @Override
                    public void onSuccess(List<UserPartInfo> infos) {
                        Log.e("qqq", "请求回来的集合个数"+infos.size());
                        // docId and the SMS text come from the first returned record only. The SMS
                        // row appears only when that record has SMS text.
                        if (infos.size() > 0) {
                            final UserPartInfo bean = infos.get(0);
                            docId = bean.getId();
                            if (!TextUtils.isEmpty(bean.getSms())) {
                                mSms = bean.getSms();
                                mRlSms.setVisibility(View.VISIBLE);
                            }
                        }

                        List<UserPartInfo> list1 = new ArrayList<UserPartInfo>();
                        List<UserPartInfo> list2 = new ArrayList<UserPartInfo>();
                        list1.clear();
                        list2.clear();
                        for (final UserPartInfo info : infos) {
                            if (info != null) {
                                // A number the server returned is removed from phoneList, so it is
                                // not shown a second time as a bare entry below.
                                if (phoneList.contains(info.getPhoneNum())) {
                                    phoneList.remove(info.getPhoneNum());
                                }
                                Log.e("NIRVANA", mPhoneNum+"-"+info.getPhoneNum());
                                // Records for the opened number go to list1 and become hotline
                                // rows. Records for other non-empty numbers go to list2 and fill
                                // the list view.
                                if (mPhoneNum.equals(info.getPhoneNum())) {
                                    list1.add(info);
                                } else {
                                    if (!TextUtils.isEmpty(info.getPhoneNum())) {
                                        list2.add(info);
                                    }
                                    Log.e("NIRVANA", info.toString());
                                }
                            }
                        }
                        // Old hotline rows are cleared first, so a repeated resume does not stack
                        // duplicates.
                        mFLayout.removeAllViews();
                        for (final UserPartInfo info : list1) {
                            // A record without a DocChat number adds no row.
                            if (!TextUtils.isEmpty(info.getDocChatNum())) {
                                // Each row is 44dp tall, converted to pixels for the screen's
                                // density.
                                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.GetPixelByDIP(NativeContactsActivity.this, 44));
                                View v = LayoutInflater.from(NativeContactsActivity.this).inflate(R.layout.hotline_item, null);
                                mFLayout.addView(v, p);
                                TextView tv = (TextView) v.findViewById(R.id.tv_contact_hot_line);
                                tv.setText("热线号: " + StringUtil.formatNum(info.getDocChatNum()));
                                v.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(DoctorInfoActivity.getStartIntent(NativeContactsActivity.this, info.getId()));
                                    }
                                });
                            }
                        }
                        // Numbers the server did not know are wrapped as number-only records, so
                        // every number of the contact still appears in the list.
                        if (phoneList.size() > 0) {
                            for (String phNum : phoneList) {
                                UserPartInfo info = new UserPartInfo(phNum);
                                list2.add(info);
                            }
                        }
                        // mName is handed to the adapter along with the entries.
                        mAdapter = new NativeMoreAdapter(list2, NativeContactsActivity.this, mName);
                        mListView.setAdapter(mAdapter);
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                    }
                });
    }


    /**
     * Single-number path. A local contact's shown number is sent with any dashes removed.
     * Otherwise the original number is sent with spaces removed.
     */
    private void toGetHotLine() {
        new AccountTask().getPartUserInfo(this, isNative ? mContactPhone.getText().toString().replaceAll("-", "") : mOriginalPhoneNum.replaceAll(" ", ""),
                new AsyncTaskListener<List<UserPartInfo>>() {
                    @Override
                    public void onSuccess(List<UserPartInfo> infos) {
                        // An empty reply leaves the hotline and SMS rows as they were.
                        if (infos.isEmpty()) {
                            return;
                        }
                        final UserPartInfo bean = infos.get(0);
                        docId = bean.getId();
                        // Only the first record's DocChat number decides whether the hotline
                        // section shows. When it does, a row is added for every returned record.
                        if (!StringUtil.isNullOrEmpty(bean.getDocChatNum())) {
                            mRlHotLine.setVisibility(View.VISIBLE);
                            mFLayout.removeAllViews();
                            for (final UserPartInfo info : infos) {
                                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.GetPixelByDIP(NativeContactsActivity.this, 44));
                                View v = LayoutInflater.from(NativeContactsActivity.this).inflate(R.layout.hotline_item, null);
                                mFLayout.addView(v, p);
                                TextView tv = (TextView) v.findViewById(R.id.tv_contact_hot_line);
                                tv.setText("热线号: " + StringUtil.formatNum(info.getDocChatNum()));
                                v.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(DoctorInfoActivity.getStartIntent(NativeContactsActivity.this, info.getId()));
                                    }
                                });
                            }
                        } else {
                            // The hotline section is hidden when the first record has no DocChat
                            // number.
                            mRlHotLine.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(bean.getSms())) {
                            mSms = bean.getSms();
                            mRlSms.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                    }
                });
    }

    /**
     * Grey placeholder head with the last character of the number written on it. For example, a
     * number ending in 9 shows "9".
     */
    private void toSetHeadTemp(String phoneNum) {
        mContactHead.setImageResource(R.drawable.phone_list_xxbggray);
        mEndName.setText(mPhoneNum.substring(mPhoneNum.length() - 1, mPhoneNum.length()));
    }


    /**
     * Tries to show the contact's photo as a circle. If loading fails, the last character of the
     * name and a coloured background chosen from the number's last digit are used instead.
     */
    private void toGetHead(final String mContactId) {
        if (!StringUtil.isNullOrEmpty(mContactId)) {
            try {
                // Long.parseLong throws for a non-numeric id. The catch below then skips the head
                // setup entirely.
                final Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(mContactId));
                ImageLoader.getInstance().loadImage(uri.toString(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The bitmap passed in by the loader is not used. The photo is read again
                        // directly from the contacts provider for the same contact URI.
                        InputStream input = ContactsContract.Contacts
                                .openContactPhotoInputStream(getContentResolver(),
                                        Uri.parse(uri.toString()));
                        Bitmap photo = BitmapFactory.decodeStream(input);
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException e) {
                            }
                        }
                        // A null decode result passes through getRoundedCornerBitmap as null and
                        // clears the image.
                        mContactHead.setImageBitmap(getRoundedCornerBitmap(photo));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (!TextUtils.isEmpty(mName)) {
                            mEndName.setText(mName.substring(mName.length() - 1, mName.length()));
                        }
                        // The last digit picks one of five colours, in pairs 0/5, 1/6, 2/7, 3/8
                        // and 4/9. For example, a number ending in 7 gets the blue background. A
                        // number ending in anything else, or an empty number, keeps the current
                        // image.
                        if (mPhoneNum.endsWith("0") || mPhoneNum.endsWith("5")) {
                            mContactHead.setImageResource(R.drawable.native_phone_xxbgyellow);
                        } else if (mPhoneNum.endsWith("1") || mPhoneNum.endsWith("6")) {
                            mContactHead.setImageResource(R.drawable.native_phone_xxbgred);
                        } else if (mPhoneNum.endsWith("2") || mPhoneNum.endsWith("7")) {
                            mContactHead.setImageResource(R.drawable.native_phone_xxbgblue);
                        } else if (mPhoneNum.endsWith("3") || mPhoneNum.endsWith("8")) {
                            mContactHead.setImageResource(R.drawable.native_phone_xxbggreen);
                        } else if (mPhoneNum.endsWith("4") || mPhoneNum.endsWith("9")) {
                            mContactHead.setImageResource(R.drawable.native_phone_xxbgviolet);
                        }
                    }
                });


            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets isNative both ways from ContentUtils.getContactId, unlike toGetContentIdByPhone, which
     * can only set it to true.
     */
    private void toGetContactIdByPhoneNum(String phoneNum) {
        mContentId = ContentUtils.getContactId(this, phoneNum);
        if (!TextUtils.isEmpty(mContentId)) {
            isNative = true;
        } else {
            isNative = false;
        }
    }

    /**
     * Reads column 0 as the contact id, column 1 as the raw contact id and column 2 as the display
     * name from the first matching row. It only ever sets isNative to true.
     */
    private void toGetContentIdByPhone() {
        try {
            Cursor cursor = ContentUtils.getCursorByPhone(this, mPhoneNum);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                mContentId = cursor.getString(0);
                mRawContactId = cursor.getString(1);
                mName = cursor.getString(2);
            }
            if (cursor != null) {
                cursor.close();
            }
            // Either id being present is enough to treat the number as a local contact.
            if (!StringUtil.isNullOrEmpty(mContentId) || !StringUtil.isNullOrEmpty(mRawContactId)) {
                isNative = true;
            }
        } catch (Exception e) {
        }
    }

    @OnClick({R.id.top_right, R.id.tv_native, R.id.tv_message, R.id.tv_send_voice, R.id.rl_new_contact, R.id.rl_add_contact, R.id.rl_sms})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right:
                // The edit/delete sheet opens only for local contacts.
                if (isNative) {
                    controlContact();
                }
                break;
            case R.id.tv_native:
                // Without the call permission, the permission is requested and the call is not
                // placed on this click. The dial bookkeeping below runs either way.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    new PhoneUtils().CallNativePhone(this, mPhoneNum);
                }
                SharedPreferencesManager.getInstance().setNewestCallPhone(StringUtil.formatNum(mPhoneNum));
                // These static fields record the number and name of the last dial for code outside
                // this class. A missing name is stored as "".
                APIConstant.callByDialPhoneName = TextUtils.isEmpty(mName) ? "" : mName;
                APIConstant.callByDial = true;
                APIConstant.callByDialPhoneNum = mPhoneNum;
                break;
            case R.id.tv_message:
                ContentUtils.sendMessage(this, mPhoneNum);
                break;
            case R.id.tv_send_voice:
                // A chat opens only for numbers that StringUtil.isEasyPhone accepts. The chat
                // title is the contact name, or the number if there is no name.
                if (StringUtil.isEasyPhone(mPhoneNum)) {
                    startActivity(ChatOtherActivity.getStartIntent(this, mPhoneNum, (!StringUtil.isNullOrEmpty(mName) ? mName : mPhoneNum.replace(" ", ""))));
                } else {
                    ToastUtil.showToast(this, R.string.only_phone_num);
                }
                break;
            case R.id.rl_new_contact:
                ContentUtils.addInsertContent(this, mPhoneNum);
                break;
            case R.id.rl_add_contact:
                ContentUtils.addHaveContent(this, mPhoneNum);
                break;
            case R.id.rl_sms:
                // With several numbers, all of them are joined with semicolons. For example ",A,B"
                // becomes "A;B". Otherwise a local contact uses its first stored number and a
                // non-local one uses the original number.
                if (mNum > 1) {
                    ContentUtils.sendMessageWithSmsPhoneNum(this, mPhoneNumList.substring(1, mPhoneNumList.length()).replaceAll(",", ";"), mSms);
                } else {
                    ContentUtils.sendMessageWithSmsPhoneNum(this, isNative ? mFirstPhoneNum.replaceAll(" ", "") : mOriginalPhoneNum, mSms);
                }
                break;
        }
    }

    /**
     * Builds a full-width sheet anchored to the bottom of the screen. Tapping outside closes it.
     * Every button, including cancel, closes the sheet after its action runs.
     */
    public void controlContact() {
        // 加载布局管理器
        controlContactDialog = new Dialog(this, R.style.loading_dialog);
        controlContactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mControlSelView = LayoutInflater.from(this).inflate(R.layout.dialog_contact_control, null);
        controlContactDialog.setContentView(mControlSelView);
        controlContactDialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams p = controlContactDialog.getWindow().getAttributes();
        p.width = getResources().getDisplayMetrics().widthPixels;
        controlContactDialog.getWindow().setAttributes(p);
        controlContactDialog.getWindow().setGravity(Gravity.BOTTOM);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_edit_contact:
                        // Sets a static flag on FriendsAdapter before the contact editor opens.
                        // deleteContact sets the same flag.
                        FriendsAdapter.isNative = true;
                        if (ActivityCompat.checkSelfPermission(NativeContactsActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(NativeContactsActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                        }
                        // The raw contact id from toGetContentIdByPhone picks which contact the
                        // editor opens.
                        ContentUtils.editContent(NativeContactsActivity.this, URI, mRawContactId);
                        break;
                    case R.id.tv_delete_contact:
                        if (ActivityCompat.checkSelfPermission(NativeContactsActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(NativeContactsActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                        }
                        deleteContact();
                        break;
                }
                controlContactDialog.dismiss();
            }
        };
        mControlSelView.findViewById(R.id.tv_cancel_contact).setOnClickListener(listener);
        mControlSelView.findViewById(R.id.tv_edit_contact).setOnClickListener(listener);
        mControlSelView.findViewById(R.id.tv_delete_contact).setOnClickListener(listener);
        controlContactDialog.show();
    }

    /**
     * Asks for confirmation first. On confirm, it deletes by raw contact id, sets the
     * FriendsAdapter flag and closes this screen, because the contact no longer exists.
     */
    private void deleteContact() {
        new CustomDialog(this).setTitle("删除联系人").setMessage("删除该联系人，本机通讯录中的\n该联系人也将被删除，确定删除吗？").setCanceledOnTouchOutside(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ActivityCompat.checkSelfPermission(NativeContactsActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(NativeContactsActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                }
                ContentUtils.deleteContent(NativeContactsActivity.this, URI, mRawContactId);
                FriendsAdapter.isNative = true;
                NativeContactsActivity.this.finish();
            }
        }).show();
    }

    /**
     * Returns a new ARGB_8888 copy clipped to a rounded shape, or null for null input. It fills an
     * opaque rounded rectangle, then draws the photo with SRC_IN, so only pixels inside that shape
     * are kept.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // The radius is half the width, using integer division before it is widened to float. For
        // example, width 101 gives a radius of 50. A square bitmap therefore comes out as a
        // circle.
        final float roundPx = bitmap.getWidth() / 2;
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so the corners outside the shape stay
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
