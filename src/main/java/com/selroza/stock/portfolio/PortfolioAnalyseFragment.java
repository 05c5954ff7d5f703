/*
 * Shows a portfolio's holdings broken down by industry as a donut chart with a legend on the
 * right. The portfolio id arrives in the fragment arguments; once the view exists, the chart is
 * configured and the presenter is asked for the analysis, and it is asked again on first
 * visibility. When showHoldPie is called through the HoldPieView interface, each item becomes a
 * slice and a width-fitted legend label, slices are coloured from a six-colour cycle, and the
 * presenter's hasCashItem flag decides the last colour. While the fragment is visible, the host
 * PortfolioDetailActivity is told to size its trend area to the chart height.
 */
package com.selroza.stock.portfolio;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.HoldPieBean;
import com.selroza.stock.portfolio.mvp.presenter.HoldsAnalysePresenter;
import com.selroza.stock.portfolio.mvp.view.HoldPieView;

import java.util.ArrayList;
import java.util.List;

public class PortfolioAnalyseFragment extends BaseMvpFragment implements HoldPieView {

    private PieChart holdsChart;
    /**
     * Set only in onViewCreated from the "portfolio_id" argument; onFirstVisible passes it to the
     * presenter as it stands, even if it was never set.
     */
    private String portfolioId;

    //行业分布颜色
    private int[] chartColors = {
            R.color.chart_pie_analyse_color_1,
            R.color.chart_pie_analyse_color_2,
            R.color.chart_pie_analyse_color_3,
            R.color.chart_pie_analyse_color_4,
            R.color.chart_pie_analyse_color_5,
            R.color.chart_pie_analyse_color_6,
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_portfolio_analyse;
    }

    @Override
    public HoldsAnalysePresenter createPresenter() {
        return new HoldsAnalysePresenter(activity);
    }

    /**
     * Stores the id in the arguments bundle under the same key onViewCreated reads back; arguments
     * are kept by the framework when the fragment is re-created, unlike plain constructor fields.
     */
    public static PortfolioAnalyseFragment newInstance(String portfolioId) {
        PortfolioAnalyseFragment fragment = new PortfolioAnalyseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("portfolio_id", portfolioId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without the key none of the three steps run, so holdsChart is never assigned and nothing
        // is loaded from here.
        if (bundle != null && bundle.containsKey("portfolio_id")) {
            portfolioId = bundle.getString("portfolio_id");
            // initChart must run before loadHolds, because the loaded result is drawn into
            // holdsChart, which initChart assigns.
            initChart(view);
            initDefaults();
            loadHolds();
        }
    }

    private void initDefaults() {
    }

    private void loadHolds() {
        ((HoldsAnalysePresenter) getPresenter()).loadAnalyse(portfolioId);
    }

    @Override
    public void onFirstVisible() {
        // The analysis can be requested both here and from onViewCreated; this path checks for a
        // presenter first.
        if (getPresenter() != null) {
            ((HoldsAnalysePresenter) getPresenter()).loadAnalyse(portfolioId);
        }
    }

    private void initChart(View view) {

        //行业饼状图配置
        holdsChart = (PieChart) view.findViewById(R.id.pc_portfolio_holds_chart);

        holdsChart.setUsePercentValues(true);
        holdsChart.setDescription("");

        holdsChart.setExtraOffsets(5, 5, 5, 5);
        holdsChart.setDrawCenterText(true);
        holdsChart.setDragDecelerationFrictionCoef(0.95f);
        //不允许触摸效果
        holdsChart.setTouchEnabled(false);
        // The hole and the transparent circle share a 55 percent radius, so no translucent ring
        // shows outside the hole; showHoldPie later draws its centre text inside this hole.
        holdsChart.setDrawHoleEnabled(true);
        holdsChart.setHoleRadius(55f);
        holdsChart.setHoleColor(Color.TRANSPARENT);
        holdsChart.setTransparentCircleColor(Color.WHITE);
        holdsChart.setTransparentCircleAlpha(110);
        holdsChart.setTransparentCircleRadius(55f);
        // 270 degrees puts the start of the first slice at the top of the circle instead of at the
        // right.
        holdsChart.setRotationAngle(270);
        //禁止旋转
        holdsChart.setRotationEnabled(false);
        //默认动画
        holdsChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        //不绘制饼块内文字
        holdsChart.setDrawSliceText(false);
        // The grey, centred 14dp paint is handed to the chart through setPaint; with no activity
        // attached it keeps the default Paint colour.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (getActivity() != null) {
            p.setColor(ContextCompat.getColor(getActivity(), R.color.stock_text_gray));
        }
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(Utils.convertDpToPixel(14));
        holdsChart.setPaint(p, 7);
        holdsChart.setNoDataText("暂无持仓数据");
        //标签
        Legend legend = holdsChart.getLegend();
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        legend.setTextSize(12f);
        legend.setForm(Legend.LegendForm.CIRCLE);
        // The legend may take at most 40 percent of the chart; showHoldPie reads this same share
        // back to work out how wide a legend label may be.
        legend.setMaxSizePercent(0.4f);
        legend.setWordWrapEnabled(true);
    }

