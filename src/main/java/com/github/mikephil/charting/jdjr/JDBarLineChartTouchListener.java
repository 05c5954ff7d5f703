/*
 * Handles touch gestures on a bar/line chart and, after every horizontal drag or pinch, re-fits
 * the Y scale and translation so the visible data fills the content height. Drags and X-only
 * pinches write the X part of the inherited touch matrix; resetMatrixVals then replaces the Y
 * scale and Y translation with values from resetCalculationYValue. resetCalculationYValue reads
 * the current extremes from the chart renderer's curMax and curMin. Those values are scaled by the
 * max/min ratios and can be made symmetric around zero. Each path then hands the matrix to the
 * viewport handler's refresh. A start/end touch state is kept for callers, who poll it and clear
 * it with resetTouchAction.
 */
package com.github.mikephil.charting.jdjr;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.jdjr.interfaces.JDOnChartGestureListener;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 记录触屏动作，拖动和横向缩放时按当前极值调整Y轴的缩放与位移
 *
 */
public class JDBarLineChartTouchListener extends BarLineChartTouchListener {

    /**
     * Values of mTouchAction, read by callers through getTouchAction.
     */
    public static final int	TOUCH_ACTION_NONE	= 0;	// 触屏事件无动作
    public static final int	TOUCH_ACTION_START	= 1;	// 触屏事件开始
    public static final int	TOUCH_ACTION_END	= 2;	// 触屏事件结束

    /**
     * Set to START on ACTION_DOWN and END on ACTION_UP or ACTION_CANCEL; stays there until
     * resetTouchAction sets it back to NONE.
     */
    private int mTouchAction = TOUCH_ACTION_NONE;		// 触屏事件
    /**
     * Used only when initScaleTranslateY is called with true; it then becomes the matrix X
     * translation.
     */
    private float mLastPageTransX = 0f;					// 放大或拖动后x轴默认的位移量
    /**
     * When true, the fitted Y range is widened to plus and minus the larger magnitude of the
     * current max and min.
     */
    private boolean isNeedSymmetry = false;				// 判断正負是否需要对称
    /**
     * Multiplies the current maximum before fitting; for example 1.1 with a maximum of 50 fits the
     * range up to 55.
     */
    private float maxCurrRatio = 1;						// 极大值比例
    private float minCurrRatio = 1;						// 极小值比例

    public JDBarLineChartTouchListener(BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> chart, Matrix touchMatrix) {
        super(chart, touchMatrix);
    }

    /**
     * Returns -1 when there is no renderer; endScaleTranslateY and initScaleTranslateY use -1 to
     * mean there is nothing to fit.
     */
    private float getCurrMaxVal() {
        return mChart.getRenderer() != null ? mChart.getRenderer().curMax.value : -1.0f;
    }

    /**
     * Returns 1 when there is no renderer.
     */
    private float getCurrMinVal() {
        return mChart.getRenderer() != null ? mChart.getRenderer().curMin.value : 1.0f;
    }

    /**
     * Returns {scaleY, transY} so the current min..max fills the content height; returns {0, 0}
     * when auto Y scaling is off. Example: axis 0..100, content height 500, current range 40..60
     * gives rate 5, scale 100/20 = 5 and translation 40*5*5 = 1000 px.
     */
    private float[] resetCalculationYValue() {
        float[] matrixCur = new float[2];
        if (mChart.getAutoScaleTransY()) {
            ViewPortHandler vph = mChart.getViewPortHandler();
            float calcMax = mChart.getAxisLeft().getAxisMaxValue();
            float calcMin = mChart.getAxisLeft().getAxisMinValue();
            float currMax = maxCurrRatio * getCurrMaxVal();
            float currMin = getCurrMinVal() * minCurrRatio;
            // Example: max 30 and min -10 become 30 and -30, so zero stays in the vertical middle.
            if (isNeedSymmetry) {
                if (Math.abs(currMax) > Math.abs(currMin)) {
                    currMin = -currMax;
                } else {
                    currMax = -currMin;
                }
            }
            // Full axis span and the pixels per unit at scale 1. A zero axis span would divide by
            // zero here.
            float transY = calcMax - calcMin;
            float rate = vph.contentHeight() / transY;
            float currDifY = currMax - currMin;
            // A flat current range (max equals min) falls back to scale 1 rather than dividing by
            // zero.
            float maxCurrWidth = transY / (currDifY == 0 ? transY : currDifY);
            // The scale passes through the viewport handler's getMaximumScaleY before it is stored
            // and used for the translation.
            matrixCur[0] = maxCurrWidth = mChart.getViewPortHandler().getMaximumScaleY(maxCurrWidth);
            // The offset from the axis minimum to the current minimum, converted to pixels at the
            // new scale.
            float mY = currMin - calcMin;
            matrixCur[1] = mY * maxCurrWidth * rate;
        }
        return matrixCur;
    }

