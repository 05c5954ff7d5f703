/*
 * Draws a five-axis radar chart from a score bean. When the bean carries a score, it draws a
 * pentagon grid, spokes and a filled value shape; otherwise it draws one empty pentagon with a
 * grey placeholder. A text label sits at each corner in both cases. setExpertPackageScoreBean
 * fills the shared labels and values arrays, reruns onSizeChanged if the view already has a size,
 * and calls refresh to schedule onDraw. onSizeChanged derives centerX, centerY and radius from the
 * view size minus room for label text, and every draw method scales from that radius. fillPaint
 * and labelPaint are changed during a draw and restored afterward.
 */
package com.selroza.stock.find.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.find.bean.ExpertPackageScoreBean;

import java.util.ArrayList;

public class CustomPolygonView extends View {

    /**
     * Only sets the angle step and the ring count. The draw methods place exactly five vertices by
     * fixed formulas and read values and labels at indices 0 to 4, so these must stay in step with
     * it.
     */
    private int sideCount = 5; // generate coordinate plane background is the value of the number of sides of a polygon
    /**
     * 2π/5 radians, or 72 degrees, is the offset of the upper corners from the vertical. Half of
     * it, measured from the downward vertical, places the lower corners.
     */
    private float sectorAngle = (float) (Math.PI * 2 / sideCount);
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint valuePaint;
    private Paint labelPaint;
    /**
     * Values are stored in ring steps, so a value of 5 reaches the outermost ring.
     */
    private float maxScore = 5f;
    private int centerX, centerY;//The coordinates of the circle point
    /**
     * Set in onSizeChanged. One ring step is radius/(sideCount-1), and the outermost outline sits
     * five steps out, at 1.25 × radius.
     */
    private float radius;//Polygon maximum circumscribed circle radius

    /**
     * Rebuilt on every drawLabels pass with one box per label, in the order upper right, lower
     * right, lower left, upper left, top.
     */
    private ArrayList<Region> labelRegions = new ArrayList<Region>();//Areas of the drawn labels
    private double[] values;
    private String[] labels;
    private int padding;//Space from text to edge
    private boolean hasScore;
    private ExpertPackageScoreBean.DataBean scoreBean;

    /**
     * Shared between layout and drawing: onSizeChanged reads it as the widest label, while
     * drawLabels overwrites it with each label's width in turn.
     */
    private float maxTextWidth = 0;
    private float textHeight = 0;
    private float contentHeight;
    private float contentWidth;
    private Paint.FontMetrics fontMetrics;

    public CustomPolygonView(Context context) {
        this(context, null);
    }

