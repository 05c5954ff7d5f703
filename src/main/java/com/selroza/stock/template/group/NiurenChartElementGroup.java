/*
 * Shows a two-series line chart of index trend data fetched in the background, with three x-value
 * labels under it. initView inflates the layout, binds the view fields and configures the chart.
 * fillAsyncData then starts a request through execStockLineTask, which first cancels any earlier
 * request that has not finished. A successful non-empty response reaches setData, which builds
 * both data sets, configures the left axis, hands the whole bean to the marker view and aligns the
 * labels to the chart's content edges. setData uses the bound views and the marker view without
 * null checks, so initView must have run first.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.jd.jr.stock.core.chart.YAxisValueFormatter;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.api.ExpertIndicesTrendRequest;
import com.selroza.stock.find.bean.ExpertIndicesTrendBean;
import com.selroza.stock.find.ui.widget.ExpertIndexMarkView;
import com.selroza.stock.market.ui.component.MarkViewLineChart;

import java.util.ArrayList;

/**
 * 牛人指数走势图
 */
public class NiurenChartElementGroup extends BaseElementGroup {

    private MarkViewLineChart lineChart;
    /**
     * The request started last; kept so that a later fetch can cancel it if it has not finished.
     */
    private ExpertIndicesTrendRequest indicesTrendTask;
    private TextView tvLeftView, tvCenterView, tvRightView;
    /**
     * Marker drawn over a highlighted point; setData gives it the whole response bean before the
     * chart data is replaced.
     */
    private ExpertIndexMarkView expertIndexMarkView;
    /**
     * Legend marks for the two series; setData makes each pair visible when that series' point
     * list is non-empty.
     */
    private View vNrLogo,v300Logo;
    private TextView vNrTip, v300Tip;

