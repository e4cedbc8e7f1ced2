/*
 * Full-screen dialog whose only content is a PhotoView. It first shows the given bitmap or a
 * fallback avatar, then, if a url is given, lets ImageLoaderHelper replace that with the loaded
 * image; a single tap closes it.
 */
package com.lorriza.docchat.zs.view.photoview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 全屏黑底看大图（可缩放），单击关闭。先显示传入的小图（没有就按性别显示默认头像），
 * 给了 url 再加载清晰大图。
 */
public class PicShowDialog extends Dialog {
    public PicShowDialog(Context context, Bitmap bitmap, String sex, String url) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        PhotoView photoView = new PhotoView(context);
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        } else {
            // Fallback avatar: an empty sex gives R.drawable.avatar, exactly "女" gives
            // doctor_avatar_woman, and any other value gives doctor_avatar_man.
            photoView.setImageDrawable(context.getResources().getDrawable(TextUtils.isEmpty(sex) ? R.drawable.avatar
                    : "女".equals(sex) ? R.drawable.doctor_avatar_woman : R.drawable.doctor_avatar_man));
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderHelper.getInstance().displayImage(url, photoView,
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build());
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PhotoView reports clicks only for confirmed single taps, so double-tap zooming
                // does not close the dialog.
                dismiss();
            }
        });
        setContentView(photoView);
    }
}
