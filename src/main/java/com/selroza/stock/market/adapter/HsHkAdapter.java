/*
 * Shows a cross-border trading list: a header with the latest flow, balance and total plus a line
 * chart of the flow history, followed by one row per stock that opens a detail screen when tapped.
 * Header data arrives separately through setHeadBean and is read only when the header is bound, so
 * a caller sets it and then refreshes the adapter. drawChart shifts every flow value up by a
 * computed base, which lets the Y axis run from zero to twice that base. The axis formatter
 * subtracts the base again for the labels. The market string given at construction drives the
 * title and the parameters passed with each stock click.
 */
package com.selroza.stock.market.adapter;

import android.content.Context;
import android.support.percent.PercentFrameLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jd.jr.stock.core.chart.YAxisValueFormatter;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.market.bean.HSHKBean;
import com.selroza.stock.market.bean.HSHKHeadBean;
import com.selroza.stock.market.ui.activity.StockTradeDataActivity;
import com.selroza.stock.market.ui.component.HSHKMarkView;
import com.selroza.stock.market.ui.component.MarkViewLineChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HsHkAdapter extends AbstractRecyclerAdapter<HSHKBean.DataBean> {
    private Context context;
    /**
     * Attached to the header's more button when each header holder is constructed.
     */
    private View.OnClickListener moreClickListener;
    /**
     * Null until setHeadBean is called; bindHeader and drawChart return early while it or its data
     * is missing.
     */
    private HSHKHeadBean headBean = null;
    private String marketType;//market

    public HsHkAdapter(Context context, View.OnClickListener listener,String market) {
        this.context = context;
        this.moreClickListener = listener;
        marketType = market ;
    }

    /**
     * Only stores the bean; the header shows it on its next bind.
     */
    public void setHeadBean(HSHKHeadBean headBean) {
        this.headBean = headBean;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.element_header_hshk_item, parent, false);
        return new HsHkHeaderViewHolder(view);
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewId) {
        View view = LayoutInflater.from(context).inflate(R.layout.element_item_hshk_item, parent, false);
        return new HsHkItemViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HsHkHeaderViewHolder) {
            bindHeader((HsHkHeaderViewHolder) viewHolder);
        } else if (viewHolder instanceof HsHkItemViewHolder) {
            bindItem((HsHkItemViewHolder) viewHolder, position);
        }
    }

    private void bindHeader(HsHkHeaderViewHolder viewHolder) {
        // Returns before touching any view, so the header keeps its previous content or the
        // chart's no-data text.
        if (headBean == null || headBean.data == null || headBean.data.latest == null) {
            return;
        }
        // The values 100 and 102 both show the inflow label and 101 shows the outflow label; any
        // other value leaves the type text unchanged.
        if ("100".equals(headBean.data.latest.fundType)) {
            viewHolder.fundTypeText.setText("资金流入");
        } else if ("101".equals(headBean.data.latest.fundType)) {
            viewHolder.fundTypeText.setText("资金流出");
        } else if ("102".equals(headBean.data.latest.fundType)) {
            viewHolder.fundTypeText.setText("资金流入");
        }
        // The fund value is coloured by the colour helper, and all three figures are shown with
        // two decimals and the 亿 suffix.
        viewHolder.fundText.setTextColor(ColorUtils2.getChangeColor(context, headBean.data.latest.fund));
        viewHolder.fundText.setText(String.format("%s亿", NumberUtils.formatDecimal(headBean.data.latest.fund, 2)));
        viewHolder.restText.setText(String.format("%s亿", NumberUtils.formatDecimal(headBean.data.latest.rest, 2)));
        viewHolder.totalText.setText(String.format("%s亿", NumberUtils.formatDecimal(headBean.data.latest.total, 2)));

        // INVISIBLE rather than GONE keeps the chart's space, so the header height does not change
        // when the chart has no data.
        if (headBean.data.chart != null) {
            viewHolder.lineChart.setVisibility(View.VISIBLE);
            drawChart(viewHolder);
        } else {
            viewHolder.lineChart.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Builds and applies the chart data each time the header is bound. Flows are read into points,
     * and the largest absolute flow sets the base. Every point is then raised by that base, so
     * negative flows sit below the middle line of an axis running from 0 to 2×base.
     */
    public void drawChart(HsHkHeaderViewHolder holder) {
        if (headBean == null || headBean.data == null) {
            return;
        }
        int yBase = 0;
        float absMax = 0f;
        float dataMax = 0f;
        MarkViewLineChart mChart = holder.lineChart;
        // A new marker view is created on each draw from the current chart list, so the tooltip
        // reads the same records as the plotted line.
        HSHKMarkView mv = new HSHKMarkView(context, R.layout.mark_view_hshk, headBean.data.chart);

        // set the marker to the chart
        mChart.setMarkerView(mv);

        float value;
        List<Entry> yVals0 = new ArrayList<Entry>();
        List<Entry> yVals1 = new ArrayList<Entry>();
        List<String> xVals = new ArrayList<String>();

        ArrayList<HSHKHeadBean.Data.Chart> readDataList = headBean.data.chart;
        // 数据
        if (readDataList != null) {
            // 数据个数为偶数时跳过第一条
            boolean isOddNumber = readDataList.size() % 2 == 0;
            for (int i = isOddNumber ? 1 : 0; i < readDataList.size(); i += 1) {
                value = 0;
                try {
                    // If the conversion throws, the point is still added with value 0, which puts
                    // it on the base line.
                    value = NumberUtils.toFloat(readDataList.get(i).fund);
                    if (value < 0) {
                        dataMax = 0 - value;
                    } else {
                        dataMax = value;
                    }
                    // Keeps a running maximum of the absolute values; a tie also updates it
                    // without changing the result.
                    if (!(absMax > dataMax)) {
                        absMax = dataMax;
                    }
                } catch (Exception e) {

                }
                // These entries keep the record index i as their x position; the shifted set below
                // renumbers from 0 so that it lines up with xVals.
                yVals0.add(new Entry(value, i));
                xVals.add(readDataList.get(i).date);
            }
        }

        // Up to 20 the base is 30. Above that, take absMax 95 as an example: 95/10/3 = 3.17, which
        // rounds to 3; adding 1 gives 4, and times 30 gives a base of 120, so the axis spans 0 to
        // 240.
        if (absMax <= 20) {
            yBase = 30;
        } else {
            yBase = (Math.round((absMax / 10f) / 3) + 1) * 30;
        }
        //计算基线
        for (int i = 0; i < yVals0.size(); i++) {
            // Each point moves up by the base. With base 120, a flow of -95 plots at 25 and a flow
            // of +95 plots at 215.
            yVals1.add(new Entry(yVals0.get(i).getVal() + yBase, i));
        }

        LineDataSet set1;
        set1 = new LineDataSet(yVals1, "");
        set1.setDrawFilled(true);
        set1.setFillColor(ContextCompat.getColor(context, R.color.chart_line_blue_fill));
        set1.setColor(ContextCompat.getColor(context, R.color.chart_line_blue_middle_color));
        set1.setLineWidth(1.5f);
        // A fill alpha of 51 out of 255 makes the fill about 20% opaque.
        set1.setFillAlpha(51);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        // Turns back on the touch that setupChart switched off, so highlighting and the marker
        // work only once data is drawn.
        mChart.setTouchEnabled(true);
        set1.setHighLightColor(ContextCompat.getColor(context, R.color.stock_text_black));
        set1.setHighlightEnabled(true);
        set1.setHighlightLineWidth(0.5f);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawHorizontalHighlightIndicator(true);
        set1.setDrawCubic(false);
        mChart.setHighlightPerDragEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setDrawMarkerViews(true);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(ContextCompat.getColor(context, R.color.stock_text_gray_ECEDF2));
        final int finalYBase = yBase;
        leftAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                // Labels undo the shift and round the result. A grid value of 200 with base 120
                // reads 80.0亿; the rounded value is cast to float, so labels keep a .0.
                return (float) Math.round(v - finalYBase) + "亿";
            }
        });
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.common_color_hint));
        leftAxis.setSpaceTop(0f);
        leftAxis.setSpaceBottom(0f);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray));
        leftAxis.setTextSize(9f);
        // Seven forced labels on an axis from 0 to 2×base give six equal steps of base/3. With
        // base 30, for example, labels run from -30 to 30 in steps of 10.
        leftAxis.setLabelCount(7, true);
        leftAxis.setAxisMaxValue((float) (yBase * 2));
        leftAxis.setAxisMinValue(0f);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.stock_text_gray_ECEDF2));
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(ContextCompat.getColor(context, R.color.stock_text_gray_ECEDF2));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.common_color_hint));
        xAxis.setTextSize(9f);
        // For an odd count n, skipping (n-3)/2 labels places them on the first, middle and last
        // points. For example, 19 points skip 8 and label indices 0, 9 and 18.
        xAxis.setLabelsToSkip((yVals1.size() - 3) / 2);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String s, int i, ViewPortHandler viewPortHandler) {
                return s;
            }
        });


        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        mChart.getLegend().setEnabled(false);
        // xVals and the shifted set have the same length, one date per point.
        LineData data = new LineData(xVals, dataSets);
        mChart.setData(data);
        mChart.invalidate();
    }

    private void bindItem(HsHkItemViewHolder viewHolder, int position) {
        // Positions past the list end and null entries are left unbound.
        if (position >= getList().size()) {
            return;
        }
        HSHKBean.DataBean listBean = getList().get(position);
        if (listBean == null) {
            return;
        }
        viewHolder.nameText.setText(listBean.name);
        viewHolder.buyText.setText(listBean.buyTrades);
        viewHolder.sellText.setText(listBean.sellTrades);
        viewHolder.turnOverText.setText(listBean.turnOver);
        // Codes are upper-cased. Those containing HK show the icon and drop that text, so hk00700
        // displays 00700. A null code shows as empty with the icon hidden.
        String code = listBean.code == null ? "" : listBean.code.toUpperCase();
        if (code.contains("HK")) {
            viewHolder.hkIcon.setVisibility(View.VISIBLE);
            viewHolder.codeText.setText(code.replace("HK", ""));
        } else {
            viewHolder.hkIcon.setVisibility(View.GONE);
            viewHolder.codeText.setText(code);
        }
        // The row bean becomes the tag that HsHkStockClickListener reads; a new listener is
        // attached on every bind.
        viewHolder.contentLayout.setTag(listBean);
        viewHolder.contentLayout.setOnClickListener(new HsHkStockClickListener());
    }

    private class HsHkItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView codeText;
        private TextView buyText;
        private TextView sellText;
        private TextView turnOverText;
        private ImageView hkIcon;
        private PercentFrameLayout contentLayout;

        public HsHkItemViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_hs_hk_title);
            codeText = (TextView) itemView.findViewById(R.id.tv_hs_hk_code);
            buyText = (TextView) itemView.findViewById(R.id.tv_hs_hk_in);
            sellText = (TextView) itemView.findViewById(R.id.tv_hs_hk_out);
            turnOverText = (TextView) itemView.findViewById(R.id.tv_hs_hk_total);
            hkIcon = (ImageView) itemView.findViewById(R.id.img_hs_hk_hk);
            contentLayout = (PercentFrameLayout) itemView.findViewById(R.id.ll_hs_hk_content);
        }
    }

    private class HsHkHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView fundTypeText;
        private TextView fundText;
        private TextView restText;
        private TextView totalText;
        private TextView moreButton;
        private MarkViewLineChart lineChart;

        public HsHkHeaderViewHolder(View itemView) {
            super(itemView);
            fundTypeText = (TextView) itemView.findViewById(R.id.tv_hs_hk_header_1_type);
            fundText = (TextView) itemView.findViewById(R.id.tv_hs_hk_header_1);
            restText = (TextView) itemView.findViewById(R.id.tv_hs_hk_header_2);
            totalText = (TextView) itemView.findViewById(R.id.tv_hs_hk_header_3);
            moreButton = (TextView) itemView.findViewById(R.id.tv_hs_hk_more_button);
            lineChart = (MarkViewLineChart) itemView.findViewById(R.id.h_s_hk_line_chart);
            // Each header holder takes the listener given to the adapter constructor.
            moreButton.setOnClickListener(moreClickListener);
            setupChart();
        }

        /**
         * Sets the static chart options once per header holder; touch stays off until drawChart
         * turns it on.
         */
        public void setupChart() {
            lineChart.setNoDataText("正在加载数据...");
            //description
            lineChart.setDescription("");

            lineChart.setPinchZoom(false);
            lineChart.setDrawBorders(false);
            // hide right Y axis
            YAxis rightAxis = lineChart.getAxisRight();
            rightAxis.setEnabled(false);
            lineChart.setTouchEnabled(false);
        }
    }

    /**
     * Opens the stock trade data screen for the tapped row and reports the click.
     */
    public class HsHkStockClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each of the four market literals maps to a title; any other market leaves the title
            // empty.
            String title = "";
            if ("sse_south".equals(marketType)) {
                title = "港股通(沪)";
            } else if ("szse_south".equals(marketType)) {
                title = "港股通(深)";
            } else if ("sse_north".equals(marketType)) {
                title = "沪股通";
            } else if ("szse_north".equals(marketType)) {
                title = "深股通";
            }
            HSHKBean.DataBean dataBean = (HSHKBean.DataBean) v.getTag();
            if (dataBean != null) {
                Map<String, Object> param = new HashMap<>();
                // uniqueCode falls back to code when it is empty, both here and in the click
                // report below.
                param.put("uniqueCode", StringUtils.isEmpty(dataBean.uniqueCode) ? dataBean.code : dataBean.uniqueCode);
                param.put("code", dataBean.code);
                param.put("stockName", dataBean.name);
                param.put("title", title);
                param.put("marketType", marketType);
                StockTradeDataActivity.start(context, 0, param);
                new StatisticsBuilder().setSku(StringUtils.isEmpty(dataBean.uniqueCode) ? dataBean.code : dataBean.uniqueCode).reportClick(context, "jdgp_market_hkhs_stockclick");

            }
        }
    }

}
