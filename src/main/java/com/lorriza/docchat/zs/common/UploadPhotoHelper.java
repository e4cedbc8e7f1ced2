/*
 * Uploads image files through the Qiniu IO client, first shrinking any file larger than MAX_SIZE
 * by re-encoding it in place as JPEG. A single small file is uploaded directly; a large single
 * file, or any list, goes through CompressImageTask, which compresses on a background thread and
 * then starts each upload from onPostExecute. A null, missing or empty input is reported through
 * the callback's onFailure instead of an upload.
 */
package com.lorriza.docchat.zs.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片帮助类
 *
 */
public class UploadPhotoHelper {
    /**
     * 2,097,152 bytes (2 × 1024 × 1024); only files strictly larger than this are compressed.
     */
    private static final double MAX_SIZE = 2097152d;

    public static class CompressImageTask extends AsyncTask<File, Void, Void>
    {
        private String		uptoken;
        private String  	key;
        private List<File> files;
        private PutExtra 	extra;
    	private JSONObjectRet callback;

        public CompressImageTask(String uptoken, String key, List<File> files, PutExtra extra, JSONObjectRet callback)
        {
            this.uptoken = uptoken;
            this.key = key;
            this.files = files;
            this.extra = extra;
    		this.callback = callback;
        }

        @Override
        protected Void doInBackground(File... params)
        {
        	// Works on the list given to the constructor; the varargs parameters from execute()
        	// are not read.
        	for(File file : files)
        	{
	        	if (file.length() > MAX_SIZE)
	            {
	            	compressImage(file);
	            }
        	}
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
        	for(File file : files)
        	{
                // Runs on the main thread after compression; every file is passed the same token,
                // key, extra and callback.
                IO.putFile(uptoken, key, file, extra, callback);
        	}
        }
    }

    public static void uploadphoto(String uptoken, String key, final File file, PutExtra putExtra, final JSONObjectRet jsonRet)
	{
		List<File> files;
		// A null or missing file fails at once through fileNotFound, with an empty name when the
		// file is null.
		if (file == null || !file.exists())
		{
			// 文件未找到错误
			QiniuException qiniuError = QiniuException.fileNotFound((file == null ? "" : file.getName()));
			jsonRet.onFailure(qiniuError);
		} else
		{
			if (file.length() > MAX_SIZE)
			{
				files = new ArrayList<>(1);
				files.add(file);
				CompressImageTask task = new CompressImageTask(uptoken, key, files, putExtra, jsonRet);
				task.execute();
			} else
			{
				IO.putFile(uptoken, key, file, putExtra, jsonRet);
			}
		}
	}
    
    public static void uploadphotos(String uptoken, String key, List<File> files, PutExtra putExtra, final JSONObjectRet jsonRet)
    {
    	// An empty or null list fails immediately; otherwise all files go through the task, which
    	// compresses only those above MAX_SIZE.
    	if(files == null || files.size() == 0)
    	{
    		QiniuException qiniuError = QiniuException.fileNotFound("无文件");
			jsonRet.onFailure(qiniuError);
    	} else
    	{
    		// 压缩过大的图片后上传
	        CompressImageTask task = new CompressImageTask(uptoken, key, files, putExtra, jsonRet);
	        task.execute();
    	}
    }
    
    /**
     * 按文件大小降低JPEG质量压缩图片
     *
     * @param file
     */
    private static void compressImage(File file) {
        // Quality is the size ratio as a truncated percent: a 4 MiB file gives 2097152 / 4194304 ×
        // 100 = 50, and any file over 200 MiB gives 0. Callers pass only files above MAX_SIZE, so
        // the value stays below 100.
        int percent = (int) (MAX_SIZE / file.length() * 100);
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                return;
            }
            // Decoding has to come before this stream opens, because opening it truncates the
            // file; a failed decode has already returned and left the file unchanged.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, percent, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            bitmap.recycle();
        } catch (IOException e) {
            // IO errors and out-of-memory errors are only logged and swallowed, so the caller goes
            // on to upload the file regardless.
            e.printStackTrace();
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
    }
}
