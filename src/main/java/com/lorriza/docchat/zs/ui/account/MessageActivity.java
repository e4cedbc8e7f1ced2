/*
 * Lets the user compose a post of text plus photos, a recommended contact's card picture or an
 * audio clip, optionally with a red packet, and hands it off for upload. Intent extras read in
 * getNews fix the mode once in initData, and recommend wins over audio. Clicks arrive through
 * setOnClickListener and onItemClick. Results from the photo picker, the photo viewer and the
 * red-packet screens come back in onActivityResult. The top-left button and Back share the leave
 * logic, and sending broadcasts the post fields inside the app and closes the screen.
 */
package com.lorriza.docchat.zs.ui.account;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioRef;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.service.UpLoadService;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.BrowsePicturesActivity;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.redpacket.DetailDynamicRedActivity;
import com.lorriza.docchat.zs.ui.redpacket.DynamicRedPacketActivity;
import com.lorriza.docchat.zs.ui.tape.ListenTapeActivity;
import com.lorriza.docchat.zs.utils.FileUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;
import com.lorriza.docchat.zs.view.CustomDialog;
import com.lorriza.docchat.zs.view.photoPicker.PhotoPicker;
import com.lorriza.docchat.zs.view.photoview.PicShowDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MessageActivity extends BaseTopActivity {
    @Bind(R.id.message)
    EditText mMessageEditText;

    @Bind(R.id.message_layout)
    LinearLayout mMessageLayout;

    @Bind(R.id.my_gridview)
    GridView mGridView;

    @Bind(R.id.tv_is_red_packet_tip)
    TextView mRedPacketTip;

    //推荐添加
    @Bind(R.id.ll_recommend)
    LinearLayout mRecommendLayout;

    @Bind(R.id.tv_name)
    TextView mName;

    @Bind(R.id.tv_name_phone)
    TextView mNamePhone;

    @Bind(R.id.iv_calling_card)
    ImageView mCallingCard;

    @Bind(R.id.rl_audio)
    RelativeLayout mRlAudio;

    @Bind(R.id.iv_audio_img)
    ImageView mAudioImg;

    @Bind(R.id.tv_audio_title)
    TextView mAudioTitle;

    @Bind(R.id.tv_audio_time)
    TextView mAudioTime;

    /**
     * Paths or URLs of the chosen pictures. The same list object is given to MessageImgAdapter, so
     * it is changed in place with clear/addAll followed by notifyDataSetChanged, never reassigned.
     */
    private ArrayList<String> mPhotoFiles = new ArrayList<>();
    private PhotoPicker mPhotoPicker;
    private String message;
    /**
     * Red-packet count and amount come from DynamicRedPacketActivity's result and are reset to
     * zero when a cancel succeeds. While a packet is attached they are passed on to
     * DetailDynamicRedActivity.
     */
    private float redPacketMoney;
    private int redPacketNum;
    /**
     * Card picture bytes from the intent, decoded again each time the card is shown: in initData
     * and when the card is tapped.
     */
    private byte[] bis;
    private String recommendName;
    private String recommendPhone;
    private boolean isRecommend;
    private String recommendId;
    /**
     * Absolute path of the card picture saved to a file in recommend mode, or null if saving
     * failed; on send it becomes the only picture.
     */
    private String tempCardUri;
    private String hongbaoId;
    /**
     * While true, leaving the screen requires confirming the red packet's cancellation through
     * cancelPublish.
     */
    private boolean isPublishFinish;//是否发布好
    public static final String HONGBAO = "hongbao";
    public static final String HONGBAO_ID = "hongbaoId";
    private MessageImgAdapter messageImgAdapter;
    private boolean isAudio;
    private AudioRef audioSys;
    /**
     * Amount formatted to two decimals, reused in the cancel dialog's message.
     */
    private String showRedPacketMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        setMode(MODE_NONE);
        mPhotoPicker = new PhotoPicker(this, savedInstanceState);
        messageImgAdapter = new MessageImgAdapter(this, mPhotoFiles);
        mGridView.setAdapter(messageImgAdapter);
        // getNews must run before initData, which reads the mode flags and the recommend and audio
        // fields that getNews fills.
        getNews();

        initData(isRecommend, isAudio);

        // UpLoadService is started every time this screen is created, whether or not anything is
        // sent afterwards.
        startService(new Intent(this, UpLoadService.class));
    }

    private void getNews() {
        // Missing boolean extras default to false, so a start without them opens the normal
        // photo-and-text mode.
        isRecommend = getIntent().getBooleanExtra("recommend", false);
        recommendName = getIntent().getStringExtra("name");
        recommendPhone = getIntent().getStringExtra("phone_number");
        bis = getIntent().getByteArrayExtra("card_bitmap");
        recommendId = getIntent().getStringExtra("user_id");
        isAudio = getIntent().getBooleanExtra("yes", false);
        audioSys = (AudioRef) getIntent().getSerializableExtra("audio");
    }

    private void initData(boolean yesRecommend, boolean isAudio) {
        // Recommend mode hides the photo grid and the audio row and shows the contact. If both
        // flags are set, this branch is taken and the audio row stays hidden.
        if (yesRecommend) {
            mMessageEditText.setHint("更多想说的话...");
            mGridView.setVisibility(View.GONE);
            mRlAudio.setVisibility(View.GONE);
            mRecommendLayout.setVisibility(View.VISIBLE);
            mName.setText("@" + recommendName);
            mNamePhone.setText(" " + StringUtil.formatNum(recommendPhone));
            mCallingCard.setImageBitmap(BitmapFactory.decodeByteArray(bis, 0, bis.length));
            // The card bytes are decoded a second time to write a file, because sending works with
            // file paths in mPhotoFiles rather than bitmaps.
            File cardFile = FileUtils.saveImage(BitmapFactory.decodeByteArray(bis, 0, bis.length));
            tempCardUri = cardFile == null ? null : cardFile.getAbsolutePath();
        } else if (isAudio) {
            mMessageEditText.setHint("这是一段有趣的幻听，快来听听吧~");
            mGridView.setVisibility(View.GONE);
            mRecommendLayout.setVisibility(View.GONE);
            mRlAudio.setVisibility(View.VISIBLE);
            if (audioSys != null) {
                DisplayImageOptions mAudioDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.listen_normal_back);
                mAudioTitle.setText(audioSys.getTitle());
                mAudioTime.setText(TimeUtils.secondToMinute(audioSys.getTime()));
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, audioSys.getImg()), mAudioImg, mAudioDisplayImageOptions);
            }

        } else {
            mMessageEditText.setHint(getString(R.string.message_hint));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnItemClick(R.id.my_gridview)
    public void onItemClick(int i) {
        collapseSoftInputMethod();
        // Positions below the list size are existing pictures and open the viewer at that index;
        // the trailing add tile opens the picker. With 2 photos, positions 0 and 1 open the viewer
        // and position 2 opens the picker.
        if (i < mPhotoFiles.size()) {
            this.startActivityForResult(BrowsePicturesActivity.getStartActivity(this, mPhotoFiles, i, true), AppConstants.REQUEST_PARAM_PHOTO_VIEWPAGER);
        } else {
            mPhotoPicker.show(mPhotoFiles);
        }
    }

    @OnClick({R.id.message_top_left, R.id.message_top_right, R.id.iv_calling_card, R.id.rl_publish_money, R.id.rl_audio})
    public void setOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.rl_audio:
                //跳转到听音频页面
                if (audioSys != null) {
                    startActivity(ListenTapeActivity.getStartIntent(this, audioSys.getAudioId()));
                }
                break;
            case R.id.message_top_left:
                // With a red packet attached, leaving must go through cancelPublish. Recommend
                // mode leaves without confirmation; otherwise checkContent asks only when text or
                // pictures would be lost.
                if (isPublishFinish) {
                    cancelPublish();
                } else {
                    if (isRecommend) {
                        onBackPressed();
                    } else {
                        checkContent();
                    }
                }
                break;
            case R.id.message_top_right:
                // The text is trimmed, so a message of only spaces counts as empty in the checks
                // below.
                message = mMessageEditText.getText().toString().trim();
                // In recommend mode the grid is hidden, so the list's contents are replaced by the
                // saved card file. If saving failed, the list is left empty.
                if (isRecommend) {
                    mPhotoFiles.clear();
                    if (tempCardUri != null) {
                        mPhotoFiles.add(tempCardUri);
                    }
                }
                // Pictures alone are enough to send; without pictures, an audio clip or non-empty
                // text is required, otherwise only a toast shows and the screen stays. The two
                // progress dialogs differ only in their boolean argument. A missing AudioRef is
                // sent as an empty audio ID.
                if (mPhotoFiles.size() > 0) {
                    showProgressDialog(getString(R.string.message_upload_image), true);
                    upLoadInService(message, mPhotoFiles, hongbaoId, recommendId, audioSys != null ? audioSys.getAudioId() : "");
                } else {
                    if (audioSys != null || !TextUtils.isEmpty(message)) {
                        showProgressDialog(getString(R.string.message_upload_image), false);
                        upLoadInService(message, mPhotoFiles, hongbaoId, recommendId, audioSys != null ? audioSys.getAudioId() : "");
                    } else {
                        showToast(getString(R.string.message_toast));
                    }
                }
                break;
            case R.id.iv_calling_card:
                // Decodes the card bytes again for a preview dialog.
                PicShowDialog picShowDialog = new PicShowDialog(mActivity, BitmapFactory.decodeByteArray(bis, 0, bis.length), "", "");
                picShowDialog.show();
                break;
            case R.id.rl_publish_money:
                // With a packet attached, the detail screen receives its count, amount and ID and
                // can report a cancellation. Otherwise a new packet is created.
                if (isPublishFinish) {
                    Intent detailIntent=new Intent(this, DetailDynamicRedActivity.class);
                    detailIntent.putExtra("red_packet_num",redPacketNum);
                    detailIntent.putExtra("red_packet_money",redPacketMoney);
                    detailIntent.putExtra("hongbaoId",hongbaoId);
                    startActivityForResult(detailIntent,AppConstants.REQUEST_CANCEL_RED_PACKET);
                } else {
                    startActivityForResult(new Intent(this, DynamicRedPacketActivity.class), AppConstants.REQUEST_CODE_RED_PACKET);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; when a viewer, packet or picker screen returns
        // without OK, all state here stays as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == AppConstants.REQUEST_PARAM_PHOTO_VIEWPAGER) {
                mPhotoFiles.clear();
                // The viewer returns the list left after the user's edits, which replaces the
                // current one.
                mPhotoFiles.addAll(data.getStringArrayListExtra("img_urls"));
                messageImgAdapter.notifyDataSetChanged();
            } else if (requestCode == AppConstants.REQUEST_CODE_RED_PACKET) {
                redPacketNum = data.getExtras().getInt("red_packet_num");
                redPacketMoney = data.getExtras().getFloat("red_packet_money");
                hongbaoId = data.getExtras().getString("hongbaoId");
                // The pattern forces at least one integer digit and exactly two decimals. For
                // example, an amount of 5.5 becomes "5.50", and with three packets the tip reads
                // 3个红包，共5.50元.
                DecimalFormat df = new DecimalFormat("#0.00");
                showRedPacketMoney = df.format(Float.parseFloat(redPacketMoney + ""));
                mRedPacketTip.setText(redPacketNum + "个红包，共" + showRedPacketMoney + "元");
                isPublishFinish = true;
            } else {
                // Every request code other than the viewer and new-packet codes, including the
                // cancel code, is also handed to the photo picker. Whenever the picker then
                // reports a non-null list, that list replaces the grid contents.
                if (requestCode == AppConstants.REQUEST_CANCEL_RED_PACKET) {
                    boolean isCancelSuccess = data.getExtras().getBoolean("cancelsuccess");
                    // A successful cancel clears all red-packet state and restores the default
                    // tip, so the next rl_publish_money click creates a new packet.
                    if (isCancelSuccess) {
                        isPublishFinish = false;
                        redPacketNum = 0;
                        redPacketMoney = 0;
                        hongbaoId = null;
                        mRedPacketTip.setText(getString(R.string.message_publish_money_goal));
                    }
                }
                this.mPhotoPicker.onActivityResult(requestCode, resultCode, data);
                if (this.mPhotoPicker.getPhotoFiles() != null) {
                    mPhotoFiles.clear();
                    mPhotoFiles.addAll(this.mPhotoPicker.getPhotoFiles());
                    messageImgAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void finishActivity() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the message layout's window token, so it closes together
        // with the screen.
        imm.hideSoftInputFromWindow(mMessageLayout.getWindowToken(), 0); //强制隐藏键盘
        finish();
    }

    private void cancelPublish() {
        // The button labelled cancel only closes the dialog. The one labelled ok calls
        // AccountTask.cancelRedPacket with hongbaoId and closes the screen only on success. On
        // failure it shows the returned message, and the user stays here with the packet still
        // attached.
        new CustomDialog(mActivity).setTitle(getString(R.string.give_up_public_red_packet))
                .setMessage("您已塞入" + showRedPacketMoney + getString(R.string.give_up_publish))
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AccountTask().cancelRedPacket(MessageActivity.this, hongbaoId, new AsyncTaskListener<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement bean) {
                                finish();
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                super.onFailure(bean);
                                showToast(bean.getMsg());
                            }
                        });
                    }
                }).show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed by returning true and handled like the top-left button. The one
        // difference is that recommend mode calls finish directly instead of onBackPressed. Other
        // keys get the default handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isPublishFinish) {
                    cancelPublish();
                } else {
                    if (isRecommend) {
                        finish();
                    } else {
                        checkContent();
                    }
                }
                break;
            default:
                ret = super.onKeyUp(keyCode, event);
                break;
        }
        return ret;
    }

    public void checkContent() {
        // Only pictures and trimmed text count as content, so in audio mode the clip alone leaves
        // without a confirmation dialog.
        if (mPhotoFiles.size() > 0 || !StringUtil.isNullOrEmpty(mMessageEditText.getText().toString().trim())) {
            new CustomDialog(mActivity).setMessage("退出此次编辑？").setCanceledOnTouchOutside(false).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onBackPressed();
                }
            }).show();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dispatches on the first requested permission only: camera results go to doNext and
        // storage-read results go to doNext2. Any other request gets only the base handling.
        if (permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0])) {
            if (mPhotoPicker != null) {
                mPhotoPicker.doNext(requestCode, grantResults);
            }
        } else if (permissions.length > 0 && Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[0])) {
            if (mPhotoPicker != null) {
                mPhotoPicker.doNext2(requestCode, grantResults);
            }
        }
    }

    private void upLoadInService(String message, ArrayList<String> pics, String hongbaoId, String recommendId, String audioId) {
        // The upload is not done here. The fields go out as a broadcast with this action, limited
        // by setPackage to receivers in this app, and the screen closes at once without waiting
        // for a result. hongbaoId and recommendId may be null.
        Intent intent = new Intent("com.zly.hotline.dynamic");
        intent.setPackage(getPackageName());
        intent.putExtra("message", message);
        intent.putExtra("pics", pics);
        intent.putExtra("hongbaoId", hongbaoId);
        intent.putExtra("recommendId", recommendId);
        intent.putExtra("audioId", audioId);
        sendBroadcast(intent);
        finishActivity();
    }
}