    /**
     * One slice and one legend label are built per item in list order, so entry index i, label i
     * and colour i always describe the same holding. A null or empty list returns at once and
     * leaves any chart data from earlier in place.
     */
    @Override
    public void showHoldPie(List<HoldPieBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        ArrayList<Entry> m = new ArrayList<>();
        ArrayList<String> n = new ArrayList<>();
        int screenWidth = DeviceInfo2.getInstance(activity).getScreenWidth();
        int pageMargin = activity.getResources().getDimensionPixelOffset(R.dimen.margin_20);
        // Pixel width left for one legend label: screen width minus the page margin on both sides,
        // times the legend's 0.4 share, minus the legend x offset and the chart's right offset.
        // Example: a 1080 px screen with 40 px margins gives (1080 - 80) * 0.4 = 400 px before the
        // two offsets are taken off; the int cast drops any fraction.
        int width = (int) ((screenWidth - pageMargin * 2) * holdsChart.getLegend().getMaxSizePercent() - holdsChart.getLegend().getXOffset() - holdsChart.getExtraRightOffset());
        // The label paint is measured at the legend's text size, so fitting uses the same size the
        // legend draws at.
        Paint textPaint = holdsChart.getLegendRenderer().getLabelPaint();
        textPaint.setTextSize(holdsChart.getLegend().getTextSize());

        for (int i = 0; i < list.size(); i++) {

            HoldPieBean holdPie = list.get(i);

            // The percent is a fraction scaled to two decimals: 0.0534 becomes "5.34", four
            // characters, and gets two leading spaces; "12.50" and "100.00" are longer and stay as
            // they are.
            String percentStr = NumberUtils.format(holdPie.getPercent() * 100, "0.00");
            if (percentStr.length() == 4) {
                //小于10加空格
                percentStr = "  " + percentStr;
            }
            // The slice value is the raw fraction; the second argument is the list position that
            // ties it to label i.
            m.add(new Entry(holdPie.getPercent(), i));
            // fitText receives the label paint, the width computed above, the industry name and
            // the percent text, and its result becomes the legend label.
            n.add(NumberUtils.fitText(activity, textPaint, width, holdPie.getIndustry(), percentStr + "%"));
        }

        PieDataSet pds = new PieDataSet(m, null);
        pds.setSliceSpace(0);
        pds.setSelectionShift(5);
        pds.setDrawValues(false);//不显示数值
        //设置饼颜色
        List<Integer> colors = new ArrayList<Integer>();
        // Colours cycle by index modulo six, so the seventh holding reuses the first colour (6 % 6
        // = 0). With no activity attached, no colours are added.
        for (int c = 0; c < list.size(); c++) {
            if (getActivity() != null) {
                colors.add(ContextCompat.getColor(getActivity(), chartColors[c % chartColors.length]));
            }
        }
        // Example: with three items the last colour goes from colour 3 to colour 6; with six items
        // it is colour 6 already and ends unchanged.
        if (((HoldsAnalysePresenter) getPresenter()).hasCashItem) {
            // 最后一项改用第六种颜色
            colors.remove(list.size() - 1);
            if (getActivity() != null) {
                colors.add(ContextCompat.getColor(getActivity(), R.color.chart_pie_analyse_color_6));
            }
        }
        pds.setColors(colors);

        PieData pieData = new PieData(n, pds);
        pieData.setDrawValues(false);
        holdsChart.setCenterText("行业\n分布");
        holdsChart.setCenterTextSize(14);
        // invalidate after setData makes the chart redraw with the new data instead of waiting for
        // the next layout pass.
        holdsChart.setData(pieData);
        holdsChart.invalidate();

        // Only while visible, and this cast requires the host activity to be
        // PortfolioDetailActivity.
        if (userVisible) {
            ((PortfolioDetailActivity) activity)
                    .setTrendHeight(getResources().getDimensionPixelOffset(R.dimen.portfolio_holds_chart_height));
        }
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String message) {

    }

    /**
     * Each time the fragment becomes visible inside a PortfolioDetailActivity, the height change
     * is posted 5 ms later on the main handler; the presenter check runs when the runnable fires,
     * not when it is posted.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (activity != null && activity instanceof PortfolioDetailActivity) {
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getPresenter() != null) {
                        ((PortfolioDetailActivity) activity)
                                .setTrendHeight(getResources().getDimensionPixelOffset(R.dimen.portfolio_holds_chart_height));
                    }
                }
            }, 5);
        }
    }

}
