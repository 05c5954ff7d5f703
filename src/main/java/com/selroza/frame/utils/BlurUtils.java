package com.selroza.frame.utils;

import android.graphics.Bitmap;

/** Blurs a picture (a header's background made from the user's photo): a box blur of the radius, across then down. */
public class BlurUtils {

    /** The blurred picture; with canReuseInBitmap a mutable source is blurred in place. Null for a radius below 1. */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        if (radius < 1 || source == null) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            blurLine(pixels, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            blurLine(pixels, x, w, h, radius, line);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Each of the n pixels from start (step apart) becomes the mean of those within the radius. */
    private static void blurLine(int[] pixels, int start, int step, int n, int radius, int[] out) {
        for (int i = 0; i < n; i++) {
            long a = 0, r = 0, g = 0, b = 0;
            int from = Math.max(0, i - radius), to = Math.min(n - 1, i + radius);
            for (int j = from; j <= to; j++) {
                int p = pixels[start + j * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            int count = to - from + 1;
            out[i] = (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
        }
        for (int i = 0; i < n; i++) {
            pixels[start + i * step] = out[i];
        }
    }
}
