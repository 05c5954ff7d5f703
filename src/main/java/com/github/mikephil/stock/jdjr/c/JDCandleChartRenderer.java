package com.github.mikephil.stock.jdjr.c;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.stock.data.CandleEntry;
import com.github.mikephil.stock.f.e;
import com.github.mikephil.stock.f.h;

import java.util.ArrayList;

/**
 * Draws candles and records the highest high in l and the lowest low in m. Counted candles are
 * also split by even or odd x index.
 */
public class JDCandleChartRenderer extends com.github.mikephil.stock.e.d {

    public JDCandleChartRenderer(com.github.mikephil.stock.d.a.d chart, com.github.mikephil.stock.animation.a_2 animator, h viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void a(Canvas c, com.github.mikephil.stock.d.b.d dataSet) {
        e transformer = a.a(dataSet.getAxisDependency());

        final float phaseX = g_2.b();
        final float phaseY = g_2.a();
        final float barSpace = dataSet.a();

        final boolean showCadliestick = dataSet.b();

        // u and v are inclusive bounds, clamped here to [0, entry count).
        final int minx = Math.max(u, 0);
        final int maxx = Math.min(v + 1, dataSet.getEntryCount());
        h.setStrokeWidth(dataSet.c());

        p = minx;

        float lastCloseY = -1;

        // During animation only a phaseX share of the range is looped. For example, min 10, max 30
        // and phase 0.5 give loopmax 20.
        for (int j = minx,loopmax = (int) Math.ceil(phaseX * (maxx - minx) + minx);

             j < loopmax; j++) {

            CandleEntry e = dataSet.getEntryForIndex(j);

            int xIndex = e.h();

            // Entries whose x index falls outside the range are skipped.
            if (xIndex < minx || xIndex >= maxx) {
                continue;
            }

            int breakpos;

            // lastCloseY of -1 marks the first candle. breakpos is then j - 1, and j is set to
            // breakpos at the loop end, so this candle is processed again with breakpos = j.
            if (lastCloseY == -1) {
                breakpos = j - 1;

                if (j > 0) {
                    lastCloseY = dataSet.getEntryForIndex(j).e();
                }
            } else {
                breakpos = j;
            }

            float high = e.b();
            float low = e.d();
            float open = e.g();
            float close = e.e();

            if (showCadliestick) {
                // b holds two wick segments: high to the upper body edge and low to the lower body
                // edge, both at xIndex.
                b[0] = xIndex;
                b[2] = xIndex;
                b[4] = xIndex;
                b[6] = xIndex;

                if (open > close) {

                    b[1] = high * phaseY;
                    b[3] = open * phaseY;
                    b[5] = low * phaseY;
                    b[7] = close * phaseY;
                } else if (open < close) {

                    b[1] = high * phaseY;
                    b[3] = close * phaseY;
                    b[5] = low * phaseY;
                    b[7] = open * phaseY;
                } else {

                    b[1] = high * phaseY;
                    b[3] = open * phaseY;
                    b[5] = low * phaseY;
                    b[7] = b[3];
                }

                transformer.a(b);

                // dataSet.j() chooses between the direction colors and d(). When open equals
                // close, the previous close sets the direction, and e() is used if that close is
                // unchanged. Any -1 falls back to getColor(breakpos).
                final int color = dataSet.j() ? (open > close) ?
                        (dataSet.g() == -1)
                                ? dataSet.getColor(breakpos) : dataSet.g()
                        : (open < close) ?
                        (dataSet.f() == -1)
                                ? dataSet.getColor(breakpos) : dataSet.f()
                        : lastCloseY > close ?
                        (dataSet.g() == -1)
                                ? dataSet.getColor(breakpos) : dataSet.g()
                        : lastCloseY < close ?
                        (dataSet.f() == -1)
                                ? dataSet.getColor(breakpos) : dataSet.f()
                        : (dataSet.e() == -1)
                        ? dataSet.getColor(breakpos) : dataSet.e()

                        : (dataSet.d() == -1)
                        ? dataSet.getColor(breakpos) : dataSet.d();

                h.setColor(color);
                h.setStyle(Paint.Style.STROKE);
                c.drawLines(b, h);

                //0.5个单位bar作为判断基准
                this.c[0] = xIndex - 0.5f + barSpace;
                this.c[1] = close * phaseY;
                this.c[2] = xIndex + 0.5f - barSpace;
                this.c[3] = open * phaseY;

                transformer.a(this.c);

                //数据不足一屏，加载端点刷一
                if (t.f(this.c[2]) && t.g(this.c[0])) {
                    updateExtremes(e,q);
                    q = breakpos;
                }

                // The rect arguments are ordered so the top one comes from the larger of open and
                // close, since the transform places larger values higher.
                if (open > close) {

                    // 空心列，剩余填充color
                    if (dataSet.g() == -1) {
                        h.setColor(dataSet.getColor(breakpos));

                    } else {
                        h.setColor(dataSet.g());
                    }

                    h.setStyle(dataSet.i());
                    c.drawRect(this.c[0], this.c[3], this.c[2], this.c[1], h);

                } else if (open < close) {

                    // 空心列，剩余填充color
                    if (dataSet.f() == -1) {
                        h.setColor(dataSet.getColor(breakpos));
                    } else {
                        h.setColor(dataSet.f());
                    }

                    h.setStyle(dataSet.h());
                    c.drawRect(this.c[0], this.c[1], this.c[2], this.c[3], h);

                } else {

                    if (lastCloseY > close) {

                        // 空心列，剩余填充color
                        if (dataSet.g() == -1) {
                            h.setColor(dataSet.getColor(breakpos));
                        } else {
                            h.setColor(dataSet.g());
                        }

                    } else if (lastCloseY < close) {

                        // 空心列，剩余填充color
                        if (dataSet.f() == -1) {
                            h.setColor(dataSet.getColor(breakpos));
                        } else {
                            h.setColor(dataSet.f());
                        }

                    } else {

                        // 空心列，剩余填充color
                        if (dataSet.e() == -1) {
                            h.setColor(dataSet.getColor(breakpos));
                        } else {
                            h.setColor(dataSet.e());
                        }

                    }

                    // A flat body has no height, so it is drawn as a single line.
                    c.drawLine(this.c[0], this.c[1], this.c[2], this.c[3], h);
                }
            } else {
                // Bar style draws a vertical line from high to low, a left tick at open and a
                // right tick at close.
                d[0] = xIndex;
                d[1] = high * phaseY;
                d[2] = xIndex;
                d[3] = low * phaseY;

                this.e[0] = xIndex - 0.5f + barSpace;
                this.e[1] = open * phaseY;
                this.e[2] = xIndex;
                this.e[3] = open * phaseY;

                f[0] = xIndex + 0.5f - barSpace;
                f[1] = close * phaseY;
                f[2] = xIndex;
                f[3] = close * phaseY;

                transformer.a(d);
                transformer.a(this.e);
                transformer.a(f);

                final int color = open > close ? dataSet.g() == -1
                        ? dataSet.getColor(breakpos) : dataSet.g()
                        : open < close ? dataSet.f() == -1
                        ? dataSet.getColor(breakpos) : dataSet.f()
                        : lastCloseY > close ?
                        dataSet.g() == -1
                                ? dataSet.getColor(breakpos) : dataSet.g()
                        : lastCloseY < close ?
                        dataSet.f() == -1
                                ? dataSet.getColor(breakpos) : dataSet.f()
                        : dataSet.e() == -1
                        ? dataSet.getColor(breakpos) : dataSet.e();


                h.setColor(color);

                //数据不足一屏，加载端点刷一
                if (t.f(f[2]) && t.g(this.e[0])) {
                    updateExtremes(e, q);
                    q = breakpos;
                }

                c.drawLine(d[0], d[1], d[2], d[3], h);
                c.drawLine(this.e[0], this.e[1], this.e[2], this.e[3], h);
                c.drawLine(f[0], f[1], f[2], f[3], h);
            }

            // After the first candle's repeat, breakpos equals j, so the loop advances one candle
            // at a time.
            lastCloseY = close;
            j = breakpos;
        }
    }

    /** 整根k线画完后更新极值 */
    private void updateExtremes(CandleEntry e, int count) {
        // A count of -1 reseeds high, low and both parity lists. Otherwise only a strictly higher
        // high or lower low replaces them, so ties keep the earlier index.
        if (e == null) {
            return;
        }

        float currHigh = e.b();
        float currLow = e.d();
        int currIndex = e.h();

        // 第一根二位线开始,初始化极值坐标
        if (count == -1) {
            l.value = currHigh;
            l.index = currIndex;

            m.value = currLow;
            m.index = currIndex;

            // 重新创建奇偶位置的列表
            n = new ArrayList<>();
            o_2 = new ArrayList<>();

        } else {
            if (currHigh > l.value) {
                l.value = currHigh;
                l.index = currIndex;
            }

            if (currLow < m.value) {
                m.value = currLow;
                m.index = currIndex;
            }
        }

        // Java's % gives -1 for a negative odd index, so such an entry lands in neither list.
        if (currIndex % 2 == 0) {
            n.add(e);
        }

        if (currIndex % 2 == 1) {
            o_2.add(e);
        }
    }
}
