/*
 * Shows and edits the current user's profile, backed by UserManager's current user and a
 * UserInfoPresenter. onCreate builds two photo selectors, one for the avatar and one for the
 * background, and the presenter, then asks the presenter to refresh; InitView fills the views from
 * the current user. Taps open a photo picker, trigger a gender change through the presenter, or
 * start child activities for a result. onActivityResult copies returned values into the views and
 * passes every OK result to both selectors, whose picked file is uploaded through the presenter.
 * The success callbacks then show the local file and refresh the stored user.
 */
package com.lorriza.docchat.zs.ui.doctormessage;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.PhotoSelect;
import com.lorriza.docchat.zs.common.PhotoSelectBack;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctormessage.presenter.UserInfoPresenter;
import com.lorriza.docchat.zs.utils.StringUtil;

public class UserInfoActivity extends BaseTopActivity implements UserInfoPresenter.UserInfoView {

    @Bind(R.id.is_docchat)
    View mIsDocChatLayout;
    @Bind(R.id.avatar)
    ImageView mAvatarIv;
    @Bind(R.id.person_name)
    TextView mPersonNameTv;
    @Bind(R.id.phone_num)
    TextView mPhoneNumTv;
    @Bind(R.id.gender)
    TextView mGenderTv;
    @Bind(R.id.single_msg)
    TextView mSingleMsgTv;
    @Bind(R.id.invitecode)
    TextView mChannelCodeTv;
    @Bind(R.id.hot_line)
    TextView mHotLineTv;
    @Bind(R.id.career_msg)
    TextView mCareerMsgTv;
    @Bind(R.id.iv1)
    ImageView mIv1;
    @Bind(R.id.invitecode_layout)
    LinearLayout mInviteLayout;
    @Bind(R.id.back_ground)
    ImageView mBack;


    /**
     * These are circular avatar options whose placeholder depends on the user's sex. They are
     * rebuilt in InitView and in updateGenderSucc, and reused when a new avatar upload succeeds.
     */
    private DisplayImageOptions mDisplayImageOptions;
    private DisplayImageOptions mBackImageOptions;


    /**
     * Both selectors receive every OK activity result and both permission callbacks. They are
     * created in onCreate before any of those can arrive.
     */
    PhotoSelect mPhotoSelect;
    PhotoSelectBack mPhotoSelectBack;
    UserInfoPresenter presenter;
    /**
     * The picked path stays set after the upload starts, because updateAvatarSucc and
     * updateBackSucc display these local files.
     */
    private String mNewPhotoPath;
    private String mBackPhotoPath;

