/*
 * Shows the quote summary panel of a stock detail screen. onCreate reads precision and placeholder
 * strings from the StockDetailModel singleton. onCreateView binds the views, builds rows of four
 * labeled cells and starts a SummaryDataTask for the stock code. Results arrive through
 * updateSummary, which applies trade state, then prices, then passes the bean to the subclass's
 * bindDetail. Subclasses set the row count, give four labels per row and fill values through
 * updateLineValues and the format helpers. tradeState is shared: updateState writes it, and the
 * price and open/high/low formatters read it to choose between numbers and placeholders.
 */
package com.selroza.stock.detail.fragment.frame;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.utils.PriceColorUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.frame.utils.ScreenUtils;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.stock.chart.task.DataLoadTask2;
import com.selroza.stock.detail.CustomStockDetailFragment;
import com.selroza.market.detail.custom.callback.DetailCallback;
import com.selroza.stock.detail.callback.SummaryListener;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.custom.view.Line;

import java.util.Arrays;
import java.util.List;

/**
 * Summary Fragment的基类
 */
public abstract class SummaryFragment extends BaseFragment implements TaskCallback, DetailCallback {

    /**
     * Read by updateIndustry for the industry name, so it must be non-null whenever that method
     * runs with the industry row shown.
     */
    USStockDetailSummaryBean.DataBean dataBean;
    private LinearLayout lineContainer;
    private DataLoadTask2 loadTask;
    /**
     * Row views keyed by row index 0 to getLineCount()-1; updateLineValues walks them in that
     * order.
     */
    private SparseArray<Line> lineViews = new SparseArray<Line>();
    SummaryListener summaryListener;
    protected TextView currentPriceText, changeText, changeRangeText;
    protected View changeLayout;
    protected TextView unusualText;
    protected LinearLayout industryLayout;
    protected TextView industryTipText;
    protected TextView industryNameText;
    /**
     * Decimal digits used for every price, taken from StockDetailModel in onCreate.
     */
    protected int precision;
    /**
     * placeholderText stands in for the price when no number is shown; fallbackText stands in for
     * an empty change range.
     */
    protected String placeholderText, fallbackText;
    /**
     * Flashed with a color for the price move each time the shown price string changes.
     */
    protected View rangeBackground;
    /**
     * Starts as "1". updatePrices and formatOpen/High/Low read this field; updateState sets it
     * from each non-null state.
     */
    String tradeState = "1";

    public SummaryFragment() {
        // Boolean.FALSE unboxes to false, so the print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The parameter shadows the field, so the field is set through this. "1" shows the change row; any
     * other non-null state shows stateMsg instead. A null state leaves both views unchanged.
     */
    private void updateState(String tradeState, String stateMsg) {
        if (tradeState != null) {
            this.tradeState = tradeState;
            if (tradeState.equals("1")) {
                changeLayout.setVisibility(View.VISIBLE);
                unusualText.setVisibility(View.GONE);
            } else {
                changeLayout.setVisibility(View.GONE);
                unusualText.setVisibility(View.VISIBLE);
                unusualText.setText(stateMsg);
            }
        }
    }

    /**
     * 更新当前价格,涨跌额，涨跌幅
     */
    final void updatePrices(String currentPrice, String change, String changeRange) {
        String current = null;
        // Only states "1" and "0" show a formatted price; any other state, null included, shows
        // placeholderText. Change and range are formatted whatever the state.
        if ("1".equals(tradeState) || "0".equals(tradeState)) {
            current = FormatUtils.formatPrice(currentPrice, precision, false, placeholderText);
        } else {
            current = placeholderText;
        }
        currentPriceText.setText(current);
        changeText.setText(FormatUtils.formatPrice(change, precision, true, placeholderText));
        // The sign of the change picks one color for all three price texts.
        double dChange = FormatUtils.parseDouble(change);
        changeRangeText.setText(StringUtils2.defaultIfEmpty(changeRange, fallbackText));
        int color = PriceColorUtils.getPriceColor(context, dChange);
        currentPriceText.setTextColor(color);
        changeText.setTextColor(color);
        changeRangeText.setTextColor(color);

        // The tag holds the last shown price string. On the first call it is null, so nothing
        // flashes; later a different string flashes the background with the move, e.g. tag "10.50"
        // then "10.62" passes about 0.12, and the reverse passes about -0.12.
        if (currentPriceText.getTag() != null) {
            if (!current.equals(currentPriceText.getTag())) {
                float previous = FormatUtils.parseFloat(currentPriceText.getTag().toString());
                float now = FormatUtils.parseFloat(current);
                PriceColorUtils.setChangeBackground(context, rangeBackground, (now - previous));
                Animation ba = AnimationUtils.loadAnimation(context, R.anim.stock_detail_range_alpha);
                rangeBackground.startAnimation(ba);
            }
        }
        // Stored after the comparison so the next update compares against this price.
        currentPriceText.setTag(current);
    }


    private void startLoad(boolean init) {
        // An unfinished earlier task is cancelled before loadTask is replaced, so only one load is
        // tracked at a time. init is true for the first load from onCreateView and false for
        // reloads from onEvent.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // 取消
            loadTask.cancelTask(true);
        }
        loadTask = new SummaryDataTask(this, context, init, getStockCode());
        loadTask.setTaskCallback(this);
        loadTask.startTask();
    }

