/*
 * Base fragment for stock chart screens. Subclasses build the chart view and its UI, while this
 * class restores a chart data bean in onCreate, keeps the inflated root across view recreation,
 * and does one-time setup in onViewCreated that routes tab clicks to onTabSelected. The inner
 * gesture listener, built per chart, drives the two shared flags gestureInProgress and
 * longPressActive and forwards events to overridable hooks. Long-press mode always reaches
 * subclasses through setLongPressMode and is cleared on resume and by several gesture callbacks.
 * The remaining helpers style axes and charts and compute the spacing of X labels.
 */
package com.selroza.market.chart.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.stock.charts.BarLineChartBase;
import com.github.mikephil.stock.components.XAxis;
import com.github.mikephil.stock.components.YAxis;
import com.github.mikephil.stock.jdjr.b.b_2;
import com.github.mikephil.stock.listener.ChartGesture;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.MarketUtils;
import com.selroza.frame.utils.SpannableUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.market.R;
import com.selroza.market.chart.data.ChartDataSource;
import com.selroza.market.chart.listener.ChartEventListener;
import com.selroza.market.chart.ui.widget.StockChartTabLayout;

/**
 * <p>
 * 股票图表页面基类
 */
public abstract class BaseChartFragment extends BaseFragment {
    /**
     * Guards the one-time setup in onViewCreated; it is reset only when onCreateView inflates a
     * new root, so a reused root skips that setup.
     */
    private boolean chartInitialized;
    protected String marketCode = "CN";
    protected String marketType = "0";
    protected String stockUnicode;
    protected String stockCode;
    protected String stockName;
    /**
     * Filled from a dimension resource in onCreateView; it stays 0 until then.
     */
    protected float longPressTextHeight = 0;
    //超过该条目数时重新计算labels的间隔
    protected int maxVisibleCount = 80;
    //显示labels的间隔
    private int labelInterval = 21;

    protected boolean shouldRefresh;
    protected boolean isFullScreen;

    /**
     * Kept in step with priceFormat by updateDecimalPlaces.
     */
    protected int decimalDigits = 2;//当前行情保留小数精度
    protected String priceFormat = "0.00";
    protected String volumeUnit = "手";//成交量单位

    protected ChartDataSource chartSource;
    private ChartEventListener chartEventListener;

    /**
     * Set and cleared by ChartGestureListener; move events reach onChartLongPressMove only while
     * it is true.
     */
    public boolean gestureInProgress = false;//是否手势控制
    public boolean longPressActive = false;//是否是长按状态

    /**
     * Restored in onCreate and never left null after it.
     */
    protected ChartDataSource.ChartDataBean chartDataBean;

    protected View rootView;
    protected StockChartTabLayout chartTabLayout;
    protected View contentView;
    protected View chartContainer;
    protected View loadingView;
    protected TextView titleTextView;
    protected TextView priceTextView;
    protected ImageView arrowImage;


