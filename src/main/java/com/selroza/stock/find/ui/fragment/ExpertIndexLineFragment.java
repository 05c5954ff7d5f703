/*
 * Shows a two-line trend chart for the value passed in the arguments, plus three text labels under
 * the chart. One line is the fragment's own index series and the other is a comparison series.
 * onCreate reads the argument, and onViewCreated then configures the chart once in initViews
 * before starting loadTrend; onFirstVisible can start loadTrend again. loadTrend runs an
 * asynchronous request. Its success callback either passes the bean to showTrend or replaces the
 * chart's no-data text. showTrend builds both data sets, styles the left axis and sets the chart
 * data, then pads the three labels and fills them from the x values.
 */
package com.selroza.stock.find.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jd.jr.stock.core.chart.YAxisValueFormatter;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.api.ExpertIndicesTrendRequest;
import com.selroza.stock.find.bean.ExpertIndicesTrendBean;
import com.selroza.stock.find.ui.widget.ExpertIndexMarkView;
import com.selroza.stock.market.ui.component.MarkViewLineChart;

import java.util.ArrayList;

public class ExpertIndexLineFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument value sent with the trend request; loadTrend starts no request when it is empty,
     * and the chart then keeps its loading placeholder.
     */
    private String param;
    private TextView leftLabel,centerLabel,rightLabel;
    private MarkViewLineChart lineChart;
    /**
     * The request currently running, kept so that a later loadTrend call can cancel it before
     * starting a new one.
     */
    private ExpertIndicesTrendRequest loadTask;
    /**
     * Marker drawn at a highlighted point; showTrend gives it the loaded bean before the chart
     * data is replaced.
     */
    private ExpertIndexMarkView markView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment ExpertIndexLineFragment.
     */
    public static ExpertIndexLineFragment newInstance(String param1) {
        ExpertIndexLineFragment fragment = new ExpertIndexLineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_expert_index_line, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        // initViews has to run before loadTrend, because the request callback writes into
        // lineChart, markView and the three labels.
        loadTrend(param);
    }

    private void initViews(View view) {
        leftLabel = (TextView) view.findViewById(R.id.tv_label_left_id);
        centerLabel = (TextView) view.findViewById(R.id.tv_label_center_id);
        rightLabel = (TextView) view.findViewById(R.id.tv_label_right_id);
        lineChart = (MarkViewLineChart) view.findViewById(R.id.pc_expert_detail_line_chart);
        lineChart.setDescription("");
        //是否支持缩放
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);
        // Only the left axis is shown; showTrend styles it each time data arrives.
        lineChart.getAxisRight().setEnabled(false);
        //是否支持触摸
        lineChart.setTouchEnabled(true);
        //是否支持拖动
        lineChart.setDragEnabled(false);
        //是否支持缩放
        lineChart.setScaleEnabled(false);

        //设置偏移量
        lineChart.setMinOffset(5f);
        lineChart.setExtraTopOffset(5f);
        // Markers are enabled here and again in showTrend, together with tap and drag
        // highlighting.
        lineChart.setDrawMarkerViews(true);
        markView = new ExpertIndexMarkView(activity);
        lineChart.setMarkerView(markView);
        // Placeholder shown until setData is called; onTrendLoaded replaces it when the response
        // carries no data.
        lineChart.setNoDataText("数据加载中");
        //绘制X坐标值
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        // Only the axis line is drawn, because the three TextViews under the chart show the first,
        // middle and last x values in place of axis labels.
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//把X轴坐标绘制在底部
        xAxis.setAxisLineColor(ContextCompat.getColor(activity, R.color.stock_detail_bg_color));

        lineChart.getLegend().setEnabled(false);
    }

    /**
     * An unfinished earlier request is cancelled, so only the newest response reaches the chart;
     * this matters because onViewCreated and onFirstVisible both call this method.
     */
    private void loadTrend(String param) {
        if(!StringUtils.isEmpty(param)){
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.execCancel(true);
            }
            // onExecSuccess forwards to onTrendLoaded. A null bean or a bean without data sets the
            // no-data text and invalidates so the chart redraws with it; otherwise showTrend
            // renders the series.
            loadTask = new ExpertIndicesTrendRequest(activity, param) {
                @Override
                protected void onExecSuccess(ExpertIndicesTrendBean obj) {
                    onTrendLoaded(obj);
                }

                protected void onTrendLoaded(ExpertIndicesTrendBean bean) {
                    if(bean != null && bean.data != null){
                        showTrend(bean);
                    }else{
                        lineChart.setNoDataText("暂无数据");
                        lineChart.invalidate();
                    }
                }
            };
            loadTask.exec();
        }
    }

    @Override
    public void onFirstVisible() {
        loadTrend(param);
    }

    public void showTrend(ExpertIndicesTrendBean bean){
        // If any of the three lists is missing, rendering stops before the marker, chart or labels
        // are touched, and the chart stays as it was.
        if(bean.xVals == null || bean.clsyLinePointList == null || bean.hsLinePointList == null){
            return;
        }
        markView.setLineDataBean(bean);

        //个人指标
        LineDataSet lineDataSet = new LineDataSet(bean.clsyLinePointList, "达人指数");
        lineDataSet.setDrawFilled(false);
        // A series with one point has no segment to draw, so a small filled circle in the series
        // colour makes that point visible; longer series are drawn as plain lines.
        if(bean.clsyLinePointList.size() == 1){
            lineDataSet.setDrawCircles(true);
            lineDataSet.setCircleRadius(1.0f);
            lineDataSet.setCircleColor(ContextCompat.getColor(activity, R.color.color_eb2d3b));
            lineDataSet.setCircleColorHole(ContextCompat.getColor(activity, R.color.color_eb2d3b));
        }else{
            lineDataSet.setDrawCircles(false);
        }
        lineDataSet.setColor(ContextCompat.getColor(activity, R.color.color_eb2d3b));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawValues(false);

        // Only this first series responds to highlighting; the comparison series has highlighting
        // turned off, so the crosshair and marker follow the first line.
        lineDataSet.setHighLightColor(ContextCompat.getColor(activity, R.color.stock_text_black));
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setHighlightLineWidth(0.5f);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(true);
        lineDataSet.setDrawCubic(false);

        //大盘指标
        LineDataSet sharesLineDataSet = new LineDataSet(bean.hsLinePointList, "沪深300");
        sharesLineDataSet.setDrawFilled(false);
        if(bean.hsLinePointList.size() == 1){
            sharesLineDataSet.setDrawCircles(true);
            sharesLineDataSet.setCircleRadius(1.0f);
            sharesLineDataSet.setCircleColor(ContextCompat.getColor(activity, R.color.color_3174ff));
            sharesLineDataSet.setCircleColorHole(ContextCompat.getColor(activity, R.color.color_3174ff));
        }else{
            sharesLineDataSet.setDrawCircles(false);
        }
        sharesLineDataSet.setColor(ContextCompat.getColor(activity, R.color.color_3174ff));
        sharesLineDataSet.setLineWidth(1f);
        sharesLineDataSet.setDrawValues(false);
        sharesLineDataSet.setHighlightEnabled(false);

        lineChart.setTouchEnabled(true);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);
        lineChart.setDrawMarkerViews(true);
        YAxis axisLeft = lineChart.getAxisLeft();
        // The minimum is reset and zero is not forced, so the axis range follows the data of both
        // series; five labels are forced evenly across that range.
        axisLeft.resetAxisMinValue();
        axisLeft.setStartAtZero(false);
        axisLeft.setInverted(false);
        axisLeft.setValueFormatter(new YAxisValueFormatter());
        axisLeft.setDrawAxisLine(false);
        axisLeft.setGridColor(ContextCompat.getColor(activity, R.color.stock_detail_bg_color));
        axisLeft.setTextColor(ContextCompat.getColor(activity, R.color.common_color_hint));
        axisLeft.setLabelCount(5, true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        dataSets.add(sharesLineDataSet);
        // Both series share the same x values, and the first series is added first.
        LineData lineData = new LineData(bean.xVals, dataSets);

        lineChart.setData(lineData);
        lineChart.invalidate();

        // align the x labels with the chart's content area
        if(bean.xVals != null && !bean.xVals.isEmpty()) {
            // Each label's padding is 10dp plus the chart's content offset on its side; for
            // example, with a left offset of 40px at a density where 10dp is 30px, the left label
            // gets 70px.
            int leftViewPort = (int) lineChart.getViewPortHandler().offsetLeft();
            int leftLabelPadding = DensityUtils.dip2px(activity, 10f) + leftViewPort;
            int rightViewPort = (int) lineChart.getViewPortHandler().offsetRight();
            int rightLabelPadding = DensityUtils.dip2px(activity, 10f) + rightViewPort;
            leftLabel.setPadding(leftLabelPadding, 0, 0, 0);
            leftLabel.setText(StringUtils.getOrDefault(bean.xVals.get(0), ""));
            // With two or fewer x values the middle label is hidden; otherwise its left padding is
            // the average of the two paddings. Its text is set in both cases: with five values it
            // shows index 2 and the right label shows index 4, and with one value all three labels
            // use index 0.
            if (bean.xVals.size() <= 2) {
                centerLabel.setVisibility(View.INVISIBLE);
            } else {
                centerLabel.setVisibility(View.VISIBLE);
                centerLabel.setPadding((leftLabelPadding + rightLabelPadding) / 2, 0, 0, 0);
            }
            centerLabel.setText(StringUtils.getOrDefault(bean.xVals.get(bean.xVals.size() / 2), ""));
            rightLabel.setText(StringUtils.getOrDefault(bean.xVals.get(bean.xVals.size() - 1), ""));
            rightLabel.setPadding(0, 0, rightLabelPadding, 0);
        }
    }
}
