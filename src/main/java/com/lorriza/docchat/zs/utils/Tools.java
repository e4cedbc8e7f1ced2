/*
 * Static helpers for the clipboard, soft keyboard, app settings screen, media volume,
 * connectivity, name trimming, random share text and list scroll offset.
 */
package com.lorriza.docchat.zs.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

public class Tools {

    /** 剪贴板文字，没有时为 "" */
    public static String getClipboard(Context context) {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Only the first clip item's text is read; a null clip, no items or non-text content give
        // "".
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }

    /** 清空剪贴板，已处理过的口令不会再次打开 */
    public static void setClipboard(Context context) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", ""));
    }

    public static void closeSoftKey(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing happens.
        if (focus != null)
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void openSoftKey(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null)
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 打开本应用的系统设置页，去开权限 */
    public static void getAppDetailSettingIntent(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** 媒体音量不到最大的三分之一 */
    public static boolean getVolumeLow(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Compared in integers to avoid division. Example: with max 15, volume 4 gives 12 < 15
        // (low) and volume 5 gives 15 (not low).
        return am.getStreamVolume(AudioManager.STREAM_MUSIC) * 3 < am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    /** 名字超过5个字时截断：张三李四王五 -> 张三李四王... */
    public static String subName(String name) {
        return name == null ? "" : name.length() > 5 ? name.substring(0, 5) + "..." : name;
    }

    private static final String[] ADVERS = {"大家都在幻听，你不要缺席哟！", "幻听，听后即焚，你知道吗?",
            "我在幻听，你在干嘛？？", "搞笑、幽默、有趣、绝版！幻听的世界，你也快来加入吧！"};

    /** 随机分享语：1-3、4-6 各3/10，7-8、0和9 各2/10 */
    public static String adver() {
        // Math.random()*10 truncates to 0–9, picks a digit from the string, and subtracting '0'
        // turns that digit into an ADVERS index.
        return ADVERS["3000111223".charAt((int) (Math.random() * 10)) - '0'];
    }

    /** 列表已滚过的高度（按首个可见行的高度估算） */
    public static int getScrollY(AbsListView listView) {
        View c = listView.getChildAt(0);
        // Assumes all rows are as tall as the first visible one. Example: first visible position
        // 3, height 100 and top -40 give 340.
        return c == null ? 0 : -c.getTop() + listView.getFirstVisiblePosition() * c.getHeight();
    }
}
