/*
 * Shows a portfolio's historical profit as a chart with two lines, one for the portfolio and one
 * for a benchmark, and puts start, middle and end date labels below it. onViewCreated reads the
 * arguments that newInstance stored, configures the chart and asks the presenter for data. The
 * presenter answers through showProfit or showEmptyState. showProfit keeps the accumulated and
 * benchmark ratios so the hosting detail activity's header can be refreshed, both on load (monthly
 * view only) and each time the fragment becomes visible again. Long presses on the chart are
 * reported as click statistics tagged with month or year.
 */
package com.selroza.stock.portfolio;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.jd.jr.stock.core.chart.YAxisValueFormatter;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.FadeFillFormatter;
import com.selroza.stock.R;
import com.selroza.stock.portfolio.mvp.model.bean.HisProfitBean;
import com.selroza.stock.portfolio.mvp.presenter.HisProfitPresenter;
import com.selroza.stock.portfolio.mvp.view.ProfitView;
import com.selroza.stock.portfolio.widget.ProfitLineChart;
import com.selroza.stock.portfolio.widget.ProfitMarkView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 组合收益走势
 */
public class ProfitChartFragment extends BaseMvpFragment<HisProfitPresenter> implements ProfitView, ProfitLineChart.LongTouchListener {
    /**
     * Set from the "portfolio_id" argument and passed unchanged to the presenter.
     */
    private String portfolioId;
    /**
     * Kept as the raw string argument. Only the exact value "1" counts as monthly; any other
     * value, including null, selects the yearly wording and skips the header update on load.
     */
    private String monthly;//是否是月收益
    private ProfitLineChart chart;    //折线图组件
    private ProfitMarkView markView;
    private TextView leftLabel;//折线图x轴坐标
    private TextView centerLabel;//折线图x轴坐标
    private TextView rightLabel;//折线图x轴坐标

    /**
     * Replaced on every showProfit. drawChart reads it for the x-axis date strings, so it must be
     * assigned before drawChart runs.
     */
    private List<HisProfitBean.ProfitRatioNode> profitNodes;
    /**
     * Both ratio fields stay null until the first showProfit, which keeps onUserVisible from
     * pushing empty values to the activity.
     */
    private String accumulatedRatio;//累计收益
    private String benchmark;//基准

    @Override
    public HisProfitPresenter createPresenter() {
        return new HisProfitPresenter(activity);
    }

    /**
     * Packs the id and the monthly flag into arguments so they survive fragment re-creation. The
     * keys must match those read in onViewCreated.
     */
    public static ProfitChartFragment newInstance(String id, String isMonthly) {
        ProfitChartFragment fragment = new ProfitChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("portfolio_id", id);
        bundle.putString("isMonthly", isMonthly);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 绑定视图
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without the portfolio id argument nothing is set up: views stay unbound and no request
        // is made.
        if (arguments != null && arguments.containsKey("portfolio_id")) {
            portfolioId = arguments.getString("portfolio_id");
            monthly = arguments.getString("isMonthly");
            // Views must be bound and the chart configured before loadData, because the
            // presenter's callbacks draw into chart and markView.
            initViews(view);
            initData();
            loadData();
        }
    }

    private void initData() {

    }

    private void loadData() {
        // The result arrives later through showProfit, or through showEmptyState when there is
        // nothing to show.
        getPresenter().loadHisProfit(portfolioId, monthly);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_portfolio_profit;
    }

    private void initViews(View view) {
        leftLabel = (TextView) view.findViewById(R.id.tv_label_left_id);
        centerLabel = (TextView) view.findViewById(R.id.tv_label_center_id);
        rightLabel = (TextView) view.findViewById(R.id.tv_label_right_id);
        chart = (ProfitLineChart) view.findViewById(R.id.line_chart_profit);
        setupChart();
    }

