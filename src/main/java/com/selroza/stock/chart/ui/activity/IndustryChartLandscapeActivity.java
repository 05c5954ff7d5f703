/*
 * Shows an industry index chart full screen in landscape and fills the header views it inherits
 * with the latest time, price, change and volume. initIntentData reads both codes from the
 * launching intent. initViews then builds a StockChartController for the unique code with a
 * two-tab layout and registers this activity as its callback, so summary and time updates come
 * back through the overridden update methods. A login event reloads the chart and falls back to
 * polling while the long connection is down.
 */
package com.selroza.stock.chart.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.selroza.frame.event.LoginStateEvent;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.stock.chart.controller.StockChartController;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.longconn.netty.LongConnClient;

import java.util.Map;

/**
 * 行业指数横屏
 */

public class IndustryChartLandscapeActivity extends BaseChartLandscapeActivity {

    public static void launch(Context context, int requestCode, Map<String, Object> extras) {
        Intent intent = new Intent(context, IndustryChartLandscapeActivity.class);
        IntentUtils.putExtras(intent, extras);
        // A request code of 0 starts the screen without waiting for a result; any other value
        // needs context to be an Activity, because the cast throws otherwise.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void updateTime(long time) {
        // The time is written as hours and minutes after the label, each part in its own font
        // colour.
        handRateView.setText(Html.fromHtml("<font color='#9c9c9c'>时间</font>" + " " + "<font color='#ffffff'>"
                + FormatUtils.formatTime(time, "HH:mm") + "</font>"));
    }

    @Override
    public void updateSummary(USStockDetailSummaryBean.DataBean summaryBean) {
        change = FormatUtils.parseFloat(summaryBean.change);
        int lastColor = FormatUtils.getChangeColor(IndustryChartLandscapeActivity.this, change);

        // An empty change range is shown as 0.00%, while current is formatted to decimalDigits
        // places with -- passed as the fallback text.
        String changeStr = (TextUtils.isEmpty(summaryBean.changeRange) ? "0.00%" : summaryBean.changeRange);
        changeView.setText((FormatUtils.formatDecimal("" + summaryBean.current, decimalDigits, "--")) + "(" + changeStr + ")");
        changeView.setTextColor(lastColor);

        volumeView.setText(Html.fromHtml("<font color='#9c9c9c'>成交</font>" + " " + "<font color='#ffffff'>" + FormatUtils.formatNumber(FormatUtils.parseDouble(summaryBean.tempVolume), "0.00") + "手</font>"));
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        stockCode = getIntent().getStringExtra("stockCode");
        uniqueCode = getIntent().getStringExtra("stockUnicode");

        volumeUnit = "手";
        // Runs after super.initIntentData(), so whatever volume holds at that point is what gets
        // reformatted to two decimals.
        volume = FormatUtils.formatNumber(FormatUtils.parseDouble(volume), "#0.00");
    }

    @Override
    protected void initViews() {
        super.initViews();
        chartTabLayout.setTabCount(2);
        chartTabLayout.setDefaultShowPosition(pagerIndex);
        // The controller gets uniqueCode, read from the stockUnicode extra rather than derived
        // from stockCode.
        chartController = new StockChartController(this, uniqueCode, 1,
                true, false, true, chartTabLayout);
        chartController.setCallback(this);

        pageName = "行情指数详情页横屏";
    }

    /**
     * 当登录成功时
     */
    @Override
    public void onEventMainThread(LoginStateEvent e) {
        // The event can arrive before initViews has created the controller, hence the null check;
        // polling is started only while the long connection is not connected.
        if (chartController != null) {
            chartController.reload();
            if (!LongConnClient.getInstance().isConnected()) {
                chartController.startPolling();
            }
        }
    }

}
