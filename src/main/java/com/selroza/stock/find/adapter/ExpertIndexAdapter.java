/*
 * Fills a fixed six-row RecyclerView for an expert index screen: index header figures, a
 * three-page trend chart pager, the top three contributing experts, heavily held stocks, a
 * position pie chart and a horizontal ad banner. Data comes in through three setters (index
 * figures, running data holding experts, stocks and positions, and ad items), which only store
 * references, so a row shows new data only when it is bound again. onBindViewHolder picks a bind
 * method by holder class. Rows whose data is null or empty are collapsed to zero height rather
 * than removed, so the count stays six. Clicks report a statistics event before routing or
 * starting an activity.
 */
package com.selroza.stock.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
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
import com.google.gson.Gson;
import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.template.adapter.AdBannerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.SimpleListView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.ExpertIndicesBean;
import com.selroza.stock.find.bean.ExpertIndicesRunningBean;
import com.selroza.stock.find.ui.fragment.ExpertIndexLineFragment;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * 达人指数的数据适配器
 * 0：顶部专家指数 头部数据
 * 1：顶部专家指数 行情走势
 * 2：达人贡献榜
 * 3：重仓个股
 * 4：当前仓位
 * 5：广告滑动
 */

public class ExpertIndexAdapter  extends RecyclerView.Adapter{

    /**
     * Used for inflation, resources, colors, statistics reporting and starting activities from
     * banner clicks.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Handed to LinePagerAdapter so the trend pager's fragments are managed by the host's fragment
     * manager.
     */
    private FragmentManager fragmentManager;

    /**
     * Source for the header row only; while it is null, bindHeader leaves the header views
     * untouched.
     */
    private ExpertIndicesBean.DataBean.Indices indices;

    /**
     * Shared with the LinePagerAdapter created in bindTrend; that adapter's instantiateItem writes
     * the live fragment instances back into this list, so bindTrend can refresh the page on
     * screen.
     */
    private List<ExpertIndexLineFragment> lineFragments;

    /**
     * Feeds the experts, stocks and pie chart rows; each of those rows collapses to zero height if
     * this is null or its list is empty.
     */
    private ExpertIndicesRunningBean.DataBean runningData;

    /**
     * Feeds the ad banner row; the banner click listener reads this field when clicked, so it sees
     * the list current at click time.
     */
    private List<AdItemBean> adItems;

    /**
     * Stores the reference only, with no change notification; the header shows it on its next
     * bind.
     */
    public void setIndices(ExpertIndicesBean.DataBean.Indices indices) {
        this.indices = indices;
    }

    /**
     * Stores the reference only; rows 2 to 4 pick it up when they are next bound.
     */
    public void setRunningData(ExpertIndicesRunningBean.DataBean runningData) {
        this.runningData = runningData;
    }

    /**
     * Stores the reference only; the ad row picks it up when it is next bound.
     */
    public void setAdItems(List<AdItemBean> adItems) {
        this.adItems = adItems;
    }

