/*
 * Shows the device's phone contacts as a list grouped under letter headers, with contacts the
 * server reports as users pinned in a top section. onCreateView binds the views and initView
 * connects the adapter to shared lists. On the first resume, or when either outside flag is set,
 * onResume rereads the contacts in initData. getInstallContacts then sends their numbers to the
 * server, caches the matches through ListSaveUtils, and in onFinish prepends the cached contacts
 * and rebuilds the sections. mList, mSections and mPositions are the very objects the adapter
 * reads, so every rebuild refills them in place; the side bar jumps to a section through mIndexer.
 */
package com.lorriza.docchat.zs.ui.index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.PhoneInfo;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.account.MyFavoritesActivity;
import com.lorriza.docchat.zs.ui.addresslist.FriendsAdapter;
import com.lorriza.docchat.zs.ui.addresslist.NewFriendsActivity;
import com.lorriza.docchat.zs.ui.addresslist.PhoneSearchActivity;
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

public class PhoneListFragment extends Fragment {

    private static final String ALL_CHARACTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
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
    private FriendsAdapter mAdapter;

    /**
     * 手机通讯录列表
     */
    private ArrayList<PhoneInfo> mList = new ArrayList<>();

    /**
     * 手机通讯录列表（已安装）
     */
    private ArrayList<PhoneInfo> mListInstall = new ArrayList<>();
    /**
     * 分组字母
     */
    private List<String> mSections;
    /**
     * Start index in mList of each entry of mSections, in the same order; the adapter reads this
     * list.
     */
    private List<Integer> mPositions;
    /**
     * Maps a section title to one entry per contact in that section; only the list sizes are read,
     * to compute positions.
     */
    private Map<String, List<String>> mMap;
    /**
     * Maps a section title to its start index in mList, looked up when a side-bar letter is
     * touched.
     */
    private Map<String, Integer> mIndexer;
    /**
     * Sort letters that match this pattern get their own section; any other letter goes under "#",
     * or under the pinned title when it is "*".
     */
    private String FORMAT = "^[a-z,A-Z].*$";
    /**
     * True until the first resume that starts a server lookup, so the first resume always loads
     * contacts.
     */
    private boolean isFirstCome = true;
    private ListSaveUtils listSaveUtils;
    /**
     * Preference name for ListSaveUtils; PHONE_INSTALL_TAG is the key under which the
     * server-matched contacts are cached.
     */
    public static String PHONE_INSTALL = "phone_install";
    public static String PHONE_INSTALL_TAG = "phone_install_tag";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_phone_list, container, false);
        // Binding must come before initView and setListener, since both use the bound view fields.
        ButterKnife.bind(this, rootView);
        initView();
        setListener();
        // Created here so it exists before onResume, the first place getInstallContacts reads it.
        listSaveUtils = new ListSaveUtils(getActivity(), PHONE_INSTALL);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload on the first show, after KeyBoardFragment added a contact, or when FriendsAdapter
        // set isNative.
        if (isFirstCome || KeyBoardFragment.mAddNewContent || FriendsAdapter.isNative) {
            // Cleared in place rather than replaced, because the adapter holds these same objects;
            // the notify empties the list on screen while data is reread.
            mList.clear();
            mSections.clear();
            mMap.clear();
            mPositions.clear();
            mIndexer.clear();
            mAdapter.notifyDataSetChanged();
            // Only asks for the permission. initData runs at once whether or not the user has
            // answered, and any exception it throws is dropped here.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 1);
            }
            try {
                initData();
            } catch (Exception e) {
            }
        }
        // The flags are reset only once a lookup starts with a non-empty list, so an empty contact
        // list is reread on every resume.
        if (mList.size() > 0) {
            if (isFirstCome || KeyBoardFragment.mAddNewContent || FriendsAdapter.isNative) {
                getInstallContacts();
                isFirstCome = false;
                KeyBoardFragment.mAddNewContent = false;
                FriendsAdapter.isNative = false;
            }
        }
    }

    /**
     * Sends contact numbers to AccountTask.getContacts. On success it sets each contact's
     * attention flag by comparing its number with each trimmed returned number, then refreshes the
     * adapter.
     */
    private void getContacts() {
        ArrayList<String> phoneNumList = new ArrayList<>();
        for (int i = 0; i < mList.size() - 1; i++) {
            phoneNumList.add(mList.get(i).getPhoneNum());
        }
        AccountTask accountTask = new AccountTask();
        accountTask.getContacts(getActivity(), phoneNumList, new AsyncTaskListener<ArrayList<String>>() {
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

    private void getInstallContacts() {
        ArrayList<String> phoneNumList = new ArrayList<>();
        // Contacts matched by earlier lookups, as stored by setDataList below.
        mListInstall = listSaveUtils.getDataList(PHONE_INSTALL_TAG);
        Log.d("aiaiaiai=mListInstall", mListInstall.size() + mListInstall.toString());
        // With an empty cache every number is sent; otherwise only contacts the cached list does
        // not contain, by PhoneInfo equality, are sent.
        if (mListInstall.size() <= 0) {
            for (int i = 0; i < mList.size(); i++) {
                phoneNumList.add(mList.get(i).getPhoneNum());
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                if (!mListInstall.contains(mList.get(i))) {
                    phoneNumList.add(mList.get(i).getPhoneNum());
                }
            }
        }
        Log.d("aiaiaiai=phoneNumList", phoneNumList.size() + phoneNumList.toString());
        AccountTask accountTask = new AccountTask();
        accountTask.getInstallContacts(getActivity(), phoneNumList, new AsyncTaskListener<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> bean) {
                // Drops repeated returned numbers while keeping first-seen order, e.g. [a, b, a]
                // becomes [a, b].
                if (bean != null && bean.size() > 0) {
                    Set<String> set = new HashSet<String>();
                    List<String> newList = new ArrayList<String>();
                    for (Iterator iter = bean.iterator(); iter.hasNext(); ) {
                        Object element = iter.next();
                        if (set.add((String) element)) {
                            newList.add((String) element);
                        }
                    }
                    bean.clear();
                    bean.addAll(newList);
                    Log.v("test", bean.size() + "==" + bean.toString());

                    ArrayList<String> backPhoneList = bean;
                    ArrayList<PhoneInfo> backPhoneInfoList = new ArrayList<>();
                    // A returned number matches every contact whose stripped number equals it
                    // after trimming, so two entries sharing a number both join the list.
                    for (int i = 0; i < backPhoneList.size(); i++) {
                        for (int j = 0; j < mList.size(); j++) {
                            if (mList.get(j).getPhoneNum().equals(backPhoneList.get(i).trim())) {
                                backPhoneInfoList.add(mList.get(j));
                            }
                        }
                    }
                    // The cache is overwritten only when at least one contact matched, so an empty
                    // result keeps the previous cache.
                    if (backPhoneInfoList.size() > 0) {
                        listSaveUtils.setDataList(PHONE_INSTALL_TAG, backPhoneInfoList);
                        Log.d("aiaiaiai=backPhoneInfoL", backPhoneInfoList.size() + backPhoneInfoList.toString());
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getActivity(), bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The pinned section is built from what the cache holds, not from this response's
                // list.
                ArrayList<PhoneInfo> mHeaderList = listSaveUtils.getDataList(PHONE_INSTALL_TAG);
                // 根据a-z进行排序
                Collections.sort(mHeaderList, new PinyinComparator());
                // The letters are overwritten with "*" only after sorting, so the pinned entries
                // keep their alphabetical order.
                for (int i = 0; i < mHeaderList.size(); i++) {
                    mHeaderList.get(i).setSortLetter("*");
                }
                // Inserted at the front, so the pinned section starts at index 0; these contacts
                // also stay in their letter sections further down.
                mList.addAll(0, mHeaderList);
                // mSections is cleared but mMap is not. The first entry of each section puts a
                // fresh list that replaces the old one, so the section sizes still come out right.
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
                        // Entries marked "*" all fall under this one title, which is also their
                        // key in mMap and mIndexer.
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
                // Each section starts where the previous one ends. For example, pinned 2, A 3 and
                // B 1 give start indexes 0, 2 and 5.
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
        mBladeView.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters with no section in the current list are ignored; a touch selects the
                // first row of the matching section.
                if (mIndexer.get(s) != null) {
                    mPinnedListView.setSelection(mIndexer.get(s));
                }
            }
        });
    }

    private void initView() {
        // The collections must exist before the adapter is built, since the adapter is given these
        // references.
        mSections = new ArrayList<String>();
        mMap = new HashMap<String, List<String>>();

        mPositions = new ArrayList<Integer>();
        mIndexer = new HashMap<String, Integer>();
        emptyView.setText(getString(R.string.empty_view_toast));
        mPinnedListView.setEmptyView(emptyView);
        mAdapter = new FriendsAdapter(mList, mSections, getActivity(), mPositions);
        mPinnedListView.setAdapter(mAdapter);
        // Header view the list keeps pinned at the top while scrolling.
        mPinnedListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(
                R.layout.pinned_listview_head, mPinnedListView, false));
        mGotoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current list, including any pinned entries, to the search screen.
                startActivity(PhoneSearchActivity.getStartIntent(getActivity(), mList));
            }
        });
        mAddFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewFriendsActivity.class));
            }
        });
        mAttentions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyFavoritesActivity.class));
            }
        });
        mSendWei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RecordTapeToWeiActivity.class));
            }
        });
    }

    /**
     * Reads every phone row sorted by display name and builds one PhoneInfo per contact id. It
     * drops later entries that share the number of an entry named 幻听语音, sorts by sort letter, and
     * fills the sections, the position index and the count label.
     */
    private void initData() throws Exception {
        // 获取通讯录信息(姓名、号码、联系人ID)
        Cursor cursor = getActivity().getContentResolver().query(
                Phone.CONTENT_URI, // 联系人Uri；
                null, // 查询的字段
                null, // 查询的条件
                null, // 查询的参数
                "display_name collate LOCALIZED asc"); // 排序

        ChineseToEnglish chineseToEnglish = ChineseToEnglish.getInstance();
        // A null cursor skips all work, leaving the cleared lists empty and the count label
        // unchanged.
        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                // 获取手机号码
                String phoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                String phoneName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                String rawContactId = cursor.getString(cursor.getColumnIndex(Phone.RAW_CONTACT_ID));
                String contactId = cursor.getString(cursor.getColumnIndex(Phone.CONTACT_ID));
                String phoneHead = cursor.getString(cursor.getColumnIndex(Phone.PHOTO_URI));
                // Spaces and hyphens are stripped, so "12 34-56" is stored as "123456".
                PhoneInfo info = new PhoneInfo(phoneName, phoneNumber.replaceAll(" ", "").replaceAll("-", ""), contactId, rawContactId, phoneHead);
                // Stays "#" if conversion or substring throws, e.g. when the converted name is
                // empty.
                String sortLetter = "#";
                try {
                    sortLetter = chineseToEnglish.convertAll(phoneName).substring(0, 1).toUpperCase();
                } catch (Exception e) {
                }

                // Only a single uppercase Latin letter is kept; a digit or symbol such as "1"
                // becomes "#".
                if (sortLetter.matches("[A-Z]")) {
                    info.setSortLetter(sortLetter);
                } else {
                    info.setSortLetter("#");
                }
                mList.add(info);
                // Runs after each add and keeps only the first row per contact id. A contact with
                // several numbers therefore keeps the first one in query order.
                removeDuplicateWithOrder(mList);
            }
            } finally {
                // The finally closes the cursor even when a row throws, before the exception
                // leaves initData.
                cursor.close();
            }
            //过滤“幻听语音”
            if (mList.size() > 1) {
                // For each entry named 幻听语音, later entries with the same number are removed. j--
                // rechecks the index that the removal shifted down.
                for (int i = 0; i < mList.size() - 1; i++) {
                    if ("幻听语音".equals(mList.get(i).getPhoneName())) {
                        for (int j = i + 1; j < mList.size(); j++) {
                            if (mList.get(i).getPhoneNum() != null &&
                                    mList.get(i).getPhoneNum().equals(mList.get(j).getPhoneNum())) {
                                mList.remove(j);
                                j--;
                            }
                        }
                    }
                }
            }
            // 根据a-z进行排序
            Collections.sort(mList, new PinyinComparator());
            // Only letters and "#" occur here; the "*" section is added later, in
            // getInstallContacts.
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
            // Same start-index walk as in onFinish; e.g. A 3 and # 2 give 0 and 3.
            int position = 0;
            for (int i = 0; i < mSections.size(); i++) {
                mIndexer.put(mSections.get(i), position);// 存入map中，key为首字母字符串，value为首字母在listview中位置

                mPositions.add(position);// 首字母在listview中位置，存入list中
                position += mMap.get(mSections.get(i)).size();// 计算下一个首字母在listview的位置
            }

            mAdapter.notifyDataSetChanged();
            // The count covers only device contacts; the pinned entries are prepended later.
            mShowNum.setText("搜索" + mList.size() + "位联系人");
            // The adapter also serves as the scroll listener, which lets it update the pinned
            // header.
            mPinnedListView.setOnScrollListener(mAdapter);
        }
    }

    /**
     * Keeps the first element for each contact id in order and refills the given list in place, so
     * other holders of that list see the result. Elements with a null id share one key, so only
     * the first of them stays.
     */
    public void removeDuplicateWithOrder(List<PhoneInfo> list) {
        Set<String> set = new HashSet<>();
        List<PhoneInfo> newList = new ArrayList<>();
        for (Iterator<PhoneInfo> iter = list.iterator(); iter.hasNext(); ) {
            PhoneInfo element = iter.next();
            if (set.add(element.getContactId())) {
                newList.add(element);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * Orders by sort letter only, with "@" first, "#" last, and other letters by character code.
     */
    class PinyinComparator implements Comparator<PhoneInfo> {
        @Override
        public int compare(PhoneInfo o1, PhoneInfo o2) {
            // Equal letters return 0. Collections.sort is stable, so within a letter the
            // display-name order from the query survives.
            if (o1.getSortLetter().equals(o2.getSortLetter())) {
                return 0;
            }
            // "@" always sorts before and "#" always after; other letters compare by code, e.g.
            // "A" against "C" gives 65 - 67 = -2.
            if (o1.getSortLetter().equals("@") || o2.getSortLetter().equals("#")) {
                return -1;
            } else if (o1.getSortLetter().equals("#") || o2.getSortLetter().equals("@")) {
                return 1;
            } else {
                return ((int) o1.getSortLetter().charAt(0)) - ((int) o2.getSortLetter().charAt(0));
            }
        }
    }

}
