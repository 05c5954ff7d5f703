/*
 * Touch callbacks for a chart. Every method has a default, so a listener overrides only what it
 * needs, and the boolean methods turn tapping, long press, scrolling and scaling on or off.
 */
package com.jd.jr.stock.kchart.listener;

import com.jd.jr.stock.kchart.abs.AbstractChartView;

/**
 * 图表的触摸事件。图表按下、抬起、长按、点击主图或副图和选中一个点时回调；其他回调由使用者按需覆盖。
 */
public interface OnChartTouchEventListener {
    /** 点击主图是否切换选中状态 */
    default boolean isMainTapEnabled() {
        return false;
    }

    /** 点击副图是否切换选中状态 */
    default boolean isChildTapEnabled() {
        return false;
    }

    default void onTouchDown() {
    }

    default void onTouchMove() {
    }

    default void onTouchUp() {
    }

    default void onLift() {
    }

    default void onLongPress() {
    }

    default void onLongPressCancel() {
    }

    default boolean isLongPressEnabled() {
        return true;
    }

    default boolean onSingleTap() {
        return false;
    }

    default boolean canScroll() {
        return true;
    }

    default boolean canScale() {
        return true;
    }

    /** 选中的点变化时由图表调用，交给 onPointSelected */
    default void onSelected(AbstractChartView view, Object item, int position) {
        // A selection passes through onSelected, onPointSelected and onItemSelected in turn, so
        // overriding an earlier step without calling on cuts off the later ones.
        onPointSelected(view, item, position);
    }

    default void onPointSelected(AbstractChartView view, Object item, int position) {
        onItemSelected(view, item, position);
    }

    default void onItemSelected(AbstractChartView view, Object item, int position) {
    }
}
