package com.selroza.stock.app;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/**
 * Lays a page's window out at a phone's size (720 x 1280) and tells whether a view is on the screen as a user
 * sees it: shown, not 0 px in either direction, and inside the screen.
 */
public final class OnScreen {

    public static final int WIDTH = 720, HEIGHT = 1280;

    private OnScreen() {
    }

    public static void layOut(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
    }

    /** True when the view, in a window laid out by layOut, is shown, has a size and lies (partly) inside the screen. */
    public static boolean shown(View view) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return false;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] < WIDTH && at[0] + view.getWidth() > 0 && at[1] < HEIGHT && at[1] + view.getHeight() > 0;
    }

    /** Lays the page out and asserts that the view is on the screen. */
    public static void assertShown(Activity page, View view) {
        layOut(page);
        int[] at = new int[2];
        if (view != null) view.getLocationInWindow(at);
        assertTrue((view == null ? "no view" : view + " " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1]) + " is not on the screen", shown(view));
    }

    /** A finger's tap on the view where the screen shows it: down and up at its middle, through the window. */
    public static void tap(Activity page, View view) {
        assertShown(page, view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(); // a touch's click runs after the touch, on the main looper
    }
}
