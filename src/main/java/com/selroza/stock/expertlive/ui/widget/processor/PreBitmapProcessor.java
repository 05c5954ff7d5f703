/*
 * Scales a decoded bitmap so its height falls between a maximum and a minimum, as a
 * post-processing step for the image loader. process hands the bitmap to scaleBitmap, which
 * applies one factor to both axes so the aspect ratio is kept. Once a scaled copy exists, the
 * source bitmap is recycled.
 */
package com.selroza.stock.expertlive.ui.widget.processor;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class PreBitmapProcessor implements BitmapProcessor {
    private int maxHeight;
    private int minHeight;

    public PreBitmapProcessor(int maxHeight
            , int minHeight) {
        this.maxHeight = maxHeight;
        this.minHeight = minHeight;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return scaleBitmap(bitmap);
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;

        if (maxHeight < minHeight) throw new IllegalArgumentException("maxHeight 必须大于 minHeight");

        // Reached only when maxHeight >= minHeight; a zero or negative bound then disables scaling
        // and returns the input unchanged.
        if (maxHeight <= 0 || minHeight <= 0) return bitmap;

        int originW = bitmap.getWidth();
        int originH = bitmap.getHeight();

        if (originH > maxHeight) {
            // Example: maxHeight 400 and a 600x800 bitmap give scale 0.5, producing a 300x400
            // copy.
            float scale = (float) maxHeight / (float) originH;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);

            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, originW, originH, matrix, false);

            // Only the scaled copy is returned, so the source is freed here and the caller must
            // not use the input bitmap afterwards.
            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }


            return result;

        } else if(originH < minHeight){
            // Upscaling mirrors the branch above: minHeight 200 and a 100x50 bitmap give scale 4,
            // producing 400x200.
            float scale = (float) minHeight / (float) originH;
            Matrix matrix = new Matrix();
            matrix.setScale(scale,scale);

            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, originW, originH, matrix, false);

            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }


            return result;
        }

        return bitmap;
    }
}
