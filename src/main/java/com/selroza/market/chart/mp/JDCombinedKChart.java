/*
 * Keeps the vertical scale of a combined K-line chart fitted to the data in view, while pan and
 * pinch gestures edit a private Matrix. Each gesture step rebuilds that Matrix from a snapshot
 * taken by saveMatrix, moves or scales it along X only, and then updateMatrixValues replaces its Y
 * scale and Y translation with values from calcAxisScale. applyMatrix then hands the Matrix to the
 * view-port handler. After each base draw, onDraw runs a few deferred steps: up to three
 * initial-scale passes, up to three zoom-sync passes once setSynchronizeZoom resets their counter,
 * and a throttled report of the visible extremes to the region listener.
 */
package com.selroza.market.chart.mp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.github.mikephil.stock.charts.CombinedChart;
import com.github.mikephil.stock.f.h;
import com.github.mikephil.stock.jdjr.b.a_2;
import com.github.mikephil.stock.jdjr.c.c;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 组合K线图表，使用自定义的Matrix处理缩放和拖动。
 */
public class JDCombinedKChart extends CombinedChart {

    /**
     * Static hook passed to PatchProxy.isSupport at the top of most methods below; when that
     * reports support, PatchProxy.accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at 0, so the first three draws after construction or resetScale each attempt the
     * initial scale.
     */
    private int scaleInitCount = 0;//用来在onDraw时计数初始化缩放
    /**
     * Starts at 3, so no sync pass runs until setSynchronizeZoom sets it to 0.
     */
    private int zoomSyncCount = 3;//用来在onDraw时计数初始化同步缩放
    private int visibleValueCount = 0;//用来在onDraw时计数各区域最大最小值
    /**
     * Offset added to the initial X translation; resetScale writes it.
     */
    private float previousTransX = 0;//记录之前的TransX
    private boolean needSymmetry = false;//是否有必要对称
    /**
     * Together with minRatio, multiplies the renderer's visible maximum and minimum in
     * calcAxisScale; 1.0 leaves them unchanged.
     */
    private float maxRatio = 1.0f; //最大值比例
    private float minRatio = 1.0f; //最小值比例
    /**
     * Written into MTRANS_X when updateMatrixValues is called with true.
     */
    private float lastPageTransX = 0f; //恢复时使用的TransX
    private Matrix matrix = new Matrix();
    /**
     * Snapshot taken at gesture start; scrollMatrix and zoomAt rebuild matrix from it, so offsets
     * and factors are measured from the start of the gesture and do not compound.
     */
    private Matrix savedMatrix = new Matrix();

    private a_2 visibleRegionListener;//监听各区域可见区域的最大最小值

    /**
     * Starts at -1 so the first draw always sees a changed index and reports right away.
     */
    private int lastRendererIndex = -1;

    public JDCombinedKChart(Context context) {
        super(context);
    }

