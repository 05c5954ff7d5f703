/*
 * Draws the marker for the daily income bar chart: a circle at the point and a box with the signed
 * value and its date, read from xDataList rows of timestamp and value. refreshContent fills the
 * texts and sets hasEntry from the highlighted row, and draw then places the marker. highlightMode
 * picks the mode: when false with followLast on, the marker moves to the last bar and that bar is
 * highlighted through the chart's MarkerTouchListener; when true, the marker sits above and to the
 * left of the touched point and is clamped inside the content area. The last-bar behavior applies
 * only when the chart passed in is a DayProfitBarChart.
 */
package com.selroza.stock.fundposition.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
* 每日收益柱状图的MarkerView
*/
@SuppressLint("ViewConstructor")
public class DayProfitDetailMarkerView extends BaseMarkView {
    protected Context context;
    protected TextView contentText;
    private TextView dateText;
    private RelativeLayout markerLayout;
    /**
     * Row index taken from the last refreshed entry's x index.
     */
    private int selectedIndex;
    /**
     * Set by refreshContent and read by draw; it is false only when the row found has an empty
     * timestamp.
     */
    private boolean hasEntry;
    /**
     * Rows of strings, first a timestamp in milliseconds and then a value, indexed by the chart
     * entry's x index.
     */
    private List<List<String>> xDataList;
    private Chart chart;

    /**
     * Both offsets are in dp and converted with dipToPx at draw time; the negative y offset moves
     * the marker up.
     */
    private final int offsetX = 0;
    private final int offsetY = -10;
    /**
     * When both this and highlightMode are false, refreshContent fills nothing and draw draws
     * nothing.
     */
    public boolean followLast = true;

    private boolean drawCircleEnabled = true;
    private boolean verticalLineEnabled = false;

    /**
     * Used by both the circle paints and the vertical line paint.
     */
    private int lineColor = Color.parseColor("#5D6FA2");

    /**
     * Formats with the device's default time zone, so the same timestamp can show a different date
     * in another zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public DayProfitDetailMarkerView(Context context, int layoutResource, List<List<String>> xDataList, Chart chart) {
        super(context, layoutResource);
        this.context = context;

        markerLayout = (RelativeLayout)findViewById(R.id.ll_marker2);
        contentText = (TextView) findViewById(R.id.tvContent);
        dateText = (TextView) findViewById(R.id.tvContent2);
        this.xDataList = xDataList;
        // chart supplies positions, bounds and highlighting; the last-bar logic works only when it
        // is a DayProfitBarChart.
        this.chart = chart;

        // Starts in last-bar mode, since followLast defaults to true.
        highlightMode = false;
    }

    /**
     * Replaces the rows refreshContent reads; their indices must still match the chart's x
     * indices.
     */
    public void setLineCharXData(List<List<String>> dateList) {
        xDataList = dateList;
    }

    /**
     * Turns off both circles drawn in draw, including the one at the last bar.
     */
    public void setDrawCircle(boolean draw) {
        drawCircleEnabled = draw;
    }

