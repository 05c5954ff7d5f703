/*
 * Draws the WR lower chart. Each drawTranslated call joins the previous and current points with
 * one segment per WR line. drawText writes the pressed point's two values, or the indicator's name
 * otherwise. The value range is fixed at 0 to 100 for every point, whatever the data holds.
 */
package com.jd.jr.stock.kchart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.jd.jr.stock.kchart.R;
import com.jd.jr.stock.kchart.abs.AbstractChartView;
import com.jd.jr.stock.kchart.formatter.DecimalValueFormatter;
import com.jd.jr.stock.kchart.inter.IChartDraw;
import com.jd.jr.stock.kchart.inter.entity.IWR;
import com.jd.jr.stock.kchart.inter.format.IValueFormatter;

/**
 * WR(10,6) 副图：WR1（10 日）和 WR2（6 日）两条线，纵轴 0 到 100
 */
public class WrChartDraw implements IChartDraw<IWR> {
    private Paint wr1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint wr2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WrChartDraw(AbstractChartView view) {
        wr1Paint.setColor(ContextCompat.getColor(view.getContext(), R.color.chart_ma10));
        wr2Paint.setColor(ContextCompat.getColor(view.getContext(), R.color.chart_ma20));
        textPaint.setColor(ContextCompat.getColor(view.getContext(), R.color.stock_text_gray));
        float textSize = view.getContext().getResources().getDimension(R.dimen.chart_text_size);
        wr1Paint.setTextSize(textSize);
        wr2Paint.setTextSize(textSize);
        textPaint.setTextSize(textSize);
        // Only the two line paints get a stroke width; textPaint only writes the name.
        float lineWidth = view.getContext().getResources().getDimension(R.dimen.chart_line_width);
        wr1Paint.setStrokeWidth(lineWidth);
        wr2Paint.setStrokeWidth(lineWidth);
    }

    @Override
    public void drawTranslated(IWR lastPoint, IWR curPoint, float lastX, float curX, Canvas canvas, AbstractChartView view, int position, int start, int end) {
        // Without a chart manager this point is skipped.
        if (view.getChartManager() == null) return;
        // Each call adds one segment per line, from lastX to curX.
        view.getChartManager().drawChildLine(canvas, wr1Paint, lastX, lastPoint.getWr1(), curX, curPoint.getWr1());
        view.getChartManager().drawChildLine(canvas, wr2Paint, lastX, lastPoint.getWr2(), curX, curPoint.getWr2());
    }

    @Override
    public void drawText(Canvas canvas, AbstractChartView view, int position, float x, float y, boolean left) {
        // Values appear only during a long press on an IWR item.
        if (view.longPressed && view.getItem(position) instanceof IWR) {
            IWR point = (IWR) view.getItem(position);
            String text = "WR1:" + view.formatValueAt(point.getWr1(), 3) + " ";
            canvas.drawText(text, x, y, wr1Paint);
            // WR2 starts after the measured width of the WR1 label, including its trailing space.
            canvas.drawText("WR2:" + view.formatValueAt(point.getWr2(), 3), x + wr1Paint.measureText(text), y, wr2Paint);
        } else {
            canvas.drawText("WR(10,6)", x, y, textPaint);
        }
    }

    @Override
    public float getMaxValue(IWR point) {
        // A constant, not taken from the point, so the scale never follows the data.
        return 100f;
    }

    @Override
    public float getMinValue(IWR point) {
        return 0f;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return new DecimalValueFormatter();
    }
}
