/*
 * Shows intraday and five-day charts for US stocks, ETFs and indexes on top of
 * BaseChartMinFragment. initParams picks the number of points and the label spacing from
 * rangeType, loadData reports a page event and then builds the chart, and layoutTimeLabels lays
 * out the time axis for the chosen range. updateChangeRatio turns the current and reference prices
 * into changes relative to prevClose and refreshes the ratio text.
 */
package com.selroza.stock.chart.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;

/**
 * 美股，ETF,大盘指数详情,分时和5日
 */
public class USStockDetailMinFragment extends BaseChartMinFragment {

    public USStockDetailMinFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static USStockDetailMinFragment newInstance(Bundle bundle) {
        USStockDetailMinFragment fragment = new USStockDetailMinFragment();
        fragment.setArguments(bundle);
        if (bundle == null) {
            return fragment;
        }

        // A missing "type" key reads as 0 and gives the intraday label; other values leave it
        // empty.
        String paramText = "";
        int stockType = bundle.getInt("type");
        switch (stockType) {
            case 0:
                paramText = "分时";
                break;

            case 1:
                paramText = "五日";
                break;

            default:
                break;
        }
        fragment.setStockCode(paramText);
        return fragment;
    }

    @Override
    protected void updateChangeRatio(float newPrice, float referPrice) {
        currentPrice = newPrice;
        referencePrice = referPrice;

        // A zero prevClose gives zero ratios instead of dividing by zero; otherwise a prevClose of
        // 10 and a newPrice of 10.5 give a currentRatio of 0.05.
        if (prevClose == 0) {
            currentRatio = 0;
            referenceRatio = 0;
        } else {
            currentRatio = (currentPrice - prevClose) / prevClose;
            referenceRatio = (referencePrice - prevClose) / prevClose;
        }

        /**
         * 刷新文本数据
         */
        refreshRatioText();
    }

    @Override
    protected void hideSecondaryView(View view) {
        super.hideSecondaryView(view);
        secondaryView.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        // The page event is reported before the chart data is built.
        reportPageStat();
        initChartData();
    }

    @Override
    protected void initParams() {
        unit = "股";

        mode = 1;
        // getArguments() must be non-null here, or this line throws.
        title = getArguments().getString("stockCode");

        if (rangeType == 0) {
            // 391 points is one per minute from 09:30 to 16:00 inclusive, matching the labels set
            // in layoutTimeLabels.
            pointCount = 391;
            pointStep = 1;
            labelStep = 1;
        } else {
            // Any rangeType other than 0 gets the five-day spacing.
            pointCount = 40;
            pointStep = 10;
            labelStep = 5;
        }

    }

    @Override
    protected void reportPageStat() {
        String paramText = "";

        switch (rangeType) {
            case 0:
                paramText = "分时";
                break;

            case 1:
                paramText = "5日";
                break;

            default:
                break;
        }

        if (!TextUtils.isEmpty(paramText)) {
            String event = "";
            if (chartType == 2) {
                event = "mkt_usETFdtlGra_num";
            } else if (chartType == 3) {
                event = "mkt_usmarkdtlGra_num";
            } else if (chartType == 1) {
                event = "mkt_ussokdtlGra_num";
            }
            if (!StringUtils2.isEmpty(event)) {
                AnalyticsUtils.trackEvent(context, event, "type", paramText);
            }
        }
    }

    @Override
    protected void layoutTimeLabels() {
        if (rangeType == 0) {
            leftTimeText.setText("09:30");
            // 12:45 is the midpoint of the 09:30 to 16:00 session.
            midTimeText.setText("12:45");
            rightTimeText.setText("16:00");

            leftTimeText.setGravity(Gravity.LEFT);
            rightScrollView.setVisibility(View.GONE);
            volumeLabel.setVisibility(View.GONE);
            rightTimeText.setGravity(Gravity.RIGHT);
            startLabel.setVisibility(View.GONE);
            midLabel.setVisibility(View.INVISIBLE);
            markerLabel.setVisibility(View.VISIBLE);
            tipLabel.setVisibility(View.INVISIBLE);
            endLabel.setVisibility(View.GONE);
        } else if (rangeType == 1) {
            updateAxisLayout();
            //首尾调整
            if (labelShift == 0) {
                labelShift = startLabel.getX() / 80f;
                startLabel.setX(startLabel.getX() - labelShift / 2);
                endLabel.setX(endLabel.getX() + labelShift / 2);
            }
        }
    }

}