    public abstract void onToggleChanged(boolean isChecked);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before the data bean is restored, since it depends only on the
        // full-screen flag.
        maxVisibleCount = isFullScreen ? 80 : 60;
        // Saved state wins over the data source. If a bundle exists but has no "dataBean" entry,
        // the source is not consulted and a new empty bean is used.
        if (savedInstanceState != null) {
            chartDataBean = (ChartDataSource.ChartDataBean) savedInstanceState.getSerializable("dataBean");
        } else if (chartSource != null) {
            chartDataBean = chartSource.getDataBean();
        }
        if (chartDataBean == null) chartDataBean = new ChartDataSource.ChartDataBean();
    }

    public void updateDecimalPlaces() {
        // Only a 3-digit market gets "0.000"; any other count, such as 4, falls back to "0.00".
        decimalDigits = MarketUtils.getDecimalDigits(marketCode, marketType);
        if (decimalDigits == 3) {
            priceFormat = "0.000";
        } else {
            priceFormat = "0.00";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so a fragment whose view is torn down and recreated returns the
        // same hierarchy and keeps its chart state.
        if (rootView == null) {
            chartInitialized = false;
            rootView = createChartView(inflater);
            // The tab layout belongs to the host activity, not to this fragment's view, so it can
            // be null when the activity lacks that id.
            chartTabLayout = (StockChartTabLayout) getActivity().findViewById(R.id.chartStockTabLayout);
            longPressTextHeight = getResources().getDimension(R.dimen.k_chart_long_press_text_height);
        }
        return rootView;
    }

    public abstract void setLongPressMode(boolean active);

    //初始化UI
    public abstract void initViews(View view);

    //构建图表UI
    public abstract View createChartView(LayoutInflater inflater);

    public abstract void onLongPressStart(MotionEvent e);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs on every view creation, while the block below runs only once per inflated
        // root.
        initViews(view);
        if (!chartInitialized) {
            chartInitialized = true;
            resetLongPressState();
            // Each chart starts with the toggle off and long-press mode cleared.
            onToggleChanged(false);
            if (null != chartTabLayout) {
                chartTabLayout.setOnChartTabClickedListener(new StockChartTabLayout.OnChartTabClickedListener() {
                    @Override
                    public void onContentClicked(View v) {
                    }

                    @Override
                    public void onTabPosClicked(int pos) {
                        // Content clicks are ignored; only tab positions are forwarded to the
                        // subclass.
                        BaseChartFragment.this.onTabSelected(pos);
                    }
                });
            }
        }
    }

    /**
     * Forwards callbacks to the fragment's hooks together with the chart it was built for, and
     * updates the fragment's gesture and long-press flags.
     */
    protected class ChartGestureListener implements b_2 {
        private BarLineChartBase chart;

        public ChartGestureListener(BarLineChartBase chart) {
            this.chart = chart;
        }

        @Override
        public void a(MotionEvent me, ChartGesture lastPerformedGesture) {
            // The flag is raised before the hook runs, so the hook already sees the gesture as in
            // progress.
            gestureInProgress = true;
            onChartGestureStart(chart, me);
        }

        @Override
        public void b(MotionEvent me, ChartGesture lastPerformedGesture) {
            gestureInProgress = false;
            onChartGestureEnd(chart, me);
        }

        @Override
        public void b(MotionEvent me) {
            //仅在手势进行中时响应
            if (gestureInProgress) {
                onChartLongPressMove(chart, me);
            }
        }

        @Override
        public void c(MotionEvent me) {
            // Subclasses can veto the click through shouldHandleGesture; when vetoed, neither the
            // listener nor the statistics event fires.
            if (!shouldHandleGesture(me, false)) return;
            if (null != chartEventListener) {
                chartEventListener.onChartClicked(me);
            }
            StatisticsUtils.trackEvent(activity, "mkt_sokdtlBtLde_num", getStockUnicode(), -1,
                    getStockCode());
        }

        @Override
        public void d(MotionEvent me) {//长按事件
            if (!shouldHandleGesture(me, true)) return;
            // Each accepted event flips the mode, so a second one switches long-press display off;
            // onLongPressStart runs only when turning it on.
            longPressActive = !longPressActive;
            setLongPressMode(longPressActive);
            if (longPressActive) {
                onLongPressStart(me);
            }
        }

        @Override
        public void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            // A fling always cancels long-press mode; the velocities are only logged.
            longPressActive = false;
            setLongPressMode(longPressActive);
            LogUtils.log("chart->fling", "velocityX=" + velocityX + ",  velocityY=" + velocityY);
        }

        @Override
        public void a(MotionEvent me, float scaleX, float scaleY) {
            longPressActive = false;
            setLongPressMode(longPressActive);
        }

        @Override
        public void b(MotionEvent me, float scaleX, float scaleY) {
            // The two float values are passed on to onChartFling as its last two arguments.
            onChartFling(chart, me, scaleX, scaleY);
        }

        @Override
        public void a(MotionEvent me) {
            // Calls onLongPressStart directly without changing longPressActive or calling
            // setLongPressMode.
            onLongPressStart(me);
        }
    }

    //是否处理该手势事件,默认都可以处理
    public boolean shouldHandleGesture(MotionEvent event, boolean isLongPress) {
        // Override to filter events; the flag tells whether the check is for a long press (true)
        // or a click (false).
        return true;
    }


    public abstract void onTabSelected(int pos);

    @Override
    public void onResume() {
        super.onResume();
        // Leaves no long-press display active when the fragment returns to the foreground.
        if (longPressActive) {
            longPressActive = false;
            setLongPressMode(longPressActive);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (chartSource != null) {
            // Saves the source's current bean, not the chartDataBean field; without a source
            // nothing is saved and onCreate falls back to an empty bean.
            outState.putSerializable("dataBean", chartSource.getDataBean());
        }
    }

    public void setChartSource(ChartDataSource dataSource) {
        chartSource = dataSource;
    }

    public void clearLongPressState() {//清空按压状态
        longPressActive = false;
        setLongPressMode(longPressActive);
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockUnicode() {
        return stockUnicode;
    }

    public void setStockUnicode(String stockUnicode) {
        this.stockUnicode = stockUnicode;
    }

    public void setStockInfo(String code, String unicode) {
        // The code argument is written only into the arguments bundle, and only when the fragment
        // has arguments.
        this.stockUnicode = unicode;

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("stockCode", code);
            bundle.putString("stockUnicode", unicode);
        }
    }

    public void setShouldRefresh(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }

    /**
     * 在SpannableStringBuilder添加span
     */
    public void applySpan(SpannableStringBuilder builder, CharSequence text, Object what, int flags) {
        SpannableUtils.applySpan(builder, text, what, flags);
    }

    //  设置标题栏是否可见
    public void setTitleVisible(boolean visible, int pos, int titleType) {
        if (chartTabLayout != null) {
            // The tab layout receives the inverse of visible; without a tab layout the call does
            // nothing.
            chartTabLayout.setTitleVisibleSwitch(!visible, pos);
        }
    }

    public float adjustValue(float val) {
        // Identity hook that returns its input unchanged so subclasses can rescale values.
        return val;
    }

    public final void configureYAxis(YAxis yAxis, boolean showGridLines, boolean showLabel) {
        yAxis.h();
        yAxis.f(false);
        yAxis.a(showGridLines);
        // Grid and label colours come from resources, so getResources needs an attached fragment.
        yAxis.a(getResources().getColor(R.color.chart_grid_color));
        yAxis.b(false);
        yAxis.c(showLabel);
        yAxis.c(getResources().getColor(R.color.chart_text_color));
        yAxis.c(8f);
        yAxis.a(0f);
        yAxis.b(1f);
    }

    public final void configureXAxis(XAxis xAxis) {
        xAxis.a(getResources().getColor(R.color.chart_grid_color));
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.c(getResources().getColor(R.color.chart_text_color));
        xAxis.c(8f);
        xAxis.b(false);
    }

    //条目过多时,在不小于15的间隔中寻找余数更大的间隔
    public final int calculateLabelInterval(BarLineChartBase chart) {
        int xValCount = chart.getXValCount();
        // Counts at or below maxVisibleCount return the stored interval unchanged.
        if (xValCount > maxVisibleCount) {
            int temp = labelInterval;
            int modNum = xValCount % temp, maxMod = modNum;
            // Decreases the candidate interval while the remainder stays below 8, keeping
            // whichever candidate gives the largest remainder. Example: 105 entries give 105%21=0,
            // then 105%20=5 and 105%19=10, which stops the loop at 19.
            for (; modNum < 8 && temp >= 16; ) {
                temp--;
                modNum = xValCount % temp;
                if (modNum > maxMod) {
                    this.labelInterval = temp;
                    maxMod = modNum;
                }
            }
        }
        return labelInterval;
    }

    public void resetLongPressState() {
        longPressActive = false;
        setLongPressMode(longPressActive);
    }

    public int mapValueToIndex(BarLineChartBase chart, float v) {
        // The value goes into slot 0 of a two-element array passed to the chained left-axis call,
        // and slot 0 is read back afterwards.
        float[] values = new float[2];
        values[0] = v;
        chart.a(YAxis.AxisDependency.LEFT).b(values);
        // Rounds to the nearest int, with halves going up, so 12.5 gives 13.
        return Math.round(values[0]);
    }

    public void configureChart(BarLineChartBase chart) {
        chart.setDescription("");
        chart.getLegend().e(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(true);
        chart.setBorderColor(getResources().getColor(R.color.chart_grid_color));
        // Touch is off by default, so a subclass must enable it to receive gestures; only X
        // scaling is allowed.
        chart.setTouchEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(true);
        chart.setNoDataText("数据加载中...");
    }


    //手势开始
    public void onChartGestureStart(BarLineChartBase barLineChartBase, MotionEvent me) {
    }

    //手势结束
    public void onChartGestureEnd(BarLineChartBase barLineChartBase, MotionEvent me) {
    }

    //手势进行中移动
    public void onChartLongPressMove(BarLineChartBase barLineChartBase, MotionEvent me) {
    }

    //手势滑动
    public void onChartFling(BarLineChartBase barLineChartBase, MotionEvent me, float scaleX, float scaleY) {
    }

    public void setChartEventListener(ChartEventListener listener) {
        // The listener is notified of chart clicks that pass shouldHandleGesture; a null listener
        // simply skips that notification.
        this.chartEventListener = listener;
    }
}
