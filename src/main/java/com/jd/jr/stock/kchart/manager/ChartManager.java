/*
 * Turns point indices into x positions and back, maps values to y positions in the main and child
 * areas, and draws lines at those positions. All of this works from the single ChartAttributes it
 * owns. Callers write ranges and scales into getAttributes() first. Every conversion reads them at
 * call time, so results follow each change at once.
 */
package com.jd.jr.stock.kchart.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 图表坐标的换算：点的序号、图表横坐标（未平移缩放，第 i 个点在 i * pointWidth）、屏幕横坐标
 * （(x + translateX) * scaleX），以及各区域的数值与纵坐标之间的换算，和按数值画线。
 */
public class ChartManager {
    private final ChartAttributes attributes = new ChartAttributes();

    public ChartAttributes getAttributes() {
        return attributes;
    }

    /** 数据超出一屏（需要滚动）时为 true */
    public boolean isFullScreen() {
        // Example: a view width of 1080 at scaleX 2 shows 540 chart units; with pointWidth 10 and
        // dataLength 530 the sum is 540, so this returns true.
        return attributes.getDataLength() + attributes.getPointWidth() >= attributes.getWidth() / attributes.getScaleX();
    }

    // ---- 横坐标 ----

    /** 第 index 个点的图表横坐标 */
    public float getX(int index) {
        return index * attributes.getPointWidth();
    }

    public float getItemX(int index) {
        return getX(index);
    }

    /** 图表横坐标到屏幕横坐标 */
    public float toScreenX(float chartX) {
        return (chartX + attributes.getTranslateX()) * attributes.getScaleX();
    }

    /** 屏幕横坐标到图表横坐标 */
    public float toChartX(float screenX) {
        // Inverse of toScreenX: with translateX -40 and scaleX 2, screen x 120 gives 120 / 2 + 40
        // = 100, and toScreenX(100) gives 120 again.
        return screenX / attributes.getScaleX() - attributes.getTranslateX();
    }

    public float touchXToChartX(float touchX) {
        return toChartX(touchX);
    }

    /** 第 index 个点的屏幕横坐标 */
    public float getDisplayX(int index) {
        return toScreenX(getX(index));
    }

    /** 图表横坐标的屏幕横坐标 */
    public float getDisplayX(float chartX) {
        return toScreenX(chartX);
    }

    /** 屏幕横坐标限制在图表宽度之内 */
    public float toDisplayX(float screenX) {
        return Math.max(0, Math.min(attributes.getChartWidth(), screenX));
    }

    /** 离图表横坐标最近的点的序号（0 到 itemCount - 1） */
    public int indexOfX(float chartX) {
        int count = attributes.getItemCount();
        // With no items it still answers 0 rather than -1.
        if (count <= 0) {
            return 0;
        }
        // Rounds to the nearest point, so chart x 26 at pointWidth 10 gives 2.6 and then 3;
        // results past either end clamp to 0 or count - 1.
        int index = Math.round(chartX / attributes.getPointWidth());
        return Math.max(0, Math.min(count - 1, index));
    }

    public int getIndexByX(float chartX) {
        return indexOfX(chartX);
    }

    /** 屏幕横坐标处的点的序号 */
    public int indexOfTranslateX(float screenX) {
        return indexOfX(toChartX(screenX));
    }

    // ---- 纵坐标 ----

    private boolean usesMainRange() {
        // Any nonzero mainScaleY selects the main range; BaseKChartView sets it on each draw.
        return attributes.getMainScaleY() != 0;
    }

    /** 主图中数值的纵坐标 */
    public float getMainY(float value) {
        int top = attributes.getMainRect().top;
        if (usesMainRange()) {
            // Half the padding sits above the max. Example: with max 110, padding 2, mainScaleY 10
            // and top 0, value 110 maps to (110 + 1 - 110) * 10 = 10, and 90 maps to 210.
            return top + (attributes.getMainMaxValue() + attributes.getMainPadding() / 2 - value) * attributes.getMainScaleY();
        }
        return top + (attributes.getMaxValue() + attributes.getValuePadding() / 2 - value) * attributes.getValueScaleY();
    }

    /** 主图中纵坐标处的数值 */
    public float getMainValue(float y) {
        int top = attributes.getMainRect().top;
        if (usesMainRange()) {
            // No zero check is needed here, because this branch runs only when mainScaleY is
            // nonzero.
            return attributes.getMainMaxValue() + attributes.getMainPadding() / 2 - (y - top) / attributes.getMainScaleY();
        }
        return getValueAtY(y);
    }

    /** 走势线主图中纵坐标处的数值 */
    public float getValueAtY(float y) {
        float scale = attributes.getValueScaleY();
        // A zero scale yields 0 rather than dividing by zero.
        return scale == 0 ? 0 : attributes.getMaxValue() + attributes.getValuePadding() / 2 - (y - attributes.getMainRect().top) / scale;
    }

    /** 副图中数值的纵坐标（从 childMin 起） */
    public float getChildY(float value) {
        // childMinValue lands on the child bottom, and y shrinks as the value grows; with no child
        // rect, the bottom is the main bottom.
        return attributes.getChildBottom() - (value - attributes.getChildMinValue()) * attributes.getChildScaleY();
    }

    public float getVolumeY(float value) {
        return getChildY(value);
    }

    /** 副图中纵坐标处的数值 */
    public float getChildValue(float y) {
        float scale = attributes.getChildScaleY();
        return scale == 0 ? 0 : attributes.getChildMinValue() + (attributes.getChildBottom() - y) / scale;
    }

    // ---- 画线 ----

    /** 在主图中从 (startX, startValue) 画到 (stopX, stopValue) */
    public void drawMainLine(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue) {
        // Only the values are converted; the x positions reach the canvas as given, so they must
        // already be in the canvas's current coordinates.
        canvas.drawLine(startX, getMainY(startValue), stopX, getMainY(stopValue), paint);
    }

    /** 在副图中从 (startX, startValue) 画到 (stopX, stopValue) */
    public void drawChildLine(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue) {
        canvas.drawLine(startX, getChildY(startValue), stopX, getChildY(stopValue), paint);
    }

    /** 副图指标线 */
    public void drawLine(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue) {
        drawChildLine(canvas, paint, startX, startValue, stopX, stopValue);
    }

    public void drawPath(Canvas canvas, Paint paint, Path path) {
        // A null path is skipped rather than passed to the canvas.
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }
}
