/*
 * Shows the settings screen for one chat contact. It reads a LittleUser from the launching Intent,
 * asks SettingInfoPresenter for that user's settings, and fills a contact card, QR image and
 * toggles once getUserDataSuc delivers a setting object. LoadingHelper switches the content area
 * between loading, content and retry states around that request. Clicks on share, notify,
 * blacklist and remark either call the presenter or open RemarksActivity. The presenter's success
 * callbacks then update the boolean flags and the selected state of the buttons, and each toggle
 * sends the negation of its current flag.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.LittleUser;
import com.lorriza.docchat.zs.bean.NoteInfo;
import com.lorriza.docchat.zs.bean.setting;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.presenter.SettingInfoPresenter;
import com.lorriza.docchat.zs.utils.LayoutUtil;
import com.lorriza.docchat.zs.utils.QrImageUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.util.ArrayList;

/**
 * Implements the presenter's view callbacks; onCreate hands this activity to the presenter's
 * constructor.
 */
public class SettingInfoActivity extends BaseTopActivity implements SettingInfoPresenter.SettingInfoView {

    @Bind(R.id.hotline_layout)
    LinearLayout mHoteLineLayout;
    @Bind(R.id.share_tv)
    TextView mShareTv;

    @Bind(R.id.notify_layout)
    LinearLayout mNotifyLayout;
    @Bind(R.id.notify_line)
    View mNotifyLine;
    @Bind(R.id.notify_status)
    TextView mNotifyBtn;
    @Bind(R.id.remark_tv)
    TextView mRemarkTv;
    @Bind(R.id.black_status)
    TextView mBlackBtn;
    @Bind(R.id.setting_info)
    LinearLayout mSettingLayout;

    @Bind(R.id.is_ucom)
    RelativeLayout BackgroundLayout;
    @Bind(R.id.name)
    TextView mNameTv;
    @Bind(R.id.tel)
    TextView mTelTv;
    @Bind(R.id.position)
    TextView mPositionTv;
    @Bind(R.id.hospital)
    TextView mHospitalTv;
    @Bind(R.id.department)
    TextView mDepartTv;
    @Bind(R.id.line1)
    TextView line1;
    @Bind(R.id.tv_2)
    TextView mTv2;
    @Bind(R.id.rq)
    ImageView mRqImg;
    @Bind(R.id.rel_detail)
    View mDetailView;

    @Bind(R.id.card_layout)
    View mShareBgFatherView;

    /**
     * Both values pass through LayoutUtil.GetPixelByDIP before being used as widths and heights;
     * CENTER_IMG_SIZE is also passed unconverted as the last QR argument.
     */
    private static final int QR_IMAGE_SIZE = 97;
    private static final int CENTER_IMG_SIZE = 30;

    private setting mSetting;
    /**
     * These hold the last confirmed states from the loaded setting or from presenter success
     * callbacks; clicks send the opposite value and wait for a callback instead of flipping them
     * directly.
     */
    private boolean isFavorite;
    private boolean isBlock;
    private boolean isBlack;
    private boolean isEnableSendMsg;
    private LoadingHelper mLoadingHelper;
    private LittleUser mUser;
    SettingInfoPresenter presenter;
    /**
     * Current remark fields, passed to RemarksActivity and refreshed from its result; nickName
     * stays empty when no user is supplied.
     */
    private String note;
    private String desc;
    private ArrayList<String> pics;
    private String nickName = "";

