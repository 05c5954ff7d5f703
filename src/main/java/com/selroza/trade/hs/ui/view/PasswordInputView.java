/*
 * Draws a six-digit numeric password field itself. The text is made transparent and the cursor
 * hidden, and onDraw paints one gray box per digit and a black dot in each box already filled. A
 * length filter caps input at six, and the keyboard offers Done.
 */
package com.selroza.trade.hs.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * The trade password field: six digits, each shown as a dot in its own box.
 */
public class PasswordInputView extends EditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setCursorVisible(false);
        // onDraw does not call the EditText's own drawing, so the boxes and dots are all that
        // shows of the input; the transparent color and hidden cursor keep the digits unseen as
        // well.
        setTextColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
    }

    /** The number of digits a complete password has. */
    public int getPasswordLength() {
        return PASSWORD_LENGTH;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into six equal cells: a 300 px wide field gives 50 px cells, and each
        // box is inset 1 px on every side so neighbouring strokes do not overlap.
        float cell = (float) getWidth() / PASSWORD_LENGTH;
        float height = getHeight();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, height - 1, borderPaint);
        }
        // Dots are drawn for the typed length only, which the filter keeps at six or fewer, so
        // every dot lands in a box; the radius is an eighth of the cell's smaller side, 6.25 px
        // for 50 px cells in a taller field.
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < typed; i++) {
            canvas.drawCircle(i * cell + cell / 2, height / 2, Math.min(cell, height) / 8, dotPaint);
        }
    }
}
