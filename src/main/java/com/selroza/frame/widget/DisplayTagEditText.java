/*
 * Shows an EditText that, once tag mode is on, stops drawing and editing its text normally and
 * instead paints it as a pill-shaped outlined tag with an X mark after it, reporting taps on the X
 * to an OnDeleteClickListener. The constructor converts the default sizes to pixels, lets XML
 * attributes override them, and then builds the three paints from the results. onDraw recomputes
 * the X's hit box into deleteRect on every tag-mode draw, and onTouchEvent tests taps against that
 * box, so a tap can only hit once the tag has been drawn with non-empty text. With tag mode off,
 * drawing and touch go straight to EditText.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.selroza.frame.AppResources;

public class DisplayTagEditText extends EditText {

    public interface OnDeleteClickListener {
        void onDeleteClick(View view);
    }

    /**
     * Optional; when null, taps on the X are ignored.
     */
    private OnDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * Switches between normal EditText behaviour and the tag drawing; read by both onDraw and
     * onTouchEvent.
     */
    private boolean showTagPattern = false;
    /**
     * These sizes start in dp, or sp for borderWidth and textSize, and the constructor turns them
     * into pixels.
     */
    private int paddingHorizontal = 10;
    private int paddingVertical = 5;
    private int iconPaddingLeft = 10;
    private int deleteLineWidth = 2;
    private int relativeTextPadding = 5;
    private int borderWidth = 1;
    private int borderColor = Color.BLACK;
    private int deleteLineColor = Color.BLACK;
    private int textColor = Color.BLACK;
    private Paint.Style borderStyle = Paint.Style.STROKE;
    private int textSize = 14;

    private Paint textPaint;
    private Paint borderPaint;
    private Paint deleteLinePaint;

    /**
     * Hit box of the X from the last tag-mode draw, in view coordinates; null before any such draw
     * and after a draw with empty text.
     */
    private RectF deleteRect;

    public DisplayTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Defaults are scaled to pixels first because getDimensionPixelSize below returns its
        // fallback unchanged, so the fallback must already be in pixels.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderWidth, metrics);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, metrics);
        paddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingHorizontal, metrics);
        paddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingVertical, metrics);
        deleteLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, deleteLineWidth, metrics);
        relativeTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, relativeTextPadding, metrics);
        iconPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconPaddingLeft, metrics);
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.ResourceIds.DisplayTagEditText);
        showTagPattern = ta.getBoolean(AppResources.ResourceIds.DisplayTagEditText_editTagShowTagPattern, false);
        borderColor = ta.getColor(AppResources.ResourceIds.DisplayTagEditText_editTagBorderColor, borderColor);
        // The delete line color falls back to the border color just resolved, not to its own field
        // default.
        deleteLineColor = ta.getColor(AppResources.ResourceIds.DisplayTagEditText_editTagDeleteLineColor, borderColor);
        textColor = ta.getColor(AppResources.ResourceIds.DisplayTagEditText_editTagTextColor, textColor);
        borderWidth = ta.getDimensionPixelSize(AppResources.ResourceIds.DisplayTagEditText_editTagBorderWidth, borderWidth);
        textSize = ta.getDimensionPixelSize(AppResources.ResourceIds.DisplayTagEditText_editTagTextSize, textSize);
        paddingHorizontal = ta.getDimensionPixelSize(AppResources.ResourceIds.DisplayTagEditText_editTagPadingLeftAndRight, paddingHorizontal);
        paddingVertical = ta.getDimensionPixelSize(AppResources.ResourceIds.DisplayTagEditText_editTagPadingTopAndBottom, paddingVertical);
        iconPaddingLeft = ta.getDimensionPixelSize(AppResources.ResourceIds.DisplayTagEditText_editTagIconPaddingLeft, iconPaddingLeft);
        deleteLineWidth = ta.getDimensionPixelSize(AppResources.ResourceIds.DisplayTagEditText_editTagDeleteLineWidth, deleteLineWidth);
        relativeTextPadding = ta.getDimensionPixelSize(AppResources.ResourceIds.DisplayTagEditText_editTagRelativeTextPaddingTopAndRight, relativeTextPadding);
        ta.recycle();
        // Must run after the attributes are read, since each paint takes the colors and widths as
        // they stand now; changing those fields later does not reach the paints.
        initPaints();
    }

    private void setShowTagPattern(boolean showTagPattern) {
        this.showTagPattern = showTagPattern;
        this.invalidate();
    }

    public void setText(String text, boolean showTagPattern) {
        // The flag is set before setText so the redraw that setting the text causes already uses
        // the chosen mode.
        this.showTagPattern = showTagPattern;
        this.setText(text);
    }

    private void initPaints() {
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(borderStyle);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);

        deleteLinePaint = new Paint();
        deleteLinePaint.setColor(deleteLineColor);
        deleteLinePaint.setStrokeWidth(deleteLineWidth);
        deleteLinePaint.setAntiAlias(true);
        deleteLinePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
    }

    private float downX;
    private float downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In tag mode the event never reaches EditText, so touches do not move the cursor or start
        // editing.
        if (showTagPattern == false) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Counts as a tap only if the finger moved less than 50 px on each axis since
                // ACTION_DOWN. A cancel is never a tap.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(downX - x) < 50 && Math.abs(downY - y) < 50) {
                    if (deleteRect != null) {
                        if (deleteRect.contains(x, y)) {
                            if (onDeleteClickListener != null) {
                                onDeleteClickListener.onDeleteClick(this);
                            }
                        }
                    }
                }
                break;
        }
        // Every event is consumed in tag mode, including ACTION_DOWN, which keeps the rest of the
        // gesture, and so the ACTION_UP, coming to this view.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (showTagPattern == false) {
            super.onDraw(canvas);
        } else {
            // super.onDraw is skipped in this branch, so the editable text, cursor and hint are
            // not drawn; only the tag below is.
            Rect bounds;
            Editable text = this.getText();
            // Empty text draws nothing and clears deleteRect.
            if (TextUtils.isEmpty(text)) {
                deleteRect = null;
            }
            if (!TextUtils.isEmpty(text)) {
                String textStr = text.toString();
                bounds = new Rect();
                int height = getHeight();
                float left = getPaddingLeft();
                textPaint.getTextBounds(textStr, 0, textStr.length(), bounds);
                // Half the stroke width by integer division, so a 3 px border gives 1 and a 1 px
                // border gives 0; the stroke is centered on the rectangle's edge, so insetting by
                // this keeps it within the tag's area.
                float offset = borderWidth / 2;
                int textHeight = bounds.height();
                int textWidth = bounds.width();
                // Corner radius of about half the tag's height: text height 20, vertical padding 5
                // and border 1 give (20 + 10 + 2) / 2 = 16 against a 30 px tall tag.
                float round = (bounds.height() + paddingVertical * 2 + borderWidth + borderWidth) / 2.0f;
                // The tag is centered vertically in the view; its width holds the text, horizontal
                // padding on both sides, the gap before the X, the X itself (textHeight - 2 *
                // relativeTextPadding wide) and the border width.
                RectF rectF = new RectF(left + offset, (height - textHeight - paddingVertical * 2) / 2.0f + offset,
                        left + textWidth + paddingHorizontal * 2 + iconPaddingLeft + textHeight - relativeTextPadding * 2 + borderWidth,
                        (height - textHeight - paddingVertical * 2) / 2.0f + offset + textHeight + paddingVertical * 2 + offset);
                canvas.drawRoundRect(rectF, round, round, borderPaint);
                float textXPosition = rectF.left + paddingHorizontal;
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // Places the baseline so the font's full top-to-bottom box is centered in the
                // view; with height 100, top -30 and bottom 8 the baseline is (100 - 38) / 2 + 30
                // = 61.
                float textYPosition = (height - fontMetrics.bottom + fontMetrics.top) / 2.0f - fontMetrics.top;
                // Inner bottom of the tag; the X and its hit box are both aligned to it.
                float bottom = rectF.bottom - paddingVertical;
                canvas.drawText(textStr, textXPosition, textYPosition, textPaint);
                Float deleteRectLeft = textXPosition + textWidth + iconPaddingLeft;
                // The X is a square of side textHeight - 2 * relativeTextPadding, inset by
                // relativeTextPadding above this bottom; text height 20 and padding 5 give a 10 px
                // square.
                float deleteRectTop = bottom - textHeight + relativeTextPadding;
                Float deleteRectRight = deleteRectLeft + textHeight - relativeTextPadding * 2;
                float deleteRectBottom = bottom - relativeTextPadding;
                canvas.drawLine(deleteRectLeft, deleteRectTop, deleteRectRight, deleteRectBottom, deleteLinePaint);
                canvas.drawLine(deleteRectLeft, deleteRectBottom, deleteRectRight, deleteRectTop, deleteLinePaint);
                // The hit box is larger than the drawn X: a textHeight square from the X's left
                // edge up from bottom, so with the numbers above a 20 px box surrounds the 10 px
                // X, with 5 px extra above and below and 10 px to its right.
                deleteRect = new RectF();
                deleteRect.left = deleteRectLeft;
                deleteRect.right = deleteRectLeft + textHeight;
                deleteRect.top = bottom - textHeight;
                deleteRect.bottom = bottom;
            }
        }
    }
}