    /**
     * Overwrites the Y scale (index 4) and Y translation (index 5) of the touch matrix and keeps
     * its X entries. With flag true it also sets the X translation (index 2) to mLastPageTransX.
     */
    private void resetMatrixVals(boolean flag) {
        float[] values = new float[9];
        mMatrix.getValues(values);
        if (mChart.getAutoScaleTransY()) {
            float[] matrixCur = resetCalculationYValue();
            values[4] = matrixCur[0];
            values[5] = matrixCur[1];
        }
        if (flag)
            values[2] = mLastPageTransX;
        mMatrix.setValues(values);
    }

    /**
     * Moves the chart horizontally only. dy is computed, with axis inversion applied, and passed
     * to the listener but never to the matrix; the Y position comes from the re-fit instead.
     */
    protected void performDrag(MotionEvent event) {

        mLastGesture = ChartTouchListener.ChartGesture.DRAG;

        // Starting from the saved matrix makes dx the total offset since the touch start, not the
        // step since the last move.
        mMatrix.set(mSavedMatrix);

        OnChartGestureListener l = mChart.getOnChartGestureListener();

        float dx, dy;

        // check if axis is inverted
        if (mChart.isAnyAxisInverted() && mClosestDataSetToTouch != null
                && mChart.getAxis(mClosestDataSetToTouch.getAxisDependency()).isInverted()) {

            // if there is an inverted horizontalbarchart
            if (mChart instanceof HorizontalBarChart) {
                dx = -(event.getX() - mTouchStartPoint.x);
                dy = event.getY() - mTouchStartPoint.y;
            } else {
                dx = event.getX() - mTouchStartPoint.x;
                dy = -(event.getY() - mTouchStartPoint.y);
            }
        } else {
            dx = event.getX() - mTouchStartPoint.x;
            dy = event.getY() - mTouchStartPoint.y;
        }

        mMatrix.postTranslate(dx, 0);

        // Re-fit Y to the extremes the renderer now reports for the dragged window.
        if (mChart.getRenderer() != null) {
            resetMatrixVals(false);
        }

        if (l != null)
            l.onChartTranslate(event, dx, dy);
    }

