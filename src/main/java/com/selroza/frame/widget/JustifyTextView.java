/*
 * Draws a TextView's text by hand, line by line, and stretches each line except the last so it
 * fills the measured width. onDraw takes the line breaks from the TextView's own Layout and, for
 * each line, either draws it plainly or passes it to drawJustifiedLine, which spreads the leftover
 * width evenly between the characters. isJustifiable and isIndented decide which case applies, and
 * a leading pair of spaces is kept as a fixed indent. The baseline field is shared by onDraw and
 * drawJustifiedLine and moves down by one line height per line.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The TextView supporting justify.
 */
public class JustifyTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The y position for the line being drawn; it is reset at the start of every onDraw.
     */
    private float baseline;
    /**
     * The target width for justified lines, refreshed from the measured width on each draw.
     */
    private int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 7744, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 7744, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 7745, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 7745, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // super.onDraw is not called, so the TextView draws no text itself; the color and drawable
        // state are copied onto the paint so that manual drawing follows the current text color
        // state.
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        // Empty text draws nothing and returns before getLayout is used.
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        String text = getText().toString();
        // The first baseline is set to the text size measured from the top, and every line starts
        // at x 0.
        baseline = getTextSize();
        Layout layout = getLayout();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line = text.substring(lineStart, lineEnd);
            // The width of the whole line in this paint, including any leading spaces, as used for
            // spreading.
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            // The last line and any line ending in a newline are drawn unstretched; for example,
            // with "ab\ncd", "ab\n" ends in a newline and "cd" is the last line, so neither is
            // justified.
            if (isJustifiable(line) && i < layout.getLineCount() - 1) {
                drawJustifiedLine(canvas, lineStart, line, width);
            } else {
                canvas.drawText(line, 0, baseline, paint);
            }
            // Lines are spaced by getLineHeight, matching the line count taken from the Layout.
            baseline += (float) getLineHeight();
        }
    }

    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) {
        if (PatchProxy.isSupport(new Object[]{canvas, new Integer(lineStart), line, new Float(width)}, this, changeQuickRedirect, false, 7746, new Class[]{Canvas.class, Integer.TYPE, String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, new Integer(lineStart), line, new Float(width)}, this, changeQuickRedirect, false, 7746, new Class[]{Canvas.class, Integer.TYPE, String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        float x = 0;
        // An indent is drawn at its natural width and then removed, so only the remaining
        // characters are spaced.
        if (isIndented(lineStart, line)) {
            canvas.drawText("  ", x, baseline, getPaint());
            x += StaticLayout.getDesiredWidth("  ", getPaint());
            line = line.substring(2);
        }
        // Spread over the gaps between characters, e.g. viewWidth 300, width 280, 10 characters:
        // 20 / 9 pixels after each character but the last.
        float interval = (viewWidth - width) / (line.length() - 1);
        // Each character is measured alone and drawn at x, then x advances by its width plus the
        // interval.
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float tempWidth = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, baseline, getPaint());
            x += (tempWidth + interval);
        }
    }

    private boolean isIndented(int lineStart, String line) {
        if (PatchProxy.isSupport(new Object[]{new Integer(lineStart), line}, this, changeQuickRedirect, false, 7747, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(lineStart), line}, this, changeQuickRedirect, false, 7747, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        } else if (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ') {
            return true;
        }
        return false;
    }

    private boolean isJustifiable(String line) {
        if (PatchProxy.isSupport(new Object[]{line}, this, changeQuickRedirect, false, 7748, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{line}, this, changeQuickRedirect, false, 7748, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (line.length() == 0 || line.charAt(line.length() - 1) == '\n') {
            return false;
        } else {
            return true;
        }
    }
}
