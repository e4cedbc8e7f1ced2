// Stand-in for Qiniu's old upload API, com.qiniu.auth.JSONObjectRet: the answer to an upload, on the
// main looper.
package com.qiniu.auth;

import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

public abstract class JSONObjectRet {

    public abstract void onSuccess(JSONObject response);

    public abstract void onFailure(QiniuException ex);

    public void onProcess(long current, long total) {
    }
}