    /**
     * Always consumes the event. Every action ends with a viewport refresh of the matrix.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);

        // The tracker is released here for a cancel; the switch below then resets the mode and
        // ends the action.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        }

        // Taps and similar gestures go to the gesture detector only while no drag or zoom is
        // active.
        if (mTouchMode == NONE) {
            mGestureDetector.onTouchEvent(event);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                startAction(event);

                stopDeceleration();

                saveTouchStart(event);

                break;

            case MotionEvent.ACTION_UP:

                VelocityTracker velocityTracker = mVelocityTracker;
                int pointerId = event.getPointerId(0);
                velocityTracker.computeCurrentVelocity(1000,
                        Utils.getMaximumFlingVelocity());
                final float velocityY = velocityTracker.getYVelocity(pointerId);
                final float velocityX = velocityTracker.getXVelocity(pointerId);

                // Fling starts only from a DRAG faster than the minimum velocity in either axis
                // and only when drag deceleration is enabled; velocities are in pixels per second
                // (units of 1000 ms).
                if ((Math.abs(velocityX) > Utils.getMinimumFlingVelocity() ||
                        Math.abs(velocityY) > Utils.getMinimumFlingVelocity())
                        && mTouchMode == DRAG &&
                        mChart.isDragDecelerationEnabled()) {

                    stopDeceleration();

                    mDecelerationLastTime = AnimationUtils.currentAnimationTimeMillis();
                    mDecelerationCurrentPoint = new PointF(event.getX(), event.getY());

                    mDecelerationVelocity = new PointF(velocityX, velocityY);
                    Utils.postInvalidateOnAnimation(mChart);
                }

                // After an X pinch the offsets are recalculated, since the visible data and its
                // labels have changed.
                if (mTouchMode == X_ZOOM) {
                    
                    mChart.calculateOffsets();
                    mChart.postInvalidate();
                }

                mTouchMode = NONE;

                mChart.enableScroll();

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                endAction(event);

                break;

            case MotionEvent.ACTION_MOVE:

                // MOVE branches: drag, X-only zoom, or switch out of NONE once the finger has
                // moved more than 5 px from the start point.
                if (mTouchMode == DRAG) {

                    mChart.disableScroll();

                    if (!mChart.isDragEnabled()) {
                        mTouchMode = NONE;

                        if (mChart.isHighlightPerDragEnabled())
                            performHighlightDrag(event);
                    } else {
                        performDrag(event);
                    }

                } else if (mTouchMode == X_ZOOM) {

                    mChart.disableScroll();

                    if (mChart.isScaleXEnabled()) {
                        performZoom(event);
                    }

                } else if (mTouchMode == NONE && Math.abs(distance(event.getX(), mTouchStartPoint.x, event.getY(), mTouchStartPoint.y)) > 5f) {

                    // With no drag offset, dragging starts only when zoomed in. Otherwise the move
                    // can only highlight values.
                    if (mChart.hasNoDragOffset()) {
                        if (!mChart.isFullyZoomedOut() && mChart.isDragEnabled()) {
                            mTouchMode = DRAG;
                        } else {
                            mLastGesture = ChartTouchListener.ChartGesture.DRAG;

                            if (mChart.isHighlightPerDragEnabled())
                                performHighlightDrag(event);
                        }
                    } else {
                        if (mChart.isDragEnabled()) {
                            mLastGesture = ChartTouchListener.ChartGesture.DRAG;
                            mTouchMode = DRAG;
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:

                mTouchMode = NONE;
                endAction(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:

                Utils.velocityTrackerPointerUpCleanUpIfNecessary(event, mVelocityTracker);
                mTouchMode = X_ZOOM;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                // With two or more pointers, a spread over 10 px that is wider than it is tall
                // starts an X zoom; anything else becomes a drag.
                if (event.getPointerCount() >= 2) {

                    mChart.disableScroll();

                    saveTouchStart(event);

                    mSavedXDist = getXDist(event);
                    mSavedYDist = getYDist(event);
                    mSavedDist = spacing(event);

                    if (mSavedDist > 10f && mSavedXDist > mSavedYDist) {
                        mTouchMode = X_ZOOM;
                    } else {
                        mTouchMode = DRAG;
                    }

                    midPoint(mTouchPointCenter, event);

                }

                break;
        }

        // The viewport handler applies the adjusted matrix to the chart.
        mMatrix = mChart.getViewPortHandler().refresh(mMatrix, mChart, true);
        return true;
    }

    /**
     * Scales X only, by the ratio of the current to the saved horizontal finger distance; Y is
     * then re-fitted instead of scaled.
     */
    @Override
    protected void performZoom(MotionEvent event) {
        if (event.getPointerCount() >= 2) {

            OnChartGestureListener l = mChart.getOnChartGestureListener();
            float spacing = spacing(event);

            // Pinches with fingers too close together are ignored.
            if (spacing > mMinScalePointerDistance) {

                PointF p = getTrans(mTouchPointCenter.x, mTouchPointCenter.y);
                ViewPortHandler h = mChart.getViewPortHandler();

                if (mTouchMode == X_ZOOM &&
                        mChart.isScaleXEnabled()) {

                    mLastGesture = ChartTouchListener.ChartGesture.X_ZOOM;

                    float xDist = getXDist(event);
                    // Example: saved 200 px and now 300 px gives 1.5, a zoom in, allowed only if
                    // the handler can zoom in further on X.
                    float scaleX = xDist / mSavedXDist;

                    boolean isZoomingOut = (scaleX < 1);
                    boolean canZoomMoreX = isZoomingOut ? h.canZoomOutMoreX() : h.canZoomInMoreX();

                    if (canZoomMoreX) {

                        // Scaling from the saved matrix about the pinch centre keeps the factor
                        // relative to the pinch start.
                        mMatrix.set(mSavedMatrix);
                        mMatrix.postScale(scaleX, 1f, p.x, p.y);
                        resetMatrixVals(false);

                        if (l != null)
                            l.onChartScale(event, scaleX, 1f);
                    }
                }
            }
        }
    }

