/*
 * Holds the view given at construction and forwards toasts to it; getContext casts that view, so
 * every view passed in must also be a Context, such as a BaseActivity.
 */
package com.lorriza.docchat.zs.ui.base;

import android.content.Context;

/**
 * Presenter 基类，持有界面（界面即 Activity），提示交给界面显示。
 */
public class BasePresenter<V extends IBaseView> {
    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    protected Context getContext() {
        return (Context) mView;
    }

    protected void showToast(String msg) {
        mView.showToast(msg);
    }

    protected void showToast(int stringId) {
        mView.showToast(stringId);
    }
}
