package com.github.mikephil.stock.jdjr;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.github.mikephil.stock.charts.HorizontalBarChart;
import com.github.mikephil.stock.f.g;
import com.github.mikephil.stock.f.h;
import com.github.mikephil.stock.jdjr.b.GestureEventListener;
import com.github.mikephil.stock.jdjr.charts.JDCombinedChart;
import com.github.mikephil.stock.listener.ChartGesture;
import com.github.mikephil.stock.listener.c;

/**
 * Drags here only translate along x and the two-finger zoom only scales x. When auto-scaling is
 * on, the y scale and offset are taken from the chart.
 */
public class JDCombinedChartTouchListener extends com.github.mikephil.stock.listener.a_2 {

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
        if (i == null) {
            i = VelocityTracker.obtain();
        }
        i.addMovement(event);

        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (i != null) {
                i.recycle();
                i = null;
            }
        }

        // q receives events only while o is 0, so it sees nothing during an active drag or zoom.
        if (o == 0) {
            q.onTouchEvent(event);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                d(event);
                b();
                f(event);

                break;

            case MotionEvent.ACTION_POINTER_DOWN: {

                if (event.getPointerCount() >= 2) {

                    r_2.x();

                    f(event);

                    e = h(event);
                    f = i(event);
                    g_2 = g(event);

                    // o becomes 2 (moves go to b()) only when g() exceeds 10 and e exceeds f.
                    // Otherwise o becomes 1 and moves go to a().
                    if (g_2 > 10f && e > f) {
                        o = 2;
                    } else {
                        o = 1;
                    }

                    a(d, event);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE:

                if (o == 1) {

                    r_2.x();

                    a(event);

                    // When r_2.l() is false the move ends the gesture. o returns to 0, and the
                    // event reaches c() only if r_2.k() holds.
                    if (!r_2.l()) {
                        o = 0;

                        if (r_2.k()) {
                            c(event);
                        }
                    }
                } else if (o == 2) {
                    r_2.x();

                    if (r_2.m()) {
                        b(event);
                    }
                } else if (o == 0
                        && Math.abs(a(event.getX(), c_3.x, event.getY(), c_3.y)) > 5f) {

                    // This branch is reached only after the pointer has moved more than 5 from c_3
                    // while o was 0.
                    if (r_2.r()) {
                        /*
                         * If there was a pinch gesture shortly before, there might be still a move
						 * going on from one finger, so this needs to be checked
						 * here.
						 */

                        if (r_2.p()
                                || !r_2.l()) {

                            n = ChartGesture.DRAG;

                            if (r_2.k()) {
                                c(event);
                            }
                        } else {
                            o = 1;
                        }
                    } else if (r_2.l()) {

                        n = ChartGesture.DRAG;

                        o = 1;
                    }
                }

                break;

            case MotionEvent.ACTION_UP: {
                // i is not null here: it was obtained at the top of this call, and only a cancel
                // recycles it early.
                VelocityTracker velocityTracker = i;
                final int pointerId = event.getPointerId(0);
                // Units of 1000 give pixels per second, capped at g.b().
                velocityTracker.computeCurrentVelocity(1000, g.b());
                final float velocityY = velocityTracker.getYVelocity(pointerId);
                final float velocityX = velocityTracker.getXVelocity(pointerId);

                // A fling starts only from a drag (o == 1) and only when either axis exceeds
                // g.a(). j, k and l keep its start time, position and velocity.
                if ((Math.abs(velocityX) > g.a()
                        || Math.abs(velocityY) > g.a())
                        && o == 1 && r_2.v()) {

                    b();

                    j = AnimationUtils.currentAnimationTimeMillis();

                    k = new PointF(event.getX(), event.getY());
                    l = new PointF(velocityX, velocityY);

                    g.a(r_2);
                }

                if (o == 2) {
                    r_2.i();
                    r_2.postInvalidate();
                }

                o = 0;

                r_2.y();

                if (i != null) {
                    i.recycle();
                    i = null;
                }

                e(event);

                break;
            }
            case MotionEvent.ACTION_CANCEL:

                o = 0;

                e(event);

                break;

            // Lifting one finger leaves o at 2, so later moves still go to b(). b() ignores events
            // with fewer than two pointers.
            case MotionEvent.ACTION_POINTER_UP:

                g.a(event, i);

                o =  2;

                break;
        }

        a = r_2.getViewPortHandler().a(a, r_2, true);

        return true; // return true to consume event
    }

    /**
     * a is reset to b before translating, so dx is the full offset from c_3 rather than a step.
     * Only dx moves the chart, while the listener still gets dy.
     */
    @Override
    protected void a(MotionEvent e) {

        n = ChartGesture.DRAG;

        a.set(b);

        c l = r_2.getOnChartGestureListener();

        float dx, dy;

        // Signs flip only when r_2.s() holds, h is set and its axis passes B(). Horizontal bar
        // charts invert x instead of y.
        if (r_2.s() && h != null
                && r_2.c(h.getAxisDependency()).B()) {
            if (r_2 instanceof HorizontalBarChart) {
                dx = -(e.getX() - c_3.x);
                dy = e.getY() - c_3.y;
            } else {
                dx = e.getX() - c_3.x;
                dy = -(e.getY() - c_3.y);
            }
        } else {
            dx = e.getX() - c_3.x;
            dy = e.getY() - c_3.y;
        }

        a.postTranslate(dx, 0f);

        if (r_2.getRenderer() != null) {
            refreshMatrix(false);
        }

        if (l != null)
            l.b(e, dx, dy);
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
        a.getValues(matrixValues);

        matrixValues[Matrix.MSCALE_Y] = values[0];
        matrixValues[Matrix.MTRANS_Y] = values[1];

        a.setValues(matrixValues);

        a = r_2.getViewPortHandler().a(a, r_2, true);
    }

    /**
     * 更新Matrix，以适应图表重绘后由于数据变化引起的图表尺寸变化
     */
    private void refreshMatrix(boolean toLastPage) {

        float[] matrixValues = new float[9];
        a.getValues(matrixValues);

        // With auto-scale on, chart.A() supplies {scaleY, transY}, replacing any y change from
        // gestures. The result is not passed to the viewport handler here; callers and onTouch do
        // that.
        if (r_2.getAutoScaleTransY()) {
            float[] newMartrix = chart.A();
            matrixValues[Matrix.MSCALE_Y] = newMartrix[0];
            matrixValues[Matrix.MTRANS_Y] = newMartrix[1];
        }


        if (toLastPage) {
            // 移动到最后一页的x轴平移
            matrixValues[Matrix.MTRANS_X] = chart.getLastPageTransX();
        }

        a.setValues(matrixValues);
    }

    @Override
    protected void b(MotionEvent event) {

        if (event.getPointerCount() >= 2) {

            c onChartGestureListener = r_2
                    .getOnChartGestureListener();
            float totalDist = g(event);

            if (totalDist > m) {

                PointF t = a(d.x, d.y);

                h viewPortHandler = r_2
                        .getViewPortHandler();

                if (o == 2 && r_2.m()) {

                        n = ChartGesture.X_ZOOM;

                    // The scale is relative to e, taken at pointer down, and applied to b. For
                    // example, e = 200 and a current 300 give 1.5. Y stays at 1.
                    float scaleX = h(event) / e;


                    // Shrinking needs w() and growing needs x() from the viewport handler.
                    if ((scaleX < 1f) ? viewPortHandler.w() : viewPortHandler.x()) {
                        a.set(b);
                        a.postScale(scaleX, 1f, t.x, t.y);

                        refreshMatrix(false);

                        if (onChartGestureListener != null) {
                            onChartGestureListener.a(event, scaleX, 1f);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void c(MotionEvent event) {

        c l = r_2.getOnChartGestureListener();
        // Only a GestureEventListener gets the raw event; other listeners receive nothing from
        // c().
        if (l != null && l instanceof GestureEventListener) {
            GestureEventListener jdl = (GestureEventListener) l;
            jdl.onGestureEvent(event);
        }

    }

    @Override
    public void d(MotionEvent e) {
        super.d(e);
    }

    @Override
    public void e(MotionEvent e) {
        // After the base handling, the y scale is refreshed if a current max is set.
        super.e(e);
        refreshAutoScale();
    }

    /**
     * 重置Matrix后刷新
     */
    public void resetAndRefresh(boolean toLastPage) {
        // Restores a from b first. toLastPage also sets the x offset from getLastPageTransX().
        a.set(b);
        refreshMatrix(toLastPage);

        a = r_2.getViewPortHandler().a(a, r_2, true);
    }

    /**
     * 已设定当前最大值时刷新Matrix
     */
    public void refreshAutoScale(){
        // -1 means no current max, and the matrix is left untouched.
        if(chart.getCurrMaxVal() != -1){
            refreshMatrix(false);

            a = r_2.getViewPortHandler().a(a, r_2, true);
        }
    }
}
