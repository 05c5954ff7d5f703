/*
 * Shows one fund line chart whose kind comes from the "fund_chart_type" argument: codes "1" and
 * "2" use the presenter's trend loader, "3" its period loader and "4" its real-time value loader.
 * onViewCreated reads the arguments, binds the views, configures the chart axes for that kind,
 * wires the period radio group and then requests data. The presenter calls back into showChart or
 * showRealValue, which fill the summary bar, store the nodes in nodeList, pass them to the marker
 * view and render the chart. The period radio handler and refreshChart reload through the same
 * presenter, keeping the chosen period in periodType.
 */
package com.jd.jr.stock.market.detail.newfund;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.jd.jr.stock.core.view.dialog.AlertDialogBuilder;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.FadeFillFormatter;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.tracking.FundDetailTrack;
import com.jd.jr.stock.market.detail.newfund.mvp.presenter.FundChartPresenter;
import com.jd.jr.stock.market.detail.newfund.mvp.view.FundChartView;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundChartContainer;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundNodeBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.PeriodType;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.RealValueBean;
import com.jd.jr.stock.market.detail.newfund.widget.FundLineChart;
import com.jd.jr.stock.market.detail.newfund.widget.FundMarkView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 基金图表-折线图, 单独的一个图表fragment
 */
public class FundChartFragment extends BaseMvpFragment implements FundChartView, FundLineChart.OnChartLongTouchListener {
    /**
     * Summary bar with the fund and comparison ratios; showChart makes it visible only for the
     * yield-rate kind and only when data arrived.
     */
    private RelativeLayout yieldRateBar;
    private TextView periodTag;
    private TextView fundRatioText;
    private TextView cnRatioText;

    /**
     * Summary bar for the real-time value kind; showRealValue shows it when data exists and hides
     * it when the list is empty.
     */
    private RelativeLayout realTimeValueBar;
    private TextView timeTag;
    private TextView dateTag;
    private TextView realValueText;
    private ImageView questionIcon;
    private TextView valueRatioText;

    /**
     * The single chart used by every kind; initChart configures it once for the kind read from the
     * arguments.
     */
    private FundLineChart profitChart;
    /**
     * The x-axis labels are drawn by these TextViews rather than by the chart, whose own x labels
     * are switched off in initChart.
     */
    private TextView labelLeftText;
    private TextView labelLeft2Text;
    private TextView labelCenterText;
    private TextView labelRightText;
    private TextView labelRight2View;
    /**
     * Shown by bindViews for the yield-rate, seven-day and ten-thousand profit kinds; it stays in
     * its layout default for the real-time kind.
     */
    private RadioGroup periodRadioGroup;
    private RadioButton monthRadioButton;
    /**
     * Marker drawn on highlight; it receives the same node list that the render methods read.
     */
    private FundMarkView markView;

    private String fundCode;//基金代码
    private String chartType;//图表类型, FundChartType的值
    /**
     * Last selected period, kept so that refreshChart reloads the period the user picked instead
     * of resetting to a month.
     */
    private PeriodType periodType = PeriodType.MONTH;//时间类型，周期查询的类型
    /**
     * Starts at 0 so the first selection in the radio group always differs from it and passes the
     * guard in the change listener.
     */
    private int checkedId = 0;
    /**
     * Nodes from the latest response; the render methods read this field, so the show callbacks
     * must assign it before rendering.
     */
    private List<FundNodeBean> nodeList;

    /**
     * The presenter is built by newPresenter, which passes the host activity to it.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Both keys written here are read back in onViewCreated; the chart kind is stored as its
     * string value, which is what the switch statements compare against.
     */
    public static FundChartFragment newInstance(String fundCode, FundChartType fundChartType) {
        FundChartFragment fragment = new FundChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fund_code", fundCode);
        bundle.putString("fund_chart_type", fundChartType.getValue());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedIns) {
        super.onViewCreated(view, savedIns);

        Bundle bundle = getArguments();
        // Without a "fund_code" argument nothing is bound and no request is made, so the fragment
        // stays blank.
        if (bundle != null && bundle.containsKey("fund_code")) {
            fundCode = bundle.getString("fund_code");
            chartType = bundle.getString("fund_chart_type");

            // Order matters: bindViews sets the views and chart that initPeriodSelector and the
            // presenter callbacks use, so it must run first.
            bindViews(view);
            initPeriodSelector();
            requestData();
        }
    }

