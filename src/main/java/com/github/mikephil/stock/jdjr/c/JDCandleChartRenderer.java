/*
 * Draws each visible candle of a data set, either as a wick plus body or, when candle bars are
 * off, as a high-low line with open and close ticks. The loop covers the clamped visible x range,
 * shortened by the x animation phase, and it sets firstVisibleIndex to the start of that range. A
 * candle whose open equals its close takes its direction color from the previous close held in
 * lastCloseY. Candles that overlap the content horizontally go through updateExtremes, which keeps
 * highest, lowest and the even and odd entry lists, and restarts them when lastCountedIndex is -1.
 */
package com.github.mikephil.stock.jdjr.c;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

/**
 * Draws candles and records the highest high in highest and the lowest low in lowest. Counted candles are
 * also split by even or odd x index.
 */
public class JDCandleChartRenderer extends CandleStickChartRenderer {

    public JDCandleChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, ICandleDataSet dataSet) {
        Transformer transformer = mChart.getTransformer(dataSet.getAxisDependency());

        final float phaseX = mAnimator.getPhaseX();
        final float phaseY = mAnimator.getPhaseY();
        // barSpace narrows each side of a body or tick from the half-unit width.
        final float barSpace = dataSet.getBarSpace();

        final boolean showCadliestick = dataSet.getShowCandleBar();

        // mMinX and mMaxX are inclusive bounds, clamped here to [0, entry count).
        final int minx = Math.max(mMinX, 0);
        // Example: mMaxX 49 with 40 entries gives maxx 40, and mMinX -2 gives minx 0.
        final int maxx = Math.min(mMaxX + 1, dataSet.getEntryCount());
        mRenderPaint.setStrokeWidth(dataSet.getShadowWidth());

        // Set on every call from the clamped start, whether or not any candle in the range is
        // drawn.
        firstVisibleIndex = minx;

        // -1 means no previous close is known yet; the first-pass test and the update after
        // drawing both check for exactly this value.
        float lastCloseY = -1;

        // Only a phaseX share of the range is walked: minx 10, maxx 30 and phaseX 0.5 give loopmax
        // ceil(0.5 * 20 + 10) = 20, so j runs from 10 to 19.
        for (int j = minx,loopmax = (int) Math.ceil(phaseX * (maxx - minx) + minx);

             j < loopmax; j++) {

            CandleEntry e = dataSet.getEntryForIndex(j);

            int xIndex = e.getXIndex();

            // Entries are fetched by position j but placed by xIndex, so an entry whose xIndex
            // falls outside [minx, maxx) is skipped and leaves lastCloseY unchanged.
            if (xIndex < minx || xIndex >= maxx) {
                continue;
            }

            int breakpos;

            // On the first candle breakpos is j - 1, so the rewind at the end of the loop runs the
            // same j again, this time with breakpos equal to j; later candles run once.
            if (lastCloseY == -1) {
                breakpos = j - 1;

                // The previous entry's close seeds lastCloseY; at j 0 there is no previous entry,
                // so the first pass keeps -1.
                if (j > 0) {
                    lastCloseY = dataSet.getEntryForIndex(j - 1).getClose();
                }
            } else {
                breakpos = j;
            }

            float high = e.getHigh();
            float low = e.getLow();
            float open = e.getOpen();
            float close = e.getClose();

            if (showCadliestick) {
                // mShadowBuffers holds two wick segments: high to the upper body edge and low to the lower body
                // edge, both at xIndex.
                mShadowBuffers[0] = xIndex;
                mShadowBuffers[2] = xIndex;
                mShadowBuffers[4] = xIndex;
                mShadowBuffers[6] = xIndex;

                // For a falling candle the upper wick ends at open and the lower wick at close; a
                // rising candle swaps them, and a flat one ends both at open.
                if (open > close) {

                    mShadowBuffers[1] = high * phaseY;
                    mShadowBuffers[3] = open * phaseY;
                    mShadowBuffers[5] = low * phaseY;
                    mShadowBuffers[7] = close * phaseY;
                } else if (open < close) {

                    mShadowBuffers[1] = high * phaseY;
                    mShadowBuffers[3] = close * phaseY;
                    mShadowBuffers[5] = low * phaseY;
                    mShadowBuffers[7] = open * phaseY;
                } else {

                    mShadowBuffers[1] = high * phaseY;
                    mShadowBuffers[3] = open * phaseY;
                    mShadowBuffers[5] = low * phaseY;
                    mShadowBuffers[7] = mShadowBuffers[3];
                }

                // Converted in place; drawLines reads the eight floats as two segments.
                transformer.pointValuesToPixel(mShadowBuffers);

                // getShadowColorSameAsCandle() chooses between the direction colors and getShadowColor(). When open equals
                // close, the previous close sets the direction, and getNeutralColor() is used if that close is
                // unchanged. Any -1 falls back to getColor(j).
                final int color = dataSet.getShadowColorSameAsCandle() ? (open > close) ?
                        (dataSet.getDecreasingColor() == -1)
                                ? dataSet.getColor(j) : dataSet.getDecreasingColor()
                        : (open < close) ?
                        (dataSet.getIncreasingColor() == -1)
                                ? dataSet.getColor(j) : dataSet.getIncreasingColor()
                        : lastCloseY > close ?
                        (dataSet.getDecreasingColor() == -1)
                                ? dataSet.getColor(j) : dataSet.getDecreasingColor()
                        : lastCloseY < close ?
                        (dataSet.getIncreasingColor() == -1)
                                ? dataSet.getColor(j) : dataSet.getIncreasingColor()
                        : (dataSet.getNeutralColor() == -1)
                        ? dataSet.getColor(j) : dataSet.getNeutralColor()

                        : (dataSet.getShadowColor() == -1)
                        ? dataSet.getColor(j) : dataSet.getShadowColor();

                // Wicks are stroked with the shadow width set before the loop.
                mRenderPaint.setColor(color);
                mRenderPaint.setStyle(Paint.Style.STROKE);
                c.drawLines(mShadowBuffers, mRenderPaint);

                //0.5个单位bar作为判断基准
                mBodyBuffers[0] = xIndex - 0.5f + barSpace;
                mBodyBuffers[1] = close * phaseY;
                // Example: xIndex 4 with barSpace 0.1 gives a body from 3.6 to 4.4, spanning from
                // close to open.
                mBodyBuffers[2] = xIndex + 0.5f - barSpace;
                mBodyBuffers[3] = open * phaseY;

                transformer.pointValuesToPixel(mBodyBuffers);

                //数据不足一屏，加载端点刷一
                if (mViewPortHandler.isInBoundsLeft(mBodyBuffers[2]) && mViewPortHandler.isInBoundsRight(mBodyBuffers[0])) {
                    // A candle counts only if its body's right edge is not left of the content and
                    // its left edge is not right of it; the repeated first candle is counted on
                    // each pass.
                    updateExtremes(e, lastCountedIndex);
                    // breakpos is j - 1 on the first pass, so at minx 0 lastCountedIndex becomes
                    // -1 and the repeat restarts the extremes.
                    lastCountedIndex = breakpos;
                }

                if (open > close) {

                    // 空心列，剩余填充color
                    if (dataSet.getDecreasingColor() == -1) {
                        mRenderPaint.setColor(dataSet.getColor(j));

                    } else {
                        mRenderPaint.setColor(dataSet.getDecreasingColor());
                    }

                    mRenderPaint.setStyle(dataSet.getDecreasingPaintStyle());
                    // The top and bottom passed here are open then close, and close then open for
                    // a rising candle, so the higher of the two values comes first.
                    c.drawRect(mBodyBuffers[0], mBodyBuffers[3], mBodyBuffers[2], mBodyBuffers[1], mRenderPaint);

                } else if (open < close) {

                    // 空心列，剩余填充color
                    if (dataSet.getIncreasingColor() == -1) {
                        mRenderPaint.setColor(dataSet.getColor(j));
                    } else {
                        mRenderPaint.setColor(dataSet.getIncreasingColor());
                    }

                    mRenderPaint.setStyle(dataSet.getIncreasingPaintStyle());
                    c.drawRect(mBodyBuffers[0], mBodyBuffers[1], mBodyBuffers[2], mBodyBuffers[3], mRenderPaint);

                } else {

                    // A flat candle has no height, so it is drawn as a line, colored by the move
                    // from the previous close: down, up or unchanged.
                    if (lastCloseY > close) {

                        // 空心列，剩余填充color
                        if (dataSet.getDecreasingColor() == -1) {
                            mRenderPaint.setColor(dataSet.getColor(j));
                        } else {
                            mRenderPaint.setColor(dataSet.getDecreasingColor());
                        }

                    } else if (lastCloseY < close) {

                        // 空心列，剩余填充color
                        if (dataSet.getIncreasingColor() == -1) {
                            mRenderPaint.setColor(dataSet.getColor(j));
                        } else {
                            mRenderPaint.setColor(dataSet.getIncreasingColor());
                        }

                    } else {

                        // 空心列，剩余填充color
                        if (dataSet.getNeutralColor() == -1) {
                            mRenderPaint.setColor(dataSet.getColor(j));
                        } else {
                            mRenderPaint.setColor(dataSet.getNeutralColor());
                        }

                    }

                    c.drawLine(mBodyBuffers[0], mBodyBuffers[1], mBodyBuffers[2], mBodyBuffers[3], mRenderPaint);
                }
            } else {
                // Without candle bars, each candle is a vertical high-low line with a left tick at
                // open and a right tick at close, both ticks reaching the center xIndex.
                mRangeBuffers[0] = xIndex;
                mRangeBuffers[1] = high * phaseY;
                mRangeBuffers[2] = xIndex;
                mRangeBuffers[3] = low * phaseY;

                mOpenBuffers[0] = xIndex - 0.5f + barSpace;
                mOpenBuffers[1] = open * phaseY;
                mOpenBuffers[2] = xIndex;
                mOpenBuffers[3] = open * phaseY;

                mCloseBuffers[0] = xIndex + 0.5f - barSpace;
                mCloseBuffers[1] = close * phaseY;
                mCloseBuffers[2] = xIndex;
                mCloseBuffers[3] = close * phaseY;

                transformer.pointValuesToPixel(mRangeBuffers);
                transformer.pointValuesToPixel(mOpenBuffers);
                transformer.pointValuesToPixel(mCloseBuffers);

                // Uses the same direction rule as the body, with no separate shadow color.
                final int color = open > close ? dataSet.getDecreasingColor() == -1
                        ? dataSet.getColor(j) : dataSet.getDecreasingColor()
                        : open < close ? dataSet.getIncreasingColor() == -1
                        ? dataSet.getColor(j) : dataSet.getIncreasingColor()
                        : lastCloseY > close ?
                        dataSet.getDecreasingColor() == -1
                                ? dataSet.getColor(j) : dataSet.getDecreasingColor()
                        : lastCloseY < close ?
                        dataSet.getIncreasingColor() == -1
                                ? dataSet.getColor(j) : dataSet.getIncreasingColor()
                        : dataSet.getNeutralColor() == -1
                        ? dataSet.getColor(j) : dataSet.getNeutralColor();


                mRenderPaint.setColor(color);

                //数据不足一屏，加载端点刷一
                if (mViewPortHandler.isInBoundsLeft(mCloseBuffers[2]) && mViewPortHandler.isInBoundsRight(mOpenBuffers[0])) {
                    updateExtremes(e, lastCountedIndex);
                    lastCountedIndex = breakpos;
                }

                c.drawLine(mRangeBuffers[0], mRangeBuffers[1], mRangeBuffers[2], mRangeBuffers[3], mRenderPaint);
                c.drawLine(mOpenBuffers[0], mOpenBuffers[1], mOpenBuffers[2], mOpenBuffers[3], mRenderPaint);
                c.drawLine(mCloseBuffers[0], mCloseBuffers[1], mCloseBuffers[2], mCloseBuffers[3], mRenderPaint);
            }

            // lastCloseY takes this close once the candle is final; on a first pass with j above 0
            // it keeps the previous close for the repeat.
            if (breakpos == j || lastCloseY == -1) {
                lastCloseY = close;
            }
            // Rewinds to breakpos; the loop's j++ then gives j again after a first pass and j + 1
            // otherwise.
            j = breakpos;
        }
    }

    /** 整根k线画完后更新极值 */
    private void updateExtremes(CandleEntry e, int count) {
        if (e == null) {
            return;
        }

        // High and low are tracked apart, so highest.index and lowest.index can name different
        // candles; only a strictly larger or smaller value replaces them.
        float currHigh = e.getHigh();
        float currLow = e.getLow();
        int currIndex = e.getXIndex();

        // 第一根二位线开始,初始化极值坐标
        if (count == -1) {
            highest.value = currHigh;
            highest.index = currIndex;

            lowest.value = currLow;
            lowest.index = currIndex;

            // 重新创建奇偶位置的列表
            evenEntries = new ArrayList<>();
            oddEntries = new ArrayList<>();

        } else {
            if (currHigh > highest.value) {
                highest.value = currHigh;
                highest.index = currIndex;
            }

            if (currLow < lowest.value) {
                lowest.value = currLow;
                lowest.index = currIndex;
            }
        }

        // The lists are split by xIndex parity; a negative odd index gives -1 in Java and lands in
        // neither list.
        if (currIndex % 2 == 0) {
            evenEntries.add(e);
        }

        if (currIndex % 2 == 1) {
            oddEntries.add(e);
        }
    }
}
