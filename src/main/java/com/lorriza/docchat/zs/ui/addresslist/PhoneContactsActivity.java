/*
 * Shows the device's phone contacts as an alphabetically sectioned list with a side letter bar and
 * pinned headers, and adds an extra top section for contacts the server reports as app users.
 * onCreate builds the views and the shared collections. onResume reloads from the contacts
 * provider through initData on the first visit or when either of two static flags is set, and then
 * queries the server through getInstallContacts. mList, mSections and mPositions are the same
 * instances held by FriendsAdapter, so each rebuild mutates them in place and ends with
 * notifyDataSetChanged.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.PhoneInfo;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.account.MyFavoritesActivity;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.index.KeyBoardFragment;
import com.lorriza.docchat.zs.ui.tape.RecordTapeToWeiActivity;
import com.lorriza.docchat.zs.utils.ChineseToEnglish;
import com.lorriza.docchat.zs.utils.ListSaveUtils;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.PinnedHeaderListView;
import com.lorriza.docchat.zs.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhoneContactsActivity extends BaseTopActivity {
    @Bind(R.id.friends_display)
    PinnedHeaderListView mPinnedListView;
    @Bind(R.id.friends_myletterlistview)
    SideBar mBladeView;
    @Bind(R.id.empty_tv)
    TextView emptyView;
    @Bind(R.id.tv_sider_dialog)
    TextView tvSiderDialog;
    @Bind(R.id.goto_search)
    RelativeLayout mGotoSearch;
    @Bind(R.id.tv_show_num)
    TextView mShowNum;
    @Bind(R.id.tv_add_friends)
    TextView mAddFriends;
    @Bind(R.id.tv_attentions)
    TextView mAttentions;
    @Bind(R.id.tv_send_wei)
    TextView mSendWei;

    /**
     * Contacts in display order. This instance is handed to the adapter and to the search screen,
     * so it is cleared and refilled rather than replaced.
     */
    private ArrayList<PhoneInfo> mList = new ArrayList<PhoneInfo>();
    /**
     * Contacts matched as app users on an earlier visit, as read back from listSaveUtils.
     */
    private ArrayList<PhoneInfo> mListInstall = new ArrayList<PhoneInfo>();
    /**
     * Section titles in list order: single letters, "#", and the fixed app-user title. Shared with
     * the adapter.
     */
    private List<String> mSections;
    /**
     * Each entry holds only sort letters for one section; only the list sizes are used, to count
     * the rows per section.
     */
    private Map<String, List<String>> mMap;
    /**
     * First row of each section, in the same order as mSections; shared with the adapter.
     */
    private List<Integer> mPositions;
    /**
     * Maps a section title to its first row, so touching a side-bar letter can jump the list
     * there.
     */
    private Map<String, Integer> mIndexer;
    private FriendsAdapter mAdapter;
    /**
     * Matches any value whose first character is a letter or a comma; sort letters here are a
     * single letter, "#" or "*", so only the letters match.
     */
    private String FORMAT = "^[a-z,A-Z].*$";
    /**
     * Stays true until the first server lookup is started, so the first onResume always loads.
     */
    private boolean isFirstCome = true;
    private ListSaveUtils listSaveUtils;
    /**
     * Passed to ListSaveUtils when it is created; PHONE_INSTALL_TAG is the key the app-user list
     * is read and written under.
     */
    public static String PHONE_INSTALL = "phone_install";
    public static String PHONE_INSTALL_TAG = "phone_install_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_list);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.phone_contacts_list);
        // initView must run before onResume, because it creates the collections and the adapter
        // that onResume clears.
        initView();
        setListener();
        listSaveUtils = new ListSaveUtils(this,PHONE_INSTALL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on the first visit, or when KeyBoardFragment.mAddNewContent or
        // FriendsAdapter.isNative is set; otherwise the earlier list stays. Everything is cleared
        // and the adapter notified first, so rows are never drawn against stale section positions.
        if (isFirstCome || KeyBoardFragment.mAddNewContent||FriendsAdapter.isNative) {
            mList.clear();
            mSections.clear();
            mMap.clear();
            mPositions.clear();
            mIndexer.clear();
            mAdapter.notifyDataSetChanged();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
            }
            // Any exception from initData, such as a refused provider query, is dropped, leaving
            // the list as cleared above.
            try {
                //加载联系人列表
                initData();
            } catch (Exception e) {
            }
        }
        // The server lookup runs only when contacts were loaded. The flags are reset only in that
        // case, so an empty load leaves them set and the next onResume tries again.
        if (mList.size() > 0) {
            if (isFirstCome || KeyBoardFragment.mAddNewContent || FriendsAdapter.isNative){
                getInstallContacts();
                isFirstCome = false;
                KeyBoardFragment.mAddNewContent = false;
                FriendsAdapter.isNative = false;
            }
        }
    }

    /**
     * Collects phone numbers from mList and sends them to AccountTask.getContacts. Each contact is
     * then marked through setAttention by comparing its stored number with the trimmed returned
     * numbers, and the adapter is refreshed.
     */
    private void getContacts() {
        ArrayList<String> phoneNumList = new ArrayList<>();
        for (int i = 0; i < mList.size() - 1; i++) {
            phoneNumList.add(mList.get(i).getPhoneNum());
        }
        new AccountTask().getContacts(this, phoneNumList, new AsyncTaskListener<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> backPhoneList) {
                Log.v("test", backPhoneList.size() + "==" + backPhoneList.toString());
                for (int i = 0; i < backPhoneList.size(); i++) {
                    for (int j = 0; j < mList.size(); j++) {
                        if (mList.get(j).getPhoneNum().equals(backPhoneList.get(i).trim())) {
                            mList.get(j).setAttention(true);
                        } else {
                            mList.get(j).setAttention(false);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }
        });
    }
    /**
     * Finds which contacts use the app. Numbers already in the saved list are skipped and the rest
     * go to AccountTask.getInstallContacts. Matches are saved, and onFinish rebuilds the sections
     * with the saved users placed first.
     */
    private void getInstallContacts() {
        final ArrayList<String> phoneNumList = new ArrayList<>();
        mListInstall = listSaveUtils.getDataList(PHONE_INSTALL_TAG);
        Log.d("aiaiaiai=mListInstall",mListInstall.size()+mListInstall.toString());
        // With no saved list every number is sent; otherwise only contacts not contained in it,
        // which relies on PhoneInfo's equality.
        if (mListInstall.size()<=0){
            for (int i = 0; i < mList.size() ; i++) {
                phoneNumList.add(mList.get(i).getPhoneNum());
            }
        }else {
            for (int i = 0; i < mList.size() ; i++) {
                if (!mListInstall.contains(mList.get(i))){
                    phoneNumList.add(mList.get(i).getPhoneNum());
                }
            }
        }
        Log.d("aiaiaiai=phoneNumList",phoneNumList.size()+phoneNumList.toString());
        new AccountTask().getInstallContacts(this, phoneNumList, new AsyncTaskListener<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> backPhoneList) {
                if (backPhoneList != null) {
                    if (backPhoneList.size() > 0) {
                        // Removes repeated numbers from the reply while keeping first-seen order,
                        // e.g. [a, b, a] becomes [a, b].
                        Set set = new HashSet();
                        List newList = new ArrayList();
                        Iterator iter = backPhoneList.iterator();
                        while (iter.hasNext()) {
                            Object element = iter.next();
                            if (set.add(element))
                                newList.add(element);
                        }
                        backPhoneList.clear();
                        backPhoneList.addAll(newList);
                        Log.v("test", backPhoneList.size() + "==" + backPhoneList.toString());
                        ArrayList<PhoneInfo> backPhoneInfoList = new ArrayList<PhoneInfo>();
                        // Each returned number, trimmed, is compared with every contact's stored
                        // number, so a number shared by two contacts adds both of them.
                        for (int i = 0; i < backPhoneList.size(); i++) {
                            for (int j = 0; j < mList.size(); j++) {
                                if (mList.get(j).getPhoneNum().equals(backPhoneList.get(i).trim())) {
                                    backPhoneInfoList.add(mList.get(j));
                                }
                            }
                        }
                        // The result is stored only when something matched, so an empty reply
                        // keeps the previously saved list.
                        if (backPhoneInfoList.size()>0){
                            listSaveUtils.setDataList(PHONE_INSTALL_TAG,backPhoneInfoList);
                            Log.d("aiaiaiai=backPhoneInfoL",backPhoneInfoList.size()+backPhoneInfoList.toString());
                        }
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(PhoneContactsActivity.this, bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Rebuilds from whatever app-user list is stored at this point, not from this
                // request's reply directly.
                ArrayList<PhoneInfo> mHeaderList = listSaveUtils.getDataList(PHONE_INSTALL_TAG);//联系人列表
                // 根据a-z进行排序源数据
                Collections.sort(mHeaderList, new PinyinComparator());
                for (int i = 0; i <mHeaderList.size() ; i++) {
                    mHeaderList.get(i).setSortLetter("*");
                }
                // Inserting at index 0 puts them ahead of the letter sections. The matching
                // contacts also remain further down, so those rows appear twice.
                mList.addAll(0,mHeaderList);//正在使用幻听语音的通讯录
                // Clearing mSections means each title's first encounter puts a fresh list into
                // mMap, which replaces the counts left by initData.
                mSections.clear();
                for (int i = 0; i < mList.size(); i++) {
                    String firstName = mList.get(i).getSortLetter();
                    if (firstName.matches(FORMAT)) {
                        if (mSections.contains(firstName)) {
                            mMap.get(firstName).add(mList.get(i).getSortLetter());
                        } else {
                            mSections.add(firstName);
                            List<String> list = new ArrayList<String>();
                            list.add(mList.get(i).getSortLetter());
                            mMap.put(firstName, list);
                        }
                    } else if (firstName.equals("*")) {
                        if (mSections.contains("正在使用幻听语音")) {
                            mMap.get("正在使用幻听语音").add(mList.get(i).getSortLetter());
                        } else {
                            mSections.add("正在使用幻听语音");
                            List<String> list = new ArrayList<String>();
                            list.add(mList.get(i).getSortLetter());
                            mMap.put("正在使用幻听语音", list);
                        }
                    } else {
                        if (mSections.contains("#")) {
                            mMap.get("#").add(mList.get(i).getSortLetter());
                        } else {
                            mSections.add("#");
                            List<String> list = new ArrayList<String>();
                            list.add(mList.get(i).getSortLetter());
                            mMap.put("#", list);
                        }
                    }
                }

                // Same position pass as in initData, but over the list that now begins with the
                // app-user rows.
                int position = 0;
                mIndexer.clear();
                mPositions.clear();
                for (int i = 0; i < mSections.size(); i++) {
                    mIndexer.put(mSections.get(i), position);// 存入map中，key为首字母字符串，value为首字母在listview中位置
                    mPositions.add(position);// 首字母在listview中位置，存入list中
                    position += mMap.get(mSections.get(i)).size();// 计算下一个首字母在listview的位置
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setListener() {
        // Touching a letter jumps to that section's first row; a letter with no section has no
        // mIndexer entry and is ignored.
        mBladeView.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (mIndexer.get(s) != null)
                    mPinnedListView.setSelection(mIndexer.get(s));
            }
        });
    }

    private void initView() {
        // Creates the section collections and gives mList, mSections and mPositions to
        // FriendsAdapter by reference. The rest of the class only mutates these instances, so the
        // adapter keeps seeing current data.
        mSections = new ArrayList<String>();
        mMap = new HashMap<String, List<String>>();
        mPositions = new ArrayList<Integer>();
        mIndexer = new HashMap<String, Integer>();
        emptyView.setText(getString(R.string.empty_view_toast));
        mPinnedListView.setEmptyView(emptyView);
        mAdapter = new FriendsAdapter(mList, mSections, this, mPositions);
        mPinnedListView.setAdapter(mAdapter);
        // The pinned header row is inflated with the list as parent but not attached, so its
        // layout params come from the list.
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.pinned_listview_head, mPinnedListView, false);
        mPinnedListView.setPinnedHeaderView(mHeaderView);
        mGotoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the current mList, including any app-user rows
                // inserted at the top.
                startActivity(PhoneSearchActivity.getStartIntent(PhoneContactsActivity.this, mList));
            }
        });
        mAddFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PhoneContactsActivity.this, NewFriendsActivity.class));
            }
        });
        mAttentions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PhoneContactsActivity.this, MyFavoritesActivity.class));
            }
        });
        mSendWei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PhoneContactsActivity.this, RecordTapeToWeiActivity.class));
            }
        });

    }

    /**
     * Reads every phone row from the contacts provider ordered by localized display name, and
     * builds one PhoneInfo per contact. It then sorts the contacts and groups them into sections.
     * Provider errors propagate to onResume, which ignores them.
     */
    private void initData() throws Exception {
        String phoneNumber;
        String phoneName;
        String rawContactId;
        String contactId;
        String phoneHead;
        //查询联系人
        Cursor cursor = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null,
                "display_name collate LOCALIZED asc"
        );
        ChineseToEnglish chineseToEnglish = ChineseToEnglish.getInstance();
        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                phoneNumber = cursor.getString(cursor
                        .getColumnIndex("data1"));
                phoneName = cursor.getString(cursor
                        .getColumnIndex("display_name"));
                rawContactId = cursor.getString(cursor
                        .getColumnIndex("raw_contact_id"));
                contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
                phoneHead = cursor.getString(cursor.getColumnIndex("photo_uri"));
                // Spaces and hyphens are stripped from the number, e.g. "138 0000-1111" becomes
                // "13800001111".
                PhoneInfo info = new PhoneInfo(phoneName, phoneNumber.replaceAll(" ", "").replaceAll("-", ""), contactId, rawContactId, phoneHead);
                String sortLetter = "#";
                try {
                    // The sort letter is the upper-cased first character of ChineseToEnglish's
                    // conversion of the name; a failed conversion or empty result falls back to
                    // "#".
                    sortLetter = chineseToEnglish.convertAll(phoneName).substring(0, 1).toUpperCase();
                } catch (Exception e) {
                    sortLetter = "#";
                }
                // Anything other than a single A–Z, such as a digit, becomes "#".
                if (sortLetter.matches("[A-Z]")) {
                    info.setSortLetter(sortLetter);
                } else {
                    info.setSortLetter("#");
                }
                //去除重复联系人
                mList.add(info);
                // Deduplicating after each add keeps only the first row per contact id, so a
                // contact with several numbers keeps just the first number the cursor returns.
                removeDuplicateWithOrder(mList);
            }
            } finally {
            if (cursor != null) {
                cursor.close(); // 关闭Cursor
            }
            }
            //只保留一个幻听语音的联系人
            if (mList.size() > 1) {
                for (int i = 0; i < mList.size() - 1; i++) {
                    if ("幻听语音".equals(mList.get(i).getPhoneName())) {
                        for (int j = i + 1; j < mList.size(); j++) {
                            if (mList.get(i).getPhoneNum() == null) {
                                break;
                            }
                            if (mList.get(i).getPhoneNum().equals(mList.get(j).getPhoneNum())) {
                                mList.remove(j);
                                j--;
                            }
                        }
                    }
                }
            }
            // 根据a-z进行排序源数据
            Collections.sort(mList, new PinyinComparator());
            // Groups rows into sections in sorted order; since the comparator puts "#" last, the
            // "#" section comes last.
            for (int i = 0; i < mList.size(); i++) {
                String firstName = mList.get(i).getSortLetter();
                if (firstName.matches(FORMAT)) {
                    if (mSections.contains(firstName)) {
                        mMap.get(firstName).add(mList.get(i).getSortLetter());
                    } else {
                        mSections.add(firstName);
                        List<String> list = new ArrayList<String>();
                        list.add(mList.get(i).getSortLetter());
                        mMap.put(firstName, list);
                    }
                } else {
                    if (mSections.contains("#")) {
                        mMap.get("#").add(mList.get(i).getSortLetter());
                    } else {
                        mSections.add("#");
                        List<String> list = new ArrayList<String>();
                        list.add(mList.get(i).getSortLetter());
                        mMap.put("#", list);
                    }
                }
            }
            // Each section's first row is the sum of the sizes of earlier sections, e.g. A with 3,
            // B with 2 and # with 1 gives A→0, B→3, #→5.
            int position = 0;
            for (int i = 0; i < mSections.size(); i++) {
                mIndexer.put(mSections.get(i), position);// 存入map中，key为首字母字符串，value为首字母在listview中位置
                mPositions.add(position);// 首字母在listview中位置，存入list中
                position += mMap.get(mSections.get(i)).size();// 计算下一个首字母在listview的位置
            }
            mAdapter.notifyDataSetChanged();
            mShowNum.setText("搜索" + mList.size() + "位联系人");
            mPinnedListView.setOnScrollListener(mAdapter);
        }
    }

    // 去除重复联系人
    public void removeDuplicateWithOrder(List<PhoneInfo> list) {
        // Keeps the first element for each contact id in the original order. The list is cleared
        // and refilled in place, so anyone holding the same instance sees the result.
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            PhoneInfo element = (PhoneInfo) iter.next();
            if (set.add(element.getContactId())) {
                newList.add(element);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * 排序比较器
     */
    class PinyinComparator implements Comparator<PhoneInfo> {

        /**
         * Orders by sort letter: equal letters tie, "@" goes first, "#" goes last, and other
         * letters compare by character code, e.g. "B" against "D" gives 66 − 68 = −2.
         */
        @Override
        public int compare(PhoneInfo o1, PhoneInfo o2) {
            if (o1.getSortLetter().equals(o2.getSortLetter())) {
                return 0;
            } else if (o1.getSortLetter().equals("@") || o2.getSortLetter().equals("#")) {
                return -1;
            } else if (o1.getSortLetter().equals("#") || o2.getSortLetter().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetter().charAt(0) - o2.getSortLetter().charAt(0);
            }
        }
    }
}
