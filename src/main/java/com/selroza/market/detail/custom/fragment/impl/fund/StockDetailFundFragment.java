/*
 * Shows a stock's money flow as a pie chart of six buy and sell amounts and a bar chart of up to
 * five daily net values. createContentView inflates the layout, and initViews sets up both charts
 * before any data exists. initData and loadData both reach loadData2, which starts a StockFundTask
 * unless the arguments set isStockB. The task callback stores the response in fundData, then calls
 * fillPieChart and fillBarChart, which both read that shared field. Every method first asks
 * PatchProxy.isSupport with its own index number; when that is true the call goes to
 * accessDispatch and the local body is skipped.
 */
package com.selroza.market.detail.custom.fragment.impl.fund;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.piechart.charts.PieChart;
import com.github.mikephil.piechart.data.PieData;
import com.github.mikephil.piechart.data.PieDataSet;
import com.github.mikephil.piechart.data.PieEntry;
import com.github.mikephil.stock.animation.Easing;
import com.github.mikephil.stock.charts.BarChart;
import com.github.mikephil.stock.components.LimitLine;
import com.github.mikephil.stock.components.XAxis;
import com.github.mikephil.stock.components.YAxis;
import com.github.mikephil.stock.data.BarData;
import com.github.mikephil.stock.data.BarEntry;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.utils.ActivityUtils;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.market.MarketResources;
import com.selroza.market.chart.mp.formatter.IntValueFormatter;
import com.selroza.stock.selfselect.bean.StockFundBean;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.custom.task.StockFundTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Date;

public class StockDetailFundFragment extends BasePagerFragment {
    /**
     * Passed, together with each method's index number, to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView firstDayText;
    private TextView secondDayText;
    private TextView thirdDayText;
    private TextView fourthDayText;
    private TextView fifthDayText;
    /**
     * Row holding the five date labels under the bar chart; fillBarChart sets its side margins
     * after each fill.
     */
    private View dayLayout;

    private PieChart pieChart; // 饼图
    private BarChart barChart; // 柱状图
    private LinearLayout fundLayout; // 所有盘口数据的父容器LinearLayout
    private RefreshHelper emptyView;

    private StockFundTask fundTask;
    /**
     * Assigned only in the task callback, and fillPieChart and fillBarChart dereference it, so
     * both must run after that assignment.
     */
    private StockFundBean.DataBean fundData;
    /**
     * When true, no request is ever made and the empty view shown in initViews stays in place.
     */
    private boolean isStockB;

