/*
 * Formats millisecond timestamps as text and classifies them against the year or day of a base
 * time. The boundaries are built with Calendar in the device's default zone, while every string is
 * formatted through formatDate, which fixes GMT+8.
 */
package com.jd.jr.stock.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * A new SimpleDateFormat is built per call with Chinese locale and GMT+8, so output does not
     * follow the device zone; an invalid pattern makes construction throw.
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(date);
    }

    /***
     *
     * @param prevStamp 时间戳
     * @param nextStamp 时间戳
     **/
    public static boolean isSameYear(long prevStamp, long nextStamp){
        boolean isSameYear = false;
        // Only 13-digit values, milliseconds since the epoch in practice, are compared; a 10-digit
        // seconds value or 0 returns false at once.
        if (String.valueOf(prevStamp).length() != 13 || String.valueOf(nextStamp).length() != 13) {
            return isSameYear;
        }
        String nprev = formatDate(new Date(prevStamp), "yyyy");
        String nnext = formatDate(new Date(nextStamp), "yyyy");
        if (nprev.equals(nnext)) {
            isSameYear = true;
        }
        return isSameYear;
    }

    /**
     *
     * @param baseStamp 基准时间
     * @param targetStamp 目标时间
     */
    public static boolean isAfterYearStart(long baseStamp, long targetStamp) {
        long nowtime = baseStamp;
        // A base that is not 13 digits, including 0 or a negative value, falls back to the current
        // time.
        if (String.valueOf(nowtime).length() != 13) {
            nowtime = System.currentTimeMillis();
        }
        Calendar yearStartCal = Calendar.getInstance();
        yearStartCal.setTimeInMillis(nowtime);
        // Day 1 with zeroed time fields gives midnight of January 1 in the default zone; the
        // comparison is strict, so a target exactly at that instant returns false.
        yearStartCal.set(Calendar.DAY_OF_YEAR, 1);
        yearStartCal.set(Calendar.HOUR_OF_DAY, 0);
        yearStartCal.set(Calendar.MINUTE, 0);
        yearStartCal.set(Calendar.SECOND, 0);
        yearStartCal.set(Calendar.MILLISECOND, 0);
        long startTime = yearStartCal.getTimeInMillis();

        return targetStamp > startTime;
    }

    /**
     * 格式化相对时间（今天、昨天、前天、同一年“MM-dd”、非同一年“yyyy-MM-dd”）
     * @param baseStamp 基准时间
     * @param targetStamp 目标时间
     */
    public static String formatRelativeTime(long baseStamp, long targetStamp) {
        long nowtime = baseStamp;
        if (String.valueOf(nowtime).length() != 13) {
            nowtime = System.currentTimeMillis();
        }
        Calendar yearStartCal = Calendar.getInstance();
        yearStartCal.setTimeInMillis(nowtime);
        yearStartCal.set(Calendar.DAY_OF_YEAR, 1);
        yearStartCal.set(Calendar.HOUR_OF_DAY, 0);
        yearStartCal.set(Calendar.MINUTE, 0);
        yearStartCal.set(Calendar.SECOND, 0);
        yearStartCal.set(Calendar.MILLISECOND, 0);
        if (targetStamp < yearStartCal.getTimeInMillis()) {
            //非同一年的时间
            return formatDate(new Date(targetStamp), "yyyy-MM-dd");
        }
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTimeInMillis(nowtime);
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MILLISECOND, 0);
        long todaytime = todayCal.getTimeInMillis();
        String time = "";
        // Windows are measured back from midnight M of the base day: (M-24h, M] is yesterday, and
        // the next branch then only sees (M-48h, M-24h]. For example, M-3h gives 昨天, M-30h gives
        // 前天, M-50h gives MM-dd, and M+2h falls to the final HH:mm branch.
        if (targetStamp > todaytime - 1000 * 60 * 60 * 24 && targetStamp <= todaytime) {
            //昨天的时间
            time = "昨天 " + formatDate(new Date(targetStamp), "HH:mm");
        } else if (targetStamp > todaytime - 1000 * 60 * 60 * 24 * 2 && targetStamp <= todaytime) {
            //前天的时间
            time = "前天 " + formatDate(new Date(targetStamp), "HH:mm");
        } else if (targetStamp <= todaytime - 1000 * 60 * 60 * 24) {
            //同一年的时间
            time = formatDate(new Date(targetStamp), "MM-dd");
        } else {
            //今天的时间
            time = formatDate(new Date(targetStamp), "HH:mm");
        }
        return time;
    }

    /** The time of a message as formatRelativeTime gives it (today "HH:mm", yesterday "昨天 HH:mm", ...). */
    public static String formatTime(long baseStamp, long targetStamp) {
        return formatRelativeTime(baseStamp, targetStamp);
    }
}
