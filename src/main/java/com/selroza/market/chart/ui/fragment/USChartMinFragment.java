/*
 * Configures the US intraday chart on BaseChartMinFragment. initParams sets 股 units and the grid:
 * one row of 391 points for the one-day view, or 5 rows of 40 otherwise. setLimitRange widens the
 * bounds around the previous close before computing relative ranges. onDataUpdated relabels the
 * time axis and sets which vertical lines show.
 */
package com.selroza.market.chart.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

/**
 * 美股分时图的Fragment
 */
public class USChartMinFragment extends BaseChartMinFragment {
    public static USChartMinFragment newInstance(Bundle bundle, String stockCode) {
        USChartMinFragment fragment = new USChartMinFragment();
        fragment.setArguments(bundle);
        fragment.setStockCode(stockCode);
        // bundle is dereferenced here, so a null bundle throws.
        fragment.setStockUnicode(bundle.getString("stockUnicode"));
        return fragment;
    }

    @Override
    public void initParams(){
        volumeUnit = "股";
        marketCode = "US";
        if (type == 0) {// 一日分时
            pointsPerRow = 391;
            rowCount = 1;
        } else {// 五日分时
            pointsPerRow = 40;
            rowCount = 5;
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        dividerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLimitRange(float max, float min) {
        // With preClose 20, max 21 and min 19 the ranges are 0.05 and -0.05; a zero previous close
        // pins both to 0.
        maxPrice = max < preClosePrice ? preClosePrice : max;
        minPrice = min > preClosePrice ? preClosePrice : min;
        if (preClosePrice == 0.0f) {
            maxRange = 0.0f;
            minRange = 0.0f;
        } else {
            maxRange = (maxPrice - preClosePrice) / preClosePrice;
            minRange = (minPrice - preClosePrice) / preClosePrice;
        }
        updateAxisLabels();
    }

    /**
     * 更新X轴时间标签和竖线
     */
    @Override
    public void onDataUpdated() {
        if (type == 0) {// 一日分时
            xAxisLabel1.setText("09:30");
            xAxisLabel3.setText("12:45");
            xAxisLabel5.setText("16:00");
            xAxisLabel1.setGravity(Gravity.LEFT);
            xAxisLabel2.setVisibility(View.GONE);
            xAxisLabel4.setVisibility(View.GONE);
            xAxisLabel5.setGravity(Gravity.RIGHT);

            // verLine1 and verLine5 are GONE rather than INVISIBLE, so unlike verLine2 and
            // verLine4 they take no layout space.
            verLine1.setVisibility(View.GONE);
            verLine2.setVisibility(View.INVISIBLE);
            verLine3.setVisibility(View.VISIBLE);
            verLine4.setVisibility(View.INVISIBLE);
            verLine5.setVisibility(View.GONE);
        } else if (type == 1) {// 五日分时
            updateXAxisLabels();
            if (prePrice == 0.0f) {
                prePrice = verLine1.getX() / 80;
                verLine1.setX(verLine1.getX() - prePrice / 2);
                verLine5.setX(verLine5.getX() + prePrice / 2);
            }
        }
    }
}