    /**
     * Fills the texts from row e.getXIndex(). Does nothing when highlightMode and followLast are both
     * false. An index past the list keeps the old text.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        hasEntry = true;
        if (!highlightMode) {
            if (followLast) {
                // marker3 is the background for last-bar mode and marker2 the background for touch
                // mode.
                markerLayout.setBackgroundResource(R.mipmap.marker3);
                selectedIndex = e.getXIndex();
                // Each row must hold at least two items, the second numeric and the first a
                // millisecond count, or the parsing below throws.
                if (xDataList.size() > selectedIndex) {
                    List<String> subXList = xDataList.get(selectedIndex);
                    if (!StringUtils.isEmpty(subXList.get(0))) {
                        hasEntry = true;
                        markerLayout.setVisibility(View.VISIBLE);
                        // Positive values get a leading plus, while zero and negatives print as
                        // given; e.g. 0.5 shows +0.5 and -0.01 shows -0.01.
                        contentText.setText(Double.valueOf(subXList.get(1)) > 0 ? "+"+subXList.get(1) : ""+subXList.get(1));
                        // The first item is parsed as epoch milliseconds and shown as
                        // year-month-day.
                        dateText.setText(dateFormat.format(new Date(Long.parseLong(subXList.get(0)))));
                    } else {
                        hasEntry = false;
                        //没有数据的时候要隐藏Marker
                        markerLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Touch mode makes the layout visible before the row is checked, so an index past the
            // list leaves it visible with the old texts.
            markerLayout.setBackgroundResource(R.mipmap.marker2);
            markerLayout.setVisibility(View.VISIBLE);
            selectedIndex = e.getXIndex();
            if (xDataList.size() > selectedIndex) {
                List<String> subXList = xDataList.get(selectedIndex);
                if (!StringUtils.isEmpty(subXList.get(0))) {
                    hasEntry = true;
                    markerLayout.setVisibility(View.VISIBLE);
                    contentText.setText(Double.valueOf(subXList.get(1)) > 0 ? "+"+subXList.get(1) : ""+subXList.get(1));
                    dateText.setText(dateFormat.format(new Date(Long.parseLong(subXList.get(0)))));
                } else {
                    hasEntry = false;
                    //没有数据的时候要隐藏Marker
                    markerLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // Draws nothing unless the last refreshContent found a row with a non-empty timestamp.
        if (hasEntry) {
            // The circle at the given point is drawn in either mode when circles are enabled; in
            // last-bar mode a second circle follows at the last bar.
            if (drawCircleEnabled && (highlightMode || followLast)) {
                drawCircleMarker(canvas, posX, posY);
            }

            // The vertical line appears only in touch mode.
            if (verticalLineEnabled && highlightMode) {
                drawVerticalLine(canvas, posX, posY);
            }

            if (!highlightMode) {
                if (followLast) {
                    float[] lastEntryPosXY;
                    // In last-bar mode the given point is replaced by the last bar's pixel point,
                    // so the marker stays on the last bar.
                    if (chart instanceof DayProfitBarChart) {
                        lastEntryPosXY = getLastEntryPosXY();
                        posX = lastEntryPosXY[0];
                        posY = lastEntryPosXY[1];
                        drawCircleMarker(canvas, posX, posY);
                        // Highlights the bar under that point; highlightAt skips the call when
                        // that highlight is already current, so repeated draws do not re-highlight
                        // each time.
                        highlightAt(posX, posY);
                    }
                    // The base draw also adds getXOffset and getYOffset, so the marker ends up
                    // left of and above the point.
                    super.draw(canvas, NumberUtils.dipToPx(context, offsetX) + posX, NumberUtils.dipToPx(context, offsetY) + posY);
                }
            } else {
                // Applies the same upward dp offset as last-bar mode before the negative size
                // offsets below.
                posY = NumberUtils.dipToPx(context, offsetY) + posY;
                // getXOffset(0) and getYOffset(0) return the negative width and height, so the marker's bottom-right
                // corner lands at the point.
                posX = getXOffset(0) + posX;
                posY = getYOffset(0) + posY;
                // A 2 dp margin that nudges the drawn marker left.
                float margin = NumberUtils.dipToPx(context, 2);
                float minX = chart.getViewPortHandler().contentLeft();//左侧边界
                float maxX = chart.getViewPortHandler().contentRight();//右侧边界
                if (posX < minX) {//左侧越界就按照最小值计算
                    posX = minX;
                }

                // The right clamp runs after the left one, so a marker wider than the content area
                // ends up past the left edge; e.g. with contentLeft 20, contentRight 300 and width
                // 100, x 10 becomes 20 and x 250 becomes 200.
                if (posX > maxX - getWidth()) {//右侧越界
                    posX = maxX - getWidth();
                }
                // Translates, draws the view, then translates back, so the canvas is left as it
                // was for later drawing.
                canvas.translate(posX - margin, posY);
                draw(canvas);
                canvas.translate(-(posX - margin), -posY);

            }
        }
    }


    @Override
    public int getXOffset(float xpos) {
        return -getWidth();
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }

    public void setIsDrawVerticalLine(boolean isDraw) {
        verticalLineEnabled = isDraw;
    }

    /**
     * Switches to last-bar mode and highlights the last x index of the last data set; it does
     * nothing unless the chart is a DayProfitBarChart.
     */
    public void setHighlistToLast() {
        if (chart instanceof DayProfitBarChart) {

            highlightMode = false;
            com.github.mikephil.charting.data.BarData data = ((DayProfitBarChart) chart).getData();
            chart.highlightValue(data.getXValCount() - 1, chart.getData().getDataSetCount() - 1);
        }
    }

