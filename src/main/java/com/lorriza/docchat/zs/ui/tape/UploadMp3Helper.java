/*
 * Uploads a local file with Qiniu's IO.putFile under the given token and key; if the file is null
 * or missing, it reports fileNotFound straight to the callback instead.
 */
package com.lorriza.docchat.zs.ui.tape;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;

import java.io.File;

public class UploadMp3Helper {
    public static void uploadmp3(String uptoken,String key,File file,PutExtra extra,JSONObjectRet ret){
        if(file != null && file.exists())
            IO.putFile(uptoken, key, file, extra, ret);
        else ret.onFailure(QiniuException.fileNotFound(file==null?"":file.getName()));
    }
}
