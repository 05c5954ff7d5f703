package com.jd.jr.stock.market.detailtab;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.kchart.listener.OnChartLoadMoreListener;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.bean.USStockDetailKBean;
import com.jd.jr.stock.market.chart.callback.KChartActionListener;
import com.jd.jr.stock.market.chart.data.ChartTabManager;
import com.jd.jr.stock.market.chart.mp.CombineChartNewLayout;
import com.jd.jr.stock.market.chart.view.KChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * The K-line chart of a stock's detail page (fragment_stock_detail_new_k): the chart with its bars,
 * the adjust (fq) tabs, the indicator tabs below it and the volume line. Taps on the tabs go to the
 * action listener; the bars a request returns go into the chart, and the choices into the chart state.
 */
public class KChartManager {

    /** Asked for when the user taps the landscape icon (the page reloads in the other orientation). */
    public interface OnReloadListener {
        void onReload();
    }

    /** The adjust tabs: none, front, back. */
    private static final int[] ADJUST_IDS = {R.id.candleNoText, R.id.candleFrontText, R.id.candleBackText};
    /** The indicator tabs in the order of ChartTabState's sub types: 0 volume, 1 MACD, 2 KDJ, 3 OBV, 4 RSI, 5 WR, 6 BOLL. */
    private static final int[] INDICATOR_IDS = {R.id.barVolumeText, R.id.barMacdText, R.id.barKDJText, R.id.barOBVText, R.id.barRSIText, R.id.barWRText, R.id.barBOLLText};
    private static final String[] INDICATOR_NAMES = {"VOL", "MACD", "KDJ", "OBV", "RSI", "WR", "BOLL"};
    /** KChartView's sub-chart draw per indicator (volume 0, KDJ 1, RSI 2, OBV 3, BOLL 4, MACD 5, WR 6). */
    private static final int[] CHILD_DRAWS = {0, 5, 1, 3, 2, 6, 4};

    private final String market;
    private final String subType;

    private View rootView;
    private CombineChartNewLayout chartLayout;
    private KChartView chartView;
    private TextView volumeText;
    private ChartTabManager.ChartTabState chartData = new ChartTabManager.ChartTabState();
    private KChartActionListener actionListener;
    private OnReloadListener reloadListener;
    private String volumeLabel = "";
    private String unitLabel = "";
    private int adjustType = R.id.candleNoText;

    /** Position of the chosen indicator in the tab row; above 0 the choice is kept on resume. */
    public int indicatorPosition;
    /** The bars shown, oldest first: the chart adapter's own list. */
    public List<USStockDetailKBean.DataBean> dataList = new ArrayList<>();

    /** The stock's market and subType decide which tabs show; the activity, code and orientation are the page's. */
    public KChartManager(Activity activity, String market, String subType, String stockUnicode, boolean landscape) {
        this.market = market;
        this.subType = subType;
    }

