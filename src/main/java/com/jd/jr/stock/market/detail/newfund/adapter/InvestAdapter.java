/*
 * Shows a fund's investment portfolio as three fixed rows in a RecyclerView: a top-stock list, a
 * bond list, and a row with two pie charts for industry and asset distribution. The constructor
 * copies the lists and chart data out of the InvestmentData once. onBindViewHolder hands each
 * holder to a bind method: the list rows get nested adapters and the chart row gets setupPieChart.
 * setupPieChart must call reorderChartItems first, because that call moves the "其它" and "现金" items
 * to the end and sets the shared hasCash/hasOther flags that the colour step then reads. Those
 * flags are overwritten for each chart.
 */
package com.jd.jr.stock.market.detail.newfund.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.jd.jr.stock.core.view.dialog.AlertDialogBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundChartInfo;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundItemInfo;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.InvestChartInfo;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.InvestmentData;
import com.jd.jr.stock.market.tracking.FundDetailTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资组合
 */

public class InvestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private InvestmentData investmentData;
    List<FundItemInfo> stockList;
    List<FundItemInfo> bondList;
    InvestChartInfo industryChart;//行业配比
    InvestChartInfo capitalChart;//资产配比

    /**
     * Chart kinds passed to setupPieChart to pick industryColors or investColors.
     */
    private final int  TYPE_INDUSTRY=0;
    private final int TYPE_INVEST =1;
    /**
     * Set by reorderChartItems for the chart being built and read straight after in setupPieChart,
     * so they only hold for the most recent chart.
     */
    private boolean hasCash=false;
    private boolean hasOther=false;

    /**
     * Colour resource ids indexed by the count of non-empty slices. Entries 4 and 5 are the
     * "other" and "cash" colours that setupPieChart forces onto those slices.
     */
    private int[] industryColors;

    private int[] investColors;

    public InvestAdapter(Context context, InvestmentData investmentData) {
        industryColors=new int[]{R.color.chart_pie_hangye_color_1,
                R.color.chart_pie_hangye_color_2,
                R.color.chart_pie_hangye_color_3,
                R.color.chart_pie_hangye_color_4,
                R.color.chart_pie_others_color_5,
                R.color.chart_pie_cache_color_6};

        investColors=new int[]{R.color.chart_pie_touzi_color_1,
                R.color.chart_pie_touzi_color_2,
                R.color.chart_pie_touzi_color_3,
                R.color.chart_pie_touzi_color_4,
                R.color.chart_pie_others_color_5,
                R.color.chart_pie_cache_color_6};

        this.context = context;
        this.investmentData = investmentData;
        this.stockList = investmentData.stockList;
        this.bondList = investmentData.bondList;
        this.industryChart = investmentData.industryChartMap;
        this.capitalChart = investmentData.capitalChartMap;
    }

    // view types: 65281 stock list, 65282 bond list, 65283 charts
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 65281: position==1? 65282:position==2 ? 65283:65284;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Every view type this adapter returns gets the full span count, so each row spans the
            // whole grid width.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case 65281:
                        case 65282:
                        case 65283:
                        case 65284:
                            return gridLayoutManager.getSpanCount();
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 65281:
                viewHolder = new StockViewHolder(LayoutInflater.from(context).inflate(R.layout.recycle_invest_itme_stock, parent, false));
                break;
            case 65282:
                viewHolder = new BondViewHolder(LayoutInflater.from(context).inflate(R.layout.recycle_invest_itme_bond, parent, false));
                break;
            case 65283:
                viewHolder = new ChartViewHolder(LayoutInflater.from(context).inflate(R.layout.recycle_invest_itme_chart, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StockViewHolder) {
            bindStockViewHolder((StockViewHolder) holder, position);
        } else if (holder instanceof BondViewHolder) {
            bindBondViewHolder((BondViewHolder) holder, position);
        } else if (holder instanceof ChartViewHolder) {
            bindChartViewHolder((ChartViewHolder) holder, position);
        }
    }

    /**
     * Each chart is filled only when its InvestChartInfo and its list are non-null, and is
     * otherwise hidden. The section title is hidden only when both charts lack data.
     */
    private void bindChartViewHolder(ChartViewHolder holder, int position) {
        boolean isEmpty = false;

        if (industryChart!=null&&industryChart.list!=null){
            setupPieChart(holder.industryPieChart,industryChart,"行业分布",TYPE_INDUSTRY);
        }else {
            holder.industryPieChart.setVisibility(View.GONE);
        }
        if (capitalChart!=null&&capitalChart.list!=null){
            setupPieChart(holder.investPieChart,capitalChart,"投资分布",TYPE_INVEST);
        }else {
            holder.investPieChart.setVisibility(View.GONE);
        }

        // && binds tighter than ||, so this is true when either chart has a non-null list.
        if (industryChart!=null&&industryChart.list!=null||capitalChart!=null&&capitalChart.list!=null){
            isEmpty=false;
        }else {
            isEmpty=true;
        }

        if (isEmpty){
            holder.titleView.setVisibility(View.GONE);
        }
    }

    /**
     * The period shown is taken from the first bond only, wrapped in parentheses (e.g. "Q2"
     * becomes "(Q2)"). A null or empty list hides the whole content container instead.
     */
    private void bindBondViewHolder(BondViewHolder holder, int position) {
        if (bondList != null && bondList.size() > 0) {
            FundItemInfo bondItem = bondList.get(0);
            if (bondItem != null) {
                if (!StringUtils.isEmpty(bondItem.periodDate)) {
                    holder.periodView.setText(String.format("(%s)", bondItem.periodDate));
                }
            }

            // A new nested adapter is built on every bind; the layout manager and divider were set
            // once in BondViewHolder.
            FundBondAdapter fundBondAdapter = new FundBondAdapter(context, bondList);
            holder.recyclerView.setAdapter(fundBondAdapter);

        } else {
            holder.contentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Works like bindBondViewHolder, and also wires the explain area.
     */
    private void bindStockViewHolder(StockViewHolder holder, int position) {
        if (stockList != null && stockList.size() > 0) {
            FundItemInfo stockItem = stockList.get(0);
            if (stockItem != null) {
                if (!StringUtils.isEmpty(stockItem.periodDate)) {
                    holder.periodView.setText(String.format("(%s)", stockItem.periodDate));
                }
            }
            FundStockAdapter fundStockAdapter = new FundStockAdapter(context, stockList);
            holder.recyclerView.setAdapter(fundStockAdapter);

            // The tap opens a fixed dialog saying that heavy holdings are disclosed quarterly and
            // not in real time, then reports the click to statistics.
            holder.explainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogBuilder.with(context).setContent("重仓股票","基金重仓股票每季度定期披露，持仓占比并非实时更新，请谨慎参考。").show();
                    StatisticsBuilder.create().setMaterial("", "重仓股票").reportClick(context,FundDetailTrack.explain);
                }
            });

        } else {
            holder.contentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the chart items into pie entries, legend labels and one colour per drawn slice, then
     * sets the centre text. It mutates pieBean.list in place through reorderChartItems.
     */
    private void setupPieChart(PieChart pieChart, InvestChartInfo pieBean,String centerTitle,int type) {

        final List<FundChartInfo> list = pieBean.list;
        if (list!=null){
            // This must come before both loops: the entries, labels and colours follow the
            // reordered list, and the cash/other colour fix below relies on the flags set here.
            reorderChartItems(list);
            ArrayList<Entry> yVals = new ArrayList<>();
            ArrayList<String> xVals = new ArrayList<>();
            // Pixel width left for a legend label: the screen width minus two margin_25 insets,
            // times the legend's max size share (0.4 from styleChart), minus the legend x offset
            // and the chart's extra right offset. For example, a 1080 px screen with 50 px margins
            // gives (1080 − 100) × 0.4 = 392 px, less the offsets.
            int rightMargin = (int) (
                    (DeviceInfo2.getInstance(context).getScreenWidth() -context.getResources().getDimensionPixelOffset(R.dimen.margin_25) *2)*
                            pieChart.getLegend().getMaxSizePercent()-
                            pieChart.getLegend().getXOffset()-
                            pieChart.getExtraRightOffset());
            // The legend's label paint is given the legend text size so that formatLegendText
            // measures with the size the legend is drawn at.
            Paint paint = pieChart.getLegendRenderer().getLabelPaint();
            paint.setTextSize(pieChart.getLegend().getTextSize());

            for (int i = 0; i < list.size(); i++) {
                FundChartInfo pieChartInfo = list.get(i);
                String value=  pieChartInfo.value;
                // A four-character value such as "5.2%" gets a leading space, making it as long as
                // a five-character one like "12.3%". Only the label uses this padded copy; the
                // entry is parsed from the raw value.
                if (value != null && value.length()==4){
                    value=String.format(" %s",value);
                }
                // Items with an empty value get no entry and no label, but the entry's x-index is
                // still the list index i.
                if (!StringUtils.isEmpty(pieChartInfo.value)) {

                    // The percent sign is stripped and the number scaled to a fraction: "25.5%"
                    // becomes 0.255f.
                    float floatValue = NumberUtils.parseFloat(pieChartInfo.value.replace("%", "")) / 100;
                    yVals.add(new Entry(floatValue, i));

                    xVals.add(NumberUtils.formatLegendText(context,paint,rightMargin,pieChartInfo.title,value));
                }

            }
            PieDataSet dataSet = new PieDataSet(yVals, null);


            // No gap between slices, a 5 px shift for a highlighted slice, and no value text drawn
            // on the slices.
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(5f);
            dataSet.setDrawValues(false);

            List<Integer> indexColor = new ArrayList<>();
            // One colour per slice, taken from the palette by slice index.
            for (int i = 0; i < list.size(); i++) {
                // Empty values are skipped exactly as in the entry loop, so indexColor has one
                // colour per entry. Because the palette index is indexColor.size(), skipped items
                // use up no palette slot.
                if (StringUtils.isEmpty(list.get(i).value)) {
                    continue;
                }
                if (type==TYPE_INDUSTRY){
                    indexColor.add(ContextCompat.getColor(context, industryColors[indexColor.size()]));
                }else {
                    indexColor.add(ContextCompat.getColor(context, investColors[indexColor.size()]));
                }
            }
            // After reorderChartItems, cash is the last item and "其它" is last, or second to last
            // when cash exists. Each flag is true only when that item is present and also produced
            // a slice, so its colour is at the matching end of indexColor.
            boolean cashSlice = hasCash && !StringUtils.isEmpty(list.get(list.size() - 1).value);
            boolean otherSlice = hasOther && !StringUtils.isEmpty(list.get(hasCash ? list.size() - 2 : list.size() - 1).value);
            //要求 现金类排最后，其它类排倒数第二
            if (cashSlice) {
                // The last slice is cash, so its palette colour is swapped for the fixed cash
                // colour.
                indexColor.remove(indexColor.size() - 1);
                indexColor.add(ContextCompat.getColor(context, R.color.chart_pie_cache_color_6));
            }
            if (otherSlice) {
                // Worked case: [a, b, c, cash] → remove(size − 2) drops c → [a, b, cash] → insert
                // at size − 1 = 2 → [a, b, other, cash].
                if (cashSlice && indexColor.size() >= 2) {
                    indexColor.remove(indexColor.size() - 2);
                    indexColor.add( indexColor.size() - 1, ContextCompat.getColor(context, R.color.chart_pie_others_color_5));
                } else {
                    // No cash slice, so "其它" owns the last colour and it is replaced directly.
                    indexColor.remove(indexColor.size() - 1);
                    indexColor.add(ContextCompat.getColor(context, R.color.chart_pie_others_color_5));
                }

            }


            dataSet.setColors(indexColor);
            // The labels in xVals pair up with the data set's entries in the pie data.
            PieData data = new PieData(xVals, dataSet);
            data.setDrawValues(false);


            // The centre text is the title in gray at 30 dip. When periodDate is non-null, it is
            // added on a second line with its own colour at 26 dip; the spans start at
            // centerTitle.length() so they cover only the appended part.
            SpannableStringBuilder spannableString = new SpannableStringBuilder(
                    centerTitle);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.stock_text_gray)), 0, centerTitle.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(30, true), 0, centerTitle.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (pieBean.periodDate != null) {
                spannableString.append("\n");
                spannableString.append(pieBean.periodDate);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_discussion_details_say_good_color)), centerTitle.length(), spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(26, true), centerTitle.length(), spannableString.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            pieChart.setCenterText(spannableString);
            pieChart.setCenterTextSize(16f);
            // The new data only shows after invalidate() triggers a redraw.
            pieChart.setData(data);

            pieChart.invalidate();
        }
    }

    /**
     * Moves "其它" to the end and then "现金" after it, keeping the other items in their order, and
     * resets and sets hasOther/hasCash. If a title occurs twice, the last match wins. Example:
     * [现金, A, 其它, B] → [现金, A, B, 其它] → [A, B, 其它, 现金].
     */
    private void reorderChartItems(List<FundChartInfo> list) {
        hasCash = false;
        hasOther = false;
        int otherIndex = -1;
        int cacheIndex = -1;
        FundChartInfo otherItem = null;
        FundChartInfo cacheItem = null;
        for (int i = 0; i < list.size(); i++) {
            FundChartInfo chartInfo = list.get(i);
            if ("现金".equals(chartInfo.title)) {
                hasCash = true;
                cacheItem = chartInfo;
                cacheIndex = i;
            }
            if ("其它".equals(chartInfo.title)) {
                hasOther = true;
                otherItem = chartInfo;
                otherIndex = i;
            }
        }

        // Removing "其它" first shifts any later cash item down one place, hence the decrement
        // before cash is removed by index.
        if (-1 != otherIndex) {
            list.remove(otherIndex);
            list.add(otherItem);
            // the cash item moved one place forward
            if (cacheIndex > otherIndex) {
                cacheIndex--;
            }
        }

        if (-1 != cacheIndex) {
            list.remove(cacheIndex);
            list.add(cacheItem);
        }
    }

    /**
     * There are always three rows, whatever the data; sections without data hide their content in
     * the bind methods.
     */
    @Override
    public int getItemCount() {
        return 3;
    }

    /**
     * Layout manager and divider are set once here, at creation, so rebinding a recycled holder
     * does not stack more decorations.
     */
    private class StockViewHolder extends RecyclerView.ViewHolder {

        TextView periodView;
        RecyclerView recyclerView;
        LinearLayout contentContainer;
        LinearLayout explainLayout;

        StockViewHolder(View itemView) {
            super(itemView);
            periodView = itemView.findViewById(R.id.tv_stock_time);
            recyclerView = itemView.findViewById(R.id.fund_stock_recy);
            contentContainer = itemView.findViewById(R.id.ll_content_container);
            explainLayout=itemView.findViewById(R.id.ll_stock_industry);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }
    }

    private class BondViewHolder extends RecyclerView.ViewHolder {

        TextView periodView;
        RecyclerView recyclerView;
        LinearLayout contentContainer;

        BondViewHolder(View itemView) {
            super(itemView);
            periodView = itemView.findViewById(R.id.tv_bond_time);
            recyclerView = itemView.findViewById(R.id.fund_bond_recy);
            contentContainer = itemView.findViewById(R.id.ll_content_container);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }
    }

    /**
     * Both charts are styled once at creation; setupPieChart supplies only the data and centre
     * text on each bind.
     */
    private class ChartViewHolder extends RecyclerView.ViewHolder {

        PieChart industryPieChart;
        PieChart investPieChart;
        TextView titleView;


        public ChartViewHolder(View itemView) {
            super(itemView);
            industryPieChart = itemView.findViewById(R.id.fund_invest_chart_industry);
            investPieChart = itemView.findViewById(R.id.fund_invest_chart_invest);
            titleView=itemView.findViewById(R.id.tv_title);

            styleChart(industryPieChart);
            styleChart(investPieChart);
        }


    }


    /**
     * Gives a chart a fixed look: a ring with a 70% transparent hole, no touch or rotation, no
     * slice text, a 1400 ms eased Y animation, and a circle-form legend to the right of centre.
     * The legend's 0.4 max size share also feeds the label width worked out in setupPieChart.
     */
    private void styleChart(PieChart chart){
        chart.setUsePercentValues(true);
        chart.setDescription("");
        chart.setExtraOffsets(5, 5, 5, 5);

        chart.setDrawCenterText(true);

        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setTouchEnabled(false);

        chart.setDrawHoleEnabled(true);
        chart.setHoleRadius(70);
        chart.setHoleColor(Color.TRANSPARENT);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setTransparentCircleRadius(58f);

        chart.setRotationAngle(270);
        chart.setRotationEnabled(false);

        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        chart.setDrawSliceText(false);

        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);

        l.setTextSize(12f);
        l.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray));
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setMaxSizePercent(0.4f);
        l.setFormSize(10f);
        l.setWordWrapEnabled(true);
    }



}
