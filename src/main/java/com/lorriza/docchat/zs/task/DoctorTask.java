/*
 * Looks a doctor up by docChat number, optionally with a phone number, through a GET whose reply
 * data is parsed into a User.
 */
package com.lorriza.docchat.zs.task;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncHttpListener;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.http.HttpHelper;

public class DoctorTask {

    /**
     * 根据热线号获取医生信息
     *
     * @param cxt
     * @param docChatNum
     * @param taskListener
     */
    public void getDoctorInfoByDCN(Context cxt, String docChatNum, AsyncTaskListener<User> taskListener) {
        // Delegates with phoneNum null, so only the docChat number is sent.
        getDoctorInfoByDCN(cxt, docChatNum, null, taskListener);
    }

    /**
     * 根据热线号或手机号获取医生信息，为 null 的参数不发送
     *
     * @param cxt
     * @param docChatNum
     * @param phoneNum
     * @param taskListener
     */
    public void getDoctorInfoByDCN(Context cxt, String docChatNum, String phoneNum,
                                   AsyncTaskListener<User> taskListener) {
        RequestParams params = new RequestParams();
        // Both keys go into the query of the GET; RequestParams skips a null value, which is how
        // the shorter overload sends only docChatNum.
        params.put("docChatNum", docChatNum);
        params.put("phoneNum", phoneNum);
        HttpHelper.get(cxt, APIConstant.GET_DOCTORINFO_BYDCN, params, new AsyncHttpListener<User>(
                cxt, User.class, taskListener));
    }
}
