/*
 * Draws a stock's capital flow as one list row: a donut chart splitting today's flow into three
 * inflow and three outflow amounts, with six legend values, and a bar chart of net flow over up to
 * five days, with dates in a separate row of text views. bindView stores the holder and the first
 * bean in the fields holder and fundData, then calls updatePieChart and updateBarChart, which read
 * those fields rather than taking parameters. setDayText writes into the same stored holder. Both
 * charts are configured once, when the holder is built, and only their data is replaced on each
 * bind.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.mp.formatter.DecimalValueFormatter;
import com.jd.jr.stock.market.detail.custom.bean.StockFundBean;
import com.jd.jr.stock.market.detail.custom.widget.PieValueFormatter;

import java.util.ArrayList;
import java.util.Date;

/**
 * 股票详情资金流向
 **/

public class StockFundAdapter extends AbstractRecyclerAdapter<StockFundBean.DataBean> {
    private Context context;
    /**
     * The most recently bound holder; the update methods and setDayText draw into it and return
     * early while it is null.
     */
    private FundViewHolder holder;
    /**
     * Data for the row being bound, always the first list item; set before the charts are updated.
     */
    private StockFundBean.DataBean fundData;

    public StockFundAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        return "该股票暂无资金流向";
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.fragment_stock_detail_fund, null);
        return new FundViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FundViewHolder) {
            // Both fields must be set before the update calls below, which read them instead of
            // taking arguments.
            holder = (FundViewHolder) viewHolder;
            fundData = getList().get(0);
            // The pie chart is filled before the bar chart; each does its own invalidate.
            updatePieChart();
            updateBarChart();
        }
    }

    class FundViewHolder extends RecyclerView.ViewHolder {

        private BarChart barChart;
        private PieChart pieChart;
        private View dayLayout;

        private TextView firstDayText;
        private TextView secondDayText;
        private TextView thirdDayText;
        private TextView fourthDayText;
        private TextView fifthDayText;

        private TextView sellValue1;
        private TextView sellValue2;
        private TextView sellValue3;
        private TextView buyValue1;
        private TextView buyValue2;
        private TextView buyValue3;

        public FundViewHolder(View itemView) {
            super(itemView);
            // Needed because the layout was inflated with a null parent; the row fills the list's
            // width.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pieChart = itemView.findViewById(R.id.stock_detail_pie_chart);
            barChart = itemView.findViewById(R.id.stock_detail_bar_chart);
            // Called only after both charts are looked up, since the setup methods use those
            // fields directly.
            setupPieChart();
            setupBarChart();
            dayLayout = itemView.findViewById(R.id.dayLayout);
            firstDayText = itemView.findViewById(R.id.firstDayText);
            secondDayText = itemView.findViewById(R.id.secondDayText);
            thirdDayText = itemView.findViewById(R.id.thirdDayText);
            fourthDayText = itemView.findViewById(R.id.fourthDayText);
            fifthDayText = itemView.findViewById(R.id.fifthDayText);

            sellValue1 = itemView.findViewById(R.id.legend_sell_value_1);
            sellValue2 = itemView.findViewById(R.id.legend_sell_value_2);
            sellValue3 = itemView.findViewById(R.id.legend_sell_value_3);
            buyValue1 = itemView.findViewById(R.id.legend_buy_value_1);
            buyValue2 = itemView.findViewById(R.id.legend_buy_value_2);
            buyValue3 = itemView.findViewById(R.id.legend_buy_value_3);
        }


        /**
         * Configures a non-interactive donut: values as percentages of the total, a 55% white hole
         * inside a 60% translucent ring, no slice labels and no legend, with a 1400 ms vertical
         * animation started here.
         */
        private void setupPieChart() {
            pieChart.setUsePercentValues(true);
            pieChart.setExtraOffsets(5, 10, 5, 10);
            pieChart.setDrawCenterText(true);
            pieChart.setDragDecelerationFrictionCoef(0.95f);
            pieChart.setTouchEnabled(false);
            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(Color.WHITE);
            pieChart.setTransparentCircleColor(Color.WHITE);
            pieChart.setTransparentCircleAlpha(110);
            pieChart.setHoleRadius(55f);
            pieChart.setTransparentCircleRadius(60f);
            // Together with setRotationEnabled(false) this fixes the angle where the first slice
            // starts.
            pieChart.setRotationAngle(270f);
            pieChart.setRotationEnabled(false);
            pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            pieChart.setDrawSliceText(false);
            pieChart.getLegend().setEnabled(false);
            pieChart.setNoDataText("数据加载中...");
        }

        /**
         * Hides both Y axes and the legend, keeps the X axis at the bottom without grid or axis
         * lines, and turns off all touch, drag and zoom.
         */
        private void setupBarChart() {
            barChart.setDescription("");
            barChart.setDrawGridBackground(false);
            barChart.getLegend().setEnabled(false);     // 隐藏图例
            // A limit line at 0 with an empty label draws the zero baseline, even though the left
            // axis itself is hidden.
            LimitLine line = new LimitLine(0f, "");
            line.setLineWidth(1f);
            line.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            line.setTextSize(10f);
            line.setLineColor(ContextCompat.getColor(context, R.color.stock_text_gray_ECEDF2));

            YAxis leftAxis = barChart.getAxisLeft();
            //隐藏 Y 轴
            leftAxis.setEnabled(false);
            leftAxis.addLimitLine(line);
            // 坐标线距离上面的距离
            leftAxis.setSpaceTop(20f);
            barChart.getAxisRight().setEnabled(false);

            // X轴
            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // 隐藏 X 轴上的竖线
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);

            // x轴文字的大小
            xAxis.setTextSize(12f);

            barChart.setPinchZoom(false);
            // 不能触摸
            barChart.setTouchEnabled(false);
            // 不能拖动
            barChart.setDragEnabled(false);
            // 不能缩放
            barChart.setScaleEnabled(false);
            barChart.setNoDataText("数据加载中...");
        }


    }

    /**
     * Builds five bar slots from fiveDay: each present entry's net flow becomes a bar and its time
     * becomes a date label, and any missing slots keep a hidden placeholder label. With no data
     * the chart is cleared. Either way the date row is then aligned with the chart's plotting
     * area.
     */
    private void updateBarChart() {
        if (holder == null) {
            return;
        }

        ArrayList<String> xvalues = new ArrayList<>(); // x轴的标注

        ArrayList<BarEntry> yvalues = new ArrayList<>();// y轴的数据

        // 最小最大值先设一个初始值
        float mostLeastValue = 0f;
        // Starting both extremes at 0 keeps zero inside the axis range: values 3 and 5 give 0 to
        // 5, and values -2 and 4 give -2 to 4.
        float mostMostValue = 0f;

        // 固定 5 个柱子，数据不足时隐藏对应日期
        if (fundData.fiveDay != null && fundData.fiveDay.size() > 0) {
            int limit = fundData.fiveDay.size();
            // Always five slots; with 3 entries, slots 0 to 2 get bars and visible dates, and
            // slots 3 and 4 only get invisible placeholder labels.
            for (int i = 0; i < 5; i++) {
                if (i < limit) {
                    StockFundBean.DataBean.InOut inOut = fundData.fiveDay.get(i);
                    float value = 0f;
                    if (inOut != null) {
                        // A null entry counts as a flow of 0.
                        value = NumberUtils.toFloat(inOut.inOrOut);
                    }
                    // Scaled down by 10000 (the unit comment below), e.g. 1234567 becomes
                    // 123.4567; the unscaled value is attached to the entry as its data.
                    float result = value / 10000f;
                    // 单位改成万
                    yvalues.add(new BarEntry(result, i, value));

                    if (result < mostLeastValue) {
                        mostLeastValue = result;
                    }

                    if (result > mostMostValue) {
                        mostMostValue = result;
                    }

                    // 处理日期标签
                    String dateStr = "";
                    if (inOut != null) {
                        // The entry's time is read as epoch milliseconds and shown as MM-dd.
                        dateStr = NumberUtils.formatDate(new Date(NumberUtils.toLong(inOut.time)), "MM-dd");
                    }

                    // X-axis labels are blank; dates are shown in the separate text row instead.
                    xvalues.add(" ");
                    setDayText(i, dateStr, View.VISIBLE);
                } else {
                    // 如果没有那么多数据
                    xvalues.add(" ");
                    // INVISIBLE rather than GONE keeps the label's slot, so the remaining labels
                    // stay under their bars.
                    setDayText(i, "00-00", View.INVISIBLE);
                }
            }

            YAxis axis = holder.barChart.getAxisLeft();
            axis.setDrawZeroLine(true);
            // The axis runs exactly from the smallest to the largest scaled value, always
            // including zero.
            axis.setAxisMaxValue(mostMostValue);
            axis.setAxisMinValue(mostLeastValue);

            com.github.mikephil.stock.jdjr.a.SignedBarDataSet barDataSet = new com.github.mikephil.stock.jdjr.a.SignedBarDataSet(yvalues, "资金");
            barDataSet.setValueFormatter(new DecimalValueFormatter(1));
            barDataSet.setBarSpacePercent(40);
            barDataSet.setValueTextSize(12f);

            // 设置颜色
            barDataSet.setColors(new int[]{
                    ColorUtils2.getColorByValue(context, -1.0),
                    ColorUtils2.getColorByValue(context, 1.0)});

            com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData(xvalues, barDataSet);
            barData.setValueTextSize(12f);
            barData.setDrawValues(true);

            holder.barChart.setData(barData);
        } else {
            // With no five-day data the chart is cleared and shows a no-data message. The day
            // labels are hidden.
            holder.barChart.setNoDataText("暂无数据");
            // Clearing removes the previous stock's bars from this recycled chart.
            holder.barChart.clear();
            for (int i = 0; i < 5; i++) {
                setDayText(i, "00-00", View.INVISIBLE);
            }
        }

        // The chart's viewport offsets become the date row's margins, so the five labels span the
        // same width as the bars.
        int left = (int) holder.barChart.getViewPortHandler().offsetLeft();

        int right = (int) holder.barChart.getViewPortHandler().offsetRight();

        ((ViewGroup.MarginLayoutParams) holder.dayLayout.getLayoutParams()).leftMargin = left;
        ((ViewGroup.MarginLayoutParams) holder.dayLayout.getLayoutParams()).rightMargin = right;

        holder.barChart.invalidate();

    }


    /**
     * Sets the text and visibility of one of the five date labels by index 0 to 4; any other
     * index, or no bound holder, does nothing.
     */
    private void setDayText(int index, String text, int visibility) {
        if (holder == null) {
            return;
        }
        switch (index) {
            case 0: {
                holder.firstDayText.setText(text);
                holder.firstDayText.setVisibility(visibility);
            }
            break;
            case 1: {
                holder.secondDayText.setText(text);
                holder.secondDayText.setVisibility(visibility);
            }
            break;
            case 2: {
                holder.thirdDayText.setText(text);
                holder.thirdDayText.setVisibility(visibility);
            }
            break;
            case 3: {
                holder.fourthDayText.setText(text);
                holder.fourthDayText.setVisibility(visibility);
            }
            break;
            case 4: {
                holder.fifthDayText.setText(text);
                holder.fifthDayText.setVisibility(visibility);
            }
            break;
        }
    }


    /**
     * Fills the donut with one slice for each of the six amounts that is above zero, and always
     * writes all six amounts into the legend text views. Nothing happens without a bound holder or
     * when AppContextUtils reports the context as invalid.
     */
    private void updatePieChart() {
        if (holder == null || !AppContextUtils.isContextValid(context, true)) {
            return;
        }

        ArrayList<PieEntry> yVals1 = new ArrayList<>();

        int textLength = (int) (((DeviceInfo2.getInstance(context).getScreenWidth() - context.getResources().getDimensionPixelOffset(R.dimen.margin_10) * 2)
                * holder.pieChart.getLegend().getMaxSizePercent() - holder.pieChart.getLegend().getXOffset() - holder.pieChart.getExtraRightOffset()));

        holder.pieChart.getLegendRenderer().getLabelPaint().setTextSize(holder.pieChart.getLegend().getTextSize());

        ArrayList<Integer> colors = new ArrayList<>();

        // Each slice is added together with its color, so the slice at any index gets the color at
        // the same index. The slice value is the rate with its "%" removed, e.g. "12.34%" gives
        // 12.34, an empty rate gives 0, and a rate without "%" makes substring throw. Labels "0"
        // to "5" mark the six amounts in order.
        if (NumberUtils.toDouble(fundData.inDadan) > 0) {
            colors.add(ContextCompat.getColor(context, R.color.fund_legend_buy_1_color));
            yVals1.add(new PieEntry(TextUtils.isEmpty(fundData.inDadanRate) ? 0 : NumberUtils.toFloat(fundData.inDadanRate.substring(0, fundData.inDadanRate.indexOf("%"))), "0"));
        }
        if (NumberUtils.toDouble(fundData.inZhongdan) > 0) {
            colors.add(ContextCompat.getColor(context, R.color.fund_legend_buy_2_color));
            yVals1.add(new PieEntry(TextUtils.isEmpty(fundData.inZhongdanRate) ? 0 : NumberUtils.toFloat(fundData.inZhongdanRate.substring(0, fundData.inZhongdanRate.indexOf("%"))), "1"));
        }
        if (NumberUtils.toDouble(fundData.inXiaodan) > 0) {
            colors.add(ContextCompat.getColor(context, R.color.fund_legend_buy_3_color));
            yVals1.add(new PieEntry(TextUtils.isEmpty(fundData.inXiaodanRate) ? 0 : NumberUtils.toFloat(fundData.inXiaodanRate.substring(0, fundData.inXiaodanRate.indexOf("%"))), "2"));
        }
        if (NumberUtils.toDouble(fundData.outDadan) > 0) {
            colors.add(ContextCompat.getColor(context, R.color.fund_legend_sell_1_color));
            yVals1.add(new PieEntry(TextUtils.isEmpty(fundData.outDadanRate) ? 0 : NumberUtils.toFloat(fundData.outDadanRate.substring(0, fundData.outDadanRate.indexOf("%"))), "3"));
        }
        if (NumberUtils.toDouble(fundData.outZhongdan) > 0) {
            colors.add(ContextCompat.getColor(context, R.color.fund_legend_sell_2_color));
            yVals1.add(new PieEntry(TextUtils.isEmpty(fundData.outZhongdanRate) ? 0 : NumberUtils.toFloat(fundData.outZhongdanRate.substring(0, fundData.outZhongdanRate.indexOf("%"))), "4"));
        }
        if (NumberUtils.toDouble(fundData.outXiaodan) > 0) {
            colors.add(ContextCompat.getColor(context, R.color.fund_legend_sell_3_color));
            yVals1.add(new PieEntry(TextUtils.isEmpty(fundData.outXiaodanRate) ? 0 : NumberUtils.toFloat(fundData.outXiaodanRate.substring(0, fundData.outXiaodanRate.indexOf("%"))), "5"));

        }

        // All six legend values are shown with two decimals, including amounts of zero or less
        // that got no slice.
        holder.buyValue1.setText(NumberUtils.formatNumber(NumberUtils.toDouble(fundData.inDadan), "0.00"));
        holder.buyValue2.setText(NumberUtils.formatNumber(NumberUtils.toDouble(fundData.inZhongdan), "0.00"));
        holder.buyValue3.setText(NumberUtils.formatNumber(NumberUtils.toDouble(fundData.inXiaodan), "0.00"));
        holder.sellValue1.setText(NumberUtils.formatNumber(NumberUtils.toDouble(fundData.outDadan), "0.00"));
        holder.sellValue2.setText(NumberUtils.formatNumber(NumberUtils.toDouble(fundData.outZhongdan), "0.00"));
        holder.sellValue3.setText(NumberUtils.formatNumber(NumberUtils.toDouble(fundData.outXiaodan), "0.00"));

        PieDataSet set = new PieDataSet(yVals1, "");
        set.setSliceSpace(0f);
        set.setSelectionShift(1f);

        set.setColors(colors);
        // 数据连接线距图形片内部边界的距离，为百分数
        set.setValueLinePart1OffsetPercentage(80f);
        // 设置数据连接线包括两段，第一段(数据连接线长度)：第二个值越大，第一段线条越长，此处不做改变
        //第二段(数据连接线与说明文本的距离之间)的线条长度:第二个值越大，线条的长度越长，此处为固定值，所以[设置此处数据无意义]
        set.setValueLinePart1Length(0.4f);
        // Together with the next line, each value is drawn outside its slice at the end of a
        // connector line.
        set.setValueLinePart2Length(0.4f);
        set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(set);

        data.setValueFormatter(new PieValueFormatter());
        data.setValueTextSize(11f);
        holder.pieChart.getDescription().setEnabled(false);
        // The center text is rebuilt on every bind.
        holder.pieChart.setCenterText(createCenterSpan("今日资金"));
        holder.pieChart.setData(data);
        holder.pieChart.invalidate();
    }

    /**
     * Enlarges characters 0 to 3 by 1.5 times; the text must be at least four characters long or
     * setSpan throws. "今日资金" is exactly four, so the whole label is enlarged.
     */
    private SpannableString createCenterSpan(String centerText) {
        SpannableString s = new SpannableString(centerText);
        s.setSpan(new RelativeSizeSpan(1.5f), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

}
