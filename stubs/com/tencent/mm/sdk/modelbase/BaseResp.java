// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: the WeChat app's answer.
// Serializable, so the stand-in hands it to the app's wxapi activities in an Intent.
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

public abstract class BaseResp implements Serializable {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    public abstract int getType();
}
