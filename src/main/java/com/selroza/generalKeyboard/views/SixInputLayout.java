/*
 * Builds the six-cell input row and fills it from a string. The constructor reads an item-style
 * attribute, inflates the square layout for 0 or the underline layout for any other value, and
 * keeps the row found by id. setInputText then walks that row, setting each cell to a character, a
 * dot or empty.
 */
package com.selroza.generalKeyboard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selroza.dns.R;

/**
 * **************************************************
 * 类功能描述    虚拟键盘顶部6个输入框定制布局
 * **************************************************
 */

public class SixInputLayout extends FrameLayout {

    /**
     * Row that holds the cells; every child must be a SixInputItemView, because setInputText casts
     * each one.
     */
    LinearLayout itemsLayout;
    private LinearLayout rootLayout;

    public SixInputLayout(Context context) {
        this(context, null);
    }

    public SixInputLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SixInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SecureSixInputLayout, defStyleAttr, 0);
        int style = a.getInteger(R.styleable.SecureSixInputLayout_security_sixInputLayoutItemStyle, 0);
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A missing attribute defaults to 0, which selects the square style.
        if (style == 0) {
            rootLayout = (LinearLayout) inflater.inflate(R.layout.security_six_sqaure_input_layout, null);
        } else {
            rootLayout = (LinearLayout) inflater.inflate(R.layout.security_six_underline_input_layout, null);
        }
        itemsLayout = (LinearLayout) rootLayout.findViewById(R.id.six_input_endit);
        addView(rootLayout);

    }

    protected void setInputText(String inputStr, boolean isPlainText) {

        if (inputStr == null) {
            return;
        }

        int length = inputStr.length();
        length = length < 0 ? 0 : length;

        // Characters beyond the number of cells are ignored, so a seven-character string fills
        // only six cells.
        length = length > itemsLayout.getChildCount() ? itemsLayout.getChildCount() : length;

        // i counts characters used and k counts children, so a null child is skipped without using
        // a character. Example: "123" on six cells shows 1, 2 and 3 in the first three in plain
        // mode, or dots in cipher mode, and clears the last three.
        for (int i = 0, k = 0; k < itemsLayout.getChildCount(); k++) {
            SixInputItemView itemView = (SixInputItemView) itemsLayout.getChildAt(k);
            if (itemView == null) {
                continue;
            }

            if (i < length) {
                itemView.setIsDrawn(true);
                if (isPlainText) {
                    itemView.setPlainText(inputStr.substring(i, i + 1));
                } else {
                    itemView.setIsCipher(true);
                }

            } else {
                // Cleared cells need this explicit invalidate, because setIsDrawn does not redraw
                // on its own.
                itemView.setIsDrawn(false);
                itemView.invalidate();
            }
            i++;
        }

    }

}