    public ExpertIndexAdapter(Context context, FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
        this.context = context;
        // Inflater is taken from the given context once and reused for every row.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Fixed count: each of the six sections always has a row, and empty sections are hidden by
        // zero height instead of being dropped from the count.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 4 map to view types of the same number; any other position maps to 5, the
        // ad row.
        return position == 0 ? 0 : position == 1 ? 1 : position == 2 ? 2 : position == 3 ? 3 : position == 4 ? 4 : 5;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout and holder type per view type; any unknown type falls back to the ad slide
        // holder, the same as type 5.
        return viewType == 0 ? new HeaderViewHolder(inflater.inflate(R.layout.expert_index_item_header_layout, parent, false)) :
               viewType == 1 ? new TrendViewHolder(inflater.inflate(R.layout.expert_index_item_line_chart_layout, parent, false)) :
               viewType == 2 ? new ExpertViewHolder(inflater.inflate(R.layout.expert_index_item_top_layout, parent, false)) :
               viewType == 3 ? new StockViewHolder(inflater.inflate(R.layout.expert_index_item_stock_layout, parent, false)) :
               viewType == 4 ? new PieChartViewHolder(inflater.inflate(R.layout.expert_index_item_pie_chart_layout, parent, false)) :
               viewType == 5 ? new AdSlideViewHolder(inflater.inflate(R.layout.expert_index_item_ad_slide_layout, parent, false)) :
               new AdSlideViewHolder(inflater.inflate(R.layout.expert_index_item_ad_slide_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatch is by holder class rather than position; only the header binder receives the
        // position, and it does not use it.
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder)holder, position);
        } else if (holder instanceof TrendViewHolder) {
            bindTrend((TrendViewHolder)holder);
        } else if (holder instanceof ExpertViewHolder) {
            bindExpert((ExpertViewHolder)holder);
        } else if (holder instanceof StockViewHolder) {
            bindStocks((StockViewHolder)holder);
        } else if (holder instanceof PieChartViewHolder) {
            bindPieChart((PieChartViewHolder)holder);
        } else if (holder instanceof AdSlideViewHolder) {
            bindAdSlide((AdSlideViewHolder) holder);
        }

    }

    private void bindExpert(ExpertViewHolder expertViewHolder) {

        // Missing or empty expert list: the row is kept but collapsed to zero height, so the fixed
        // six-row layout stays intact.
        if(runningData == null || runningData.experts == null || runningData.experts.size() <= 0){
            expertViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return;
        }

        // Height is restored to wrap content on every successful bind because a recycled holder
        // may have been collapsed earlier.
        expertViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 第一名显示在中间，第二名在左侧，第三名在右侧
        final ExpertIndicesRunningBean.DataBean.Expert expert = runningData.experts.get(0);
        expertViewHolder.centerHead.setHeadUrl(expert.img, expert.isV, expert.isOrg);
        expertViewHolder.centerName.setText(expert.name);
        // Shows how many times the expert was selected, using the integer count field.
        expertViewHolder.centerCompany.setText(String.format("入选%d次", expert.count));
        // influFactor is a fraction shown as a percentage with two decimals, e.g. 0.1234 becomes
        // "12.34" and then "12.34%".
        expertViewHolder.centerFans.setText(String.format("%s%%", NumberUtils.formatNumber(expert.influFactor * 100.0 + "", 2, true, "0.00")));
        expertViewHolder.centerHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statistics order value reflects the on-screen slot from left to right: center
                // reports "1", left "0", right "2".
                new StatisticsBuilder().setOrder("", "", "1").putExtra("skuid", expert.userId).reportClick(context, "jdgp_kol_coverpage_index_contribution_person");
                Navigator.getInstance().openRoute(expert.userId);
            }
        });

        // Second-ranked expert goes in the left slot; with only one expert the else branch blanks
        // that slot.
        if(runningData.experts.size() > 1){
            final ExpertIndicesRunningBean.DataBean.Expert expert1 = runningData.experts.get(1);
            expertViewHolder.leftHead.setVisibility(View.VISIBLE);
            expertViewHolder.leftHead.setHeadUrl(expert1.img, expert1.isV, expert1.isOrg);
            expertViewHolder.leftName.setText(expert1.name);
            expertViewHolder.leftCompany.setText(String.format("入选%d次", expert1.count));
            expertViewHolder.leftFans.setText(String.format("%s%%", NumberUtils.formatNumber(expert1.influFactor * 100.0 + "", 2, true, "0.00")));
            expertViewHolder.leftHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StatisticsBuilder().setOrder("", "", "0").putExtra("skuid", expert1.userId).reportClick(context, "jdgp_kol_coverpage_index_contribution_person");
                    Navigator.getInstance().openRoute(expert1.userId);
                }
            });
        } else {
            // INVISIBLE keeps the slot's space so the center expert stays centered; clearing text
            // and listener removes data left from an earlier bind of this holder.
            expertViewHolder.leftHead.setVisibility(View.INVISIBLE);
            expertViewHolder.leftHead.setOnClickListener(null);
            expertViewHolder.leftName.setText("");
            expertViewHolder.leftCompany.setText("");
            expertViewHolder.leftFans.setText("");
        }

        // Third-ranked expert goes in the right slot, with the same clearing rule when absent.
        if(runningData.experts.size() > 2){
            final ExpertIndicesRunningBean.DataBean.Expert expert1 = runningData.experts.get(2);
            expertViewHolder.rightHead.setVisibility(View.VISIBLE);
            expertViewHolder.rightHead.setHeadUrl(expert1.img, expert1.isV, expert1.isOrg);
            expertViewHolder.rightName.setText(expert1.name);
            expertViewHolder.rightCompany.setText(String.format("入选%d次", expert1.count));
            expertViewHolder.rightFans.setText(String.format("%s%%", NumberUtils.formatNumber(expert1.influFactor * 100.0 + "", 2, true, "0.00")));
            expertViewHolder.rightHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StatisticsBuilder().setOrder("", "", "2").putExtra("skuid", expert1.userId).reportClick(context, "jdgp_kol_coverpage_index_contribution_person");
                    Navigator.getInstance().openRoute(expert1.userId);
                }
            });
        } else {
            expertViewHolder.rightHead.setVisibility(View.INVISIBLE);
            expertViewHolder.rightHead.setOnClickListener(null);
            expertViewHolder.rightName.setText("");
            expertViewHolder.rightCompany.setText("");
            expertViewHolder.rightFans.setText("");
        }
    }

    private void bindStocks(StockViewHolder stockViewHolder) {

        // Missing or empty stock list collapses the row the same way as the experts row.
        if(runningData == null || runningData.stocks== null || runningData.stocks.size() <= 0){
            stockViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return;
        }

        stockViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A new stock adapter is created on every bind and given the full stock list.
        ExpertIndexStockAdapter stockAdapter = new ExpertIndexStockAdapter(context);
        stockViewHolder.stockList.setAdapter(stockAdapter);
        stockAdapter.setData(runningData.stocks);
    }

    private void bindPieChart(PieChartViewHolder pieChartViewHolder) {

        // Missing or empty positions collapse the pie chart row.
        if(runningData == null || runningData.positions == null || runningData.positions.size() <= 0){
            pieChartViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return;
        }

        pieChartViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        // Pixel width available to one legend label: the legend's max size fraction (0.4, set in
        // PieChartViewHolder) times the screen width minus two margin_10 insets, then minus the
        // legend x offset and the chart's right extra offset, truncated to int. For example a 1080
        // px screen with a 20 px margin gives 0.4 * 1040 = 416 before the offsets.
        int labelWidth = (int) (pieChartViewHolder.pieChart.getLegend().getMaxSizePercent() * ((DeviceInfo2.getInstance(context).getScreenWidth() - context.getResources().getDimensionPixelOffset(R.dimen.margin_10) * 2))
             - pieChartViewHolder.pieChart.getLegend().getXOffset() - pieChartViewHolder.pieChart.getExtraRightOffset());
        // Label paint gets the legend text size so buildPieLabel measures text at the size the
        // legend will draw it.
        Paint paint = pieChartViewHolder.pieChart.getLegendRenderer().getLabelPaint();
        paint.setTextSize(pieChartViewHolder.pieChart.getLegend().getTextSize());
        // Sum of every slice except the last, in percent; shown in the chart center as the current
        // position.
        float allPercent = 0;
        for (int i = 0; i < runningData.positions.size(); i++) {
            ExpertIndicesRunningBean.DataBean.Position position = runningData.positions.get(i);
            // Fraction to percent with two decimals, e.g. 0.053 becomes "5.30".
            String percentStr = NumberUtils.formatFloat(position.percent * 100, "0.00");
            // A four-character result (one digit before the point) gets a leading space so it
            // lines up with two-digit values, e.g. " 5.30" beside "12.50".
            if(percentStr.length() == 4){
                percentStr =  " " + percentStr;
            }
            // Entry value is the raw fraction and its x index is the position index, pairing it
            // with the label added to xVals at the same index.
            yVals.add(new Entry(position.percent, i));
            xVals.add(NumberUtils.buildPieLabel(context,paint, labelWidth, position.industry, percentStr + "%"));

            // The last position is excluded from the total; it is also the slice that always gets
            // gray. With percents 0.30, 0.25 and 0.45 the total is 55.
            if(i < runningData.positions.size() - 1){
                allPercent += position.percent * 100;
            }

        }

        // The data set gets a null label; slice names come from xVals instead.
        PieDataSet dataSet = new PieDataSet(yVals, null);

        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5.0f);

        // Slice values are not drawn on the chart; percentages appear only in the legend labels
        // built above.
        dataSet.setDrawValues(false);

        // Five fixed slice colors in order, with gray appended later for the final slice.
        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(Color.parseColor("#6ebbed"));
        colors.add(Color.parseColor("#ff8c2e"));
        colors.add(ContextCompat.getColor(context, R.color.stock_detail_red_color));
        colors.add(Color.parseColor("#3284ea"));
        colors.add(Color.parseColor("#ffc821"));


        ArrayList<Integer> list = new ArrayList<Integer>();

        //少于6条时按条数取颜色，最后一条固定为灰色
        if(runningData.positions.size() < 6){
            for(int i = 0; i < runningData.positions.size() - 1; i++){
                list.add(colors.get(i));
            }
        }else{
            // Six or more positions use all five colors, and this assignment makes list the same
            // object as colors, so gray is appended to that list.
            list = colors;
        }

        // Gray always goes last, so with fewer than six positions it lands on the final slice.
        list.add(Color.parseColor("#555555"));

        dataSet.setColors(list);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());

        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        // Center total is capped at 100, e.g. 55 gives "当前仓位\n55.00%"; the cap stops the sum of
        // percents from showing above 100.
        pieChartViewHolder.pieChart.setCenterText(buildCenterText( "当前仓位\n" + NumberUtils.formatFloat(allPercent > 100 ? 100 : allPercent, "0.00") + "%"));

        pieChartViewHolder.pieChart.setData(data);

        // invalidate forces a redraw with the new data, since setData alone does not draw.
        pieChartViewHolder.pieChart.invalidate();
    }

    /**
     * Expects text starting with a four-character label and ending in "%"; the middle, from the
     * newline to before the percent sign, is drawn at twice the size. For "当前仓位\n55.00%" (length
     * 11) the spans cover 0 to 4 at 1x, 4 to 10 at 2x and 10 to 11 at 1x.
     */
    private SpannableString buildCenterText (String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RelativeSizeSpan(1f), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(2f), 4, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1f), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private void bindAdSlide(AdSlideViewHolder adSlideViewHolder) {

        // The ad row is shown only when there is at least one ad item; otherwise it collapses to
        // zero height.
        if(adItems != null && adItems.size() > 0){
            adSlideViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // A new banner adapter and click listener are made on every bind, then given the
            // current ad list.
            AdBannerAdapter adBannerAdapter = new AdBannerAdapter(context);
            adBannerAdapter.setOnBannerClickListener(new AdBannerAdapter.OnBannerClickListener() {
                @Override
                public void click(int position) {
                    // Click position is checked against the field's current list size and the item
                    // checked for null before use.
                    if (adItems != null && position < adItems.size() && adItems.get(position) != null) {
                        // jumpInfo is serialized to JSON with Gson and given to IntentFactory; a
                        // null intent means the click does nothing.
                        Intent intent = IntentFactory.createIntent(context, new Gson().toJson(adItems.get(position).jumpInfo));
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            });
            adSlideViewHolder.adSlideList.setAdapter(adBannerAdapter);
            adBannerAdapter.refresh(adItems);
        }else{
            adSlideViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
    }


    private void bindHeader(HeaderViewHolder headerViewHolder, int position) {

        // Null indices returns without changing the views, so a recycled header keeps whatever it
        // showed before.
        if(indices == null){
            return;
        }

        // Day change is parsed to a double only to choose the up or down color, which is then
        // applied to the index value and both change texts.
        double d = NumberUtils.parseDouble(indices.dayChange);
        final int color = ColorUtils2.getChangeColor(context, d);

        headerViewHolder.indexValue.setText(NumberUtils.formatValue(indices.indices, 2, "0.00"));
        headerViewHolder.dayChangeText.setText(NumberUtils.formatNumber(indices.dayChange, 2, true, "0.00"));
        // dayChangeRate is parsed as a rate and formatted as a signed percentage with two
        // decimals.
        headerViewHolder.dayChangeRangeText.setText(NumberUtils.formatPercent(NumberUtils.parseRate(indices.dayChangeRate), 2, true, "0.00%"));
        headerViewHolder.indexValue.setTextColor(color);
        headerViewHolder.dayChangeText.setTextColor(color);
        headerViewHolder.dayChangeRangeText.setTextColor(color);

        // The four summary cells are filled in this order: weekChangeRate, termChangeRate,
        // quartChangeRate and indexRate, labeled week, month, three months and cumulative.
        headerViewHolder.weekLabel.setText("本周");
        headerViewHolder.weekValue.setText(NumberUtils.formatPercent(NumberUtils.parseRate(indices.weekChangeRate), 2, true, "0.00%"));

        headerViewHolder.monthLabel.setText("本月");
        headerViewHolder.monthValue.setText(NumberUtils.formatPercent(NumberUtils.parseRate(indices.termChangeRate), 2, true, "0.00%"));

        headerViewHolder.termLabel.setText("近三月");
        headerViewHolder.termValue.setText(NumberUtils.formatPercent(NumberUtils.parseRate(indices.quartChangeRate), 2, true, "0.00%"));

        headerViewHolder.quartLabel.setText("累计");
        headerViewHolder.quartValue.setText(NumberUtils.formatPercent(NumberUtils.parseRate(indices.indexRate), 2, true, "0.00%"));
    }

    private void bindTrend(TrendViewHolder trendViewHolder) {

        // A pager with no child views is taken to mean it has not been set up yet; it then gets
        // three fragments with arguments "0", "1" and "2" and starts on tab 0.
        if(trendViewHolder.trendPager != null){
            if(trendViewHolder.trendPager.getChildCount() == 0){
                // This list replaces the field and is shared with the new adapter, which writes
                // the live fragment instances back into it.
                lineFragments = new ArrayList<>();
                lineFragments.add(ExpertIndexLineFragment.newInstance("0"));
                lineFragments.add(ExpertIndexLineFragment.newInstance("1"));
                lineFragments.add(ExpertIndexLineFragment.newInstance("2"));

                trendViewHolder.trendPager.setAdapter(new LinePagerAdapter(fragmentManager, lineFragments));
                // Selecting tab 0 also reports a tab-change statistic and moves the pager to page
                // 0.
                trendViewHolder.selectTab(0);
            } else if(lineFragments != null && lineFragments.size() > trendViewHolder.trendPager.getCurrentItem()){
                ExpertIndexLineFragment lineFragment = lineFragments.get(trendViewHolder.trendPager.getCurrentItem());
                if(lineFragment != null){
                    lineFragment.onFirstVisible();
                }
            }
        }

    }

    /**
     * Holds the trend pager and its three tab labels; taps and swipes both go through selectTab so
     * tab state and the page stay in sync.
     */
    class TrendViewHolder extends RecyclerView.ViewHolder{

        private ViewPager trendPager;
        private TextView trendTab0;
        private TextView trendTab1;
        private TextView trendTab2;

        TrendViewHolder(View itemView) {
            super(itemView);
            trendTab0 = (TextView)itemView.findViewById(R.id.tv_trend0);
            trendTab0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(0);
                }
            });
            trendTab1 = (TextView)itemView.findViewById(R.id.tv_trend1);
            trendTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(1);
                }
            });
            trendTab2 = (TextView)itemView.findViewById(R.id.tv_trend2);
            trendTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(2);
                }
            });
            trendPager = (ViewPager)itemView.findViewById(R.id.vp_trend_pager);
            // A limit of 3 with only three pages keeps every trend fragment alive while paging.
            trendPager.setOffscreenPageLimit(3);
            trendPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Swiping to a page marks its tab as selected.
                    selectTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        /**
         * Clears all three tabs, then selects and reports only the one matching position; any
         * position other than 0, 1 or 2 leaves every tab unselected but still moves the pager.
         */
        private void selectTab(int position) {
            trendTab0.setSelected(false);
            trendTab1.setSelected(false);
            trendTab2.setSelected(false);
            switch (position){
                case 0:
                    // Tab statistics carry the position and the tab label: 0 is 本月, 1 近三月, 2 累计.
                    new StatisticsBuilder().setOrder("", "", position + "").setMaterial("", "本月").reportClick(context, "jdgp_kol_coverpage_index_tabchange");
                    trendTab0.setSelected(true);
                    break;
                case 1:
                    new StatisticsBuilder().setOrder("", "", position + "").setMaterial("", "近三月").reportClick(context, "jdgp_kol_coverpage_index_tabchange");
                    trendTab1.setSelected(true);
                    break;
                case 2:
                    new StatisticsBuilder().setOrder("", "", position + "").setMaterial( "", "累计").reportClick(context, "jdgp_kol_coverpage_index_tabchange");
                    trendTab2.setSelected(true);
                    break;
            }
            // Moving the pager comes last so tab taps also change the page.
            trendPager.setCurrentItem(position);

        }
    }

    /**
     * View references for the header row; changeLayout is looked up but not written by bindHeader.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder{

        private AutofitTextView indexValue;

        private LinearLayout changeLayout;

        private TextView dayChangeText;
        private TextView dayChangeRangeText;

        private TextView weekLabel;
        private AutofitTextView weekValue;
        private TextView monthLabel;
        private AutofitTextView monthValue;
        private TextView termLabel;
        private AutofitTextView termValue;
        private TextView quartLabel;
        private AutofitTextView quartValue;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            indexValue = (AutofitTextView)itemView.findViewById(R.id.tv_index);
            changeLayout = (LinearLayout)itemView.findViewById(R.id.ll_stock_detail_change_layout);
            dayChangeText = (TextView)itemView.findViewById(R.id.tv_index_change);
            dayChangeRangeText = (TextView)itemView.findViewById(R.id.tv_index_change_range);

            weekLabel = (TextView)itemView.findViewById(R.id.item_name1);
            weekValue = (AutofitTextView)itemView.findViewById(R.id.item_value1);

            monthLabel = (TextView)itemView.findViewById(R.id.item_name2);
            monthValue = (AutofitTextView)itemView.findViewById(R.id.item_value2);

            termLabel = (TextView)itemView.findViewById(R.id.item_name3);
            termValue = (AutofitTextView)itemView.findViewById(R.id.item_value3);

            quartLabel = (TextView)itemView.findViewById(R.id.item_name4);
            quartValue = (AutofitTextView)itemView.findViewById(R.id.item_value4);
        }

    }

    /**
     * Three expert slots (left, center, right), each with head, name, count text and percent text;
     * the label and flag views are looked up but bindExpert does not set them.
     */
    class ExpertViewHolder extends RecyclerView.ViewHolder{

        private CircleImageViewWithFlag leftHead;
        private TextView leftName;
        private TextView leftCompany;
        private TextView leftFans;
        private TextView leftLabel;

        private CircleImageViewWithFlag centerHead;
        private TextView centerName;
        private TextView centerCompany;
        private TextView centerFans;
        private TextView centerLabel;

        private CircleImageViewWithFlag rightHead;
        private TextView rightName;
        private TextView rightCompany;
        private TextView rightFans;
        private TextView rightLabel;

        private TextView leftFlag;
        private TextView centerFlag;
        private TextView rightFlag;

        ExpertViewHolder(View itemView) {
            super(itemView);

            leftHead = itemView.findViewById(R.id.iv_find_expert_head_left);
            leftName = itemView.findViewById(R.id.tv_find_expert_name_left);
            leftCompany = itemView.findViewById(R.id.tv_find_expert_company_left);
            leftFans = itemView.findViewById(R.id.tv_fans_num_left);
            leftLabel = itemView.findViewById(R.id.tv_label_left);

            centerHead = itemView.findViewById(R.id.iv_find_expert_head_center);
            centerName = itemView.findViewById(R.id.tv_find_expert_name_center);
            centerCompany = itemView.findViewById(R.id.tv_find_expert_company_center);
            centerFans = itemView.findViewById(R.id.tv_fans_num_center);
            centerLabel = itemView.findViewById(R.id.tv_label_center);

            rightHead = itemView.findViewById(R.id.iv_find_expert_head_right);
            rightName = itemView.findViewById(R.id.tv_find_expert_name_right);
            rightCompany = itemView.findViewById(R.id.tv_find_expert_company_right);
            rightFans = itemView.findViewById(R.id.tv_fans_num_right);
            rightLabel = itemView.findViewById(R.id.tv_label_right);

            leftFlag = itemView.findViewById(R.id.tv_find_expert_flag_left);
            centerFlag = itemView.findViewById(R.id.tv_find_expert_flag_center);
            rightFlag = itemView.findViewById(R.id.tv_find_expert_flag_right);

            // The "more" link reports a statistic and routes to the path resolved for "nrzs_list".
            itemView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StatisticsBuilder().setMaterial("达人贡献榜","更多").reportClick(context,"jdgp_kol_coverpage_index_contribution_moreclick");
                    Router.getInstance().setPath(RouterPaths.getPath("nrzs_list")).navigate();
                }
            });
        }
    }

    /**
     * Holds the stock list view; bindStocks gives it a new adapter on every bind.
     */
    class StockViewHolder extends RecyclerView.ViewHolder{

        private SimpleListView stockList;

        StockViewHolder(View itemView) {
            super(itemView);
            TextView moreBtn = (TextView) itemView.findViewById(R.id.tv_more);
            stockList = (SimpleListView) itemView.findViewById(R.id.slv_list_view);
            // The "more" link uses the same statistics event id as the expert row's "more" link,
            // told apart by its material label, and routes to "index_stock".
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StatisticsBuilder().setMaterial("重仓股票","更多").reportClick(context,"jdgp_kol_coverpage_index_contribution_moreclick");
                    Router.getInstance().setPath(RouterPaths.getPath("index_stock")).navigate();
                }
            });
        }
    }

    /**
     * Chart settings are applied once per holder, so bindPieChart only has to supply data and
     * center text.
     */
    class PieChartViewHolder extends RecyclerView.ViewHolder{

        private PieChart pieChart;
        PieChartViewHolder(View itemView) {
            super(itemView);
            pieChart = (PieChart) itemView.findViewById(R.id.pc_pie_chart);

            // Percent mode is turned on, but values are hidden in bindPieChart, so the legend
            // labels carry the figures.
            pieChart.setUsePercentValues(true);
            pieChart.setDescription("");

            pieChart.setExtraOffsets(5, 5, 5, 5);
            pieChart.setDrawCenterText(true);
            pieChart.setDragDecelerationFrictionCoef(0.95f);

            // With touch off, slices cannot be selected, rotated or dragged, so the drag friction
            // and selection shift settings do not come into play.
            pieChart.setTouchEnabled(false);

            pieChart.setDrawHoleEnabled(true);
            // A 70 percent transparent hole turns the pie into a ring, leaving room for the center
            // text.
            pieChart.setHoleRadius(70f);
            pieChart.setHoleColor(Color.TRANSPARENT);

            pieChart.setTransparentCircleColor(Color.WHITE);
            pieChart.setTransparentCircleAlpha(110);

            pieChart.setTransparentCircleRadius(58f);

            // Rotation 270 starts the first slice at the top of the ring; rotation by the user is
            // disabled.
            pieChart.setRotationAngle(270);
            pieChart.setRotationEnabled(false);

            // The entry animation is started here, once when the holder is created, not on each
            // bind.
            pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

            pieChart.setDrawSliceText(false);

            Legend l = pieChart.getLegend();
            l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
            l.setTextSize(12);
            l.setForm(Legend.LegendForm.CIRCLE);
            // The legend may take at most 40 percent of the chart width; bindPieChart reads the
            // same fraction to work out label widths.
            l.setMaxSizePercent(0.4f);
            l.setWordWrapEnabled(true);
        }
    }

    /**
     * 走势图的ViewPager适配器
     *
     */
    private class LinePagerAdapter extends FragmentPagerAdapter {

        /**
         * The same list object as the adapter's lineFragments field, so the position-by-position
         * updates in instantiateItem are seen by bindTrend.
         */
        private List<ExpertIndexLineFragment> fragments;

        LinePagerAdapter(FragmentManager fm, List<ExpertIndexLineFragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built fragment for the page; the fragment manager asks for it only
            // when it has none for that position.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may hand back an existing fragment from the manager instead of the
            // list's one; storing it keeps the list pointing at the instance actually shown.
            Object item = super.instantiateItem(container, position);
            fragments.set(position, (ExpertIndexLineFragment) item);
            return item;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }



    /**
     * Horizontal banner list whose height is set once when the holder is created.
     */
    class AdSlideViewHolder extends RecyclerView.ViewHolder{

        private CustomRecyclerView adSlideList;

        AdSlideViewHolder(View itemView) {
            super(itemView);

            adSlideList = itemView.findViewById(R.id.crv_element_group_ad_slide);
            // The list height comes from DeviceInfo2.scaleWidth with the factors 3.3 and 1, so it
            // scales with screen width.
            ViewGroup.LayoutParams params = adSlideList.getLayoutParams();
            params.height = DeviceInfo2.getInstance(context).scaleWidth(3.3f, 1.f);
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context);
            // A horizontal custom linear layout manager lets the banners scroll sideways.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            adSlideList.setLayoutManager(linearLayoutManager);

        }
    }


}
