/*
 * Static helpers for checking and formatting phone numbers, masking names, regex search, and
 * turning a Uri into a file path through the app's ContentResolver.
 */
package com.lorriza.docchat.zs.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorriza.docchat.zs.common.MyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串与电话号码工具
 */
public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only strings count as empty.
        return str == null || str.trim().length() == 0;
    }

    /** 手机号：1开头，第二位3-9，共11位，如 13812345678 */
    public static boolean isMobile(String num) {
        // matches tests the whole string, so extra characters or spaces fail.
        return num != null && num.matches("1[3-9]\\d{9}");
    }

    /** 1开头的11位数字 */
    public static boolean isPhone(String num) {
        return num != null && num.matches("1\\d{10}");
    }

    /** 通讯录里的号码：去掉空格、横线和 +86 前缀后是手机号，如 "+86 138-1234-5678" */
    public static boolean isEasyPhone(String num) {
        // First spaces and hyphens are removed, then a leading "+86" or "86" only when exactly 11
        // digits follow. Example: "+86 138-1234-5678" becomes "+8613812345678" and then
        // "13812345678".
        return num != null && isMobile(num.replaceAll("[\\s-]", "").replaceFirst("^\\+?86(?=\\d{11}$)", ""));
    }

    /** 通讯录保存的格式：13812345678 -> "138 1234 5678"，其它号码原样 */
    public static String formatPhone(String num) {
        // Anything isMobile rejects is returned as is, null included.
        return isMobile(num) ? num.substring(0, 3) + " " + num.substring(3, 7) + " " + num.substring(7) : num;
    }

    /** 固话加区号分隔：01012345678 -> "010-12345678"，057188889999 -> "0571-88889999" */
    public static String addSeparator(String num) {
        // Null, numbers not starting with 0, and numbers under 5 characters come back unchanged.
        if (num == null || !num.startsWith("0") || num.length() < 5) return num;
        // Prefixes 01 and 02 take a 3-digit area code; all others take 4.
        int area = num.startsWith("01") || num.startsWith("02") ? 3 : 4;
        return num.substring(0, area) + "-" + num.substring(area);
    }

    /** 拨号显示：按 3-4-4 加横线，13812345678 -> "138-1234-5678" */
    public static String formatNum(String num) {
        if (num == null) return "";
        if (num.length() <= 3) return num;
        // Example: "1381234" becomes "138-1234".
        if (num.length() <= 7) return num.substring(0, 3) + "-" + num.substring(3);
        return num.substring(0, 3) + "-" + num.substring(3, 7) + "-" + num.substring(7);
    }

    /** 去掉开头的0："05" -> "5" */
    public static String delFirstZero(String str) {
        // The lookahead keeps the last character, so "000" becomes "0", not "".
        return str == null ? null : str.replaceFirst("^0+(?=.)", "");
    }

    /** 隐去名字中间：张三 -> 张*，张小三 -> 张*三 */
    public static String creatStarName(String name) {
        // Null gives "" and a single character is returned unchanged.
        if (name == null || name.length() < 2) return name == null ? "" : name;
        StringBuilder sb = new StringBuilder().append(name.charAt(0));
        // Every character between the first and the last becomes '*': "ABCD" becomes "A**D". For
        // length 2 the loop adds nothing and the last character is replaced by '*'.
        for (int i = 2; i < name.length(); i++) sb.append('*');
        return name.length() == 2 ? sb.append('*').toString() : sb.append(name.charAt(name.length() - 1)).toString();
    }

    /** 第一个匹配 regex 的子串，没有时返回 "" */
    public static String findString(String regex, String str, boolean ignoreCase) {
        if (str == null) return "";
        // The pattern is compiled on every call.
        Matcher m = Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE : 0).matcher(str);
        return m.find() ? m.group() : "";
    }

    /** file:// 取路径，content:// 从媒体库查文件路径，查不到为 null */
    public static String uriToFilePath(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor c = null;
        try {
            // Asks the media store for the DATA column. A missing row or any exception gives null,
            // and the cursor is closed in finally.
            c = MyApplication.mApplication.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) c.close();
        }
    }
}
