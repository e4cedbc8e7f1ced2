/*
 * Main screen that shows four tab fragments in a ViewPager, with a bottom bar of four buttons
 * whose tags hold their page index. mCurrentTab records which index is selected, and every path
 * that switches tabs moves the selection among those tagged buttons: clicks, swipes, EventBus
 * events and banner links. onCreate sets up the pages and tags and registers a receiver for
 * message broadcasts; it then fetches a banner or checks for upgrades. onResume acts on intent
 * extras and on a clipboard marker. VoicesFrgment.mInVoiceFragment is a static flag that several
 * of these paths rewrite.
 */
package com.lorriza.docchat.zs.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.ActivityInfo;
import com.lorriza.docchat.zs.bean.Banner;
import com.lorriza.docchat.zs.bean.BannerDetail;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.eventmsg.EventBus_Intent;
import com.lorriza.docchat.zs.bean.eventmsg.changeMainTab;
import com.lorriza.docchat.zs.bean.eventmsg.event_keypad;
import com.lorriza.docchat.zs.bean.eventmsg.key_main_event;
import com.lorriza.docchat.zs.bean.msgReadStatus;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UmengHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.task.BaseInfoTask;
import com.lorriza.docchat.zs.ui.account.MessageActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.index.AddressBookFragment;
import com.lorriza.docchat.zs.ui.index.KeyBoardFragment;
import com.lorriza.docchat.zs.ui.index.MeFragment;
import com.lorriza.docchat.zs.ui.index.StoryFragment;
import com.lorriza.docchat.zs.ui.index.VoicesFrgment;
import com.lorriza.docchat.zs.ui.message.ListenDynamicActivity;
import com.lorriza.docchat.zs.ui.message.MessageNotifyActivity;
import com.lorriza.docchat.zs.ui.wallet.RechargeActivity;
import com.lorriza.docchat.zs.upgrade.UpgradeHelper;
import com.lorriza.docchat.zs.utils.StatusBarCompat;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.Tools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainTabActivity extends FragmentActivity {
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.bottom_layout)
    View mBottomLayout;
    @Bind(R.id.main_recents)
    TextView mRecentsBtn;
    @Bind(R.id.main_keypad)
    TextView mKeypadBtn;
    @Bind(R.id.main_me)
    TextView mMeBtn;
    @Bind(R.id.main_voice)
    TextView mVoiceBtn;
    @Bind(R.id.root)
    View mRootView;
    @Bind(R.id.msg_layout)
    FrameLayout mMsgLayout;
    @Bind(R.id.msg_key_layout)
    FrameLayout mMsgKeyLayout;
    /**
     * Reads mFragmentList, so the list must be filled before the adapter is set.
     */
    private FragmentPagerAdapter mAdapter;

    /**
     * Placeholder options for the image in showActivityInfoDialog.
     */
    private DisplayImageOptions mDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.shape_white);
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * These indices must match the order in which initFragment adds pages and the tags that
     * setViewActions puts on the bottom buttons.
     */
    private static final int TAB_VOICE = 0;
    private static final int TAB_SRTORY = 1;
    private static final int TAB_KEYPAD = 2;
    private static final int TAB_ME = 3;
    /**
     * Index of the selected page; each switch first deselects the button tagged with the old
     * value, then sets this field.
     */
    private int mCurrentTab = TAB_VOICE;
    private MessageBroadcastReceiver mBroadcastReceiver;

    /**
     * Static, so it is shared by every instance of this screen; it is true during the two seconds
     * after the first back press.
     */
    private static Boolean isExit = false;

    /**
     * Reassigned in the adapter's instantiateItem, so after a restore these point at the fragments
     * the pager actually shows.
     */
    KeyBoardFragment keyBoardFragment;
    AddressBookFragment favoritesFragment;
    MeFragment meFragment;
    VoicesFrgment voicesFrgment;

    @TargetApi(11)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintab);
        StatusBarCompat.compat(this);
        MyApplication.mApplication.addActivity(this);
        ButterKnife.bind(this);
        // Stays disabled until the delayed runnable in setViewActions enables it, 800 ms later.
        mKeypadBtn.setEnabled(false);

        // When a different user is signed in than the cached one, store the new id and reset the
        // newest recent time to 0, so the previous user's value is not reused.
        if (!SharedPreferencesManager.getInstance().getCacheUserId().equals(UserManager.getInstance().getUserId()))

        {
            SharedPreferencesManager.getInstance().setCacheUserId(UserManager.getInstance().getUserId());
            SharedPreferencesManager.getInstance().setNewestRecentTime(0);
        }

        // A push launch carries contentType and is handled in onResume; the banner is fetched only
        // for other launches.
        String contentType = getIntent().getStringExtra("contentType");
        if (TextUtils.isEmpty(contentType))

        {
            getBanner();
        }


        // Clears the first-launch flag; the start tab stays TAB_VOICE, which is also the field's
        // default.
        if (SharedPreferencesManager.getInstance().

                isFirstLaunch()

                )

        {
            SharedPreferencesManager.getInstance().setFirstLaunch(false);
            mCurrentTab = TAB_VOICE;
        }

        // Order matters: the fragments must exist before the adapter reads them, and
        // setViewActions sets the button tags that the findViewWithTag call below looks up;
        // without those tags that call returns null.
        initFragment();
        initViewPagerData();
        setViewActions();

        mBottomLayout.findViewWithTag(mCurrentTab).

                setSelected(true);
        mViewPager.setCurrentItem(mCurrentTab);

        // Asks for read and write storage with request code 1 when reading is not granted; the
        // upgrade check runs only in the else branch, when permission is already granted.
        if (

                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)

                        != PackageManager.PERMISSION_GRANTED)

        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);

        }

        else

        {
            new UpgradeHelper(this, mOnApkUpgradChecked).checkUpgrade();
        }

        // Listens for two actions, handled in MessageBroadcastReceiver; it is unregistered in
        // onDestroy.
        mBroadcastReceiver = new MessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.hotline.message");
        intentFilter.

                addAction("com.hotline.update.message"
                )

        ;
        registerReceiver(mBroadcastReceiver, intentFilter);
        UserManager.getInstance().updateUserInfo(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengHelper.onResume(this);
        Bugtags.onResume(this);

        // Sends the showKeypad case through onNewIntent, which clears the extra and opens the
        // keypad page.
        if (getIntent().getBooleanExtra("showKeypad", false))

        {
            onNewIntent(getIntent());
        }


        // Moves the selection and the page to the story tab. Setting the extra to false stops the
        // next resume from doing it again.
        if (getIntent().getBooleanExtra("dynamic", false))

        {
            mBottomLayout.findViewWithTag(mCurrentTab).

                    setSelected(false);

            mBottomLayout.findViewWithTag(TAB_SRTORY).

                    setSelected(true);

            mCurrentTab = TAB_SRTORY;

            // The pager was bound in onCreate; this check only guards the call.
            if (mViewPager != null)

            {
                mViewPager.setCurrentItem(mCurrentTab);
            }

            getIntent().putExtra("dynamic", false);
        }


        // Here the flag is true only for the voice tab, while onPageSelected also sets it true for
        // the keypad tab.
        if (mCurrentTab == TAB_VOICE)

        {
            VoicesFrgment.mInVoiceFragment = true;
        }

        else

        {
            VoicesFrgment.mInVoiceFragment = false;
        }


        // An issue of "message" opens the moment screen when contentType is "moment", and the
        // notification screen for any other type. The issue is then set to "" so a later resume
        // does not open it again; other issue values are only cleared.
        if (!TextUtils.isEmpty(getIntent().

                getStringExtra("issue")

        ))

        {
            String issue = getIntent().getStringExtra("issue");
            switch (issue) {
                case "message":
                    String contentType = getIntent().getStringExtra("contentType");
                    //走到这里说明是推送过来的信息直接跳转到message
                    if ("moment".equals(contentType))

                    {
                        startActivity(ListenDynamicActivity.
                                getStartIntent(this, contentType));
                    }

                    else

                    {
                        startActivity(MessageNotifyActivity.
                                getStartIntent(this, contentType));
                    }

                    break;
            }
            getIntent().putExtra("issue", "");
        }

        // Clipboard text starting with "###" opens a doctor page; substring(3) drops the marker,
        // so "###42" gives the id "42". Tools.setClipboard is then called with only the context.
        if ((!TextUtils.isEmpty(Tools.
                getClipboard(this)

        ))

                && (Tools.getClipboard(this)

                .

                        startsWith("###")

                )

                )

        {
            String content = Tools.getClipboard(this);
            startActivity(DoctorInfoActivity.
                    getStartIntent(this, content.substring(3, content.length()))
            );

            Tools.setClipboard(this);
        }
    }

    /**
     * Does nothing unless both the current user and its read status exist; isAll is passed on to
     * setRedCircle.
     */
    private void setReadStatus() {
        if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getMsgReadStatus() != null) {
            Log.e("NIRVANA", "现在小红点的状态是" + UserManager.getInstance().getCurrentUser().getMsgReadStatus().isAll());
            setRedCircle(UserManager.getInstance().getCurrentUser().getMsgReadStatus().isAll());

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("showKeypad", false)) {
            intent.putExtra("showKeypad", false);
            mViewPager.setCurrentItem(TAB_KEYPAD, false);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengHelper.onPause(this);
        Bugtags.onPause(this);
    }

    /**
     * 初始化四个Fragment
     */
    private void initFragment() {
        favoritesFragment = new AddressBookFragment();
        StoryFragment storyFragment = new StoryFragment();
        keyBoardFragment = new KeyBoardFragment();
        meFragment = new MeFragment();
        voicesFrgment = new VoicesFrgment();

        mFragmentList.add(voicesFrgment);
        mFragmentList.add(storyFragment);
        mFragmentList.add(keyBoardFragment);
        mFragmentList.add(meFragment);
    }

    /**
     * 设置Adapter,初始化数据
     */
    public void initViewPagerData() {
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public Fragment getItem(int i) {
                return mFragmentList.get(i);
            }

            // FragmentPagerAdapter can hand back a fragment the FragmentManager already holds
            // instead of calling getItem, for example after the activity is recreated. The keypad
            // and me fields are pointed at whatever instance is returned, so later calls reach the
            // fragment on screen.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == TAB_KEYPAD) {
                    keyBoardFragment = (KeyBoardFragment) fragment;
                } else if (position == TAB_ME) {
                    meFragment = (MeFragment) fragment;
                }
                return fragment;
            }
        };
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * 页面的各种View动作定义
     */
    private void setViewActions() {
        //底部导航菜单点击
        final View.OnClickListener mTabClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the keypad button while already on that tab posts event_keypad with the
                // opposite of the keyboard's current visibility: false when it is visible, true
                // otherwise.
                if (v.getId() == R.id.main_keypad) {
                    if (mCurrentTab == TAB_KEYPAD) {
                        if (keyBoardFragment == null) return;
                        if (keyBoardFragment.getKeyBoard() != null) {
                            EventBus.getDefault().post(new event_keypad(!(keyBoardFragment.getKeyBoard().getVisibility() == View.VISIBLE)));
                        }


                    }
                    VoicesFrgment.mInVoiceFragment = true;
                }

                else

                {
                    // Any button other than keypad puts the keypad button back to its plain label
                    // and icon.
                    VoicesFrgment.mInVoiceFragment = false;
                    mKeypadBtn.setText("拨号盘");
                    mKeypadBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.keyboard_normal), null, null);
                }

                // This branch overrides the one above, so the flag ends up true only for the voice
                // button; a keypad tap first sets it true and then false.
                if (v.getId() == R.id.main_voice)

                {
                    VoicesFrgment.mInVoiceFragment = true;
                }

                else

                {
                    VoicesFrgment.mInVoiceFragment = false;
                }
                // The tag holds the tab index. checkCurrentItem clears the red dot when the story
                // tab is chosen.
                mViewPager.setCurrentItem((Integer) v.getTag(), false);
                checkCurrentItem((Integer) v.getTag());


            }

        };
        // The recents button opens the story page, index 1.
        mRecentsBtn.setTag(TAB_SRTORY);
        mRecentsBtn.setOnClickListener(mTabClick);
        mKeypadBtn.setTag(TAB_KEYPAD);
        mKeypadBtn.setOnClickListener(mTabClick);
        mMeBtn.setTag(TAB_ME);
        mMeBtn.setOnClickListener(mTabClick);
        mVoiceBtn.setTag(TAB_VOICE);
        mVoiceBtn.setOnClickListener(mTabClick);
        // Until this runs, page changes, including the setCurrentItem in onCreate, do not reach
        // the listener below.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                mKeypadBtn.setEnabled(true);

                //ViewPager页面切换事件
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int i) {
                        mBottomLayout.findViewWithTag(mCurrentTab).setSelected(false);

                        mBottomLayout.findViewWithTag(i).setSelected(true);
                        mCurrentTab = i;

                        // On the keypad tab the button label follows the keyboard: GONE shows the
                        // keyboard_up icon, any other visibility shows keyboard_down. If the
                        // fragment or its keyboard is null the method returns early, which also
                        // skips checkCurrentItem and the flag update.
                        if (mCurrentTab == TAB_KEYPAD) {
                            if (keyBoardFragment == null) return;
                            if (keyBoardFragment.getKeyBoard() == null) return;
                            if (keyBoardFragment.getKeyBoard().getVisibility() == View.GONE) {
                                mKeypadBtn.setText("显示拨号盘");
                                mKeypadBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.keyboard_up), null, null);

                            } else {
                                mKeypadBtn.setText("收起拨号盘");
                                mKeypadBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.keyboard_down), null, null);
                            }
                        } else {
                            mKeypadBtn.setText("拨号盘");
                            mKeypadBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.keyboard_normal), null, null);

                        }
                        checkCurrentItem(i);
                        // Flag is true for the voice page (0) and the keypad page (2).
                        if (i == 0 || i == 2) {
                            VoicesFrgment.mInVoiceFragment = true;

                        } else {
                            VoicesFrgment.mInVoiceFragment = false;
                        }

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        }, 800);
    }


    /**
     * Shows an activity image from a CDN address in a dialog that only its close button can
     * dismiss, since outside touches are ignored.
     */
    private void showActivityInfoDialog(ActivityInfo info) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_activity, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ImageView img = (ImageView) contentView.findViewById(R.id.content);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, info.getActivityImageUrl(), true), img, mDisplayImageOptions);

        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * When the upgrade check reports a forced close, the app exits through
     * MyApplication.exitActivity.
     */
    private UpgradeHelper.OnApkUpgradeChecked mOnApkUpgradChecked = new UpgradeHelper.OnApkUpgradeChecked() {
        @Override
        public void onForceClose() {
            MyApplication.exitActivity();
        }
    };

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. For code 26, fresh private info is fetched first,
        // and the result reaches the customer fragment only if that fetch succeeds. Codes 2 and 31
        // go straight to meFragment.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 26 && favoritesFragment != null && favoritesFragment.getCustomerFragment() != null) {
                new AccountTask().getPrivateInfoById(this, new AsyncTaskListener<User>() {
                    @Override
                    public void onSuccess(User bean) {
                        UserManager.getInstance().updateUserInfo(bean);
                        favoritesFragment.getCustomerFragment().onActivityResult(requestCode, resultCode, data);
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                    }
                });

            }
            if (requestCode == 2 || requestCode == 31) {
                meFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Shows the first banner entry as a dialog, but only after enough time has passed since the
     * last one was shown.
     */
    private void showBanner(Banner bean) {
        if (bean.getData() == null || bean.getData().

                size()

                < 1)

        {
            return;
        }
        long nowTime = bean.getTs();
        long lastTime = SharedPreferencesManager.getInstance().getLastUpdateTime();
        // With no stored time, the timestamp is saved and nothing is shown; this first response
        // only seeds the clock.
        if (lastTime == 0) {
            SharedPreferencesManager.getInstance().setLastUpdateTime(bean.getTs());
            return;
        }

        // Example: last 1000, now 4600, interval 3600 gives 3600 >= 3600, so the banner shows.
        if ((nowTime - lastTime) >= bean.getData().get(0).

                getTs_interval()

                ) {
            final BannerDetail detail = bean.getData().get(0);

            final Dialog dialog = new Dialog(this, R.style.CustomDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.ad_open_banner, null);

            contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            final ImageView img = (ImageView) contentView.findViewById(R.id.ad_img);
            DisplayImageOptions mBannerOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.white_card);
            ImageLoaderHelper.getInstance().displayImage(detail.getImg_url(), img, mBannerOptions);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (detail.getLink().startsWith("http://") || detail.getLink().startsWith("https://")) {
                        startActivity(BridgeWebViewActivity.getStartIntent(MainTabActivity.this, detail.getLink(), detail.getTitle()));
                    } else if (detail.getLink().startsWith("app://recharge/")) {
                        startActivityForResult(new Intent(MainTabActivity.this, RechargeActivity.class), AppConstants.REQUEST_CODE_RECHARGE);
                    } else if (detail.getLink().startsWith("app://dial")) {
                        mBottomLayout.findViewWithTag(mCurrentTab).setSelected(false);

                        mBottomLayout.findViewWithTag(TAB_KEYPAD).setSelected(true);
                        mCurrentTab = TAB_KEYPAD;
                        // Calls onResume on the keypad fragment directly before the pager moves to
                        // that page.
                        mFragmentList.get(mCurrentTab).onResume();
                        mViewPager.setCurrentItem(mCurrentTab);

                    } else if (detail.getLink().startsWith("app://broker/")) {
                        String docId = detail.getLink().substring(detail.getLink().lastIndexOf("/") + 1, detail.getLink().length());
                        startActivity(DoctorInfoActivity.getStartIntent(MainTabActivity.this, docId));
                    } else if (detail.getLink().startsWith("app://moment")) {
                        startActivity(new Intent(MainTabActivity.this, MessageActivity.class));
                    }
                    dialog.dismiss();

                }
            });

            ViewTreeObserver vto = img.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // Height is width × 1.356, so 500 px wide gives 678 px. Done once: setting the
                    // params lays the view out again, which would call this again.
                    img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(img.getMeasuredWidth(), (int) (img.getMeasuredWidth() * 1.356));
                    img.setLayoutParams(layoutP);

                }
            });

            dialog.setContentView(contentView);
            dialog.show();
            // The timestamp is saved only when the dialog is shown, so the interval counts from
            // the last display.
            SharedPreferencesManager.getInstance().setLastUpdateTime(bean.getTs());
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Sends the stored last-update time with the request; a null response is ignored.
     */
    public void getBanner() {
        BaseInfoTask bt = new BaseInfoTask();
        bt.getBanner(this, SharedPreferencesManager.getInstance().getLastUpdateTime(), new AsyncTaskListener<Banner>() {
            @Override
            public void onSuccess(Banner bean) {
                if (bean != null) {
                    showBanner(bean);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }
        });
    }

    /**
     * A first back press shows a toast and arms isExit for 2000 ms; a second press inside that
     * window finishes the activity. The timer cancels itself after resetting the flag, which ends
     * its thread.
     */
    private void exitByDoubleClick() {

        if (!isExit) {
            isExit = true;
            final Timer timer = new Timer();
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    timer.cancel();
                    return;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go through the double-press exit unless the launch intent set backsingle to
        // true, in which case the default handling applies.
        if (!getIntent().getBooleanExtra("backsingle", false) && keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            exitByDoubleClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新好友列表
     */
    public void funRefreshFavList() {
        // Any exception is caught and ignored, including the one raised when favoritesFragment is
        // null.
        try {
            AddressBookFragment f = favoritesFragment;
            f.refreshFavList();
        } catch (Exception e) {

        }
    }

    /**
     * Acts only for the story tab with a signed-in user that has a read status. It marks
     * everything read, saves the status, hides the dot and reports the change to the server.
     */
    public void checkCurrentItem(int i) {
        if ((UserManager.getInstance().getCurrentUser() != null) && (i == TAB_SRTORY)) {
            msgReadStatus status = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
            if (status != null) {
                status.setAll(false);
                UserManager.getInstance().updateMsgReadStatus(status);
                setRedCircle(false);
                changeRedStatus();
            }
        }


    }

    public void setRedCircle(boolean isShow) {
        if (isShow) {
            mMsgLayout.setVisibility(View.GONE);
        } else {
            mMsgLayout.setVisibility(View.GONE);
        }
    }

    public void setKeyBoard(boolean show) {
        if (show) {
            mMsgKeyLayout.setVisibility(View.GONE);
        } else {
            mMsgKeyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the read-status request; the success response is not used.
     */
    public void changeRedStatus() {
        AccountTask task = new AccountTask();
        task.msgReadStatus(this, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }
        });
    }


    public class MessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // For the message action with a contentType extra, the dot is shown only for moment,
            // personal or sys content, and only when the story tab is not open and isHide is
            // false. Any other non-empty type hides it, and an empty type does nothing.
            if ("com.hotline.message".equals(intent.getAction())) {
                if (intent.getExtras() != null && intent.getExtras().containsKey("contentType")) {
                    String contentType = intent.getStringExtra("contentType");
                    boolean isHide = intent.getBooleanExtra("isHide", false);
                    if (!StringUtil.isNullOrEmpty(contentType)) {
                        if ((contentType.equals("moment") || contentType.equals("personal") || contentType
                                .equals("sys")) && mCurrentTab != TAB_SRTORY && !isHide) {
                            setRedCircle(true);
                        } else {
                            setRedCircle(false);
                        }
                    }
                }
            } else if ("com.hotline.update.message".equals(intent.getAction())) {
                setReadStatus();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The EventBus registration from onStart is dropped before teardown, and the broadcast
        // receiver registered in onCreate is unregistered after it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check prevents a second registration when the activity is started again, since
        // EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventKeyPadMsg(EventBus_Intent event) {
        if (event != null) {
            // Only type 1 is handled: it selects the keypad tab without animation, then passes the
            // event's number to the keyboard fragment if one exists. Other types are ignored.
            switch (event.getType()) {
                case 1:
                    Log.e("NIRVANA", "mCurrentTab:" + mCurrentTab);
                    mBottomLayout.findViewWithTag(mCurrentTab).setSelected(false);

                    mBottomLayout.findViewWithTag(TAB_KEYPAD).setSelected(true);
                    mCurrentTab = TAB_KEYPAD;
                    mViewPager.setCurrentItem(mCurrentTab, false);
                    checkCurrentItem(mCurrentTab);
                    if (keyBoardFragment != null)
                        keyBoardFragment.initViewPager(event.getNum());
                    break;
            }
        }
    }

    @Subscribe
    public void onEventKeyPadMsg(changeMainTab event) {
        // Uses the same label and icon pairs as onPageSelected: isShow false shows keyboard_up,
        // true shows keyboard_down.
        if (!event.isShow) {
            mKeypadBtn.setText("显示拨号盘");
            mKeypadBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.keyboard_up), null, null);
        } else {
            mKeypadBtn.setText("收起拨号盘");
            mKeypadBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.keyboard_down), null, null);
        }
    }

    @Subscribe
    public void onEventKeyRedShow(key_main_event event) {
        setKeyBoard(event.isShow);
    }


}
