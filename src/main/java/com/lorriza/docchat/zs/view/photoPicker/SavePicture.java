/*
 * Offers a single "save picture" entry in a FunctionListView. When it is tapped, the stored path
 * is turned into a URI, the bitmap is loaded through the Universal-Image-Loader singleton and
 * inserted into the system MediaStore image collection, and a toast reports success or failure.
 */
package com.lorriza.docchat.zs.view.photoPicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.FunctionListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;

/**
 * 看大图时的“保存图片”：底部菜单确认后把图片（本地文件、网址或 CDN 路径）存进系统相册
 */
public class SavePicture implements FunctionListView.OnItemClickListener {
    private final Context mContext;
    private final String mPath;

    public SavePicture(Context context, String path) {
        mContext = context;
        mPath = path;
    }

    public void show() {
        new FunctionListView<>(mContext, Collections.singletonList(mContext.getString(R.string.view_save_picture)), this, null).show();
    }

    @Override
    public void clickItem(int index) {
        // The menu has one entry, so index is not checked. Order matters: an existing local file
        // becomes a file URI, otherwise a path starting with "http" is used as is, and anything
        // else, e.g. "img/a.jpg", goes through ImageLoaderHelper.addCDN.
        String uri = new File(mPath).exists() ? ImageLoaderHelper.getFileUri(mPath)
                : mPath.startsWith("http") ? mPath : ImageLoaderHelper.addCDN(mContext, mPath, true);
        ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // insertImage returns null when the insert fails, which selects the failure toast;
                // the title is built from the current time in milliseconds.
                String saved = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap,
                        "IMG_" + System.currentTimeMillis(), null);
                ToastUtil.showToast(mContext, saved != null ? R.string.view_save_ok : R.string.view_save_fail);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtil.showToast(mContext, R.string.view_save_fail);
            }
        });
    }
}
