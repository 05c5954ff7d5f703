/*
 * Lays out children like a LinearLayout but replaces its background with a bitmap that has rounded
 * top corners and square bottom corners, shrunk by an inset on every side. Any background given to
 * setBackground is first turned into a bitmap by toBitmap. That bitmap is wrapped in
 * RoundedBitmapDrawable with the corner radius and inset read from XML. If no bitmap can be made,
 * the original drawable is applied unchanged.
 */
package com.selroza.stock.smartselect.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.selroza.stock.R;

/**
 * 原理是设置背景的时候，作特殊处理.
 */

public class TopRoundedLayout extends LinearLayout {

    public TopRoundedLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TopRoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        // The base constructor sets the XML background before the corner attributes are read.
        TypedArray backgroundAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        // Reapplying the XML background now sends it through setBackground with the real radius
        // and inset, instead of the zero values the fields held during the base constructor.
        Drawable background = backgroundAttributes.getDrawable(0);
        backgroundAttributes.recycle();
        if (background != null) {
            setBackground(background);
        }
    }

    // 圆角半径,单位px
    private int cornerRadius;

    // Inset bounds if the background is an image.
    private int inset;

    /**
     * 属性初始化.
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TopRoundedLayout);
        // Index 1 holds the corner radius, default 5 px; index 0 holds the inset, default 0.
        cornerRadius = attributes.getDimensionPixelSize(1, 5);
        inset = attributes.getDimensionPixelSize(0, 0);
        attributes.recycle();
    }

    @Override
    public void setBackground(Drawable background) {
        // A null drawable, or one that cannot be rasterised, yields no bitmap and is set as is,
        // without rounding.
        Bitmap bitmap = toBitmap(background);
        if (bitmap != null) {
            super.setBackground(new RoundedBitmapDrawable(bitmap, cornerRadius, inset));
        } else {
            super.setBackground(background);
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    Bitmap drawn;
                    // A colour has no intrinsic size, so it is painted into a 2x2 bitmap that the
                    // clamping shader later stretches across the whole view.
                    if (drawable instanceof ColorDrawable) {
                        drawn = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
                    } else {
                        // Other drawables are drawn at their intrinsic size. One reporting -1 for
                        // width or height, such as an unsized shape, makes createBitmap throw, and
                        // the catch below leaves the result null. Opaque drawables use the smaller
                        // RGB_565 format.
                        drawn = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                    }
                    Canvas canvas = new Canvas(drawn);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = drawn;
                } catch (Exception e) {
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Bitmap drawable with rounded top corners and inset bounds.
     */
    class RoundedBitmapDrawable extends Drawable {

        protected final float radius;
        protected final int inset;
        protected final BitmapShader shader;
        protected final RectF bounds = new RectF();
        protected final RectF bitmapRect;
        protected final Paint paint;

        public RoundedBitmapDrawable(Bitmap bitmap, int cornerRadius, int borderInsets) {
            radius = cornerRadius;
            inset = borderInsets;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The source rectangle trims the inset from every edge of the bitmap. For a 100x50
            // bitmap with inset 2 it is (2,2)-(98,48).
            bitmapRect = new RectF(borderInsets, borderInsets, bitmap.getWidth() - borderInsets, bitmap.getHeight() - borderInsets);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Bounds are rebuilt from width and height, so they start at (inset, inset) whatever
            // the rect's origin. The matrix then stretches the trimmed bitmap to fill them without
            // keeping its aspect ratio. For example, (2,2)-(98,48) drawn onto a 200x100 view maps
            // to (2,2)-(198,98), a horizontal scale of 196/96.
            this.bounds.set(inset, inset, bounds.width() - inset, bounds.height() - inset);
            Matrix shaderMatrix = new Matrix();
            shaderMatrix.setRectToRect(bitmapRect, this.bounds, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            canvas.drawRoundRect(bounds, radius, radius, paint);
            // 用直角来覆盖
            canvas.drawRect(0, bounds.bottom - radius, radius, bounds.bottom, paint);
            canvas.drawRect(bounds.right - radius, bounds.bottom - radius, bounds.right, bounds.bottom, paint);
        }

        @Override
        public int getOpacity() {
            // Translucent because the rounded corners and the inset border leave pixels unpainted.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

    }
}
