/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** Draws the legend: a form in the data set's (or slice's) colour and its label, one entry a line. */
public class LegendRenderer extends Renderer {
    protected Paint mLegendLabelPaint;
    protected Paint mLegendFormPaint;
    protected Legend mLegend;

    public LegendRenderer(ViewPortHandler viewPortHandler, Legend legend) {
        super(viewPortHandler);
        mLegend = legend;
        mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendLabelPaint.setTextSize(Utils.convertDpToPixel(9f));
        mLegendLabelPaint.setTextAlign(Paint.Align.LEFT);
        mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendFormPaint.setStyle(Paint.Style.FILL);
    }

    public Paint getLabelPaint() { return mLegendLabelPaint; }
    public Paint getFormPaint() { return mLegendFormPaint; }

    /** Colours and labels from the data: per slice for a pie, per data set otherwise. */
    public void computeLegend(ChartData<?> data) {
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<?> set = data.getDataSetByIndex(i);
            if (data instanceof PieData) {
                for (int j = 0; j < set.getEntryCount() && j < data.getXValCount(); j++) {
                    colors.add(set.getColor(j));
                    labels.add(data.getXVals().get(j));
                }
            } else {
                colors.add(set.getColor());
                labels.add(set.getLabel());
            }
        }
        int[] c = new int[colors.size()];
        for (int i = 0; i < c.length; i++) c[i] = colors.get(i);
        mLegend.setComputedColors(c, labels.toArray(new String[0]));
    }

    public void renderLegend(Canvas c) {
        if (!mLegend.isEnabled()) return;
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        int[] colors = mLegend.getColors();
        String[] labels = mLegend.getLabels();
        float lineHeight = Utils.calcTextHeight(mLegendLabelPaint, "ABC") + mLegend.getYEntrySpace() + Utils.convertDpToPixel(4f);
        // Only positions whose name starts with RIGHT get their own placement here. Every other
        // position, including the centred and above-chart ones, is drawn as one column at the
        // lower left. The library instead places the legend according to each position.
        boolean right = mLegend.getPosition().name().startsWith("RIGHT");
        float x = right ? mViewPortHandler.contentRight() - mViewPortHandler.getChartWidth() * (1f - mLegend.getMaxSizePercent()) / 2f
                : mViewPortHandler.contentLeft() + mLegend.getXOffset();
        if (right) x = Math.max(mViewPortHandler.getContentRect().centerX(), x - mViewPortHandler.contentWidth() / 4f);
        float y = right ? mViewPortHandler.getContentRect().centerY() - lineHeight * labels.length / 2f
                : mViewPortHandler.getChartHeight() - mLegend.getYOffset() - lineHeight * labels.length;
        float form = mLegend.getFormSize();
        for (int i = 0; i < labels.length; i++) {
            float baseline = y + lineHeight * (i + 1);
            mLegendFormPaint.setColor(colors[i]);
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                c.drawCircle(x + form / 2f, baseline - form / 2f, form / 2f, mLegendFormPaint);
            } else {
                // Any form other than CIRCLE is drawn as a filled square here, including LINE. The
                // library draws a short line for LINE.
                c.drawRect(x, baseline - form, x + form, baseline, mLegendFormPaint);
            }
            if (labels[i] != null) c.drawText(labels[i], x + form + mLegend.getFormToTextSpace(), baseline, mLegendLabelPaint);
        }
    }
}
