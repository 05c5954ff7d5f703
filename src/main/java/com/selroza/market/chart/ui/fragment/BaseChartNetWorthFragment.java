/*
 * Shows a line chart of dated entries with a portrait axis overlay, and a long-press crosshair
 * that reads out values. initViews finds the widgets, sets up the chart and axes, then passes
 * touches to the chart only once it has data. The gesture callbacks switch between dragging and
 * long-press mode. In long-press mode the touch x picks an entry from dataEntries, clamped to its
 * range, and the touch y is clamped to the chart area and turned into a left-axis value shown next
 * to the crosshair. setZoomMode works out the visible x range and zoom bounds, which are applied
 * at the next gesture start. Subclasses must supply resetZoom.
 */
package com.selroza.market.chart.ui.fragment;

import android.graphics.PointF;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.stock.charts.BarLineChartBase;
import com.github.mikephil.stock.components.YAxis;
import com.github.mikephil.stock.data.Entry;
import com.github.mikephil.stock.data.l;
import com.github.mikephil.stock.f.h;
import com.github.mikephil.stock.jdjr.charts.JDCombinedChart;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.R;
import com.selroza.market.chart.bean.IndustryTrendBean;
import com.selroza.market.chart.mp.formatter.PriceAxisFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChartNetWorthFragment extends BaseChartFragment {
    protected JDCombinedChart combinedChart;

    protected String pattern;
    /**
     * Set by setZoomMode to 4x and 0.5x of zoomRatio.
     */
    protected float maxZoom = 1f;
    protected float minZoom = 1f;
    /**
     * Starts at 1 and is recomputed by setZoomMode as getDeltaX() / maxVisibleCount; the previous
     * value divides the scale when full screen is entered.
     */
    protected float zoomRatio = 1f;
    /**
     * Set by setZoomMode and cleared at the next gesture start, so the zoom bounds are applied
     * exactly once per mode change.
     */
    private boolean zoomPending = false;
    /**
     * Stays -1 until setZoomMode runs.
     */
    protected float visibleXRange = -1f;
    protected int selectedIndex = 0;
    protected float startX = 0f;
    protected float startY = 0;
    /**
     * Set only by a fling outside long press and reset at each gesture start, so it means "this
     * gesture flung".
     */
    protected boolean dragging = false;
    protected boolean autoScroll = true;
    private View touchView;

    protected View portraitAxisLayout;
    protected TextView leftMaxText, leftMinText;

    protected List<String> dateLabels = new ArrayList<>();
    /**
     * Indexed by the long-press position, so the crosshair appears only when this is non-empty;
     * updateInfo casts each entry's g() result to IndustryTrendBean.DataBean.
     */
    protected List<Entry> dataEntries = new ArrayList<>();

    @Override
    public View createChartView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_stock_detail_networth_k, null, false);
    }

    @Override
    public void initViews(View view) {
        combinedChart = (JDCombinedChart) view.findViewById(R.id.lc_net_worth_id);
        combinedChart.getXAxis().e(0);

        portraitAxisLayout = view.findViewById(R.id.portraitAxisLayout);
        leftMaxText = (TextView) view.findViewById(R.id.portraitLeftMaxText);
        leftMinText = (TextView) view.findViewById(R.id.portraitLeftMinText);

        titleTextView = (TextView) view.findViewById(R.id.longLeftAxisValue);
        chartContainer = view.findViewById(R.id.longVerticalLine);
        loadingView = view.findViewById(R.id.longHorizontalLine);

        // Runs after the lookups above because initChart reads portraitAxisLayout and the touch
        // listener reads combinedChart.
        initChart();
        initTouchListener(view);
    }

    private void initChart() {
        JDCombinedChart chart = combinedChart;

        configureChart(chart);

        chart.setMinOffset(3);
        chart.setExtraTopOffset(5);
        chart.setOnChartGestureListener(new BaseChartFragment.ChartGestureListener(chart));

        YAxis leftAxis = chart.getAxisLeft();
        configureYAxis(leftAxis, true, true);
        leftAxis.a(new PriceAxisFormatter(decimalDigits));
        leftAxis.a(5, true);
        // Full screen hides the portrait overlay; otherwise the overlay stays and c(false) is
        // applied to the left axis instead.
        if (isFullScreen) {
            portraitAxisLayout.setVisibility(View.GONE);
        } else {
            leftAxis.c(false);
        }

        YAxis rightAxis = chart.getAxisRight();
        configureYAxis(rightAxis, false, false);

        configureXAxis(chart.getXAxis());
    }

    private void initTouchListener(View view) {
        touchView = view;
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false while the chart has no data lets the touch go unconsumed, so
                // nothing is drawn over an empty chart.
                if (combinedChart.getData() != null) {
                    // 有数据时才把触摸事件交给图表处理
                    return combinedChart.getOnTouchListener().onTouch(combinedChart, event);
                } else {
                    return false;
                }
            }
        });


        // Only the second callback is used: field a of its first argument goes to the max label
        // and field a of its second to the min label, both formatted with priceFormat.
        combinedChart.setChartVisibleRegionListener(new com.github.mikephil.stock.jdjr.b.a_2() {

            @Override
            public void a(List<Entry> maxEntries, List<Entry> minEntries) {
            }

            @Override
            public void a(com.github.mikephil.stock.jdjr.a_2 left, com.github.mikephil.stock.jdjr.a_2 right) {
                leftMaxText.setText(NumberUtils.format(left.a, priceFormat));
                leftMinText.setText(NumberUtils.format(right.a, priceFormat));
            }
        });
    }

    /**
     * Builds a new set for each call, with the given color, fixed boolean flags and a width-like
     * value of 1f.
     */
    public l createDataSet(List<Entry> dataEntries, String label, int color) {
        l lineDataSet = new l(dataEntries, label);

        lineDataSet.d(false);
        lineDataSet.c(false);
        lineDataSet.e(color);
        lineDataSet.c(1f);
        lineDataSet.b(false);
        lineDataSet.a(false);
        return lineDataSet;
    }

    /**
     * Copies the chart's viewport values into the margins of the three long-press widgets so they
     * line up with the plotted area; in portrait the axis overlay is also moved inward by the
     * portrait_mm_value dimension.
     */
    public void updateMargins() {
        JDCombinedChart chart = combinedChart;
        h viewEdges = chart.getViewPortHandler();

        float left = viewEdges.b();
        float top = viewEdges.d();
        float bottom = viewEdges.e();
        float right = viewEdges.c();

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleTextView.getLayoutParams();
        layoutParams.leftMargin = (int) left;

        layoutParams = (ViewGroup.MarginLayoutParams) chartContainer.getLayoutParams();
        layoutParams.topMargin = (int) top;
        layoutParams.bottomMargin = (int) bottom;

        layoutParams = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        layoutParams.rightMargin = (int) right;

        if (!isFullScreen) {
            float offset = getResources().getDimension(R.dimen.portrait_mm_value);
            layoutParams = (ViewGroup.MarginLayoutParams) portraitAxisLayout.getLayoutParams();
            layoutParams.leftMargin = (int) (viewEdges.b() + offset);
            layoutParams.topMargin = (int) (viewEdges.d() + offset);
            layoutParams.bottomMargin = (int) (viewEdges.e() + offset);
        }
    }

    /**
     * Example: maxVisibleCount 60, q() 2, zoomRatio 1 gives visibleXRange 60 / (2 / 1) = 30;
     * without full screen it is 60. If getDeltaX() then returns 120, zoomRatio becomes 2, maxZoom
     * 8 and minZoom 1.
     */
    public void setZoomMode(boolean fullScreen) {
        if (fullScreen) {
            float scale = combinedChart.getViewPortHandler().q();
            visibleXRange = maxVisibleCount / (scale / zoomRatio);
        } else {
            visibleXRange = maxVisibleCount;
        }

        combinedChart.setVisibleXRange(visibleXRange, visibleXRange);

        float offset = combinedChart.getDeltaX();
        // Computed after setVisibleXRange so the ratio reflects the new range.
        zoomRatio = offset / maxVisibleCount;
        maxZoom = 4f * zoomRatio;
        minZoom = 0.5f * zoomRatio;
        zoomPending = true;

        combinedChart.invalidate();
    }

    @Override
    public void onChartGestureStart(BarLineChartBase chart, MotionEvent me) {
        super.onChartGestureStart(chart, me);
        // Applies the bounds stored by setZoomMode once, then clears the flag.
        if (zoomPending) {
            zoomPending = false;
            combinedChart.getViewPortHandler().b(minZoom, maxZoom);
            combinedChart.getViewPortHandler().b(minZoom, maxZoom);
        }
        // Each gesture starts as a non-drag and turns dragging back on, undoing a disable left by
        // a long press.
        dragging = false;
        combinedChart.setDragEnabled(true);
    }

    @Override
    public void onChartGestureEnd(BarLineChartBase chart, MotionEvent me) {
        super.onChartGestureEnd(chart, me);
        // Only in full screen: after a fling, resetZoom runs if the leftmost visible x value is
        // below 1.
        if (isFullScreen) {
            float left = getLeftEdgeValue();
            if (dragging && left < 1f) {
                resetZoom();
            }
        }
    }

    public abstract void resetZoom();

    /**
     * Builds a point from the viewport's b() and e() values, passes it through
     * combinedChart.a(LEFT).b, which writes back into pts, and returns the x component for the
     * check in onChartGestureEnd.
     */
    public float getLeftEdgeValue() {
        h viewEdges = combinedChart.getViewPortHandler();
        float[] pts = new float[]{viewEdges.b(), viewEdges.e()};
        combinedChart.a(YAxis.AxisDependency.LEFT).b(pts);
        return pts[0];
    }

    @Override
    public void onChartFling(BarLineChartBase chart, MotionEvent me, float velocityX, float velocityY) {
        super.onChartFling(chart, me, velocityX, velocityY);
        // A fling during long press keeps dragging off so the chart does not scroll under the
        // crosshair; otherwise it counts as a drag and leaves long-press mode.
        if (longPressActive) {
            combinedChart.setDragEnabled(false);
        } else {
            dragging = true;
            setLongPressMode(false);
        }
    }

    @Override
    public void onChartLongPressMove(BarLineChartBase chart, MotionEvent me) {
        super.onChartLongPressMove(chart, me);
        // Dragging is turned off so finger movement moves the crosshair rather than the chart;
        // longPressActive must be set before onLongPressStart, which does nothing without it.
        combinedChart.setDragEnabled(false);
        longPressActive = true;

        setLongPressMode(true);
        onLongPressStart(me);
    }

    @Override
    public void setLongPressMode(boolean active) {
        // The null check skips calls made before initViews; the three crosshair widgets are always
        // shown or hidden together.
        if (titleTextView != null) {
            if (active) {
                titleTextView.setVisibility(View.VISIBLE);
                chartContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                setTitleVisible(true, 2, 0);
            } else {
                titleTextView.setVisibility(View.GONE);
                chartContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                setTitleVisible(false, 2, 0);
            }
        }
    }

    @Override
    public void onLongPressStart(MotionEvent me) {
        if (longPressActive) {
            int count = dataEntries.size();
            if (count > 0) {
                float rawX = me.getX();
                float left = combinedChart.getViewPortHandler().b();
                // A touch left of the plot area is moved to 3 past its edge before mapping.
                if (rawX < left) {
                    rawX = left + 3f;
                }
                int index = mapValueToIndex(combinedChart, rawX);
                // Example with 50 entries: a mapped index of -3 becomes 0 and 57 becomes 49.
                if (index < 0) {
                    index = 0;
                } else if (index >= count) {
                    index = count - 1;
                }

                Entry entry = dataEntries.get(index);
                // x is view-relative from getX, while y is a screen coordinate from getRawY,
                // matching what updateCrosshairY expects.
                moveIndicator(entry, rawX, me.getRawY());
                updateInfo(entry);
            }
        }
    }

    public void moveIndicator(Entry entry, float rawX, float rawY) {
        h viewEdges = combinedChart.getViewPortHandler();

        // onLongPressStart has already raised rawX to at least b() + 3, so this early return only
        // affects other callers.
        if (rawX < viewEdges.b()) {
            return;
        }

        // The vertical line snaps to the entry's x position rather than following the finger.
        PointF point = combinedChart.a(entry, YAxis.AxisDependency.LEFT);
        chartContainer.setX(point.x);
        updateCrosshairY(viewEdges, rawY);
    }

    // 将触摸的屏幕Y坐标限制在图表内容区内，并换算成左轴对应的数值
    private void updateCrosshairY(h viewEdges, float rawY) {
        float top = viewEdges.d();

        int[] l = new int[2];
        combinedChart.getLocationOnScreen(l);

        // Example: l[1] 200, top 10, k() 400 clamps rawY 150 to 210 and 700 to 610.
        float minY = l[1] + top;
        LogUtils.debug("k-location", "rawY=" + rawY + ",   l[1]=" + l[1]);
        if (rawY < minY) {
            rawY = minY;
        } else if (rawY > (minY + viewEdges.k())) {
            rawY = minY + viewEdges.k();
        }

        // Continuing the example, rawY 410 gives scale (410 - 200 - 10) / 400 = 0.5; with l.a 20
        // and m.a 10 the value is 20 - 0.5 * 10 = 15, so l.a maps to the top and m.a to the
        // bottom.
        float scale = (rawY - l[1] - top) / viewEdges.k();
        float lMax = combinedChart.getRenderer().l.a;
        float rawValue = lMax - scale * (lMax - combinedChart.getRenderer().m.a);

        // Converts back to a y relative to touchView, the frame the label is positioned in.
        int[] touchLocation = new int[2];
        touchView.getLocationOnScreen(touchLocation);

        updatePriceLabel(rawY - touchLocation[1], NumberUtils.format(rawValue, priceFormat));
    }

    private void updatePriceLabel(float y, String value) {
        loadingView.setY(y);
        // Centers the label on the line: y 300 with longPressTextHeight 40 gives 280.
        int xValue = (int) (y - 0.5 * longPressTextHeight);
        titleTextView.setY(xValue);
        titleTextView.setText(value);
    }


    public void updateInfo(Entry entry) {
        // trdt is turned into a string by concatenation before date formatting.
        IndustryTrendBean.DataBean i = (IndustryTrendBean.DataBean) entry.g();
        showInfoValues(NumberUtils.formatDate("" + i.trdt, "yyyy-MM-dd", ""),
                i.cv, i.change, i.changeRange);
    }

    private void showInfoValues(String date, String price, String amount, String percent) {
        // One color, taken from the parsed change amount, colors all three values.
        int color = NumberUtils.getChangeColor(activity, NumberUtils.parseNumber(amount));

        String dPrice = NumberUtils.formatDecimal(price, decimalDigits, "0.00");
        String dAmount = NumberUtils.formatDecimal(amount, decimalDigits, "0.00");
        String dPercent = NumberUtils.formatPercent(percent, 2, "0.00%");

        // Full screen uses the long labels; portrait uses shorter ones to fit the narrower width.
        if (isFullScreen) {
            showInfoSpans(date, color, "最新价 ", dPrice, "涨跌额 ", dAmount, "涨跌幅 ", dPercent);
        } else {
            showInfoSpans(date, color, "最新价 ", dPrice, "额 ", dAmount, "幅 ", dPercent);
        }
    }

    private void showInfoSpans(String date, int color,
                               String label1, String value1, String label2, String value2, String label3, String value3) {
        // The whitespace resource separates the three label-value groups.
        String space = getString(R.string.k_whitespace);
        SpannableStringBuilder infoBuilder = new SpannableStringBuilder();
        infoBuilder.append(label1);
        applySpan(infoBuilder, value1, new ForegroundColorSpan(color), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        infoBuilder.append(space).append(label2);
        applySpan(infoBuilder, value2, new ForegroundColorSpan(color), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        infoBuilder.append(space).append(label3);
        applySpan(infoBuilder, value3, new ForegroundColorSpan(color), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        chartTabLayout.setLongPressPointText(date, infoBuilder);
    }

    @Override
    public float adjustValue(float y) {
        // Divides by 100, so 250 becomes 2.5.
        return y / 100;
    }
}
