/*
 * Static helpers for photos: downsampled decoding, reading EXIF rotation, rotating, and saving
 * through FileUtils.
 */
package com.lorriza.docchat.zs.utils.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.lorriza.docchat.zs.utils.FileUtils;

/**
 * 照片读取、旋转与保存
 */
public class ImageUtil {

    /** 按不小于 width×height 的最大缩小倍数解码，省内存；读不了时为 null */
    public static Bitmap getBitmap(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /** 照片 EXIF 记录的旋转角度：0、90、180 或 270 */
    public static int readPictureDegree(String path) {
        try {
            // Flips, normal or unknown orientation values fall through to 0, and so does any read
            // error.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /** 顺时针旋转 degree 度后的新图 */
    public static Bitmap rotateImageView(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter=true smooths the result; for 90 or 270 degrees the width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean bitmap2File(Bitmap bitmap, String path) {
        return FileUtils.bitmap2File(bitmap, path);
    }
}
