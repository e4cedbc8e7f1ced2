/*
 * Manages the app's folder tree on external storage and persists objects there with Java
 * serialization. The path constants are built once from the external storage directory when the
 * class loads, and init creates the base, cache, image and photo folders if they are absent.
 * serialize writes an object to a file path and deserialize reads it back; both log failures
 * instead of throwing. decodeKey turns a non-empty key into MD5Utils.md5 output.
 */
package com.lorriza.docchat.zs.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileCacheUtils {
    private static boolean isSdCard;

    /**
     * Each constant carries a file-name suffix for one cached data set.
     */
    public enum CacheType {
        MAIN_COMMERCIAL(".commercial_cache"), STAR_DOCTORS(".star_doctors_cache");
        public final String extension;

        CacheType(String extension) {
            this.extension = extension;
        }
    }

    /**
     * Evaluated once at class load, so these paths do not follow any later change of storage
     * location.
     */
    public static final String SDCARD_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    public static final String APP_PATH = SDCARD_PATH + "/24hotline";
    public static final String APP_PATH_CACHE = APP_PATH + "/cache/";
    public static final String APP_PATH_IMAGE = APP_PATH + "/image/";
    public static final String APP_PATH_PHOTO = APP_PATH + "/photo/";
    public static final String APK_PATH = APP_PATH + "/apk/";


    /**
     * mkdirs also creates any missing parents, and folders that already exist are left alone.
     */
    public static void init() {
        File file = new File(APP_PATH);
        if (!file.exists())
            file.mkdirs();

        file = new File(APP_PATH_CACHE);
        if (!file.exists())
            file.mkdirs();

        file = new File(APP_PATH_IMAGE);
        if (!file.exists())
            file.mkdirs();

        file = new File(APP_PATH_PHOTO);
        if (!file.exists())
        {
            file.mkdirs();
        }

    }

    public static String decodeKey(String key) {
        // Null and empty keys both give null rather than a hash.
        if (!TextUtils.isEmpty(key)) {
            return MD5Utils.md5(key);
        } else {
            return null;
        }
    }

    /**
     * 序列化对象，将对象保存到本地
     *
     * @param objName
     * @param data
     */
    public static void serialize(String objName, Object data) {
        File file = new File(objName);
        // Creates any missing parent folders so that the output stream can open the file.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(objName);
            oos = new ObjectOutputStream(fos);
            // data and everything it references must be Serializable; otherwise writeObject throws
            // and the catch deletes the partial file.
            oos.writeObject(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting on failure keeps a half-written file from being read back later by
            // deserialize.
            if (file.exists()) {
                file.delete();
            }
        } finally {
            // Closing the ObjectOutputStream also closes the underlying file stream; fos is closed
            // on its own only when wrapping it failed.
            if (null != oos) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 反序列化，从本地文件读取对象
     */
    public static Object deserialize(String objName) {
        // Returns null for a missing file or for any read or class failure; callers cast the
        // result to the type they stored.
        Object data = null;
        File file = new File(objName);
        if (file.exists()) {
            ObjectInputStream ois = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(objName);
                ois = new ObjectInputStream(fis);
                data = ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (null != ois) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }
}
