/*
 * Supplies rounded-corner drawables for card backgrounds; the layout itself adds nothing to
 * FrameLayout beyond its two constructors. RoundedDrawable paints its bitmap through a shader:
 * onBoundsChange fits the shader to the inset rectangle, and draw fills a rounded rectangle with
 * it, so the picture shows only inside the rounded shape.
 */
package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layout for rounded cards; its RoundedDrawable draws a picture with rounded corners as a card's background. */
public class RoundedLayout extends FrameLayout {

    public RoundedLayout(Context context) {
        super(context);
    }

    public RoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bitmap stretched over the bounds less the margin, its corners rounded by the radius (px). */
    public static class RoundedDrawable extends Drawable {

        private final Bitmap bitmap;
        private final float cornerRadius;
        private final int margin;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            this.bitmap = bitmap;
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            // The local matrix set in onBoundsChange maps the bitmap exactly onto rect, so CLAMP's
            // repeated edge pixels never show inside the shape.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The rectangle starts at (0, 0) rather than at bounds.left/top and uses only the
            // bounds' size; margin comes off every side.
            rect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
            Matrix matrix = new Matrix();
            // FILL stretches without keeping the aspect ratio: bounds 200x100 with margin 10 give
            // rect 10,10-190,90, so a 400x200 bitmap is scaled by 0.45 across and 0.4 down.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
            paint.getShader().setLocalMatrix(matrix);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the rounded shape stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
