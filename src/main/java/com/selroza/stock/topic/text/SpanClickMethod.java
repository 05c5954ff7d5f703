/*
 * Turns touches on a TextView into clicks on the ClickableSpan under the finger, through two entry
 * points: onTouchEvent as the view's movement method and onTouch as its touch listener. Both map
 * the touch point to a text offset the same way, take the first span covering that offset and fire
 * its onClick on ACTION_UP. Only the movement-method path highlights the span on ACTION_DOWN and
 * clears the selection on a miss. One shared instance serves every view, since it keeps no
 * per-view state.
 */
package com.selroza.stock.topic.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * <p>
 * 处理文本中 ClickableSpan 的点击
 * </p>
 */
public class SpanClickMethod extends BaseMovementMethod implements View.OnTouchListener {
    /**
     * Lazily created shared instance; the class has no other fields, so one object can serve any
     * number of TextViews.
     */
    private static SpanClickMethod instance;

    /**
     * Builds the instance under the class lock on first call, checking again inside the lock so
     * two racing threads do not each create one.
     */
    public static SpanClickMethod getInstance() {
        if (instance == null) {
            synchronized (SpanClickMethod.class) {
                if (instance == null) {
                    instance = new SpanClickMethod();
                }
            }
        }
        return instance;
    }

    private SpanClickMethod() {
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: remove the padding, then add the
            // scroll. E.g. a touch at x=120 with 20px total left padding and scrollX 30 lands at
            // layout x=130.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            // Finds the line at that height, then the character offset closest to x on that line.
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns the spans that cover the offset; when several overlap,
            // only the first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else {
                    // On press, selects the span's range so the link shows as highlighted until
                    // release.
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                // Consuming both press and release keeps the release coming here so onClick can
                // fire.
                return true;
            } else {
                // A touch outside any span drops a leftover highlight and leaves the event to the
                // view.
                Selection.removeSelection(buffer);
            }
        }
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Starts newly attached text with no selection so no span looks pressed.
        Selection.removeSelection(text);
    }

    @Override
    public boolean onTouch(View widget, MotionEvent event) {
        // Assumes the listener is only set on TextViews; any other view fails this cast.
        TextView view = (TextView) widget;
        CharSequence text = view.getText();
        if (text instanceof Spanned) {
            Spanned buffer = (Spanned) text;
            // Same hit test as onTouchEvent, but it fires onClick without selecting. Text that is
            // not Spanned is left to the view.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= view.getTotalPaddingLeft();
                y -= view.getTotalPaddingTop();

                x += view.getScrollX();
                y += view.getScrollY();

                Layout layout = view.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(view);
                    }

                    // Returning true on a span hit means the view's own onTouchEvent, and with it
                    // the movement method, does not see that event.
                    return true;
                }
            }
        }
        return false;
    }
}
