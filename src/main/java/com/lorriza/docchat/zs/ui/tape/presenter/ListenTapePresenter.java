/*
 * Drives a listen-tape screen in two ways. It loads one audio item through AccountTask and hands
 * the result or the failure to the attached ListenTapeView. It also builds a bottom share sheet
 * whose buttons either open MessageActivity with an AudioRef or pass the audio page to
 * WXHelper.shareWebPage. Both flows use getContext() and mView from BasePresenter, so a view must
 * be bound before either is called. The share text comes from adver(), which picks one of four
 * fixed phrases at random on each call.
 */
package com.lorriza.docchat.zs.ui.tape.presenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioRef;
import com.lorriza.docchat.zs.bean.AudioTape;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.UmengHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.account.MessageActivity;
import com.lorriza.docchat.zs.ui.base.BasePresenter;
import com.lorriza.docchat.zs.ui.base.IBaseView;

public class ListenTapePresenter extends BasePresenter<ListenTapePresenter.ListenTapeView> {

    /**
     * Holds the most recent share dialog, because each showShareMoment call replaces it; the click
     * listener reads this field when it dismisses.
     */
    private Dialog shareMomentDialog;

    public ListenTapePresenter(ListenTapeView view) {
        super(view);
    }

    /**
     * Requests the audio record for the current UserManager user and the given id, with a progress
     * dialog covering the request from onStart until onFinish.
     */
    public void getAudioInfo(String audioId) {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        new AccountTask().getAudioInfo(getContext(), UserManager.getInstance().getUserId(), audioId, new AsyncTaskListener<AudioTape>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getContext().getString(R.string.loading));
                progressDialog.show();
                // Touches outside the progress dialog do not close it while the request runs.
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(AudioTape bean) {
                mView.getAudioInfoSucc(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                // The base listener's failure handling runs first, then the view receives the same
                // FailureBean.
                super.onFailure(bean);
                mView.getAudioInfoFail(bean);
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 显示分享对话框
     */
    public void showShareMoment(final String audioUrl, final String audioTitle, final String audioImg, final int audioTime, final String url, final String audioId) {
        // A new untitled dialog is built on every call, stretched to the screen width in pixels
        // and pinned to the bottom so it sits as a sheet; tapping outside closes it.
        shareMomentDialog = new Dialog(getContext(), R.style.loading_dialog);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View addView = inflater.inflate(R.layout.share_moment_dialog_layout, null);
        shareMomentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareMomentDialog.setContentView(addView);
        shareMomentDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = shareMomentDialog.getWindow().getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        shareMomentDialog.getWindow().setAttributes(lp);
        shareMomentDialog.getWindow().setGravity(Gravity.BOTTOM);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CDN-prefixed image URL is computed on every click, but only the two WXHelper
                // branches use it; share_yourself keeps the raw audioImg.
                final String imageUrl = ImageLoaderHelper.addCDN(getContext(), audioImg);
                switch (v.getId()) {
                    case R.id.share_yourself:
                        UmengHelper.onEvent(getContext(), "e_001");
                        // The in-app share packs url rather than audioUrl, plus the raw image
                        // path, into an AudioRef under the "audio" extra, with "yes" set to true.
                        AudioRef audioRef = new AudioRef(audioId, audioTitle, url, audioImg, audioTime);
                        Intent intent = new Intent(getContext(), MessageActivity.class);
                        intent.putExtra("yes", true);
                        intent.putExtra("audio", audioRef);
                        getContext().startActivity(intent);
                        break;
                    case R.id.share_friend:
                        UmengHelper.onEvent(getContext(), "e_002");
                        // Without an image, the app icon resource is decoded as the thumbnail.
                        // Otherwise the image is fetched asynchronously, the share happens in its
                        // callback, and the icon is the fallback if loading fails.
                        if (TextUtils.isEmpty(audioImg)) {
                            WXHelper.getInstance().shareWebPage(getContext(), audioUrl, audioTitle, adver(),
                                    BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon), false);
                        } else {
                            ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    WXHelper.getInstance().shareWebPage(getContext(), audioUrl, audioTitle, adver(),
                                            loadedImage, false);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);
                                    WXHelper.getInstance().shareWebPage(getContext(), audioUrl, audioTitle, adver(),
                                            BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon), false);
                                }
                            });
                        }
                        break;
                    // This branch follows the same flow as share_friend; the only difference is
                    // that it passes true instead of false as the last shareWebPage argument.
                    case R.id.share_timeline:
                        UmengHelper.onEvent(getContext(), "e_003");
                        if (TextUtils.isEmpty(audioImg)) {
                            WXHelper.getInstance().shareWebPage(getContext(), audioUrl, audioTitle, adver(),
                                    BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon), true);
                        } else {
                            ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    WXHelper.getInstance().shareWebPage(getContext(), audioUrl, audioTitle, adver(),
                                            loadedImage, true);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);
                                    WXHelper.getInstance().shareWebPage(getContext(), audioUrl, audioTitle, adver(),
                                            BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon), true);
                                }
                            });
                        }
                        break;
                }
                // The dialog closes right after the switch, before any asynchronous image load
                // finishes; the pending callback still shares later, using the captured parameters
                // and the presenter's context.
                shareMomentDialog.dismiss();
            }
        };
        // One listener serves all three buttons and branches on the clicked view's id.
        addView.findViewById(R.id.share_yourself).setOnClickListener(onClickListener);
        addView.findViewById(R.id.share_friend).setOnClickListener(onClickListener);
        addView.findViewById(R.id.share_timeline).setOnClickListener(onClickListener);

        if (shareMomentDialog != null)
            shareMomentDialog.show();
    }

    /**
     * Math.random()*10 truncated by intValue gives 0 to 9. Values 1-3 and 4-6 each pick their
     * phrase with probability 3/10, and 7-8 and 0/9 each with 2/10. For example, 0.57 becomes 5.7,
     * then 5, which selects the second phrase.
     */
    public String adver(){
        int random = new Double(Math.random()*10).intValue();
        String shareDesc = "";
        switch (random) {
            case 1:
            case 2:
            case 3:
                shareDesc = "大家都在幻听，你不要缺席哟！";
                break;
            case 4:
            case 5:
            case 6:
                shareDesc = "幻听，听后即焚，你知道吗?";
                break;
            case 7:
            case 8:
                shareDesc = "我在幻听，你在干嘛？？";
                break;
            case 0:
            case 9:
                shareDesc = "搞笑、幽默、有趣、绝版！幻听的世界，你也快来加入吧！";
                break;
            default:
                shareDesc = "搞笑、幽默、有趣、绝版！幻听的世界，你也快来加入吧！";
                break;
        }
        return shareDesc;
    }

    /**
     * Callbacks invoked from getAudioInfo: getAudioInfoSucc after a successful load, or
     * getAudioInfoFail with the FailureBean.
     */
    public interface ListenTapeView extends IBaseView {
        public void getAudioInfoSucc(AudioTape audioTape);

        public void getAudioInfoFail(FailureBean bean);
    }
}
