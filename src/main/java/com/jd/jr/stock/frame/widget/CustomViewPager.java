/*
 * A ViewPager whose swiping is off until setCanScroll(true), with optional height taken from the
 * current page and an optional jump-more mode. In that mode the last page acts as a pull target:
 * dragging more than 20% toward it marks a trigger, settling fires onJumpMore, and selecting it
 * snaps back one page. An inner page-change listener also tracks a dragging flag, and
 * setCurrentItem is ignored while it is set. Touch handling intercepts clearly horizontal moves
 * and asks ancestors not to take them.
 */
package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jd.jr.stock.frame.utils.LogUtils2;

/**
 * Custom ViewPager
 */
public class CustomViewPager extends ViewPager {
    /**
     * Read by both onTouchEvent and onInterceptTouchEvent; false makes the pager neither intercept
     * nor handle swipes.
     */
    public boolean canScroll = false;
    //自适应高度
    private boolean autoCalculateHeight = false;
    public CustomViewPager(Context context) {
        super(context);
        init();
    }
    public CustomViewPager(Context context,AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setAutoCalculateHeight(boolean autoCalculateHeight) {
        this.autoCalculateHeight = autoCalculateHeight;
    }

    private void init() {
        this.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 设置可以滚动(默认不可以滚动)
     *
     * @param canScroll 是否滚动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The current child is measured with unbounded height and the pager is forced to that
        // exact height. No page child gives 0.
        if (autoCalculateHeight) {
            int height = 0;
            View child = com.selroza.frame.widget.CustomViewPager.findCurrentPageChild(this);
            if (child != null) {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = child.getMeasuredHeight();
                LogUtils2.log("onMeasure", "--child--height-------------->>" + height);
            }
            // This runs before super, so ViewPager measures itself with the forced height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // IllegalArgumentException from the base touch handling is caught, logged and reported as
        // an unhandled event.
        try {
            if (canScroll) {
                return super.onTouchEvent(ev);
            } else {
                return false;
            }
        } catch (IllegalArgumentException ex) {
            LogUtils2.log("CustomViewPager" , "pointerIndex out of range pointerIndex=-1 pointerCount=1");
            return false;
        }
    }

    private boolean dragging = false;
    /**
     * 设置当前显示的item
     * @param item
     * @param smoothScroll
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Page changes are dropped, not queued, while the user drags; this includes the snap-back
        // from onPageSelected.
        if (!dragging) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (!dragging) {
            super.setCurrentItem(item);
        }
    }

    private int downX;
    private int downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            // 横向滑动明显时拦截事件，并请求父控件不再拦截
            boolean intercept = false;
            int mLastMotionX = (int) ev.getX();
            int mLastMotionY = (int) ev.getY();
            // getAction is not masked, so pointer down and up events carrying an index skip both
            // cases and go straight to super.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = mLastMotionX;
                    downY = mLastMotionY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int deltaX = Math.abs(downX - mLastMotionX);
                    int deltaY = Math.abs(downY - mLastMotionY);
                    // Both moves must exceed 10 px, which also keeps deltaY from being 0 in the
                    // division; integer division means deltaX must be at least twice deltaY. For
                    // example, 30 by 20 gives 1 and falls to super, while 40 by 20 gives 2 and
                    // intercepts.
                    if (deltaX > 10 && deltaY > 10 && deltaX / deltaY > 1) {
                        intercept = true;
                        // Asking ancestors not to intercept keeps the rest of the horizontal
                        // gesture with this pager.
                        requestDisallowInterceptTouchEvent(true);
                        return intercept;
                    }
                    break;
            }
            intercept = super.onInterceptTouchEvent(ev);
            return intercept;
        } else {
            return false;
        }
    }

    private boolean parentDisallowIntercept = false;

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The last request is remembered so dispatchTouchEvent can lift it for one event.
        this.parentDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        // For multi-finger events while the request is active, it is lifted for this one dispatch
        // and then set again.
        if (ev.getPointerCount() > 1 && parentDisallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            result = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    private boolean jumpMoreEnabled = false;
    private boolean jumpTriggered = false;
    private OnJumpMoreListener jumpMoreListener;

    public boolean isDragging() {
        return dragging;
    }

    public int getNextItem() {
        // Not bounded by the adapter count; on the last page it returns one past the end.
        return getCurrentItem() + 1;
    }

    public void setJumpMore(boolean enable) {
        this.jumpMoreEnabled = enable;
    }

    public void setOnJumpMoreListener(OnJumpMoreListener jumpMoreListener) {
        this.jumpMoreListener = jumpMoreListener;
    }

    public interface OnJumpMoreListener {
        public void onJumpProgress(boolean triggered);

        public void onJumpMore();
    }

    class PageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (getAdapter() != null && jumpMoreEnabled) {
                // Only scrolling from the second-to-last page counts. With 5 pages that is
                // position 3: an offset of 0.3 toward page 4 sets the trigger, and 0.2 or less
                // clears it. The listener hears the state on every scroll frame.
                if (position == getAdapter().getCount() - 2) {
                    if (positionOffset > 0.2) {
                        jumpTriggered = true;
                    } else {
                        jumpTriggered = false;
                    }
                    if (jumpMoreListener != null) {
                        jumpMoreListener.onJumpProgress(jumpTriggered);
                    }
                }

            }
        }

        @Override
        public void onPageSelected(int position) {
            if (getAdapter() != null && jumpMoreEnabled) {
                if (position >= getAdapter().getCount() - 1) {
                    // Selecting the last page sends the pager back one page; Math.max keeps the
                    // target at 0 when there are fewer than two pages, and the call is ignored
                    // while dragging is still true.
                    setCurrentItem(Math.max(0, getAdapter().getCount() - 2));
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // dragging stays true through the drag and clears at the next state that is not
            // DRAGGING.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                dragging = true;
            } else if (dragging) {
                dragging = false;
            }
            if (jumpMoreEnabled) {
                if (state == SCROLL_STATE_SETTLING) {
                    // The trigger is cleared on the first SETTLING, so onJumpMore fires once for
                    // each trigger.
                    if (jumpTriggered) {
                        jumpTriggered = false;
                        if (jumpMoreListener != null) {
                            jumpMoreListener.onJumpMore();
                        }
                    }
                }
            }
        }
    }
}
