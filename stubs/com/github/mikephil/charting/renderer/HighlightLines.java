/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** The cross-hair through a highlighted value. */
final class HighlightLines {
    private HighlightLines() {
    }

    static void draw(Canvas c, float[] pts, IBarLineScatterCandleBubbleDataSet<?> set, Paint paint, ViewPortHandler vph) {
        paint.setColor(set.getHighLightColor());
        paint.setStrokeWidth(set.getHighlightLineWidth());
        paint.setPathEffect(set.getDashPathEffectHighlight());
        if (set.isVerticalHighlightIndicatorEnabled()) c.drawLine(pts[0], vph.contentTop(), pts[0], vph.contentBottom(), paint);
        if (set.isHorizontalHighlightIndicatorEnabled()) c.drawLine(vph.contentLeft(), pts[1], vph.contentRight(), pts[1], paint);
        paint.setPathEffect(null);
    }
}