    public JDCombinedKChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JDCombinedKChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setDataRenderer() {
        //使用定制的绘制类
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3209, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3209, new Class[0], Void.TYPE);
            return;
        }
        J = new c(this, M, L);
        J.a();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 3210, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 3210, new Class[]{Canvas.class}, Void.TYPE);
        } else if (v == null) {
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);

            // Initial scaling takes priority, so sync passes can only run once scaleInitCount
            // reaches 3; each counter advances even when L.a() is false, so a pass skipped that
            // way is not retried.
            if (scaleInitCount < 3) {//进行初始化缩放
                scaleInitCount++;
                if (L.a()) initScaleTranslateX();

            } else if (zoomSyncCount < 3) {//同步其他界面的Scale
                zoomSyncCount++;
                if (L.a()) applyAxisScale();
            }

            // A change in the renderer's p value reports at once and restarts the throttle;
            // otherwise the counter goes 1 to 7 with a report on each draw, and on the eighth draw
            // it hits 8, skips the report and resets to 0.
            int rendererIndex = getRenderer().p;
            if (rendererIndex != lastRendererIndex) {
                getChartVisibleValues();
                lastRendererIndex = rendererIndex;
                visibleValueCount = 0;
            } else {
                if (++visibleValueCount < 8) {//每8次跳过1次
                    getChartVisibleValues();
                } else {
                    visibleValueCount = 0;
                }
            }
        }
    }


    /**
     * 设置初始化的缩放和平移
     */
    private void initScaleTranslateX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3211, new Class[0], Void.TYPE);
            return;
        }

        float scaleX = getViewPortHandler().q();
        float width = getViewPortHandler().j();
        // Example: with q() at 3 and j() at 300, transX is -300 * 2 = -600.
        float transX = -width * (scaleX - 1);

        if (previousTransX != 0) {
            // After resetScale(false), previousTransX is j() * (q() - 1), which is +600 at the
            // same values, so the sum returns to 0 if j() and q() have not changed.
            transX += previousTransX;
        }

        // Must be stored first, because restoreMatrix(true) copies lastPageTransX into the
        // matrix's X translation.
        setLastPageTransX(transX);

        //初始化时同时恢复X平移
        restoreMatrix(true);

        Log.d("MPChart", "-----------JDCombinedChart->initScaleTranslateXY()previousTransX=" + transX);
    }

    /**
     * 获取最大、最小值
     */
    private void getChartVisibleValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3212, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3212, new Class[0], Void.TYPE);
            return;
        }

        if (visibleRegionListener != null) {
            // Sends two pairs from the renderer, l with m and then n with o_2; with no listener
            // set, nothing is sent.
            visibleRegionListener.a(getRenderer().l, getRenderer().m);
            visibleRegionListener.a(getRenderer().n, getRenderer().o_2);
        }
    }

    void resetScale(boolean reset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3213, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3213, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Re-arms the three initial-scale passes; reset true drops any previous offset, false
            // keeps the current j() * (q() - 1) for the next initScaleTranslateX.
            scaleInitCount = 0;
            previousTransX = reset ? 0 : getViewPortHandler().j() * (getViewPortHandler().q() - 1);
        }
    }

    private float getCurVisibleFirstX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3214, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3214, new Class[0], Float.TYPE)).floatValue();
        }
        float[] values = new float[9];
        // Reads the X translation from the 3x3 values of the matrix returned by p().
        getViewPortHandler().p().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public void setNeedSymmetry(boolean needSymmetry) {
        this.needSymmetry = needSymmetry;
    }

    public void setSynchronizeZoom() {
        //与其他pager的缩放同步
        zoomSyncCount = 0;
    }

    public void setChartVisibleRegionListener(a_2 chartVisibleRegionListener) {
        this.visibleRegionListener = chartVisibleRegionListener;
    }

    public void applyMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3215, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3215, new Class[0], Void.TYPE);
        } else {
            getViewPortHandler().a(matrix, this, true);
        }
    }

    public void saveMatrix(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3216, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3216, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        savedMatrix.set(matrix);
    }

    public void scrollMatrix(float dx, float dy) {
        if (PatchProxy.isSupport(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 3217, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 3217, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Only X is moved: dy is not used, because the vertical position is recomputed from the
        // visible data.
        matrix.set(savedMatrix);
        matrix.postTranslate(dx, 0);

        //Y轴需跟随拖动浮动
        if (getRenderer() != null) updateMatrixValues(false);
    }

    public void zoomAt(float scaleX, PointF center) {
        if (PatchProxy.isSupport(new Object[]{new Float(scaleX), center}, this, changeQuickRedirect, false, 3218, new Class[]{Float.TYPE, PointF.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(scaleX), center}, this, changeQuickRedirect, false, 3218, new Class[]{Float.TYPE, PointF.class}, Void.TYPE);
            return;
        }
        matrix.set(savedMatrix);
        // The Y factor is 1, so a pinch never scales vertically by itself; the Y scale comes from
        // updateMatrixValues.
        matrix.postScale(scaleX, 1, center.x, center.y);

        //Y轴需更新缩放
        updateMatrixValues(false);
    }

    public void zoomCenteredAt(PointF center) {
        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false, 3219, new Class[]{PointF.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, false, 3219, new Class[]{PointF.class}, Void.TYPE);
            return;
        }
        // Each axis zooms by 1.4 only when m() or n() returns true, otherwise by 1. The result
        // goes to a(...), not to the private matrix.
        float scaleX = m() ? 1.4f : 1;
        float scaleY = n() ? 1.4f : 1;

        a(scaleX, scaleY, center.x, center.y);
    }

    //返回缩放值,0为scaleY,1为Y方向偏移量
    private float[] calcAxisScale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3220, new Class[0], float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3220, new Class[0], float[].class);
        }

        float[] resultValues = new float[2];
        // Only filled when b is true; otherwise both entries stay 0, and callers read them only
        // under the same check.
        if (b) {
            h handler = getViewPortHandler();
            float oriMaxVal = getAxisLeft().E();
            float oriMinVal = getAxisLeft().C();
            float curMaxVal = getCurrMaxVal() * maxRatio;
            float curMinVal = getCurrMinVal() * minRatio;

            // Example: visible max 60 and min -20 give |60| > |-20|, so min becomes -60 and the
            // range is centred on zero.
            if (needSymmetry) {
                if (Math.abs(curMaxVal) > Math.abs(curMinVal)) {
                    curMinVal = -curMaxVal;
                } else {
                    curMaxVal = -curMinVal;
                }
            }

            // Example: axis E() 100, C() 0 and k() 400 give scaleNum 4.
            float scaleNum = handler.k() / (oriMaxVal - oriMinVal);
            float curScaleNum = curMaxVal - curMinVal;
            //为零时使用原始范围
            if (curScaleNum == 0) {
                curScaleNum = oriMaxVal - oriMinVal;
            }
            // With the axis range 100 and a visible range 20 (max 60, min 40), l() receives 100 /
            // 20 * 0.92 = 4.6; the 0.92 factor stretches the shown span to 1/0.92 of the data
            // span.
            float scaleY = handler.l((oriMaxVal - oriMinVal) / curScaleNum * 0.92f);

            //计算Y方向偏移量
            float delta = curMinVal - oriMinVal - curScaleNum / 25f;
            float distance = delta * scaleY * scaleNum;

            resultValues[0] = scaleY;
            resultValues[1] = distance;
        }

        return resultValues;
    }

    private void updateMatrixValues(boolean updateTransX) {
        if (PatchProxy.isSupport(new Object[]{new Byte(updateTransX ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3221, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(updateTransX ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3221, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        float[] values = new float[9];
        // The X scale and X translation from gestures are kept; only the Y entries are replaced,
        // and those only when b is true.
        matrix.getValues(values);

        if (b) {
            float[] resultValues = calcAxisScale();
            values[Matrix.MSCALE_Y] = resultValues[0];
            values[Matrix.MTRANS_Y] = resultValues[1];
        }

        //恢复原有TransX
        if (updateTransX) values[Matrix.MTRANS_X] = lastPageTransX;

        matrix.setValues(values);
    }

    public void applyAxisScale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3222, new Class[0], Void.TYPE);
            return;
        }
        //Y轴需更新缩放
        float[] values = new float[9];
        matrix.getValues(values);

        // Unlike updateMatrixValues, this resets Y to scale 1 and translation 0 when b is false,
        // and then applies the result at once.
        if (b) {
            float[] resultValues = calcAxisScale();
            values[Matrix.MSCALE_Y] = resultValues[0];
            values[Matrix.MTRANS_Y] = resultValues[1];
        } else {
            values[Matrix.MSCALE_Y] = 1f;
            values[Matrix.MTRANS_Y] = 0f;
        }

        matrix.setValues(values);

        applyMatrix();
    }

    public void restoreMatrix(boolean updateTransX) {
        if (PatchProxy.isSupport(new Object[]{new Byte(updateTransX ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3223, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(updateTransX ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3223, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        //renderer未初始化时不做处理
        if (getRenderer() == null || getCurrMaxVal() == -1) return;

        // Drops any changes made since the last saveMatrix before Y and, optionally, X are
        // recomputed.
        matrix.set(savedMatrix);

        updateMatrixValues(updateTransX);

        applyMatrix();
    }

    public void refreshMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3224, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3224, new Class[0], Void.TYPE);
            return;
        }
        //renderer未初始化时不做处理
        if (getRenderer() == null || getCurrMaxVal() == -1) return;

        // Unlike restoreMatrix, this keeps the current matrix, including gesture changes, and only
        // refreshes Y.
        updateMatrixValues(false);

        applyMatrix();
    }

    private float getCurrMaxVal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3225, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3225, new Class[0], Float.TYPE)).floatValue();
        }
        // -1 without a renderer; restoreMatrix and refreshMatrix treat it as not initialised.
        return getRenderer() != null ? getRenderer().l.a : -1;
    }

    private float getCurrMinVal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3226, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3226, new Class[0], Float.TYPE)).floatValue();
        }
        return getRenderer() != null ? getRenderer().m.a : 1;
    }

    private void setLastPageTransX(float transX) {
        lastPageTransX = transX;
    }

    /**
     * Read by the next calcAxisScale; nothing is redrawn here.
     */
    public void setMaxMinCurrRatio(float maxRatio, float minRatio) {
        this.maxRatio = maxRatio;
        this.minRatio = minRatio;
    }
}
