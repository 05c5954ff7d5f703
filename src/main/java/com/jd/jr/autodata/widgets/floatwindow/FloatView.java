/*
 * Wraps one content view in a draggable floating container. Touches are read before the children
 * get them: a press stores the finger's offset inside the view, each move repositions the window
 * through the layout params shared with FloatWindowManger, and a release past the touch slop is
 * consumed so the content sees no click.
 */
package com.jd.jr.autodata.widgets.floatwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class FloatView extends RelativeLayout {

    /**
     * 点击与移动的临界值，大于阈值则move，小于阈值则click
     */
    private int mTap = 0;

    /**
     * 系统级window管理
     */
    private WindowManager mWindowManager;

    /**
     * 手指按下时在浮动View内的坐标
     */
    private float mStartX;
    private float mStartY;

    /**
     * 手指触摸坐标
     */
    private float mRawX;
    private float mRawY;

    private float downX;
    private float downY;

    private View mRootView;


    public FloatView(Context context) {
        super(context);
        // Touch slop in pixels; a release farther than this from the press on either axis counts
        // as a drag.
        mTap = ViewConfiguration.get(context).getScaledTouchSlop();
        mWindowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void addRootView(final View view) {
        mRootView = view;
        addView(view);
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    /**
     * 获得状态栏的高度
     *
     * @return
     */
    private int getTitleHeight() {
        int statusHeight = -1;
        // Uses the platform status bar height resource, or 0 when that resource is missing.
        int i = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (i > 0) {
            statusHeight = getResources().getDimensionPixelSize(i);
            return statusHeight;
        }
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int titleHeight = getTitleHeight();
        mRawX = event.getRawX();
        // Raw y minus the status bar height becomes the window y, e.g. 500 - 60 = 440.
        mRawY = event.getRawY() - titleHeight;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateWindowPosition();
                break;
            case MotionEvent.ACTION_UP:
                float mEndX = event.getRawX();
                float mEndY = event.getRawY();
                // A drag on either axis counts; a tap that stayed within the slop falls through to
                // the children.
                if (Math.abs(mEndX - downX) > mTap || Math.abs(mEndY - downY) > mTap) {
                    updateWindowPosition();
                    //防止带着拖动的时候触发点击事件
                    return true;
                }

                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 更新浮动View位置
     */
    private void updateWindowPosition() {
        WindowManager.LayoutParams layoutParams = FloatWindowManger.getInstance().getWindowLayoutParams();
        // Null once the window is closed, so a late move does nothing.
        if (layoutParams != null) {
            // Keeps the press point under the finger: offset (20, 30) with the finger at (300,
            // 440) gives x 280, y 410.
            layoutParams.x = (int) (mRawX - mStartX);
            layoutParams.y = (int) (mRawY - mStartY);
            mWindowManager.updateViewLayout(this, layoutParams);
        }
    }

}
