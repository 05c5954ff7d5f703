/*
 * Shows an A-share stock chart full screen in landscape. initIntentData reads the stock code and
 * the five-level flag and derives the unique code from the stock code. initViews passes these,
 * with the inherited page index, stock type and average flag, to a StockChartCore. Summary and
 * time updates rewrite the inherited header views. A network change starts polling when the long
 * connection is down, and a login reloads the chart.
 */
package com.selroza.stock.chart.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.selroza.frame.event.LoginStateEvent;
import com.selroza.frame.event.NetworkStateEvent;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.PriceColorUtils;
import com.selroza.stock.chart.controller.StockChartCore;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.longconn.netty.LongConnClient;

import java.util.Map;

/**
 * A股个股横屏
 */

public class StockChartLandscapeActivity extends BaseChartLandscapeActivity {

    /**
     * Read from the isShowFive extra, false when absent; it is handed to StockChartCore in
     * initViews, so it must be set before the views are built.
     */
    private boolean showFive;//是否显示五档数据

    public static void launch(Context context, int requestCode, Map<String, Object> extras) {
        Intent intent = new Intent(context, StockChartLandscapeActivity.class);
        IntentUtils.putExtras(intent, extras);
        // Zero starts without a result; otherwise context must be an Activity for the cast to
        // succeed.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void updateTime(long time) {
        handRateView.setText(Html.fromHtml("<font color='#9c9c9c'>时间</font>" + " " + "<font color='#ffffff'>" + FormatUtils.formatTime(time, "HH:mm") + "</font>"));
    }

    @Override
    public void updateSummary(USStockDetailSummaryBean.DataBean summary) {
        change = FormatUtils.parseFloat(summary.change);
        int lastColor = FormatUtils.getChangeColor(this, change);
        // Unlike the industry screen, current is shown exactly as received, and an empty change
        // range falls back to 0%.
        changeView.setText(summary.current + "(" + (TextUtils.isEmpty(summary.changeRange) ? "0%" : summary.changeRange) + ")");
        changeView.setTextColor(lastColor);
        volumeView.setText(Html.fromHtml("<font color='#9c9c9c'>成交</font>" + " " + "<font color='#ffffff'>" + FormatUtils.formatNumber(FormatUtils.parseDouble(summary.tempVolume), "0.00") + "手</font>"));
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        Intent intent = getIntent();
        stockCode = intent.getStringExtra("stockCode");
        showFive = intent.getBooleanExtra("isShowFive", false);
        // The unique code is derived here from stockCode instead of being read from an extra.
        uniqueCode = PriceColorUtils.getUniqueCode(stockCode);

        volumeUnit = "手";
    }

    @Override
    protected void initViews() {
        super.initViews();
        pageName = "全屏图表";
        // The controller is built from stockCode, stockType, showFive and showAverage, so
        // initIntentData has to have run first.
        chartController = new StockChartCore(this, stockCode, pagerIndex, stockType, true, showFive, showAverage,
                chartTabLayout);
    }

    /**
     * 当可用网络发生改变时
     */
    @Override
    public void onEventMainThread(NetworkStateEvent e) {
        // Polling is started only while the long connection is disconnected.
        if (!LongConnClient.getInstance().isConnected()) {
            chartController.startPolling();
        }
    }

    /**
     * 当登录成功时
     */
    @Override
    public void onEventMainThread(LoginStateEvent e) {
        chartController.reload();
    }

}
