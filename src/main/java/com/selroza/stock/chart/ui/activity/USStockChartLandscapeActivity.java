/*
 * Shows a US stock chart full screen in landscape, with volume counted in shares. The stock code
 * extra is used directly as the unique code for a USStockChartController. The header time comes
 * from the summary's trade time instead of from updateTime. Refresh events, and every resume after
 * the first, ask the controller to refresh its quote. A login resets the quote, reloads the chart
 * and starts polling if the long connection is down.
 */
package com.selroza.stock.chart.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.selroza.frame.event.LoginStateEvent;
import com.jd.jr.stock.frame.event.RefreshEvent;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.stock.chart.controller.USStockChartController;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.longconn.netty.LongConnClient;

import java.util.Map;

/**
 * 美股横屏
 */

public class USStockChartLandscapeActivity extends BaseChartLandscapeActivity {
    /**
     * Lets onResume skip the quote refresh on the first resume, which directly follows creation.
     */
    private boolean firstResume = true;

    public static void launch(Context context, int requestCode, Map<String, Object> extras) {
        Intent intent = new Intent(context, USStockChartLandscapeActivity.class);
        IntentUtils.putExtras(intent, extras);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Left empty because updateSummary writes the time label from the summary's trade time.
     */
    @Override
    public void updateTime(long time) {
    }

    @Override
    public void updateSummary(USStockDetailSummaryBean.DataBean bean) {
        // An empty current, change range or traded share count falls back to 0, 0% and 0, so the
        // header never shows a blank value.
        int lastColor = FormatUtils.getChangeColor(this, FormatUtils.parseDouble(bean.change));
        changeView.setText((TextUtils.isEmpty(bean.current) ? "0" : bean.current) + "(" + (TextUtils.isEmpty(bean.changeRange) ? "0%" : bean.changeRange) + ")");
        changeView.setTextColor(lastColor);
        volumeView.setText(Html.fromHtml("<font color='#9c9c9c'>成交</font>" + " " + "<font color='#ffffff'>" + (TextUtils.isEmpty(bean.shareTrade) ? "0" : bean.shareTrade) + "股</font>"));

        String tradeTime = bean.usTradeTime;
        if (!TextUtils.isEmpty(tradeTime)) {
            // Takes the second space-separated token when there is one, otherwise the untrimmed
            // value, then keeps at most its first five characters; a value whose second token is
            // 09:30:15 shows 09:30.
            String[] split = bean.usTradeTime.trim().split(" ");
            if (split.length > 1) {
                tradeTime = split[1];
            } else {
                tradeTime = bean.usTradeTime;
            }
            if (tradeTime.length() > 4) {
                tradeTime = tradeTime.substring(0, 5);
            }
        }
        handRateView.setText(Html.fromHtml("<font color='#9c9c9c'>时间</font>" + " " + "<font color='#ffffff'>" + tradeTime + "</font>"));
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // US codes serve as the unique code without conversion, and volume is labelled in shares.
        uniqueCode = getIntent().getStringExtra("stockCode");
        volumeUnit = "股";
    }

    @Override
    protected void initViews() {
        super.initViews();
        chartController = new USStockChartController(this, uniqueCode,
                pagerIndex, stockType, true, showAverage,chartTabLayout);
    }

    public void onEventMainThread(RefreshEvent event) {
        ((USStockChartController)chartController).refreshQuote();
    }

    /**
     * 当登录成功时
     */
    @Override
    public void onEventMainThread(LoginStateEvent e) {
        ((USStockChartController) chartController).resetQuote();
        // The quote is reset before the chart reloads; polling starts only while the long
        // connection is disconnected.
        chartController.reload();
        if (!LongConnClient.getInstance().isConnected()) {
            chartController.startPolling();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is reassigned on every resume, not only on the first.
        pageName = "美股全屏图表";
        if (firstResume) {
            firstResume = false;
        } else {
            ((USStockChartController)chartController).refreshQuote();
        }
    }
}
