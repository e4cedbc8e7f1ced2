/*
 * Shows bottom-anchored, full-width dialogs whose buttons forward to caller callbacks: a
 * two-choice share sheet and two call-choice sheets. Each show method inflates its layout into a
 * new title-less Dialog, sets the window width to the screen's pixel width, attaches a single
 * click listener to every button and shows the dialog. The listener dispatches on the clicked view
 * id, calls the matching callback method, then dismisses the dialog, so every button closes the
 * sheet after its action.
 */
package com.lorriza.docchat.zs.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorriza.docchat.zs.R;

public class DialogUtils {
    private static DialogUtils Instance = null;

    /**
     * Holds the most recently shown share dialog; the share listener reads this field at click
     * time, so it dismisses whichever dialog the field refers to at that moment.
     */
    private Dialog mShareDialog;

    /**
     * Receives which share target the user picked in showWehatDialog.
     */
    public interface weChatShareInterface{
        void shareToFriend();
        void shareToTimeLine();
    }


    /**
     * callback must be non-null, because the listener calls it without a check.
     */
    public void showWehatDialog(Context mContext,@NonNull final weChatShareInterface callback){
        mShareDialog = new Dialog(mContext, R.style.loading_dialog);
        final View addView = LayoutInflater.from(mContext).inflate(R.layout.wechat_share_item_url, null);
        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content has been added.
        mShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mShareDialog.setContentView(addView);
        mShareDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = mShareDialog.getWindow().getAttributes();
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        // Setting width to widthPixels makes the dialog span the full screen, for example 1080 on
        // a display 1080 pixels wide; setAttributes then applies the change to the window.
        params.width = display.widthPixels;
        mShareDialog.getWindow().setAttributes(params);
        // Bottom gravity anchors the sheet to the lower edge of the screen.
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){

                    case R.id.share_friend:
                        callback.shareToFriend();
                        break;
                    case R.id.share_timeline:
                        callback.shareToTimeLine();
                        break;
                }

                // Dismisses after either choice, once the callback has returned.
                mShareDialog.dismiss();
            }
        };
        addView.findViewById(R.id.share_friend).setOnClickListener(onClickListener);
        addView.findViewById(R.id.share_timeline).setOnClickListener(onClickListener);

        mShareDialog.show();
    }





    /**
     * Callbacks for the two call options offered by showCallPhoneDialog.
     */
    public interface CallPhoneDialog {
        void freePhone();
        void nativePhone();
    }

    /**
     * callPhoneDialog may be null; in that case the buttons just close the dialog.
     */
    public void showCallPhoneDialog(Context ctx, final CallPhoneDialog callPhoneDialog){
        // Kept in a final local so that the listener closes exactly this dialog instance.
        final Dialog NativePhoneDialog = new Dialog(ctx, R.style.loading_dialog);

        NativePhoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View NativePhDiaView = LayoutInflater.from(ctx).inflate(R.layout.dialog_call_native_phone, null);
        NativePhoneDialog.setContentView(NativePhDiaView);
        NativePhoneDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = NativePhoneDialog.getWindow().getAttributes();
        DisplayMetrics display = ctx.getResources().getDisplayMetrics();
        params.width = display.widthPixels;
        NativePhoneDialog.getWindow().setAttributes(params);
        NativePhoneDialog.getWindow().setGravity(Gravity.BOTTOM);


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.free_phone:
                        if (null != callPhoneDialog){
                            callPhoneDialog.freePhone();
                        }
                        break;
                    case R.id.native_phone:
                        if (null != callPhoneDialog){
                            callPhoneDialog.nativePhone();
                        }
                        break;
                }


                // The isShowing check avoids dismissing a dialog that is no longer on screen.
                if (NativePhoneDialog != null && NativePhoneDialog.isShowing()){
                    NativePhoneDialog.dismiss();
                }
            }
        };

        NativePhDiaView.findViewById(R.id.free_phone).setOnClickListener(onClickListener);
        NativePhDiaView.findViewById(R.id.native_phone).setOnClickListener(onClickListener);
        // The cancel button has no case in the switch, so tapping it only closes the dialog.
        NativePhDiaView.findViewById(R.id.cancel).setOnClickListener(onClickListener);
        NativePhoneDialog.show();
    }

    /**
     * Same as CallPhoneDialog, plus a third option for sending voice.
     */
    public interface CallWithVoiceDialog{
        void freePhone();

        void nativePhone();

        void sendVoice();
    }

    /**
     * Mirrors showCallPhoneDialog, using the dialog_call_with_voice layout and an extra send_voice
     * button that is routed to sendVoice.
     */
    public void showCallWithVoiceDialog(Context ctx, final CallWithVoiceDialog callPhoneDialog){
        final Dialog NativePhoneDialog = new Dialog(ctx, R.style.loading_dialog);

        NativePhoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View NativePhDiaView = LayoutInflater.from(ctx).inflate(R.layout.dialog_call_with_voice, null);
        NativePhoneDialog.setContentView(NativePhDiaView);
        NativePhoneDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = NativePhoneDialog.getWindow().getAttributes();
        DisplayMetrics display = ctx.getResources().getDisplayMetrics();
        params.width = display.widthPixels;
        NativePhoneDialog.getWindow().setAttributes(params);
        NativePhoneDialog.getWindow().setGravity(Gravity.BOTTOM);


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.free_phone:
                        if (null != callPhoneDialog){
                            callPhoneDialog.freePhone();
                        }
                        break;
                    case R.id.native_phone:
                        if (null != callPhoneDialog){
                            callPhoneDialog.nativePhone();
                        }
                        break;
                    case R.id.send_voice:
                        if (null != callPhoneDialog){
                            callPhoneDialog.sendVoice();
                        }
                        break;

                }


                if (NativePhoneDialog != null && NativePhoneDialog.isShowing()){
                    NativePhoneDialog.dismiss();
                }
            }
        };

        NativePhDiaView.findViewById(R.id.free_phone).setOnClickListener(onClickListener);
        NativePhDiaView.findViewById(R.id.native_phone).setOnClickListener(onClickListener);
        NativePhDiaView.findViewById(R.id.send_voice).setOnClickListener(onClickListener);
        // As in showCallPhoneDialog, cancel matches no case and only dismisses the dialog.
        NativePhDiaView.findViewById(R.id.cancel).setOnClickListener(onClickListener);
        NativePhoneDialog.show();
    }
}
