/*
 * Extends the combined chart with its own touch listener and a count of draws that realigns the X
 * translation after the data is paged. init creates the listener, and every later method drives it
 * through a typed reference. On each draw with data, the first three frames recompute the page
 * offset from the stored earlier X count, and the next three ask the listener to sync zoom. After
 * drawing, the chart ends a finished touch and reports the visible region to an optional callback.
 * Callers restart these phases with resetTransX and setSynchronizeZoom.
 */
package com.github.mikephil.charting.jdjr.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.jdjr.JDBarLineChartTouchListener;
import com.github.mikephil.charting.jdjr.interfaces.IChartTouchAction;
import com.github.mikephil.charting.jdjr.interfaces.IChartVisibleRegion;
import com.github.mikephil.charting.listener.ChartTouchListener;

public class JDCombinedChart extends CombinedChart {

    private JDBarLineChartTouchListener mJDBarLineChartTouchListener;
    private IChartTouchAction chartTouchActionListener;
    private IChartVisibleRegion chartVisibleRegionListener;
    private int transX = 0;//前三次draw时重新设置X轴平移值
    private int changeVolume = 0;//之后的三次draw同步缩放
    private float mLastPageTransX = 0;//刷新后平移值
    /**
     * Zero means there is no earlier page, in which case the offset keeps the full overflow width.
     */
    private float mLastPageCountX = 0f;//翻页之前的X轴数据量

    public JDCombinedChart(Context context) {
        super(context);
    }

    public JDCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JDCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * draw之后的操作
     */
    private void endDraw() {
        // Runs only after a draw that saw touch action 2, so the Y scaling ends before the
        // optional callback hears that the touch finished.
        mJDBarLineChartTouchListener.endScaleTranslateY();
        if (chartTouchActionListener != null) {
            chartTouchActionListener.upEndTouchAction();
        }

    }

    /**
     * 返回chart 当前可视区 的画布边界
     */
    private void getChartVisibleValues() {
        if (chartVisibleRegionListener != null)
            chartVisibleRegionListener.getVisibleRegionValue(getRenderer().curMax, getRenderer().curMin);
    }

    /**
     * 根据当前放大倍数和翻页之前的X轴数据量重新设置mLastPageTransX值
     */
    private void resetScaleTranslateX() {
        //内容区域宽度 乘以 放大倍数与原来的差，就是右侧X轴超出屏幕的宽度。
        mLastPageTransX = -getViewPortHandler().contentWidth() * (getViewPortHandler().getScaleX() - 1f);
        //根据缩放百分比*当前x轴的值比例
        mLastPageTransX = (1 - mLastPageCountX / getData().getXValCount()) * mLastPageTransX;
        // Example: a content width of 1000 px at scaleX 2 gives -1000. With 60 of 100 X values on
        // the earlier page the offset becomes 0.4 × -1000 = -400, and with an earlier count of
        // zero it stays -1000. The listener then adopts the offset and its Y scaling is
        // re-initialised.
        mJDBarLineChartTouchListener.setLastPageTransX(mLastPageTransX);
        resetScaleTranslateY();
    }

    private void resetScaleTranslateY() {
        mJDBarLineChartTouchListener.initScaleTranslateY(true);
    }


    @Override
    protected void init() {
        super.init();

        // Replaces the base touch listener with the custom one, built on the viewport's touch
        // matrix. The base chart runs init during construction, so the typed reference exists
        // before any draw or touch method uses it.
        mChartTouchListener = new JDBarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch());
        mJDBarLineChartTouchListener = (JDBarLineChartTouchListener) mChartTouchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            super.onDraw(canvas);
        } else {
            // Offset and zoom syncing run only when some scaling is possible. The counters advance
            // even before the chart dimensions are known, so draws without dimensions use up their
            // turns.
            if (isScaleXEnabled() || isScaleYEnabled() || getAutoScaleTransY()) {
                if (transX < 3) {
                    transX++;
                    if (mViewPortHandler.hasChartDimens()) {
                        resetScaleTranslateX();
                    }
                } else if (changeVolume < 3) {
                    changeVolume++;
                    if (mViewPortHandler.hasChartDimens()) {
                        mJDBarLineChartTouchListener.setSynchronizeZoom();
                    }
                }
            }

            super.onDraw(canvas);

            // Checked after the base draw so the touch ends against the freshly drawn frame.
            // Resetting the action first keeps this block from repeating on the next draw.
            if (((JDBarLineChartTouchListener) mChartTouchListener).getTouchAction() == 2) {
                //手指离开屏幕后 触发画操作的改变
                mJDBarLineChartTouchListener.resetTouchAction();
                endDraw();
            }
            // Runs after every draw with data and passes the renderer's current max and min to the
            // optional callback.
            getChartVisibleValues();
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the listener holds action 2 the default interception applies. After a long press
        // the method returns true, so this view keeps the remaining events instead of passing them
        // to child views.
        if (mJDBarLineChartTouchListener.getTouchAction() == 2) {
            return super.onInterceptTouchEvent(ev);
        } else if (mChartTouchListener.getLastGesture() == ChartTouchListener.ChartGesture.LONG_PRESS) {
            //阻断父窗口
            return true;
        }
        return super.onInterceptTouchEvent(ev);

    }

    /**
     * 重置TransX
     */
    public void resetTransX() {
        // Restarts the three offset draws and clears the earlier page count, so the next offset
        // uses the full overflow width.
        transX = 0;
        mLastPageCountX = 0f;
    }

    /**
     * 设置Listener
     */
    public void setChartTouchActionListener(IChartTouchAction chartTouchActionListener) {
        this.chartTouchActionListener = chartTouchActionListener;
    }

    public void setChartVisibleRegionListener(IChartVisibleRegion chartVisibleRegionListener) {
        this.chartVisibleRegionListener = chartVisibleRegionListener;
    }

    /**
     * 显示高亮点
     *
     * @param ev MotionEvent
     */
    @Deprecated
    public void showHighlight(MotionEvent ev) {
        // Highlights the entry under the touch point, and only when drag highlighting is on.
        if (isHighlightPerDragEnabled()) {
            highlightTouch(getHighlightByTouchPoint(ev.getX(), ev.getY()));
        }
    }

    /**
     * 设置最后一页X的数量
     */
    public void setLastPageCountX() {
        // Call before loading the next page of data, so the offset ratio compares the old X count
        // with the new one.
        if (mData != null && mData.getXVals() != null)
            mLastPageCountX = this.mData.getXValCount();
    }

    /**
     * 同步缩放
     */
    public void setSynchronizeZoom() {
        // Restarts the zoom-sync draws, which run only if the offset draws have already finished.
        changeVolume = 0;
    }

    /**
     * 设置缩放比例
     */
    public void setMaxMinCurrRatio(float maxCurrRatio, float minCurrRatio) {
        // Both ratios go straight to the touch listener, which holds the zoom limits.
        this.mJDBarLineChartTouchListener.setMaxCurrRatio(maxCurrRatio);
        this.mJDBarLineChartTouchListener.setMinCurrRatio(minCurrRatio);
    }

    /**
     * 缩放是否对称
     */
    public void setNeedSymmetry(boolean needSymmetry) {
        this.mJDBarLineChartTouchListener.setNeedSymmetry(needSymmetry);
    }

}
