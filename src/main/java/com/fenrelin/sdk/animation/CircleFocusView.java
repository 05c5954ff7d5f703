package com.fenrelin.sdk.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Dims the screen around the face circle while the face is being checked (focusFace), or not (removeCircle). */
public class CircleFocusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean focused;

    public CircleFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xB3000000);
    }

    public void focusFace() {
        focused = true;
        postInvalidate();
    }

    public void removeCircle() {
        focused = false;
        postInvalidate();
    }

    public boolean isFocused() {
        return focused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!focused) {
            return;
        }
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) * 0.4f, Path.Direction.CW);
        canvas.drawPath(outside, paint);
    }
}
