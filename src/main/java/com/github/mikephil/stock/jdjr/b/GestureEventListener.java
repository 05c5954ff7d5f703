/*
 * Chart gesture listener that can also receive raw touch events through onGestureEvent.
 */
package com.github.mikephil.stock.jdjr.b;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * 手势监听器
 */
public interface GestureEventListener extends OnChartGestureListener {

    void onGestureEvent(MotionEvent event);
}
