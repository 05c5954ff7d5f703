/*
 * Rounds corners in one pass: a shader over the source fills a rounded rectangle on a new
 * ARGB_8888 bitmap of the same size, so the pixels outside the corners stay transparent.
 */
package com.jd.jr.stock.frame.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/** Pictures with rounded corners. */
public class BitmapUtils {

    /** A copy of bitmap with corners of radius (pixels); recycle frees the original. */
    public static Bitmap toRoundCorner(Bitmap bitmap, float radius, boolean recycle) {
        // A null bitmap throws here.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        // The source is recycled only after drawing, since the shader reads it during
        // drawRoundRect; a caller that passes true must not use the source afterwards.
        if (recycle && out != bitmap) bitmap.recycle();
        return out;
    }

    public static Bitmap toRoundedBitmap(Bitmap bitmap, float radius, boolean recycle) {
        return toRoundCorner(bitmap, radius, recycle);
    }
}
