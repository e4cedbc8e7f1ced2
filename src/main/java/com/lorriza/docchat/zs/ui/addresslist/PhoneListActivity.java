/*
 * Shows the device's phone contacts in a list grouped by initial letter, with a search header, a
 * letter side bar for jumping and a top-right button that adds a contact. onCreate calls initView
 * before setListener, so the adapter exists before any listener or load uses it. Each onResume
 * requests contacts permission if missing, then clears the shared mList and reloads it through
 * initData. initData builds PhoneInfo entries, tags each with a sort letter, removes certain
 * duplicates, sorts, and refreshes the adapter. The same list object is shared with the adapter
 * and handed to the search screen.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.PhoneInfo;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.ChineseToEnglish;
import com.lorriza.docchat.zs.utils.ContentUtils;
import com.lorriza.docchat.zs.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PhoneListActivity extends BaseTopActivity {

    /**
     * Shared with PhoneListAdapter by reference, so it is changed in place and never replaced.
     */
    private ArrayList<PhoneInfo> mList = new ArrayList<>();
    @Bind(R.id.list_view)
    ListView mlistView;
    @Bind(R.id.empty_tv)
    TextView emptyView;
    @Bind(R.id.sidrbar)
    SideBar mSideBar;

    private PhoneListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_list);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTopRightBg(R.drawable.addnew);
        setTitleText(R.string.free_phone_header);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the reload keeps each resume from appending a second copy of every
        // contact.
        mList.clear();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so initData still runs at once; without permission the
            // query throws, the exception is dropped, and the list stays empty until a resume
            // after the grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }

        try {
            initData();
        } catch (Exception ignored) {

        }
    }

    @OnClick(R.id.top_right)
    public void onClickAdd() {
        ContentUtils.addNewContent(this);
    }

    private void setListener() {
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter returns an index into mList, or -1 if no contact has that letter, in
                // which case the list does not move.
                int mPos = mAdapter.getPositionForSection(s.charAt(0));
                if (mPos != -1) {
                    // Adding the header count turns the list index into a ListView position; e.g.
                    // the first "C" contact at index 4 with one header selects row 5.
                    mlistView.setSelection(mPos + mlistView.getHeaderViewsCount());
                }
            }
        });

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the search header, so row n maps to mList index n - 1.
                if (position >= 1) {
                    startActivity(NativeContactsActivity.getStartIntent(PhoneListActivity.this, mList.get(position - 1).getPhoneNum()));
                }
            }
        });
    }

    private void initData() throws Exception {
        // Rows come back ordered by display name under the localized collation; the later sort by
        // letter keeps this order within each letter group because Collections.sort is stable.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                Phone.DISPLAY_NAME
                        + " collate LOCALIZED asc");

        ChineseToEnglish chineseToEnglish = ChineseToEnglish.getInstance();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String num = cursor.getString(cursor.getColumnIndex(Phone.NUMBER)); // 获取电话号码
                String contactName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)); // 获取联系人名称
                // number holds the raw contact id and phoneId the contact id; the adapter later
                // parses the contact id as a long to load the photo.
                String number = cursor.getString(cursor.getColumnIndex(Phone.RAW_CONTACT_ID));
                String phoneId = cursor.getString(cursor.getColumnIndex(Phone.CONTACT_ID));
                String mPhoneHead = cursor.getString(cursor.getColumnIndex("photo_uri"));
                PhoneInfo phoneInfo = new PhoneInfo(contactName, num, phoneId, number, mPhoneHead);
                String catalog = "#";
                try {
                    // Takes the first character of the converted name, uppercased; an empty result
                    // or any exception from the conversion leaves "#".
                    catalog = chineseToEnglish.convertAll(contactName).substring(0, 1).toUpperCase();
                } catch (Exception ignored) {
                }
                // Anything outside A–Z, such as a digit, falls into the "#" group.
                if (catalog.matches("[A-Z]")) {
                    phoneInfo.setSortLetter(catalog);
                } else {
                    phoneInfo.setSortLetter("#");
                }
                mList.add(phoneInfo);
            }
            if (cursor != null) {
                cursor.close();
            }
            /**
             * 去掉与该特定联系人号码相同的后续重复项
             */
            if (mList.size() > 1) {
                for (int i = 0; i < mList.size() - 1; i++) {
                    // Only entries whose name equals this fixed string are checked, and only later
                    // entries with the same number are removed.
                    if ("\u5e7b\u542c\u8bed\u97f3".equals(mList.get(i).getPhoneName())) {
                        for (int j = i + 1; j < mList.size(); j++) {
                            if (mList.get(i).getPhoneNum() != null) {
                                if (mList.get(i).getPhoneNum().equals(mList.get(j).getPhoneNum())) {
                                    mList.remove(j);
                                    // Stepping j back rechecks the element that shifted into slot
                                    // j after the removal.
                                    j--;
                                }
                            }
                        }
                    }
                }
            }
            // Duplicates are removed before sorting and refreshing, so the adapter never shows the
            // removed rows.
            Collections.sort(mList, new PinyinComparator());
            // The refresh must come after sorting because the adapter reads mList directly.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.goto_search_header, null);
        // Added before setAdapter, since ListView on older platform versions rejects headers added
        // after an adapter is set; this header is also why list positions are offset by one.
        mlistView.addHeaderView(view);
        emptyView.setText(getString(R.string.empty_view_toast));
        mlistView.setEmptyView(emptyView);
        mAdapter = new PhoneListAdapter(this, mList);
        mlistView.setAdapter(mAdapter);
        view.findViewById(R.id.goto_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the currently loaded list, so search works on the same contacts.
                startActivity(PhoneSearchActivity.getStartIntent(PhoneListActivity.this, mList));
            }
        });
    }

    /**
     * Orders entries by sort letter only: "@" goes first, "#" goes last, and other letters are
     * ordered by character code. For example, "B" vs "D" gives -2, and equal letters give 0.
     */
    class PinyinComparator implements Comparator<PhoneInfo> {
        @Override
        public int compare(PhoneInfo lhs, PhoneInfo rhs) {
            if (lhs.getSortLetter().equals(rhs.getSortLetter())) {
                return 0;
            } else if (lhs.getSortLetter().equals("@")
                    || rhs.getSortLetter().equals("#")) {
                return -1;
            } else if (lhs.getSortLetter().equals("#")
                    || rhs.getSortLetter().equals("@")) {
                return 1;
            } else {
                return lhs.getSortLetter().charAt(0) - rhs.getSortLetter().charAt(0);
            }
        }
    }
}
