/*
 * Draws a list of strings as rounded, bordered chips, optionally with a cross after each text, and
 * reports taps on a chip or its cross through two listeners. setData copies the strings into texts
 * and clears the hit rectangles. onMeasure walks the strings to size the view, wrapping to new
 * rows when switchLineEnable is set. onDraw repeats that walk, drawing chips and filling textRects
 * and deleteRects, which onTouchEvent hit-tests on ACTION_UP. fitsWidth, set in onMeasure and read
 * in onDraw, decides whether a single overflowing row ends in a three-dot chip, so measuring must
 * come before drawing.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.selroza.frame.AppResources;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Each method below first asks PatchProxy.isSupport; when that returns true, the same arguments go
 * to PatchProxy.accessDispatch and the method's own body is skipped.
 */
public class MultiRowTextViewAutoView extends View {
    /**
     * Static, so one value is shared by the PatchProxy checks of every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;//热修复接入生效

    //边框相关
    private int borderWidth = 1;//单位px
    /**
     * initPaints also gives this colour to fillPaint, which fills the three dots.
     */
    private int borderColor = Color.BLACK;
    private Paint.Style borderStyle = Paint.Style.STROKE;
    /**
     * Position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
     * drag.
     */
    private float downX, downY;
    //文字相关
    private int textColor = Color.BLACK;
    /**
     * The constructor converts this default from sp to px; an XML value, when given, replaces it
     * already in px.
     */
    private int textSize = 14;//单位sp
    //间距
    private int paddingLeft = 10;
    private int paddingRight = 10;
    private int paddingTopAndBottom = 5;
    /**
     * Set from the width spec in onMeasure and read by onDraw for its wrap and overflow checks.
     */
    private int measuredWidth;
    /**
     * Built up row by row in onMeasure, starting at one chip height.
     */
    private int measuredHeight;
    /**
     * Gap in px between the end of the text and the left edge of the cross.
     */
    private int deletePaddingLeft = 10;
    private int deleteLineWidth = 2;
    /**
     * Inset of the cross inside a square whose side is the text height, so the cross is textHeight
     * minus twice this value wide.
     */
    private int deleteRelativeTextPadding = 5;
    private int deleteLineColor = Color.BLACK;
    private boolean showDeleteIcon = false;
    private int pointRadius = 2;//单位dp  点半径
    private int pointDividerWidth = 2;//单位dp
    //分割线
    private int verticalDividerHeight = 5;//上下
    private int horizontalDividerWidth = 5;//左右
    /**
     * True lets chips wrap onto new rows; false keeps one row that may end in the three-dot chip.
     */
    private boolean switchLineEnable = false;
    /**
     * True when the chips reached the available width in onMeasure or wrapping is on; onDraw draws
     * the dot chip only while this is true.
     */
    private boolean fitsWidth = true;
    private Paint textPaint;
    private Paint borderPaint;
    private Paint fillPaint;
    private Paint deleteLinePaint;
    /**
     * Chip rectangles keyed by item index, filled by onDraw and read by onTouchEvent; the dot chip
     * is stored one key past the last chip drawn.
     */
    private SparseArray<RectF> textRects = new SparseArray<>();
    private SparseArray<RectF> deleteRects = new SparseArray<>();
    /**
     * Keys run 0 to size-1 with no gaps, because setData appends each kept value under the current
     * size.
     */
    private SparseArray<String> texts = new SparseArray<>();
    private OnItemClickListener itemClickListener;
    private OnDeleteClickListener deleteClickListener;

