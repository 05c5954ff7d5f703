package com.github.mikephil.stock.jdjr;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.stock.jdjr.b.GestureEventListener;
import com.github.mikephil.stock.jdjr.charts.JDCombinedChart;

/**
 * Drags here only translate along x and the two-finger zoom only scales x. When auto-scaling is
 * on, the y scale and offset are taken from the chart.
 */
public class JDCombinedChartTouchListener extends BarLineChartTouchListener {

    private JDCombinedChart chart;

    public JDCombinedChartTouchListener(JDCombinedChart chart, Matrix reference) {
        super(chart, reference);
        this.chart = chart;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The tracker is obtained on the first event and recycled on up or cancel, so each gesture
        // gets a fresh one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        }

        // mGestureDetector receives events only while mTouchMode is 0, so it sees nothing during an active drag or zoom.
        if (mTouchMode == 0) {
            mGestureDetector.onTouchEvent(event);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                startAction(event);
                stopDeceleration();
                saveTouchStart(event);

                break;

            case MotionEvent.ACTION_POINTER_DOWN: {

                if (event.getPointerCount() >= 2) {

                    mChart.disableScroll();

                    saveTouchStart(event);

                    mSavedXDist = getXDist(event);
                    mSavedYDist = getYDist(event);
                    mSavedDist = spacing(event);

                    // mTouchMode becomes 2 (moves go to performZoom()) only when spacing() exceeds 10 and
                    // mSavedXDist exceeds mSavedYDist. Otherwise it becomes 1 and moves go to performDrag().
                    if (mSavedDist > 10f && mSavedXDist > mSavedYDist) {
                        mTouchMode = 2;
                    } else {
                        mTouchMode = 1;
                    }

                    midPoint(mTouchPointCenter, event);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE:

                if (mTouchMode == 1) {

                    mChart.disableScroll();

                    if (mChart.isDragEnabled()) {
                        performDrag(event);
                    }

                    // When isDragEnabled() is false the move ends the gesture. mTouchMode returns to 0, and
                    // the event reaches performHighlightDrag() only if isHighlightPerDragEnabled() holds.
                    if (!mChart.isDragEnabled()) {
                        mTouchMode = 0;

                        if (mChart.isHighlightPerDragEnabled()) {
                            performHighlightDrag(event);
                        }
                    }
                } else if (mTouchMode == 2) {
                    mChart.disableScroll();

                    if (mChart.isScaleXEnabled()) {
                        performZoom(event);
                    }
                } else if (mTouchMode == 0
                        && Math.abs(distance(event.getX(), mTouchStartPoint.x, event.getY(), mTouchStartPoint.y)) > 5f) {

                    // This branch is reached only after the pointer has moved more than 5 from mTouchStartPoint
                    // while mTouchMode was 0.
                    if (mChart.hasNoDragOffset()) {
                        /*
                         * If there was a pinch gesture shortly before, there might be still a move
						 * going on from one finger, so this needs to be checked
						 * here.
						 */

                        if (mChart.isFullyZoomedOut()
                                || !mChart.isDragEnabled()) {

                            mLastGesture = ChartGesture.DRAG;

                            if (mChart.isHighlightPerDragEnabled()) {
                                performHighlightDrag(event);
                            }
                        } else {
                            mTouchMode = 1;
                        }
                    } else if (mChart.isDragEnabled()) {

                        mLastGesture = ChartGesture.DRAG;

                        mTouchMode = 1;
                    }
                }

                break;

            case MotionEvent.ACTION_UP: {
                // mVelocityTracker is not null here: it was obtained at the top of this call, and only a cancel
                // recycles it early.
                VelocityTracker velocityTracker = mVelocityTracker;
                final int pointerId = event.getPointerId(0);
                // Units of 1000 give pixels per second, capped at Utils.getMaximumFlingVelocity().
                velocityTracker.computeCurrentVelocity(1000, Utils.getMaximumFlingVelocity());
                final float velocityY = velocityTracker.getYVelocity(pointerId);
                final float velocityX = velocityTracker.getXVelocity(pointerId);

                // A fling starts only from a drag (mTouchMode == 1) and only when either axis exceeds
                // the minimum fling velocity. mDeceleration* keep its start time, position and velocity.
                if ((Math.abs(velocityX) > Utils.getMinimumFlingVelocity()
                        || Math.abs(velocityY) > Utils.getMinimumFlingVelocity())
                        && mTouchMode == 1 && mChart.isDragDecelerationEnabled()) {

                    stopDeceleration();

                    mDecelerationLastTime = AnimationUtils.currentAnimationTimeMillis();

                    mDecelerationCurrentPoint = new PointF(event.getX(), event.getY());
                    mDecelerationVelocity = new PointF(velocityX, velocityY);

                    Utils.postInvalidateOnAnimation(mChart);
                }

                if (mTouchMode == 2) {
                    mChart.calculateOffsets();
                    mChart.postInvalidate();
                }

                mTouchMode = 0;

                mChart.enableScroll();

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                endAction(event);

                break;
            }
            case MotionEvent.ACTION_CANCEL:

                mTouchMode = 0;

                endAction(event);

                break;

            // Lifting one finger leaves mTouchMode at 2, so later moves still go to performZoom(), which ignores events
            // with fewer than two pointers.
            case MotionEvent.ACTION_POINTER_UP:

                Utils.velocityTrackerPointerUpCleanUpIfNecessary(event, mVelocityTracker);

                mTouchMode =  2;

                break;
        }

        mMatrix = mChart.getViewPortHandler().refresh(mMatrix, mChart, true);

        return true; // return true to consume event
    }

    /**
     * mMatrix is reset to mSavedMatrix before translating, so dx is the full offset from mTouchStartPoint rather than a step.
     * Only dx moves the chart, while the listener still gets dy.
     */
    @Override
    protected void performDrag(MotionEvent e) {

        mLastGesture = ChartGesture.DRAG;

        mMatrix.set(mSavedMatrix);

        OnChartGestureListener l = mChart.getOnChartGestureListener();

        float dx, dy;

        // Signs flip only when an axis is inverted, mClosestDataSetToTouch is set and its axis is inverted. Horizontal bar
        // charts invert x instead of y.
        if (mChart.isAnyAxisInverted() && mClosestDataSetToTouch != null
                && mChart.getAxis(mClosestDataSetToTouch.getAxisDependency()).isInverted()) {
            if (mChart instanceof HorizontalBarChart) {
                dx = -(e.getX() - mTouchStartPoint.x);
                dy = e.getY() - mTouchStartPoint.y;
            } else {
                dx = e.getX() - mTouchStartPoint.x;
                dy = -(e.getY() - mTouchStartPoint.y);
            }
        } else {
            dx = e.getX() - mTouchStartPoint.x;
            dy = e.getY() - mTouchStartPoint.y;
        }

        mMatrix.postTranslate(dx, 0f);

        if (mChart.getRenderer() != null) {
            refreshMatrix(false);
        }

        if (l != null)
            l.onChartTranslate(e, dx, dy);
    }

    /** 根据values重置Matrix
     * @param values
     */
    public void setTranslation(float[] values){
        // values[0] becomes the y scale and values[1] the y offset. The x scale and offset are
        // kept.
        if (values == null || values.length < 2)
            throw new IllegalArgumentException("location must be an array of two integers");

        float[] matrixValues = new float[9];
        mMatrix.getValues(matrixValues);

        matrixValues[Matrix.MSCALE_Y] = values[0];
        matrixValues[Matrix.MTRANS_Y] = values[1];

        mMatrix.setValues(matrixValues);

        mMatrix = mChart.getViewPortHandler().refresh(mMatrix, mChart, true);
    }

    /**
     * 更新Matrix，以适应图表重绘后由于数据变化引起的图表尺寸变化
     */
    private void refreshMatrix(boolean toLastPage) {

        float[] matrixValues = new float[9];
        mMatrix.getValues(matrixValues);

        // With auto-scale on, chart.calcAutoScaleY() supplies {scaleY, transY}, replacing any y change from
        // gestures. The result is not passed to the viewport handler here; callers and onTouch do
        // that.
        if (mChart.getAutoScaleTransY()) {
            float[] newMartrix = chart.calcAutoScaleY();
            matrixValues[Matrix.MSCALE_Y] = newMartrix[0];
            matrixValues[Matrix.MTRANS_Y] = newMartrix[1];
        }


        if (toLastPage) {
            // 移动到最后一页的x轴平移
            matrixValues[Matrix.MTRANS_X] = chart.getLastPageTransX();
        }

        mMatrix.setValues(matrixValues);
    }

    @Override
    protected void performZoom(MotionEvent event) {

        if (event.getPointerCount() >= 2) {

            OnChartGestureListener onChartGestureListener = mChart
                    .getOnChartGestureListener();
            float totalDist = spacing(event);

            if (totalDist > mMinScalePointerDistance) {

                PointF t = getTrans(mTouchPointCenter.x, mTouchPointCenter.y);

                ViewPortHandler viewPortHandler = mChart
                        .getViewPortHandler();

                if (mTouchMode == 2 && mChart.isScaleXEnabled()) {

                        mLastGesture = ChartGesture.X_ZOOM;

                    // The scale is relative to mSavedXDist, taken at pointer down, and applied to
                    // mSavedMatrix. For example, mSavedXDist = 200 and a current 300 give 1.5. Y stays at 1.
                    float scaleX = getXDist(event) / mSavedXDist;


                    // Shrinking needs canZoomOutMoreX() and growing canZoomInMoreX().
                    if ((scaleX < 1f) ? viewPortHandler.canZoomOutMoreX() : viewPortHandler.canZoomInMoreX()) {
                        mMatrix.set(mSavedMatrix);
                        mMatrix.postScale(scaleX, 1f, t.x, t.y);

                        refreshMatrix(false);

                        if (onChartGestureListener != null) {
                            onChartGestureListener.onChartScale(event, scaleX, 1f);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void performHighlightDrag(MotionEvent event) {

        OnChartGestureListener l = mChart.getOnChartGestureListener();
        // Only a GestureEventListener gets the raw event; other listeners receive nothing from
        // performHighlightDrag().
        if (l != null && l instanceof GestureEventListener) {
            GestureEventListener jdl = (GestureEventListener) l;
            jdl.onGestureEvent(event);
        }

    }

    @Override
    public void startAction(MotionEvent e) {
        super.startAction(e);
    }

    @Override
    public void endAction(MotionEvent e) {
        // After the base handling, the y scale is refreshed if a current max is set.
        super.endAction(e);
        refreshAutoScale();
    }

    /**
     * 重置Matrix后刷新
     */
    public void resetAndRefresh(boolean toLastPage) {
        // Restores mMatrix from mSavedMatrix first. toLastPage also sets the x offset from getLastPageTransX().
        mMatrix.set(mSavedMatrix);
        refreshMatrix(toLastPage);

        mMatrix = mChart.getViewPortHandler().refresh(mMatrix, mChart, true);
    }

    /**
     * 已设定当前最大值时刷新Matrix
     */
    public void refreshAutoScale(){
        // -1 means no current max, and the matrix is left untouched.
        if(chart.getCurrMaxVal() != -1){
            refreshMatrix(false);

            mMatrix = mChart.getViewPortHandler().refresh(mMatrix, mChart, true);
        }
    }
}
