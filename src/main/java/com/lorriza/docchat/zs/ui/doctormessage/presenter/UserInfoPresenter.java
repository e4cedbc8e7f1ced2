/*
 * Drives the user profile screen: it refreshes the signed-in user's private info from the server,
 * shows a bottom gender picker, and saves a new avatar or home background. Every server call goes
 * through AccountTask with an AsyncTaskListener. Results reach the screen through the UserInfoView
 * callbacks on mView. A photo change takes two steps: uploadPhoto or uploadBackPhoto sends the
 * file to storage with the CDN token held by UserManager. Only when that upload succeeds is the
 * returned key passed to changeAvatar or changeBack to be saved on the account.
 */
package com.lorriza.docchat.zs.ui.doctormessage.presenter;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.UploadPhotoHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BasePresenter;
import com.lorriza.docchat.zs.ui.base.IBaseView;

import java.io.File;

import org.json.JSONObject;

public class UserInfoPresenter extends BasePresenter<UserInfoPresenter.UserInfoView>{

    /**
     * A new dialog is created on every changeGender() call, and the click listener reads this
     * field to dismiss it, so it always points at the dialog shown last.
     */
    private Dialog changeGenderDialog;
    private View mGenderSelView;

    public UserInfoPresenter(UserInfoView view) {
        super(view);
    }

    /**
     * The fetched info is stored in UserManager only when its id equals the signed-in user's id,
     * so a response for any other account is dropped. InitView runs in onFinish, so the screen
     * redraws after success and after failure alike; any exception it throws is swallowed.
     */
    public void UpdateUserInfo() {
        new AccountTask().getPrivateInfoById(getContext(),  new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
                if(UserManager.getInstance().getCurrentUser().getId().equals(bean.getId())) {
                    UserManager.getInstance().updateUserInfo(bean);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    mView.InitView();
                }catch (Exception e){}
            }
        });
    }

    /**
     * Builds a title-less dialog from dialog_gendersel that spans the full screen width, sits on
     * the bottom edge and closes on a tap outside it.
     */
    public void changeGender() {
        changeGenderDialog = new Dialog(getContext(), R.style.loading_dialog);
        changeGenderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mGenderSelView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gendersel, null);
        changeGenderDialog.setContentView(mGenderSelView);
        changeGenderDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = changeGenderDialog.getWindow().getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        changeGenderDialog.getWindow().setAttributes(lp);
        changeGenderDialog.getWindow().setGravity(Gravity.BOTTOM);
        // One listener serves all three buttons: man and woman send the matching value to the
        // server, and every tap, cancel included, then dismisses the dialog.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.man:
                        changeGender("男");
                        break;
                    case R.id.woman:
                        changeGender("女");
                        break;
                }
                changeGenderDialog.dismiss();
            }

        };
        mGenderSelView.findViewById(R.id.cancel).setOnClickListener(listener);
        mGenderSelView.findViewById(R.id.man).setOnClickListener(listener);
        mGenderSelView.findViewById(R.id.woman).setOnClickListener(listener);

        changeGenderDialog.show();
    }

    /**
     * Saves an already uploaded storage key as the avatar. On success it shows a toast and calls
     * updateAvatarSucc; on failure the base handling runs before the failure toast.
     */
    public void changeAvatar(String avatarUri) {
        new AccountTask().updateAvator(getContext(), avatarUri, new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
                showToast(R.string.toast_set_avatar);
                mView.updateAvatarSucc();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(R.string.toast_set_avatar_fail);
            }
        });
    }

    /**
     * Follows the same flow as changeAvatar, but saves the key as the home background and calls
     * updateBackSucc on success.
     */
    public void changeBack(String avatarUri) {
        new AccountTask().updateHomeBack(getContext(), avatarUri, new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
                showToast("背景设置成功");
                mView.updateBackSucc();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast("背景设置失败");
            }
        });
    }

    /**
     * The gender parameter is final so the success callback can hand the same value to
     * updateGenderSucc; on failure the server's message is shown as a toast.
     */
    public void changeGender(final String gender) {
        new AccountTask().updateGender(getContext(), gender, new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
               mView.updateGenderSucc(gender);

            }

            @Override
            public void onFailure(FailureBean bean) {
                showToast(bean.getMsg());
                super.onFailure(bean);
            }
        });
    }

    public void uploadPhoto(final String filePath) {
        // The upload uses IO.UNDEFINED_KEY and ignores progress; on success the stored key is read
        // from the response's "key" field and handed to changeAvatar.
        UploadPhotoHelper.uploadphoto(UserManager.getInstance().getCDN().getToken(), IO.UNDEFINED_KEY, new File(filePath), new PutExtra(), new JSONObjectRet() {
            @Override
            public void onProcess(long current, long total) {

            }

            @Override
            public void onSuccess(JSONObject obj) {
                String avatarUri = obj.optString("key");
                changeAvatar(avatarUri);
            }

            @Override
            public void onFailure(QiniuException ex) {
                showToast("上传头像失败");
            }
        });
    }

    public void uploadBackPhoto(final String filePath) {
        // Performs the same upload as uploadPhoto, but the key goes to changeBack and a failure
        // shows the background-specific toast.
        UploadPhotoHelper.uploadphoto(UserManager.getInstance().getCDN().getToken(), IO.UNDEFINED_KEY, new File(filePath), new PutExtra(), new JSONObjectRet() {
            @Override
            public void onProcess(long current, long total) {

            }

            @Override
            public void onSuccess(JSONObject obj) {
                String avatarUri = obj.optString("key");
                changeBack(avatarUri);
            }

            @Override
            public void onFailure(QiniuException ex) {
                showToast("上传背景失败");
            }
        });
    }

    /**
     * Callbacks the presenter calls on its view; InitView is called after each UpdateUserInfo
     * request finishes.
     */
    public interface UserInfoView extends IBaseView {
        void updateAvatarSucc();

        void updateGenderSucc(String gender);

        void updateBackSucc();

        void InitView();
    }

}
