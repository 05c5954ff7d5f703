package com.github.mikephil.stock.jdjr.b;

import android.view.MotionEvent;

import com.github.mikephil.stock.listener.c;

/**
 * 手势监听器
 */
public interface GestureEventListener extends c {

    /**
     * Called from JDCombinedChartTouchListener.c() with the raw event during drag handling.
     */
    void onGestureEvent(MotionEvent event);
}