    /**
     * Subclasses may override this to load another code; by default it is the model's current
     * stock.
     */
    protected String getStockCode() {
        return StockDetailModel.getInstance().getStockCode();
    }

    /**
     * ⚠️注意{@link #getLineCount()} {@link #getLineLabels2()}
     */
    private void createLineViews() {
        List<String> labels = Arrays.asList(getLineLabels2());
        if (labels == null) {
            throw new IllegalArgumentException("缺少label 务必在 getLineLabels()方法中返回对应的labels");
        }
        // Row i takes labels 4*i to 4*i+3, so getLineLabels2 must return at least 4*getLineCount()
        // entries or subList throws IndexOutOfBoundsException; with 2 rows, labels 0-3 go to row 0
        // and 4-7 to row 1.
        int lines = getLineCount();
        for (int i = 0; i < lines; i++) {
            Line line = new Line(context);
            int start = 4 * i;
            line.setLabels(labels.subList(start, start + 4));
            lineContainer.addView(line);
            lineViews.put(i, line);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, because updatePrices and the formatters use these values
        // on every update.
        precision = StockDetailModel.getInstance().getDecimalDigits();
        placeholderText = StockDetailModel.getInstance().getPricePlaceholder();
        fallbackText = StockDetailModel.getInstance().getRangePlaceholder();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View sumView = inflater.inflate(R.layout.stock_detail_summary_layout, null);
        // Views are bound before the load starts because the task reports back into them.
        bindViews(sumView);
        loadData();
        return sumView;
    }

    private void loadData() {
        startLoad(true);
    }

    final void updateIndustry() {
        // The industry row shows unless a subclass hides it; an empty industry name shows "--".
        if (!isIndustryHidden()) {
            industryLayout.setVisibility(View.VISIBLE);
            industryTipText.setText(getIndustryTip());
            industryNameText.setText(StringUtils2.defaultIfEmpty(dataBean.industryName, "--"));
            industryNameText.setOnClickListener(new IndustryClickListener(this));
        } else {
            industryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(int eventId, Object eventData) {
        // Event 0 reloads with init false; event 1 hands eventData to a SummaryUpdateRunnable
        // posted to the UI thread through runOnUiThread; other ids are ignored.
        switch (eventId) {
            case 0:
                reloadData();
                break;
            case 1:
                context.runOnUiThread(new SummaryUpdateRunnable(this, eventData));
                break;
            default:
        }
    }

    private void reloadData() {
        startLoad(false);
    }

    /**
     * Number of four-cell rows; createLineViews and updateLineValues both depend on it.
     */
    protected abstract int getLineCount();

    public void updateSummary(USStockDetailSummaryBean.DataBean data) {
        // Null data leaves the view as is. State is set before prices, so the prices read the
        // current state.
        if (data != null) {
            prepareData();
            updateState(data.state, data.stateMsg);
            updatePrices(data.current, data.change, data.changeRange);
            bindDetail(data);
        }

    }


    /**
     * Called last in updateSummary, after state and prices, so tradeState already matches the data
     * when subclasses call formatOpen, formatHigh or formatLow.
     */
    abstract protected void bindDetail(USStockDetailSummaryBean.DataBean data);

    protected abstract String[] getLineLabels2();

    public void setSummaryListener(SummaryListener listener) {
        this.summaryListener = listener;
    }

    protected void onDataReset() {
    }

    public void prepareData() {
        if (dataBean == null) {
            // 数据为kong
        }
    }

    protected boolean isIndustryHidden() {
        return false;
    }

    protected abstract String getIndustryTip();

    /**
     * values must hold four entries per row in row order; row i gets values 4*i to 4*i+3, and a
     * shorter list throws IndexOutOfBoundsException.
     */
    protected void updateLineValues(List<String> values) {
        if (lineViews != null) {
            int lines = lineViews.size();
            for (int i = 0; i < lines; i++) {
                Line line = lineViews.get(i);
                int start = i * 4;
                int end = start + 4;
                if (line != null) {
                    line.setValues(values.subList(start, end));
                }
            }
        }
    }

    @Override
    public void setRefreshing(boolean loading) {
        // context must be a FragmentActivity. The loading flag goes to every
        // CustomStockDetailFragment in its fragment manager; null entries in the list are skipped.
        List<Fragment> fragments = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
        final int C = fragments.size();
        for (int i = 0; i < C; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment instanceof CustomStockDetailFragment) {
                ((CustomStockDetailFragment) fragment).setRefreshing(loading);
            }
        }
    }


    /**
     * 确定内容高度：用以确定图表高度
     */
    public int getContentHeight() {
        int[] location = new int[2];
        lineContainer.getLocationInWindow(location);
        // Top of the rows in window pixels minus the title bar and status bar heights; for example
        // y 600 with a 130 px title bar and a 60 px status bar gives 410.
        return location[1] - getResources().getDimensionPixelOffset(R.dimen.title_bar_title_height) - ScreenUtils.getInstance(context).getStatusBarHeight();
    }

    protected String formatPeRatio(USStockDetailSummaryBean.DataBean data) {
        return FormatUtils.formatDecimal(data.peRatio, "0.00");
    }

    protected String formatVolumeRatio(USStockDetailSummaryBean.DataBean data) {
        return FormatUtils.formatDecimal(data.volomeRatio, "0.00");
    }

    protected String formatAmplitude(USStockDetailSummaryBean.DataBean data) {
        // Amplitude appends "%" to the raw string; empty gives " --" with a leading space.
        return StringUtils2.isEmpty(data.amplitude) ? " --" : data.amplitude + "%";
    }

    protected String formatMarketCap(USStockDetailSummaryBean.DataBean data) {
        return StringUtils2.defaultIfEmpty(data.marketCaptilization, " --");
    }

    protected String formatTotalShare(USStockDetailSummaryBean.DataBean data) {
        return FormatUtils.formatLargeNumber(data.totalShare, "0.00");
    }

    protected String formatTurnoverRate(USStockDetailSummaryBean.DataBean data) {
        // The rate is parsed to a double before "%" is added, so "1.50" shows as "1.5%".
        return StringUtils2.isEmpty(data.turnoverRate) ? " --" : FormatUtils.parseDouble(data.turnoverRate) + "%";
    }

    protected final String formatOpen(USStockDetailSummaryBean.DataBean data) {
        String format = " --";
        // Open, high and low show only in states "1", "3", "4" and "0"; any other state gives "
        // --".
        if ("1".equals(tradeState) || "3".equals(tradeState) || "4".equals(tradeState) || "0".equals(tradeState)) {
            format = FormatUtils.formatPrice(data.Open, precision, false, " --");
        }
        return format;
    }

    protected final String formatHigh(USStockDetailSummaryBean.DataBean data) {
        String format = " --";
        // Same state rule as formatOpen.
        if ("1".equals(tradeState) || "3".equals(tradeState) || "4".equals(tradeState) || "0".equals(tradeState)) {
            format = FormatUtils.formatPrice(data.high, precision, false, " --");
        }
        return format;
    }

    protected final String formatLow(USStockDetailSummaryBean.DataBean data) {
        String format = " --";
        // Same state rule as formatOpen.
        if ("1".equals(tradeState) || "3".equals(tradeState) || "4".equals(tradeState) || "0".equals(tradeState)) {
            format = FormatUtils.formatPrice(data.low, precision, false, " --");
        }
        return format;
    }

    protected void bindViews(View root) {
        currentPriceText = (TextView) root.findViewById(R.id.tv_stock_detail_current);
        changeLayout = root.findViewById(R.id.ll_stock_detail_change_layout);
        changeText = (TextView) root.findViewById(R.id.tv_stock_detail_change);
        changeRangeText = (TextView) root.findViewById(R.id.tv_stock_detail_change_range);
        rangeBackground = root.findViewById(R.id.rangeLayout);
        industryLayout = (LinearLayout) root.findViewById(R.id.industryLayout);

        unusualText = (TextView) root.findViewById(R.id.tv_stock_detail_un_normal);
        industryTipText = (TextView) root.findViewById(R.id.tv_stock_detail_industry_tip);
        industryNameText = (TextView) root.findViewById(R.id.tv_stock_detail_industry_name);
        lineContainer = (LinearLayout) root.findViewById(R.id.detail_normal_info);
        // Rows are built last, once lineContainer has been found.
        createLineViews();
    }

}