    /**
     * Defaults are first converted to px for this display, then any XML attribute overrides them,
     * then the paints are built, so the paints see the final values. With density 2, paddingLeft
     * becomes 20 px unless the layout sets it; borderWidth uses COMPLEX_UNIT_PX and stays 1.
     */
    public MultiRowTextViewAutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        //单位转换
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, borderWidth, displayMetrics);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, displayMetrics);
        paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingLeft, displayMetrics);
        paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingRight, displayMetrics);
        paddingTopAndBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingTopAndBottom, displayMetrics);
        horizontalDividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalDividerWidth, displayMetrics);
        pointRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pointRadius, displayMetrics);
        pointDividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pointDividerWidth, displayMetrics);
        verticalDividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalDividerHeight, displayMetrics);
        deleteLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, deleteLineWidth, displayMetrics);
        deleteRelativeTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, deleteRelativeTextPadding, displayMetrics);
        deletePaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, deletePaddingLeft, displayMetrics);
        // The TypedArray is recycled only after every attribute has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.ResourceIds.MultiRowTextViewAutoView);
        //自定义属性
        borderColor = ta.getColor(AppResources.ResourceIds.MultiRowTextViewAutoView_auto_borderCorlor, borderColor);
        textColor = ta.getColor(AppResources.ResourceIds.MultiRowTextViewAutoView_auto_textCorlor, textColor);
        borderWidth = ta.getDimensionPixelSize(AppResources.ResourceIds.MultiRowTextViewAutoView_auto_borderWidth, borderWidth);
        textSize = ta.getDimensionPixelSize(AppResources.ResourceIds.MultiRowTextViewAutoView_auto_textSize, textSize);
        paddingLeft = ta.getDimensionPixelSize(AppResources.ResourceIds.MultiRowTextViewAutoView_padingLeft, paddingLeft);
        paddingRight = ta.getDimensionPixelSize(AppResources.ResourceIds.MultiRowTextViewAutoView_padingRight, paddingRight);
        paddingTopAndBottom = ta.getDimensionPixelSize(AppResources.ResourceIds.MultiRowTextViewAutoView_padingTopAndBottom, paddingTopAndBottom);
        horizontalDividerWidth = ta.getDimensionPixelSize(AppResources.ResourceIds.MultiRowTextViewAutoView_horizontalDividerWidth, horizontalDividerWidth);
        pointRadius = ta.getDimensionPixelSize(AppResources.ResourceIds.MultiRowTextViewAutoView_pointRadius, pointRadius);
        pointDividerWidth = ta.getDimensionPixelSize(AppResources.ResourceIds.MultiRowTextViewAutoView_pointDividerWidth, pointDividerWidth);
        verticalDividerHeight = ta.getDimensionPixelSize(AppResources.ResourceIds.MultiRowTextViewAutoView_verticalDividerHeight, verticalDividerHeight);
        switchLineEnable = ta.getBoolean(AppResources.ResourceIds.MultiRowTextViewAutoView_switchLineEnable, switchLineEnable);
        showDeleteIcon = ta.getBoolean(AppResources.ResourceIds.MultiRowTextViewAutoView_isShowDeleteIcon, showDeleteIcon);
        deletePaddingLeft = ta.getDimensionPixelSize(AppResources.ResourceIds.MultiRowTextViewAutoView_deletePaddingLeft, deletePaddingLeft);
        deleteLineWidth = ta.getDimensionPixelSize(AppResources.ResourceIds.MultiRowTextViewAutoView_deleteLineWidth, deleteLineWidth);
        deleteRelativeTextPadding = ta.getDimensionPixelSize(AppResources.ResourceIds.MultiRowTextViewAutoView_deleteRelativeTextPaddingTopAndRight, deleteRelativeTextPadding);
        deleteLineColor = ta.getColor(AppResources.ResourceIds.MultiRowTextViewAutoView_deleteLineColor, deleteLineColor);
        ta.recycle();
        // Must run after the attribute reads, since each paint copies the field values at this
        // moment.
        initPaints();
    }

    /**
     * Consulted only on ACTION_UP; while it is null, taps on a cross fall through to the chip
     * check.
     */
    public void setOnDeleteClickListener(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * Consulted only on ACTION_UP; while it is null, chip taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setData(SparseArray<String> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 7774, new Class[]{SparseArray.class}, void.class)) {//热修复接入生效
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 7774, new Class[]{SparseArray.class}, void.class);
            return;
        }
        // A null argument leaves the current texts and layout untouched.
        if (null == data)
            return;
        if (texts == null) {
            texts = new SparseArray<>();
        } else {
            texts.clear();
        }
        // Only keys 0 to size-1 are read. A null or empty value is skipped, and later values take the next key.
        for (int i = 0; i < data.size(); i++) {
            String value = data.get(i);
            if (!TextUtils.isEmpty(value)) {
                texts.append(texts.size(), value);
            }
        }
        // Old rectangles are dropped so they answer no taps until the next onDraw refills them.
        textRects.clear();
        deleteRects.clear();
        // Layout is requested because the view's size depends on the texts.
        requestLayout();
        invalidate();
    }

    public void setBorderStyle(Paint.Style borderStyle) {
        if (PatchProxy.isSupport(new Object[]{borderStyle}, this, changeQuickRedirect, false, 7775, new Class[]{Paint.Style.class}, void.class)) {//热修复接入生效
            PatchProxy.accessDispatch(new Object[]{borderStyle}, this, changeQuickRedirect, false, 7775, new Class[]{Paint.Style.class}, void.class);
            return;
        }
        // Kept in the field as well, so a later initPaints rebuild keeps this style.
        this.borderStyle = borderStyle;
        if(null == borderPaint){
            initPaints();
        }
        borderPaint.setStyle(borderStyle);
        invalidate();
    }

    /**
     * Only borderPaint's colour changes here; fillPaint keeps the colour it got in initPaints.
     */
    public void setBorderCorlor(int borderColor) {
        if (PatchProxy.isSupport(new Object[]{borderColor}, this, changeQuickRedirect, false, 7776, new Class[]{int.class}, void.class)) {//热修复接入生效
            PatchProxy.accessDispatch(new Object[]{borderColor}, this, changeQuickRedirect, false, 7776, new Class[]{int.class}, void.class);
            return;
        }
        this.borderColor = borderColor;
        if(null == borderPaint){
            initPaints();
        }
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Replaces all four paints with new ones built from the current fields; since the setters also
     * store their values in fields, a rebuild keeps them.
     */
    public void initPaints() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 7777, new Class[]{}, void.class)) {//热修复接入生效
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 7777, new Class[]{}, void.class);
            return;
        }
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(borderStyle);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);
        //字体画笔
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        deleteLinePaint = new Paint();
        deleteLinePaint.setColor(deleteLineColor);
        deleteLinePaint.setStrokeWidth(deleteLineWidth);
        deleteLinePaint.setAntiAlias(true);
        deleteLinePaint.setStyle(Paint.Style.FILL);
        //实心画笔
        fillPaint = new Paint();
        fillPaint.setColor(borderColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 7778, new Class[]{int.class, int.class}, void.class)) {//热修复接入生效
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 7778, new Class[]{int.class, int.class}, void.class);
            return;
        }
        // The default size set here is overwritten by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec mode is not read, so the size is taken as the available width in every mode.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        LogUtils.debug("MultiRowTextViewAutoView", "--onMeasure------widthSize------ :" + widthSize);
        measuredWidth = widthSize;
        //依次测量每一个文字
        float startLeft = 0;//起始点
        float textItemWillWidth;//下一个文字的宽度
        float textWidth;//TextItem 的宽度
        Rect rect = new Rect();
        if (null == textPaint) {
            initPaints();
        }
        // The bounds of one fixed glyph give the text height for every chip, the same way onDraw
        // does, so all chips and rows share one height.
        textPaint.getTextBounds("中", 0, 1, rect);
        int textHeight = rect.height();
        String textItem;
        String textItemWill;
        measuredHeight = 0;
        for (int i = 0; i < texts.size(); i++) {
            textItemWillWidth = 0;
            textItem = texts.get(i);
            textWidth = textPaint.measureText(textItem);
            float deleteItemWidth = 0;
            if (showDeleteIcon) {
                // Example: text height 30, deletePaddingLeft 20, deleteRelativeTextPadding 10
                // gives 30 + 20 - 20 = 30 px extra per chip.
                deleteItemWidth = textHeight + deletePaddingLeft - deleteRelativeTextPadding * 2;
            }
            //获取下一个文字的宽度
            if (i + 1 < texts.size()) {
                textItemWill = texts.get(i + 1);
                // The next chip's full width, without the divider; the divider is added in the
                // wrap check.
                textItemWillWidth = textPaint.measureText(textItemWill) + paddingLeft + paddingRight + borderWidth * 2 + deleteItemWidth;
            }
            //计算当前text在使用textPaint在画布中绘制时所占用的宽高(可以看做是由 paddingLeft/paddingRight/paddingTopAndBottom/textWidth/textHeight 组成的rect的宽高)
            int totalWidth = (int) (deleteItemWidth + textWidth + paddingLeft + paddingRight + borderWidth * 2);
            int totalHeight = paddingTopAndBottom * 2 + textHeight + borderWidth * 2;
            // Every chip has the same height, so only the first one sets the initial row height.
            if (measuredHeight == 0) {
                measuredHeight = totalHeight;
            }
            // startLeft is 0 only at the start of a row, which has no divider before its first
            // chip.
            if (startLeft == 0) {//第一个textview不画分割线
                startLeft += totalWidth;
            } else {
                startLeft += totalWidth + horizontalDividerWidth;
            }
            //判断是否可以换行并且下一个textitem是否可以显示，不能则遗弃，并换行
            if (i + 1 < texts.size() && measuredWidth - startLeft < textItemWillWidth + horizontalDividerWidth && switchLineEnable) {
                measuredHeight += verticalDividerHeight + totalHeight;
                startLeft = 0;
            }

        }
        // Example: wrapping off and chips total 250 px in a 400 px width give fitsWidth false and
        // a 250 px wide view; otherwise the view takes the full spec width.
        if (startLeft < measuredWidth && !switchLineEnable) {
            fitsWidth = false;
        } else {
            fitsWidth = true;
            startLeft = measuredWidth;
        }
        setMeasuredDimension((int) startLeft, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7779, new Class[]{MotionEvent.class}, boolean.class)) {//热修复接入生效
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7779, new Class[]{MotionEvent.class}, boolean.class);
        }
        float up_x = event.getX();
        float up_y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = up_x;
                downY = up_y;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                // Any movement under 50 px on both axes counts as a tap. ACTION_CANCEL reports
                // no click.
                if (Math.abs(downX - up_x) < 50 && Math.abs(downY - up_y) < 50) {
                    // Every stored rectangle is checked; for each index a hit on the cross wins
                    // over a hit on the chip around it, and a tap on the dot chip reports its
                    // stored key.
                    for (int i = 0; i < textRects.size(); i++) {
                        RectF rectFItem = textRects.get(i);
                        RectF deleteRect = null;
                        // deleteRects is empty when no crosses are drawn, so the size is checked
                        // before reading it.
                        if (deleteRects.size() > i) {
                            deleteRect = deleteRects.get(i);
                        }
                        if (null != deleteRect && deleteRect.contains(up_x, up_y) && deleteClickListener != null) {
                            deleteClickListener.onDeleteClick(i);
                        } else if (rectFItem != null && rectFItem.contains(up_x, up_y) && itemClickListener != null) {
                            itemClickListener.onItemClick(i);
                        }

                    }
                }
                break;

            default:
        }
        return true;
    }

    /**
     * 画文字
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 7780, new Class[]{Canvas.class}, void.class)) {//热修复接入生效
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 7780, new Class[]{Canvas.class}, void.class);
            return;
        }
        super.onDraw(canvas);
        LogUtils.debug("MultiRowTextViewAutoView", "---onDraw-----mWidth------ :" + measuredWidth);
        // Any exception is printed and stops drawing the remaining items instead of crashing the
        // view.
        try {
            //依次画每一个文字
            float startLeft = 0;//起始点x
            float startTop = 0;//单行起始点Y
            String textItem;
            float textItemWillWidth;//下一个文字的宽度
            float textWidth;//TextItem 的宽度
            Rect rect = new Rect();
            textPaint.getTextBounds("中", 0, 1, rect);
            float textHeight = rect.height();
            Paint.FontMetrics fontMetrics;
            for (int i = 0; i < texts.size(); i++) {
                textItemWillWidth = 0;
                textItem = texts.get(i);
                textWidth = textPaint.measureText(textItem);//文字显示的宽度
                float deleteItemWidth = 0;
                if (showDeleteIcon) {
                    deleteItemWidth = textHeight + deletePaddingLeft - deleteRelativeTextPadding * 2;
                }
                //获取下一个文字的宽度
                if (i + 1 < texts.size()) {
                    String textItemWill = texts.get(i + 1);
                    textItemWillWidth = textPaint.measureText(textItemWill) + paddingLeft + paddingRight + borderWidth * 2 + deleteItemWidth;
                }
                LogUtils.debug("MultiRowTextViewAutoView", "text :" + textItem);
                LogUtils.debug("MultiRowTextViewAutoView", "text width :" + textWidth);
                LogUtils.debug("MultiRowTextViewAutoView", "text height :" + textHeight);
                //计算当前text在使用textPaint在画布中绘制时所占用的宽高(可以看做是由 paddingLeft/paddingRight/paddingTopAndBottom/textWidth/textHeight 组成的rect的宽高)
                float totalHeight = paddingTopAndBottom * 2 + textHeight + borderWidth * 2;
                float totalWidth = paddingLeft + textWidth + paddingRight + borderWidth * 2 + deleteItemWidth;
                LogUtils.debug("MultiRowTextViewAutoView", " height :" + totalHeight);
                // Half the chip height minus the border gives fully rounded ends; a 61 px chip
                // with a 1 px border gets radius 30.
                float radius = (totalHeight - borderWidth) / 2;//圆角
                // Half the border width rounded up in whole pixels: border 3 gives 1 + 1 = 2,
                // border 2 gives 0 + 1 = 1. The rectangle is inset by it so the stroke, centred on
                // the path, stays inside the chip.
                float bm = borderWidth % 2 + (borderWidth / 2);//边框宽度的一半，向上取整
                float right, left;
                if (startLeft == 0) {//第一个textview不画分割线
                    right = startLeft + totalWidth;
                    left = startLeft + bm;
                } else {
                    left = startLeft + bm + horizontalDividerWidth;
                    right = startLeft + totalWidth + horizontalDividerWidth;
                }
                float top;
                float bottom;
                if (startTop == startTop) {
                    bottom = startTop + 0 + totalHeight;
                    top = startTop;
                } else {
                    bottom = startTop;
                    top = startTop;
                }
                // Stored with the same key as the text, so onTouchEvent maps a hit back to the
                // item index.
                RectF oval = new RectF(left, top + bm, right - bm, bottom - bm);
                canvas.drawRoundRect(oval, radius, radius, borderPaint);
                textRects.append(i, oval);
                float textStartLeft;
                // Text starts after the border and left padding, plus the divider when the chip is
                // not first in its row.
                if (startLeft == 0) {
                    textStartLeft = borderWidth + startLeft + paddingLeft;
                } else {
                    textStartLeft = borderWidth + startLeft + horizontalDividerWidth + paddingLeft;
                }
                //根据字体属性，使得文字在y轴居中
                fontMetrics = textPaint.getFontMetrics();
                // Centres the text box vertically in the chip. Example: height 61, font top -28,
                // bottom 7 gives (61 - 7 - 28) / 2 + 28 = 41 as the baseline.
                float baseLineY = (totalHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top + startTop;
                canvas.drawText(textItem, textStartLeft, baseLineY, textPaint);
                if (showDeleteIcon) {
                    // deleteY is the bottom of the text area; the cross sits in the square of side
                    // textHeight ending there, inset by deleteRelativeTextPadding, and its two
                    // diagonals form an X.
                    float deleteY = startTop + paddingTopAndBottom + textHeight + borderWidth;
                    float deleteX = deletePaddingLeft + textStartLeft + textWidth;
                    float deleteStartY = deleteRelativeTextPadding + (deleteY - textHeight);
                    float deleteEndY = deleteY - deleteRelativeTextPadding;
                    float deleteStartX = deleteX;
                    float deleteEndX = deleteX + textHeight - 2 * deleteRelativeTextPadding;
                    canvas.drawLine(deleteStartX, deleteStartY, deleteEndX, deleteEndY, deleteLinePaint);
                    canvas.drawLine(deleteStartX, deleteEndY, deleteEndX, deleteStartY, deleteLinePaint);
                    // The hit square spans the full text height and starts at the cross's left
                    // edge, so it is larger than the drawn X.
                    RectF deleteRectF = new RectF();
                    deleteRectF.left = deleteStartX;
                    deleteRectF.right = deleteStartX + textHeight;
                    deleteRectF.top = deleteY - textHeight;
                    deleteRectF.bottom = deleteY;
                    deleteRects.append(i, deleteRectF);
                }
                //判断是否要换行并且下一个textitem是否可以显示，不能则遗弃，并换行
                if (measuredWidth - right < textItemWillWidth + horizontalDividerWidth && switchLineEnable) {
                    startLeft = 0;
                    startTop += verticalDividerHeight;
                    startTop += totalHeight;
                } else {
                    // The next chip's left edge then adds the divider to this value.
                    startLeft = right;
                }
                //判断是否可以显示...
                float dotTotalWidth = (pointRadius * 2) * 3 + pointDividerWidth * 2 + paddingLeft + paddingRight + borderWidth * 2;//...图标所占的宽度
                // Space left after reserving a divider and the dot chip behind the current chip.
                float other = measuredWidth - startLeft - (horizontalDividerWidth + dotTotalWidth);
                // Only with wrapping off and fitsWidth true: if the next chip plus a divider no
                // longer fits beside the dot chip, the dot chip is drawn and the rest of the items
                // are dropped.
                if (other < textItemWillWidth + horizontalDividerWidth && !switchLineEnable && fitsWidth) {
                    left = startLeft + bm + horizontalDividerWidth;
                    right = startLeft + horizontalDividerWidth + dotTotalWidth - bm;
                    // The dot chip is placed on the first row, which is the only row when wrapping
                    // is off.
                    top = 0 + bm;
                    bottom = totalHeight - bm;
                    RectF oval3 = new RectF(left, top, right, bottom);
                    canvas.drawRoundRect(oval3, radius, radius, borderPaint);
                    // Stored one key past the current item, so a tap on it reaches onItemClick
                    // with that index.
                    textRects.append(i + 1, oval3);
                    float pointStartX = startLeft + horizontalDividerWidth + borderWidth + paddingLeft;
                    // The three dot centres are 2 * pointRadius + pointDividerWidth apart, all on
                    // the chip's vertical middle.
                    canvas.drawCircle(pointStartX + pointRadius, totalHeight / 2, pointRadius, fillPaint);
                    canvas.drawCircle(pointStartX + pointRadius * 2 + pointDividerWidth + pointRadius, totalHeight / 2, pointRadius, fillPaint);
                    canvas.drawCircle(pointStartX + pointRadius * 2 + pointDividerWidth + pointRadius * 2 + pointDividerWidth + pointRadius, totalHeight / 2, pointRadius, fillPaint);
                    // Ends drawing, so the items after this one are not drawn.
                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * position is the item's key in texts, the order set by setData after empty values are
     * skipped, or the key under which the dot chip was stored.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * position is the key of the chip whose cross was tapped.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }
}
