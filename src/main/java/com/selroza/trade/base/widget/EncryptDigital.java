/*
 * Draws a masked number: twelve filled circles in three groups of four, followed by the plain end
 * digits, all on the view's vertical middle. Sizes come from XML attributes when an AttributeSet
 * is given, else from the field defaults, and initPaint turns them into the two paints.
 * setOriginalEndDigital stores the text and schedules a redraw; onDraw draws nothing while that
 * text is null or empty.
 */
package com.selroza.trade.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 加密显示的数字
 */
public class EncryptDigital extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sizes below are pixels; they keep these starting values only with the one-argument
     * constructor, since initAttrs overwrites all four.
     */
    private int itemRadius = 10; // 每一个数字item的半径
    private int itemMargin = 10; // 两个数字item之间的margin
    private int groupMargin = 56; // 每一组数字之间的margin
    private int textSize = 20; // 文本的大小,单位默认 px

    private String originalEndDigital = ""; // 原文的末尾数字
    private Paint circlePaint; // 绘制圆形
    private Paint textPaint; // 绘制字符串的画笔

    public EncryptDigital(Context context) {
        super(context);
        initPaint();
    }

    public EncryptDigital(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run before initPaint, because the text paint reads textSize when it is
        // built.
        initAttrs(attrs);
        initPaint();
    }

    public EncryptDigital(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 248, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 248, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            super.onDraw(canvas);
            if (!TextUtils.isEmpty(originalEndDigital)) {
                // 先绘制12个圆(3组数字)
                int cY = getHeight() / 2;
                int radius = itemRadius;
                int cX = 0;
                // Worked with the defaults (radius 10, item margin 10, group margin 56): centres
                // land at 10, 40, 70, 100, then 176, 206, 236, 266, then 342, 372, 402, 432; a
                // group break adds the group margin in place of the item margin.
                for (int i = 0; i < 12; i++) {
                    if (i == 0) {
                        cX = cX + radius;
                    } else if (i % 4 == 0) {
                        cX = cX + radius * 2 + groupMargin;
                    } else {
                        cX = cX + radius * 2 + itemMargin;
                    }
                    canvas.drawCircle(cX, cY, radius, circlePaint);
                }

                // 字符串的边界
                Rect textRect = new Rect();
                // 计算字符串的宽高
                textPaint.getTextBounds(originalEndDigital, 0, originalEndDigital.length(), textRect);

                // 计算绘制的坐标
                cX = cX + textRect.width() / 2;
                Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                // Baseline that centres the font box vertically: with height 40, top -20 and
                // bottom 5, (40 - 5 - 20) / 2 = 7 by integer division, and subtracting top gives
                // 27.
                cY = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
                // With LEFT alignment the x passed is the text's left edge, which sits half the
                // text width to the right of the last circle's centre.
                canvas.drawText(originalEndDigital, cX, cY, textPaint);
            }
        }
    }

    public void setOriginalEndDigital(String originalEndDigital) {
        if (PatchProxy.isSupport(new Object[]{originalEndDigital}, this, changeQuickRedirect, false, 249, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{originalEndDigital}, this, changeQuickRedirect, false, 249, new Class[]{String.class}, Void.TYPE);
        } else {
            this.originalEndDigital = originalEndDigital;
            // postInvalidate queues the redraw on the UI thread's message queue, so this setter
            // may be called from any thread; null or empty text removes both circles and digits on
            // the next draw.
            postInvalidate();
        }
    }

    /**
     * 初始化属性
     */
    private void initAttrs(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 250, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 250, new Class[]{AttributeSet.class}, Void.TYPE);
        } else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.styleable.EncryptDigital);
            // Any attribute missing from the XML reads as 0, so a layout must set all four to get
            // visible circles, gaps and text.
            itemRadius = typedArray.getDimensionPixelSize(AppResources.styleable.EncryptDigital_item_radius, 0);
            itemMargin = typedArray.getDimensionPixelSize(AppResources.styleable.EncryptDigital_item_margin, 0);
            groupMargin = typedArray.getDimensionPixelSize(AppResources.styleable.EncryptDigital_group_margin, 0);
            textSize = typedArray.getDimensionPixelSize(AppResources.styleable.EncryptDigital_text_size, 0);
            // recycle hands the TypedArray back for reuse; it must not be read after this.
            typedArray.recycle();
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 251, new Class[0], Void.TYPE);
        } else {
            // 绘制12个圆的画笔
            circlePaint = new Paint();
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(getResources().getColor(AppResources.TradeColors.white_50));

            // 绘制字符串的画笔
            textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(getResources().getColor(AppResources.TradeColors.white));
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
