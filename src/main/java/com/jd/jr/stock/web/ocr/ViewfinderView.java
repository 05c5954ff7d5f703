/*
 * Draws the card frame from the view's own size and the stored rotation: frame() computes the card
 * rectangle, and onDraw dims the bands around it and strokes its edges. Each setter stores its
 * value and calls invalidate, so the next draw uses it.
 */
package com.jd.jr.stock.web.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;

/**
 * The card frame over the scan preview: the screen is dimmed outside it, and each of its four edges turns
 * green once the recogniser has found the card's edge there (setCheck...Frame(1)).
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int idcardType;
    /**
     * Starts in landscape; ROTATION_0 or ROTATION_180 switch frame() to the upright card shape.
     */
    private int direction = Surface.ROTATION_90;
    /**
     * Holds the found-flags of the left, top, right and bottom edges, in the order onDraw draws
     * its lines. Only the value 1 draws green.
     */
    private final int[] edges = new int[4];

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIdcardType(int type) {
        idcardType = type;
        invalidate();
    }

    public void setDirecttion(int rotation) {
        direction = rotation;
        invalidate();
    }

    public void setCheckLeftFrame(int found) {
        edges[0] = found;
        invalidate();
    }

    public void setCheckTopFrame(int found) {
        edges[1] = found;
        invalidate();
    }

    public void setCheckRightFrame(int found) {
        edges[2] = found;
        invalidate();
    }

    public void setCheckBottomFrame(int found) {
        edges[3] = found;
        invalidate();
    }

    /** The card area: 75% of the width, in the card's 85.6 x 54 shape, centred. */
    Rect frame() {
        int w = getWidth(), h = getHeight();
        boolean portrait = direction == Surface.ROTATION_0 || direction == Surface.ROTATION_180;
        int frameW = (int) (w * 0.75f);
        // In landscape on 1920x1080, frameW is 1440 and frameH is 1440*54/85.6 = 908, under the
        // 972 cap. That gives left 240 and top 86.
        int frameH = portrait ? (int) (frameW * 85.6f / 54f) : (int) (frameW * 54f / 85.6f);
        // A short view caps the height at 90% and derives the width back from it. For example,
        // landscape 1920x800 gives a height of 720 and a width of 1141.
        if (frameH > h * 0.9f) {
            frameH = (int) (h * 0.9f);
            frameW = portrait ? (int) (frameH * 54f / 85.6f) : (int) (frameH * 85.6f / 54f);
        }
        int left = (w - frameW) / 2, top = (h - frameH) / 2;
        return new Rect(left, top, left + frameW, top + frameH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = frame();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // The top and bottom bands span the full width and the side bands fill only between them,
        // so no area is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), f.top, paint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, paint);
        paint.setStrokeWidth(6);
        // The lines run left, top, right, bottom, matching the order of edges[].
        int[][] lines = {{f.left, f.top, f.left, f.bottom}, {f.left, f.top, f.right, f.top},
                {f.right, f.top, f.right, f.bottom}, {f.left, f.bottom, f.right, f.bottom}};
        for (int i = 0; i < 4; i++) {
            paint.setColor(edges[i] == 1 ? Color.GREEN : Color.WHITE);
            canvas.drawLine(lines[i][0], lines[i][1], lines[i][2], lines[i][3], paint);
        }
    }
}
