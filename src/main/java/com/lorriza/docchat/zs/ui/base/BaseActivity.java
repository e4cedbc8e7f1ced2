/*
 * Base activity that adds itself to MyApplication when created, keeps a single reusable
 * ProgressDialog and implements IBaseView, so presenters can show toasts through it. The dialog is
 * dismissed in onDestroy before the framework teardown.
 */
package com.lorriza.docchat.zs.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.utils.ToastUtil;

/**
 * 所有界面的基类：提示、加载框、尺寸换算。
 * 创建时登记到 MyApplication，退出登录时由 exitActivity 一并关闭。
 */
public class BaseActivity extends Activity implements IBaseView {

    protected Activity mActivity;
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets anonymous classes in subclasses use the activity without writing the outer-class
        // reference.
        mActivity = this;
        // Registration is skipped when the application instance is null.
        if (MyApplication.mApplication != null) {
            MyApplication.mApplication.addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so a showing dialog is not left attached to a window
        // that is going away.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showToast(int stringId) {
        ToastUtil.showToast(this, stringId);
    }

    @Override
    public void showProgressDialog(int msgId) {
        showProgressDialog(getString(msgId));
    }

    public void showProgressDialog(String msg) {
        // The one-argument forms default to a cancelable dialog.
        showProgressDialog(msg, true);
    }

    /** 同一时间只有一个加载框；cancelable 为 false 时返回键不能关闭 */
    public void showProgressDialog(String msg, boolean cancelable) {
        // Created once and reused; a second call while it is showing only changes the message and
        // cancel setting instead of stacking a new dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // No show while the activity is finishing, since its window is about to go.
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** 收起软键盘 */
    public void collapseSoftInputMethod() {
        // The window token comes from the focused view, so nothing happens when no view has focus.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /** dp 转像素，四舍五入 */
    protected int getPixelByDIP(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5.0, giving 5; 10 dp at 1.5 gives 15.
        return (int) (dp * scale + 0.5f);
    }
}
