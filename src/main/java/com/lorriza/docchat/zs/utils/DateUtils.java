/*
 * Formats millisecond timestamps with the China locale, either to a given pattern or to a short
 * relative label.
 */
package com.lorriza.docchat.zs.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示，时间均为毫秒
 */
public class DateUtils {

    public static String format(long millis, String pattern) {
        // A new SimpleDateFormat is built for each call because instances are not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 刚刚 / N分钟前 / N小时前(当天) / 昨天 HH:mm / MM-dd(今年) / yyyy-MM-dd */
    public static String getDocTimeFormatText(long millis) {
        long diff = System.currentTimeMillis() - millis;
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // A day-of-year difference only makes sense within one year, so below it is used only
        // together with sameYear.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        Calendar prev = (Calendar) now.clone();
        prev.add(Calendar.DAY_OF_YEAR, -1);
        // Checks run in order. 30 seconds ago gives 刚刚, 45 minutes ago gives 45分钟前, and 5 hours
        // earlier the same day gives 5小时前. A future time has a negative diff and also shows 刚刚.
        if (diff < 60 * 1000L) return "刚刚";
        if (diff < 60 * 60 * 1000L) return diff / 60000 + "分钟前";
        if (sameYear && days == 0) return diff / 3600000 + "小时前";
        // prev is today moved back one day, so yesterday is matched across a year boundary too;
        // for example, Dec 31 seen on Jan 1 shows 昨天.
        if (prev.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && prev.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) return "昨天 " + format(millis, "HH:mm");
        // Older dates show month and day within the current year, and the full date otherwise.
        return format(millis, sameYear ? "MM-dd" : "yyyy-MM-dd");
    }
}
