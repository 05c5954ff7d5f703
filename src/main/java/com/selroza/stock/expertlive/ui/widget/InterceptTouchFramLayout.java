package com.selroza.stock.expertlive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A layout that sees every touch on its children first (to close a panel on a tap anywhere) and
 * still lets the children handle it.
 */
public class InterceptTouchFramLayout extends FrameLayout {

    private GestureDetector detector;

    public InterceptTouchFramLayout(Context context) {
        super(context);
    }

    public InterceptTouchFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomGestureListener(CustomGestureListener listener) {
        detector = listener == null ? null : new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (detector != null) {
            detector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** The gestures the layout reports; override the ones wanted. */
    public static class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
    }
}
