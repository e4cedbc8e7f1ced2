/*
 * Fetches version info from CHECK_URL, compares its versionCode with the installed one, and if the
 * server's is higher shows a dialog that can start a DownloadManager download of the package. A
 * one-off receiver waits for that download's completion broadcast and then opens the file with the
 * package installer intent. The Activity is used for the request and the dialog; the download and
 * the receiver use the application context, which outlives the activity. The listener is called
 * only when a forced update is refused.
 */
package com.lorriza.docchat.zs.upgrade;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncHttpListener;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.http.HttpHelper;
import com.lorriza.docchat.zs.utils.SystemUtil;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.io.File;

/**
 * 检查新版本。服务器的版本信息比本机 versionCode 新时弹框：升级则用系统下载器把安装包下到
 * APK_PATH/APK_NAME，下完打开安装；强制升级时不能跳过，选退出时回调 onForceClose。
 * 查不到版本信息时什么也不做。
 */
public class UpgradeHelper {
    /** 版本信息，返回 data：{"versionCode":31,"versionName":"4.1.0","desc":"...","url":"...","force":false} */
    private static final String CHECK_URL = APIConstant.HOST + "/app/version";
    /**
     * MIME type used both for the download request and for the install intent.
     */
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private final Activity mActivity;
    private final OnApkUpgradeChecked mListener;

    public interface OnApkUpgradeChecked {
        /** 强制升级被拒绝，应用应当退出 */
        void onForceClose();
    }

    /**
     * Shape of the response data that AsyncHttpListener parses. A null url or a versionCode that
     * is not higher means no dialog.
     */
    static class Version {
        int versionCode;
        String versionName;
        String desc;
        String url;
        boolean force;
    }

    public UpgradeHelper(Activity activity, OnApkUpgradeChecked listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void checkUpgrade() {
        HttpHelper.get(mActivity, CHECK_URL, null, new AsyncHttpListener<Version>(mActivity, Version.class, new AsyncTaskListener<Version>() {
            @Override
            public void onSuccess(Version v) {
                // The dialog appears only when data was parsed, has a URL, is newer, and the
                // activity is not finishing, since a dialog cannot be shown on a finishing
                // activity.
                if (v != null && v.url != null && v.versionCode > currentVersionCode() && !mActivity.isFinishing()) showDialog(v);
            }
        }));
    }

    @SuppressWarnings("deprecation")
    private int currentVersionCode() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // If the installed version cannot be read, MAX_VALUE makes every server version look
            // older, so no dialog appears.
            return Integer.MAX_VALUE;
        }
    }

    private void showDialog(final Version v) {
        // Null versionName and desc become empty strings, so neither the title nor the message
        // shows "null".
        new CustomDialog(mActivity).setTitle("发现新版本 " + (v.versionName == null ? "" : v.versionName))
                .setMessage((v.desc == null ? "" : v.desc) + "\n当前版本 " + SystemUtil.getVersionName(mActivity))
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(v.url);
                    }
                })
                .setNegativeButton(v.force ? "退出" : "以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed; a refused forced update then reports to no
                        // one.
                        if (v.force && mListener != null) mListener.onForceClose();
                    }
                })
                .setCanceledOnTouchOutside(false).show();
    }

    private void download(String url) {
        File apk = new File(MyApplication.APK_PATH, MyApplication.APK_NAME);
        // Parent folders are created and any earlier package is deleted before enqueueing, so the
        // download writes a fresh file at the fixed path.
        apk.getParentFile().mkdirs();
        apk.delete();
        final Context app = mActivity.getApplicationContext();
        final DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id from enqueue identifies this download in the completion broadcast.
        final long id = dm.enqueue(new DownloadManager.Request(Uri.parse(url)).setDestinationUri(Uri.fromFile(apk))
                .setTitle(app.getString(R.string.app_name)).setMimeType(APK_MIME)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
        BroadcastReceiver done = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Completion broadcasts arrive for every download on the device. Others are
                // ignored, and the receiver stays registered until this one finishes.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return;
                // The receiver is removed on the first matching broadcast, so the installer opens
                // at most once per download.
                app.unregisterReceiver(this);
                // getUriForDownloadedFile returns null for a download that did not succeed; then
                // nothing is opened.
                Uri uri = dm.getUriForDownloadedFile(id);
                // NEW_TASK is needed because the start comes from the application context. The
                // read grant lets the installer open the downloaded file's URI.
                if (uri != null)
                    app.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, APK_MIME)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 a runtime receiver must state whether it is exported. It is registered as
        // exported so the system's download broadcast can reach it; older versions use the plain
        // call.
        if (Build.VERSION.SDK_INT >= 33) app.registerReceiver(done, filter, Context.RECEIVER_EXPORTED);
        else app.registerReceiver(done, filter);
    }
}
