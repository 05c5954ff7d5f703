/*
 * Provides a ScrollView that takes a touch gesture away from its children once the finger has
 * moved mostly vertically by more than the system touch slop, and otherwise leaves interception to
 * ScrollView. The last recorded coordinates persist between calls, so each move is measured
 * against the previously recorded event. Every decision is logged.
 */
package com.selroza.trade.hs.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.jd.jr.stock.frame.utils.LogUtils;

/**
 *  自定义ScrollView：子类需要滑动，父类也需要滑动，由父类控制滑动事件拦截
 *
 */
public class OuterInterceptScrollView extends ScrollView {

    private int lastX, lastY;
    private int touchSlop;

    public OuterInterceptScrollView(Context context) {
        super(context);
        initTouchSlop();
    }

    public OuterInterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public OuterInterceptScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    private void initTouchSlop() {
        // The slop is scaled to screen density and read once per instance.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept;
        String action = "";
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                action = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_MOVE:
                action = "ACTION_MOVE";
                int dx = x - lastX;
                int dy = y - lastY;
                //只处理非水平的移动
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    LogUtils.log("OuterInterceptScrollView", "action " + action + ", intercept " + true);
                    return true;
                }
                LogUtils.log("OuterInterceptScrollView", "action " + action + ", intercept " + false);
                break;
            case MotionEvent.ACTION_UP:
                action = "ACTION_UP";
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        intercept = super.onInterceptTouchEvent(event);
        LogUtils.log("OuterInterceptScrollView", "action " + action + ", intercept " + intercept);
        return intercept;
    }
}
