/*
 * Supplies the shared lifecycle, chart styling and gesture handling for the K-line chart fragments
 * that extend it. The root view is built once and kept, so a recreated fragment view returns the
 * same instance. In that case the subclass is asked to redraw at the stored show position instead
 * of loading again. Each chart passed to setupChart gets a GestureListener that feeds gestures
 * into overridable hooks and keeps the crosshairShown flag, which a tap toggles and a fling, scale
 * or resume clears. updateLabelSkip chooses an x-axis label interval starting from a cached value.
 */
package com.selroza.stock.chart.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.jdjr.interfaces.JDOnChartGestureListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.utils.SpannableUtils;
import com.selroza.stock.chart.listener.ChartTouchListener2;
import com.selroza.stock.chart.ui.widget.StockChartTabLayout;

/**
 * 所有K线图Fragment的基类
 */
public abstract class BaseChartFragment extends BaseFragment {
    /**
     * Reset to false only when a new root view is built, so loadData runs once per view instance.
     */
    private boolean initialized;
    private ChartTouchListener2 listener;
    /**
     * Position that refreshPosition receives when an existing view is attached again; set through
     * setShowPosition.
     */
    private int showPosition;

    /**
     * 上次设置的标签之间间隔，用于缓存
     */
    private int labelInterval = 21;

    /**
     * 一屏中能容纳的标签个数
     */
    protected int maxLabelCount = 80;


    protected View rootView;
    protected String stockCode;//股票代码

    /**
     * Must be set before onCreate, which uses it to choose 80 or 60 as maxLabelCount.
     */
    protected boolean fullScreen;//是否是全屏Activity

    protected int decimals = 2;
    protected String valueFormat = "0.00";
    protected String unit = "手";

    protected float longPressTextHeight = 0;//长按时最上方文字的固定高度

    //缩放、双指分开、移动、长按等后续手势操作是否需要显示十字线。
    //单击之后才显示、再次单击即不显示
    protected boolean crosshairShown = false;

    protected StockChartTabLayout tabLayout;

    protected boolean visible;//是否进入Fragment的所在Activity、并可见

    //titleView的显示模式
    protected int mode = 0;

    protected int chartType = 1;

    protected TextView priceText;
    protected TextView nameText;
    protected ImageView arrowIcon;
    protected View timeText;
    protected View volumeText;
    protected View divider;

    protected String title;

    /**
     * 创建View
     */
    protected abstract View createChartView(LayoutInflater inflater);

    /**
     * 根据参数位置刷新视图
     */
    public abstract void refreshPosition(int position);

    /**
     * 首次创建视图时调用
     */
    protected abstract void loadData();

    protected abstract void onCrosshairChanged(boolean shown);

    protected abstract void onHighlightDrag(MotionEvent me);

    /**
     * Touch is disabled on the chart itself and only horizontal scaling is allowed; the
     * GestureListener registered last routes the chart's gesture callbacks to this fragment's
     * hooks.
     */
    protected void setupChart(final BarLineChartBase chart) {
        chart.setMinOffset(3);
        chart.setExtraLeftOffset(12);
        chart.setDescription("");
        chart.getLegend().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(true);
        chart.setNoDataText("数据加载中...");
        chart.setOnChartGestureListener(new GestureListener(chart));
    }

    protected void adjustPrecision() {
        // Types 4, 5 and 7 raise precision to three places; any other type leaves decimals and
        // valueFormat as they are, and nothing here lowers them again.
        if (chartType == 4
                || chartType == 5
                || chartType == 7) {
            decimals = 3;
            valueFormat = "0.000";
        }
    }

