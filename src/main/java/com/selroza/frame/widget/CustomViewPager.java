/*
 * Adds swipe locking, optional sizing to the current page's height, and a "jump more" gesture at
 * the end of the pages to ViewPager. Swiping stays off until setScanScroll(true), because both
 * onTouchEvent and onInterceptTouchEvent return false while scanScroll is false. Both constructors
 * add a JumpPageChangeListener that tracks dragging, during which both setCurrentItem overloads do
 * nothing. With jumpMore on, that listener treats the last page as a trigger. Pulling the
 * second-to-last page far enough sets jumpMoreReady, and the settle after release calls
 * onJumpMore. Landing on the last page moves back. requestDisallowInterceptTouchEvent records its
 * flag so dispatchTouchEvent can lift it for multi-finger events.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jd.jr.stock.frame.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean scanScroll;
    private boolean autoCalculateHeight;
    /**
     * True from scroll state 1 until any other state arrives; while true both setCurrentItem
     * overloads ignore their calls.
     */
    private boolean dragging;
    private boolean jumpMore;
    /**
     * Whether the pull from the second-to-last page has passed the 0.2 offset; cleared when
     * onJumpMore fires.
     */
    private boolean jumpMoreReady;
    private OnJumpMoreListener jumpMoreListener;
    /**
     * Position of the last ACTION_DOWN seen by onInterceptTouchEvent. Move distances are measured
     * from it, not from the previous move.
     */
    private int lastX;
    private int lastY;
    /**
     * Holds the last value passed to this pager's requestDisallowInterceptTouchEvent.
     */
    private boolean disallowIntercept;

    public interface OnJumpMoreListener {
        void onJumpMore();

        void onJumpReady(boolean z);
    }

    class JumpPageChangeListener implements OnPageChangeListener {
        public ChangeQuickRedirect changeQuickRedirect;

        JumpPageChangeListener() {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 7550, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
                // Only the pull from the second-to-last page toward the last counts, and
                // getAdapter() must be non-null whenever jumpMore is on. Example with 5 pages:
                // position 3 at offset 0.35 sets ready to true, and offset 0.15 sets it to false.
                // onJumpReady hears the current value on every update at that position.
                if (CustomViewPager.this.jumpMore && position == CustomViewPager.this.getAdapter().getCount() - 2) {
                    if (((double) positionOffset) > 0.2d) {
                        CustomViewPager.this.jumpMoreReady = true;
                    } else {
                        CustomViewPager.this.jumpMoreReady = false;
                    }
                    if (CustomViewPager.this.jumpMoreListener != null) {
                        CustomViewPager.this.jumpMoreListener.onJumpReady(CustomViewPager.this.jumpMoreReady);
                    }
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 7550, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
        }

        public void onPageSelected(int position) {
            if (!PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7551, new Class[]{Integer.TYPE}, Void.TYPE)) {
                // Selecting the last page sends the pager back to the second-to-last, or to 0 with
                // fewer than two pages. This goes through the overridden setCurrentItem, so it
                // does nothing while dragging is set.
                if (CustomViewPager.this.jumpMore && position >= CustomViewPager.this.getAdapter().getCount() - 1) {
                    CustomViewPager.this.setCurrentItem(Math.max(0, CustomViewPager.this.getAdapter().getCount() - 2));
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7551, new Class[]{Integer.TYPE}, Void.TYPE);
        }

        public void onPageScrollStateChanged(int state) {
            if (!PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 7552, new Class[]{Integer.TYPE}, Void.TYPE)) {
                // State 1 is SCROLL_STATE_DRAGGING and state 2 is SCROLL_STATE_SETTLING; any state
                // other than 1 clears dragging.
                if (state == 1) {
                    CustomViewPager.this.dragging = true;
                } else if (CustomViewPager.this.dragging) {
                    CustomViewPager.this.dragging = false;
                }
                // The settle after a release while ready fires onJumpMore once, since the flag is
                // cleared first.
                if (CustomViewPager.this.jumpMore && state == 2 && CustomViewPager.this.jumpMoreReady) {
                    CustomViewPager.this.jumpMoreReady = false;
                    if (CustomViewPager.this.jumpMoreListener != null) {
                        CustomViewPager.this.jumpMoreListener.onJumpMore();
                        return;
                    }
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 7552, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    public CustomViewPager(Context context) {
        super(context);
        this.scanScroll = false;
        this.autoCalculateHeight = false;
        this.dragging = false;
        this.jumpMoreReady = false;
        this.jumpMore = false;
        this.disallowIntercept = false;
        initListener();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scanScroll = false;
        this.autoCalculateHeight = false;
        this.dragging = false;
        this.jumpMoreReady = false;
        this.jumpMore = false;
        this.disallowIntercept = false;
        initListener();
    }

    public void setAutoCalculateHeight(boolean autoCalculate) {
        this.autoCalculateHeight = autoCalculate;
    }

    private void initListener() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7553, new Class[0], Void.TYPE)) {
            addOnPageChangeListener(new JumpPageChangeListener());
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7553, new Class[0], Void.TYPE);
        }
    }

    public void setScanScroll(boolean flag) {
        this.scanScroll = flag;
    }

    public void scrollTo(int x, int y) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 7554, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            super.scrollTo(x, y);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 7554, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
    }

    /**
     * With autoCalculateHeight set, the caller's height spec is replaced. The current page is
     * measured at the given width with an UNSPECIFIED height (mode 0), and the pager is then
     * measured at exactly that height. Without the flag, ViewPager measures as usual.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 7555, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            if (this.autoCalculateHeight) {
                int height = 0;
                // If no page child is attached, the pager is measured at height 0.
                View child = findCurrentPageChild(this);
                if (child != null) {
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
                    height = child.getMeasuredHeight();
                    LogUtils.log("onMeasure", "--child--height-------------->>" + height);
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 7555, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
    }

    /**
     * The page child laid out nearest the current item's place (pages stand one width plus the
     * page margin apart), whatever the order in which the pages were added; null without pages.
     */
    public static View findCurrentPageChild(ViewPager pager) {
        View best = null;
        // Before the first layout getWidth() is 0, so the target collapses to the left padding.
        // Example: width 1080, no padding, page margin 20 and current item 2 give a target of 2 *
        // 1100 = 2200. The child whose left edge is nearest 2200 wins.
        int target = pager.getPaddingLeft() + pager.getCurrentItem()
                * (pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight() + pager.getPageMargin());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            // Decor views are not pages and are skipped.
            if (((LayoutParams) c.getLayoutParams()).isDecor) {
                continue;
            }
            // On a tie the strict less-than keeps the earlier child.
            if (best == null || Math.abs(c.getLeft() - target) < Math.abs(best.getLeft() - target)) {
                best = c;
            }
        }
        return best;
    }

    /**
     * While scanScroll is false every touch is refused, so the pager cannot be swiped. An
     * IllegalArgumentException from ViewPager's touch handling is caught, logged with a fixed
     * message and treated as unhandled.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7556, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7556, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        boolean z;
        try {
            if (this.scanScroll) {
                z = super.onTouchEvent(ev);
            } else {
                z = false;
            }
            return z;
        } catch (IllegalArgumentException e) {
            LogUtils.log("CustomViewPager", "pointerIndex out of range pointerIndex=-1 pointerCount=1");
            return false;
        }
    }

    /**
     * Ignored while the user is dragging; the request is not kept for later.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(item), new Byte(smoothScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7557, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            if (!this.dragging) {
                super.setCurrentItem(item, smoothScroll);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(item), new Byte(smoothScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7557, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
    }

    public void setCurrentItem(int item) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(item)}, this, changeQuickRedirect, false, 7558, new Class[]{Integer.TYPE}, Void.TYPE)) {
            if (!this.dragging) {
                super.setCurrentItem(item);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(item)}, this, changeQuickRedirect, false, 7558, new Class[]{Integer.TYPE}, Void.TYPE);
    }

    /**
     * Action 0 is ACTION_DOWN and action 2 is ACTION_MOVE. Other actions go straight to
     * ViewPager's own check.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7559, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7559, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (!this.scanScroll) {
            return false;
        } else {
            boolean z;
            int curX = (int) ev.getX();
            int curY = (int) ev.getY();
            switch (ev.getAction()) {
                case 0:
                    this.lastX = curX;
                    this.lastY = curY;
                    break;
                case 2:
                    int dx = Math.abs(this.lastX - curX);
                    int dy = Math.abs(this.lastY - curY);
                    // A move is claimed outright only when both distances exceed 10 px and dx / dy
                    // in integer division is at least 2. Example: dx 30 with dy 14 gives 2 and
                    // intercepts. dx 30 with dy 20 gives 1 and falls through to ViewPager, as does
                    // any move with dy of 10 or less.
                    if (dx > 10 && dy > 10 && dx / dy > 1) {
                        // Goes through the override below, so it also sets disallowIntercept,
                        // which dispatchTouchEvent then reads.
                        requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
            }
            if (super.onInterceptTouchEvent(ev)) {
                z = true;
            } else {
                z = false;
            }
            return z;
        }
    }

    /**
     * Records the flag before ViewGroup applies it to this pager and its parents.
     */
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7560, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            this.disallowIntercept = disallowIntercept;
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7560, new Class[]{Boolean.TYPE}, Void.TYPE);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7561, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7561, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (ev.getPointerCount() <= 1 || !this.disallowIntercept) {
            return super.dispatchTouchEvent(ev);
        } else {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        }
    }

    public boolean isDragging() {
        return this.dragging;
    }

    /**
     * Not capped at the adapter count, so on the last page it returns a position past the end.
     */
    public int getNextItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7562, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7562, new Class[0], Integer.TYPE)).intValue();
        }
        return getCurrentItem() + 1;
    }

    /**
     * When true, the page-change listener reads the adapter's count on scroll and selection, so an
     * adapter must be set first.
     */
    public void setJumpMore(boolean flag) {
        this.jumpMore = flag;
    }

    public void setOnJumpMoreListener(OnJumpMoreListener jumpListener) {
        this.jumpMoreListener = jumpListener;
    }
}