    /**
     * Installs the period listener, then programmatically clicks the month button so the month
     * period is selected at start.
     */
    private void initPeriodSelector() {
        periodRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioId) {
                // Ignores a repeated notification for the button that is already selected, so no
                // reload or click report happens twice for one choice.
                if (checkedId != radioId) {
                    checkedId = radioId;
                    // Each button maps to one period; only the yield-rate kind updates the period
                    // tag text and uses the period loader, the two profit kinds use the trend
                    // loader with their own kind value.
                    if (R.id.rb_1 == radioId) {
                        // Stored before loading so a later refreshChart asks for the same period.
                        periodType = PeriodType.MONTH;
                        if (FundChartType.YIELD_RATE.getValue().equals(chartType)) {
                            periodTag.setText(activity.getString(R.string.period_month));
                            ((FundChartPresenter) getPresenter()).loadPeriodChart(fundCode, PeriodType.MONTH);
                        } else if (FundChartType.SEVEN_PROFIT.getValue().equals(chartType)) {
                            ((FundChartPresenter) getPresenter()).loadTrendChart(fundCode, PeriodType.MONTH, FundChartType.SEVEN_PROFIT.getValue());
                        } else if (FundChartType.WAN_PROFIT.getValue().equals(chartType)) {
                            ((FundChartPresenter) getPresenter()).loadTrendChart(fundCode, PeriodType.MONTH, FundChartType.WAN_PROFIT.getValue());
                        }
                    } else if (R.id.rb_2 == radioId) {
                        periodType = PeriodType.QUARTER_OF_YEAR;
                        if (FundChartType.YIELD_RATE.getValue().equals(chartType)) {
                            periodTag.setText(activity.getString(R.string.period_quarter_of_year));
                            ((FundChartPresenter) getPresenter()).loadPeriodChart(fundCode, PeriodType.QUARTER_OF_YEAR);
                        } else if (FundChartType.SEVEN_PROFIT.getValue().equals(chartType)) {
                            ((FundChartPresenter) getPresenter()).loadTrendChart(fundCode, PeriodType.QUARTER_OF_YEAR, FundChartType.SEVEN_PROFIT.getValue());
                        } else if (FundChartType.WAN_PROFIT.getValue().equals(chartType)) {
                            ((FundChartPresenter) getPresenter()).loadTrendChart(fundCode, PeriodType.QUARTER_OF_YEAR, FundChartType.WAN_PROFIT.getValue());
                        }
                    } else if (R.id.rb_3 == radioId) {
                        periodType = PeriodType.HALF_OF_YEAR;
                        if (FundChartType.YIELD_RATE.getValue().equals(chartType)) {
                            periodTag.setText(activity.getString(R.string.period_half_of_year));
                            ((FundChartPresenter) getPresenter()).loadPeriodChart(fundCode, PeriodType.HALF_OF_YEAR);
                        } else if (FundChartType.SEVEN_PROFIT.getValue().equals(chartType)) {
                            ((FundChartPresenter) getPresenter()).loadTrendChart(fundCode, PeriodType.HALF_OF_YEAR, FundChartType.SEVEN_PROFIT.getValue());
                        } else if (FundChartType.WAN_PROFIT.getValue().equals(chartType)) {
                            ((FundChartPresenter) getPresenter()).loadTrendChart(fundCode, PeriodType.HALF_OF_YEAR, FundChartType.WAN_PROFIT.getValue());
                        }
                    } else if (R.id.rb_4 == radioId) {
                        periodType = PeriodType.YEAR;
                        if (FundChartType.YIELD_RATE.getValue().equals(chartType)) {
                            periodTag.setText(activity.getString(R.string.period_year));
                            ((FundChartPresenter) getPresenter()).loadPeriodChart(fundCode, PeriodType.YEAR);
                        } else if (FundChartType.SEVEN_PROFIT.getValue().equals(chartType)) {
                            ((FundChartPresenter) getPresenter()).loadTrendChart(fundCode, PeriodType.YEAR, FundChartType.SEVEN_PROFIT.getValue());
                        } else if (FundChartType.WAN_PROFIT.getValue().equals(chartType)) {
                            ((FundChartPresenter) getPresenter()).loadTrendChart(fundCode, PeriodType.YEAR, FundChartType.WAN_PROFIT.getValue());
                        }
                    }
                    // Reports the switch with the fund code and the current period tag text as
                    // material.
                    StatisticsBuilder.create()
                            .setSku(fundCode)
                            .setMaterial("", periodTag.getText().toString())
                            .reportClick(activity, FundDetailTrack.trendDurationSwitch);
                }
            }
        });

        // If this click changes the group's selection, the listener runs with checkedId still 0,
        // so the month load and click report happen here, in addition to the load issued later by
        // requestData.
        monthRadioButton.performClick();
    }

    //第一次进来请求接口
    public void requestData() {
        // First load always uses the month period; a kind value outside "1" to "4" matches no case
        // and nothing is loaded.
        switch (chartType) {
            case "1":
            case "2":
                ((FundChartPresenter) getPresenter()).loadTrendChart(fundCode, PeriodType.MONTH, chartType);
                break;
            case "3":
                ((FundChartPresenter) getPresenter()).loadPeriodChart(fundCode, PeriodType.MONTH);
                break;
            case "4":
                ((FundChartPresenter) getPresenter()).loadRealValue(fundCode);
                break;
        }

    }

    public void refreshChart(String fundCode, String chartType) {
        // Does nothing until a presenter exists; when one does, it replaces the fund code and
        // kind, then reloads with the stored periodType.
        if (getPresenter() != null) {
            this.fundCode = fundCode;
            this.chartType = chartType;
            // Same dispatch as requestData, except the trend and period loaders get the remembered
            // period rather than MONTH.
            switch (chartType) {
                case "1":
                case "2":
                    ((FundChartPresenter) getPresenter()).loadTrendChart(fundCode, periodType, chartType);
                    break;
                case "3":
                    ((FundChartPresenter) getPresenter()).loadPeriodChart(fundCode, periodType);
                    break;
                case "4":
                    ((FundChartPresenter) getPresenter()).loadRealValue(fundCode);
                    break;
            }
        }
    }

    private void bindViews(View view) {
        yieldRateBar = (RelativeLayout) view.findViewById(R.id.rl_yield_rate_bar);
        periodTag = (TextView) view.findViewById(R.id.tv_period_tag);
        fundRatioText = (TextView) view.findViewById(R.id.tv_fund_ratio);
        cnRatioText = (TextView) view.findViewById(R.id.tv_cn_ratio);

        realTimeValueBar = (RelativeLayout) view.findViewById(R.id.rl_real_time_value_bar);
        timeTag = (TextView) view.findViewById(R.id.tv_time_tag);
        dateTag = (TextView) view.findViewById(R.id.tv_date_tag);
        realValueText = (TextView) view.findViewById(R.id.tv_real_value);
        questionIcon = (ImageView) view.findViewById(R.id.iv_question);
        valueRatioText = (TextView) view.findViewById(R.id.tv_value_ratio);

        profitChart = (FundLineChart) view.findViewById(R.id.line_chart_profit);
        labelLeftText = (TextView) view.findViewById(R.id.tv_label_left_id);
        labelLeft2Text = (TextView) view.findViewById(R.id.tv_label_left_2);
        labelCenterText = (TextView) view.findViewById(R.id.tv_label_center_id);
        labelRightText = (TextView) view.findViewById(R.id.tv_label_right_id);
        labelRight2View = (TextView) view.findViewById(R.id.tv_label_right_2);
        periodRadioGroup = (RadioGroup) view.findViewById(R.id.rg_period_layout);
        monthRadioButton = (RadioButton) view.findViewById(R.id.rb_1);

        // Per-kind visibility: the radio group is shown for the yield-rate and both profit kinds,
        // while the real-time kind gets the two extra time labels used by renderRealValueChart.
        if (FundChartType.YIELD_RATE.getValue().equals(chartType)) {
            periodRadioGroup.setVisibility(View.VISIBLE);
            periodTag.setText(activity.getString(R.string.period_month));
        } else if (FundChartType.REAL_TIME_VALUE.getValue().equals(chartType)) {
            labelLeft2Text.setVisibility(View.VISIBLE);
            labelRight2View.setVisibility(View.VISIBLE);
        } else if (FundChartType.SEVEN_PROFIT.getValue().equals(chartType)) {
            periodRadioGroup.setVisibility(View.VISIBLE);
        } else if (FundChartType.WAN_PROFIT.getValue().equals(chartType)) {
            periodRadioGroup.setVisibility(View.VISIBLE);
        }


        // The question icon opens a dialog explaining the real-time value and reports that click.
        questionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogBuilder.with(activity)
                        .setContent("实时估值", getString(R.string.text_des_fund_real_time_value))
                        .show();

                StatisticsBuilder.create()
                        .setMaterial("", "实时估值")
                        .reportClick(activity, FundDetailTrack.explainExtra);
            }
        });

        // Runs last because initChart needs chartType, which onViewCreated set before calling this
        // method.
        initChart();
    }

    private void initChart() {
        profitChart.setNoDataText("正在加载数据...");
        profitChart.setDescription("");
        profitChart.setPinchZoom(false);
        profitChart.setDrawBorders(false);
        // Chart touch is disabled here; long touches reach onLongTouch through the listener
        // registered at the end of this method.
        profitChart.setTouchEnabled(false);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(activity, R.color.stock_text_gray));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Utils.convertDpToPixel(14f));
        profitChart.setPaint(paint, 7);

        // This later call replaces the loading text set above, so "暂无数据" is what shows while the
        // chart has no data.
        profitChart.setNoDataText("暂无数据");

        // Only the real-time kind uses the right axis, which labels the percent change against a
        // dashed limit line at 0.
        if (FundChartType.REAL_TIME_VALUE.getValue().equals(chartType)) {
            YAxis rightAxis = profitChart.getAxisRight();

            LimitLine limitLine = new LimitLine(0f);
            limitLine.setLineColor(ContextCompat.getColor(activity, R.color.stock_detail_red_color));
            limitLine.enableDashedLine(4f, 8f, 0f);
            rightAxis.addLimitLine(limitLine);
            rightAxis.setEnabled(true);
            rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawAxisLine(false);
            rightAxis.setValueFormatter(new YAxisValueFormatter() {
                @Override
                public String getFormattedValue(float v, YAxis yAxis) {
                    // Zero is written as a fixed "0.00%"; other values are formatted to two
                    // decimals with a percent sign.
                    return v == 0 ? "0.00%" : NumberUtils.formatNumber(v, 2) + "%";
                }
            });
            rightAxis.setSpaceTop(5f);
            rightAxis.setYOffset(0f);//y轴显示文字基线位置
            rightAxis.setTextSize(10f);
            rightAxis.setTextColor(ContextCompat.getColor(activity, R.color.stock_text_gray));
            rightAxis.setLabelCount(5, true);
            rightAxis.setStartAtZero(false);
        } else {
            profitChart.getAxisRight().setEnabled(false);
        }

        // Left axis styling shared by every kind; only its value formatter differs per kind below.
        YAxis leftAxis = profitChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawAxisLine(false);
        leftAxis.enableGridDashedLine(4f, 8f, 0f);
        leftAxis.setGridColor(ContextCompat.getColor(activity, R.color.stock_text_gray));
        if (FundChartType.REAL_TIME_VALUE.getValue().equals(chartType)) {
            // For the real-time kind the left axis shows values derived from the percent scale,
            // since both axes get the same bounds in renderRealValueChart.
            leftAxis.setValueFormatter(new YAxisValueFormatter() {
                @Override
                public String getFormattedValue(float v, YAxis yAxis) {
                    // Labels may be asked for before a presenter exists, so a fixed placeholder is
                    // returned instead of reading fundNav.
                    if (getPresenter() == null) {
                        return "0.0000";
                    }
                    if (v == 0) {
                        return NumberUtils.formatNumberOrDefault(((FundChartPresenter) getPresenter()).fundNav, 4, "0.0000");
                    } else {
                        // Converts a percent change back to a value, e.g. fundNav 1.25 and v 2
                        // give 1.25 * (1 + 2 / 100) = 1.275, formatted to four decimals.
                        return NumberUtils.formatNumberOrDefault(((FundChartPresenter) getPresenter()).fundNav * (1 + v / 100f), 4, "0.0000");
                    }
                }
            });

        } else if (FundChartType.WAN_PROFIT.getValue().equals(chartType)) {
            // Ten-thousand profit labels are plain numbers with two decimals, and zero is written
            // as "0.00".
            leftAxis.setValueFormatter(new YAxisValueFormatter() {
                @Override
                public String getFormattedValue(float v, YAxis yAxis) {
                    return v == 0 ? "0.00" : NumberUtils.formatNumberString(String.valueOf(v), 2);
                }
            });
        } else if (FundChartType.SEVEN_PROFIT.getValue().equals(chartType)) {
            // Seven-day labels, like the yield-rate ones below, are two-decimal percentages, and
            // zero is written as "0.00%".
            leftAxis.setValueFormatter(new YAxisValueFormatter() {
                @Override
                public String getFormattedValue(float v, YAxis yAxis) {
                    return v == 0 ? "0.00%" : NumberUtils.formatNumberString(String.valueOf(v), 2) + "%";
                }
            });
        } else if (FundChartType.YIELD_RATE.getValue().equals(chartType)) {
            leftAxis.setValueFormatter(new YAxisValueFormatter() {
                @Override
                public String getFormattedValue(float v, YAxis yAxis) {
                    return v == 0 ? "0.00%" : NumberUtils.formatNumberString(String.valueOf(v), 2) + "%";
                }
            });
        }

        leftAxis.setSpaceTop(5f);
        leftAxis.setYOffset(0f);//y轴显示文字基线位置
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(ContextCompat.getColor(activity, R.color.stock_text_gray));
        // Five labels is only the starting value; each render call replaces the count with the
        // yScaleCount from the response.
        leftAxis.setLabelCount(5, true);
        leftAxis.setStartAtZero(false);

        // The x axis is hidden entirely; dates or times are shown by the label TextViews instead.
        XAxis xAxis = profitChart.getXAxis();
        xAxis.setEnabled(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        // The marker view is created with the chart kind, and this fragment is registered to
        // receive long-touch callbacks from the chart.
        markView = new FundMarkView(activity, chartType);
        profitChart.setMarkerView(markView);
        profitChart.setChartLongTouch(this);
    }

    @Override
    public void showChart(FundChartContainer chartContainer) {
        // Only the yield-rate kind has the ratio bar; an empty data list hides it rather than
        // leaving stale ratios on screen.
        if (FundChartType.YIELD_RATE.getValue().equals(chartType)) {
            if (chartContainer.data != null && chartContainer.data.size() > 0) {
                yieldRateBar.setVisibility(View.VISIBLE);

                // expand2 and expand3 get a percent sign appended, and each is colored by its own
                // value.
                fundRatioText.setText(String.format("%s%%", chartContainer.expand2));
                fundRatioText.setTextColor(ColorUtils2.getValueColor(activity, chartContainer.expand2));

                cnRatioText.setText(String.format("%s%%", chartContainer.expand3));
                cnRatioText.setTextColor(ColorUtils2.getValueColor(activity, chartContainer.expand3));
            } else {
                yieldRateBar.setVisibility(View.GONE);
            }
        }

        // Must be assigned before renderLineChart, which reads nodeList rather than the container.
        this.nodeList = chartContainer.data;
        markView.setLineDataBean(chartContainer.data);

        // render line chart
        renderLineChart(chartContainer);
    }

    @Override
    public void showRealValue(RealValueBean chartContainer) {
        // With no data the real-time bar is hidden; with data, each field is set only when its
        // string is non-empty, so an empty field keeps its previous text.
        if (chartContainer.data != null && chartContainer.data.size() > 0) {
            realTimeValueBar.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(chartContainer.expand1)) {
                // expand1 is parsed as a timestamp and shown twice, once as time and once as a
                // bracketed month and day.
                long time  = NumberUtils.parseLong(chartContainer.expand1);
                timeTag.setText(NumberUtils.formatDate(time, "HH:mm"));
                dateTag.setText(String.format("[%s]", NumberUtils.formatDate(time, "MM-dd")));
            }

            if (!StringUtils.isEmpty(chartContainer.expand2)) {
                realValueText.setText(chartContainer.expand2);
            }

            if (!StringUtils.isEmpty(chartContainer.expand3)) {
                valueRatioText.setText(String.format("%s", chartContainer.expand3));
                valueRatioText.setTextColor(ColorUtils2.getValueColor(activity, chartContainer.expand3));
            }
        } else {
            realTimeValueBar.setVisibility(View.GONE);
        }

        // As in showChart, nodeList must be set before rendering because the render method reads
        // the field.
        this.nodeList = chartContainer.data;
        markView.setLineDataBean(chartContainer.data);

        // render line chart
        renderRealValueChart(chartContainer);
    }

    /**
     * 渲染7日年化, 净值变化和万份收益图表
     */
    public void renderLineChart(FundChartContainer chartContainer) {
        // Axis bounds and label count come from the response and are applied before the empty
        // check, so they change even when no data is drawn.
        profitChart.getAxisLeft().setAxisMaxValue(chartContainer.maxValue);
        profitChart.getAxisLeft().setAxisMinValue(chartContainer.minValue);
        profitChart.getAxisLeft().setLabelCount(chartContainer.yScaleCount, true);

        List<String> dataList = new ArrayList<>();
        // With no nodes the method returns before setData, so whatever the chart last held is left
        // on screen.
        if (nodeList == null || nodeList.size() <= 0) {
            return;
        }

        //for the x tag
        for (int i = 0; i < nodeList.size(); i++) {
            // The x value of each point is element 0 of its node.
            dataList.add(nodeList.get(i).get(0));
        }

        ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> lineDataSets = new ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet>();
        //red line
        LineDataSet lineOneDataSet = new LineDataSet(chartContainer.lineOnePointList, "基金");
        // The first series is the only filled one; it uses a width of 1 and the red color.
        styleLineDataSet(chartContainer.lineOnePointList, lineOneDataSet, 1.0f, R.color.stock_detail_red_color, true);
        styleHighlight(lineOneDataSet);
        lineDataSets.add(lineOneDataSet);

        // The yield-rate kind adds a second, thinner, unfilled blue series from lineTwoPointList.
        if (chartType.equals(FundChartType.YIELD_RATE.getValue())) {
            //blue line
            LineDataSet lineTwoDataSet = new LineDataSet(chartContainer.lineTwoPointList, "沪深300");
            styleLineDataSet(chartContainer.lineTwoPointList, lineTwoDataSet, 0.5f, R.color.stock_detail_blue_color, false);
            styleHighlight(lineTwoDataSet);
            lineDataSets.add(lineTwoDataSet);
        }

        if (!dataList.isEmpty()) {
            labelLeftText.setText(StringUtils.defaultIfEmpty(dataList.get(0), ""));
            // With two or fewer labels the center label is made invisible but still keeps its
            // space in the layout.
            if (dataList.size() <= 2) {
                labelCenterText.setVisibility(View.INVISIBLE);
            } else {
                labelCenterText.setVisibility(View.VISIBLE);
            }

            // Center uses index size / 2, e.g. 5 labels give index 2 and 4 labels give index 2,
            // while the right label is the last entry.
            labelCenterText.setText(StringUtils.defaultIfEmpty(dataList.get(dataList.size() / 2), ""));
            labelRightText.setText(StringUtils.defaultIfEmpty(dataList.get(dataList.size() - 1), ""));
        }

        profitChart.getLegend().setEnabled(false);
        // The x labels and all series are set together, then invalidate redraws the chart.
        LineData lineData = new LineData(dataList, lineDataSets);
        profitChart.setData(lineData);
        profitChart.invalidate();
    }

    /**
     * 渲染实时估值图表
     */
    public void renderRealValueChart(RealValueBean chartContainer) {

        // Both axes get identical bounds and counts, so a percent on the right lines up with the
        // value derived from it on the left.
        profitChart.getAxisLeft().setAxisMaxValue(chartContainer.maxValue);
        profitChart.getAxisLeft().setAxisMinValue(chartContainer.minValue);
        profitChart.getAxisLeft().setLabelCount(chartContainer.yScaleCount, true);

        profitChart.getAxisRight().setAxisMaxValue(chartContainer.maxValue);
        profitChart.getAxisRight().setAxisMinValue(chartContainer.minValue);
        profitChart.getAxisRight().setLabelCount(chartContainer.yScaleCount, true);


        List<String> dataList = new ArrayList<>();
        // Same early return as renderLineChart: empty nodes leave the previous chart data in
        // place.
        if (nodeList == null || nodeList.size() <= 0) {
            return;
        }

        //for the x tag
        for (int i = 0; i < nodeList.size(); i++) {
            dataList.add(nodeList.get(i).get(0));
        }

        ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> lineDataSets = new ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet>();
        //red line
        LineDataSet lineOneDataSet = new LineDataSet(chartContainer.lineOnePointList, "基金");
        // Only one series is drawn for the real-time kind, styled like the first series of
        // renderLineChart.
        styleLineDataSet(chartContainer.lineOnePointList, lineOneDataSet, 1.0f, R.color.stock_detail_red_color, true);
        styleHighlight(lineOneDataSet);
        lineDataSets.add(lineOneDataSet);

        // Time labels are fixed text rather than read from the data; the center one shows two
        // times joined by a slash.
        labelLeftText.setText("09:30");
        labelLeft2Text.setText("10:30");
        labelCenterText.setVisibility(View.VISIBLE);
        labelCenterText.setText("11:30/13:00");
        labelRight2View.setText("14:00");
        labelRightText.setText("15:00");

        profitChart.getLegend().setEnabled(false);
        LineData lineData = new LineData(dataList, lineDataSets);
        profitChart.setData(lineData);
        profitChart.invalidate();
    }

    //第一条为填充渲染
    private void styleLineDataSet(ArrayList<Entry> lineOnePointList, LineDataSet lineOneDataSet, float width, int colorId, boolean enableFill) {
        // Fill follows enableFill; when it is on, the faded red drawable and FadeFillFormatter
        // define the area under the line.
        lineOneDataSet.setDrawFilled(enableFill);
        if (enableFill) {
            lineOneDataSet.setDrawFilled(true);
            lineOneDataSet.setFillDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_fund_fade_red));
            lineOneDataSet.setFillFormatter(new FadeFillFormatter());
        }
        // A single point has no segment to draw, so it is shown as a circle whose radius equals
        // the line width; with more points circles are turned off.
        if (lineOnePointList.size() == 1) {
            lineOneDataSet.setDrawCircles(true);
            lineOneDataSet.setCircleColor(ContextCompat.getColor(activity, colorId));
            lineOneDataSet.setCircleRadius(width);
            lineOneDataSet.setCircleColorHole(ContextCompat.getColor(activity, colorId));
        } else {
            lineOneDataSet.setDrawCircles(false);
        }
        // Color and width are applied to the line whether or not the series is filled, and point
        // values are never drawn.
        lineOneDataSet.setColor(ContextCompat.getColor(activity, colorId));
        lineOneDataSet.setLineWidth(width);
        lineOneDataSet.setDrawValues(false);
    }

    //Highlight line
    private void styleHighlight(LineDataSet lineDataSet) {
        // Highlight uses a thin gray crosshair with both vertical and horizontal lines.
        lineDataSet.setHighLightColor(ContextCompat.getColor(activity, R.color.stock_text_gray));
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setHighlightLineWidth(0.5f);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(true);
        // Segments are drawn straight between points instead of as curves.
        lineDataSet.setDrawCubic(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fund_chart_line;
    }

    /**
     * The presenter needs the host activity, so this must run after the fragment is attached.
     */
    public FundChartPresenter newPresenter() {
        return new FundChartPresenter(activity);
    }


    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {
        // The type and message are not used; the no-data text is reset and the chart redrawn, and
        // the text is drawn only while the chart holds no data.
        profitChart.setNoDataText("暂无数据");
        profitChart.invalidate();
    }

    @Override
    public void onLongTouch() {
        // The click report needs the activity, so it is skipped once the fragment is no longer
        // added.
        if (isAdded()) {
            StatisticsBuilder.create()
                    .setSku(fundCode)
                    .reportClick(activity, FundDetailTrack.trendPress);
        }
    }

}