    protected void setupXAxis(XAxis xAxis) {
        xAxis.setGridColor(getResources().getColor(R.color.chart_grid_color));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(R.color.chart_text_color));
        xAxis.setTextSize(8);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color.chart_grid_color));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides the field default, so fullScreen has to be set before the fragment is created:
        // 80 labels fit full screen, 60 otherwise.
        maxLabelCount = fullScreen ? 80 : 60;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is built once and the same instance is returned on later calls; the tab layout
        // is looked up in the host activity, whose layout must contain chartStockTabLayout.
        if (rootView == null) {
            initialized = false;
            rootView = createChartView(inflater);
            tabLayout = (StockChartTabLayout) getActivity().findViewById(R.id.chartStockTabLayout);
            longPressTextHeight = getResources().getDimension(R.dimen.k_chart_long_press_text_height);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first attach loads data; a view attached again only redraws at showPosition.
        if (!initialized) {
            initialized = true;
            loadData();
        } else {
            refreshPosition(showPosition);
        }
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment always starts with the crosshair hidden, and subclasses are
        // notified only when it was showing.
        if (crosshairShown) {
            crosshairShown = false;
            onCrosshairChanged(crosshairShown);
        }
    }

    public String getStockCode() {
        return stockCode;
    }

    protected float scaleValue(float value) {
        return value;
    }

    public void appendSpan(SpannableStringBuilder builder, CharSequence text, Object span, int flags) {
        SpannableUtils.append(builder, text, span, flags);
    }

    /**
     * 监听器，在Fragment中继续触发相应的事件
     */
    public void setListener(ChartTouchListener2 listener) {
        this.listener = listener;
    }

    /**
     * 像素点转Value值
     *
     * @param height 像素点的X坐标
     */
    protected int pixelToValue(BarLineChartBase chart, float height) {
        // Despite its name, height goes into the x slot; f[1] stays 0, and only the converted x,
        // rounded to the nearest int, is returned, so 12.6 becomes 13.
        float[] f = new float[2];
        f[0] = height;
        chart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(f);
        return Math.round(f[0]);
    }

    protected void onChartGestureStarted(BarLineChartBase chart, MotionEvent me) {
    }

    protected void onChartGestureEnded(BarLineChartBase chart, MotionEvent me) {
    }

    protected void onChartLongPressed2(BarLineChartBase chart, MotionEvent me) {
    }


    protected void onChartTranslated(BarLineChartBase chart, MotionEvent me, float dX, float dY) {
    }

    protected void updateTitleVisibility(boolean shown, int priceVisible, int top) {
        // The title shows while the crosshair is hidden.
        tabLayout.setTitleVisibleSwitch(!shown, priceVisible);
    }

    public void setShowPosition(int position) {
        showPosition = position;
    }

    /**
     * 根据标签个数重置标签间隔
     */
    protected void updateLabelSkip(BarLineChartBase chart) {
        XAxis xAxis = chart.getXAxis();
        // When the chart holds more values than fit on screen, the interval is lowered one step at
        // a time from the cached value. Each value that leaves a larger remainder is kept, until
        // the remainder reaches 8 or the interval reaches 15. With 84 values and the cached 21: 84
        // % 21 = 0, 84 % 20 = 4, 84 % 19 = 8, so 19 is stored. With 100 values, 100 % 21 = 16
        // stops the loop at once.
        int labelCount = chart.getValueCount();
        if (labelCount > maxLabelCount) {
            int interval = this.labelInterval;
            int minSkipped = labelCount % interval;
            int i = minSkipped;
            while (i < 8 && interval >= 16) {
                interval--;
                i = labelCount % interval;
                if (i > minSkipped) {
                    this.labelInterval = interval;
                    minSkipped = i;
                }
            }
        }

        // Applied even when no search ran, so a smaller chart reuses the interval cached by
        // earlier calls.
        xAxis.setLabelsToSkip(this.labelInterval);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    protected class GestureListener implements JDOnChartGestureListener {
        /**
         * True between gesture start and end; a long press is forwarded only inside that window.
         */
        private boolean gestureActive = false;
        private BarLineChartBase chart;

        public GestureListener(BarLineChartBase chart) {
            this.chart = chart;
        }

        @Override
        public void onChartHighlightDrag(MotionEvent me) {
            onHighlightDrag(me);
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            gestureActive = true;
            onChartGestureStarted(chart, me);
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            gestureActive = false;
            onChartGestureEnded(chart, me);
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            if (gestureActive) {
                onChartLongPressed2(chart, me);
            }
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            // Double taps go only to the external listener, if one was set.
            if (listener != null) {
                listener.onChartTouch(me);
            }
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            // A tap toggles the crosshair, and when it turns on, the highlight is placed at the
            // tap position right away.
            crosshairShown = !crosshairShown;
            onCrosshairChanged(crosshairShown);
            if (crosshairShown) {
                onHighlightDrag(me);
            }
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2,
                                 float velocityX, float velocityY) {
            // A fling or a scale always hides the crosshair.
            crosshairShown = false;
            onCrosshairChanged(crosshairShown);
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            crosshairShown = false;
            onCrosshairChanged(crosshairShown);
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            onChartTranslated(chart, me, dX, dY);
        }
    }
}
