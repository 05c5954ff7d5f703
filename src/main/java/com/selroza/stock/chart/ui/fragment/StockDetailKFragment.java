/*
 * Shows a stock's candlestick chart on top of BaseChartKFragment and adds this page's own rules.
 * newInstance turns the "type" argument into a label for setStockCode, and onCreate reads the
 * stock code and derives the title from it. Volume values are divided by 100 both for the readout
 * and for scaling. Visibility of the right-hand selector depends on chartType and full screen.
 * Analytics events fire when a tab is picked and when indicator data loads, and chartType chooses
 * their event codes.
 */
package com.selroza.stock.chart.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.utils.PriceColorUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.stock.chart.bean.USStockDetailKBean;
import com.selroza.stock.chart.presenter.ChartController;

/**
 * 股票详情K线图
 */
public class StockDetailKFragment extends BaseChartKFragment {
    /**
     * Stock code read from the arguments in onCreate; while it is empty, setupChartExtras leaves
     * the layout untouched.
     */
    protected String stockCode2;

    public StockDetailKFragment() {
        // 引用热修复的 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Type 0, 1 and 2 give 日K, 周K and 月K; a missing "type" key reads as 0 and so gives 日K, while
     * any other value passes an empty string to setStockCode.
     */
    public static StockDetailKFragment newInstance(Bundle args) {
        StockDetailKFragment fragment = new StockDetailKFragment();
        fragment.setArguments(args);
        if (args != null) {
            int type = args.getInt("type");
            String stockCode = "";
            switch (type) {
                case 0:
                    stockCode = "日K";
                    break;
                case 1:
                    stockCode = "周K";
                    break;
                case 2:
                    stockCode = "月K";
                    break;
            }
            fragment.setStockCode(stockCode);
        }
        return fragment;
    }

    @Override
    protected void setupChartExtras() {
        if (TextUtils.isEmpty(stockCode2)) {
            return;
        }
        // Types 4 to 7 hide the right-hand scroll view and force unadjusted candles plus volume
        // bars through static ChartController fields, so the choice applies to every reader of
        // those fields, not only this fragment.
        if (chartType == 4 || chartType == 5
                || chartType == 6 || chartType == 7) {
            rightScrollView.setVisibility(View.GONE);
            ChartController.selectedRight = R.id.candleNoText;
            ChartController.selectedIndicator = R.id.barVolumeText;
        } else {
            // Type 3 hides the candle adjustment row and resets the right-hand selection, yet
            // still falls through to the full-screen check below.
            if (chartType == 3) {
                candleLayout.setVisibility(View.GONE);
                ChartController.selectedRight = R.id.candleNoText;
            }
            if (fullScreen) {
                rightScrollView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateRightSelection() {
        // rightText shows only when not full screen and chartType is 1; every other case hides it.
        boolean shouldShow = !fullScreen && chartType == 1;
        rightText.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        updateRightSelection();
    }

    @Override
    protected String formatEntryText(int index) {
        // Raw volume is divided by 100 and shown in lots (手); for example 12345 becomes 123.45 and
        // the text 成交量:123.45手. The division is in float, so the fraction is kept.
        float vol = volumeEntries.get(index).getVal() / 100;
        String text = FormatUtils.formatFloat(vol, "0.00");
        StringBuilder sb = new StringBuilder();
        sb.append("成交量:").append(text).append("手");
        return sb.toString();
    }

    @Override
    protected float scaleValue(float val) {
        // Uses the same divide-by-100 scale as formatEntryText, so the plotted values and the
        // readout agree.
        return val / 100;
    }

    @Override
    public void onKDataReceived(USStockDetailKBean bean) {
    }

    @Override
    protected void refreshForType(int varietyType) {
        // Type 3 charts report under their own event code, and all other types share one. The
        // tapped tab's id chooses the buttonType value, and an id not listed sends an empty
        // string.
        String eventCode = chartType == 3 ? "mkt_markdtlGraQt_num" : "mkt_sokdtlGraQt_num";
        String value = "";
        if (varietyType == R.id.candleNoText) {
            value = "不复权";
        } else if (varietyType == R.id.candleFrontText) {
            value = "前复权";
        } else if (varietyType == R.id.candleBackText) {
            value = "后复权";
        } else if (varietyType == R.id.barVolumeText) {
            value = "成交量";
        } else if (varietyType == R.id.barMacdText) {
            value = "macd";
        } else if (varietyType == R.id.barKDJText) {
            value = "kdj";
        } else if (varietyType == R.id.barOBVText) {
            value = "obv";
        } else if (varietyType == R.id.barRSIText) {
            value = "rsi";
        } else if (varietyType == R.id.barWRText) {
            value = "wr";
        } else if (varietyType == R.id.barBOLLText) {
            value = "boll";
        }
        AnalyticsUtils.track(activity, eventCode, "buttonType", value);
    }

    /**
     * 跟踪用户查看的K线类型
     */
    @Override
    protected void onIndicatorLoaded() {
        String klineTypeTip = null;
        // Only klineType 0, 1 and 2 give a tip; any other value leaves it null, and nothing is
        // tracked.
        switch (klineType) {
            case 0:
                klineTypeTip = "日K";
                break;
            case 1:
                klineTypeTip = "周K";
                break;
            case 2:
                klineTypeTip = "月K";
                break;
        }
        if (!TextUtils.isEmpty(klineTypeTip)) {
            String eventCode = "";
            // Types 4 and 5 share one code. A type outside 3 to 7 keeps the empty code and is
            // skipped by the check below.
            if (chartType == 4 || chartType == 5) {
                eventCode = "jdStock_6_2016050410|10";
            } else if (chartType == 3) {
                eventCode = "mkt_markdtlGra_num";
            } else if (chartType == 6) {
                eventCode = "jdStock_7_201606202|49";
            } else if (chartType == 7) {
                eventCode = "jdStock_7_201606202|57";
            }
            if (!StringUtils2.isEmpty(eventCode)) {
                AnalyticsUtils.track(activity, eventCode, "KLineType", klineTypeTip);
            }
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Visible-region changes of the volume chart are reported to this fragment through
        // ChartRegionListener.
        volumeChart.setChartVisibleRegionListener(new ChartRegionListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mode is assigned after super.onCreate, so it overrides any value the base class set
        // there.
        mode = 0;
        Bundle args = getArguments();
        if (args != null) {
            stockCode2 = args.getString("stockCode");
            // The title is derived from the stock code by PriceColorUtils.getMarketName.
            title = PriceColorUtils.getMarketName(stockCode2);
        }
    }
}