    /**
     * Legend amount labels; fillPieChart fills all six even when a category gets no pie slice.
     */
    private TextView sellValue3;
    private TextView sellValue2;
    private TextView sellValue1;
    private TextView buyValue3;
    private TextView buyValue2;
    private TextView buyValue1;
    private String stockCode;
    private String titleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3902, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3902, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // Without arguments, stockCode and titleName stay null and isStockB stays false.
            if (getArguments() != null) {
                titleName = getArguments().getString("title_name");
                StockDetailModel model = (StockDetailModel) getArguments().getSerializable("detail_model");
                // The model must be present under "detail_model", because getStockCode is called
                // on it without a null check.
                stockCode = model.getStockCode();

                isStockB = getArguments().getBoolean("isStockB");
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3903, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3903, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // attachToRoot is false because the fragment returns the view and its container
            // attaches it.
            View view = inflater.inflate(MarketResources.Layout2.fragment_stock_detail_fund, container, false);
            initViews(view);
            return view;
        }
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3904, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3904, new Class[]{View.class}, Void.TYPE);
        } else {
            pieChart = (PieChart) view.findViewById(MarketResources.Id.stock_detail_pie_chart);
            barChart = (BarChart) view.findViewById(MarketResources.Id.stock_detail_bar_chart);
            fundLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_stock_detail_fund);

            // Neither chart setup uses the date or legend labels, so running them before those
            // lookups is fine.
            tryLoadData();
            setupBarChart();

            dayLayout = view.findViewById(MarketResources.Id.dayLayout);
            firstDayText = (TextView) view.findViewById(MarketResources.Id.firstDayText);
            secondDayText = (TextView) view.findViewById(MarketResources.Id.secondDayText);
            thirdDayText = (TextView) view.findViewById(MarketResources.Id.thirdDayText);
            fourthDayText = (TextView) view.findViewById(MarketResources.Id.fourthDayText);
            fifthDayText = (TextView) view.findViewById(MarketResources.Id.fifthDayText);

            sellValue1 = (TextView) view.findViewById(MarketResources.Id.legend_sell_value_1);
            sellValue2 = (TextView) view.findViewById(MarketResources.Id.legend_sell_value_2);
            sellValue3 = (TextView) view.findViewById(MarketResources.Id.legend_sell_value_3);
            buyValue1 = (TextView) view.findViewById(MarketResources.Id.legend_buy_value_1);
            buyValue2 = (TextView) view.findViewById(MarketResources.Id.legend_buy_value_2);
            buyValue3 = (TextView) view.findViewById(MarketResources.Id.legend_buy_value_3);

            // Created for every stock, but shown only for isStockB, where loadData2 never starts a
            // request that could replace it.
            emptyView = new RefreshHelper(activity, fundLayout);
            if (isStockB) {
                emptyView.showEmptyView("该股票暂无资金流向");
            }
        }
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3905, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3905, new Class[0], Void.TYPE);
        } else {
            super.onUserVisible();
            // The pager is re-measured only once a load has finished, since loadOnceOnly is set in
            // the task callback.
            if (getParentFragment() instanceof AdaptiveHeightSlidingFragment && loadOnceOnly) {
                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
            }
            // Logs the event with stockCode as its label each time the page becomes visible.
            StatisticsUtils.trackEvent(activity, "opt_sokdtlCpl_num", stockCode, -1);
        }
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3906, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3906, new Class[0], Void.TYPE);
        } else {
            // loadData and initData both end here, so every refresh path uses the same task
            // handling.
            loadData2();
        }
    }

    /*不论资金流向数据是否拿到 都给大饼一个形状，否则白色区域太大了*/
    private void tryLoadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3907, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3907, new Class[0], Void.TYPE);
        } else {
            // 初始化饼图
            // 以百分比的形式显示每个扇形区的占比
            pieChart.setUsePercentValues(true);
            // 扇形区的外边距
            pieChart.setExtraOffsets(5, 10, 5, 10);
            // 在中间显示文字
            pieChart.setDrawCenterText(true);
            // 拖动减速的摩擦系数
            pieChart.setDragDecelerationFrictionCoef(0.95f);
            // 扇形区中间是否可被点击
            pieChart.setTouchEnabled(false);
            // 绘制中间空心
            pieChart.setDrawHoleEnabled(true);
            // 空心的颜色为白色
            pieChart.setHoleColor(Color.WHITE);
            // 透明圈的颜色为白色
            pieChart.setTransparentCircleColor(Color.WHITE);
            // 透明圈的Alpha值
            pieChart.setTransparentCircleAlpha(110);
            // 中间空心的半径
            pieChart.setHoleRadius(55f);
            // 透明圈的半径
            pieChart.setTransparentCircleRadius(60f);
            // 开始角度
            pieChart.setRotationAngle(0);
            // 是否可旋转
            pieChart.setRotationEnabled(false);
            pieChart.a(1400, Easing.EasingOption.EaseInOutQuad);
            // 不显示扇形区文字
            pieChart.setDrawSliceText(false);

            pieChart.getLegend().a(false);
            // Placeholder until fillPieChart sets data; if the response is empty, only the bar
            // chart's text changes, so the pie keeps this text.
            pieChart.setNoDataText("数据加载中...");
        }
    }

    /**
     * Static bar chart styling with touch, drag and zoom turned off; it runs once per view, and
     * fillBarChart later supplies the data and axis bounds.
     */
    private void setupBarChart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3908, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3908, new Class[0], Void.TYPE);
        } else {
            barChart.setDescription("");// 不显示说明
            barChart.setDrawGridBackground(false);// 移除自己绘制那个灰色
            barChart.getLegend().e(false); // 是否绘制图例，显示他，就跟有白色那个背景是一种效果
            // A limit line at value 0 with an empty label, added to the left axis below so the
            // baseline is drawn between rising and falling bars.
            LimitLine zeroLine = new LimitLine(0f, "");
            zeroLine.d(1f);
            zeroLine.a(LimitLine.LimitLabelPosition.RIGHT_TOP);
            zeroLine.c(10f);
            zeroLine.a(activity.getResources().getColor(MarketResources.Color.common_list_view_divider_color));

            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.e(false);
            leftAxis.a(zeroLine);
            leftAxis.g(20f);
            // 不显示右侧数据Y轴
            barChart.getAxisRight().e(false);
            XAxis xAxis = barChart.getXAxis();
            xAxis.a(XAxis.XAxisPosition.BOTTOM);
            xAxis.a(false);
            xAxis.b(false);
            xAxis.c(12f);

            // 禁用双指缩放
            barChart.setPinchZoom(false);
            // 设置是否可以触摸
            barChart.setTouchEnabled(false);
            // 设置是否可以拖拽
            barChart.setDragEnabled(false);
            // 设置缩放是否可用
            barChart.setScaleEnabled(false);
            barChart.setNoDataText("数据加载中...");
        }
    }

    private void fillBarChart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3909, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3909, new Class[0], Void.TYPE);
        } else {
            // 填充BarData数据
            ArrayList<String> xValues = new ArrayList<>();   // x轴的值
            ArrayList<BarEntry> yBarEntryList = new ArrayList<>();// y轴的数据

            // A null or empty fiveDay list skips the axis update and data entirely; only the
            // no-data text is set.
            if (fundData.fiveDay != null && fundData.fiveDay.size() > 0) {
                // 计算Y轴的值范围
                float yMin = 0.0f;
                float yMax = 0.0f;
                float fvalue;
                int fiveDayCount = fundData.fiveDay.size();
                // Exactly five slots are always walked, so items past the fifth are ignored and
                // missing ones become hidden placeholders.
                int times = 5;
                for (int i = 0; i < times; i++) {
                    if (i < fiveDayCount) {
                        StockFundBean.DataBean.InOut fiveDayItem = fundData.fiveDay.get(i);
                        if (fiveDayItem != null) {
                            // A null item counts as 0 and gets an empty date label.
                            fvalue = NumberUtils.parseFloat(fiveDayItem.inOrOut);
                        } else {
                            fvalue = 0;
                        }
                        // 柱高以万为单位，原始值作为附加数据
                        float yValue = fvalue / 10000;
                        // Example: inOrOut "-25000" gives fvalue -25000 and a bar height of -2.5,
                        // stored at index i with the raw value attached.
                        yBarEntryList.add(new BarEntry(yValue, i, fvalue));
                        // yMin and yMax start at 0, so the range always contains zero. Values 3
                        // and -2.5 give [-2.5, 3]; all-positive values 1 and 4 give [0, 4].
                        if (yValue < yMin) {
                            yMin = yValue;
                        }
                        if (yValue > yMax) {
                            yMax = yValue;
                        }
                        // time is read as epoch milliseconds through java.util.Date and shown as
                        // month-day.
                        String date = fiveDayItem != null ? NumberUtils.formatDate(new Date(NumberUtils.parseLong(fiveDayItem.time)), "MM-dd") : "";
                        // X labels are blank strings, because the visible dates come from the
                        // separate day TextViews.
                        xValues.add(" ");
                        setDayLabel(i, date, View.VISIBLE);
                    } else {
                        xValues.add(" ");
                        // INVISIBLE rather than GONE keeps the slot's space, so the labels that
                        // are present stay over their bars.
                        setDayLabel(i, "00-00", View.INVISIBLE);
                    }
                }

                YAxis leftAxis = barChart.getAxisLeft();
                leftAxis.h(true);
                // The computed maximum and minimum go to the left axis, so its bounds follow this
                // data instead of defaults.
                leftAxis.e(yMax);
                leftAxis.d(yMin);
                com.github.mikephil.stock.jdjr.a.a_2 set = new com.github.mikephil.stock.jdjr.a.a_2(yBarEntryList, "资金");
                set.a(new IntValueFormatter(1));
                set.a(40f);
                set.b(12f);
                //根据正负值来
                set.a(new int[]{MarketUtils.getChangeColor(activity, -1.0), MarketUtils.getChangeColor(activity, 1.0)});
                BarData data = new BarData(xValues, set);
                data.a(12f);
                data.a(true);
                barChart.setData(data);
            } else {
                // The previous data is not cleared here, so an earlier successful fill stays on
                // the chart.
                barChart.setNoDataText("暂无数据");
            }
            // Two values from the chart's viewport handler, cast to int, become dayLayout's left
            // and right margins. The layout params object is changed in place.
            int left = (int) barChart.getViewPortHandler().b();
            int right = (int) barChart.getViewPortHandler().c();
            ((ViewGroup.MarginLayoutParams) dayLayout.getLayoutParams()).leftMargin = left;
            ((ViewGroup.MarginLayoutParams) dayLayout.getLayoutParams()).rightMargin = right;

            // Redraws in both branches, so a new no-data text appears at once.
            barChart.invalidate();
        }
    }

    /**
     * Indices 0 to 4 map to the five day labels in order; any other index falls through the switch
     * and changes nothing.
     */
    private void setDayLabel(int i, String date, int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), date, new Integer(visibility)}, this, changeQuickRedirect, false, 3910, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), date, new Integer(visibility)}, this, changeQuickRedirect, false, 3910, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
        } else {
            switch (i) {
                case 0:
                    firstDayText.setText(date);
                    firstDayText.setVisibility(visibility);
                    break;
                case 1:
                    secondDayText.setText(date);
                    secondDayText.setVisibility(visibility);
                    break;
                case 2:
                    thirdDayText.setText(date);
                    thirdDayText.setVisibility(visibility);
                    break;
                case 3:
                    fourthDayText.setText(date);
                    fourthDayText.setVisibility(visibility);
                    break;
                case 4:
                    fifthDayText.setText(date);
                    fifthDayText.setVisibility(visibility);
                    break;
            }
        }
    }

    // 填充扇形图数据
    private void fillPieChart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3911, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3911, new Class[0], Void.TYPE);
        } else {
            // The callback can arrive after the fragment is detached or the activity is finishing;
            // nothing is drawn then.
            if (!isAdded() || !ActivityUtils.isActivityAlive(activity, true)) {
                return;
            }

            ArrayList<PieEntry> entries = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();

            // Screen width minus two margin_10 offsets; for example, a 1080 px screen with a 30 px
            // margin gives 1020.
            float legendMaxWith = ScreenUtils.getInstance((Context) activity).getScreenWidth() - activity.getResources()
                    .getDimensionPixelOffset(MarketResources.Dimen.margin_10)
                    * 2;

            int legendLabelWidth = (int) ((pieChart.getLegend().w() * legendMaxWith)
                    - pieChart.getLegend().k() - pieChart.getExtraRightOffset());

            pieChart.getLegendRenderer().a().setTextSize(pieChart.getLegend().n());

            // 饼状图中成员的ID
            String pieElemID = "0";

            // Each category adds a slice only when its amount parses above 0, and its colour is
            // added in the same step, so colors and entries stay index-aligned. If all six amounts
            // are zero or less, the data set is empty.
            if (NumberUtils.parseDouble(fundData.inDadan) > 0) {
                colors.add(getResources().getColor(MarketResources.Color.fund_legend_buy_1_color));
                pieElemID = "0";
                // A rate such as "12.5%" is cut before the '%' and parsed to 12.5. A non-empty
                // rate must contain '%', since indexOf returning -1 makes substring throw. Because
                // the pie uses percent values, slices are sized by their share of the summed
                // rates.
                entries.add(new PieEntry(TextUtils.isEmpty(fundData.inDadanRate) ? 0 : NumberUtils.parseFloat(fundData.inDadanRate.substring(0, fundData.inDadanRate.indexOf("%"))), pieElemID));
            }
            if (NumberUtils.parseDouble(fundData.inZhongdan) > 0) {
                colors.add(getResources().getColor(MarketResources.Color.fund_legend_buy_2_color));
                pieElemID = "1";
                entries.add(new PieEntry(TextUtils.isEmpty(fundData.inZhongdanRate) ? 0f : NumberUtils.parseFloat(fundData.inZhongdanRate.substring(0, fundData.inZhongdanRate.indexOf("%"))), pieElemID));
            }
            if (NumberUtils.parseDouble(fundData.inXiaodan) > 0) {
                colors.add(getResources().getColor(MarketResources.Color.fund_legend_buy_3_color));
                pieElemID = "2";
                entries.add(new PieEntry(TextUtils.isEmpty(fundData.inXiaodanRate) ? 0f : NumberUtils.parseFloat(fundData.inXiaodanRate.substring(0, fundData.inXiaodanRate.indexOf("%"))), pieElemID));
            }
            if (NumberUtils.parseDouble(fundData.outDadan) > 0) {
                colors.add(getResources().getColor(MarketResources.Color.fund_legend_sell_1_color));
                pieElemID = "3";
                entries.add(new PieEntry(TextUtils.isEmpty(fundData.outDadanRate) ? 0f : NumberUtils.parseFloat(fundData.outDadanRate.substring(0, fundData.outDadanRate.indexOf("%"))), pieElemID));
            }
            if (NumberUtils.parseDouble(fundData.outZhongdan) > 0) {
                colors.add(getResources().getColor(MarketResources.Color.fund_legend_sell_2_color));
                pieElemID = "4";
                entries.add(new PieEntry(TextUtils.isEmpty(fundData.outZhongdanRate) ? 0f : NumberUtils.parseFloat(fundData.outZhongdanRate.substring(0, fundData.outZhongdanRate.indexOf("%"))), pieElemID));
            }
            if (NumberUtils.parseDouble(fundData.outXiaodan) > 0) {
                colors.add(getResources().getColor(MarketResources.Color.fund_legend_sell_3_color));
                pieElemID = "5";
                entries.add(new PieEntry(TextUtils.isEmpty(fundData.outXiaodanRate) ? 0f : NumberUtils.parseFloat(fundData.outXiaodanRate.substring(0, fundData.outXiaodanRate.indexOf("%"))), pieElemID));
            }

            // Amounts are printed with two decimals whether or not they produced a slice; for
            // example, "1234.5" becomes "1234.50".
            buyValue1.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(fundData.inDadan), "0.00"));
            buyValue2.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(fundData.inZhongdan), "0.00"));
            buyValue3.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(fundData.inXiaodan), "0.00"));
            sellValue1.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(fundData.outDadan), "0.00"));
            sellValue2.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(fundData.outZhongdan), "0.00"));
            sellValue3.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(fundData.outXiaodan), "0.00"));
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.c(0f);
            dataSet.d(1f);
            dataSet.a(colors);
            dataSet.e(80f);
            dataSet.f(0.4f);
            dataSet.g(0.4f);
            // 数值显示在扇形区外
            dataSet.a(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            PieData data = new PieData(dataSet);
            data.a(new com.github.mikephil.piechart.a.e());
            data.a(11f);

            pieChart.getDescription().a(false);
            // The four-character title means createCenterText enlarges the whole string.
            pieChart.setCenterText(createCenterText("今日资金"));
            pieChart.setData(data);

            pieChart.invalidate();
        }
    }

    /**
     * Enlarges the first four characters to 1.5 times their size. A shorter text makes setSpan
     * throw.
     */
    private SpannableString createCenterText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 3912, new Class[]{String.class}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 3912, new Class[]{String.class}, SpannableString.class);
        } else {
            // For "今日资金" the span covers characters 0 to 4, which is the entire text.
            SpannableString s = new SpannableString(text);
            int length = 4;
            s.setSpan(new RelativeSizeSpan(1.5f), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return s;
        }
    }

    /**
     * Does nothing for isStockB stocks. Otherwise it replaces any running request with a new
     * StockFundTask for stockCode.
     */
    private void loadData2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3914, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3914, new Class[0], Void.TYPE);
        } else {
            if (!isStockB) {
                // An unfinished earlier task is cancelled so that only the newest response reaches
                // the charts.
                if (fundTask != null && fundTask.getStatus() != AsyncTask.Status.FINISHED) {
                    fundTask.cancelTask(true);
                }
                // The callback runs back on this fragment, so it checks the activity first and
                // then uses the fragment's fields directly.
                fundTask = new StockFundTask(activity, false, stockCode) {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDataLoaded(StockFundBean result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3900, new Class[]{StockFundBean.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 3900, new Class[]{StockFundBean.class}, Void.TYPE);
                        } else if (ActivityUtils.isActivityAlive(StockDetailFundFragment.this.activity, true)) {
                            // Set for null results too, so later visibility changes re-measure the
                            // parent pager even when nothing was drawn.
                            StockDetailFundFragment.this.loadOnceOnly = true;
                            // A missing body leaves fundData unchanged, so the pie is not filled
                            // and keeps its loading text.
                            if (result == null || result.data == null) {
                                barChart.setNoDataText("暂无数据");
                                barChart.invalidate();
                            } else {
                                // Must be assigned before the two fill calls, which read fundData
                                // instead of taking a parameter.
                                fundData = result.data;
                                fillPieChart();
                                fillBarChart();
                            }

                            // Re-measures the parent now only if this page is visible; otherwise
                            // onUserVisible does it later through loadOnceOnly.
                            if (getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
                            }
                        }
                    }
                };
                // Starts the request; the result arrives in onDataLoaded.
                fundTask.startTask(true);
            }
        }
    }

    /**
     * Initial load uses the same path as loadData, so isStockB stocks never send a request here
     * either.
     */
    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3915, new Class[0], Void.TYPE);
        } else {
            loadData();
        }
    }
}
