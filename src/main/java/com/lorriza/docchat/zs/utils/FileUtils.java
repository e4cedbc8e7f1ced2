/*
 * File helpers for existence checks, folder creation and writing bitmaps; saveImage is built on
 * bitmap2File.
 */
package com.lorriza.docchat.zs.utils;

import android.graphics.Bitmap;

import com.lorriza.docchat.zs.common.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean isExist(String path) {
        // A null path gives false instead of an exception.
        return path != null && new File(path).exists();
    }

    public static void makeDirs(String path) {
        // The mkdirs result is ignored; a folder that already exists is not an error.
        new File(path).mkdirs();
    }

    /** 按扩展名存成 png 或 jpg，目录不存在时先建；成功返回 true */
    public static boolean bitmap2File(Bitmap bitmap, String path) {
        File file = new File(path);
        // A bare file name has no parent, so the parent is checked before creating folders.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The extension check ignores case: "A.PNG" is written as PNG, and any other name is
            // written as JPEG at quality 100.
            return bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            LogUtil.e("FileUtils", "bitmap2File " + path + ": " + e);
            return false;
        } finally {
            try {
                // The stream is closed in finally after both success and failure; close errors are
                // ignored.
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** 存到照片缓存目录，以当前毫秒命名 */
    public static File saveImage(Bitmap bitmap) {
        // The name is the current millisecond count under the photo cache path. Returns null when
        // writing fails.
        String path = MyApplication.CACHE_PHOTO_PATH + System.currentTimeMillis() + ".jpg";
        if (!bitmap2File(bitmap, path)) return null;
        return new File(path);
    }
}