    /**
     * 最后一个柱子在图表中的绘制坐标，float[0] 为x，float[1] 为y
     * @return
     */
    public float[] getLastEntryPosXY() {
        // Returns null unless the chart is a DayProfitBarChart.
        float[] xyValue = null;
        if (chart instanceof DayProfitBarChart) {
            int dataCount = ((DayProfitBarChart) chart).getBarData().getXValCount();
            // Reads the entry at the last x index from the first data set only; that entry must
            // exist.
            BarEntry entry = ((DayProfitBarChart) chart).getBarData().getDataSetByIndex(0).getEntryForXIndex(dataCount - 1);

            // The array starts as value coordinates, the x index and the bar value, and
            // pointValuesToPixel overwrites it in place with pixel coordinates.
            xyValue = new float[]{(float)entry.getXIndex(), entry.getVal()};

            ((DayProfitBarChart) chart).getRendererLeftYAxis().getTransformer().pointValuesToPixel(xyValue);
        }
        return xyValue;
    }

    protected void highlightAt(float x, float y) {
        Highlight h = ((BarLineChartBase) chart).getHighlightByTouchPoint(x, y);
        // Acts only when the chart's touch listener is a MarkerTouchListener; otherwise nothing is
        // highlighted.
        if (chart.getOnTouchListener() instanceof MarkerTouchListener) {
            MarkerTouchListener l = (MarkerTouchListener)chart.getOnTouchListener();
            Highlight last = l.getHighlight();

            // Does nothing when no bar lies at the point or when that bar matches the highlight
            // the listener reports.
            if (h == null || h.equalTo(last)) {
                /**
                 * 相等就不操作
                 */
            } else {
                // Stores the listener's previous highlight before highlighting with callListener
                // set to true.
                l.setLastHighlighted(last);
                chart.highlightValue(h, true);
            }
        }
    }

    /**
     * 画竖线
     * @param canvas
     * @param posX
     * @param posY
     */
    private void drawVerticalLine(Canvas canvas, float posX, float posY) {
        // The line runs from the canvas top to 25 dp above the chart's bottom and ends 1 px right
        // of its start; posY is not used.
        int chartHeight = chart.getHeight();
        // A new Paint is built on each call.
        Paint circlePaint = new Paint();
        circlePaint.setColor(lineColor);
        circlePaint.setStrokeWidth(2f);
        circlePaint.setAntiAlias(true);

        canvas.drawLine(posX, 0, posX + 1, (float) chartHeight- NumberUtils.dipToPx(context, 25), circlePaint);
    }

    /**
     * 画折点圆圈
     * @param canvas
     * @param posX
     * @param posY
     */
    private void drawCircleMarker(Canvas canvas, float posX, float posY) {
        Paint paint1 = new Paint();
        paint1.setColor(lineColor);
        // Alpha 77 of 255, about 30 percent, for the outer ring.
        paint1.setAlpha(77);

        Paint paint2 = new Paint();
        paint2.setColor(lineColor);
        // A translucent 6 dp circle lies under a solid 3 dp circle, both centered on the point.
        canvas.drawCircle(posX, posY, NumberUtils.dipToPx(context, 6), paint1);
        canvas.drawCircle(posX, posY, NumberUtils.dipToPx(context, 3), paint2);
    }
}
