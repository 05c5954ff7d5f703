/*
 * Drives a single-line value chart on top of the parent chart fragment: bindViews finds the chart
 * and the crosshair views, styles both Y axes and the X axis, and attaches the touch listeners.
 * Subclasses fill entries with chart points and then call setZoomMode to fix the visible window
 * and the allowed zoom range. A long press turns the crosshair on. Later drags map the touch X to
 * an entry index, move the vertical line to that entry, derive a value from the touch Y, and show
 * the entry's date, price and change text. When a full-screen scroll ends with getRightEdgeValue
 * below 1, loadMoreData asks the subclass for more data.
 */
package com.selroza.stock.chart.ui.fragment;

import android.graphics.PointF;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.jdjr.charts.JDCombinedChart;
import com.github.mikephil.charting.jdjr.formatter.JDVolumeValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jd.stock.R;
import com.selroza.frame.utils.AppLogger;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.chart.bean.IndustryTrendBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChartNetWorthFragment extends BaseChartFragment {
    protected JDCombinedChart netWorthChart;
    protected View portraitAxisLayout;
    protected TextView portraitMaxText, portraitMinText;
    /**
     * 最大的缩放倍数
     */
    protected float maxScaleX = 1;
    /**
     * 最小的缩放倍数
     */
    protected float minScaleX = 1;
    /**
     * 基准的缩放倍数
     */
    protected float baseScaleX = 1;
    /**
     * 当前显示框的范围（x轴区间）
     */
    protected float visibleXRange = -1;
    /**
     * Set by subclasses before a page is prepended; setZoomMode(true) moves the view to this x.
     */
    protected int startOffset = 0;
    /**
     * Root view saved by setupListeners; updateCrosshair subtracts its screen top so the
     * horizontal line is placed in root coordinates.
     */
    private View rootView2;

    /**
     * Range of the plotted values, filled by subclasses and used as the left axis bounds.
     */
    protected float maxValue = 0, minValue = 0;

    protected String chartName;

    /**
     * Set when a translation happens without the crosshair and cleared at the start of each
     * gesture; onChartGestureEnded only loads more after such a scroll.
     */
    protected boolean isScrolling = false;
    protected boolean isLoadEnabled = true;

    protected List<String> dateLabels = new ArrayList<>();
    /**
     * Points by x index; onHighlightDrag clamps the touched index to this list's size.
     */
    protected List<Entry> entries = new ArrayList<>();

    public BaseChartNetWorthFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Moves the horizontal line to y and centres the price label on it by shifting up half of
     * longPressTextHeight, e.g. y 200 with height 30 puts the label top at 185.
     */
    private void showCrosshairLabel(float y, String priceValue) {
        timeText.setY(y);
        priceText.setY((int) (y - longPressTextHeight * 0.5));
        priceText.setText(priceValue);
    }

    /**
     * Applies the shared grid and text colours, an axis line and size-8 text; callers choose
     * whether grid lines and labels are drawn.
     */
    private void styleAxis(YAxis axis, boolean drawGridLines, boolean drawLabels) {
        axis.setDrawGridLines(drawGridLines);
        axis.setGridColor(context.getResources().getColor(R.color.chart_grid_color));
        axis.setDrawAxisLine(true);
        axis.setAxisLineColor(getResources().getColor(R.color.chart_grid_color));
        axis.setDrawLabels(drawLabels);
        axis.setTextColor(getResources().getColor(R.color.chart_text_color));
        axis.setTextSize(8);
    }

    /**
     * 根据触摸的纵坐标更新十字线的位置和数值
     */
    private void updateCrosshair(ViewPortHandler handler, float rawY) {
        float offsetY = handler.offsetTop();
        int[] l = new int[2];
        netWorthChart.getLocationOnScreen(l);
        // Screen y of the top of the content area: the chart's screen top plus its top offset.
        float reachedBoundY = l[1] + offsetY;

        AppLogger.debug("k-location", "rawY=" + rawY + ",   l[1]=" + l[1]);

        // Clamp the touch to the content area so the line and the derived value never leave the
        // plotted range.
        if (rawY < reachedBoundY) {
            rawY = reachedBoundY;
        } else if (rawY > l[1] + offsetY + handler.contentHeight()) {
            rawY = reachedBoundY + handler.contentHeight();
        }
        // Fraction down from the content top, 0 at top and 1 at bottom; the value runs linearly
        // from the renderer's current max to its min, e.g. max 10, min 2, ratio 0.25 gives 10 -
        // 0.25 * 8 = 8.
        float ratio = (rawY - l[1] - offsetY) / handler.contentHeight();
        float max = netWorthChart.getRenderer().curMax.value;
        float min = netWorthChart.getRenderer().curMin.value;
        float value = max - ratio * (max - min);

        // The crosshair views are laid out in the root view, so the screen y is shifted by the
        // root's screen top.
        int[] rootL = new int[2];
        rootView2.getLocationOnScreen(rootL);
        int rootOffset = rootL[1];
        showCrosshairLabel(rawY - rootOffset, FormatUtils.formatValue(value, valueFormat));
    }

    /**
     * Builds three "name value" pairs separated by the whitespace string, colouring only the
     * values, and hands them with the time to the tab layout's long-press text.
     */
    private void setLongPressText(String time, int changeColor, String nameOne, String valueOne, String nameTwo, String valueTwo, String nameThree, String valueThree) {
        String space = getString(R.string.k_whitespace);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(nameOne);
        appendSpan(sb, valueOne, new ForegroundColorSpan(changeColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(space).append(nameTwo);
        appendSpan(sb, valueTwo, new ForegroundColorSpan(changeColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(space).append(nameThree);
        appendSpan(sb, valueThree, new ForegroundColorSpan(changeColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tabLayout.setLongPressPointText(time, sb);
    }

    /**
     * The colour comes from FormatUtils.getChangeColor applied to the change amount, not the
     * price; full screen uses long labels and portrait uses short ones.
     */
    private void showPriceDetail(String time, String price, String volume, String persent) {
        float val = FormatUtils.toFloat(volume);
        int changeColor = FormatUtils.getChangeColor(context, val);

        String newPrice = FormatUtils.formatNumber(price, decimals, "0.00");
        String newVolume = FormatUtils.formatNumber(volume, decimals, "0.00");
        String newPersent = FormatUtils.formatPercent(persent, 2, "0.00%");

        if (fullScreen) {
            setLongPressText(time, changeColor, "最新价 ", newPrice, "涨跌额 ", newVolume, "涨跌幅 ", newPersent);
        } else {
            setLongPressText(time, changeColor, "最新价 ", newPrice, "额 ", newVolume, "幅 ", newPersent);
        }
    }

    /**
     * The crosshair code only moves volumeText along x and timeText along y, so they act as the
     * vertical and horizontal lines; all views must be found before setupChart reads
     * portraitAxisLayout.
     */
    private void bindViews(View view) {
        netWorthChart = (JDCombinedChart) view.findViewById(R.id.lc_net_worth_id);

        portraitAxisLayout = view.findViewById(R.id.portraitAxisLayout);
        portraitMaxText = (TextView) view.findViewById(R.id.portraitLeftMaxText);
        portraitMinText = (TextView) view.findViewById(R.id.portraitLeftMinText);

        priceText = (TextView) view.findViewById(R.id.longLeftAxisValue);
        volumeText = view.findViewById(R.id.longVerticalLine);
        timeText = view.findViewById(R.id.longHorizontalLine);

        setupChart();
        setupListeners(view);
    }

    /**
     * Both listeners receive this fragment; touches on the whole root go to NetWorthTouchListener.
     */
    private void setupListeners(View rootView) {
        rootView2 = rootView;

        rootView.setOnTouchListener(new NetWorthTouchListener(this));
        netWorthChart.setChartVisibleRegionListener(new VisibleRegionListener(this));
    }

    private void setupChart() {
        setupChart(netWorthChart);

        netWorthChart.setExtraTopOffset(5);

        YAxis leftAxis = netWorthChart.getAxisLeft();

        styleAxis(leftAxis, true, true);
        leftAxis.setValueFormatter(new JDVolumeValueFormatter(decimals));
        // Forcing five labels spreads them evenly from the axis min to its max.
        leftAxis.setLabelCount(5, true);

        // Full screen draws labels on the left axis and hides the portrait overlay; portrait turns
        // those labels off and keeps portraitAxisLayout for min and max text.
        if (fullScreen) {
            portraitAxisLayout.setVisibility(View.GONE);
        } else {
            leftAxis.setDrawLabels(false);
        }

        styleAxis(netWorthChart.getAxisRight(), false, false);

        setupXAxis(netWorthChart.getXAxis());
    }

    @Override
    protected float scaleValue(float val) {
        // Divides by 100, e.g. 250 becomes 2.5.
        return val / 100;
    }

    @Override
    protected View createChartView(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller places the returned view.
        View v = inflater.inflate(R.layout.fragment_stock_detail_networth_k, null, false);
        bindViews(v);
        return v;
    }

    /**
     * A plain 1-wide line with no fill, circles, value labels or highlight, so only the overlay
     * views mark the touched point.
     */
    protected LineDataSet createLineDataSet(List<Entry> list, String name, int color) {
        LineDataSet dataSet = new LineDataSet(list, name);

        dataSet.setDrawFilled(false);
        dataSet.setDrawCircles(false);
        dataSet.setColor(color);
        dataSet.setLineWidth(1f);
        dataSet.setDrawValues(false);

        dataSet.setHighlightEnabled(false);

        return dataSet;
    }

    @Override
    protected void onHighlightDrag(MotionEvent e) {
        // Drags only move the crosshair after a long press has shown it.
        if (!crosshairShown) {
            return;
        }

        int count = entries.size();

        if (count <= 0) {
            return;
        }

        float mTouchX = e.getX();
        float leftBound = netWorthChart.getViewPortHandler().offsetLeft();

        // Touches left of the content are pulled 3 px inside before the index lookup.
        if (mTouchX < leftBound) {
            mTouchX = leftBound + 3;
        }

        int touchIndex = pixelToValue(netWorthChart, mTouchX);

        // Clamp to a valid index, e.g. with 50 entries an index of 57 becomes 49 and -2 becomes 0.
        if (touchIndex < 0) {
            touchIndex = 0;
        } else if (touchIndex >= count) {
            touchIndex = count - 1;
        }

        Entry entry = entries.get(+touchIndex);
        // X follows the entry's drawn position, while Y follows the raw finger position.
        updateCrosshairAt(entry, mTouchX, e.getRawY());
        showEntryInfo(entry);
    }

    @Override
    protected void onChartGestureStarted(BarLineChartBase cartData, MotionEvent lastPerformedGesture) {
        super.onChartGestureStarted(cartData, lastPerformedGesture);

        // Reapplies the zoom limits from setZoomMode when the handler's max scale differs; each
        // gesture then starts as not scrolling with dragging allowed.
        if (netWorthChart.getViewPortHandler().getMaxScaleX() != maxScaleX) {
            netWorthChart.getViewPortHandler().setMinMaxScaleX(minScaleX, maxScaleX);
            netWorthChart.getViewPortHandler().setMinMaxScaleX(minScaleX, maxScaleX);
        }
        isScrolling = false;
        netWorthChart.setDragEnabled(true);
    }

    @Override
    protected void onChartTranslated(BarLineChartBase cartData, MotionEvent lastPerformedGesture, float dX, float dY) {
        super.onChartTranslated(cartData, lastPerformedGesture, dX, dY);

        // With the crosshair shown a drag moves the crosshair, so chart dragging is switched off;
        // otherwise the gesture counts as a scroll and the crosshair views are hidden.
        if (crosshairShown) {
            netWorthChart.setDragEnabled(false);
        } else {
            isScrolling = true;
            onCrosshairChanged(false);
        }
    }

    /***
     * 显示指定点的信息
     *
     * @param e
     */
    public void showEntryInfo(Entry e) {
        // Entry data must be an IndustryTrendBean.DataBean or the cast fails; cv is shown as
        // price, change as amount and changeRange as percent.
        IndustryTrendBean.DataBean dataBean = (IndustryTrendBean.DataBean) e.getData();
        String time = FormatUtils.formatDate(dataBean.trdt, "yyyy-MM-dd", "");
        String newPrice = dataBean.cv;
        String newVolume = dataBean.change;
        String newPersent = dataBean.changeRange;
        showPriceDetail(time, newPrice, newVolume, newPersent);
    }

    /***
     * 将十字线移动到指定的entry位置
     *
     * @param e
     * @param mTouchX
     * @param mRawY
     */
    protected void updateCrosshairAt(Entry e, float mTouchX, float mRawY) {
        ViewPortHandler contentRect = netWorthChart.getViewPortHandler();
        float offsetLeft = contentRect.offsetLeft();
        if (mTouchX < offsetLeft) {
            //如果超出蜡烛图的左边界，就不更新
            return;
        }

        // The vertical line snaps to the entry's pixel x on the left-axis scale.
        PointF point = netWorthChart.getPosition(e, YAxis.AxisDependency.LEFT);

        volumeText.setX(point.x);
        updateCrosshair(contentRect, mRawY);
    }

    @Override
    protected void onChartGestureEnded(BarLineChartBase cartData, MotionEvent lastPerformedGesture) {
        super.onChartGestureEnded(cartData, lastPerformedGesture);
        // Loads only in full screen, after a real scroll, and when the edge value is below 1, e.g.
        // 0.4 triggers a load and 3 does not.
        if (fullScreen) {
            float mRightMostMax = getRightEdgeValue();
            if (isScrolling && mRightMostMax < 1) {
                loadMoreData();
            }
        }
    }

    @Override
    protected void onChartLongPressed2(BarLineChartBase cartData, MotionEvent lastPerformedGesture) {
        super.onChartLongPressed2(cartData, lastPerformedGesture);
        // Order matters: crosshairShown must be true before onHighlightDrag, which otherwise
        // returns at once; dragging is off so the finger moves the crosshair, not the chart.
        netWorthChart.setDragEnabled(false);
        crosshairShown = true;
        onCrosshairChanged(true);
        onHighlightDrag(lastPerformedGesture);
    }

    @Override
    protected void onCrosshairChanged(boolean shown) {
        // priceText's visibility is checked first, so the views and the title change only on an
        // actual switch.
        if (shown) {
            if (priceText.getVisibility() != View.VISIBLE) {
                priceText.setVisibility(View.VISIBLE);
                volumeText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);

                updateTitleVisibility(true, 2, 0);
            }

        } else {
            if (priceText.getVisibility() != View.GONE) {
                priceText.setVisibility(View.GONE);
                volumeText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);

                updateTitleVisibility(false, 2, 0);
            }
        }
    }

    /***
     * 设置可见范围和缩放限制，并移动到指定位置
     */
    protected void setZoomMode(boolean scrollToLeftEnd) {
        float scrollX;

        if (scrollToLeftEnd) {
            // 保持当前的缩放程度
            float oldScaleX = netWorthChart.getViewPortHandler().getScaleX();
            // Keeps the zoom: window width is maxLabelCount divided by the current scale relative
            // to the old base, e.g. 60 labels at scale 2 with base 1 shows 30 x units.
            visibleXRange = maxLabelCount / (oldScaleX / baseScaleX);
            // 定位到新旧数据的衔接处
            scrollX = startOffset;

        } else {
            visibleXRange = maxLabelCount;
            // Fresh data shows maxLabelCount units ending at the last label, e.g. 200 labels with
            // 60 visible starts at x 140.
            scrollX = dateLabels.size() - visibleXRange;
        }

        // Equal min and max pin the window to exactly visibleXRange units.
        netWorthChart.setVisibleXRange(visibleXRange, visibleXRange);
        // The old base was used above before this recomputation; scale baseScaleX shows
        // maxLabelCount units, e.g. x span 200 over 60 labels gives about 3.33.
        baseScaleX = netWorthChart.getDeltaX() / maxLabelCount;
        // 缩放范围为基准缩放倍数的0.5到4倍
        maxScaleX = 4 * baseScaleX;
        minScaleX = 0.5f * baseScaleX;

        netWorthChart.moveViewToX(scrollX);
        netWorthChart.invalidate();
    }

    /**
     * Aligns the overlay views with the chart's content rectangle by setting their margins from
     * the viewport offsets; in portrait the min/max overlay is inset further by the
     * portrait_mm_value dimension.
     */
    protected void updateMargins() {
        ViewPortHandler contentRect = netWorthChart.getViewPortHandler();
        float offsetLeft = contentRect.offsetLeft();
        float offsetTop = contentRect.offsetTop();
        float offsetBottom = contentRect.offsetBottom();
        float offsetRight = contentRect.offsetRight();

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) priceText.getLayoutParams();
        lp.leftMargin = (int) offsetLeft + 0;

        ViewGroup.MarginLayoutParams up = (ViewGroup.MarginLayoutParams) volumeText.getLayoutParams();
        up.topMargin = (int) offsetTop + 0;
        up.bottomMargin = (int) offsetBottom + 0;

        lp = (ViewGroup.MarginLayoutParams) timeText.getLayoutParams();
        lp.rightMargin = (int) offsetRight + 0;

        if (!fullScreen) {
            float leftMargin = getResources().getDimension(R.dimen.portrait_mm_value);

            lp = (ViewGroup.MarginLayoutParams) portraitAxisLayout.getLayoutParams();
            lp.leftMargin = (int) (contentRect.offsetLeft() + leftMargin);
            lp.topMargin = (int) (contentRect.offsetTop() + leftMargin);
            lp.bottomMargin = (int) (contentRect.offsetBottom() + leftMargin);
        }
    }

    /**
     * Called from onChartGestureEnded after a qualifying full-screen scroll.
     */
    protected abstract void loadMoreData();

    /**
     * Converts the pixel point (offsetRight, offsetBottom) in place with the left-axis transformer
     * and returns its x value.
     */
    protected float getRightEdgeValue() {
        ViewPortHandler contentRect = netWorthChart.getViewPortHandler();
        float[] floats = new float[]{contentRect.offsetRight(), contentRect.offsetBottom()};
        netWorthChart.getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(floats);
        return floats[0];
    }
}
