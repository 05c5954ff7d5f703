/*
 * Adapts the IStatisticsHandler interface to static statistics helper calls. It forwards page
 * views, clicks, exposures and DAU data with the context unchanged. It keeps no state, and its
 * initialisation does no setup.
 */
package com.selroza.stock.sdk.handler;

import android.content.Context;

import com.jd.jr.stock.frame.statistics.QidianStatistics;
import com.jd.jr.stock.frame.statistics.inter.IStatisticsHandler;

import org.json.JSONObject;

public class StatisticsHandler implements IStatisticsHandler {

    @Override
    public boolean initStatistics(Context context) {
        // Reports success at once, since there is nothing to prepare.
        return true;
    }

    @Override
    public void reportPV(Context context, String pageName) {
        QidianStatistics.reportPageView(context, pageName);
    }

    @Override
    public void reportClick(Context context, String clickId, JSONObject extensionParams) {
        // The extra parameters are sent as their JSON text, so extensionParams must not be null.
        QidianStatistics.reportClick(context, clickId, extensionParams.toString());
    }

    @Override
    public void reportExposure(Context context, String exposureId, JSONObject extensionParams) {
        // As with clicks, extensionParams is turned into text with toString and must be non-null.
        QidianStatistics.reportBaoguang(context, exposureId, extensionParams.toString());
    }

    @Override
    public void reportDAUData(Context context, String activeId, String adPic, String position, String sku, String product) {
        QidianStatistics.reportDau(context, activeId, adPic, position, sku, product);
    }
}
