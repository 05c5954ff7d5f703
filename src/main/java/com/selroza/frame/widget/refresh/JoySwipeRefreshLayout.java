/*
 * A ViewGroup that lays out one content view below a JoyRefreshView header of height
 * totalDragDistance and lets the user pull the content down to start a refresh.
 * onInterceptTouchEvent claims a mostly vertical downward drag past the touch slop, but only when
 * the content cannot scroll up. onTouchEvent then turns finger travel into a damped offset and
 * applies it through moveTargetBy. On release, a pull of at least totalDragDistance runs
 * refreshPositionAnimation and notifies the listener, while a shorter pull runs
 * moveToStartAnimation back to zero. currentTargetOffsetTop is shared by touch handling, both
 * animations and onLayout, so a layout pass keeps the content where the last move left it, with
 * the header stacked just above it.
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
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;

import com.selroza.frame.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * While refreshing is true, onInterceptTouchEvent returns false. No new pull can start, and the
 * content stays at the refresh position until setRefreshing(false) animates it back.
 */
public class JoySwipeRefreshLayout extends ViewGroup {
    /**
     * Every method below first asks PatchProxy.isSupport with this field. When that reports
     * support, PatchProxy.accessDispatch handles the call and the normal body in the else branch
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 初始偏移
     */
    private int startingOffset;

    /**
     * 拖动状态，isBeingDragged指手指是否在拖动
     */
    private boolean isBeingDragged;
    /**
     * 触摸最小退出距离
     */
    private int touchSlop;
    /**
     * 目标距离顶部的距离，初始化为0
     */
    private int currentTargetOffsetTop;

    /**
     * 初始触摸的Y坐标
     */
    private float initialMotionY;

    /**
     * 多点触控
     */
    private int activePointerId;

    /**
     * 初始触摸X坐标
     */
    private float initialMotionX;

    /**
     * 下拉刷新process
     */
    private float dragPercent;

    /**
     * 进入下拉时的拖拽距离
     */
    private float startingDragPercent;

    /**
     * 刷新状态
     */
    private boolean refreshing = false;

    /**
     * 下拉刷新控件总高度
     */
    private int totalDragDistance;

    /**
     * 是否回调OnRefresh
     */
    private boolean notifyOnRefresh;


    /**
     * Created and added as a child by the constructor. Both animations are started on it only so
     * that their per-frame callbacks run.
     */
    private JoyRefreshView refreshView;
    /**
     * Called only when a finished swipe starts a refresh. setRefreshing(true) passes notify=false,
     * so it never reaches this listener.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Resolved lazily by ensureTarget and stays null until a child other than refreshView exists.
     * onLayout returns early while it is null, but the later move and animation code dereferences
     * it without checking.
     */
    private View targetView;

