/*
 * Draws a horizontal track with a highlighted span between two round pins, and lets touch move the
 * nearer pin. Pin positions are whole steps from 0 to TICK_COUNT. indexOf and valueOf map steps
 * linearly onto tickStart..tickEnd, and xOf maps them to x positions with a half-height inset at
 * each end. Every pin change goes through setPins, which redraws and reports both steps and
 * values. setTick resets the pins without notifying anyone.
 */
package com.jd.jr.stock.core.view.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two pins that choose a range between the tick start and the tick end (in 100 steps).
 * Moving a pin, by a drag or by setRangePinsByValue, tells the change listener; lifting the finger
 * tells the action-up listener.
 */
public class RangeBar extends View {

    private static final int TICK_COUNT = 100;

    public interface OnRangeBarChangeListener {
        void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, float leftPinValue, float rightPinValue);
    }

    public interface OnActionUpNotificationListener {
        void onActionUp();
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float tickStart = 0;
    private float tickEnd = TICK_COUNT;
    private int leftIndex = 0;
    private int rightIndex = TICK_COUNT;
    private boolean draggingLeft;
    private OnRangeBarChangeListener changeListener;
    private OnActionUpNotificationListener actionUpListener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(6);
        rangePaint.setColor(Color.rgb(0x35, 0x7C, 0xE1));
        rangePaint.setStrokeWidth(6);
    }

    /**
     * Accepts the bounds in either order. Resetting the pins to the full span keeps old steps from
     * pointing at values of the previous range, and no listener is called here.
     */
    public void setTick(float start, float end) {
        tickStart = Math.min(start, end);
        tickEnd = Math.max(start, end);
        leftIndex = 0;
        rightIndex = TICK_COUNT;
        invalidate();
    }

    public float getTickStart() {
        return tickStart;
    }

    public float getTickEnd() {
        return tickEnd;
    }

    public boolean isOutOfRange(float value) {
        return isBelowTickStart(value) || isAboveTickEnd(value);
    }

    public boolean isBelowTickStart(float value) {
        return value < tickStart;
    }

    public boolean isAboveTickEnd(float value) {
        return value > tickEnd;
    }

    /** Places the pins at the steps nearest the two values (kept inside the ticks and in order). */
    public void setRangePinsByValue(float left, float right) {
        int l = indexOf(left);
        int r = indexOf(right);
        // Values given in reverse order are put back in order, and unlike setTick this path
        // notifies the change listener.
        setPins(Math.min(l, r), Math.max(l, r));
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.changeListener = listener;
    }

    public void setOnActionUpNotificationListener(OnActionUpNotificationListener listener) {
        this.actionUpListener = listener;
    }

    private int indexOf(float value) {
        // A zero-width range has no scale, so every value maps to step 0.
        if (tickEnd <= tickStart) {
            return 0;
        }
        // Rounds to the nearest step: with ticks 10..20, the value 13.46 gives 3.46*100/10 = 34.6,
        // which rounds to 35. Results outside 0..100 are clamped, so out-of-range values put the
        // pin at an end.
        int index = Math.round((value - tickStart) * TICK_COUNT / (tickEnd - tickStart));
        return Math.max(0, Math.min(TICK_COUNT, index));
    }

    private float valueOf(int index) {
        // Inverse of indexOf: step 35 on ticks 10..20 gives 10 + 10*35/100 = 13.5.
        return tickStart + (tickEnd - tickStart) * index / TICK_COUNT;
    }

    private void setPins(int left, int right) {
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (changeListener != null) {
            changeListener.onRangeChanged(this, leftIndex, rightIndex, valueOf(leftIndex), valueOf(rightIndex));
        }
    }

    private float xOf(int index) {
        // Insets by half the height so the pin circles, whose radius is a quarter of the height,
        // stay inside the view at both ends.
        float pad = getHeight() / 2f;
        return pad + (getWidth() - 2 * pad) * index / TICK_COUNT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 32dp, and the width takes whatever the parent offers.
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(0), y, xOf(TICK_COUNT), y, barPaint);
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, rangePaint);
        canvas.drawCircle(xOf(leftIndex), y, y / 2, rangePaint);
        canvas.drawCircle(xOf(rightIndex), y, y / 2, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch needs the track to be wider than the two insets; otherwise the divisor below,
        // width minus height, is zero or negative.
        if (!isEnabled() || getWidth() <= getHeight()) {
            return false;
        }
        float pad = getHeight() / 2f;
        // Inverts xOf and clamps the result to 0..100.
        int index = Math.max(0, Math.min(TICK_COUNT, Math.round((event.getX() - pad) * TICK_COUNT / (getWidth() - 2 * pad))));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the pins coincide, a touch below them takes the left pin, and so does any
                // touch when both sit at step 100, so the pair can still be separated. Otherwise
                // the nearer pin wins, and a tie goes to the left pin.
                draggingLeft = leftIndex == rightIndex
                        ? index < leftIndex || rightIndex == TICK_COUNT
                        : Math.abs(index - leftIndex) <= Math.abs(index - rightIndex);
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    // Clamping against the other pin keeps the left pin from passing the right
                    // one.
                    setPins(Math.min(index, rightIndex), rightIndex);
                } else {
                    setPins(leftIndex, Math.max(index, leftIndex));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives touch handling back to the parent; the action-up listener also fires on
                // cancel.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (actionUpListener != null) {
                    actionUpListener.onActionUp();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
