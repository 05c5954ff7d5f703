/*
 * A pull-to-refresh container that lays out one content child with a ProRefreshView header above
 * it and slides the content down as the user drags. onInterceptTouchEvent claims a gesture only
 * when the content cannot scroll up and the move is mostly vertical, downward and past the touch
 * slop. After that, onTouchEvent turns finger travel into a damped offset. On release, a damped
 * pull of at least totalDragDistance starts the animation that settles the content at that
 * distance and calls the listener; a shorter pull animates the content back to the top.
 * currentTargetOffsetTop is the state shared by onLayout, the touch handlers and both animations,
 * and each of them reads or updates it.
 */
package com.selroza.frame.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;

import com.selroza.frame.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProSwipeRefreshLayout extends ViewGroup {

    /**
     * Shared hook checked by every method below; when PatchProxy reports support, the call is
     * dispatched through it instead of running here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Finger travel is halved before use, so a 200px drag gives an overScrollTop of 100px.
     */
    private static final float DRAG_RATE = .5f;

    /**
     * The content child picked by ensureTarget; it stays null until a child other than refreshView
     * is present.
     */
    private View target;

    private int touchSlop;

    /**
     * Down position of the active pointer. It is the baseline for the slop test and for every drag
     * distance measured afterwards.
     */
    private float initialMotionY;
    private float initialMotionX;
    private boolean isBeingDragged;

    /**
     * While this is true, onInterceptTouchEvent refuses new gestures.
     */
    private boolean refreshing;
    /**
     * -1 means no pointer is tracked; the move and up handlers return early on it.
     */
    private int activePointerId;
    /**
     * Snapshots taken when an animation starts; both animations interpolate from these values.
     */
    private int startingOffsetTop;
    private float startingDragPercent;
    /**
     * Drag progress as a fraction of totalDragDistance, where 1 is the refresh threshold.
     */
    private float dragPercent;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Decides whether reaching the refreshing state calls refreshListener. A user release passes
     * true; setRefreshing passes false.
     */
    private boolean notifyOnRefresh;
    /**
     * Current top of the target in this layout's coordinates. onLayout places both children from
     * it, so it must be updated after every offset.
     */
    private int currentTargetOffsetTop;

    /**
     * Pull distance needed to trigger a refresh. It is also the header's measured height and the
     * resting offset while refreshing.
     */
    private int totalDragDistance;

    /**
     * The target's own padding, captured in ensureTarget. moveSpinner and startRefresh rebuild the
     * target's padding from these values while changing only the bottom.
     */
    private int paddingTop;
    private int paddingBottom;
    private int paddingRight;
    private int paddingLeft;

    private ProRefreshView refreshView;

    // Moves the target back to its start offset.
    private final Animation moveToStartAnimation = new Animation() {
        public void applyTransformation(float progress, Transformation t) {
            moveSpinner(progress);
        }
    };
    private Animation.AnimationListener moveToStartListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Resyncs the cached offset with the target's real top once the return animation ends.
            currentTargetOffsetTop = target.getTop();
        }

        public void onAnimationRepeat(Animation animation) {
        }
    };

    // Moves the target to the refreshing position.
    private final Animation animateToRefreshAnimation = new Animation() {
        public void applyTransformation(float progress, Transformation t) {
            int endTop = totalDragDistance;
            // endTop is totalDragDistance and remaining the distance still to go. The
            // target glides from startingOffsetTop to totalDragDistance while dragPercent moves
            // toward 1. For example, starting at 120 with distance 100, at progress 0.5 targetTop
            // is 120 + (int)(-20 * 0.5) = 110.
            int remaining = endTop - startingOffsetTop;
            int targetTop = startingOffsetTop + (int)(remaining * progress);
            int offset = targetTop - target.getTop();
            // dragPercent moves linearly from its start value to 1; starting from 1.2, it is 1.1
            // at progress 0.5.
            dragPercent = startingDragPercent - (startingDragPercent - 1) * progress;
            // The offset is relative to the target's current top, so each frame lands on targetTop
            // instead of adding up.
            setTargetOffsetTopAndBottom(offset, false);
        }
    };

    public ProSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ProSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.ResourceIds.RefreshView);
        ta.getInteger(AppResources.ResourceIds.RefreshView_type, 0);
        ta.recycle();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Minimum travel before a move counts as a drag.
        touchSlop = configuration.getScaledTouchSlop();

        // getDimension returns pixels as a float and the cast truncates, so 60.75 becomes 60.
        totalDragDistance = (int)context.getResources().getDimension(AppResources.DimenIds.pull_to_pro_refresh_view_height);

        // The header is created in code and added here, before any children from XML; ensureTarget
        // tells it apart by reference.
        refreshView = new ProRefreshView(context);

        setRefreshing(false);
        addView(refreshView);

        setWillNotDraw(false);
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);

    }

    public int getTotalDragDistance() {
        return totalDragDistance;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 7959, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 7959, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The target is resolved lazily because children declared in XML are added only after the
        // constructor.
        ensureTarget();
        if (target != null) {
            // Both children get the inner width. The content gets the inner height exactly, and
            // the header is made exactly totalDragDistance tall. For example, 1080x1800 with 100
            // padding on each side gives 880x1600 for the content. When no target exists, neither
            // child is measured.
            int width = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            target.measure(widthMeasureSpec2, heightMeasureSpec2);

            refreshView.measure(widthMeasureSpec2, MeasureSpec.makeMeasureSpec(totalDragDistance, MeasureSpec.EXACTLY));
        }
    }

    private void ensureTarget() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7960, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7960, new Class[0], Void.TYPE);
        } else if (this.target == null) {
            if (getChildCount() > 0) {
                // With several non-header children the loop keeps overwriting target, so the last
                // such child wins.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child != this.refreshView) {
                        this.target = child;
                        // Padding is captured once, so later setPadding calls on the target can
                        // restore its left, top and right values.
                        this.paddingBottom = this.target.getPaddingBottom();
                        this.paddingLeft = this.target.getPaddingLeft();
                        this.paddingRight = this.target.getPaddingRight();
                        this.paddingTop = this.target.getPaddingTop();
                    }
                }
            }
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7961, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7961, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Gestures are ignored while the view is disabled, while refreshing, or while the content
        // can still scroll up, which leaves that scroll to the content.
        if (isEnabled() && !canChildScrollUp() && !refreshing) { // Fail fast
            switch (MotionEventCompat.getActionMasked(ev)) {
                case MotionEvent.ACTION_DOWN:
                    // A fresh tip is picked on every touch down, before the header comes into
                    // view.
                    refreshView.refreshTipText();
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    isBeingDragged = false;
                    final float initialDownY = getMotionEventY(ev, activePointerId);
                    final float initialDownX = getMotionEventX(ev, activePointerId);
                    // -1 signals that the pointer id was not found in the event.
                    if (initialDownY == -1)
                        return false;

                    initialMotionY = initialDownY;
                    initialMotionX = initialDownX;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (activePointerId == -1) {
                        return false;
                    }

                    final float y = getMotionEventY(ev, activePointerId);
                    final float x = getMotionEventX(ev, activePointerId);
                    if (y == -1)
                        return false;
                    // When dx is 0 the ratio below is infinity, or NaN if dy is also 0. Neither
                    // compares as less than 1, so such moves go on to the slop test.
                    float dx = Math.abs(x - initialMotionX);
                    float dy = Math.abs(y - initialMotionY);
                    if (dy / dx < 1) {//当纵向移动大于横向移动的时候才执行下拉操作
                        return false;
                    }
                    float deltaY = y - initialMotionY;
                    float deltaX = x - initialMotionX;
                    // Only a downward move beyond the slop starts a drag. With a slop of 8, a 10px
                    // move sets the flag, and it then stays set until up or cancel.
                    if (deltaY > touchSlop && !isBeingDragged) {
                        isBeingDragged = true;
                    }
                    break;

                case MotionEventCompat.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isBeingDragged = false;
                    activePointerId = -1;
                    break;
            }

            // Returning true takes the gesture away from the content, so later events go to
            // onTouchEvent.
            return isBeingDragged;
        } else {
            return false;
        }
    }

    /**
     * Returns -1 when the pointer id is not present in this event, for example after that pointer
     * has lifted.
     */
    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        if (PatchProxy.isSupport(new Object[]{ev, new Integer(activePointerId)}, this, changeQuickRedirect, false, 7962, new Class[]{MotionEvent.class, Integer.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{ev, new Integer(activePointerId)}, this, changeQuickRedirect, false, 7962, new Class[]{MotionEvent.class, Integer.TYPE}, Float.TYPE)).floatValue();
        }
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        return index < 0 ? -1 : MotionEventCompat.getY(ev, index);
    }

    private float getMotionEventX(MotionEvent ev, int activePointerId) {
        if (PatchProxy.isSupport(new Object[]{ev, new Integer(activePointerId)}, this, changeQuickRedirect, false, 7963, new Class[]{MotionEvent.class, Integer.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{ev, new Integer(activePointerId)}, this, changeQuickRedirect, false, 7963, new Class[]{MotionEvent.class, Integer.TYPE}, Float.TYPE)).floatValue();
        }
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        return index < 0 ? -1 : MotionEventCompat.getX(ev, index);
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7964, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7964, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        // Only the active pointer lifting changes anything here. If it was at index 0, tracking
        // moves to index 1; otherwise it moves to index 0. initialMotionY is not reset, so the new
        // pointer is measured from the old down point.
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }


    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7965, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7965, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        final int action = MotionEventCompat.getActionMasked(ev);

        // Until the intercept stage sets isBeingDragged, events are handled as a plain ViewGroup
        // would handle them.
        if (!isBeingDragged) {
            return super.onTouchEvent(ev);
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (pointerIndex < 0) return false;
                final float y = MotionEventCompat.getY(ev, pointerIndex);
                final float overScrollTop = (y - initialMotionY) * DRAG_RATE;
                dragPercent = overScrollTop / totalDragDistance;
                // A negative percent means the finger has moved back above the down point, and the
                // event is reported as unhandled.
                if (dragPercent < 0) return false;

                // Past the threshold, extra pull gives diminishing movement. With a distance of
                // 100 and a 300px finger move: overScrollTop is 150 and extraOS is 50, so
                // tensionSlingshotPercent is 0.5, tensionPercent is (0.125 - 0.015625) * 2 =
                // 0.21875, and offset is 100 + 10.9375 = 110.9375. Once extraOS reaches twice the
                // distance, the offset tops out at 125.
                float extraOS = Math.abs(overScrollTop) - totalDragDistance;
                float slingshotDist = totalDragDistance;
                float originalDragPercent = Math.min(1f, Math.abs(dragPercent));

                float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
                float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
                float offset = slingshotDist * originalDragPercent + slingshotDist * tensionPercent / 2;

                // The delta from the current top is passed because the move is relative. The int
                // cast truncates, so 110.9375 becomes 110.
                setTargetOffsetTopAndBottom((int) offset - currentTargetOffsetTop, true /* requires update */);
                break;
            }
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                // A new finger takes over tracking, but distances are still measured from
                // initialMotionY.
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // -1 here means the active pointer has already been released.
                if (activePointerId == -1) {
                    return false;
                }

                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float y = MotionEventCompat.getY(ev, pointerIndex);
                final float overScrollTop = (y - initialMotionY) * DRAG_RATE;
                isBeingDragged = false;
                // The outcome is decided on the raw damped distance, not the eased offset. With a
                // distance of 100, a 200px drag gives 100 and refreshes, while a 198px drag gives
                // 99 and springs back.
                if (overScrollTop >= totalDragDistance) {
                    setRefreshingInternal(true, true);
                } else {
                    refreshing = false;
                    startMoveToStartAnimation();
                }

                activePointerId = -1;
                // Returning false ends handling; the drag flag is already cleared, and the pointer
                // is cleared just above.
                return false;
            }

            default:
                break;
        }

        return true;
    }

    private void startMoveToStartAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7966, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7966, new Class[0], Void.TYPE);
            return;
        }
        // Snapshots the current position, so moveSpinner shrinks the offset to zero starting from
        // here.
        startingOffsetTop = currentTargetOffsetTop;
        startingDragPercent = dragPercent;

        moveToStartAnimation.reset();
        // Runs for 300 ms at a linear rate. Clearing first stops any animation already running on
        // the header, such as the refresh slide.
        moveToStartAnimation.setDuration(300);
        moveToStartAnimation.setInterpolator(new LinearInterpolator());
        moveToStartAnimation.setAnimationListener(moveToStartListener);

        // The animation is attached to refreshView only so that applyTransformation runs each
        // frame; the movement itself is applied to the target.
        refreshView.clearAnimation();
        refreshView.startAnimation(moveToStartAnimation);
    }

    private void moveSpinner(float progress) {
        if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 7967, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 7967, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Linearly shrinks the offset to 0. Starting from 120, endTarget is 120 - 30 = 90 at
        // progress 0.25, and 0 at progress 1.
        final int endTarget = startingOffsetTop - (int) (startingOffsetTop * progress);
        final float targetPercent = startingDragPercent * (1 - progress);

        final int targetOffsetTop = endTarget - target.getTop();
        dragPercent = targetPercent;

        // Bottom padding tracks the offset and, at progress 1, returns to the captured value.
        target.setPadding(paddingLeft, paddingTop, paddingRight, endTarget + paddingBottom);
        setTargetOffsetTopAndBottom(targetOffsetTop, false /* requires update */);

    }

    public void setRefreshing(boolean refreshing) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7968, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7968, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Public entry point that never calls the listener; passing the current state does
        // nothing.
        if (this.refreshing != refreshing) {
            setRefreshingInternal(refreshing, false);
        }
    }

    private void setRefreshingInternal(boolean refreshing, boolean notifyOnRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0), new Byte(notifyOnRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7969, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0), new Byte(notifyOnRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7969, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A call with the same state is ignored, so an animation that is already running is not
        // restarted.
        if (this.refreshing != refreshing) {
            this.notifyOnRefresh = notifyOnRefresh;
            // The target must be known before either animation starts, because both read and move
            // it.
            ensureTarget();
            this.refreshing = refreshing;
            if (this.refreshing) {
                startRefresh();
            } else {
                startMoveToStartAnimation();
            }
        }
    }

    private void startRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7970, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7970, new Class[0], Void.TYPE);
            return;
        }
        startingOffsetTop = currentTargetOffsetTop;
        startingDragPercent = dragPercent;

        animateToRefreshAnimation.reset();
        // Runs for 700 ms with strong deceleration, so the content eases into the refresh
        // position.
        animateToRefreshAnimation.setDuration(700);
        animateToRefreshAnimation.setInterpolator(new DecelerateInterpolator(2f));

        refreshView.clearAnimation();
        refreshView.startAnimation(animateToRefreshAnimation);

        if (refreshing) {
            if (notifyOnRefresh) {
                if (refreshListener != null) {
                    // The listener is called as soon as the slide starts, not when it finishes.
                    refreshListener.onRefresh();
                }
            }
        } else {
            startMoveToStartAnimation();
        }

        currentTargetOffsetTop = target.getTop();
        // The bottom padding is replaced by totalDragDistance rather than added to the content's
        // own bottom padding.
        target.setPadding(paddingLeft, paddingTop, paddingRight, totalDragDistance);
    }

    private void setTargetOffsetTopAndBottom(int offset, boolean requiresUpdate) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset), new Byte(requiresUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7971, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offset), new Byte(requiresUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7971, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // bringToFront keeps the content drawn over the header as it moves. The cached top is then
        // read back from the real position.
        target.bringToFront();
        target.offsetTopAndBottom(offset);
        currentTargetOffsetTop = target.getTop();
        // Any move makes the header visible again, including after setJoyRefreshViewEnabled(false)
        // has set it to GONE.
        if (refreshView.getVisibility() != View.VISIBLE) {
            refreshView.setVisibility(View.VISIBLE);
        }
        if (requiresUpdate && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            invalidate();
        }
    }

    /**
     * Reports whether the content can still scroll toward its top; a true result blocks the pull.
     */
    private boolean canChildScrollUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7972, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7972, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Below API 14 a list is judged by hand: it can scroll up when its first visible item
            // is not position 0, or when its first child sits above the list's top padding. Other
            // views are judged by scrollY.
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView)target;
                return absListView.getChildCount() > 0 &&
                        (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return target.getScrollY() > 0;
            }
        } else {
            // A direction of -1 asks about scrolling up.
            return ViewCompat.canScrollVertically(target, -1);
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 7973, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 7973, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ensureTarget();
        if (target == null) {
            return;
        }
        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        // The content is laid out shifted down by currentTargetOffsetTop, so a relayout keeps the
        // pulled position.
        target.layout(paddingLeft, currentTargetOffsetTop + paddingTop, paddingLeft + width - paddingRight,
                paddingTop + height - paddingBottom + currentTargetOffsetTop);

        // The header sits wholly above the offset, so at offset 0 it lies just beyond the top
        // edge. For example, a header 100 tall at offset 60 spans -40 to 60.
        final int refreshViewTop = currentTargetOffsetTop - refreshView.getMeasuredHeight(); // 起始
        final int refreshViewBottom = currentTargetOffsetTop;
        refreshView.layout(
                paddingLeft,
                refreshViewTop,
                paddingLeft + width - paddingRight,
                refreshViewBottom);
    }

    /**
     * Delegates to the header's tip text.
     */
    public void setTextColor(int color){
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7974, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7974, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            refreshView.setTextColor(color);
        }
    }



    /**
     * Pads the header view itself, within the totalDragDistance height it is measured to.
     */
    public void setRefreshViewPadding(int left, int top, int right, int bottom){
        if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 7975, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 7975, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            refreshView.setPadding(left, top, right, bottom);
        }
    }

    @Deprecated
    public void setColorSchemeResources(int... colorResIds) {
    }

    @Deprecated
    public void setColorSchemeColors(int... colors) {
    }

    /**
     * The listener is called from startRefresh only when a user release triggers the refresh,
     * never from setRefreshing.
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setDisplayJoyImage(boolean enable) {
    }

    public void setJoyRefreshViewEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7976, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7976, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // GONE hides the header only until the next offset change, which makes it visible
            // again.
            refreshView.setVisibility(enabled ? VISIBLE : GONE);
        }
    }
}