    /**
     * This value is passed as both crop width and height to both selectors, so each requests a 96
     * by 96 crop.
     */
    final int AVATAR_CROP_SIZE = 96;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting RESULT_OK first means the caller receives OK however this screen is left,
        // including by the back button.
        setResult(RESULT_OK);
        setContentView(R.layout.activity_user_info);

        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.doc_msg_title);


        // Both selectors get the restore bundle that onSaveInstanceState filled with both
        // selectors' state.
        mPhotoSelect = new PhotoSelect(this, savedInstanceState, AVATAR_CROP_SIZE, AVATAR_CROP_SIZE);
        mPhotoSelectBack = new PhotoSelectBack(this, savedInstanceState, AVATAR_CROP_SIZE, AVATAR_CROP_SIZE);
        presenter = new UserInfoPresenter(this);
        // The docChat section is hidden when the user has no DocChatNum. A null current user
        // leaves its visibility as set in the layout.
        if (UserManager.getInstance().getCurrentUser() != null) {
            mIsDocChatLayout.setVisibility(StringUtil.isNullOrEmpty(UserManager.getInstance().getCurrentUser().getDocChatNum()) ? View.GONE : View.VISIBLE);
        }

        presenter.UpdateUserInfo();


    }

    @Override
    public void InitView() {
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            String sex = user.getSex();
            // The placeholder is chosen by sex: null or empty gives R.drawable.avatar, "女" gives
            // doctor_avatar_woman, and any other value gives doctor_avatar_man.
            mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(StringUtil
                    .isNullOrEmpty(sex) ? R.drawable.avatar : "女".equals(sex) ? R.drawable
                    .doctor_avatar_woman : R.drawable.doctor_avatar_man);
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, user
                            .getAvatar()),
                    mAvatarIv, mDisplayImageOptions);
            mBackImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.bg_s);
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, user
                    .getBackgroundImg(), true), mBack, mBackImageOptions);

            mPersonNameTv.setText(user.getName());
            mPhoneNumTv.setText(user.getPhoneNum());
            mGenderTv.setText(user.getSex());
            mSingleMsgTv.setText(user.getProfile());
            mChannelCodeTv.setText(user.getChannelCode());
            setChannelStatus(user.getChannelCode());
            // The hotline and occupation are filled only for users with a DocChatNum. A null
            // doctorRef leaves the career text as it was.
            if (!StringUtil.isNullOrEmpty(user.getDocChatNum())) {
                mHotLineTv.setText(StringUtil.formatNum(user.getDocChatNum()));
                if (user.getDoctorRef() != null) {
                    mCareerMsgTv.setText(user.getDoctorRef().getOccupation());
                }
            }


        }
    }

    //设置邀请码状态
    public void setChannelStatus(String channelCode) {
        // A non-empty code hides the arrow and disables the row, so the code cannot be entered
        // twice. For example, "A1" gives GONE and disabled, while null or "" gives VISIBLE and
        // enabled.
        if (!StringUtil.isNullOrEmpty(channelCode)) {
            mIv1.setVisibility(View.GONE);
            mInviteLayout.setEnabled(false);
        }else {
            mIv1.setVisibility(View.VISIBLE);
            mInviteLayout.setEnabled(true);
        }


    }

    @OnClick({R.id.invitecode_layout, R.id.change_name, R.id.change_gender, R.id.person_detail, R.id.career_msg_layout
            ,R.id.change_avatar,R.id.ll_change_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_avatar://更换头像
                mPhotoSelect.show();
                break;
            case R.id.ll_change_back://更换背景
                mPhotoSelectBack.show();
                break;
            case R.id.change_name:
                startActivityForResult(new Intent(this, ChangeNameActivity.class), AppConstants.REQUEST_CODE_NAME);
                break;
            case R.id.change_gender:
                presenter.changeGender();
                break;
            case R.id.person_detail:
                startActivityForResult(new Intent(this, PersonMsgActivity.class), AppConstants.REQUEST_CODE_CHANGEMSG);
                break;
            case R.id.invitecode_layout:      //填写邀请码
                // Both the stored user code and the displayed text must be empty. The displayed
                // text covers a code just entered here that the stored user may not hold yet.
                if (TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getChannelCode()) && TextUtils.isEmpty(mChannelCodeTv.getText().toString().trim())) {
                    Intent intent = new Intent(this, ChannelCodeActivity.class);
                    startActivityForResult(intent, AppConstants.REQUEST_CODE_CHANNELCODE);
                }
                break;
            case R.id.career_msg_layout://专业信息
                startActivityForResult(new Intent(this, JobMsgActivity.class), AppConstants.REQUEST_CODE_CHANGEJOBMSG);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both selectors write into the same bundle, which onCreate later hands back to each of
        // them.
        mPhotoSelect.onSaveInstanceState(outState);
        mPhotoSelectBack.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, including any result meant for the
        // photo selectors.
        if (resultCode == RESULT_OK) {
            if (requestCode == AppConstants.REQUEST_CODE_CHANGEMSG) {
                if (!(TextUtils.isEmpty(data.getStringExtra("personmsg")))) {
                    mSingleMsgTv.setText(data.getStringExtra("personmsg"));
                    UserManager.getInstance().updateUserInfo();
                }

            }
            if (requestCode == AppConstants.REQUEST_CODE_NAME) {
                if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                    mPersonNameTv.setText(data.getStringExtra("name"));
                    UserManager.getInstance().updateUserInfo();
                }
            }
            if (requestCode == AppConstants.REQUEST_CODE_CHANNELCODE) {
                if (!TextUtils.isEmpty(data.getStringExtra("channelCode"))) {
                    String channelCode = data.getStringExtra("channelCode");
                    mChannelCodeTv.setText(channelCode);
                   setChannelStatus(channelCode);
                    UserManager.getInstance().updateUserInfo();
                }
            }
            // The occupation is read back from UserManager rather than from the returned Intent,
            // so the child activity must have updated the current user's doctorRef.
            if (requestCode == AppConstants.REQUEST_CODE_CHANGEJOBMSG) {
                mCareerMsgTv.setText(UserManager.getInstance().getCurrentUser().getDoctorRef().getOccupation());
            }

            // Every OK result reaches this selector whatever the request code. Only the first
            // collected file is used, and the list is cleared so a later result does not upload it
            // again.
            mPhotoSelect.onActivityResult(requestCode, resultCode, data);
            if (mPhotoSelect.getPhotoFiles().size() != 0) {
                mNewPhotoPath = mPhotoSelect.getPhotoFiles().get(0);
                mPhotoSelect.clearPhotoFiles();
                updateAvatar();
            }

            // The background selector follows the same pattern: take the first file, clear the
            // list, then upload.
            mPhotoSelectBack.onActivityResult(requestCode, resultCode, data);
            if (mPhotoSelectBack.getPhotoFiles().size() != 0) {
                mBackPhotoPath = mPhotoSelectBack.getPhotoFiles().get(0);
                mPhotoSelectBack.clearPhotoFiles();
                updateBack();
            }
        }
    }

    private void updateAvatar() {
        // An empty path skips the upload, so no success callback follows.
        if (!TextUtils.isEmpty(mNewPhotoPath)) {
            presenter.uploadPhoto(mNewPhotoPath);
        }
    }

    private void updateBack() {
        if (!TextUtils.isEmpty(mBackPhotoPath)) {
            presenter.uploadBackPhoto(mBackPhotoPath);
        }
    }

    @Override
    public void updateAvatarSucc() {
        // The just-uploaded local file is shown instead of refetching the remote avatar, which
        // relies on mNewPhotoPath still holding that path.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(mNewPhotoPath), mAvatarIv, mDisplayImageOptions);
        showToast("修改头像成功");
        UserManager.getInstance().updateUserInfo();
    }
    @Override
    public void updateBackSucc() {
        // The background likewise shows the local mBackPhotoPath with the background options built
        // in InitView.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(mBackPhotoPath),mBack,mBackImageOptions);
        showToast("修改背景成功");
        UserManager.getInstance().updateUserInfo();
    }

    @Override
    public void updateGenderSucc(String sex) {
        mGenderTv.setText(sex);
        showToast("修改性别成功");
        UserManager.getInstance().updateUserInfo();
        // The placeholder is rebuilt for the new sex. Unlike InitView there is no empty-sex case,
        // so anything but "女" selects the man drawable.
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions("女"
                .equals(sex) ? R.drawable
                .doctor_avatar_woman : R.drawable.doctor_avatar_man);
        User user = UserManager.getInstance().getCurrentUser();
        // The avatar is reloaded so the new placeholder applies while the image loads or if it
        // fails.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, user
                        .getAvatar()),
                mAvatarIv, mDisplayImageOptions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This repeats the OK result that onCreate already set.
        setResult(RESULT_OK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dispatch depends only on the first permission name. Camera grants go to doNext and
        // storage grants to doNext2 on both selectors, while an empty array or any other
        // permission is ignored.
        if (permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0])) {
            if (mPhotoSelect != null) {
                mPhotoSelect.doNext(requestCode, grantResults);
            }
            if (mPhotoSelectBack != null) {
                mPhotoSelectBack.doNext(requestCode, grantResults);
            }
        } else if (permissions.length > 0 && Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[0])) {
            if (mPhotoSelect != null) {
                mPhotoSelect.doNext2(requestCode, grantResults);
            }
            if (mPhotoSelectBack != null) {
                mPhotoSelectBack.doNext2(requestCode, grantResults);
            }
        }
    }
}
