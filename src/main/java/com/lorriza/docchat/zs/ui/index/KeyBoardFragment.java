/*
 * Runs the dial pad: key taps append characters to the phone_number text view, and each text
 * change lands in setNumberChangeListener, which picks one of three paths. Input that starts with
 * '#' and matches a configured audio-number pattern is looked up as an audio room. Input that
 * matches a doctor-number pattern is looked up as a doctor and shown as a card. Any other input is
 * searched on a background thread by lockHe, which T9-matches recent calls and phone contacts and
 * publishes the result into mList on the UI thread. The call button then calls for free, dials
 * natively or opens a voice chat with mList's first row, or with the typed number when mList is
 * empty. The keypad opens and closes through EventBus, and each change is announced with a
 * changeMainTab event.
 */
package com.lorriza.docchat.zs.ui.index;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioTape;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.eventmsg.changeMainTab;
import com.lorriza.docchat.zs.bean.eventmsg.event_keypad;
import com.lorriza.docchat.zs.bean.eventmsg.new_title_event;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.DoctorRef;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.task.DoctorTask;
import com.lorriza.docchat.zs.ui.CallDoctor;
import com.lorriza.docchat.zs.ui.CharacterParser;
import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.addresslist.PhoneContactsActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.tape.ListenTapeActivity;
import com.lorriza.docchat.zs.ui.tape.RecordTapeActivity;
import com.lorriza.docchat.zs.utils.ContentUtils;
import com.lorriza.docchat.zs.utils.DialogUtils;
import com.lorriza.docchat.zs.utils.LayoutUtil;
import com.lorriza.docchat.zs.utils.PhoneUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class KeyBoardFragment extends Fragment {

    // fixme 哪一个TAB 的 Fragment
    //收藏
    public final static int TAG_FAVORITES = 0;
    //客户
    public final static int TAG_CUSTOMER = 1;
    /**
     * Index of the selected pager page. It is set from onPageSelected, setCurrentTab and
     * showKeyPad, and compared with TAG_CUSTOMER to force the keypad closed.
     */
    private int mCurrentTab = TAG_FAVORITES;
    public static boolean mAddNewContent = false;
    @Bind(R.id.my_doctor_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.keyboard_one)
    ImageView mOne;
    @Bind(R.id.keyboard_two)
    ImageView mTwo;
    @Bind(R.id.keyboard_three)
    ImageView mThree;
    @Bind(R.id.keyboard_four)
    ImageView mFour;
    @Bind(R.id.keyboard_five)
    ImageView mFive;
    @Bind(R.id.keyboard_six)
    ImageView mSix;
    @Bind(R.id.keyboard_seven)
    ImageView mSeven;
    @Bind(R.id.keyboard_eight)
    ImageView mEight;
    @Bind(R.id.keyboard_nine)
    ImageView mNine;
    @Bind(R.id.keyboard_zero)
    ImageView mZero;
    @Bind(R.id.keyboard_jing)
    ImageView mJing;
    @Bind(R.id.keyboard_star)
    ImageView mStar;
    @Bind(R.id.rl_key_board_tab)
    RelativeLayout mKeyBoardTab;
    @Bind(R.id.ll_key_board_input)
    LinearLayout mKeyBoardInput;
    @Bind(R.id.phone_number)
    TextView mKeyBoardInputPhone;
    @Bind(R.id.collect_btn)
    ImageView mKeyBoardInputCollect;
    @Bind(R.id.delete_btn)
    ImageView mKeyBoardInputDelete;
    @Bind(R.id.ll_doc_item)
    LinearLayout mDocItem;
    @Bind(R.id.ll_room_result)
    LinearLayout mRoomResult;
    /**
     * Room found by the last successful getAudioByRoomId call. It is reset to null when a new
     * lookup starts, and a tap on the room card does nothing until it is set.
     */
    private AudioTape mAudioTape;
    @Bind(R.id.loading_rel)
    View mLoadingLayout;
    @Bind(R.id.loading_img)
    ImageView mLoadingIv;
    @Bind(R.id.iv_doc_head)
    ImageView mDocHead;
    @Bind(R.id.tv_doc_name)
    TextView mDocName;
    @Bind(R.id.tv_doc_dep)
    TextView mDocDep;
    @Bind(R.id.fl_key_dial)
    LinearLayout mKeyDial;
    @Bind(R.id.list_view)
    ListView mListview;
    @Bind(R.id.ll_no_result)
    LinearLayout mNoResult;
    @Bind(R.id.sl_choose)
    ScrollView mScrollView;
    @Bind(R.id.rl_doc_content)
    RelativeLayout mDocContent;
    @Bind(R.id.tv_no_hotine_tip)
    TextView mNoHotLine;
    @Bind(R.id.tv_room_title)
    TextView mRoomTitle;
    @Bind(R.id.top_title)
    TextView mTitle;
    @Bind(R.id.iv_red_notify)
    ImageView mNotifyIcon;
    /**
     * Pages for mViewPager. The adapter reports this array's length, so the pager holds only the
     * RecentCallingFragment that onCreateView stores in slot 0.
     */
    private Fragment[] mFragments = new Fragment[1];
    private FragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * Doctor shown in the card. Only updateDoctorInfo writes it, and the favorite, cancel-favorite
     * and doctor-info actions read it.
     */
    private User mUser;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * Places app calls for the free-call paths. A new one is created with each view in
     * onCreateView.
     */
    private CallDoctor mCallDoctor;
    /**
     * Current input with dashes removed, so "138-0013" becomes "1380013". setNumberChangeListener
     * writes it on the UI thread, and lockHe reads it on a worker thread, so each search uses
     * whatever value is current when it starts.
     */
    private String charS;
    /**
     * Number of the doctor lookup that is still wanted. It is set for each new input and cleared
     * when the matching reply arrives, so getDocInfo drops replies meant for older input.
     */
    private String tempNum;
    //记录用户是否在拨号盘
    private boolean recordKeyStatus = false;

    /**
     * Current search results. Row 0 is what the call button uses when results exist. It is
     * replaced on the UI thread from lockHe and read on the UI thread.
     */
    private List<CallBean> mList = new ArrayList<>();
    /**
     * Set to false for every '#' input and to true when a room lookup starts.
     */
    private boolean isAudioRoom;
    /**
     * Adapter over mList. lockHe builds a new one for each non-empty search result.
     */
    protected BaseAdapter mAdapter;
    /**
     * Copy/paste popup from showCopyPop, held so copyListener can dismiss it after either action.
     */
    private PopupWindow mPopupWindow;

    /**
     * System clipboard, fetched in onCreateView and read by the copy_tv action.
     */
    private ClipboardManager clipboard;
    ProgressDialog progressDialog;
    /**
     * Handles the two buttons of the copy/paste popup. The past_tv button puts the displayed
     * number, dashes included, on the clipboard. The copy_tv button reads the clipboard, keeps at
     * most the first 15 digits through FilterNum and writes them back formatted, which triggers
     * setNumberChangeListener. In both cases the popup is then dismissed.
     */
    View.OnClickListener copyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.past_tv:
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    cmb.setText(mKeyBoardInputPhone.getText().toString());
                    ToastUtil.showToast(getActivity(), "复制成功");
                    break;
                case R.id.copy_tv:
                    clipboard.getText();
                    if (clipboard != null && !TextUtils.isEmpty(clipboard.getText())) {
                        String clipTv = clipboard.getText().toString();
                        try {
                            // FilterNum declares Exception, so the paste is wrapped in a try
                            // block; if it fails, the number stays as it was.
                            mKeyBoardInputPhone.setText(StringUtil.formatNum(FilterNum(clipTv)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            if (null != mPopupWindow && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    };

    /**
     * Inflates the keypad layout, binds the views and wires the list, pager and touch listeners.
     * The CallDoctor and the pager's fragment are created again with every view. The pager
     * fragment receives a reference back to this fragment so it can call into the keypad.
     */
    @Override
    @TargetApi(23)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.key_board, container, false);
        ButterKnife.bind(this, rootView);
        mTitle.setText("最近联系人");
        mCallDoctor = new CallDoctor(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        RecentCallingFragment f1 = new RecentCallingFragment();
        f1.setKeyBoardFragment(this);
        mFragments[0] = f1;
        initViewPagerData();
        // The new-account flag shows the red dot on the contacts button and is cleared at once, so
        // a later view creation does not show the dot again.
        if (SharedPreferencesManager.getInstance().getNewAccount()) {
            mNotifyIcon.setVisibility(View.VISIBLE);
            SharedPreferencesManager.getInstance().setNewAccount(false);
        }
        clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        // Tapping a search result opens a chat. Contact rows (those with a native number) must
        // hold a mobile number, otherwise a toast is shown. Call-log rows use the callee number
        // and name without that check.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!TextUtils.isEmpty(mList.get(position).getNativeNum())) {
                    if ((StringUtil.isMobile(mList.get(position).getNativeNum()))) {
                        getActivity().startActivity(ChatOtherActivity.getStartIntent(getActivity(), mList.get(position).getNativeNum(), mList.get(position).getNativeName()));
                    } else {
                        ToastUtil.showToast(getActivity(), R.string.only_phone_num);
                    }
                } else {
                    getActivity().startActivity(ChatOtherActivity.getStartIntent(getActivity(), mList.get(position).getCalleePhoneNum(), mList.get(position).getCalleeName()));
                }
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // When page 1 is selected, this saves whether the keypad was open (View.VISIBLE is 0)
            // and hides it. When another page is selected, the saved state decides whether the
            // keypad reopens. Selecting TAG_CUSTOMER always ends with the keypad closed.
            @Override
            public void onPageSelected(int position) {
                curTabIndex = position;
                if (position == 1) {
                    recordKeyStatus = 0 == mKeyDial.getVisibility();
                    if (mKeyDial.getVisibility() == View.VISIBLE) {
                        hideKeyPad();
                    }
                } else if (recordKeyStatus) {
                    showKeyPad();
                } else {
                    hideKeyPad();
                }
                mCurrentTab = position;
                if (mCurrentTab == KeyBoardFragment.TAG_CUSTOMER) {
                    hideKeyPad();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Touching the results list or the scroll area closes the keypad. Returning false lets the
        // list or scroll view still receive the touch for scrolling and item clicks.
        mListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mKeyDial.getVisibility() == View.VISIBLE) {
                    hideKeyPad();
                }
                return false;
            }
        });

        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mKeyDial.getVisibility() == View.VISIBLE) {
                    hideKeyPad();
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Last page index reported by onPageSelected; getPosition returns it.
     */
    public int curTabIndex = 0;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Opens on the favorites page when the current user has a doc-chat number, and on the customer
     * page otherwise. With no current user the page is left unchanged.
     */
    private void setCurrentTab() {
        if (UserManager.getInstance().getCurrentUser() != null) {
            if (!StringUtil.isNullOrEmpty(UserManager.getInstance().getCurrentUser().getDocChatNum())) {
                mCurrentTab = TAG_FAVORITES;
                mViewPager.setCurrentItem(mCurrentTab);
            } else {
                mCurrentTab = TAG_CUSTOMER;
                mViewPager.setCurrentItem(mCurrentTab);
            }
        }

    }

    /**
     * Builds the pager adapter over mFragments. FragmentPagerAdapter calls getItem only when the
     * child fragment manager holds no fragment for that position yet, so changing an array slot
     * later does not replace a page that was already added.
     */
    public void initViewPagerData() {
        mFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);
    }

    @OnClick({R.id.call_layout, R.id.tv_send_voice, R.id.delete_btn, R.id.keyboard_one, R.id.keyboard_two,
            R.id.keyboard_three, R.id.keyboard_four, R.id.keyboard_five,
            R.id.keyboard_six, R.id.keyboard_seven, R.id.keyboard_eight,
            R.id.keyboard_nine, R.id.keyboard_zero, R.id.keyboard_jing,
            R.id.keyboard_star, R.id.ll_doc_item, R.id.collect_btn,
            R.id.tv_add_new, R.id.tv_free_phone, R.id.tv_call_native,
            R.id.tv_send_message, R.id.tv_contacts, R.id.tv_add_have,
            R.id.ll_room_result})
    public void onClick(View view) {
        // Dispatches every bound tap by view id. Most branches read the displayed number and strip
        // its dashes first. Any branch that sets the text re-enters setNumberChangeListener, which
        // refreshes the search, the doctor card or the room card.
        switch (view.getId()) {
            case R.id.tv_send_voice:
                // Voice chat needs a mobile number; for anything else a toast is shown and nothing
                // opens.
                String phoneNt = mKeyBoardInputPhone.getText().toString().replace("-", "");
                if ((StringUtil.isMobile(phoneNt))) {
                    startActivity(ChatOtherActivity.getStartIntent(getActivity(), phoneNt, null));
                } else {
                    ToastUtil.showToast(getActivity(), R.string.only_phone_num);
                }
                break;
            // Drops the last character, then removes dashes and reformats. For example "138-0013"
            // becomes "138-001", then "138001" before StringUtil.formatNum. An empty number is
            // left alone.
            case R.id.delete_btn:
                if (mKeyBoardInputPhone.length() > 0) {
                    String phone = mKeyBoardInputPhone.getText().toString().trim();
                    mKeyBoardInputPhone.setText(StringUtil.formatNum(phone.substring(0, phone.length() - 1).replaceAll("-", "")));
                }
                break;
            case R.id.keyboard_one:
            case R.id.keyboard_two:
            case R.id.keyboard_three:
            case R.id.keyboard_four:
            case R.id.keyboard_five:
            case R.id.keyboard_six:
            case R.id.keyboard_seven:
            case R.id.keyboard_eight:
            case R.id.keyboard_nine:
            case R.id.keyboard_star:
            case R.id.keyboard_zero:
            case R.id.keyboard_jing:
                // The first key tap replaces the tab strip with the input row. Input that starts
                // with '#' is kept without formatting, only with dashes removed, so "#12" plus the
                // tag "3" gives "#123". All other input is passed through formatNum after each
                // key.
                mKeyBoardTab.setVisibility(View.GONE);
                mKeyBoardInput.setVisibility(View.VISIBLE);
                if (mKeyBoardInputPhone.getText().toString().startsWith("#")) {
                    mKeyBoardInputPhone.setText(mKeyBoardInputPhone.getText().toString().replaceAll("-", "") + view.getTag());
                    break;
                }
                mKeyBoardInputPhone.setText(StringUtil.formatNum(mKeyBoardInputPhone.getText().toString().replaceAll("-", "") + view.getTag()));
                break;
            case R.id.call_layout:
                // An empty number does not dial. The display is refilled with the stored newest
                // call number, which in turn runs the search for that number.
                if (StringUtil.isNullOrEmpty(mKeyBoardInputPhone.getText().toString().replaceAll("-", "").toString())) {
                    mKeyBoardInputPhone.setText(SharedPreferencesManager.getInstance().getNewestCallPhone());
                } else {
                    // A doctor number opens the doctor's info page, but only once getDocInfo has
                    // loaded mUser with a DoctorRef; before the reply arrives the tap does
                    // nothing.
                    if (PatternNum(mKeyBoardInputPhone.getText().toString().replaceAll("-", ""))) {
                        if (mUser != null && mUser.getDoctorRef() != null) {
                            startActivityForResult(DoctorInfoActivity.getStartIntent(getActivity(), mUser.getId()), AppConstants.REQUEST_CODE_DOCTOR_INFO);
                        }
                    } else {
                        // With search results, all three choices in the dialog act on mList row 0.
                        // With no results, they act on the typed number.
                        if (mList.size() != 0) {
                            new DialogUtils().showCallWithVoiceDialog(getActivity(), new DialogUtils.CallWithVoiceDialog() {
                                @Override
                                public void freePhone() {
                                    // Display name for the call: a contact row (cusType 1) gives
                                    // its native name. Any other row gives its callee phone name
                                    // only when the signed-in user placed that call; otherwise the
                                    // name stays empty.
                                    String name = "";
                                    if (mList.size() > 0) {
                                        if (mList.get(0).getCusType() == 1) {
                                            name = mList.get(0).getNativeName();
                                        } else {
                                            if(UserManager.getInstance().getUserId().equals(mList.get(0).getCallerId())){
                                                name = mList.get(0).getCalleePhoneName();
                                            }
                                        }
                                    }
                                    // The number also depends on the row type: the native number
                                    // for contact rows, the callee phone number for call-log rows.
                                    mCallDoctor.startNewCallDoctorT(mCallDoctor.getNetStatus(), "", mList.get(0).getCusType() == 1 ? mList.get(0).getNativeNum() : mList.get(0).getCalleePhoneNum(), name, mCallDoctor.getTerminalId(getActivity()));
                                }

                                @Override
                                public void nativePhone() {
                                    try {
                                        String phoneNum = mList.get(0).getCusType() == 1 ? mList.get(0).getNativeNum() : mList.get(0).getCalleePhoneNum();
                                        // The newest number is stored and the call placed only when
                                        // CALL_PHONE is already granted; requestPermissions returns at once.
                                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        } else {
                                            SharedPreferencesManager.getInstance().setNewestCallPhone(mKeyBoardInputPhone.getText().toString());
                                            new PhoneUtils().CallNativePhone(getActivity(), phoneNum);
                                        }

                                        // Dialled number and display name are published through
                                        // APIConstant statics.
                                        APIConstant.callByDial = true;
                                        if(mList!=null && mList.size()>0){
                                            // Null rows are skipped. When row 0 is a contact, the
                                            // name comes from the last row whose native number
                                            // equals the dialled number; otherwise row 0's name
                                            // is used.
                                            for(CallBean bean:mList){
                                                if(bean==null){
                                                    continue;
                                                }
                                                if (mList.get(0).getCusType() == 1) {
                                                    if(phoneNum.equals(bean.getNativeNum())){
                                                        APIConstant.callByDialPhoneName = bean.getNativeName();
                                                    }
                                                } else {
                                                    // Call-log rows whose origin is "freePhone" take
                                                    // their name from the callee phone name; other
                                                    // call-log rows use the callee name.
                                                    if("freePhone".equals(mList.get(0).getFrom())){
                                                        APIConstant.callByDialPhoneName = mList.get(0).getCalleePhoneName();
                                                    }else{
                                                        APIConstant.callByDialPhoneName = mList.get(0).getCalleeName();
                                                    }
                                                    // When row 0 is a call-log row, the loop stops at
                                                    // the first non-null row after setting the name from
                                                    // row 0. Only contact rows make it scan the whole
                                                    // list.
                                                    break;
                                                }
                                            }
                                        }else{
                                            APIConstant.callByDialPhoneName = "";
                                        }
                                        // The number published is the one chosen above, even when
                                        // the call only triggered a permission request.
                                        APIConstant.callByDialPhoneNum = phoneNum;
                                    } catch (Exception e) {
                                        ToastUtil.showToast(getActivity(), "呼叫失败");
                                    }
                                }

                                @Override
                                public void sendVoice() {
                                    // Voice chat needs row 0's number to be a mobile number. The
                                    // name is chosen the same way as in freePhone.
                                    if ((StringUtil.isMobile(mList.get(0).getCusType() == 1 ? mList.get(0).getNativeNum() : mList.get(0).getCalleePhoneNum()))) {
                                        String name = "";
                                        if (mList.size() > 0) {
                                            if (mList.get(0).getCusType() == 1) {
                                                name = mList.get(0).getNativeName();
                                            } else {
                                                if(UserManager.getInstance().getUserId().equals(mList.get(0).getCallerId())){
                                                    name = mList.get(0).getCalleePhoneName();
                                                }
                                            }
                                        }
                                        startActivity(ChatOtherActivity.getStartIntent(getActivity(), mList.get(0).getCusType() == 1 ? mList.get(0).getNativeNum() : mList.get(0).getCalleePhoneNum(), name));
                                    } else {
                                        ToastUtil.showToast(getActivity(), R.string.only_phone_num);
                                    }
                                }
                            });
                        } else {
                            // Without results, the typed number is used after dash removal, and
                            // the native call publishes an empty display name.
                            new DialogUtils().showCallWithVoiceDialog(getActivity(), new DialogUtils.CallWithVoiceDialog() {
                                @Override
                                public void freePhone() {
                                    mCallDoctor.startNewCallDoctorT(mCallDoctor.getNetStatus(), "", mKeyBoardInputPhone.getText().toString().replace("-", ""), null, mCallDoctor.getTerminalId(getActivity()));
                                }

                                @Override
                                public void nativePhone() {
                                    try {
                                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                        } else {
                                            SharedPreferencesManager.getInstance().setNewestCallPhone(mKeyBoardInputPhone.getText().toString());
                                            new PhoneUtils().CallNativePhone(getActivity(), mKeyBoardInputPhone.getText().toString().replace("-", ""));
                                        }

                                        APIConstant.callByDialPhoneName = "";
                                        APIConstant.callByDial = true;
                                        APIConstant.callByDialPhoneNum =  mKeyBoardInputPhone.getText().toString().replace("-", "");
                                    } catch (Exception e) {
                                        ToastUtil.showToast(getActivity(), "呼叫失败");
                                    }
                                }

                                @Override
                                public void sendVoice() {
                                    if ((StringUtil.isMobile(mKeyBoardInputPhone.getText().toString().replace("-", "")))) {
                                        String name = "";
                                        if (mList.size() > 0) {
                                            if (mList.get(0).getCusType() == 1) {
                                                name = mList.get(0).getNativeName();
                                            } else {
                                                if(UserManager.getInstance().getUserId().equals(mList.get(0).getCallerId())){
                                                    name = mList.get(0).getCalleePhoneName();
                                                }
                                            }
                                        }
                                        startActivity(ChatOtherActivity.getStartIntent(getActivity(), mKeyBoardInputPhone.getText().toString().replace("-", ""), name));
                                    } else {
                                        ToastUtil.showToast(getActivity(), R.string.only_phone_num);
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.ll_doc_item:

                // Opens the doctor's info page for a result that can change the favorite state,
                // but only once mUser holds a DoctorRef.
                if (mUser != null && mUser.getDoctorRef() != null) {
                    startActivityForResult(DoctorInfoActivity.getStartIntent(getActivity(), mUser.getId()), AppConstants.REQUEST_CODE_DOCTOR_INFO);
                }
                break;
            case R.id.collect_btn:
                // The star's selected state comes from mUser.isFavorite in updateDoctorInfo and
                // from the results of the favorite requests. It decides between asking to cancel
                // the favorite and favoriting at once.
                if (mKeyBoardInputCollect.isSelected()) {
                    showCancelFavoriteDialog();
                } else {
                    favoriteDoctorTask();
                }
                break;
            case R.id.tv_contacts:
                // Opening the contacts screen also clears the new-account red dot.
                if (mNotifyIcon.getVisibility() == View.VISIBLE) {
                    mNotifyIcon.setVisibility(View.GONE);
                }
                startActivity(new Intent(getActivity(), PhoneContactsActivity.class));
                break;
            case R.id.tv_free_phone:
                // A free call to the typed number, with no display name.
                mCallDoctor.startNewCallDoctorT(mCallDoctor.getNetStatus(), "", mKeyBoardInputPhone.getText().toString().replace("-", ""), null, mCallDoctor.getTerminalId(getActivity()));
                break;
            case R.id.tv_call_native:
                // Unlike the dialog paths, the newest call number is stored before the permission
                // check, so it is saved even when the call waits on the permission prompt.
                SharedPreferencesManager.getInstance().setNewestCallPhone(mKeyBoardInputPhone.getText().toString());
                try {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        new PhoneUtils().CallNativePhone(getActivity(), mKeyBoardInputPhone.getText().toString().replace("-", ""));
                    }
                    // APIConstant marks the call as placed from the dial pad, with this number and
                    // no name. This runs whether the call was placed or only the permission was
                    // requested.
                    APIConstant.callByDialPhoneName = "";

                    APIConstant.callByDial = true;
                    APIConstant.callByDialPhoneNum =  mKeyBoardInputPhone.getText().toString().replace("-", "");
                } catch (Exception e) {
                    ToastUtil.showToast(getActivity(), "呼叫失败");
                }
                break;
            case R.id.tv_send_message:
                // Sending an SMS and adding the number to a new or an existing contact all hand
                // the dash-free number to ContentUtils.
                ContentUtils.sendMessage(getActivity(), mKeyBoardInputPhone.getText().toString().replace("-", ""));
                break;
            case R.id.tv_add_new:
                ContentUtils.addInsertContent(getActivity(), mKeyBoardInputPhone.getText().toString().replace("-", ""));
                break;
            case R.id.tv_add_have:
                ContentUtils.addHaveContent(getActivity(), mKeyBoardInputPhone.getText().toString().replace("-", ""));
                break;
            case R.id.ll_room_result:
                // The room card opens the player only after getAudioByRoomId has stored a room.
                if (mAudioTape != null) {
                    startActivity(ListenTapeActivity.getStartIntent(getActivity(), mAudioTape.getAudioId()));
                }
                break;
        }
    }

    /**
     * When the listen-times flag from SharedPreferencesManager is set, shows a dialog that offers
     * to record a new tape or to keep listening to audioTape. Without the flag, it opens the
     * player directly with the id from the current user's audio info, not audioTape's. A null
     * audioTape does nothing.
     */
    private void tipToRecordByRoomId(AudioTape audioTape) {
        if (audioTape != null) {
            boolean usable = SharedPreferencesManager.getInstance().getListenAudioTimes();
            if (usable) {
                new CustomDialog(getActivity()).setTitle(getActivity().getResources().getString(R.string.to_record))
                        .setMessage(getActivity().getResources().getString(R.string.listen_much_to_record))
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(getActivity().getResources().getString(R.string.to_publish_all_people), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getActivity(), RecordTapeActivity.class));
                            }
                        })
                        .setNegativeButton("继续听", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().startActivity(ListenTapeActivity.getStartIntent(getActivity(), audioTape.getAudioId()));
                            }
                        })
                        .show();
            } else {
                getActivity().startActivity(ListenTapeActivity.getStartIntent(getActivity(), UserManager.getInstance().getCurrentUser().getAudioInfo().getAudioId()));
            }
        }
    }

    /**
     * Shows the same prompt for the current user's own audio. When that audio info or its id is
     * missing, a different dialog offers only to record or to cancel.
     */
    private void tipToRecordByAudio() {
        if (UserManager.getInstance().getCurrentUser().getAudioInfo() != null && !TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getAudioInfo().getAudioId())) {
            boolean usable = SharedPreferencesManager.getInstance().getListenAudioTimes();
            if (usable) {
                new CustomDialog(getActivity()).setTitle(getActivity().getResources().getString(R.string.to_record))
                        .setMessage(getActivity().getResources().getString(R.string.listen_much_to_record))
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(getActivity().getResources().getString(R.string.to_publish_all_people), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getActivity(), RecordTapeActivity.class));
                            }
                        })
                        .setNegativeButton("继续听", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().startActivity(ListenTapeActivity.getStartIntent(getActivity(), UserManager.getInstance().getCurrentUser().getAudioInfo().getAudioId()));
                            }
                        })
                        .show();
            } else {
                getActivity().startActivity(ListenTapeActivity.getStartIntent(getActivity(), UserManager.getInstance().getCurrentUser().getAudioInfo().getAudioId()));
            }
        } else {
            new CustomDialog(getActivity()).setMessage("幻听暂无更新，快来录一段吧")
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("录一段", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), RecordTapeActivity.class));
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Asks for confirmation before unfavoriting mUser's doctor. The message is built from mUser's
     * name, so mUser must be set, and the request is sent only after OK.
     */
    private void showCancelFavoriteDialog() {
        new CustomDialog(getActivity()).setTitle(getString(R.string.favorites_cancel_favorite))
                .setMessage(String.format(getString(R.string.favorites_cancel_tips), mUser.getName()))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelFavoriteDoctorTask(mUser.getDocChatNum());
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * On success the star is cleared and the host activity, which this cast requires to be a
     * MainTabActivity, refreshes its favorites list. On failure the server message is shown.
     */
    private void cancelFavoriteDoctorTask(String docChatNum) {
        AccountTask task = new AccountTask();
        task.cancelFavoriteDoc(getActivity(), docChatNum, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                mKeyBoardInputCollect.setSelected(false);
                ToastUtil.showToast(getActivity(), R.string.favorites_cancel_suc);
                ((MainTabActivity) getActivity()).funRefreshFavList();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getActivity(), bean.getMsg());
            }
        });
    }

    /**
     * Enables the twelve keys before showing the pad. Visibility is set first, so the pad ends up
     * visible whether or not the animation runs to its end.
     */
    private void addAnimation() {
        if (mKeyDial != null) {
            addOnClick();
            mKeyDial.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_in);
            mKeyDial.startAnimation(anim);
        }
    }

    /**
     * Disables the keys so taps on the closing pad are ignored, then hides the pad with the
     * slide-out animation.
     */
    public void subAnimation() {
        if (mKeyDial != null) {
            subOnClick();
            mKeyDial.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_out);
            mKeyDial.startAnimation(anim);
        }
    }

    /**
     * Routes every change of the number text. It first clears the hotline tip and passes null to
     * updateDoctorInfo, which hides a card left from the previous input while canShowUserMsg is
     * still true. The dash-free text then goes into charS and tempNum, and one branch runs. '#'
     * input shows the empty-result panel and looks up a room if an audio pattern matches. Input
     * matching a doctor pattern starts getDocInfo. Other non-empty input starts a background
     * search. Empty input restores the tab strip and the pager.
     */
    @OnTextChanged(value = R.id.phone_number, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumberChangeListener(CharSequence cS) {

        mNoHotLine.setVisibility(View.GONE);
        updateDoctorInfo(null);
        charS = cS.toString().replaceAll("-", "");
        tempNum = charS;
        if (charS.length() > 0) {

            mKeyBoardTab.setVisibility(View.GONE);
            mKeyBoardInput.setVisibility(View.VISIBLE);
            mKeyBoardInputDelete.setVisibility(View.VISIBLE);
            if (charS.startsWith("#")) {
                isAudioRoom = false;
                mViewPager.setVisibility(View.GONE);
                mNoResult.setVisibility(View.VISIBLE);
                UserManager.getInstance().getCurrentUser().getAudioInfo();
                mRoomResult.setVisibility(View.GONE);
                if (UserManager.getInstance().getCurrentUser().getSys_info_audio_num_regex() != null && UserManager.getInstance().getCurrentUser().getSys_info_audio_num_regex().length != 0) {
                    // A full match against the audio patterns, with the leading '#' included.
                    // Input that does not match yet stays on the empty-result panel.
                    if (PatternAudioNum(charS.toString())) {
                        getAudioByRoomId(charS.toString());
                    }


                }
                // Resizes the font for the '#' input here; the doctor and search branches resize
                // after their own branch below.
                changeTextSize(charS);
            } else if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex() != null) {
                if (UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex() != null && UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex().length != 0 && PatternNum(charS.toString())) {
                    // canShowUserMsg must be set before getDocInfo, so that its reply can fill the
                    // card through updateDoctorInfo and so that searches still running in lockHe
                    // stop changing the views.
                    canShowUserMsg = true;
                    getDocInfo(charS.toString(), false);
                } else {
                    // Clearing the flag lets search results update the views and turns
                    // updateDoctorInfo into a no-op.
                    canShowUserMsg = false;
                    mLoadingLayout.setVisibility(View.GONE);
                    mDocItem.setVisibility(View.GONE);
                    mRoomResult.setVisibility(View.GONE);
                    try {
                        if (!TextUtils.isEmpty(charS)) {
                            // The search queries the contacts provider, so it runs off the UI
                            // thread. Each keystroke starts a new thread, and the lock on lockHe
                            // makes the threads run one at a time.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    lockHe();
                                }
                            }).start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                changeTextSize(charS);
            }
        } else {
            // Empty input puts back the tab strip and the recent-calls pager and hides the list,
            // no-result and doctor panels.
            mKeyBoardInput.setVisibility(View.GONE);
            mKeyBoardTab.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.GONE);
            mNoResult.setVisibility(View.GONE);
            mDocItem.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it is shared by all instances. It is true while the input is a doctor number, and
     * it gates updateDoctorInfo and the view changes in lockHe's UI task.
     */
    private static boolean canShowUserMsg = false;

    /**
     * Runs one search for the current charS on a worker thread. The method lock makes overlapping
     * searches from fast typing run one after another; each reads charS when it starts, so later
     * runs reflect newer input. Results are deduplicated and then handed to the UI thread. If the
     * fragment has been detached in the meantime, the result is discarded.
     */
    public synchronized void lockHe() {
        final List<CallBean> list = searchData(charS);
        removeDuplicateWithOrder(list);

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mList is replaced even when canShowUserMsg is set, so the call button sees the
                // newest search; only the views are left unchanged in that case.
                mList = list;
                if (!canShowUserMsg) {
                    mListview.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                    if (mList.size() == 0) {
                        mViewPager.setVisibility(View.GONE);
                        mListview.setVisibility(View.GONE);
                        mNoResult.setVisibility(View.VISIBLE);
                        mDocContent.setVisibility(View.GONE);
                        mDocItem.setVisibility(View.GONE);
                        mRoomResult.setVisibility(View.GONE);
                    } else {
                        mListview.setVisibility(View.VISIBLE);
                        mNoResult.setVisibility(View.GONE);
                        mDocContent.setVisibility(View.GONE);
                        // QueryAdapter receives charS as it is at this moment, which can be newer
                        // than the string that was searched.
                        mAdapter = new QueryAdapter(getActivity(), mList, charS);
                        mListview.setAdapter(mAdapter);
                    }
                    // If the input was cleared while the search ran, the pager comes back instead
                    // of the list.
                    if (charS.length() <= 0) {
                        mListview.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Builds a T9 pattern from num. It keeps recent calls that match on callee number, callee
     * name, native number or native name, then contacts that match on native number or native
     * name; names are matched through CharacterParser.getFirstLetterSmall, upper-cased. Each
     * character becomes a class, and the whole is wrapped in ".*" so the sequence may appear
     * anywhere. For example "23" gives ".*[2ABC][3DEF].*", which matches the number "0123" or a
     * name whose parser string upper-cases to "AD". Recent calls come first, so deduplication
     * keeps them over contact rows.
     */
    private List<CallBean> searchData(String num) {
        List<CallBean> backList = new ArrayList<>();
        List<CallBean> allList = new ArrayList<>();
        List<CallBean> allListPh = new ArrayList<>();
        // Works on a snapshot of RecentCallingFragment's static list, taken by addAll.
        allListPh.addAll(RecentCallingFragment.mCallBeanList);

        try {
            // If the contacts query throws, or returns null because no cursor came back, the
            // exception is swallowed and only recent calls are searched.
            allList.addAll(initDataByName());
        } catch (Exception e) {
        }
        for (int i = 0; i < allListPh.size(); i++) {
            CallBean callBean = allListPh.get(i);
            StringBuilder sb = new StringBuilder(".*");
            for (int j = 0; j < num.length(); j++) {
                sb = sb.append(getPatternString(num.charAt(j) + ""));
            }
            sb.append(".*");

            if ((!StringUtil.isNullOrEmpty(callBean.getCalleePhoneNum()) && Pattern.compile(sb.toString()).matcher(callBean.getCalleePhoneNum()).matches())
                    || (!StringUtil.isNullOrEmpty(callBean.getCalleePhoneName()) && Pattern.compile(sb.toString()).matcher(CharacterParser.getInstance().getFirstLetterSmall(callBean.getCalleePhoneName()).toUpperCase()).matches())
                    || (!StringUtil.isNullOrEmpty(callBean.getNativeNum()) && Pattern.compile(sb.toString()).matcher(callBean.getNativeNum()).matches())
                    || (!StringUtil.isNullOrEmpty(callBean.getNativeName()) && Pattern.compile(sb.toString()).matcher(CharacterParser.getInstance().getFirstLetterSmall(callBean.getNativeName()).toUpperCase()).matches())) {
                backList.add(callBean);
            }
        }
        for (int i = 0; i < allList.size(); i++) {
            CallBean callBean = allList.get(i);
            StringBuilder sb = new StringBuilder(".*");
            for (int j = 0; j < num.length(); j++) {
                sb = sb.append(getPatternString(num.charAt(j) + ""));
            }
            sb.append(".*");

            if ((!StringUtil.isNullOrEmpty(callBean.getNativeNum()) && Pattern.compile(sb.toString()).matcher(callBean.getNativeNum()).matches())
                    || (!StringUtil.isNullOrEmpty(callBean.getNativeName()) && Pattern.compile(sb.toString()).matcher(CharacterParser.getInstance().getFirstLetterSmall(callBean.getNativeName()).toUpperCase()).matches())) {
                backList.add(callBean);
            }
        }
        return backList;
    }

    /**
     * Maps one keypad character to a regex piece. The digits 2–9 become a class of the digit and
     * its letters; 0, 1 and '#' stand for themselves. Anything else, including '*', becomes an
     * escaped star that matches a literal '*'. The result is never empty.
     */
    private String getPatternString(String num) {
        String patternString = "";
        switch (num) {
            case "2":
                patternString = "[2ABC]";
                break;
            case "3":
                patternString = "[3DEF]";
                break;
            case "4":
                patternString = "[4GHI]";
                break;
            case "5":
                patternString = "[5JKL]";
                break;
            case "6":
                patternString = "[6MNO]";
                break;
            case "7":
                patternString = "[7PQRS]";
                break;
            case "8":
                patternString = "[8TUV]";
                break;
            case "9":
                patternString = "[9WXYZ]";
                break;
            case "0":
                patternString = ("" + 0);
                break;
            case "1":
                patternString = ("" + 1);
                break;
            case "#":
                patternString = "#";
                break;
            default:
                patternString="\\*";
                break;
        }
        return patternString;
    }

    /**
     * Returning true consumes the long press, so the text view's own long-press handling does not
     * also run.
     */
    @OnLongClick(R.id.phone_number)
    public boolean onPhoneNumLongClick(View v) {
        showCopyPop();
        return true;
    }

    /**
     * Keeps only the digits and cuts the result to 15 of them. "+86 138-0013-8000" yields
     * "8613800138000", which has 13 digits and is kept whole; a longer run loses everything after
     * the 15th digit. Empty or null input gives "".
     */
    private String FilterNum(String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer();
            String regEx = "[0-9]+";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(s);
            while (m.find()) {
                sb.append(m.group());
            }
            if (sb.toString().length() > 15) {
                return sb.toString().substring(0, 15);
            } else {
                return sb.toString();
            }
        }
    }

    /**
     * Width in pixels of the activity's default display.
     */
    protected int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 50 dp at density 3.0 is 150 + 0.5,
     * truncated to 150.
     */
    protected int getPixelByDIP(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Shows a 100×30 dp popup below the number. It is focusable, and outside touches dismiss it.
     * Its x offset is half of the screen width minus 50 dp: on a 1080-pixel-wide screen at density
     * 3.0 that is (1080 − 150) / 2 = 465 pixels from the number view's left edge.
     */
    public void showCopyPop() {
        View popupView = View.inflate(getActivity(), R.layout.pop_window_copy_keypad, null);
        mPopupWindow = new PopupWindow(popupView,
                LayoutUtil.GetPixelByDIP(getActivity(), 100), LayoutUtil.GetPixelByDIP(getActivity(), 30), true);
        mPopupWindow.setOutsideTouchable(true);
        popupView.findViewById(R.id.copy_tv).setOnClickListener(copyListener);
        popupView.findViewById(R.id.past_tv).setOnClickListener(copyListener);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_popu_bg));
        mPopupWindow.showAsDropDown(mKeyBoardInputPhone, (getScreenWidth() - getPixelByDIP(50)) / 2, 0);
    }

    /**
     * Looks up a room by its '#' number. onStart replaces the other panels with the loading
     * spinner. onSuccess stores a non-null room in mAudioTape and shows its title card. onFailure
     * shows a tip and a toast, with a dedicated message when the room does not exist. onFinish
     * hides the spinner. Unlike getDocInfo, replies are not checked against the latest input.
     */
    private void getAudioByRoomId(String audioNum) {
        mAudioTape = null;
        isAudioRoom = true;
        AccountTask task = new AccountTask();
        task.getAudioInfoByRoomNum(getActivity(), UserManager.getInstance().getUserId(), audioNum, new AsyncTaskListener<AudioTape>() {
            @Override
            public void onStart() {
                super.onStart();
                mViewPager.setVisibility(View.GONE);
                mListview.setVisibility(View.GONE);
                mNoResult.setVisibility(View.GONE);
                mDocContent.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                // Forces the spin to one second per turn, and the linear interpolator keeps its
                // speed constant.
                Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.progressbar_spin);
                operatingAnim.setDuration(1000);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                mLoadingIv.startAnimation(operatingAnim);
            }

            @Override
            public void onSuccess(AudioTape bean) {
                // A null reply shows no card; the spinner is still hidden by onFinish.
                if (bean != null) {
                    mAudioTape = bean;
                    mViewPager.setVisibility(View.GONE);
                    mDocContent.setVisibility(View.VISIBLE);
                    mRoomResult.setVisibility(View.VISIBLE);
                    mListview.setVisibility(View.GONE);
                    mNoResult.setVisibility(View.GONE);
                    mRoomTitle.setText(bean.getTitle());
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                mDocItem.setVisibility(View.GONE);
                mRoomResult.setVisibility(View.GONE);
                mNoResult.setVisibility(View.GONE);
                mNoHotLine.setVisibility(View.VISIBLE);
                mNoHotLine.setText("该幻听不存在");
                if (bean.getCode() == FailureBean.ERROR_ROOM_UNEXIST) {
                    ToastUtil.showToast(getActivity(), R.string.error_room_unexist);
                } else {
                    ToastUtil.showToast(getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFinish() {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the doctor for docChatNum and shows the card. fromOnresume suppresses the automatic
     * favorite; setNumberChangeListener passes false. onStart and onFinish drive the same spinner
     * as the room lookup.
     */
    private void getDocInfo(final String docChatNum, final boolean fromOnresume) {
        DoctorTask task = new DoctorTask();
        task.getDoctorInfoByDCN(getActivity(), docChatNum, new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
                mViewPager.setVisibility(View.GONE);
                mListview.setVisibility(View.GONE);
                mNoResult.setVisibility(View.GONE);
                mDocContent.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.progressbar_spin);
                operatingAnim.setDuration(1000);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                mLoadingIv.startAnimation(operatingAnim);
            }

            @Override
            public void onSuccess(User bean) {
                // The doctor is stored and the card shown only if this reply is for the latest
                // input; see tempNum.
                if (docChatNum.equals(tempNum)) {
                    // Clearing tempNum makes a second reply for the same number fail the check
                    // above.
                    tempNum = null;
                    updateDoctorInfo(bean);
                    // A doctor found by typing is favorited at once if not already.
                    // favoriteDoctorTask reads the mUser that updateDoctorInfo has just set.
                    if (!bean.isFavorite() && !fromOnresume) {
                        favoriteDoctorTask();
                    }
                    mViewPager.setVisibility(View.GONE);
                    mDocContent.setVisibility(View.VISIBLE);
                    mDocItem.setVisibility(View.VISIBLE);
                    mListview.setVisibility(View.GONE);
                    mNoResult.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                // Failures are not checked against tempNum, so a late failure for older input
                // still shows the not-found tip.
                super.onFailure(bean);
                mDocItem.setVisibility(View.GONE);
                mRoomResult.setVisibility(View.GONE);
                mNoResult.setVisibility(View.GONE);
                mNoHotLine.setVisibility(View.VISIBLE);
                mNoHotLine.setText("该热线号不存在");
                if (bean.getCode() == FailureBean.ERROR_DOCTOR_UNEXIST) {
                    ToastUtil.showToast(getActivity(), R.string.docchatnum_unexist);
                } else {
                    ToastUtil.showToast(getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFinish() {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Favorites mUser's doctor by its doc-chat number. On success the star is set and the host
     * activity, which the cast requires to be a MainTabActivity, refreshes its favorites list.
     */
    private void favoriteDoctorTask() {
        AccountTask task = new AccountTask();
        task.favoriteDoc(getActivity(), mUser.getDocChatNum(), new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                mKeyBoardInputCollect.setSelected(true);
                ToastUtil.showToast(getActivity(), R.string.favorites_favorite_suc);
                ((MainTabActivity) getActivity()).funRefreshFavList();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getActivity(), bean.getMsg());
            }
        });
    }

    /**
     * True when the number fully matches any of the current user's doctor-number patterns.
     * matches() needs the whole string, so a pattern for a prefix does not accept longer input.
     * Empty input, no user or no patterns give false. So does a pattern that fails to compile,
     * which also skips every pattern after it.
     */
    private boolean PatternNum(String PhoneNum) {
        boolean mb = false;
        if (TextUtils.isEmpty(PhoneNum) || UserManager.getInstance().getCurrentUser() == null || UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex() == null || UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex().length == 0) {
            return mb;
        }
        try {
            for (String str : UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex()) {
                if (Pattern.compile(str).matcher(PhoneNum).matches()) {
                    return true;
                }
            }

        } catch (Exception e) {
            return mb;
        }
        return mb;

    }

    /**
     * The same check against the audio-number patterns; callers pass the input with its leading
     * '#'.
     */
    private boolean PatternAudioNum(String PhoneNum) {
        boolean mb = false;
        if (TextUtils.isEmpty(PhoneNum) || UserManager.getInstance().getCurrentUser() == null || UserManager.getInstance().getCurrentUser().getSys_info_audio_num_regex() == null || UserManager.getInstance().getCurrentUser().getSys_info_audio_num_regex().length == 0) {
            return mb;
        }
        try {
            for (String str : UserManager.getInstance().getCurrentUser().getSys_info_audio_num_regex()) {
                if (Pattern.compile(str).matcher(PhoneNum).matches()) {
                    return true;
                }
            }

        } catch (Exception e) {
            return mb;
        }
        return mb;
    }

    /**
     * Does nothing unless canShowUserMsg is set. A user with a DoctorRef fills the card: the
     * favorite star, the avatar with a placeholder chosen by sex, the name with the position, and
     * the hospital with the department. Anything else hides the star and the card as INVISIBLE,
     * which keeps their space in the layout.
     */
    private void updateDoctorInfo(User user) {
        if (canShowUserMsg) {
            mUser = user;
            if (mUser != null && mUser.getDoctorRef() != null) {
                DoctorRef doctorRef = mUser.getDoctorRef();
                mKeyBoardInputCollect.setSelected(mUser.isFavorite());
                mKeyBoardInputCollect.setVisibility(View.VISIBLE);
                mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(
                        StringUtil.isNullOrEmpty(mUser.getSex()) ? R.drawable.avatar : "女".equals(mUser.getSex()) ? R.drawable.doctor_avatar_woman : R.drawable.doctor_avatar_man);
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(getActivity(), mUser.getAvatar()), mDocHead, mDisplayImageOptions);
                if (TextUtils.isEmpty(doctorRef.getPosition())) {
                    mDocName.setText(mUser.getName());
                } else {
                    if (mUser.getName() != null) {
                        // Names longer than 10 characters are cut to the first 8 plus "...". A
                        // 12-character name therefore shows 8 characters and the ellipsis before "
                        // |  " and the position.
                        mDocName.setText((mUser.getName().length() > 10 ? mUser.getName().substring(0, 8) + "..." : mUser.getName()) + "  |  " + doctorRef.getPosition());
                    } else {
                        mDocName.setText(mUser.getName() + "  |  " + doctorRef.getPosition());
                    }
                }
                if (TextUtils.isEmpty(doctorRef.getDepartment())) {
                    // Without a department, only the hospital is shown; with one, the two are
                    // joined by "  |  ".
                    mDocDep.setText(doctorRef.getHospital());
                } else {
                    mDocDep.setText(doctorRef.getHospital() + "  |  " + doctorRef.getDepartment());
                }

                mDocName.setTextColor(getResources().getColor(R.color.gray_less));
                mDocItem.setVisibility(View.VISIBLE);

            } else {
                mKeyBoardInputCollect.setVisibility(View.INVISIBLE);
                mDocItem.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Returns the contacts whose number contains s, ordered by display name with locale collation
     * and with spaces removed from each number. It returns null when the provider returns no
     * cursor. The cursor is closed even if reading a row throws.
     */
    private List<CallBean> initData(String s) {
        List<CallBean> list = null;
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name collate LOCALIZED asc");
        List<CallBean> list1 = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    final String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    final String phoneName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    if (phoneNumber.contains(s)) {
                        CallBean c = new CallBean();
                        c.setNativeNum(phoneNumber.replace(" ", ""));
                        c.setNativeName(phoneName);
                        c.setCusType(1);
                        list1.add(c);
                    }
                }
            } finally {
                cursor.close();
            }
            list = list1;
        }
        return list;
    }

    /**
     * Runs the same query without a filter, so every phone row becomes a contact row (cusType 1).
     * It returns null when no cursor comes back, which searchData turns into an exception that it
     * swallows.
     */
    private List<CallBean> initDataByName() {
        List<CallBean> list = null;
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name collate LOCALIZED asc");
        List<CallBean> list1 = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    final String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    final String phoneName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    CallBean c = new CallBean();
                    c.setNativeNum(phoneNumber.replace(" ", ""));
                    c.setNativeName(phoneName);
                    c.setCusType(1);
                    list1.add(c);
                }
            } finally {
                cursor.close();
            }
            list = list1;
        }
        return list;
    }


    public void setViewActions() {

    }

    /**
     * Clears the whole number. Setting empty text already runs the empty branch of
     * setNumberChangeListener; the lines after it also hide the room card, which that branch
     * leaves unchanged.
     */
    @OnLongClick(R.id.delete_btn)
    public boolean onLongClick(View v) {
        mKeyBoardInputPhone.setText("");
        mKeyBoardInput.setVisibility(View.GONE);
        mKeyBoardTab.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mListview.setVisibility(View.GONE);
        mNoResult.setVisibility(View.GONE);
        mDocItem.setVisibility(View.GONE);
        mRoomResult.setVisibility(View.GONE);
        return true;
    }

    /**
     * Shrinks the number's font as it grows. Up to 8 characters use 30 sp; beyond that the size is
     * 53 − 2 × length, so 9 characters give 35, 12 give 29 and 15 give 23.
     */
    private void changeTextSize(CharSequence charSequence) {
        int length = charSequence.length();
        if (length <= 8) {
            mKeyBoardInputPhone.setTextSize(30f);
        } else {
            mKeyBoardInputPhone.setTextSize(53 - length * 2);
        }
    }

    /**
     * Registers for keypad events once. The isRegistered check keeps repeated onStart calls from
     * registering twice, which EventBus rejects with an exception. The registration lasts until
     * onDestroy, so events also arrive while the fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventChangeText(new_title_event event) {
    }

    /**
     * Opens or closes the keypad as the event asks. With the default thread mode it runs on the
     * posting thread, and since it changes views it relies on being posted from the main thread.
     */
    @Subscribe
    public synchronized void onEventKeyPadMsg(event_keypad event) {
        if (event.show) {
            showKeyPad();
        } else {
            hideKeyPad();
        }
    }

    /**
     * Acts only when the pad is not already gone, so repeated calls neither replay the animation
     * nor post another changeMainTab(false).
     */
    private synchronized void hideKeyPad() {
        if (mKeyDial != null && mKeyDial.getVisibility() != View.GONE) {
            subAnimation();
            EventBus.getDefault().post(new changeMainTab(false));
        }
    }

    /**
     * Switches the pager to the favorites page before sliding the pad in, then posts
     * changeMainTab(true). A pad that is already visible is left alone.
     */
    private synchronized void showKeyPad() {
        if (mKeyDial != null && mKeyDial.getVisibility() != View.VISIBLE) {
            if (mViewPager != null) {
                mCurrentTab = TAG_FAVORITES;
                mViewPager.setCurrentItem(mCurrentTab);
            }
            addAnimation();
            EventBus.getDefault().post(new changeMainTab(true));
        }
    }

    /**
     * Puts a number on the pad from outside: it switches to page 0 and shows the formatted number,
     * which starts the matching search or lookup. It does nothing before the view exists.
     */
    public void initViewPager(String num) {
        if (mViewPager != null) {
            mCurrentTab = TAG_FAVORITES;
            mViewPager.setCurrentItem(mCurrentTab);
            mKeyBoardInputPhone.setText(StringUtil.formatNum(num));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Removes duplicates in place. The key is the native number, or the callee number when the
     * native number is empty. The first row with each key stays, so list order decides which row
     * wins. Rows with both numbers empty share a null key, and only the first of them survives.
     * Afterwards, rows that came from free calls and have no callee number are dropped.
     */
    public void removeDuplicateWithOrder(List<CallBean> list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            CallBean element = (CallBean) iter.next();
            if (set.add(TextUtils.isEmpty(element.getNativeNum()) ? element.getCalleePhoneNum() : element.getNativeNum()))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getFrom()) && list.get(i).getFrom().equals("freePhone") && TextUtils.isEmpty(list.get(i).getCalleePhoneNum())) {
                list.remove(i);
                // the next element has moved into slot i
                i--;
            }
        }
    }

    /**
     * Re-enables the twelve keypad keys that subOnClick disables.
     */
    private void addOnClick() {
        mOne.setEnabled(true);
        mTwo.setEnabled(true);
        mThree.setEnabled(true);
        mFour.setEnabled(true);
        mFive.setEnabled(true);
        mSix.setEnabled(true);
        mSeven.setEnabled(true);
        mEight.setEnabled(true);
        mNine.setEnabled(true);
        mZero.setEnabled(true);
        mStar.setEnabled(true);
        mJing.setEnabled(true);
    }

    private void subOnClick() {
        mOne.setEnabled(false);
        mTwo.setEnabled(false);
        mThree.setEnabled(false);
        mFour.setEnabled(false);
        mFive.setEnabled(false);
        mSix.setEnabled(false);
        mSeven.setEnabled(false);
        mEight.setEnabled(false);
        mNine.setEnabled(false);
        mZero.setEnabled(false);
        mStar.setEnabled(false);
        mJing.setEnabled(false);
    }

    /**
     * Last page index from onPageSelected.
     */
    public int getPosition() {
        return curTabIndex;
    }

    /**
     * Whether the pad was open when page 1 was last selected.
     */
    public boolean getRecordKeyStatus() {
        return recordKeyStatus;
    }

    /**
     * Returns the keypad container bound from fl_key_dial; it is null before the views are bound
     * and after unbind.
     */
    public View getKeyBoard() {
        return mKeyDial;
    }
}
