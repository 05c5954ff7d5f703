/*
 * Draws one cell of the six-digit input row: nothing while empty, and once marked drawn either its
 * plain character or a dot. SixInputLayout drives it by calling setIsDrawn and then setPlainText,
 * setIsCipher or invalidate, because setIsDrawn alone does not redraw. Subclasses replace
 * onMeasure, and the underline subclass also gets its background swapped when the drawn state
 * changes.
 */
package com.selroza.generalKeyboard.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.selroza.dns.R;
import com.selroza.generalKeyboard.common.TypefaceLoader;

/**
 * **************************************************
 * 类功能描述    虚拟键盘顶部6个输入框定制画笔界面
 * **************************************************
 */

public class SixInputItemView extends View {
    private Paint textPaint;

    /**
     * True once the cell holds a character; onDraw paints nothing while it is false.
     */
    private boolean drawn;

    private boolean showPlainText;
    private String plainText;

    public int width;
    public int height;

    protected Context context;

    public SixInputItemView(Context context) {
        this(context, null);
    }

    public SixInputItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SixInputItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint();
        // Fill-and-stroke makes the dot drawn in onDraw a solid disc.
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(ContextCompat.getColor(
                getContext(),
                R.color.security_textblack));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.security_six_input_item_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(TypefaceLoader.loadTypeface(context));
    }


    protected int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 54 dp at density
        // 2 gives 108.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        // Ignores the measure specs and splits the screen width, less 54 dp, into six. Example: a
        // 1080-pixel screen at density 2 gives (1080 - 108) / 6 = 162 by 108 pixels.
        int width = (widthPixels - dpToPx(getContext(), 18 * 3)) / 6;
        int heightPixels = dpToPx(getContext(), 18 * 3);
        setMeasuredDimension(width, heightPixels);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawn) {
            if (showPlainText) {
                // The text baseline sits at two thirds of the cell height, e.g. 72 for a 108-pixel
                // cell.
                canvas.drawText(plainText, width / 2, 2 * height / 3, textPaint);
            } else {
                canvas.drawCircle(width / 2, height / 2,
                        context.getResources().getDimension(R.dimen.security_six_square_input_item_dot_radius), textPaint);
            }
        }
    }

    protected void setIsDrawn(boolean isDrawn) {
        this.drawn = isDrawn;
        if (this instanceof SixUnderlineInputItemView) {
            if (drawn) {
                setBackgroundResource(R.drawable.security_general_six_underline_item_bg2);
            } else {
                setBackgroundResource(R.drawable.security_general_six_underline_item_bg);
            }
        }
    }

    protected void setPlainText(String text) {
        this.plainText = text;
        showPlainText = true;
        invalidate();
    }

    protected void setIsCipher(boolean isCipher) {
        // Cipher mode hides the stored plain text without clearing it, so passing false shows it
        // again.
        showPlainText = !isCipher;
        invalidate();
    }
}