    /**
     * The "user" key must match the one read back in onCreate.
     */
    public static Intent getStartIntent(Context mContext, LittleUser mUser) {
        Intent mIntent = new Intent(mContext, SettingInfoActivity.class);
        mIntent.putExtra("user", mUser);
        return mIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_info);
        setMode(MODE_LEFT_TITLE);
        setTitleText(getString(R.string.setting_info_title));
        presenter = new SettingInfoPresenter(this);
        // mUser is null if the extra is absent; then no request is sent and the loading view stays
        // shown.
        mUser = (LittleUser) getIntent().getSerializableExtra("user");
        initLoadingHelper();
        mLoadingHelper.showLoadingView();
        if (mUser != null) {
            presenter.getUserData(mUser.getId());
            nickName = mUser.getNickName();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Retrying shows the loading view again and repeats the same request; the helper attaches to
     * mSettingLayout, so that bound field must exist before this runs.
     */
    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                presenter.getUserData(mUser.getId());
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mSettingLayout);
    }

    /**
     * Copies the flags from the loaded data and pushes them into the views; null data changes
     * nothing, and a null NoteInfo leaves the earlier note, desc and pics as they were.
     */
    private void initData(setting data) {
        if (data != null) {
            isBlack = data.isBlackList();
            isFavorite = data.isFavourite();
            isBlock = data.isBlock();
            NoteInfo noteInfo = data.getNoteInfo();
            if (noteInfo != null) {
                note = noteInfo.getNoteName();
                desc = noteInfo.getDesc();
                pics = noteInfo.getPics();
            }
            isEnableSendMsg = data.isEnableSendMsg();
            // The hotline row shows only when the user has a non-empty docChat number.
            mHoteLineLayout.setVisibility(StringUtil.isNullOrEmpty(mUser.getDocChatNum()) ? View.GONE : View.VISIBLE);
            // The notify row appears only for favorites.
            changeFavorite(isFavorite);
            mNotifyBtn.setSelected(data.isBlock());
            mBlackBtn.setSelected(data.isBlackList());
            if (data.getNoteInfo() != null) {
                mRemarkTv.setText(data.getNoteInfo().getNoteName());
            }
            initCard(mUser);
        }
    }

    /**
     * Fills the card from the user rather than from the setting data, builds the QR bitmap, then
     * enables drawing cache and forces a measure and layout of the card.
     */
    private void initCard(LittleUser mUser) {
        if (mUser != null) {
            int imageWidth = LayoutUtil.GetPixelByDIP(this, QR_IMAGE_SIZE);

            if (mUser.getDoctorRef() != null) {
                if ("ucom".equals(mUser.getDoctorRef().getFrom())) {
                    BackgroundLayout.setBackgroundResource(R.drawable.ucom);
                    mDetailView.setVisibility(View.GONE);
                }
            }

            mNameTv.setText(mUser.getNickName());
            mTelTv.setText(StringUtil.formatNum(mUser.getDocChatNum()));
            if (mUser.getDoctorRef() != null) {
                mPositionTv.setText(mUser.getDoctorRef().getPosition());
                mHospitalTv.setText(mUser.getDoctorRef().getHospital());
                mDepartTv.setText(mUser.getDoctorRef().getDepartment());
                if ("ucom".equals(mUser.getDoctorRef().getFrom())) {
                    BackgroundLayout.setBackgroundResource(R.drawable.ucom);
                } else {
                    BackgroundLayout.setBackgroundResource(R.drawable.callingcard_bgn);
                }

            }
            // The separator is hidden when department or position is blank after trimming, so a
            // position of "  " hides it; nothing here makes it visible again.
            if (TextUtils.isEmpty(mDepartTv.getText().toString().trim()) || TextUtils.isEmpty(mPositionTv.getText().toString().trim())) {
                line1.setVisibility(View.GONE);
            }
            // The formatted number is inserted into the string resource and the result is parsed
            // as HTML, so the resource may carry markup.
            mTv2.setText(Html.fromHtml(String.format(getString(R.string.toast_card_phone_num), StringUtil.formatNum(mUser.getDocChatNum()))));
            // DOWNLOAD_C_URL is a format string taking the user's number; the resulting URL is the
            // content passed to createQRImageWithImage.
            String url = String.format(APIConstant.DOWNLOAD_C_URL, mUser.getDocChatNum());
            QrImageUtils util = new QrImageUtils();
            Bitmap mbitmap = util.createQRImageWithImage(this, url, imageWidth, imageWidth, util
                            .zoomImage(BitmapFactory.decodeResource(getResources(),
                                    R.drawable.qr_icon), LayoutUtil.GetPixelByDIP(this,
                                    CENTER_IMG_SIZE),
                                    LayoutUtil.GetPixelByDIP(this,
                                            CENTER_IMG_SIZE)),
                    CENTER_IMG_SIZE);
            mRqImg.setImageBitmap(mbitmap);
            // Drawing cache is enabled on both card views; mShareBgFatherView is the view later
            // handed to the share dialog.
            BackgroundLayout.setDrawingCacheEnabled(true);
            mShareBgFatherView.setDrawingCacheEnabled(true);
            // Measuring with UNSPECIFIED specs lets BackgroundLayout take its natural size, and
            // layout places it at that size at 0,0, so it has bounds even before the window lays
            // it out.
            BackgroundLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED));
            BackgroundLayout.layout(0, 0, BackgroundLayout
                    .getMeasuredWidth(), BackgroundLayout.getMeasuredHeight());
        }

    }

    public void changeFavorite(boolean isFavorite) {
        mNotifyLayout.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
    }


    @OnClick({R.id.share_tv, R.id.notify_status,
            R.id.remark_layout, R.id.black_status})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.share_tv:
                presenter.showWehatDialog(this, mUser, mShareBgFatherView);
                break;
            case R.id.notify_status:
                // Sends the inverse of isBlock; the flag changes only when setNotifySucc is called
                // back.
                presenter.setNotify(mUser.getId(), !isBlock);
                break;
            case R.id.remark_layout:
                // The remark screen returns through onActivityResult with REQUEST_CODE_REMARK.
                startActivityForResult(RemarksActivity.getStartIntent(mActivity, mUser.getId(), note, desc, pics,
                        nickName), AppConstants.REQUEST_CODE_REMARK);
                break;
            case R.id.black_status:
                setBlack();
                break;
        }

    }

    /**
     * Removing from the blacklist goes straight to the presenter, while adding needs confirmation
     * in a dialog whose cancel button only dismisses it. isBlack is read again when OK is tapped.
     */
    private void setBlack() {
        if (isBlack) {
            presenter.setBlack(mUser.getId(), !isBlack);
        } else {
            new CustomDialog(mActivity).setMessage(getString(R.string.setting_info_black_dialog_message))
                    .
                            setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    presenter.setBlack(mUser.getId(), !isBlack);
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful remark result is handled; other results are ignored here.
        if (resultCode == RESULT_OK) {
            if (requestCode == AppConstants.REQUEST_CODE_REMARK) {
                String remark = data.getStringExtra("remark");
                String mRemark = data.getStringExtra("moreremark");
                ArrayList<String> callbacklist = (ArrayList<String>) data.getSerializableExtra("callbacklist");
                // With settings loaded, the note info is updated in place, or created, so
                // reopening the remark screen gets the new desc and pics; without settings only
                // note and the label change.
                if (mSetting != null) {
                    NoteInfo info = mSetting.getNoteInfo();
                    if (info == null) {
                        info = new NoteInfo();
                    }
                    info.setNoteName(remark);
                    info.setDesc(mRemark);
                    info.setPics(callbacklist);
                    note = info.getNoteName();
                    desc = info.getDesc();
                    pics = info.getPics();
                    mSetting.setNoteInfo(info);
                }
                // note is set from the result in both cases.
                note = remark;
                mRemarkTv.setText(remark);
            }
        }
    }

    @Override
    public void setFavoriteSucc() {
        isFavorite = true;
        changeFavorite(isFavorite);
    }

    @Override
    public void cancleFavoriteSucc() {
        isFavorite = false;
        changeFavorite(isFavorite);
    }

    @Override
    public void setNotifySucc(boolean isBlock) {
        // Called after the presenter's notify change succeeds; the button's selected state mirrors
        // the stored flag, as in setBlackSucc below.
        this.isBlock = isBlock;
        mNotifyBtn.setSelected(this.isBlock);
    }

    @Override
    public void setBlackSucc(boolean isBlack) {
        this.isBlack = isBlack;
        mBlackBtn.setSelected(this.isBlack);
    }

    @Override
    public void getUserDataSuc(setting mSetting) {
        // The content view is shown first, then the data is kept in mSetting so onActivityResult
        // can edit its note info.
        mLoadingHelper.showContentView();
        this.mSetting = mSetting;
        initData(this.mSetting);
    }

    @Override
    public void getUserFaile(FailureBean data) {
        // The retry view carries the failure code; its retry click goes back through the listener
        // set in initLoadingHelper.
        mLoadingHelper.showRetryView(mActivity, data.getCode());
    }

    /**
     * Opens LeaveMessageActivity with the user's name and ID under "name" and "user_id".
     */
    public void toLeaveMessage() {
        Intent intent = new Intent(this, LeaveMessageActivity.class);
        intent.putExtra("name", mUser.getName());
        intent.putExtra("user_id", mUser.getId());
        startActivity(intent);
    }

}
