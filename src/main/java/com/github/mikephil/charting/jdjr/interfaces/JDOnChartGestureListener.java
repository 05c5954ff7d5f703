/*
 * Adds a drag callback for bar highlighting to the base chart gesture listener; it receives the
 * raw motion event.
 */
package com.github.mikephil.charting.jdjr.interfaces;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.OnChartGestureListener;

public interface JDOnChartGestureListener extends OnChartGestureListener {

	/**
	 * 柱子高亮显示的拖动事件
	 *
	 * @param me
	 */
	void onChartHighlightDrag(MotionEvent me);

}
