package com.selroza.stock.fundposition.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.stock.c.d;
import com.github.mikephil.stock.charts.BarChart;
import com.github.mikephil.stock.data.Entry;
import com.jd.jr.stock.frame.utils.NumberUtils;

/**
 * Bar chart whose touches move the marker point while a horizontal drag stays with the chart. A
 * mostly vertical swipe is handed back to the parent.
 */
public class MarkViewBartChart extends BarChart {

    /**
     * Position of the last ACTION_DOWN. Zero means no gesture is tracked, so the swipe test below
     * runs only after a down.
     */
    private float downX = 0;
    private float downY = 0;

    private boolean moved = false;

    public MarkViewBartChart(Context context) {
        super(context);
    }

    public MarkViewBartChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkViewBartChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a mostly vertical swipe gives the gesture back to the parent
        boolean topBottomFlag = false;
        if ((downX != 0) && (downY != 0)) {
            // Vertical travel must beat horizontal travel by more than 50 px. For example, dy 80
            // and dx 20 give 60, so the gesture is released.
            if (Math.abs(event.getY() - downY) - Math.abs(event.getX() - downX) > 50) {
                topBottomFlag = true;
            }
        }
        if (topBottomFlag) {
            getParent().requestDisallowInterceptTouchEvent(false);
            // Resetting the down position keeps the test from firing again until the next
            // ACTION_DOWN.
            downX = 0;
            downY = 0;
            a((d[]) null);
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_UP:
                moved = false;
                downX = 0;
                downY = 0;
                a((d[]) null);
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                // The touch point is moved 25 dp downward before it is passed on.
                int postion = NumberUtils.dipToPx(getContext(), 25);
                a(a(event.getX(), event.getY() + postion));
                break;
            default:
                break;
        }
        // Every event that is not handed back keeps the parent from intercepting, so a horizontal
        // drag stays here. Returning true consumes the event.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    protected void c(Canvas canvas) {
        float w = getMeasuredWidth();
        // if there is no marker view or drawing marker is disabled
        if (Q == null || !P || !u())
            return;

        for (int i = 0; i < O.length; i++) {

            d highlight = O[i];

            int xIndex = highlight.b();
            highlight.a();

            if (xIndex <= B && xIndex <= B * M.b()) {

                Entry e = v_2.a(O[i]);

                // Skip entries whose x index differs from the highlight's.
                if (e == null || e.h() != O[i].b())
                    continue;

                float[] pos = a(e, highlight);

                if (!L.c(pos[0], pos[1]))
                    continue;

                Q.a(e, highlight);

                // Measured unspecified so the marker takes its natural size before layout and
                // drawing.
                Q.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                Q.layout(0, 0, Q.getMeasuredWidth(), Q.getMeasuredHeight());

                // The marker sits 10 dp right of the point and at a fixed 40 dp from the top,
                // whatever the bar height.
                float PostionX = pos[0] + NumberUtils.dipToPx(getContext(), 10);
                Q.a(canvas, PostionX, NumberUtils.dipToPx(getContext(), 40));
            }
        }
    }

}
