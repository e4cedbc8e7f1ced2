/*
 * Formats durations in seconds or milliseconds as clock text or voice-message length text.
 */
package com.lorriza.docchat.zs.utils;

/**
 * 时长显示
 */
public class TimeUtils {

    /** 秒 -> "mm:ss"，如 65 -> "01:05" */
    public static String secondToMinute(int second) {
        // Minutes are not wrapped into hours: 3600 gives "60:00".
        return String.format("%02d:%02d", second / 60, second % 60);
    }

    /** 语音条时长：5 -> 5"，65 -> 1'5" */
    public static String secondToMinuteNew(int second) {
        // Example: 125 gives 2'5"; below 60 the minute part is left out.
        return (second >= 60 ? second / 60 + "'" : "") + second % 60 + "\"";
    }

    /** 接在 "(幻听" 后面，补上右括号：5 -> 5") */
    public static String secondToMinuteNewFormat(int second) {
        return secondToMinuteNew(second) + ")";
    }

    /** 毫秒 -> "mm:ss"，负数按0 */
    public static String convertMilliSecondToMinute2(int millis) {
        // Integer division drops the remainder: 1999 ms gives "00:01".
        return secondToMinute(Math.max(millis, 0) / 1000);
    }
}
