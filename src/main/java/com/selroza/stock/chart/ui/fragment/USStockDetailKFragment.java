/*
 * Shows daily, weekly or monthly candlestick charts for US stocks, ETFs and indexes on top of
 * BaseChartKFragment, which owns the charts, the entry lists and the price range. newInstance
 * stores the arguments and a period label, and onCreate then sets share-based units and the title.
 * When a live update arrives, onKDataReceived swaps the newest bar into dataBeans, and
 * updateMaValues rewrites the last candle, the three moving-average points and the volume bar in
 * place, widening the price axis if needed. The other overrides send analytics events for
 * indicator tabs and chart periods, and adjust the full-screen layout and the volume chart's
 * listener.
 */
package com.selroza.stock.chart.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.jdjr.data.JDVolBarDataSet;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.stock.chart.bean.USStockDetailKBean;

import java.util.List;

/**
 * 美股，ETF,大盘指数详情,日周月k
 */
public class USStockDetailKFragment extends BaseChartKFragment {

    public USStockDetailKFragment() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static USStockDetailKFragment newInstance(Bundle bundle) {
        USStockDetailKFragment fragment = new USStockDetailKFragment();
        fragment.setArguments(bundle);
        if (bundle == null) {
            return fragment;
        }

        // A missing "type" key reads as 0 and gives the day label; values outside 0 to 2 leave the
        // label empty.
        String paramText = "";
        int klineType = bundle.getInt("type");
        switch (klineType) {
            case 0:
                paramText = "日K";
                break;

            case 1:
                paramText = "周K";
                break;

            case 2:
                paramText = "月K";
                break;

            default:
                break;
        }

        fragment.setStockCode(paramText);
        return fragment;
    }

    /**
     * 更新最后一根K线、MA和成交量的值
     */
    private void updateMaValues(USStockDetailKBean.DataBean valueBean) {
        if (valueBean == null) {
            return;
        }

        //价格
        float high = FormatUtils.toFloat(valueBean.h);
        float low = FormatUtils.toFloat(valueBean.l);
        float open = FormatUtils.toFloat(valueBean.op);
        float close = FormatUtils.toFloat(valueBean.cl);

        // MA5,MA10,MA20
        float ma5 = FormatUtils.toFloat(valueBean.m5);
        float ma10 = FormatUtils.toFloat(valueBean.m10);
        float ma20 = FormatUtils.toFloat(valueBean.m20);

        //成交量
        float volume = valueBean.st;
        // candleEntries must be non-empty and as long as the chart's data sets, since every set()
        // below writes to this index.
        int lastIndex = candleEntries.size() - 1;

        //更新
        CandleData candleData = priceChart.getCandleData();
        // Stops before touching anything when the candle set is not built yet, so an update that
        // arrives before the first load is dropped.
        if (candleData == null || candleData.getDataSetCount() <= 0 || ((CandleDataSet) candleData.getDataSetByIndex(0)).getYVals() == null) {
            return;
        }
        CandleEntry candleEntry = new CandleEntry(lastIndex, high, low, open, close, valueBean);
        ((CandleDataSet) candleData.getDataSetByIndex(0)).getYVals().set(lastIndex, candleEntry);

        // Line sets are matched by position: set 0 gets MA5, set 1 MA10 and set 2 MA20; any
        // further sets keep their old last point.
        List<ILineDataSet> dataSets = priceChart.getLineData().getDataSets();
        int length = dataSets.size();

        for (int i = 0; i < length; i++) {
            LineDataSet lineDataSet = (LineDataSet) dataSets.get(i);
            if (i == 0) {
                lineDataSet.getYVals().set(lastIndex, new Entry(ma5, lastIndex));
            } else if (i == 1) {
                lineDataSet.getYVals().set(lastIndex, new Entry(ma10, lastIndex));
            } else if (i == 2) {
                lineDataSet.getYVals().set(lastIndex, new Entry(ma20, lastIndex));
            }
        }
        YAxis leftAxis = priceChart.getAxisLeft();
        // The axis only grows, with 3% headroom: with priceMax at 98 and a new high of 100,
        // priceMax becomes 103; a high below priceMax leaves the axis as it is.
        if (high >= priceMax) {
            priceMax = 1.03f * high;
            leftAxis.setAxisMaxValue(priceMax);
        }
        // Likewise the floor only drops: a low of 50 against a priceMin of 52 gives 48.5.
        if (low <= priceMin) {
            priceMin = 0.97f * low;
            leftAxis.setAxisMinValue(priceMin);
        }
        // The price chart is redrawn before the volume check, so its update stands even if the
        // volume set is missing below.
        priceChart.invalidate();

        BarData barData = volumeChart.getBarData();
        if (barData == null || barData.getDataSetCount() <= 0 || ((JDVolBarDataSet) barData.getDataSetByIndex(0)).getYVals() == null) {
            return;
        }
        // A negative st is drawn as its absolute value, and close minus open goes into the entry
        // too; an open of 10.5 and a close of 10.2 give -0.3.
        BarEntry volEntry = new BarEntry(Math.abs(volume), lastIndex, close - open);
        ((JDVolBarDataSet) barData.getDataSetByIndex(0)).getYVals().set(lastIndex, volEntry);
        volumeChart.invalidate();
    }

