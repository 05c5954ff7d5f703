package com.selroza.generalKeyboard.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The secure number keyboard: keys drawn by NumberKeyView (digits 1-9 and 0, and a delete key); the typed
 * text is kept here and never goes through the system keyboard.
 */
public class GeneralKeyboard extends LinearLayout {

    public enum FunctionalActionType {
        HIDE,
        BACK,
        ACTION_LEFT,
        ACTION_MIDDLE,
        ACTION_RIGHT,
        SEND_VERIFY_CODE,
        NEXT,
        FINISH
    }

    static final String DELETE = "⌫";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    protected final StringBuilder input = new StringBuilder();
    protected int maxLength = 6;

    public GeneralKeyboard(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                final String key = KEYS[row * 3 + col];
                NumberKeyView keyView = new NumberKeyView(context);
                keyView.setTextStr(key);
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                line.addView(keyView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1F));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1F));
        }
        setGravity(Gravity.BOTTOM);
    }

    /** Types one key: a digit is added while there is room, the delete key removes the last character. */
    protected void onKey(String key) {
        if (DELETE.equals(key)) {
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (key.length() > 0 && input.length() < maxLength) {
            input.append(key);
        }
    }

    public void clearInput() {
        input.setLength(0);
    }

    /** Back to the number keys: the key views take their digits again. */
    public void resetKeyboard() {
        for (int row = 0; row < getChildCount(); row++) {
            LinearLayout line = (LinearLayout) getChildAt(row);
            for (int col = 0; col < line.getChildCount(); col++) {
                ((NumberKeyView) line.getChildAt(col)).setTextStr(KEYS[row * 3 + col]);
            }
        }
    }
}
