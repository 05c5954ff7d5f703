/*
 * Hosts a K-line chart inside a FrameLayout. The constructors inflate a layout, wire a KChartView
 * to a UsStockKAdapter with a date formatter, and keep a landscape icon positioned over the chart.
 * Callers then feed bars through setData and appendData, which hand the list to the adapter and
 * ask the chart to redraw. They patch the newest bar with updateLastData and read the adapter's
 * list back with getTotalData. All of these methods share the adapter as their state.
 */
package com.jd.jr.stock.market.chart.mp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.jr.stock.kchart.formatter.KChartDateFormatter;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.adapter.UsStockKAdapter;
import com.jd.jr.stock.market.chart.bean.USStockDetailKBean;
import com.jd.jr.stock.market.chart.view.KChartView;

import java.util.List;

public class CombineChartNewLayout extends FrameLayout {

    private KChartView chartView;

    /**
     * Public and taken from the inflated layout; its x and y are rewritten on every global layout
     * pass of the chart.
     */
    public ImageView landscapeIcon;

    private UsStockKAdapter chartAdapter;

    public CombineChartNewLayout(Context context) {
        super(context);
        initView(context);
    }

    public CombineChartNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CombineChartNewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null root, so the XML root's layout params are not applied; the next
        // line sets match-parent params explicitly before the view is added to this FrameLayout at
        // the end.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_stock_detail_new_k, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chartView = rootView.findViewById(R.id.kchart_view);
        chartAdapter = new UsStockKAdapter();
        chartView.setAdapter(chartAdapter);
        chartView.setDateTimeFormatter(new KChartDateFormatter());
        if (chartView.getChartAttr() != null) {
            chartView.getChartAttr().setChartType(4);
        }
        landscapeIcon = rootView.findViewById(R.id.iv_landscape);
        // keep the landscape icon pinned to the top right corner of the chart
        chartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass of the chart's view tree, since the listener is never
                // removed. The icon's right edge lands on the chart's right bound: with
                // getChartRight() at 1000 and an icon 48 wide, x becomes 952.
                landscapeIcon.setX(chartView.getChartAttr().getChartRight() - landscapeIcon.getWidth());
                landscapeIcon.setY(chartView.getChartAttr().getChartTop());
            }
        });
        addView(rootView);
    }

    public KChartView getKChartView() {
        return chartView;
    }

    public void setData(List<USStockDetailKBean.DataBean> data) {
        if (chartView == null || chartAdapter == null) {
            return;
        }
        // data must be non-null because its size is read next; the list goes to the adapter's
        // prependData, and notifyChanged receives true only when the list has items.
        chartAdapter.prependData(data);
        boolean isOnRight = data.size() > 0;
        chartView.notifyChanged(isOnRight);
    }

    public void appendData(List<USStockDetailKBean.DataBean> appendData) {
        if (chartView == null || chartAdapter == null) {
            return;
        }
        chartAdapter.setData(appendData);
        // Same flow as setData, but through the adapter's setData; an empty list passes false to
        // notifyChanged.
        chartView.notifyChanged(appendData.size() > 0);
    }

    public void updateLastData(USStockDetailKBean.DataBean lastData) {
        if (chartAdapter == null) {
            return;
        }
        // Replaces the adapter's item at the last index without calling notifyChanged; with an
        // empty adapter the index passed is -1.
        chartAdapter.setItem(chartAdapter.getCount() - 1, lastData);
    }

    public List<USStockDetailKBean.DataBean> getTotalData() {
        // Returns the list the adapter gives from getDataList, or null if no adapter exists.
        return chartAdapter != null ? chartAdapter.getDataList() : null;
    }
}
