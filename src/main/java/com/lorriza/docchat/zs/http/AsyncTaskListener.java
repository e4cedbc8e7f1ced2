/*
 * Callback contract for one request: only onSuccess must be written, the other hooks default to
 * doing nothing, and AsyncHttpListener drives them.
 */
package com.lorriza.docchat.zs.http;

import com.lorriza.docchat.zs.bean.FailureBean;

/**
 * 网络任务回调：onStart -> onSuccess 或 onFailure -> onFinish，全部在主线程。
 * 除 onSuccess 外都是空实现，调用方按需覆盖。
 */
public abstract class AsyncTaskListener<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T bean);

    public void onFailure(FailureBean bean) {
    }

    public void onFinish() {
    }

    /**
     * 上传/下载进度（字节）
     */
    public void onProcess(long current, long total) {
    }
}