    @Override
    public void onKDataReceived(USStockDetailKBean resp) {
        // Ignores the response unless the fragment is attached, a history already exists and the
        // response has at least one bar; only the first element of resp.data is used.
        if (dataBeans != null && !dataBeans.isEmpty() && isAdded() && resp != null && resp.data != null && resp.data.size() > 0) {
            USStockDetailKBean.DataBean dataBean = resp.data.get(0);
            // The incoming bar replaces the latest stored one rather than being appended, so the
            // number of bars never changes here.
            dataBeans.set(dataBeans.size() - 1, dataBean);
            updateMaValues(dataBean);
        }

    }

    @Override
    protected String formatEntryText(int index) {
        // index must be valid in volumeEntries; the value is formatted with two decimals and shown
        // as a volume in shares.
        String text = FormatUtils.formatAmount(volumeEntries.get(index).getVal(), "0.00");
        return new StringBuilder().append("成交量:").append(text).append("股").toString();
    }

    @Override
    protected void refreshForType(int targetId) {
        String centerEvent = "";

        // Maps the tapped indicator tab to the name sent with the analytics event; any other id
        // returns without reporting.
        if (targetId == com.jd.stock.R.id.barVolumeText) {
            centerEvent = "成交量";
        } else if (targetId == com.jd.stock.R.id.barMacdText) {
            centerEvent = "macd";
        } else if (targetId == com.jd.stock.R.id.barKDJText) {
            centerEvent = "kdj";
        } else if (targetId == com.jd.stock.R.id.barOBVText) {
            centerEvent = "obv";
        } else if (targetId == com.jd.stock.R.id.barRSIText) {
            centerEvent = "rsi";
        } else if (targetId == com.jd.stock.R.id.barWRText) {
            centerEvent = "wr";
        } else if (targetId == com.jd.stock.R.id.barBOLLText) {
            centerEvent = "boll";
        } else {
            return;
        }

        AnalyticsUtils.trackEvent(context, "jdStock_8_201606203|72", "buttonType", centerEvent);
    }

    @Override
    protected void setupChartExtras() {
        // The side scroll panel replaces the candle layout only in full-screen mode with a title
        // set.
        if (!TextUtils.isEmpty(title) && fullScreen) {
            rightScrollView.setVisibility(View.VISIBLE);
            candleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // super runs first, so the base listeners are in place before the volume chart gets its
        // visible-region listener.
        volumeChart.setChartVisibleRegionListener(new ChartVisibleRegionListener(this));
    }

    @Override
    protected void onIndicatorLoaded() {
        String event = "";
        String klineTypeString = null;
        // An event is sent only when klineType is 0, 1 or 2 and chartType is 1, 2 or 3; any other
        // value sends nothing.
        switch (klineType) {
            case 0:
                klineTypeString = "日K";
                break;

            case 1:
                klineTypeString = "周K";
                break;

            case 2:
                klineTypeString = "月K";
                break;

            default:
                break;
        }

        if (!TextUtils.isEmpty(klineTypeString)) {
            if (chartType == 2) {
                event = "mkt_usETFdtlGra_num";
            } else if (chartType == 3) {
                event = "mkt_usmarkdtlGra_num";
            } else if (chartType == 1) {
                event = "mkt_ussokdtlGra_num";
            }
            if (!StringUtils2.isEmpty(event)) {
                AnalyticsUtils.trackEvent(context, event, "type", klineTypeString);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mode and unit are set after super.onCreate; title comes from the "stockCode" argument,
        // not from the label passed to setStockCode in newInstance.
        mode = 1;
        unit = "股";

        if (getArguments() != null) {
            title = getArguments().getString("stockCode");
        }

    }
}
