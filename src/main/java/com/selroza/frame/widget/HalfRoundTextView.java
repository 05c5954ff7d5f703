/*
 * A TextView that draws a rounded rectangle border, or a fill, with half-circle ends behind its
 * text. The attribute constructor reads color, width and style from XML into fields, and initPaint
 * copies those fields into the Paint. The setters update the field and then the paint. onDraw
 * builds the rectangle from the current size and border width, using half the inner height as the
 * corner radius.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.selroza.frame.AppResources;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 半圆角的TextView
 */
public class HalfRoundTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used as the log tag for the radius and line width messages in onDraw.
     */
    private final String tag = "HalfRoundTextView";

    /**
     * Rebuilt on every draw from the current width, height and border width.
     */
    private RectF borderRect;

    /**
     * 边框宽度（从xml中获取，如果xml文件没有定义，则默认1px）
     */
    private int borderWidth = 1;

    /**
     * 边框的填充方式
     */
    private Style style = Style.STROKE;

    /**
     * 边框颜色（从xml中获取，如果xml文件没有定义，则默认为android.graphics.Color.TRANSPARENT
     */
    private int borderColor;

    private Paint paint;

    public HalfRoundTextView(Context context) {
        super(context);
        initPaint();
    }
    public HalfRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so the fallback stays
        // 1 pixel until the XML value is read.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //将边框宽度默认值按px单位转换
        borderWidth = (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_PX, borderWidth, dm);

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.ResourceIds.HalfRoundTextView);
        // Falls back to 0, a transparent color, when the attribute is missing.
        borderColor = a.getColor(AppResources.ResourceIds.HalfRoundTextView_stoBorderCorlor, 0);
        borderWidth = a.getDimensionPixelSize(AppResources.ResourceIds.HalfRoundTextView_stoBorderWidth, borderWidth);
        // The fallback of 1 maps to STROKE through parseStyle.
        style = parseStyle(a.getInt(AppResources.ResourceIds.HalfRoundTextView_stoStyle, 1));
        // Called only after the last read, because a TypedArray cannot be used once recycled.
        a.recycle();
        // Runs after the attributes are read so the paint picks them up; the Context-only
        // constructor gets the field defaults: color 0, width 1, STROKE.
        initPaint();
    }

    /**
     * 设置边框填充方式
     * @param style
     */
    public void setStyle(Style style) {
        if (PatchProxy.isSupport(new Object[]{style}, this, changeQuickRedirect, false, 7611, new Class[]{Style.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{style}, this, changeQuickRedirect, false, 7611, new Class[]{Style.class}, void.class);
            return;
        }
        this.style = style;
        // If no paint exists yet, initPaint creates one from the already updated field.
        if (paint == null) {
            initPaint();
        }
        paint.setStyle(style);
    }

    /**
     * 设置边框颜色
     * @param borderColor
     */
    public void setBorderCorlor(int borderColor){
        if (PatchProxy.isSupport(new Object[]{borderColor}, this, changeQuickRedirect, false, 7612, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{borderColor}, this, changeQuickRedirect, false, 7612, new Class[]{int.class}, void.class);
            return;
        }
        this.borderColor = borderColor;
        if(paint==null){
            initPaint();
        }
        paint.setColor(this.borderColor);
    }

    /**
     * 设置边框宽度
     * @param borderWidth
     */
    public void setBorderWidth(int borderWidth) {
        if (PatchProxy.isSupport(new Object[]{borderWidth}, this, changeQuickRedirect, false, 7613, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{borderWidth}, this, changeQuickRedirect, false, 7613, new Class[]{int.class}, void.class);
            return;
        }
        this.borderWidth = borderWidth;
        // If initPaint runs here, it reads the new borderWidth field, so the stroke width set
        // below is not needed in that branch.
        if (paint == null) {
            initPaint();
        } else {
            paint.setStrokeWidth(this.borderWidth);
        }

    }

    /**
     * 在paint中定义了几个和风格相关的枚举： FILL, FILL_AND_STROKE, STROKE
     *
     * @param i style枚举类型整形章节（在attrs.xml定义枚举Style节点顺序，与Paint中的Style枚举值顺序一致）
     * @return Style
     */
    private Style parseStyle(int i) {
        // Maps the XML enum order to Paint.Style: 0 gives FILL, 1 gives STROKE, 2 gives
        // FILL_AND_STROKE, and any other value such as 5 falls back to STROKE.
        Style s = Style.STROKE;
        switch (i) {
            case 0:
                s = Style.FILL;
                break;
            case 1:
                s = Style.STROKE;
                break;
            case 2:
                s = Style.FILL_AND_STROKE;
                break;
            default:
                s = Style.STROKE;
                break;
        }
        return s;
    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 7614, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 7614, new Class[]{}, void.class);
            return;
        }
        // Each call replaces the previous Paint with a new one built from the current fields.
        this.paint = new Paint();
        this.paint.setColor(borderColor);
        this.paint.setStyle(style);
        this.paint.setStrokeWidth(borderWidth);
        this.paint.setAntiAlias(true);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 7615, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 7615, new Class[]{Canvas.class}, void.class);
            return;
        }
        // An exception while drawing the border is caught, so super.onDraw below still draws the
        // text.
        try {
            float h = getHeight();
            LogUtils.debug("--------->>","--------->"+h);
            float w = getWidth();

            float lineWidth = borderWidth;
            //边框是画在中间地带的，我们需要保证边框是在控件内（即时最大边框），所以高、宽剪去边框
            float r = (h - lineWidth) / 2;


            float halfLineWidth = lineWidth / 2;
            LogUtils.debug(tag,"radius----------->"+r);
            LogUtils.debug(tag,"halfLineWidth----------->"+halfLineWidth);

            // A stroke is centred on its path, so insetting by half the line width keeps the whole
            // border inside the view; with width 2 the rectangle runs from 1,1 to w-1,59.
            borderRect = new RectF(0 + halfLineWidth,
                    0 + halfLineWidth,
                    w - halfLineWidth,
                    h - halfLineWidth
            );

            canvas.drawRoundRect(borderRect,
                    r, r,
                    paint);
        } catch (Exception e) {

        }
        // Runs after the border is drawn, so the text appears on top of any fill.
        super.onDraw(canvas);
    }
}