    public void setVolumeLabel(String volumeLabel, String unitLabel) {
        this.volumeLabel = volumeLabel;
        this.unitLabel = unitLabel;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    public void setChartData(ChartTabManager.ChartTabState chartData) {
        if (chartData != null) {
            this.chartData = chartData;
        }
    }

    public void bindView(View view) {
        rootView = view;
        chartLayout = (CombineChartNewLayout) view.findViewById(R.id.kChartLayout);
        chartView = chartLayout.getKChartView();
        chartView.setVolumeInLots("CN".equals(market));
        dataList = chartLayout.getTotalData();
        volumeText = (TextView) view.findViewById(R.id.kVolumeText);
        chartLayout.landscapeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
        // Only CN stocks of the subTypes that have adjusted series show the adjust tabs.
        boolean adjustable = "CN".equals(market) && !("1".equals(subType) || "2".equals(subType) || "3".equals(subType) || "4".equals(subType) || "6".equals(subType));
        view.findViewById(R.id.candleLayout).setVisibility(adjustable ? View.VISIBLE : View.GONE);
        for (final int id : ADJUST_IDS) {
            view.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null && id != adjustType) {
                        actionListener.onAdjustClick(id);
                    }
                }
            });
        }
        for (final int id : INDICATOR_IDS) {
            view.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onIndicatorClick(id);
                    }
                }
            });
        }
        adjustType = chartData.getCandleTextId();
        selectAdjustTab(adjustType);
        selectIndicator(chartData.getSubTextId());
    }

    public void setOnLoadMoreListener(OnChartLoadMoreListener listener) {
        if (chartView != null) {
            chartView.setOnChartLoadMoreListener(listener);
        }
    }

    public void setActionListener(KChartActionListener listener) {
        this.actionListener = listener;
    }

    public KChartActionListener getActionListener() {
        return actionListener;
    }

    public KChartView getChartView() {
        return chartView;
    }

    public void setChartType(int chartType) {
        if (chartView != null) {
            chartView.getChartAttr().setChartType(chartType);
        }
    }

    /** The part of the K-line request that the chart adds: the sub-chart indicator shown. */
    public String getRequestParam() {
        return "indicator=" + INDICATOR_NAMES[indexOf(INDICATOR_IDS, chartData.getSubTextId())];
    }

    public void setAdjustType(int adjustType) {
        this.adjustType = adjustType;
    }

    public void selectAdjustTab(int id) {
        if (rootView == null) {
            return;
        }
        for (int adjustId : ADJUST_IDS) {
            rootView.findViewById(adjustId).setSelected(adjustId == id);
        }
    }

    /** Shows the indicator of the given tab in the sub-chart and keeps it in the chart state. */
    public void selectIndicator(int id) {
        int position = indexOf(INDICATOR_IDS, id);
        indicatorPosition = position;
        chartData.setSubType(position);
        if (rootView != null) {
            for (int indicatorId : INDICATOR_IDS) {
                rootView.findViewById(indicatorId).setSelected(indicatorId == INDICATOR_IDS[position]);
            }
        }
        if (chartView != null) {
            chartView.setChildDraw(CHILD_DRAWS[position]);
        }
    }

    public boolean isIndicatorRetained() {
        return indicatorPosition > 0;
    }

    /** Back to the state kept in the chart data: its adjust tab, no long-press. */
    public void reset() {
        adjustType = chartData.getCandleTextId();
        selectAdjustTab(adjustType);
        if (chartView != null) {
            chartView.hideLongPress();
        }
    }

    /**
     * A page of bars: with loaded (a full reload) they replace the chart's bars, else they are
     * older bars put before the ones shown.
     */
    public void setKData(USStockDetailKBean response, boolean loaded) {
        if (chartLayout == null || response == null || response.data == null || response.data.isEmpty()) {
            return;
        }
        if (loaded) {
            chartLayout.appendData(response.data);
            chartView.setLoadMoreEnabled(true);
        } else {
            chartLayout.setData(response.data);
        }
        showVolume(dataList.get(dataList.size() - 1));
    }

    /** The bars of a date range replace the ones shown. */
    public void setRangeData(USStockDetailKBean response) {
        setKData(response, true);
    }

    /** The newest bar: it replaces the last one when it is the same bar, else it is added after it. */
    public void updateLatest(USStockDetailKBean.DataBean point) {
        if (chartLayout == null || point == null || dataList.isEmpty()) {
            return;
        }
        long last = dataList.get(dataList.size() - 1).td;
        if (point.td == last) {
            updateLastItem(point);
        } else if (point.td > last) {
            dataList.add(point);
            chartView.notifyChanged(!chartView.isTouching());
        }
        showVolume(point);
    }

    public void updateLastItem(USStockDetailKBean.DataBean point) {
        if (chartLayout != null && !dataList.isEmpty()) {
            chartLayout.updateLastData(point);
            chartView.refresh();
        }
    }

    /** Adds the bars of the response that are newer than the last one shown. */
    public void addKLineData(USStockDetailKBean response, boolean toRight) {
        if (chartLayout == null || response == null || response.data == null) {
            return;
        }
        long last = dataList.isEmpty() ? Long.MIN_VALUE : dataList.get(dataList.size() - 1).td;
        for (USStockDetailKBean.DataBean bar : response.data) {
            if (bar.td > last) {
                dataList.add(bar);
                last = bar.td;
            }
        }
        chartView.notifyChanged(toRight);
        if (!dataList.isEmpty()) {
            showVolume(dataList.get(dataList.size() - 1));
        }
    }

    private void showVolume(USStockDetailKBean.DataBean bar) {
        if (volumeText != null) {
            volumeText.setText(volumeLabel + ("CN".equals(market) ? bar.st / 100 : bar.st) + unitLabel); // an A-share's in lots
        }
    }

    private static int indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return 0;
    }
}