    /**
     * applyTransformation ignores t and only calls moveToStart. Run on refreshView, it therefore
     * works as a frame ticker and does not transform the header itself.
     */
    private final Animation moveToStartAnimation = new Animation() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (PatchProxy.isSupport(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, 7925, new Class[]{float.class, Transformation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, 7925, new Class[]{float.class, Transformation.class}, Void.TYPE);
            } else {
                moveToStart(interpolatedTime);
            }
        }
    };

    private Animation.AnimationListener moveToStartListener
            = new Animation.AnimationListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7926, new Class[]{Animation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7926, new Class[]{Animation.class}, Void.TYPE);
            } else {
                // Runs when the return slide ends. The header is reset to its release look, and
                // currentTargetOffsetTop is re-read so the next drag measures from where the
                // content actually stopped.
                refreshView.showRelease();
                currentTargetOffsetTop = targetView.getTop();
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * This is the per-frame callback for the slide to the refresh position. Like
     * moveToStartAnimation, it leaves t untouched and only moves targetView.
     */
    private final Animation refreshPositionAnimation = new Animation() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (PatchProxy.isSupport(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, 7927, new Class[]{float.class, Transformation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, 7927, new Class[]{float.class, Transformation.class}, Void.TYPE);
            } else {
                int targetTop;
                int endTarget = totalDragDistance;
                // The absolute top moves from startingOffset to totalDragDistance, and the current
                // top is subtracted to get the delta that moveTargetBy needs. For example, with
                // startingOffset 40, distance 100 and time 0.5, the wanted top is 40 + 30 = 70, so
                // a content top of 55 gives a delta of 15.
                targetTop = (startingOffset + (int) ((endTarget - startingOffset) * interpolatedTime)) - targetView.getTop();

                // dragPercent slides linearly from startingDragPercent to 1. At time 0, it is
                // startingDragPercent - 0. At time 1, it is startingDragPercent -
                // (startingDragPercent - 1) = 1, so a 1.5 pull ends at 1.0.
                float targetPercent = startingDragPercent - 1;
                float offsetPercent = targetPercent * interpolatedTime;
                dragPercent = startingDragPercent - offsetPercent;

                moveTargetBy(targetTop, false);
            }
        }
    };

    public JoySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public JoySwipeRefreshLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.ResourceIds.RefreshView);
        a.getInteger(AppResources.ResourceIds.RefreshView_type, 0);
        a.recycle();

        // This is the platform's scaled distance a finger must travel before a move counts as a
        // drag; onInterceptTouchEvent compares downward travel against it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // One dimension value serves as both the header's exact measured height and the pull
        // distance that triggers a refresh.
        totalDragDistance = (int) context.getResources().getDimension(AppResources.DimenIds.pull_to_refresh_view_height);
        refreshView = new JoyRefreshView(context);
        // The header starts hidden. moveTargetBy makes it visible on the first movement.
        refreshView.setVisibility(View.GONE);
        setRefreshing(false);
        addView(refreshView);
        setWillNotDraw(false);
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    }

    /**
     * Returns the pull threshold in pixels, which is also the header height.
     */
    public int getTotalDragDistance() {
        return totalDragDistance;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 7928, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 7928, new Class[]{int.class, int.class}, Void.TYPE);
        } else {
            // The superclass call sets this view's own measured size. The children are then
            // measured against that size minus padding.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Resolving the target here means the first measure pass finds the content child that
            // was added from XML.
            ensureTarget();
            if (null != targetView) {
                final int i_width_widthMeasureSpec = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
                final int i_widthSpec_widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        i_width_widthMeasureSpec,
                        MeasureSpec.EXACTLY);
                final int i_height_widthMeasureSpec = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
                final int i_heightSpec_widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        i_height_widthMeasureSpec,
                        MeasureSpec.EXACTLY);

                // Content is measured at exactly the padded inner size. The header gets the same
                // width and an exact height of totalDragDistance.
                targetView.measure(i_widthSpec_widthMeasureSpec, i_heightSpec_widthMeasureSpec);
                refreshView.measure(i_widthSpec_widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalDragDistance, MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * The four originalPadding fields are captured once by ensureTarget. moveToStart and
     * animateToRefreshPosition rebuild the content's padding from them while changing only the
     * bottom value.
     */
    private int originalPaddingTop;

    private int originalPaddingBottom;

    private int originalPaddingLeft;

    private int originalPaddingRight;

    private void ensureTarget() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7929, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7929, new Class[0], Void.TYPE);
        } else if (targetView == null) {
            // The loop does not break on a match, so the last child other than refreshView becomes
            // the target. The paddings are captured from each candidate, which leaves the chosen
            // one's values.
            int childCount = getChildCount();
            if (childCount > 0) {
                View child;
                for (int i = 0; i < childCount; i++) {
                    child = getChildAt(i);
                    if (child != refreshView) {
                        targetView = child;

                        this.originalPaddingBottom = targetView.getPaddingBottom();
                        this.originalPaddingLeft = targetView.getPaddingLeft();
                        this.originalPaddingRight = targetView.getPaddingRight();
                        this.originalPaddingTop = targetView.getPaddingTop();
                    }
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 7930, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 7930, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else if (!isEnabled() || canChildScrollUp() || refreshing) {
            return false;
        } else {
            float y;
            float x;
            switch (MotionEventCompat.getActionMasked(motionEvent)) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture tracks its first pointer and clears any earlier drag. This
                    // branch therefore always returns false, since isBeingDragged is reset.
                    activePointerId = MotionEventCompat.getPointerId(motionEvent, 0);
                    isBeingDragged = false;
                    y = getMotionEventY(motionEvent, activePointerId);
                    x = getMotionEventX(motionEvent, activePointerId);
                    // -1 is the sentinel from getMotionEventY for a pointer id that is missing
                    // from this event.
                    if (y == -1) {
                        return false;
                    }

                    initialMotionY = y;
                    initialMotionX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (activePointerId == -1) {
                        return false;
                    }

                    y = getMotionEventY(motionEvent, activePointerId);
                    x = getMotionEventX(motionEvent, activePointerId);
                    if (y == -1) {
                        return false;
                    }
                    // The angle test uses the event's first-pointer coordinates. With dx 30 and dy
                    // 20, the ratio is 0.67 and the gesture is left alone as horizontal. With dx
                    // 10 and dy 20, the ratio is 2 and the gesture goes on to the slop check.
                    float xDiff = Math.abs(motionEvent.getX() - initialMotionX);
                    float yDiff = Math.abs(motionEvent.getY() - initialMotionY);
                    if (yDiff / xDiff < 1)
                        return false;
                    float yDiffOne = y - initialMotionY;
                    float xDiffOne = x - initialMotionX;

                    // Only downward travel beyond touchSlop starts a drag; a signed negative
                    // difference never passes. Once set, the flag stays until UP or CANCEL, and
                    // the true result routes the rest of the gesture to onTouchEvent.
                    if (yDiffOne > touchSlop && !isBeingDragged) {
                        isBeingDragged = true;
                    }
                    break;
                // Lifting a non-primary finger may hand tracking to another finger.
                case MotionEventCompat.ACTION_POINTER_UP:
                    onSecondaryPointerUp(motionEvent);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The gesture is over, so dragging stops and activePointerId drops to -1,
                    // which later MOVE events treat as having no tracked pointer.
                    isBeingDragged = false;
                    activePointerId = -1;
                    break;
                default:
                    break;
            }
            return isBeingDragged;
        }
    }

    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        if (PatchProxy.isSupport(new Object[]{ev, new Integer(activePointerId)}, this, changeQuickRedirect, false, 7931, new Class[]{MotionEvent.class, int.class}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{ev, new Integer(activePointerId)}, this, changeQuickRedirect, false, 7931, new Class[]{MotionEvent.class, int.class}, Float.TYPE);
        } else {
            // The pointer id is mapped to its index in this event. An index below zero means that
            // finger is not part of the event, and -1 is returned.
            final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
            if (index < 0) {
                return -1;
            }
            return MotionEventCompat.getY(ev, index);
        }
    }

    private float getMotionEventX(MotionEvent ev, int activePointerId) {
        if (PatchProxy.isSupport(new Object[]{ev, new Integer(activePointerId)}, this, changeQuickRedirect, false, 7932, new Class[]{MotionEvent.class, int.class}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{ev, new Integer(activePointerId)}, this, changeQuickRedirect, false, 7932, new Class[]{MotionEvent.class, int.class}, Float.TYPE);
        } else {
            final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
            if (index < 0) {

                return -1;
            }
            return MotionEventCompat.getX(ev, index);
        }
    }


    private void onSecondaryPointerUp(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7933, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7933, new Class[]{MotionEvent.class}, Void.TYPE);
        } else {
            final int pointerIndex = MotionEventCompat.getActionIndex(ev);
            final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

            if (pointerId == activePointerId) {
                // When the tracked finger lifts, tracking moves to index 1 if the lifted finger
                // was at index 0, and to index 0 otherwise.
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 7934, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 7934, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // Without an active drag, the event goes to the default ViewGroup handling.
            if (!isBeingDragged) {
                return super.onTouchEvent(motionEvent);
            }
            int pointerIndex;
            switch (MotionEventCompat.getActionMasked(motionEvent)) {
                case MotionEvent.ACTION_MOVE:
                    pointerIndex = MotionEventCompat.findPointerIndex(motionEvent, activePointerId);
                    if (pointerIndex < 0) {
                        return false;
                    }
                    float y = MotionEventCompat.getY(motionEvent, pointerIndex);
                    float dYDiff = y - initialMotionY;
                    // The content moves at half the finger's speed. dragPercent is that half
                    // distance over totalDragDistance, so a pull of 1.0 needs a finger travel of
                    // twice the header height.
                    float dragdistance = (dYDiff * 0.5f);
                    dragPercent = dragdistance / totalDragDistance;
                    // A negative percent means the finger is above its starting point, and the
                    // event is declined without moving anything.
                    if (dragPercent < 0) {
                        return false;
                    }
                    // Up to the threshold, the top follows dragPercentY * totalDragDistance.
                    // Beyond it, slingshot adds (s/4 - (s/4)^2) * 2 * T / 2. For example, with T
                    // 100 and a finger travel of 300, the drag is 150, extraMove is 50, s is 0.5,
                    // the factor is 0.21875 and the result is 110. s is capped at 2, so the top
                    // never passes 1.25 * T.
                    float dragPercentY = Math.min(1f, Math.abs(dragPercent));
                    float extraMove = Math.abs(dragdistance) - totalDragDistance;
                    float slingshot = Math.max(0, Math.min(extraMove, totalDragDistance * 2f) / totalDragDistance);
                    float extraMoveix = (float) (slingshot / 4f - Math.pow(slingshot / 4f, 2f)) * 2f;
                    int targetY = (int) (extraMoveix * totalDragDistance / 2 + dragPercentY * totalDragDistance);
                    // The target position is absolute. Subtracting the current top turns it into
                    // the relative delta that moveTargetBy applies.
                    int offset = targetY - currentTargetOffsetTop;
                    moveTargetBy(offset, true);
                    break;
                case MotionEventCompat.ACTION_POINTER_DOWN:
                    // A newly pressed finger becomes the tracked pointer. initialMotionY is kept,
                    // so that finger's position is measured from the original start point.
                    activePointerId = MotionEventCompat.getPointerId(motionEvent, MotionEventCompat.getActionIndex(motionEvent));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The release uses the same half-speed rule as MOVE. For example, with T 100,
                    // a finger travel of 200 gives a drag of 100, which meets the threshold and
                    // starts a refresh with the listener notified. Any shorter pull slides back to
                    // the top.
                    if (activePointerId != -1) {
                        pointerIndex = MotionEventCompat.findPointerIndex(motionEvent, activePointerId);
                        float yDiff = MotionEventCompat.getY(motionEvent, pointerIndex) - initialMotionY;
                        float dragDist = yDiff * 0.5f;
                        isBeingDragged = false;
                        if (dragDist >= totalDragDistance) {
                            setRefreshingWithNotify(true, true);
                        } else {
                            refreshing = false;
                            animateOffsetToStartPosition();
                        }
                        activePointerId = -1;
                    }
                    // UP and CANCEL always return false here, while the other cases handled during
                    // a drag return true.
                    return false;
                case MotionEventCompat.ACTION_POINTER_UP:
                    onSecondaryPointerUp(motionEvent);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private void animateOffsetToStartPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7935, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7935, new Class[0], Void.TYPE);
        } else {
            // Snapshots the current top and percent. moveToStart interpolates from these values,
            // so they must be set before the animation starts.
            startingOffset = currentTargetOffsetTop;
            startingDragPercent = dragPercent;
            moveToStartAnimation.reset();
            moveToStartAnimation.setDuration(300);
            Interpolator interpolator = new LinearInterpolator();
            moveToStartAnimation.setInterpolator(interpolator);
            moveToStartAnimation.setAnimationListener(moveToStartListener);
            // Cancels any running slide on the header first, so only one animation drives
            // targetView at a time.
            refreshView.clearAnimation();
            refreshView.startAnimation(moveToStartAnimation);
        }
    }

    private void moveToStart(float interpolatedTime) {
        if (PatchProxy.isSupport(new Object[]{new Float(interpolatedTime)}, this, changeQuickRedirect, false, 7936, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(interpolatedTime)}, this, changeQuickRedirect, false, 7936, new Class[]{float.class}, Void.TYPE);
        } else {
            // The top shrinks linearly to 0. For example, with startingOffset 80 at time 0.25, the
            // top is 80 - 20 = 60, and at time 1 it is exactly 0.
            int targetTop = startingOffset - (int) (startingOffset * interpolatedTime);
            float targetPercent = startingDragPercent * (1.0f - interpolatedTime);
            int offset = targetTop - targetView.getTop();
            dragPercent = targetPercent;
            // The bottom padding is targetTop plus the original value, so it returns to
            // originalPaddingBottom when the slide ends and undoes the padding set by
            // animateToRefreshPosition.
            targetView.setPadding(originalPaddingLeft, originalPaddingTop, originalPaddingRight, targetTop + originalPaddingBottom);
            moveTargetBy(offset, false);
            // moveTargetBy makes the header visible on every frame. Hiding it right afterwards
            // keeps it hidden for the whole return slide.
            refreshView.setVisibility(GONE);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7937, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7937, new Class[]{boolean.class}, Void.TYPE);
        } else {
            // Acts only on a real state change. The listener is never notified by this public
            // entry point.
            if (this.refreshing != refreshing) {
                setRefreshingWithNotify(refreshing, false);
            }
        }
    }

    private void setRefreshingWithNotify(boolean refreshing, boolean notify) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0), new Byte(notify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7938, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0), new Byte(notify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7938, new Class[]{boolean.class, boolean.class}, Void.TYPE);
        } else if (this.refreshing != refreshing) {
            // The notify flag must be stored before animateToRefreshPosition runs, because that
            // method reads it to decide whether to call the listener.
            this.notifyOnRefresh = notify;
            // This resolves the target in case the method runs before any measure or layout pass
            // has done it.
            ensureTarget();
            this.refreshing = refreshing;
            if (this.refreshing) {
                animateToRefreshPosition();
            } else {
                animateOffsetToStartPosition();
            }
        }
    }

    private void animateToRefreshPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7939, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7939, new Class[0], Void.TYPE);
        } else {
            startingOffset = currentTargetOffsetTop;
            startingDragPercent = dragPercent;

            refreshPositionAnimation.reset();
            // The slide to the refresh position takes 700 ms and eases out with a factor of 2. The
            // return slide takes 300 ms at a linear rate.
            refreshPositionAnimation.setDuration(700);
            Interpolator interpolator = new DecelerateInterpolator(2);
            refreshPositionAnimation.setInterpolator(interpolator);
            refreshView.clearAnimation();

            refreshView.startAnimation(refreshPositionAnimation);

            if (refreshing) {
                // The loading state and onRefresh start as soon as the slide begins, not when it
                // ends.
                refreshView.showLoading();
                if (notifyOnRefresh && refreshListener != null) {
                    refreshListener.onRefresh();
                }
            } else {
                refreshView.showRelease();
                animateOffsetToStartPosition();
            }
            // This is read before the first animation frame runs, so it holds the top where the
            // finger let go.
            currentTargetOffsetTop = targetView.getTop();
            // The bottom padding is replaced by totalDragDistance, not added to the original
            // value, and it stays that way until moveToStart rebuilds it.
            targetView.setPadding(originalPaddingLeft, originalPaddingTop, originalPaddingRight, totalDragDistance);
        }
    }

    private void moveTargetBy(int offset, boolean forceInvalidate) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset), new Byte(forceInvalidate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7940, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offset), new Byte(forceInvalidate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7940, new Class[]{int.class, boolean.class}, Void.TYPE);
        } else {
            // bringToFront moves the content to the end of the child list, so it draws above the
            // header wherever they overlap.
            targetView.bringToFront();
            // The view is shifted by a relative delta, and the resulting top is read back.
            // onLayout places the content at currentTargetOffsetTop, so a later layout pass does
            // not undo the move.
            targetView.offsetTopAndBottom(offset);
            currentTargetOffsetTop = targetView.getTop();
            if (View.VISIBLE != refreshView.getVisibility()) {
                refreshView.setVisibility(View.VISIBLE);
            }
            // An explicit invalidate is issued only for touch-driven moves on platforms before
            // Honeycomb.
            if (forceInvalidate && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                invalidate();
            }
        }
    }

    private boolean canChildScrollUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7941, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7941, new Class[0], Boolean.TYPE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Before Ice Cream Sandwich, a list can scroll up if its first visible item is past
            // position 0 or if its first child is partly above the top padding. Any other view
            // checks for a positive scrollY.
            if (targetView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) targetView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return targetView.getScrollY() > 0;
            }
        } else {
            // A direction of -1 asks whether the content can still scroll toward its top; if it
            // can, the pull gesture is not started.
            return ViewCompat.canScrollVertically(targetView, -1);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 7942, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 7942, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE);
        } else {
            ensureTarget();
            if (null == targetView) {
                return;
            }
            final int heightOfLayout = getMeasuredHeight();
            final int widthOfLayout = getMeasuredWidth();
            final int lpft = getPaddingLeft();
            final int ptop = getPaddingTop();
            final int prit = getPaddingRight();
            final int pbtm = getPaddingBottom();

            int childLeft = lpft;
            // The content's top includes currentTargetOffsetTop, so a pulled or refreshing offset
            // survives relayouts such as those requested by bringToFront.
            int childTop = ptop + currentTargetOffsetTop;
            int childWidth = widthOfLayout - prit;
            int childHeight = heightOfLayout - pbtm;

            targetView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);


            int height = refreshView.getMeasuredHeight();
            // The header's bottom edge sits at currentTargetOffsetTop. At offset 0 it lies
            // entirely above the view's top edge, and at offset totalDragDistance it fills the gap
            // above the content.
            childTop = currentTargetOffsetTop - height;
            childLeft = lpft;
            refreshView.layout(
                    childLeft, childTop, childLeft + widthOfLayout - prit, currentTargetOffsetTop);
        }
    }

    /**
     * 设置文字颜色
     *
     * @param color color
     */
    public void setTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7943, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7943, new Class[]{int.class}, Void.TYPE);
        } else {
            refreshView.setTextColor(color);
        }
    }

    /**
     * 设置刷新控件padding
     *
     * @param l l
     * @param t t
     * @param r r
     * @param b b
     */
    public void setRefreshViewPadding(int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 7944, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 7944, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
        } else {
            refreshView.setPadding(l, t, r, b);
        }
    }

    /**
     * 设置是否显示图片
     *
     * @param displayJoyImage boolean
     */
    public void setDisplayJoyImage(boolean displayJoyImage) {
        if (PatchProxy.isSupport(new Object[]{new Byte(displayJoyImage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7945, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(displayJoyImage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7945, new Class[]{boolean.class}, Void.TYPE);
        } else {
            refreshView.setDisplayImage(displayJoyImage);
        }
    }

    /**
     * Set the listener to be notified when a refresh is triggered via the swipe
     * gesture.
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 该方法不能实现
     */
    @Deprecated
    public void setColorSchemeResources(int... colorResIds) {

    }

    /**
     * 该方法不能实现
     */
    @Deprecated
    public void setColorSchemeColors(int... colors) {

    }

    public void setJoyRefreshViewEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7946, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7946, new Class[]{boolean.class}, Void.TYPE);
        } else {
            // This only sets visibility. moveTargetBy shows the header on the next movement, and
            // moveToStart hides it again, so this setting lasts only until the next drag or
            // animation.
            refreshView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }
}
