/*
 * Draws a bar chart that only displays and takes no touch. It shows one bar per named bucket,
 * coloured by that bucket's change status, with a caption from the same data. initView inflates
 * the layout and configures the chart. fillElementGroup reads the first JSON object and turns its
 * changeCountList into bar entries and labels. setVolBarChart then builds a MarketBarDataSet whose
 * colour slots match the sign of each status. While attached, groups set to auto-refresh register
 * with RefreshManager under a floorId_egId key and unregister on detach.
 */
package com.jd.jr.stock.core.template.group.marketplace;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.TimeSharingNavItemBean;
import com.jd.jr.stock.core.template.group.chart.MarketBarDataSet;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.utils.ColorUtils2;

import java.util.ArrayList;
import java.util.List;

public class MarketHSChartElementGroup extends BaseElementGroup {

    private List<TimeSharingNavItemBean> navItemBeen;
    protected BarChart barChart;
    private TextView tvPlateInfo;

    public MarketHSChartElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This key must equal the one built in onDetachedFromWindow, or the listener is never
        // removed; the refresh interval comes from the group config.
        if (groupBean != null && groupBean.isAutoRefresh()) {
            RefreshManager.getInstance().addListener(groupBean.getFloorId() + "_" + groupBean.getEgId(), this, groupBean.getInterval());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (groupBean != null && groupBean.isAutoRefresh()) {
            RefreshManager.getInstance().removeListener(groupBean.getFloorId() + "_" + groupBean.getEgId());
        }
    }

    @Override
    protected void initView() {
        // Clears earlier children so that a repeated initView does not stack a second chart.
        this.removeAllViews();
        View rootView = LayoutInflater.from(context).inflate(R.layout.element_group_hs_chart, null);
        addView(rootView);
        barChart = (BarChart) findViewById(R.id.bc_bar_chart);
        tvPlateInfo = (TextView) findViewById(R.id.tv_plate_info);
        barChart.setDescription("");
        barChart.setDrawGridBackground(false);
        barChart.setHighlightPerTapEnabled(false);
        barChart.getLegend().setEnabled(false);

        barChart.getAxisLeft().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getXAxis().setEnabled(true);
        barChart.getXAxis().setDrawAxisLine(false);

        barChart.setPinchZoom(false);
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setAutoScaleTransY(true);
        barChart.setNoDataText("数据加载中...");
    }

    @Override
    public void fillElementGroup(JSONArray jsonArray) {
        // Null or empty data, or a null first object, returns early and leaves the previous chart
        // and caption as they were; only index 0 is read.
        if (null == jsonArray || jsonArray.size() == 0) {
            return;
        }
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        if (null == jsonObject) {
            return;
        }
        tvPlateInfo.setText(jsonObject.getString("stopName"));
        JSONArray jsonArrayVolt = jsonObject.getJSONArray("changeCountList");
        // Without a changeCountList the caption is still updated but the chart is not.
        if (null == jsonArrayVolt) {
            return;
        }
        try {
            List<BarEntry> yVals = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < jsonArrayVolt.size(); i++) {
                JSONObject jsonVolt = jsonArrayVolt.getJSONObject(i);
                float value = jsonVolt.getFloat("count");
                // Each bar's height is count at x index i, and changeRangeStatus is kept as the
                // entry data. MarketBarDataSet colours by the sign of that data, so a status of -1
                // draws in slot 0 and 2 draws in slot 1.
                yVals.add(new BarEntry(value, i, jsonVolt.getFloat("changeRangeStatus")));
                labels.add(jsonVolt.getString("name"));
            }
            setVolBarChart(yVals, labels);
        } catch (Exception e) {
            // A missing count unboxes null and throws, which ends up here; the chart then keeps
            // its old data, and the trace prints only in debug builds.
            if (AppConfig2.isDebug)
                e.printStackTrace();
        }
    }

    @Override
    public void onTemplateRefresh() {
        // Reloads are skipped unless ColorUtils2.canRefresh allows them for this context.
        if (ColorUtils2.canRefresh(context)) {
            super.onTemplateRefresh();
        }
    }

    private void setVolBarChart(List dataList, List<String> labels) {
        XAxis xAxis = barChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(10f);
        xAxis.setLabelsToSkip(0);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray));
        MarketBarDataSet barDataSet = new MarketBarDataSet(dataList, "成交量");
        // Order matters: slots 0, 1 and 2 hold the change colours for -1, 1 and 0, which match
        // MarketBarDataSet's falling, rising and unchanged rule.
        barDataSet.setColors(new int[]{
                ColorUtils2.getChangeColor(getContext(), -1.0),
                ColorUtils2.getChangeColor(getContext(), 1.0),
                ColorUtils2.getChangeColor(getContext(), 0.0)
        });
        barDataSet.setDrawValues(false);
        // Leaves forty percent of each bar's slot as the gap between bars.
        barDataSet.setBarSpacePercent(40f);
        barDataSet.setHighlightEnabled(false);
        List<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList();
        dataSets.add(barDataSet);
        com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData(labels, dataSets);
        barData.setValueTextSize(12f);
        barData.setDrawValues(true);
        barChart.setData(barData);
        barChart.invalidate();
    }
}
