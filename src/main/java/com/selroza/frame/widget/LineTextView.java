/*
 * Draws its own text, wrapping it into rows measured with the view's paint and capping them at
 * lineNumber. When text is left over at the cap, the last allowed row is cut short and ended with
 * an ellipsis. The constructor reads the color and row cap once. onDraw splits the current text on
 * every draw and paints each row in that color, starting one line height down.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selroza.frame.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description : 对文本进行特殊分割换行
 */

public class LineTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    //显示的行数
    private int lineNumber = 3;
    //文本颜色
    private int textColor;

    /**
     * Both attribute values are read only here, so later setText calls change the content but not
     * the color or the row cap.
     */
    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.ResourceIds.PreLineTextView);
        textColor = ta.getColor(AppResources.ResourceIds.PreLineTextView_plTextColor, Color.parseColor("#333333"));
        lineNumber = ta.getColor(AppResources.ResourceIds.PreLineTextView_plLine, 3);
        ta.recycle();
    }


    /**
     * super.onDraw is never called, so TextView's own text rendering, including its color and
     * alignment, is replaced by the rows drawn here.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 7766, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 7766, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        Paint.FontMetrics fm = getPaint().getFontMetrics();
        //计算行高
        float textHeight = fm.descent - fm.ascent;
        //获取控件宽度
        int width = getWidth();
        //分割文本
        String text = getText().toString();
        // drawText takes a baseline y; starting at descent minus ascent puts the first baseline
        // one line height down, e.g. ascent -30 and descent 8 give 38.
        float startY = textHeight;
        // The whole view width is the wrap limit; padding is not subtracted.
        String[] lineTexts = splitText(text, getPaint(), width - 0);
        for (String lineText : lineTexts) {
            // Null or empty entries, including unused slots in the row array, are skipped and do
            // not advance startY.
            if (TextUtils.isEmpty(lineText)) {
                continue;
            }
            TextPaint textPaint = getPaint();
            textPaint.setColor(textColor);
            canvas.drawText(lineText, 0, startY, textPaint);
            // Each later row sits leading plus one line height lower.
            startY += fm.leading + textHeight;
        }
    }

    private String[] splitText(String text, Paint paint, float width) {
        if (PatchProxy.isSupport(new Object[]{text, paint, width}, this, changeQuickRedirect, false, 7767, new Class[]{String.class, Paint.class, float.class}, String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{text, paint, width}, this, changeQuickRedirect, false, 7767, new Class[]{String.class, Paint.class, float.class}, String[].class);
        }


        String[] result;
        int textLength = text.length();
        float measureText = paint.measureText(text);
        // Text that fits on one row comes back as a single entry, whatever lineNumber is.
        if (measureText <= width) {
            result = new String[]{text};
            return result;
        }
        // The row count is lineNumber, since rows wrap with slack and a width-based estimate can
        // fall short. Rows that are not needed stay null.
        int rowCount = getLineNumber();
        if (getLineNumber() <= rowCount) {
            rowCount = getLineNumber();
        }
        result = new String[rowCount];
        int rowIndex = 0;
        int indexStart = 0;
        // Grows the candidate row one char at a time and re-measures the whole row at each step.
        for (int indexEnd = 1; indexEnd <= textLength; indexEnd++) {
            String substring = text.subSequence(indexStart, indexEnd).toString();
            if (paint.measureText(substring) > width) {
                // Steps back to the last end index that fit, so the row ends just before the char
                // that overflowed.
                indexEnd--;

                // 最后一行放不下时截断并加省略号
                if (rowIndex == rowCount - 1) {
                    // On the last allowed row one more char is dropped to make room for the
                    // ellipsis; e.g. if "abcdef" fits, "abcde..." is stored and the loop stops.
                    result[rowIndex++] = text.subSequence(indexStart, indexEnd - 1).toString() + "...";
                    break;
                }

                result[rowIndex++] = text.subSequence(indexStart, indexEnd).toString();
                // The next row starts at the char that overflowed; the loop increment then makes
                // the next measured substring at least one char long.
                indexStart = indexEnd;
            }
            // The remaining tail becomes the current row once the end index reaches the text
            // length, unless the ellipsis branch has already stopped the loop.
            if (indexEnd == textLength) {
                result[rowIndex] = text.subSequence(indexStart, indexEnd).toString();
                break;
            }
        }
        return result;
    }

    public int getLineNumber() {
        // Row cap from the plLine attribute, 3 by default.
        return lineNumber;
    }
}
