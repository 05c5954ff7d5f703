/*
 * Makes a random four-character code from a 32-character alphabet and draws it into a bitmap sized
 * by screen density, each character in its own color and slant, under three random lines. One
 * Random serves both methods.
 */
package com.selroza.trade.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The picture code of the broker login pages: four random letters and digits, and their picture
 * (skewed characters over noise lines) for the page to show. The page compares the typed code with
 * the one it created, ignoring case.
 */
public class VerifyCodeGenerator {

    private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int LENGTH = 4;

    private final Random random = new Random();
    private final float density;

    public VerifyCodeGenerator(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public String createCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            code.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return code.toString();
    }

    public Bitmap createBitmap(String code) {
        int width = (int) (80 * density);
        int height = (int) (32 * density);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.7f);
        paint.setFakeBoldText(true);
        // Splits the width into length + 1 slots and starts character i half a slot in; at density
        // 2, a width of 160 gives step 32 and x = 16, 48, 80, 112, with the baseline at 48 of 64.
        float step = (float) width / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            // Skew lies in [-0.5, 0.5), slanting each character either way.
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.5f), height * 0.75f, paint);
        }
        paint.setStrokeWidth(density);
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }
}
