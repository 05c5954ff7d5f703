package com.selroza.frame.utils.image.process;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.selroza.frame.utils.BlurUtils;

/** Blurs a loaded picture before it is shown (an image loader's pre-processor). */
public class BlurBitmapProcessor implements BitmapProcessor {

    private final int radius;

    public BlurBitmapProcessor(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap blurred = BlurUtils.blur(bitmap, radius, false);
        return blurred == null ? bitmap : blurred;
    }
}
