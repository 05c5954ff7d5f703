/*
 * Implements IStatisticsHandler by forwarding page views, clicks, exposures and daily-active
 * reports to QidianStatistics. Each reporting method does nothing when the context is null, and
 * click and exposure data are passed on as JSON text from data.toString().
 */
package com.selroza.stock.statistics;

import android.content.Context;

import com.jd.jr.stock.frame.statistics.QidianStatistics;
import com.jd.jr.stock.frame.statistics.inter.IStatisticsHandler;

import org.json.JSONObject;

public class StatisticsHandlerAdapter implements IStatisticsHandler{
    @Override
    public boolean initStatistics(Context context) {
        // Any exception from initialisation is swallowed and shows up only as a false return, so
        // callers learn of a failure solely through the result.
        try {
            QidianStatistics.init(context);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void reportPV(Context context, String eventId) {
        if(context != null){
            QidianStatistics.reportPageView(context, eventId);
        }
    }

    @Override
    public void reportClick(Context context, String eventId, JSONObject data) {
        if(context != null){
            QidianStatistics.reportClick(context, eventId, data.toString());
        }
    }

    @Override
    public void reportExposure(Context context, String eventId, JSONObject data){
        if(context != null){
            QidianStatistics.reportBaoguang(context, eventId, data.toString());
        }
    }

    @Override
    public void reportDAUData(Context context, String ipInfo, String app_key, String timestamp, String sig, String env) {
        if(context != null){
            QidianStatistics.reportDau(context, ipInfo, app_key, timestamp, sig, env);
        }
    }

}
