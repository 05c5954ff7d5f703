package com.jd.jr.stock.market.chart.callback;

import android.text.SpannableStringBuilder;

/**
 * The K-line chart's user actions: adjust (fq) type, indicator bar, long-press values and a
 * request for an older date range.
 */
public interface KChartActionListener {

    void onAdjustClick(int type);

    void onAdjustChange(int type, ChartRestoreCallback callback);

    void onIndicatorClick(int type);

    void onLongPressPointText(String point, SpannableStringBuilder pSsb);

    void onLongPressData(boolean header, boolean kcb, int index, String c1, String v1, int color1, String c2, String v2, int color2);

    void onLoadDateRange(String startDate, String endDate);
}
