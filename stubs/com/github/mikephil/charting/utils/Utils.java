/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class Utils {
    private static DisplayMetrics mMetrics;
    private static int mMinimumFlingVelocity = 50;
    private static int mMaximumFlingVelocity = 8000;

    public static void init(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
        ViewConfiguration vc = ViewConfiguration.get(context);
        mMinimumFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public static float convertDpToPixel(float dp) {
        // Before Utils.init has run, this stub falls back to the system display metrics, whereas
        // MPAndroidChart logs an error and returns dp unchanged; at density 2, 10 dp gives 20 here
        // but 10 there.
        DisplayMetrics m = mMetrics != null ? mMetrics : Resources.getSystem().getDisplayMetrics();
        return dp * m.density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        // A null text counts as empty and measures 0 here, where the library hands null to
        // Paint.measureText, which throws.
        return (int) paint.measureText(text == null ? "" : text);
    }

    /** Draws text with its anchor point (shares of its width and height) at (x, y), turned by angleDegrees about that point. */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, PointF anchor, float angleDegrees) {
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        float dx = -calcTextWidth(paint, text) * anchor.x, dy = calcTextHeight(paint, text) * (1f - anchor.y);
        if (angleDegrees != 0f) {
            c.save();
            c.rotate(angleDegrees, x, y);
            c.drawText(text, x + dx, y + dy, paint);
            c.restore();
        } else {
            c.drawText(text, x + dx, y + dy, paint);
        }
        paint.setTextAlign(align);
    }

    public static int calcTextHeight(Paint paint, String text) {
        android.graphics.Rect r = new android.graphics.Rect();
        // A null text gives height 0 here instead of the library's exception on null.
        paint.getTextBounds(text == null ? "" : text, 0, text == null ? 0 : text.length(), r);
        return r.height();
    }

    public static int getMinimumFlingVelocity() { return mMinimumFlingVelocity; }
    public static int getMaximumFlingVelocity() { return mMaximumFlingVelocity; }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    /** After one pointer of several goes up, drops a velocity that points against the others. */
    public static void velocityTrackerPointerUpCleanUpIfNecessary(MotionEvent ev, VelocityTracker tracker) {
        tracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
        final int upIndex = ev.getActionIndex();
        final int id1 = ev.getPointerId(upIndex);
        final float x1 = tracker.getXVelocity(id1);
        final float y1 = tracker.getYVelocity(id1);
        for (int i = 0, count = ev.getPointerCount(); i < count; i++) {
            if (i == upIndex) continue;
            final int id2 = ev.getPointerId(i);
            if (x1 * tracker.getXVelocity(id2) + y1 * tracker.getYVelocity(id2) < 0) {
                tracker.clear();
                break;
            }
        }
    }
}
