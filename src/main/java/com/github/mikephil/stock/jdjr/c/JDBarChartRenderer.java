/*
 * Renders each bar data set from its BarBuffer, which holds four floats per bar in the order left,
 * top, right, bottom, mapped to pixels. Only bars that pass the horizontal bounds checks are drawn
 * and counted. Each counted entry goes through updateHighest, which compares it with the running
 * maximum. The shared lastCountedIndex links the calls: updateHighest restarts the maximum only
 * when it is -1, and drawDataSet then stores the buffer offset of the bar it just counted.
 */
package com.github.mikephil.stock.jdjr.c;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws bars and keeps the highest drawn bar in highest. Drawing stops at the first bar whose left edge
 * fails isInBoundsRight().
 */
public class JDBarChartRenderer extends BarChartRenderer {

    public JDBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {

        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        mShadowPaint.setColor(dataSet.getBarShadowColor());

        final float phaseX = this.mAnimator.getPhaseX();
        final float phaseY = this.mAnimator.getPhaseY();

        // mBarBuffers is indexed like the data sets; phases, bar space, set index and inversion
        // must be set before feed() fills the buffer, and pointValuesToPixel then turns it into
        // pixels in place.
        BarBuffer buffer = this.mBarBuffers[index];

        buffer.setPhases(phaseX, phaseY);
        buffer.setBarSpace(dataSet.getBarSpace());

        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.feed(dataSet);

        trans.pointValuesToPixel(buffer.buffer);

        if (mChart.isDrawBarShadowEnabled()) {

            // Shadows span the full content height and use the same bounds checks as the bars, so
            // both stop at the same bar.
            for (int j = 0; j < buffer.size(); j += 4) {
                
                // Bars whose right edge is still left of the content are skipped; the first bar
                // whose left edge fails isInBoundsRight ends the loop, so no later bar is drawn or
                // counted.
                if (mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                    //数据不足一屏，加载端点刷一
                    if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                        break;
                    }

                    c.drawRect(buffer.buffer[j], mViewPortHandler.contentTop(), buffer.buffer[j + 2], mViewPortHandler.contentBottom(), mShadowPaint);
                }
            }
        }

        // if multiple colors
        if (dataSet.getColors().size() > 1) {

            for (int j = 0; j < buffer.size(); j += 4) {

                if (mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {

                    // 数据不足一屏，加载端点刷一
                    if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                        break;
                    }

                    // j / 4 turns a buffer offset into an entry index: offset 12 is entry 3, whose
                    // color and paint style are used.
                    mRenderPaint.setColor(dataSet.getColor(j / 4));
                    mRenderPaint.setStyle(dataSet.getPaintStyle(j/4));

                    c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                            buffer.buffer[j + 3], mRenderPaint);

                    // Only a lastCountedIndex of -1 restarts the maximum. This method sets lastCountedIndex to j and never back
                    // to -1.
                    updateHighest(dataSet.getEntryForIndex(j/4), lastCountedIndex);
                    // lastCountedIndex holds a buffer offset (0, 4, 8 and so on), never -1, so
                    // only the first bar counted while it was -1 seeds the maximum.
                    lastCountedIndex = j;
                }
            }
        } else {

            // With one color, paint color and style are set once before the loop.
            mRenderPaint.setColor(dataSet.getColor());
            mRenderPaint.setStyle(dataSet.getPaintStyle());

            for (int j = 0; j < buffer.size(); j += 4) {

                if (mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {

                    //数据不足一屏，加载端点刷一
                    if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                        break;
                    }

                    c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                            buffer.buffer[j + 3], mRenderPaint);

                    updateHighest(dataSet.getEntryForIndex(j/4), lastCountedIndex);
                    lastCountedIndex = j;
                }
            }
        }
    }

    @Override
    public float[] getTransformedValues(Transformer trans,
                        IBarDataSet dataSet, int index) {
        // Label positions use the whole bar data and the y animation phase.
        return trans.generateTransformedValuesBarChart(dataSet, index, mChart.getBarData(), mAnimator.getPhaseY());
    }

    /** 极值 */
    private void updateHighest(BarEntry e, int count) {
        // Tracks only the maximum of e.getVal(). A count of -1 seeds highest; later calls replace it only
        // with a strictly larger value, so ties keep the earlier index.
        if (e == null) {
            return;
        }

        // highest.index stores the entry's x index, not its position j / 4 in the set.
        float currV = e.getVal();
        int currIndex = e.getXIndex();

        // 第一根二位线开始,初始化极值坐标
        if (count == -1) {
            highest.value = currV;
            highest.index = currIndex;
            return;
        }

        // Example: values 3, 7, 7, 5 leave highest at 7 with the x index of the first 7.
        if (currV > highest.value) {
            highest.value = currV;
            highest.index = currIndex;
        }
    }
}