    private void setupChart() {
        // This placeholder shows until data arrives; showEmptyState later swaps it for the no-data
        // text.
        chart.setNoDataText("正在加载数据...");
        chart.setDescription("");
        chart.setPinchZoom(false);
        chart.setDrawBorders(false);
        // Touch is turned off on the chart itself. Long presses reach this fragment through the
        // listener registered at the end of this method.
        chart.setTouchEnabled(false);

        //右侧Y轴
        YAxis rightYAxis = chart.getAxisRight();
        rightYAxis.setEnabled(false);

        //左侧Y轴
        YAxis leftYAxis = this.chart.getAxisLeft();
        leftYAxis.setEnabled(true);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setDrawGridLines(true);
        // Dashes are 4 units long with 8-unit gaps and no phase offset.
        leftYAxis.enableGridDashedLine(4f, 8f, 0f);
        leftYAxis.setGridColor(ContextCompat.getColor(activity, R.color.stock_text_gray));
        leftYAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Exact zero gets a fixed label. Every other value is formatted to two decimals
                // and gets a percent sign appended.
                if (value == 0) {
                    return "0.00%";
                }
                return NumberUtils.formatDecimal(String.valueOf(value), 2) + "%";
            }
        });
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftYAxis.setSpaceTop(5f);
        leftYAxis.setYOffset(0f);
        leftYAxis.setTextSize(10f);
        leftYAxis.setTextColor(ContextCompat.getColor(activity, R.color.chart_line_axis_color));
        // These label count and start-at-zero settings are only defaults. drawChart replaces the
        // count and sets explicit min and max values from the response.
        leftYAxis.setLabelCount(5, true);
        leftYAxis.setStartAtZero(false);

        XAxis xAxis = this.chart.getXAxis();
        // The x axis is hidden entirely; the dates appear instead in the three TextViews below the
        // chart.
        xAxis.setEnabled(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineColor(ContextCompat.getColor(activity, R.color.stock_text_gray));
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);

        // create a custom MarkerView
        markView = new ProfitMarkView(activity);
        // set the marker to the chart
        chart.setMarkerView(markView);

        // Registers this fragment to receive onLongPress from the chart.
        chart.setChartLongTouch(this);
    }

    @Override
    public void showProfit(HisProfitBean hisProfitBean) {
        // The node list, marker data and ratios are stored before drawing, so onUserVisible and
        // the marker see the latest response.
        profitNodes = hisProfitBean.his;
        markView.setLineDataBean(hisProfitBean);
        this.accumulatedRatio = hisProfitBean.accumulatedRatio;
        this.benchmark = hisProfitBean.benchmark;
        // On load, only the monthly instance updates the activity header. Any other instance
        // updates the header only through onUserVisible once it becomes visible with ratios
        // stored.
        if ("1".equals(monthly)) {
            //从加载数据的时候去刷数据，如果当前就是在月界面的时候
            if (activity instanceof PortfolioDetailActivity) {
                ((PortfolioDetailActivity) activity).updateRatios(accumulatedRatio, benchmark);
            }
        }
        drawChart(hisProfitBean);
    }

    @Override
    public void onUserVisible() {
        // The nested ifs require both ratios to be non-empty and the host to be a
        // PortfolioDetailActivity before refreshing the header. Switching back to this fragment
        // therefore restores its own figures.
        super.onUserVisible();
        //切换进来之后去刷数据
        if (!StringUtils.isEmpty(accumulatedRatio) && !StringUtils.isEmpty(benchmark))
            if (activity instanceof PortfolioDetailActivity) {
                ((PortfolioDetailActivity) activity).updateRatios(accumulatedRatio, benchmark);
            }
    }


    private void drawChart(HisProfitBean hisProfitBean) {
        // Axis bounds and label count come straight from the response, so the server sets the y
        // range rather than the points.
        chart.getAxisLeft().setAxisMaxValue(hisProfitBean.maxValue);
        chart.getAxisLeft().setAxisMinValue(hisProfitBean.minValue);
        chart.getAxisLeft().setLabelCount(hisProfitBean.yScaleCount, true);
        List<String> dates = new ArrayList<>();

        // With a null or empty node list the chart is left untouched and keeps its previous data
        // or placeholder text.
        if (profitNodes != null && profitNodes.size() > 0) {
            for (int i = 0; i < profitNodes.size(); i++) {
                dates.add(profitNodes.get(i).dates);
            }
            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();
            //组合收益折线
            LineDataSet set1 = new LineDataSet(hisProfitBean.lineOnePointList, "组合");
            styleLineData(hisProfitBean, set1, 1.0f, R.color.vip_gold, true);
            styleHighlight(set1);
            dataSets.add(set1);

            //基准折线
            LineDataSet set2 = new LineDataSet(hisProfitBean.lineTwoPointList, "沪深300");
            styleLineData(hisProfitBean, set2, 0.5f, R.color.stock_detail_blue_color, false);
            styleHighlight(set2);
            dataSets.add(set2);

            if (!dates.isEmpty()) {
                leftLabel.setText(StringUtils.defaultIfEmpty(dates.get(0), ""));
                // With one or two dates the middle label would repeat an end label, so it is
                // hidden, though its text is still set. For example, 5 dates put index 5/2 = 2 in
                // the middle and index 4 on the right; 2 dates give middle index 1, the same as
                // the right.
                if (dates.size() <= 2) {
                    centerLabel.setVisibility(View.INVISIBLE);
                } else {
                    centerLabel.setVisibility(View.VISIBLE);
                }
                centerLabel.setText(StringUtils.defaultIfEmpty(dates.get(dates.size() / 2), ""));
                rightLabel.setText(StringUtils.defaultIfEmpty(dates.get(dates.size() - 1), ""));
            }

            // The legend is hidden.
            chart.getLegend().setEnabled(false);

            // create a data object with the datasets
            LineData data = new LineData(dates, dataSets);
            chart.setData(data);
            chart.invalidate();
        }
    }

    /**
     * f is the line width, i is a color resource id used for the line and its circles, and b says
     * whether to draw the fade fill.
     */
    private void styleLineData(HisProfitBean hisProfitBean, LineDataSet lineDataSet, float f, int i, boolean b) {
        // setDrawFilled(b) already sets the flag; the branch below adds the drawable and formatter
        // a filled line needs.
        lineDataSet.setDrawFilled(b);
        if (b) {
            //绘制填充颜色
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_fade_red));
            lineDataSet.setFillFormatter(new FadeFillFormatter());
        }
        // Circles are drawn when the portfolio's point list has exactly one entry, since a single
        // point has no segment to show. The check reads lineOnePointList for both sets, so the
        // benchmark gets circles under the same condition.
        if (hisProfitBean != null && hisProfitBean.lineOnePointList != null && hisProfitBean.lineOnePointList.size() == 1) {
            lineDataSet.setDrawCircles(true);
            lineDataSet.setCircleColor(ContextCompat.getColor(activity, i));
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setCircleColorHole(ContextCompat.getColor(activity, i));
        } else {
            lineDataSet.setDrawCircles(false);
        }
        lineDataSet.setColor(ContextCompat.getColor(activity, i));
        lineDataSet.setLineWidth(f);
        lineDataSet.setDrawValues(false);
    }

    private void styleHighlight(LineDataSet lineDataSet) {
        // The highlight draws thin gray crosshair lines through the selected point.
        lineDataSet.setHighLightColor(ContextCompat.getColor(activity, R.color.stock_text_gray));
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setHighlightLineWidth(0.5f);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(true);
        // Points are joined by straight segments rather than smoothed curves.
        lineDataSet.setDrawCubic(false);
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String result) {
        // Skips drawing when the presenter reports after the fragment has been detached from its
        // activity.
        if (isAdded()) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(ContextCompat.getColor(activity, R.color.stock_text_gray));
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(Utils.convertDpToPixel(14f));
            // Installs a centered gray 14dp paint in the chart's paint slot 7 before the no-data
            // text changes. The type and result arguments are not used.
            chart.setPaint(p, 7);
            chart.setNoDataText("暂无数据");
            chart.invalidate();
        }
    }

    @Override
    public void onLongPress() {
        // Needed because getResources throws once the fragment is detached.
        if (isAdded()) {
            String yieldType;
            if ("1".equals(monthly)) {
                yieldType = getResources().getString(R.string.text_month_income);
            } else {
                yieldType = getResources().getString(R.string.text_year_income);
            }
            // Reports the long press with the month or year label as the event's material.
            StatisticsBuilder.create()
                    .setMaterial("", yieldType)
                    .reportClick(activity, "jdgp_basis_groupdetail_profittrendlongpress");
        }
    }
}
