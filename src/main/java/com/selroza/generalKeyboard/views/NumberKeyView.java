/*
 * Draws one keypad key label: a single string centred horizontally, with its baseline placed from
 * the drawing height. Width and height come from setSize or, while either is still zero, from the
 * laid-out size in onSizeChanged. setTextStr also stores the label as the view tag and asks for a
 * redraw.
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
 * 类功能描述    虚拟键盘数字键定制画笔界面
 * **************************************************
 */


public class NumberKeyView extends View {

    /**
     * Drawing width and height in pixels. Once setSize has set both to non-zero values, later
     * layout size changes leave them alone, so they can differ from the view's real bounds.
     */
    private int width;
    private int height;

    private String text;
    private Paint textPaint;

    public NumberKeyView(Context context) {
        this(context, null);
    }

    public NumberKeyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberKeyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.security_paint_general_number_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.security_textblack));
        textPaint.setTypeface(TypefaceLoader.loadTypeface(context));
    }

    void setSize(int xCellSize, int ySize) {
        width = xCellSize;
        height = ySize;
        invalidate();
    }


    void setTextStr(String text) {
        this.text = text;
        // The label doubles as the view tag, so the key can be identified by its text.
        setTag(text);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only fills in sizes that are still missing; sizes given through setSize are kept.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//基线到字体下边框的距离

        // Example: height 100 gives a baseline of 70, and after the 5-pixel lift the text is drawn
        // at y 65; width 90 puts its centre at x 45.
        int baseLineY = height * 7 / 10;//基线的y轴位置

        canvas.drawText(text, width / 2, baseLineY - 5, textPaint);

    }

}
