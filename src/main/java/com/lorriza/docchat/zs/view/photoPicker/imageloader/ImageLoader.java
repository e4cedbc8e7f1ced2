/*
 * Singleton that shows a local image file in an ImageView by turning the path into a file URI and
 * handing it to ImageLoaderHelper with one fixed set of options. It is not the
 * Universal-Image-Loader class of the same simple name.
 */
package com.lorriza.docchat.zs.view.photoPicker.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 本地图片加载：按 ImageView 大小缩小解码、带内存缓存（交给 Universal-Image-Loader 做）
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    /**
     * Shared by every call: resetViewBeforeLoading clears a reused ImageView before the new file
     * arrives, and RGB_565 decodes at two bytes per pixel.
     */
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .resetViewBeforeLoading(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * @param path 图片文件的绝对路径
     */
    public void loadImage(String path, ImageView imageView) {
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(path), imageView, mOptions);
    }
}
