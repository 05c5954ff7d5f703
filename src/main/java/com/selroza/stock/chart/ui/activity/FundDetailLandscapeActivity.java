/*
 * Fund variant of the landscape chart. It derives uniqueCode from stockCode, shows volume in 手
 * with two decimals and drives a FundChartController. The controller's callbacks then update the
 * header time, price, change colour and volume.
 */
package com.selroza.stock.chart.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.selroza.frame.event.FrameEvent;
import com.selroza.frame.event.LoginStateEvent;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.PriceColorUtils;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.chart.presenter.FundChartController;
import com.selroza.stock.longconn.netty.LongConnManager;

import java.util.Map;

/**
 * 基金走势图的横屏页面
 */
public class FundDetailLandscapeActivity extends BaseChartLandscapeActivity {

    public static void startFundDetail(Context context, int requestCode, Map<String, Object> params) {
        Intent intent = new Intent(context, FundDetailLandscapeActivity.class);
        IntentUtils.putExtras(intent, params);
        // A requestCode of 0 means a plain start. Any other value needs an Activity context, or
        // the cast throws ClassCastException.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void initViews() {
        // super.initViews runs first because it looks up chartTabLayout, which the controller is
        // built with.
        super.initViews();
        chartTabLayout.setDefaultShowPosition(pagerIndex);
        chartController = new FundChartController(this, stockCode, stockType, true, true, true,
                chartTabLayout);
        //设置回调
        chartController.setCallback(this);
        pageName = "基金横屏";
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        Intent intent = getIntent();
        stockCode = intent.getStringExtra("stockCode");
        // uniqueCode is derived here, before onResume uses it as the subscription key.
        uniqueCode = PriceColorUtils.getUniqueCode(stockCode);
        volumeUnit = "手";
        // volume arrives as text and is re-formatted with the pattern #0.00 before initViews shows
        // it.
        volume = FormatUtils.formatDecimal(FormatUtils.convertDouble(volume), "#0.00");
    }

    public void onEventMainThread(FrameEvent event) {

    }

    @Override
    public void onEventMainThread(LoginStateEvent event) {
        if (chartController != null) {
            chartController.refreshData();
            // When the login state changes, data is refreshed. Polling starts only when the long
            // connection is down, since pushes cannot update the chart then.
            if (!LongConnManager.getInstance().isConnected()) {
                chartController.startPolling();
            }
        }
    }

    @Override
    public void onTradeTimeChanged(long tradeTime) {
        handRateView.setText(Html.fromHtml("<font color='#9c9c9c'>时间</font> <font color='#ffffff'>" + FormatUtils.formatDate(tradeTime, "HH:mm") + "</font>"));
    }

    @Override
    public void onSummaryDataChanged(USStockDetailSummaryBean.DataBean currentDataBean) {
        //涨跌额
        float currentPrice = FormatUtils.convertFloat(currentDataBean.change);
        change = currentPrice;
        int changeColor = FormatUtils.getChangeColor(this, change);
        //现价 changeRange
        if (!TextUtils.isEmpty(currentDataBean.changeRange)) {
            changeView.setText(FormatUtils.formatNumber("" + currentDataBean.current, decimalDigits, "--") + "(" + currentDataBean.changeRange + ")");
        } else {
            changeView.setText(FormatUtils.formatNumber("" + currentDataBean.current, decimalDigits, "--") + "(" + "0.00%" + ")");
        }
        changeView.setTextColor(changeColor);
        //成交手
        volumeView.setText(Html.fromHtml("<font color='#9c9c9c'>成交</font> <font color='#ffffff'>" + FormatUtils.formatDecimal(FormatUtils.convertDouble(currentDataBean.tempVolume), "0.00") + "手" + "</font>"));
    }
}
