/*
 * Lets the user publish one recorded audio clip. It gets the clip's length in seconds and its
 * local file path from the start intent, and restores a saved draft of the title and cover from
 * shared preferences. The user can pick a cover, which is uploaded straight away and whose
 * returned key is kept. The user can also toggle hidden and sync, where sync carries an optional
 * message. Publishing runs as two steps: the file is uploaded to Qiniu, then its key and the
 * chosen settings go to the server through AccountTask. On success the local file and the draft
 * are cleared and the listening screen opens. The back key offers to abandon and delete the
 * recording.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.Activitys;
import com.lorriza.docchat.zs.bean.AudioTape;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.eventmsg.finish_event;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UploadPhotoHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.http.HttpHelper;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.TestWebViewActivity;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CustomDialog;
import com.lorriza.docchat.zs.view.EditDialog;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PublishTapeActivity extends BaseTopActivity {

    @Bind(R.id.et_input_title)
    EditText mInputTitle;
    @Bind(R.id.iv_hide)
    ImageView mIvHide;
    @Bind(R.id.tv_hide)
    TextView mTvHide;
    @Bind(R.id.iv_publish_head)
    ImageView mHead;
    @Bind(R.id.iv_to_our)
    ImageView mToOur;
    @Bind(R.id.tv_activity)
    TextView mActivity;


    /**
     * Starts false, meaning public; each tap on the hide row flips it, and its value is sent with
     * the publish request.
     */
    private boolean mIsHide;
    private String mTitle;
    /**
     * Clip length in seconds, from the "time" extra, defaulting to 0; it is shown formatted and
     * also sent to the server.
     */
    private int mTapeTime;
    /**
     * Passed as both width and height to CoverSelect, so the cover crop is a 96 by 96 square.
     */
    final int AVATAR_CROP_SIZE = 96;
    /**
     * Starts true, so a publish made without opening the sync dialog is sent as synced with a null
     * message.
     */
    private boolean mSynch = true;
    /**
     * Qiniu key of the uploaded cover, restored from preferences or set after an upload; it stays
     * null when no cover was chosen and is sent as-is.
     */
    private String mQiCoverUrl;

    // 封面
    private String mCoverPhotoPath;
    CoverSelect mCoverSelect;


    private ArrayList<String> mList;
    private EditDialog editDialog;
    private String mMessage;
    /**
     * Set true when a publish starts and reset to false on every failure path and on cancel.
     */
    private boolean mLoadIngStatus;
    private DisplayImageOptions mDisplayImageOptions;
    @Bind(R.id.rl_back_record) RelativeLayout mRlBackRecord;
    @Bind(R.id.tv_time) TextView mShowTime;

    /**
     * The mp3 path is stored under ListenTryTapeActivity.MP3_FILE and the duration under "time";
     * onCreate reads both keys back.
     */
    public static Intent getStartIntent(Context context, int time, String mp3Url){
        Intent intent = new Intent(context, PublishTapeActivity.class);
        intent.putExtra("time", time);
        intent.putExtra(ListenTryTapeActivity.MP3_FILE, mp3Url);
        return intent;
    }

    /**
     * Local mp3 path from the intent; when it is null the publish button does nothing.
     */
    private String path = null;
    private Activitys activitys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_tape_activity);
        setMode(MODE_NONE);
        // Receives savedInstanceState here and its state is written in onSaveInstanceState below,
        // so the picker can carry over a recreation.
        mCoverSelect = new CoverSelect(this, savedInstanceState, AVATAR_CROP_SIZE, AVATAR_CROP_SIZE);

        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.addpic);

        mTapeTime = getIntent().getIntExtra("time", 0);
        path = getIntent().getStringExtra(ListenTryTapeActivity.MP3_FILE);

        mShowTime.setText(TimeUtils.secondToMinute(mTapeTime)); // 显示时间

        // Restores the draft title and puts the cursor after it; for a saved title "abc",
        // setSelection(3) places it at the end.
        if(!TextUtils.isEmpty(SharedPreferencesManager.getInstance().getVoiceTitle())){
            mInputTitle.setText(SharedPreferencesManager.getInstance().getVoiceTitle());
            mInputTitle.setSelection(SharedPreferencesManager.getInstance().getVoiceTitle().length());
        }
        // The saved local file path is used only to show the cover again; the Qiniu key below is
        // what gets published, so the cover is not uploaded twice.
        if(!TextUtils.isEmpty(SharedPreferencesManager.getInstance().getVoiceHeadUrl())){
            String tempUrl= SharedPreferencesManager.getInstance().getVoiceHeadUrl();
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(tempUrl), mHead, mDisplayImageOptions);

        }
        if(!TextUtils.isEmpty(SharedPreferencesManager.getInstance().getVoiceQiHeadUrl())){
            mQiCoverUrl=SharedPreferencesManager.getInstance().getVoiceQiHeadUrl();
        }
        editDialog = new EditDialog(this);
        // The activity link stays hidden unless the current user has an activity with a non-empty
        // URL.
        activitys = UserManager.getInstance().getCurrentUser().getActivity();
        if (activitys != null && !TextUtils.isEmpty(activitys.getUrl())) {
            mActivity.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCoverSelect.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are passed on, so a cancelled pick leaves the current cover
        // unchanged.
        if (resultCode == RESULT_OK) {
            mCoverSelect.onActivityResult(requestCode, resultCode, data);
            // Takes only the first picked photo, then clears the list so a later result cannot
            // reuse it.
            if (mCoverSelect.getPhotoFiles().size() != 0) {
                mCoverPhotoPath = mCoverSelect.getPhotoFiles().get(0);
                mCoverSelect.clearPhotoFiles();
                upDateCover(mCoverPhotoPath);
            }
        }
    }

    /**
     * Uploads the file under an undefined key, leaving the key to the upload service. On success
     * the returned key becomes the cover to publish, the local file is shown, and both are saved
     * as draft. On failure only a toast is shown and any previous cover key remains in use.
     */
    private void upDateCover(final String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            UploadPhotoHelper.uploadphoto(UserManager.getInstance().getCDN().getToken(), IO.UNDEFINED_KEY,
                    new File(filePath), new PutExtra(), new JSONObjectRet() {
                        @Override
                        public void onProcess(long current, long total) {
                        }

                        @Override
                        public void onSuccess(JSONObject obj) {
                            // optString yields an empty string rather than null when the response
                            // has no "key".
                            mQiCoverUrl = obj.optString("key");
                            // Shows the local file, not the uploaded copy, since both hold the
                            // same image.
                            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(mCoverPhotoPath), mHead, mDisplayImageOptions);
                            SharedPreferencesManager.getInstance().setVoiceHeadUrl(mCoverPhotoPath);
                            SharedPreferencesManager.getInstance().setVoiceQiHeadUrl(mQiCoverUrl);
                        }

                        @Override
                        public void onFailure(QiniuException ex) {
                            showToast("修改封面失败");
                        }
                    });
        }
    }

    /** 上传录音文件到七牛 */
    private void uploadMp3ToQi(final String path) {
        // First step of publishing: shows a progress dialog, uploads the file, and on success
        // chains to uploadToOurServer, which owns the dialog from then on.
        if (!TextUtils.isEmpty(path)) {
            showProgressDialog("发布中…", true);
            // Pressing back during upload closes the progress dialog and offers to restart or
            // cancel through showBackDialog.
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//监听到返回键
                        mProgressDialog.dismiss();
                        showBackDialog();
                    }
                    return false;
                }
            });
            UploadMp3Helper.uploadmp3(UserManager.getInstance().getCDN().getToken(), IO.UNDEFINED_KEY,
                    new File(path), new PutExtra(), new JSONObjectRet() {
                        @Override
                        public void onProcess(long current, long total) {
                            super.onProcess(current, total);
                        }

                        @Override
                        public void onSuccess(JSONObject obj) {
                            // The Qiniu key identifies the audio to the server; the local path is
                            // passed along so it can be deleted once the server accepts the
                            // record.
                            String mMp3Url = obj.optString("key");
                            uploadToOurServer(mMp3Url, path);
                        }

                        @Override
                        public void onFailure(QiniuException ex) {
                            // On upload failure the dialog is closed and the flag reset, so the
                            // user can press publish again.
                            dismissProgressDialog();
                            mLoadIngStatus = false;
                            showToast("上传失败");
                        }
                    });
        }
    }

    // 上传至服务器
    private void uploadToOurServer(final String fromQi, final String mp3Path) {
        // Sends the title that was set when publish was pressed, together with the audio key,
        // duration, hide flag, cover key, sync flag and sync message.
        new AccountTask().publishRecord(this, UserManager.getInstance().getUserId(), mTitle, fromQi, mTapeTime, mIsHide,
                mQiCoverUrl, mSynch, mMessage, new AsyncTaskListener<AudioTape>() {

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onSuccess(AudioTape bean) {
                // A null result is treated like a failure: the dialog closes and the user may
                // retry.
                if (bean != null) {
                    // Deletes the local recording and the draft only after the server returned the
                    // record; finish removes this screen so that going back from the listening
                    // screen does not return here.
                    new File(mp3Path).delete();
                    clearSaveUrl();
                    startActivity(ListenTapeActivity.getStartIntent(PublishTapeActivity.this, bean, true));
                    finish();
                } else {
                    dismissProgressDialog();
                    mLoadIngStatus = false;
                    showToast("上传失败");
                }
            }
            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                dismissProgressDialog();
                mLoadIngStatus = false;
                showToast(bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    @OnTextChanged(R.id.et_input_title)
    public void setNumberChangeListener(CharSequence input){
        // Saves the title on every edit so the draft survives leaving the screen.
        SharedPreferencesManager.getInstance().setVoiceTitle(input.toString());
    }

    @OnClick({R.id.message_top_left, R.id.rl_to_our, R.id.rl_hide_publish, R.id.message_top_right
            , R.id.fr_publish_head, R.id.tv_activity, R.id.rl_back_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_top_left: // 删除录音
                giveUpPublish();
                break;
            case R.id.message_top_right: // 上传录音
                // The title is trimmed before the empty check, so a title of "  " becomes "" and
                // is rejected with a toast.
                mTitle = mInputTitle.getText().toString().trim();
                if(StringUtil.isNullOrEmpty(mTitle)){
                    ToastUtil.showToast(this, getString(R.string.title_no_null));
                    break;
                }

                // Publishing starts only when a file path arrived with the intent.
                if(path != null){
                    mLoadIngStatus = true;
                    uploadMp3ToQi(path);
                }
                break;
            case R.id.fr_publish_head: // 封面
                mCoverSelect.show();
                break;
            // Re-record only closes this screen; unlike giveUpPublish it neither deletes the file
            // nor clears the draft.
            case R.id.rl_back_record: // 重录
                finish();
                break;
            case R.id.rl_to_our: // 同步
                showSynchDialog();
                break;
            case R.id.rl_hide_publish: // 公开或私有
                changeStatus();
                break;
            case R.id.tv_activity:
                // Checked again because the click still reaches here even if the view was left
                // hidden.
                if (activitys != null && !TextUtils.isEmpty(activitys.getUrl())) {
                    startActivity(TestWebViewActivity
                            .getStartIntent(this, activitys.getUrl(), activitys.getH5Title()));
                }
                break;
        }
    }

    /**
     * After confirmation it deletes the recording, posts a finish_event on the default EventBus
     * for any subscribers, closes the screen and clears the saved draft.
     */
    private void giveUpPublish() {
        new CustomDialog(this).setTitle("放弃幻听").setMessage("返回后，幻听将被删除")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new File(path).delete();
                        EventBus.getDefault().post(new finish_event());
                        finish();
                        clearSaveUrl();
                    }
                }).setPositiveButtonColor(getResources().getColor(R.color.text_blue))
                .setNegativeButton(R.string.cancel, null).setNegativeButtonColor(getResources().getColor(R.color.black)).show();


    }

    /**
     * A new listener is set on each show and replaces the last. Confirming turns sync on with the
     * typed message, while the negative button turns sync off and clears both the message and the
     * text field.
     */
    private void showSynchDialog() {
        editDialog.show();
        editDialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
            @Override
            public void posClickListener(String value) {
                mSynch = true;
                mMessage = value;
                changeSynch(mSynch);
            }

            @Override
            public void negCliclListener(String value) {
                mSynch = false;
                mMessage = null;
                editDialog.mMsgEt.setText("");
                changeSynch(mSynch);
            }
        });
    }

    // 改变同步
    private void changeSynch(boolean synch) {
        // The sync icon reflects only the flag passed in.
        if (synch) {
            mToOur.setImageResource(R.drawable.trend_sel);
        } else {
            mToOur.setImageResource(R.drawable.trend);
        }
    }

    // 改变公开或私有
    private void changeStatus() {
        // Toggles first, so the branch below shows the new state: hidden gets the selected icon
        // and black text, public the normal icon and gray text.
        mIsHide = !mIsHide;
        if (mIsHide) {
            mIvHide.setImageResource(R.drawable.sel_sel_hide);
            mTvHide.setTextColor(getResources().getColor(R.color.black));
        } else {
            mIvHide.setImageResource(R.drawable.sel_normal_hide);
            mTvHide.setTextColor(getResources().getColor(R.color.gray_more));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            //监听返回按键，提示放弃发布
            case KeyEvent.KEYCODE_BACK:

                // Back always asks before leaving, since leaving from here means discarding the
                // recording.
                giveUpPublish();

                // Returning true consumes the key, so the default back handling, which would
                // finish the activity, does not run.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 发布中按返回键时显示的提示弹窗
     */
    private void showBackDialog() {
        // Restarting cancels this activity's network requests and runs the whole chain again from
        // the mp3 upload. Cancelling stops the requests and resets the flag but leaves the user on
        // this screen.
        new CustomDialog(this).setMessage("正在发布中...").setPositiveButton("重新发布",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HttpHelper.cancelNetWork(PublishTapeActivity.this);
                        if (!TextUtils.isEmpty(path)) {
                            uploadMp3ToQi(path);
                        }
                    }
                }).setPositiveButtonColor(getResources().getColor(R.color.black)).setNegativeButton("取消发布",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLoadIngStatus = false;
                        HttpHelper.cancelNetWork(PublishTapeActivity.this);
                    }
                }).setNegativeButtonColor(getResources().getColor(R.color.black)).show();
    }

    /**
     * Writes empty strings, which onCreate treats as no draft because it checks each value with
     * TextUtils.isEmpty.
     */
    private void clearSaveUrl(){
        SharedPreferencesManager.getInstance().setVoiceTitle("");
        SharedPreferencesManager.getInstance().setVoiceHeadUrl("");
        SharedPreferencesManager.getInstance().setVoiceQiHeadUrl("");
    }

}
