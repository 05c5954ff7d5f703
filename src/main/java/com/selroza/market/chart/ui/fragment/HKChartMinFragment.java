/*
 * Lays out the Hong Kong intraday chart on top of BaseChartMinFragment. initParams sets the volume
 * unit and the grid size. setLimitRange derives percentage ranges from the previous close.
 * onDataUpdated relabels the time axis and places the middle line as a fixed fraction of the fifth
 * line's x. That position is valid only after layout, so trackPageType retries it after a delay.
 */
package com.selroza.market.chart.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

/**
 * 港股分时图的Fragment
 */
public class HKChartMinFragment extends BaseChartMinFragment {
    public static HKChartMinFragment newInstance(Bundle bundle, String stockCode) {
        HKChartMinFragment fragment = new HKChartMinFragment();
        fragment.setArguments(bundle);
        fragment.setStockCode(stockCode);
        // The unicode is read from the same bundle, so a null bundle fails here.
        fragment.setStockUnicode(bundle.getString("stockUnicode"));
        return fragment;
    }

    @Override
    public void initParams(){
        // marketType "4" counts volume in 元; any other value, null included, uses 股.
        if ("4".equals(marketType)) {
            volumeUnit = "元";
        } else {
            volumeUnit = "股";
        }
        marketCode = "HK";
        // Any type other than 0 gets the five-day grid of 5 rows with 70 points each.
        if (type == 0) {// 一日分时
            pointsPerRow = 342;
            rowCount = 1;
        } else {// 五日分时
            pointsPerRow = 70;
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
        // The bounds are widened to contain the previous close. With preClose 10, max 11 and min
        // 9.5 the ranges are 0.1 and -0.05; a max of 9.8 is raised to 10, giving maxRange 0.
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
            xAxisLabel3.setText("12:00/13:00");
            xAxisLabel5.setText("16:10");
            xAxisLabel1.setGravity(Gravity.LEFT);
            xAxisLabel2.setVisibility(View.GONE);
            xAxisLabel4.setVisibility(View.GONE);
            xAxisLabel5.setGravity(Gravity.RIGHT);

            // 按第5条竖线的位置比例定位中间时间标签和竖线
            float pos5 = verLine5.getX();
            // Before layout verLine5 sits at 0, so this step is skipped. A pos5 of 544 puts the
            // middle line at 300, with the label centred on it.
            if (pos5 > 0) {
                float pos3 = pos5 * 150 / 272;
                xAxisLabel3.setX(pos3 - xAxisLabel3.getWidth() / 2);
                verLine3.setX(pos3);
            }

            verLine1.setVisibility(View.INVISIBLE);
            verLine2.setVisibility(View.INVISIBLE);
            verLine3.setVisibility(View.VISIBLE);
            verLine4.setVisibility(View.INVISIBLE);
            verLine5.setVisibility(View.INVISIBLE);
        } else if (type == 1) {// 五日分时
            updateXAxisLabels();
            if (prePrice == 0.0f) {
                prePrice = verLine1.getX() / 140;
                verLine1.setX(verLine1.getX() - prePrice / 2);
                verLine5.setX(verLine5.getX() + prePrice / 2);
            }
        }
    }

    /**
     * Becomes true only once a delayed run finds verLine5 laid out; until then, each call
     * schedules another try.
     */
    private boolean delayedOffsetApplied = false;

    public void trackPageType() {
        // 延迟50毫秒后按第5条竖线的位置调整中间时间标签和竖线，成功后不再调整
        if (!delayedOffsetApplied && verLine5 != null) {
            // A run that still reads pos5 as 0 leaves the flag false.
            verLine5.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float pos5 = verLine5.getX();
                    if (pos5 > 0) {
                        float pos3 = pos5 * 150 / 272;
                        xAxisLabel3.setX(pos3 - xAxisLabel3.getWidth() / 2);
                        verLine3.setX(pos3);
                        delayedOffsetApplied = true;
                    }
                }
            }, 50);
        }
    }
}
