/*
 * Removes the extra space below the last line of text. After normal measuring, it subtracts the
 * gap between the bottom of the last line's bounds and the bottom of its glyphs.
 */
package com.selroza.stock.talent.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;

import com.jd.jr.stock.core.view.AlignTextView;

/**
 * 测量时去掉最后一行下方多出的空白
 */


public class SpaceLineAlignTextView extends AlignTextView {
    private Rect lastLineBounds = new Rect();
    public SpaceLineAlignTextView(Context context) {
        this(context, null);
    }

    public SpaceLineAlignTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpaceLineAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured height is reduced by getLastLineSpace, which is 0 whenever its conditions
        // are not met.
        int height = getMeasuredHeight() - getLastLineSpace();
        setMeasuredDimension(getMeasuredWidth(), height);
    }



    /**
     * getLineBounds returns the line's baseline and fills the rect; adding the font descent gives
     * the glyph bottom. For example, a rect bottom of 120, a baseline of 100 and a descent of 8
     * trim 12 px. The trim only happens when the measured height equals the layout height, such as
     * with no vertical padding, and a line count of 0 returns 0.
     */
    public int getLastLineSpace(){
        int space = 0;
        int lastlineBaseline = getLineCount() -1;
        if (lastlineBaseline >=0){
            Layout layout = getLayout();
            int lastLineTop = getLineBounds(lastlineBaseline,lastLineBounds);
            if (getMeasuredHeight() == layout.getHeight()){
                int lastLineBottom = layout.getPaint().getFontMetricsInt().descent + lastLineTop;
                space = lastLineBounds.bottom - lastLineBottom;
            }
        }
        return space;
    }
}
