// Stand-in for Qiniu's old upload API, com.qiniu.io.IO: putFile really stores the file, in the
// directory named by system property "docchat.store" (default <java.io.tmpdir>/docchat-store), where
// the API stand-in serves it back, as <store>/<key>. The key is the given one, or with UNDEFINED_KEY
// the content's SHA-1 (hex). Progress and the answer {"key":..,"hash":<SHA-1 hex>} come on the main
// looper; a missing file answers onFailure(QiniuException.fileNotFound(name)).
package com.qiniu.io;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

public class IO {
    public static final String UNDEFINED_KEY = null;
    private static final int CHUNK = 64 * 1024;

    public static void putFile(String uptoken, String key, File file, PutExtra extra, final JSONObjectRet ret) {
        Handler main = new Handler(Looper.getMainLooper());
        if (file == null || !file.isFile()) {
            final QiniuException notFound = QiniuException.fileNotFound(file == null ? "" : file.getName());
            main.post(() -> ret.onFailure(notFound));
            return;
        }
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            String hash = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(data)));
            String storedKey = TextUtils.isEmpty(key) ? hash : key;
            File dest = new File(System.getProperty("docchat.store",
                    new File(System.getProperty("java.io.tmpdir"), "docchat-store").getPath()), storedKey);
            dest.getParentFile().mkdirs();
            final long total = data.length;
            try (OutputStream out = new FileOutputStream(dest)) {
                for (int off = 0; off < data.length; off += CHUNK) {
                    out.write(data, off, Math.min(CHUNK, data.length - off));
                    final long done = Math.min(off + CHUNK, data.length);
                    main.post(() -> ret.onProcess(done, total));
                }
            }
            final JSONObject response = new JSONObject().put("key", storedKey).put("hash", hash);
            main.post(() -> ret.onSuccess(response));
        } catch (Exception e) {
            final QiniuException failure = new QiniuException(e.toString());
            main.post(() -> ret.onFailure(failure));
        }
    }
}
