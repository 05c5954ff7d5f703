/*
 * Stores trading-session strings for the mainland, Hong Kong and US markets in preferences and
 * derives a per-market trading flag from them. setTradeStatus tests one time value against each
 * market's saved sessions and writes three booleans. isCnTrade, isHkTrade and isUsTrade only read
 * those stored flags, so they reflect the last setTradeStatus call and are false before any.
 * Session strings are comma-separated start-end ranges whose bounds are parsed with
 * FormatUtils.convertLongValue.
 */
package com.jd.jr.stock.common.utils;

import android.content.Context;

import com.jd.jr.stock.common.preferences.SharedPreferencesUtil;

/**
 * 存放股票相关的方法
 */
public class StockUtils {
    /**
     * 保存沪深交易时间
     */
    public static void saveCnTradeTimes(Context context, String times) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.GetSharedPreferences(context);
        // Replaces any earlier value; the status flags are not recomputed until setTradeStatus
        // runs again.
        sp.putString("cn_trade_times", times);
    }

    public static String getCnTradeTimes(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.GetSharedPreferences(context);
        // An empty default means no sessions, which makes the computed status false.
        return sp.getString("cn_trade_times", "");
    }

    /**
     * 保存港股交易时间
     */
    public static void saveHkTradeTimes(Context context, String times) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.GetSharedPreferences(context);
        sp.putString("hk_trade_times", times);
    }

    public static String getHkTradeTimes(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.GetSharedPreferences(context);
        return sp.getString("hk_trade_times", "");
    }

    /**
     * 保存美股交易时间
     */
    public static void saveUsTradeTimes(Context context, String times) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.GetSharedPreferences(context);
        sp.putString("us_trade_times", times);
    }

    public static String getUsTradeTimes(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.GetSharedPreferences(context);
        return sp.getString("us_trade_times", "");
    }

    /**
     * 根据传递的时间点设置沪深、港股和美股的交易状态
     *
     * @param daypoint 当前时间按时分秒获取的时间值
     */
    public static void setTradeStatus(Context context, long daypoint) {
        // The same daypoint is passed to all three markets, and each writes its own flag
        // independently of the others.
        setCnTradeStatus(context, daypoint);
        setHkTradeStatus(context, daypoint);
        setUsTradeStatus(context, daypoint);
    }

    /**
     * 根据传递的时间点设置沪深的交易状态
     *
     * @param daypoint 当前时间按时分秒获取的时间值
     */
    private static void setCnTradeStatus(Context context, long daypoint) {
        String cnTime = getCnTradeTimes(context);
        String[] times;
        boolean isCnTrade = false;
        // StringUtil.isEmpty also treats the text "null" as no sessions.
        if (!StringUtil.isEmpty(cnTime)) {
            times = cnTime.split(",");
            long start;
            long end;
            for (int i = 0; i < times.length; i++) {
                // Bounds are inclusive. Example: with "93000-113000,130000-150000", daypoint
                // 100000 matches the first range and 120000 matches neither; unparsable bounds
                // become 0.
                start = FormatUtils.convertLongValue(times[i].split("-")[0]);
                end = FormatUtils.convertLongValue(times[i].split("-")[1]);
                if (daypoint >= start && daypoint <= end) {
                    isCnTrade = true;
                    // The first matching range ends the scan.
                    break;
                }
            }
        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.GetSharedPreferences(context);
        // The flag is always written, so a false result overwrites an earlier true.
        sp.putBoolean("is_cn_trade", isCnTrade);
    }

    /**
     * 根据传递的时间点设置美股的交易状态
     *
     * @param daypoint 美股当前时间按时分秒获取的时间值
     */
    private static void setUsTradeStatus(Context context, long daypoint) {
        String usTime = getUsTradeTimes(context);
        boolean isUsTrade = false;
        if (!StringUtil.isEmpty(usTime)) {
            String[] times;
            times = usTime.split(",");
            long start;
            long end;
            for (int i = 0; i < times.length; i++) {
                // Same inclusive range test as for the mainland market, applied to the US session
                // string.
                start = FormatUtils.convertLongValue(times[i].split("-")[0]);
                end = FormatUtils.convertLongValue(times[i].split("-")[1]);
                if (daypoint >= start && daypoint <= end) {
                    isUsTrade = true;
                    break;
                }
            }
        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.GetSharedPreferences(context);
        sp.putBoolean("is_us_trade", isUsTrade);
    }

    /**
     * 根据传递的时间点设置港股的交易状态
     *
     * @param daypoint 港股当前时间按时分秒获取的时间值
     */
    private static void setHkTradeStatus(Context context, long daypoint) {
        boolean isHkTrade = false;
        String hkTime = getHkTradeTimes(context);
        if (!StringUtil.isEmpty(hkTime)) {
            String[] times;
            times = hkTime.split(",");
            long start;
            long end;
            for (int i = 0; i < times.length; i++) {
                // Same inclusive range test, applied to the Hong Kong session string.
                start = FormatUtils.convertLongValue(times[i].split("-")[0]);
                end = FormatUtils.convertLongValue(times[i].split("-")[1]);
                if (daypoint >= start && daypoint <= end) {
                    isHkTrade = true;
                    break;
                }
            }

        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.GetSharedPreferences(context);
        sp.putBoolean("is_hk_trade", isHkTrade);
    }

    /**
     * 根据之前计算的状态值来判断当前是不是沪深交易的时间值
     */
    public static boolean isCnTrade(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.GetSharedPreferences(context);
        // false when setTradeStatus has never run.
        return sp.getBoolean("is_cn_trade", false);
    }

    /**
     * 根据之前计算的状态值来判断当前是不是美股交易的时间值
     */
    public static boolean isUsTrade(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.GetSharedPreferences(context);
        return sp.getBoolean("is_us_trade", false);
    }

    /**
     * 根据之前计算的状态值来判断当前是不是港股交易的时间值
     */
    public static boolean isHkTrade(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.GetSharedPreferences(context);
        return sp.getBoolean("is_hk_trade", false);
    }

}