    @Override
    public void startAction(MotionEvent event) {

        super.startAction(event);
        mTouchAction = TOUCH_ACTION_START;
    }

    @Override
    public void endAction(MotionEvent event) {

        super.endAction(event);
        mTouchAction = TOUCH_ACTION_END;
    }

    /**
     * Forwards highlight drags only to a JDOnChartGestureListener; other listeners get nothing.
     */
    @Override
    protected void performHighlightDrag(MotionEvent e) {

        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null && l instanceof JDOnChartGestureListener)
            ((JDOnChartGestureListener) l).onChartHighlightDrag(e);
    }

    @Override
    public void computeScroll() {

    }

    /**
     * Re-fits Y to the current matrix without changing X, for use after the renderer's extremes
     * change. It has no effect when there is no renderer or the current maximum equals -1.
     */
    public void endScaleTranslateY() {
        if (mChart.getRenderer() != null && getCurrMaxVal() != -1.0f) {
            resetMatrixVals(false);
			mMatrix = mChart.getViewPortHandler().refresh(mMatrix, mChart, true);
        }
    }

    public int getTouchAction() {
        return mTouchAction;
    }

    /**
     * Returns to the saved matrix before re-fitting Y, so any X change since the last touch start
     * is dropped. With true, the X translation is set to mLastPageTransX.
     */
    public void initScaleTranslateY(boolean clearPageTranX) {
        if (mChart.getRenderer() != null && getCurrMaxVal() != -1.0f) {
            mMatrix.set(mSavedMatrix);
            resetMatrixVals(clearPageTranX);
			mMatrix = mChart.getViewPortHandler().refresh(mMatrix, mChart, true);
        }
    }

    public void resetTouchAction() {
        mTouchAction = TOUCH_ACTION_NONE;
    }

    public void setLastPageTransX(float mLastPageTransX) {
        this.mLastPageTransX = mLastPageTransX;
    }

    public void setMaxCurrRatio(float maxCurrRatio) {
        this.maxCurrRatio = maxCurrRatio;
    }

    public void setMinCurrRatio(float minCurrRatio) {
        this.minCurrRatio = minCurrRatio;
    }

    public void setNeedSymmetry(boolean isNeedSymmetry) {
        this.isNeedSymmetry = isNeedSymmetry;
    }

    /**
     * Unlike endScaleTranslateY, this does not check the renderer. With auto Y scaling off, it
     * resets Y to scale 1 and translation 0 and keeps the X entries.
     */
    public void setSynchronizeZoom() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        if (mChart.getAutoScaleTransY()) {
            float[] matrixCur = resetCalculationYValue();
            values[4] = matrixCur[0];
            values[5] = matrixCur[1];
        } else {
            values[4] = 1;
            values[5] = 0;
        }
        mMatrix.setValues(values);
        mMatrix = mChart.getViewPortHandler().refresh(mMatrix, mChart, true);
    }
}
