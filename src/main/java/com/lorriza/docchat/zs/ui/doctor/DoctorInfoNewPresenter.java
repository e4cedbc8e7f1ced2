/*
 * Backs a doctor profile screen. It loads a doctor's public info, sends likes on moments, and
 * offers a bottom sheet that forwards a moment inside the app or shares it as a web page through
 * WXHelper in two modes. Each network call uses a new AccountTask whose listener reports to mView
 * through DoctorInfoNewView. The sheet is kept in shareMomentDialog so its click handler can close
 * it. In-app forwarding asks for confirmation first and then calls shareToClient, which may open
 * RedPacketWebActivity. shareAudioWeiXin and adver build WXHelper shares for audio items with a
 * randomly chosen description.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioRef;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.RelevantDocMsg;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.BridgeWebViewActivity;
import com.lorriza.docchat.zs.ui.base.BasePresenter;
import com.lorriza.docchat.zs.ui.base.IBaseView;
import com.lorriza.docchat.zs.ui.redpacket.RedPacketWebActivity;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.util.List;

public class DoctorInfoNewPresenter extends BasePresenter<DoctorInfoNewPresenter.DoctorInfoNewView> {
    /**
     * Holds the sheet built by the latest showShareMoment call. Each button press dismisses it,
     * and a later call replaces it.
     */
    private Dialog shareMomentDialog;

    public DoctorInfoNewPresenter(DoctorInfoNewView view) {
        super(view);
    }

    public void getDoctorInfo(String mDoctorId) {
        // A dialog is shown in onStart, the User or the failure is passed to mView, and onFinish
        // closes the dialog only if it is still showing.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        AccountTask task = new AccountTask();
        task.getPublicInfoByDocId(getContext(), mDoctorId, new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getContext().getString(R.string.loading));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(User bean) {
                mView.getDoctorInfoSucc(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                // The failure bean's text is logged under a fixed tag before the base handling and
                // the view callback run.
                Log.e("NIRVANA", "" + bean.toString());
                super.onFailure(bean);
                mView.getDoctorInfoFail(bean);
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends a like or unlike for one moment with no progress dialog. On success the view only
     * learns that the call worked, not which state was sent, so the caller has to remember isZan
     * itself. On failure only the base listener handling runs and the view is told nothing.
     */
    public void setZan(String momentId, boolean isZan) {
        AccountTask task = new AccountTask();
        task.putMomentZan(getContext(), momentId, isZan, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                mView.zanDoctorSucc();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);

            }
        });
    }

    /**
     * Builds and shows a full-width bottom sheet for one moment. url, desc and imageUrl feed both
     * WXHelper shares. name is the title for the share_friend button and title the one for
     * share_timeline. imageRes goes to every WXHelper call next to the loaded bitmap, or next to
     * null when loading fails. momentId is recorded for both WXHelper shares and used for in-app
     * forwarding.
     */
    public void showShareMoment(final String url, final String title, final String desc, final String imageUrl, final int imageRes, final String momentId, final String name, final AudioRef audioRef) {
        shareMomentDialog = new Dialog(getContext(), R.style.loading_dialog);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.share_moment_dialog_layout, null);
        shareMomentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareMomentDialog.setContentView(v);
        shareMomentDialog.setCanceledOnTouchOutside(true);
        // Setting the window width to the screen's pixel width and the gravity to BOTTOM makes the
        // dialog sit as a sheet along the bottom edge.
        WindowManager.LayoutParams p = shareMomentDialog.getWindow().getAttributes();
        p.width = getContext().getResources().getDisplayMetrics().widthPixels;
        shareMomentDialog.getWindow().setAttributes(p);
        shareMomentDialog.getWindow().setGravity(Gravity.BOTTOM);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.share_yourself:
                        // A current user with an empty DocChatNum gets a prompt whose positive
                        // button opens the TO_BE_DOCTOR web page in BridgeWebViewActivity. Any
                        // other user gets a confirmation whose positive button calls shareToClient
                        // with this moment.
                        if (TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getDocChatNum())) {
                            new CustomDialog(getContext())
                                    .setMessage(getContext().getString(R.string.send_doctor_msg))
                                    .setMessageSize(19)
                                    .setPositiveButton(R.string.recent_register_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getContext().startActivity(BridgeWebViewActivity.getStartIntent(getContext(), APIConstant.TO_BE_DOCTOR, getContext().getString(R.string.register_hotline), true));
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            new CustomDialog(getContext())
                                    .setTitle(getContext().getString(R.string.send_doctor_msg_toast_title))
                                    .setMessage(getContext().getString(R.string.send_doctor_msg_toast))
                                    .setMessageSize(19)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            shareToClient(momentId);
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        break;

                    case R.id.share_friend:
                        // These static fields on MyApplication outlive this presenter. They set
                        // the DoctorInfoNeedUpdate flag and record the moment id and the share
                        // type string "wxChat" before the share starts.
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = momentId;
                        MyApplication.SHARE_DOCTOR_TYPE = "wxChat";
                        // The image is loaded first because the share takes a bitmap. If loading
                        // fails, the share still goes out with a null bitmap. The final false
                        // separates this share from the timeline one, which passes true.
                        ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                WXHelper.getInstance().shareWebPage(getContext(), url, name, desc, loadedImage, imageRes, false);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                WXHelper.getInstance().shareWebPage(getContext(), url, name, desc, null, imageRes, false);
                            }
                        });
                        break;

                    case R.id.share_timeline:
                        // Same steps as share_friend, but the type string is "wxShareTimeLine",
                        // the page title is title instead of name, and the last WXHelper argument
                        // is true.
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = momentId;
                        MyApplication.SHARE_DOCTOR_TYPE = "wxShareTimeLine";

                        ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                WXHelper.getInstance().shareWebPage(getContext(), url, title, desc, loadedImage, imageRes, true);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                WXHelper.getInstance().shareWebPage(getContext(), url, title, desc, null, imageRes, true);
                            }
                        });
                        break;
                }

                // This runs after every button, so the sheet closes at once, even while the
                // CustomDialog opened by share_yourself is still showing on its own.
                shareMomentDialog.dismiss();
            }
        };
        // One listener serves all three buttons and tells them apart by view id in the switch
        // above.
        v.findViewById(R.id.share_yourself).setOnClickListener(listener);
        v.findViewById(R.id.share_friend).setOnClickListener(listener);
        v.findViewById(R.id.share_timeline).setOnClickListener(listener);
        if (shareMomentDialog != null)
            shareMomentDialog.show();
    }

    /**
     * Forwards a moment inside the app with the type string "inner". A null response changes
     * nothing, and a failure shows a fixed toast after the base handling.
     */
    private void shareToClient(String momentId) {
        AccountTask task = new AccountTask();
        task.putMomentTransfer(getContext(), momentId, "inner", new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (bean != null) {
                    // The view gets the reply's sharedCount as an int, or -1 when the reply has no
                    // such field.
                    if (bean.getAsJsonObject().has("sharedCount")) {
                        Log.e("NIRVANA", "==>" + bean.toString());
                        mView.shareMomentTransferSucc(bean.getAsJsonObject().get("sharedCount").getAsInt());
                    } else {
                        mView.shareMomentTransferSucc(-1);
                    }

                    // The hongbao page opens only when hongbaoId is present, non-empty and not
                    // "0". For example, an id of "57" is formatted into TO_HONGBAO_INFO and the
                    // result is passed to RedPacketWebActivity.
                    if (bean.getAsJsonObject().has("hongbaoId") && !TextUtils.isEmpty(bean.getAsJsonObject().get("hongbaoId").getAsString()) && !"0".equals(bean.getAsJsonObject().get("hongbaoId").getAsString())) {
                        getContext().startActivity(RedPacketWebActivity.getStartIntent(getContext(), String.format(APIConstant.TO_HONGBAO_INFO, bean.getAsJsonObject().get("hongbaoId").getAsString()), "红包领取记录"));
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast("转发失败");
            }
        });
    }

    /**
     * 微信分享
     */
    public void shareAudioWeiXin(final AudioRef audioRef, final boolean isWP) {
        // With no image on the audio item, the app's R.drawable.icon is decoded and shared at
        // once. Otherwise the image URL is passed through ImageLoaderHelper.addCDN and loaded
        // asynchronously, with the icon as the fallback when loading fails. isWP goes straight
        // through as WXHelper's last argument, and adver() runs on each call, so the description
        // can differ between shares.
        if (TextUtils.isEmpty(audioRef.getImg())) {
            WXHelper.getInstance().shareWebPage(getContext(), audioRef.getUrl(), audioRef.getTitle(), adver(), BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon), isWP);
        } else {
            String imageUrll = ImageLoaderHelper.addCDN(getContext(), audioRef.getImg());
            ImageLoader.getInstance().loadImage(imageUrll, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    WXHelper.getInstance().shareWebPage(getContext(), audioRef.getUrl(), audioRef.getTitle(), adver(), loadedImage, isWP);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    WXHelper.getInstance().shareWebPage(getContext(), audioRef.getUrl(), audioRef.getTitle(), adver(), BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon), isWP);
                }
            });
        }
    }

    public String adver() {
        // Math.random() is in [0, 1), so multiplying by ten and truncating gives 0 to 9. For
        // example, 0.37 becomes 3.7 and then 3, which picks the slogan of the 1 to 3 group. Groups
        // 1–3 and 4–6 each get 30% of draws, and 7–8 and 0/9 each get 20%.
        int iAdver = new Double(Math.random() * 10).intValue();
        String s = "";
        switch (iAdver) {
            case 1:
            case 2:
            case 3:
                s = "大家都在幻听，你不要缺席哟！";
                break;

            case 4:
            case 5:
            case 6:
                s = "幻听，听后即焚，你知道吗?";
                break;

            case 7:
            case 8:
                s = "我在幻听，你在干嘛？？";
                break;

            case 0:
            case 9:
            default:
                s = "搞笑、幽默、有趣、绝版！幻听的世界，你也快来加入吧！";
                break;
        }
        return s;
    }

    /**
     * The callbacks the presenter makes on its view. shareMomentTransferSucc receives -1 when the
     * server reply has no sharedCount.
     */
    public interface DoctorInfoNewView extends IBaseView {
        void getDoctorInfoSucc(User bean);

        void getDoctorInfoFail(FailureBean bean);

        void zanDoctorSucc();

        void shareMomentTransferSucc(int count);

        void getRelevantDocSucc(List<RelevantDocMsg> list);

        void getRelevantDocFinish();

    }
}