    public NiurenChartElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected void initView() {
        // Clears earlier children so that calling initView again does not stack a second copy of
        // the layout.
        removeAllViews();
        View v = LayoutInflater.from(context).inflate(R.layout.element_group_niuren_chart, null);
        // Inflating with a null parent drops the root's layout params, so full width and wrapped
        // height are set here.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(v);
        vNrLogo = findViewById(R.id.v_nr_logo);
        vNrTip = (TextView)findViewById(R.id.v_nr_tip);
        v300Logo = findViewById(R.id.v_300_logo);
        v300Tip = (TextView)findViewById(R.id.v_300_tip);
        tvLeftView = (TextView)findViewById(R.id.tv_label_left_id);
        tvCenterView = (TextView)findViewById(R.id.tv_label_center_id);
        tvRightView = (TextView)findViewById(R.id.tv_label_right_id);
        lineChart = (MarkViewLineChart)findViewById(R.id.pc_expert_detail_line_chart);
        lineChart.setDescription("");
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);
        // Only the left axis carries labels; the right axis is turned off.
        lineChart.getAxisRight().setEnabled(false);
        // Touch stays on so points can be highlighted and the marker shown, while dragging,
        // scaling and pinch zoom are off so the chart cannot pan or zoom.
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setMinOffset(5);
        lineChart.setExtraTopOffset(5);
        lineChart.setDrawMarkerViews(true);
        expertIndexMarkView = new ExpertIndexMarkView(getContext(), groupBean.getFloorId(), groupBean.getFloorPosition(),groupBean.getEgId());
        lineChart.setMarkerView(expertIndexMarkView);
        // Loading text shown until data is set; an empty response replaces it with a no-data
        // message.
        lineChart.setNoDataText("数据加载中");
        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        // The x axis line is drawn but its labels are off; the three TextViews below the chart
        // show the x values instead.
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.stock_detail_bg_color));
        lineChart.getLegend().setEnabled(false);
    }

    @Override
    protected void fillAsyncData() {
        // Always requests type "2"; this class uses no other type.
        execStockLineTask("2");
    }

    /**
     * 取消未完成的任务后，重新拉取指数走势数据
     */
    private void execStockLineTask(String type){
        // A request that is still pending or running is cancelled before the field points to the
        // new one; a finished request is left alone.
        if (indicesTrendTask != null && indicesTrendTask.getStatus() != AsyncTask.Status.FINISHED) {
            indicesTrendTask.execCancel(true);
        }
        indicesTrendTask = new ExpertIndicesTrendRequest(getContext(), type) {
            @Override
            protected void onExecSuccess(final ExpertIndicesTrendBean result) {
                // A null result or null data shows the no-data text and leaves the chart data
                // unchanged.
                if (result != null && result.data != null) {
                    setData(result);
                }else{
                    lineChart.setNoDataText("暂无数据");
                }
            }
        };
        indicesTrendTask.exec();
    }


    public void setData(ExpertIndicesTrendBean data) {
        // All three lists are required; if any of them is null, the chart and the labels stay as
        // they were.
        if(data.xVals == null || data.clsyLinePointList == null || data.hsLinePointList == null){
            return;
        }
        if(data.clsyLinePointList.size()>0){
            vNrLogo.setVisibility(View.VISIBLE);
            vNrTip.setVisibility(View.VISIBLE);
        }
        if(data.hsLinePointList.size() > 0){
            v300Logo.setVisibility(View.VISIBLE);
            v300Tip.setVisibility(View.VISIBLE);
        }
        // The marker gets the new bean before the chart data changes, so later highlights read
        // from the same response.
        expertIndexMarkView.setLineDataBean(data);

        LineDataSet clsyDataSet = new LineDataSet(data.clsyLinePointList,"达人指数");
        clsyDataSet.setDrawFilled(false);
        // A single entry has no segment to draw, so a 1f dot in the series color makes that point
        // visible; with two or more entries circles are off.
        if (data.clsyLinePointList.size() == 1) {
            clsyDataSet.setDrawCircles(true);
            clsyDataSet.setCircleRadius(1f);
            clsyDataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.color_eb2d3b));
            clsyDataSet.setCircleColorHole(ContextCompat.getColor(getContext(), R.color.color_eb2d3b));
        } else {
            clsyDataSet.setDrawCircles(false);
        }
        clsyDataSet.setColor(ContextCompat.getColor(getContext(),R.color.color_eb2d3b));
        clsyDataSet.setLineWidth(1f);

        clsyDataSet.setDrawValues(false);
        clsyDataSet.setHighLightColor(ContextCompat.getColor(getContext(),R.color.stock_text_black));
        // Only this first series can be highlighted, because the second turns highlighting off
        // below; touch highlights therefore land on this series' entries.
        clsyDataSet.setHighlightEnabled(true);

        clsyDataSet.setHighlightLineWidth(0.5f);
        clsyDataSet.setDrawVerticalHighlightIndicator(true);

        clsyDataSet.setDrawHorizontalHighlightIndicator(true);

        clsyDataSet.setDrawCubic(false);


        LineDataSet hsDataSet = new LineDataSet(data.hsLinePointList,"沪深300");
        hsDataSet.setDrawFilled(false);
        // Same single-point rule as the first series, in color_3174ff.
        if (data.hsLinePointList.size() == 1) {
            hsDataSet.setDrawCircles(true);
            hsDataSet.setCircleRadius(1f);
            hsDataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.color_3174ff));
            hsDataSet.setCircleColorHole(ContextCompat.getColor(getContext(), R.color.color_3174ff));
        } else {
            hsDataSet.setDrawCircles(false);
        }
        hsDataSet.setColor(ContextCompat.getColor(getContext(),R.color.color_3174ff));
        hsDataSet.setLineWidth(1f);

        hsDataSet.setDrawValues(false);
        hsDataSet.setHighlightEnabled(false);
        // Tapping and dragging both move the highlight, even though dragging the chart itself is
        // off since initView.
        lineChart.setTouchEnabled(true);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);
        lineChart.setDrawMarkerViews(true);

        //y轴设置
        YAxis yAxis = lineChart.getAxisLeft();
        // Clears any fixed minimum so the axis range comes from the new data; startAtZero false
        // lets that range begin above zero.
        yAxis.resetAxisMinValue();
        yAxis.setStartAtZero(false);
        yAxis.setInverted(false);
        yAxis.setValueFormatter(new YAxisValueFormatter());
        yAxis.setDrawAxisLine(false);
        yAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.stock_detail_bg_color));
        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_hint));

        // Forces exactly five labels, spread evenly from the axis minimum to its maximum.
        yAxis.setLabelCount(5, true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(clsyDataSet);
        dataSets.add(hsDataSet);
        // Both data sets share the same x values, with the first series added first.
        LineData lineData = new LineData(data.xVals, dataSets);
        lineChart.setData(lineData);
        lineChart.invalidate();
        // An empty x list leaves the labels untouched and keeps the get calls below within range.
        if(data.xVals == null || data.xVals.isEmpty()){
            return;
        }

        // 横轴标签按图表内容区域左右边界对齐
        int leftContentX = (int) lineChart.getViewPortHandler().offsetLeft() + DensityUtils.dipToPx(getContext(), 10);
        int rightContentX = (int) lineChart.getViewPortHandler().offsetRight() + DensityUtils.dipToPx(getContext(), 10);
        tvLeftView.setPadding(leftContentX, 0, 0, 0);
        tvLeftView.setText(StringUtils.valueOrDefault(data.xVals.get(0), ""));
        // With one or two x values the middle index equals the first or the last index, so the
        // center label is hidden; with three or more it is padded halfway between the two margins,
        // 52 in the example above.
        if(data.xVals.size() <= 2){
            tvCenterView.setVisibility(View.INVISIBLE);
        }else{
            tvCenterView.setVisibility(View.VISIBLE);
            tvCenterView.setPadding((leftContentX + rightContentX) / 2, 0, 0, 0);
        }
        // The text is set even when the label is hidden; size / 2 picks the upper middle for even
        // sizes, for example index 2 of 4.
        tvCenterView.setText(StringUtils.valueOrDefault(data.xVals.get(data.xVals.size() / 2), ""));
        tvRightView.setText(StringUtils.valueOrDefault(data.xVals.get(data.xVals.size() - 1), ""));
        // Right padding keeps the last label inside the right content edge.
        tvRightView.setPadding(0, 0, rightContentX, 0);
    }
}
