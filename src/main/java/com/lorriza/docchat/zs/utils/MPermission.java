/*
 * Requests Android runtime permissions for an Activity and reports the outcome by reflectively
 * calling that Activity's methods annotated with the same request code. with, addRequestCode and
 * permissions fill a builder. request then either calls back at once or adds a RequestFragment
 * with no UI that carries the code and the missing permissions. The fragment asks the system,
 * picks one result annotation, removes itself and passes the outcome to callBack.
 */
package com.lorriza.docchat.zs.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.lorriza.docchat.zs.voip.OnMPermissionDenied;
import com.lorriza.docchat.zs.voip.OnMPermissionGranted;
import com.lorriza.docchat.zs.voip.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。结果回调到 Activity 中以同一请求码注解的方法：
 * 全部同意 @OnMPermissionGranted，有拒绝 @OnMPermissionDenied，勾了不再提醒 @OnMPermissionNeverAskAgain。
 * 申请由一个不可见的 Fragment 发出并接收结果，Activity 不必转发 onRequestPermissionsResult。
 */
public class MPermission {
    private final Activity mActivity;
    private int mRequestCode;
    /**
     * Empty by default, so calling request without setting any permissions counts as all granted.
     */
    private String[] mPermissions = {};

    private MPermission(Activity activity) {
        mActivity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /** 已全部授予时直接回调 @OnMPermissionGranted，否则只申请还没有的权限 */
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : mPermissions)
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        // Synchronous path: the Granted methods run before request returns, and no fragment is
        // added.
        if (missing.isEmpty()) {
            callBack(mActivity, OnMPermissionGranted.class, mRequestCode);
            return;
        }
        Bundle args = new Bundle();
        args.putInt("code", mRequestCode);
        args.putStringArray("permissions", missing.toArray(new String[missing.size()]));
        RequestFragment fragment = new RequestFragment();
        fragment.setArguments(args);
        // commitAllowingStateLoss avoids the exception a plain commit throws once the Activity's
        // state has been saved.
        mActivity.getFragmentManager().beginTransaction().add(fragment, "MPermission" + mRequestCode).commitAllowingStateLoss();
    }

    private static void callBack(Object target, Class<? extends Annotation> type, int requestCode) {
        // Walks the class and its superclasses up to but not including Object, so annotated
        // methods declared in a base Activity are found too. The annotation's value() is read
        // reflectively and must equal requestCode; annotated methods are invoked with no
        // arguments.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods()) {
                Annotation a = m.getAnnotation(type);
                try {
                    if (a != null && (Integer) type.getMethod("value").invoke(a) == requestCode) {
                        // Lets private annotated methods be called. Any failure is logged for that
                        // method and the scan goes on.
                        m.setAccessible(true);
                        m.invoke(target);
                    }
                } catch (Exception e) {
                    LogUtil.e("MPermission", m.getName() + ": " + e);
                }
            }
    }

    public static class RequestFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Asks only on first creation; a fragment restored after recreation does not ask
            // again.
            if (savedInstanceState == null)
                requestPermissions(getArguments().getStringArray("permissions"), getArguments().getInt("code"));
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            // Empty grantResults means the request was interrupted and counts as Denied. A denied
            // permission whose rationale is not to be shown gives NeverAskAgain, and that result
            // then sticks; other denials give Denied. Example: if the first permission is denied
            // with a rationale and the second is denied without one, the result is NeverAskAgain.
            Class<? extends Annotation> type = grantResults.length == 0 ? OnMPermissionDenied.class : OnMPermissionGranted.class;
            for (int i = 0; i < grantResults.length; i++)
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    type = !activity.shouldShowRequestPermissionRationale(permissions[i]) ? OnMPermissionNeverAskAgain.class
                            : type == OnMPermissionNeverAskAgain.class ? type : OnMPermissionDenied.class;
            // The Activity was captured above because the fragment is removed before the callback
            // runs.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callBack(activity, type, requestCode);
        }
    }
}