    public CustomPolygonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the paints and text metrics exist before any
     * draw.
     */
    public CustomPolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * init paints
     *
     * @param context
     */
    private void initPaints(Context context) {
        fillPaint = new Paint();
        fillPaint.setStrokeWidth(3);
        fillPaint.setColor(Color.parseColor("#f9f9f9"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#e6e6e6"));
        strokePaint.setStrokeWidth(3);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        valuePaint = new Paint();
        valuePaint.setStrokeWidth(3);
        valuePaint.setAntiAlias(true);

        labelPaint = new Paint();
        // The metrics read just after depend on this size, so fontMetrics and textHeight must be
        // taken after setTextSize.
        labelPaint.setTextSize(DensityUtils.sp2px(context, 18));
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.parseColor("#323232"));
        fontMetrics = labelPaint.getFontMetrics();
        // Full line height from the lowest to the highest glyph extent. It reserves room above and
        // below the chart and offsets the labels.
        textHeight = Math.abs(fontMetrics.bottom - fontMetrics.top);
        padding = DensityUtils.dip2px(context, 5);
    }

    /**
     * Draw a polygon outline
     *
     * @param canvas
     */
    private void drawOutline(Canvas canvas) {
        // Values are set only by the score setter, so nothing but labels could appear before it
        // runs.
        if (values == null || values.length == 0) {
            return;
        }
        //In an epoch to draw a polygon of 5 points
        Path path = new Path();
        path.reset();
        // radius/4*5: with radius 100 the outline sits at 125 px, the same size as the fifth grid
        // ring, so the frame matches in both modes.
        float r = radius / (sideCount - 1) * 5;//The largest outline coordinates R
        // Vertices go clockwise: upper right, lower right, lower left, upper left, then top.
        // Screen y grows downward, hence the minus on cos for the upper points.
        float startX = (float) (centerX + r * Math.sin(sectorAngle));
        float startY = (float) (centerY - r * Math.cos(sectorAngle));
        path.moveTo(startX, startY);
        path.lineTo((float) (centerX + r * Math.sin(sectorAngle / 2)), (float) (centerY + r * Math.cos(sectorAngle / 2)));
        path.lineTo((float) (centerX - r * Math.sin(sectorAngle / 2)), (float) (centerY + r * Math.cos(sectorAngle / 2)));
        path.lineTo((float) (centerX - r * Math.sin(sectorAngle)), (float) (centerY - r * Math.cos(sectorAngle)));
        path.lineTo(centerX, centerY - r);
        path.lineTo(startX, startY);
        path.close();
        canvas.drawPath(path, strokePaint);
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Draw the grid shadow of the polygon
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        if (values == null || values.length == 0) {
            return;
        }
        // in an epoch to draw five points polygon
        Path path = new Path();
        path.reset();
        // With radius 100 each step is 25 px, so the rings land at 25, 50, 75, 100 and 125 px.
        float r = radius / (sideCount - 1);      // per cell spacing, sideCount - 1 for the number of grid
        // The path is not reset inside the loop, so each pass fills and strokes all rings added so
        // far together with the new one.
        for (int i = 1; i <= sideCount; i++) {
            float curR = r * i;                 // current radius
            float startX = (float) (centerX + curR * Math.sin(sectorAngle));
            float startY = (float) (centerY - curR * Math.cos(sectorAngle));
            path.moveTo(startX, startY);       // 移动到某个位置画线
            path.lineTo((float) (centerX + curR * Math.sin(sectorAngle / 2)), (float) (centerY + curR * Math.cos(sectorAngle / 2)));
            path.lineTo((float) (centerX - curR * Math.sin(sectorAngle / 2)), (float) (centerY + curR * Math.cos(sectorAngle / 2)));
            path.lineTo((float) (centerX - curR * Math.sin(sectorAngle)), (float) (centerY - curR * Math.cos(sectorAngle)));
            path.lineTo(centerX, centerY - curR);
            path.lineTo(startX, startY);
            path.close();                       // 闭合曲线
            canvas.drawPath(path, fillPaint);   // 画轮廓
            canvas.drawPath(path, strokePaint); // 画边
        }
    }

    /**
     * Draw a polygon bar
     *
     * @param canvas
     */
    private void drawSpokes(Canvas canvas) {
        if (values == null || values.length == 0) {
            return;
        }
        // lines from each outer corner to the center
        fillPaint.setColor(Color.parseColor("#e6e6e6"));
        // Together with the colour set just above, this turns fillPaint into a grey stroke.
        fillPaint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        path.reset();
        // Spokes run from the five outer corners, in the same vertex order as the grid, to the
        // center.
        float r = radius / (sideCount - 1) * 5;      // radius of the largest outline
        path.moveTo((float) (centerX + r * Math.sin(sectorAngle)), (float) (centerY - r * Math.cos(sectorAngle)));
        path.lineTo(centerX, centerY);       // 移动到某个位置画线

        path.moveTo((float) (centerX + r * Math.sin(sectorAngle / 2)), (float) (centerY + r * Math.cos(sectorAngle / 2)));
        path.lineTo(centerX, centerY);


        path.moveTo((float) (centerX - r * Math.sin(sectorAngle / 2)), (float) (centerY + r * Math.cos(sectorAngle / 2)));
        path.lineTo(centerX, centerY);

        path.moveTo((float) (centerX - r * Math.sin(sectorAngle)), (float) (centerY - r * Math.cos(sectorAngle)));
        path.lineTo(centerX, centerY);

        path.moveTo(centerX, (centerY - r));
        path.lineTo(centerX, centerY);

        path.close();                       // 闭合曲线
        canvas.drawPath(path, fillPaint);
        // Restoring the light fill keeps the next frame's drawGrid and drawOutline filling as
        // expected.
        fillPaint.setColor(Color.parseColor("#f9f9f9"));
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * calculate value and draw polygon color area
     *
     * @param canvas
     */
    private void drawValueArea(Canvas canvas) {
        // values[0] to values[4] are read directly, so five entries are needed; the score setter
        // always builds exactly five.
        if (values == null || values.length == 0) {
            return;
        }
        // A value v is drawn v ring steps from the center along its axis.
        float r = radius / (sideCount - 1);      // per cell spacing, sideCount - 1 for the number of grid
        // draw area
        valuePaint.setColor(Color.parseColor("#eb333b"));
        Path valuePath = new Path();
        valuePath.reset();
        // A value exactly equal to maxScore stays 5 and reaches the outer ring. Values from 0 up
        // to just under 5 pass through the modulo unchanged, so 3.0 gives 3 steps, or 75 px at
        // radius 100.
        double val1 = values[0] != maxScore ? values[0] % maxScore : maxScore;
        float startX = (float) (centerX + r * val1 * Math.sin(sectorAngle));
        float startY = (float) (centerY - val1 * r * Math.cos(sectorAngle));
        valuePath.moveTo(startX, startY);
        double val2 = (values[1] != maxScore ? values[1] % maxScore : maxScore);
        valuePath.lineTo((float) (centerX + r * val2 * Math.sin(sectorAngle / 2)), (float) (centerY + val2 * r * Math.cos(sectorAngle / 2)));
        double val3 = values[2] != maxScore ? values[2] % maxScore : maxScore;
        valuePath.lineTo((float) (centerX - r * val3 * Math.sin(sectorAngle / 2)), (float) (centerY + val3 * r * Math.cos(sectorAngle / 2)));
        double val4 = values[3] != maxScore ? values[3] % maxScore : maxScore;
        valuePath.lineTo((float) (centerX - r * val4 * Math.sin(sectorAngle)), (float) (centerY - val4 * r * Math.cos(sectorAngle)));
        double val5 = values[4] != maxScore ? values[4] % maxScore : maxScore;
        valuePath.lineTo(centerX, (float) (centerY - val5 * r));
        valuePath.lineTo(startX, startY);
        valuePath.close();
        //画线
        valuePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(valuePath, valuePaint);
        //画面
        valuePaint.setColor(Color.parseColor("#A6ff1822"));
        // The A6 alpha in this #AARRGGBB colour makes the fill translucent, so the grid and the
        // stroke still show under it. valuePaint is recoloured at the start of each call, so
        // ending in fill state does not affect the next stroke.
        valuePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(valuePath, valuePaint);
    }

    /**
     * draw text
     *
     * @param canvas
     */
    private void drawLabels(Canvas canvas) {
        // labels[0] to labels[4] are indexed directly below, so five entries are needed; the score
        // setter always supplies five.
        if (labels == null || labels.length == 0) {
            return; // need labels to display
        }
        // Clearing first keeps exactly five boxes after each draw instead of adding five more
        // every frame.
        labelRegions.clear();
        // Labels sit padding pixels beyond the outer ring.
        float r = radius / (sideCount - 1) * 5 + padding;      // outline radius plus space to the text
        //Upper right
        maxTextWidth = (int) labelPaint.measureText(labels[0]);
        float startX = (float) (centerX + r * Math.sin(sectorAngle));
        // Adding textHeight/2 and subtracting descent roughly centres the text vertically on the
        // corner. The label starts at the corner and extends rightward.
        float startY = (float) (centerY - r * Math.cos(sectorAngle) + textHeight / 2 - fontMetrics.descent);
        canvas.drawText(labels[0], startX, startY, labelPaint);
        Region region1 = new Region();
        // fontMetrics.top is negative, so the box spans from above the baseline down to its bottom
        // extent, covering the glyphs' full height.
        region1.set((int) startX, (int) (startY + fontMetrics.top), (int) (startX + maxTextWidth), (int) (startY + fontMetrics.bottom));
        labelRegions.add(region1); // record area labels

        //Lower right
        maxTextWidth = (int) labelPaint.measureText(labels[1]);
        // The lower labels are centred horizontally on their corner and placed a full textHeight
        // lower, so they hang under the chart.
        startX = (float) (centerX + r * Math.sin(sectorAngle / 2)) - maxTextWidth / 2;
        startY = (float) (centerY + r * Math.cos(sectorAngle / 2)) + textHeight - fontMetrics.descent;
        canvas.drawText(labels[1], startX, startY, labelPaint);
        Region region2 = new Region();
        region2.set((int) startX, (int) (startY + fontMetrics.top), (int) (startX + maxTextWidth), (int) (startY + fontMetrics.bottom));
        labelRegions.add(region2); // record area labels

        //The lower left
        maxTextWidth = (int) labelPaint.measureText(labels[2]);
        startX = (float) (centerX - r * Math.sin(sectorAngle / 2) - maxTextWidth / 2);
        startY = (float) (centerY + r * Math.cos(sectorAngle / 2)) + textHeight - fontMetrics.descent;
        canvas.drawText(labels[2], startX, startY, labelPaint);
        Region region3 = new Region();
        region3.set((int) startX, (int) (startY + fontMetrics.top), (int) (startX + maxTextWidth), (int) (startY + fontMetrics.bottom));
        labelRegions.add(region3); // record area labels

        //The upper left
        maxTextWidth = (int) labelPaint.measureText(labels[3]);
        // Subtracting the whole width makes the upper-left label end at the corner and grow away
        // from the chart.
        startX = (float) (centerX - r * Math.sin(sectorAngle) - maxTextWidth);
        startY = (float) (centerY - r * Math.cos(sectorAngle)) + textHeight / 2 - fontMetrics.descent;
        canvas.drawText(labels[3], startX, startY, labelPaint);
        Region region4 = new Region();
        region4.set((int) startX, (int) (startY + fontMetrics.top), (int) (startX + maxTextWidth), (int) (startY + fontMetrics.bottom));
        labelRegions.add(region4); // record area labels

        //Top text
        maxTextWidth = (int) labelPaint.measureText(labels[4]);
        startX = centerX - maxTextWidth / 2;
        // The baseline sits descent above the top corner, so the glyphs end just above that point.
        startY = centerY - r - fontMetrics.descent;
        canvas.drawText(labels[4], startX, startY, labelPaint);
        Region region5 = new Region();
        region5.set((int) startX, (int) (startY + fontMetrics.top), (int) (startX + maxTextWidth), (int) (startY + fontMetrics.bottom));
        labelRegions.add(region5); // record area labels
        // The placeholder is drawn in grey at the chart center. The dark label colour is restored
        // afterward so the next draw's labels keep it.
        if (!hasScore) {
            // No score: show a placeholder text in the center
            String noScoreStr = "暂无评分";
            float noScoreStrWidth = labelPaint.measureText(noScoreStr);
            startX = centerX - noScoreStrWidth / 2;
            startY = centerY + textHeight / 2 - fontMetrics.descent;
            labelPaint.setColor(Color.parseColor("#a5a5a5"));
            canvas.drawText(noScoreStr, startX, startY, labelPaint);
            labelPaint.setColor(Color.parseColor("#323232"));
        }
    }

    /**
     * Get the maximum width of a label string
     */
    private void getTextMaxHeightAndWidth() {
        if (labels == null || labels.length == 0) {
            return; // need labels to display
        }
        // This only grows maxTextWidth from whatever drawLabels or an earlier call left there. The
        // int cast drops fractional pixels.
        for (int i = 0; i < labels.length; i++) {
            maxTextWidth = (int) Math.max(maxTextWidth, labelPaint.measureText(labels[i]));
        }
    }

    public void refresh() {
        // invalidate must run on the UI thread; from any other thread the redraw is posted to it
        // instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Labels come last in both branches so they paint over the chart.
        if (!hasScore) {
            drawOutline(canvas);//Score 5 Points draw the largest contour
        } else {
            // The grid is drawn first as background, then the spokes on it, then the translucent
            // value shape over both.
            drawGrid(canvas);
            drawSpokes(canvas);
            drawValueArea(canvas);
        }
        drawLabels(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The score setter repeats this when labels arrive after the size change.
        getTextMaxHeightAndWidth();
        // This leaves room for the widest label on each side and a text line above and below. For
        // example, w 1000, h 800, label width 150, textHeight 50 and padding 15 give 670 × 670 and
        // radius 268, which puts the outer ring at 335 px.
        contentWidth = w - maxTextWidth * 2 - padding * 2;
        contentHeight = h - textHeight * 2 - padding * 2;
        centerX = w / 2;                    //center_x_position
        centerY = h / 2;                    //center_y_position
        radius = Math.min(contentHeight, contentWidth) / 2 * 0.8f;
    }

    /**
     * Set the scoring results
     *
     * @param scoreBean
     */
    public void setExpertPackageScoreBean(ExpertPackageScoreBean.DataBean scoreBean) {
        // scoreBean must be non-null, because its fields are read straight away.
        this.scoreBean = scoreBean;
        hasScore = scoreBean.isScore;
        labels = new String[5];
        // Load tags
        labels[0] = scoreBean.renqiCH != null ? scoreBean.renqiCH : "人气值";
        labels[1] = scoreBean.fengxianCH != null ? scoreBean.fengxianCH : "抗风险能力";
        labels[2] = "超额收益";
        labels[3] = "稳定性";
        labels[4] = scoreBean.yingliCH != null ? scoreBean.yingliCH : "盈利能力";
        // Load values
        values = new double[5];
        // Scores are scaled into ring steps, so a fanScore that converts to 0.6 becomes 3.0.
        values[0] = FormatUtils.toDouble(scoreBean.fanScore) * maxScore;
        values[1] = FormatUtils.toDouble(scoreBean.sharpScore) * maxScore;
        // The third and fourth axes stay at 4.0 and 3.5 steps whatever the bean holds.
        values[2] = 0.8 * maxScore;
        values[3] = 0.7 * maxScore;
        values[4] = FormatUtils.toDouble(scoreBean.incomeScore) * maxScore;
        // The radius depends on label widths that just changed, so layout is rerun now if the view
        // has a size; otherwise the first real onSizeChanged handles it.
        if (getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        refresh();
    }
}
