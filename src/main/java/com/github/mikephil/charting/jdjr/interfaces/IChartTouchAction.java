/*
 * One no-argument callback, so the implementer learns only when the touch ended.
 */
package com.github.mikephil.charting.jdjr.interfaces;

/**
 * 触屏动作结束的回调：JDCombinedChart 在手指离开后的那次绘制结束时调用
 */
public interface IChartTouchAction {
    void upEndTouchAction();
}
