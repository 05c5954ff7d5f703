/*
 * An ImageSpan that centres its drawable on the text line. getSize widens the line metrics so an
 * image taller than the text still fits. draw translates the canvas so the drawable sits midway
 * between the line's top and bottom instead of on the baseline. Both methods read the drawable's
 * bounds, so those must be set before the span is laid out.
 */
package com.selroza.stock.topic.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn centred on the text line instead of on the baseline.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        // fm is null when only the width is asked for; the metrics are adjusted only when it is
        // supplied.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drawHeight = rect.bottom - rect.top;
            // top is where the image starts so that its middle meets the font's middle. With
            // ascent -30, descent 10 (font height 40) and a 60 px image, top is -30 + (40 - 60) /
            // 2 = -40, so ascent becomes -40 and descent becomes 20.
            int top = pfm.ascent + (fontHeight - drawHeight) / 2;
            fm.ascent = fm.top = Math.min(pfm.ascent, top);
            fm.descent = fm.bottom = Math.max(pfm.descent, top + drawHeight);
        }
        // The span's width is the bounds' right edge, which equals the image width when the bounds
        // start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres the image in the line box: top 0, bottom 50 and an image 30 tall give transY 10.
        int transY = top + ((bottom - top) - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
