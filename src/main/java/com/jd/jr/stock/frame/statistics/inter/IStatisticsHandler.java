/*
 * Contract for the analytics backend that StatisticsBuilder drives; the value returned by
 * initStatistics becomes StatisticsBuilder.initialized, which gates every report call.
 */
package com.jd.jr.stock.frame.statistics.inter;

import android.content.Context;

import org.json.JSONObject;

public interface IStatisticsHandler {

    boolean initStatistics(Context context);

    void reportPV(final Context context, String pageName);

    void reportClick(Context context, String bid, JSONObject paramJson);

    void reportExposure(Context context, String bid, JSONObject paramJson);

    void reportDAUData(Context context, String token_type, String token_str, String status, String refer, String refer_param);
}
