/*
 * Contract for screens that show toasts and progress dialogs.
 */
package com.lorriza.docchat.zs.ui.base;

public interface IBaseView {
    void showToast(String msg);

    void showToast(int stringId);

    void showProgressDialog(int msgId);

    void dismissProgressDialog();
}
