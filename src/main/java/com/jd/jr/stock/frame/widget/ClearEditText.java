/*
 * Keeps the right compound drawable as a clear mark, shown only while the field has focus and
 * non-empty text. The mark is recomputed on each text change and focus change. A touch released
 * over the strip at the right edge clears the text, and focus changes are passed on to an optional
 * FocusChangeListener.
 */
package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field with a clear mark at its right end while it has focus and text; a tap on the mark
 * empties the field.
 */
public class ClearEditText extends EditText {

    /** Told when the field gains or loses focus. */
    public interface FocusChangeListener {
        void onFocusStateChanged(boolean hasFocus);
    }

    private FocusChangeListener focusChangeListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this after super, so the watcher is in place before any later
     * setText.
     */
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearMark();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the starting state. With no focus yet, this replaces any right drawable given in
        // the layout with nothing.
        updateClearMark();
    }

    public void setFocusChangeListener(FocusChangeListener listener) {
        focusChangeListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs before the listener is told, so the mark already matches the new focus state.
        updateClearMark();
        if (focusChangeListener != null) focusChangeListener.onFocusStateChanged(focused);
    }

    private Drawable clearMark() {
        return getContext().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
    }

    private void updateClearMark() {
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable mark = show ? clearMark() : null;
        if (mark != null) {
            // The mark is sized to the text size in pixels so it matches the text height. For
            // example, a 42px text size gives a 42×42 mark.
            int size = (int) getTextSize();
            mark.setBounds(0, 0, size, size);
        }
        // The left, top and bottom drawables are kept; only the right slot is replaced.
        setCompoundDrawables(d[0], d[1], mark, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable mark = getCompoundDrawables()[2];
        // Only ACTION_UP counts, and only right of width minus right padding minus mark width, so
        // the strip includes the padding. For example, width 600, padding 20 and mark 42 give x >
        // 538.
        if (mark != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - mark.getBounds().width()) {
            // Clearing fires onTextChanged, which hides the mark. Returning true keeps this
            // release from reaching EditText.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
