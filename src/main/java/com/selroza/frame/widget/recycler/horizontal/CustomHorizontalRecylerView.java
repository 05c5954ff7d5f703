/*
 * A horizontal RecyclerView that, when its left-pull attribute is on, lets the user drag past the
 * end of the list to reveal a load-more footer, then fires a callback on release. A scroll
 * listener records whether the list came to rest at its end. onTouchEvent combines that flag with
 * the footer holder found at the last adapter position: it widens the footer's right padding as
 * the finger moves left, and swaps the arrow rotation and tip text when that padding reaches zero.
 * On any action other than down or move, finishPull hides the footer again and calls the listener
 * if the pull passed the limit.
 */
package com.selroza.frame.widget.recycler.horizontal;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.selroza.frame.AppResources;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomHorizontalRecylerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Callback fired by finishPull when a left pull is released past pullLimit while the list sits
     * at its end.
     */
    public interface OnLeftPullListener {
        void onExcute();
    }


    private OnLeftPullListener leftPullListener;
    /**
     * Cached on the first touch event where the last adapter position is laid out as a
     * LoadMoreViewHolder, then kept for later gestures.
     */
    private LoadMoreViewHolder loadMoreHolder;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    /**
     * Copied from the footer holder; its negation is the footer's resting right padding and the
     * distance a pull must exceed to fire the listener.
     */
    private int pullLimit = 0;
    /**
     * Signed drag since the pull began, negative when leftward; zeroed on each down seen by
     * onInterceptTouchEvent.
     */
    private int pullDistance = 0;
    /**
     * Set only when scrolling goes idle; gates both footer stretching and the listener call.
     */
    private boolean reachedEnd;
    private boolean leftPullEnabled;
    /**
     * downX is shared by both touch methods; onTouchEvent uses -1 to mean no gesture is in
     * progress.
     */
    private int downX, downY;
    /**
     * True once the first move at the end has re-based downX, so the distance counts from where
     * stretching began rather than from the original down.
     */
    private boolean pullStarted = false;
    /**
     * Tracks which arrow state is showing, so each rotation runs once per crossing of the
     * zero-padding threshold.
     */
    private boolean isArrowUp = true;
    private Context context;

    public CustomHorizontalRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.styleable.CustomHorizontalRecylerView);
        // Defaults to false, in which case onTouchEvent only delegates to RecyclerView.
        leftPullEnabled = ta.getBoolean(AppResources.styleable.CustomHorizontalRecylerView_suportLeftPull, false);
        ta.recycle();

        setupListeners();
    }

    public void setOnLeftPullToMoreExcuteListener(OnLeftPullListener listener) {
        this.leftPullListener = listener;
    }

    /**
     * Each call registers another scroll listener; the animations must exist before any move can
     * start them.
     */
    public void setupListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7905, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7905, new Class[0], Void.TYPE);
            return;
        }
        initAnimations();
        addOnScrollListener(new OnScrollListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 7904, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 7904, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0) {
                    // remember whether the list came to rest at (or next to) its last item
                    LinearLayoutManager manager = (LinearLayoutManager) CustomHorizontalRecylerView.this.getLayoutManager();
                    int count = CustomHorizontalRecylerView.this.getAdapter().getItemCount();
                    // With 10 items, count - 2 is 8, so reaching either position 8 or 9 fully
                    // visible counts as the end.
                    if (manager.findLastCompletelyVisibleItemPosition() >= count - 2) {
                        CustomHorizontalRecylerView.this.reachedEnd = true;
                    } else {
                        CustomHorizontalRecylerView.this.reachedEnd = false;
                    }
                }
            }
        });
    }

    public void initAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7906, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7906, new Class[0], Void.TYPE);
            return;
        }
        // Both rotations pivot on the arrow's centre (relative-to-self, 0.5) and last 100 ms;
        // fillAfter keeps the end angle until the opposite rotation runs.
        rotateUpAnimation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        rotateUpAnimation.setDuration(100);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        rotateDownAnimation.setDuration(100);
        rotateDownAnimation.setFillAfter(true);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7907, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7907, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        int moveX = (int) ev.getX();
        int moveY = (int) ev.getY();
        switch (ev.getAction()) {
            // Action 0 is a down: it records the start point and clears any distance left from an
            // earlier pull.
            case 0:
                pullDistance = 0;
                downX = moveX;
                downY = moveY;
                break;
            case 2:
                int xLen = Math.abs(downX - moveX);
                int yLen = Math.abs(downY - moveY);
                // Both axes must move more than 10 px, which also keeps yLen non-zero for the
                // division. The integer ratio must exceed 1: xLen 25 and yLen 12 give 2 and are
                // intercepted, while 15 and 12 give 1 and are not.
                if (xLen > 10 && yLen > 10 && xLen / yLen > 1) {
                    LogUtils.log("CustomHorizontalLeftPullRefresh", "onInterceptTouchEvent : ACTION_MOVE");
                    // Keeps ancestors from taking the rest of this horizontal gesture.
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 7908, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 7908, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (leftPullEnabled) {
            if (loadMoreHolder == null) {
                // This returns null while the last item is not laid out, so the lookup repeats on
                // each event until it succeeds.
                ViewHolder holder = findViewHolderForAdapterPosition(getAdapter().getItemCount() - 1);
                if (!(holder == null || !(holder instanceof LoadMoreViewHolder))) {
                    loadMoreHolder = (LoadMoreViewHolder) holder;
                    pullLimit = loadMoreHolder.pullLimit;
                }
            }
            // After a gesture ends downX is -1, so the first event of the next gesture seeds it
            // from the current position.
            if (downX == -1) {
                downX = (int) ev.getX();
            }
            int moveX = (int) ev.getX();
            switch (ev.getAction()) {
                case 0:
                    downX = moveX;
                    break;
                case 2:
                    if (!(loadMoreHolder == null || loadMoreHolder.itemView == null || !reachedEnd)) {
                        if (!pullStarted) {
                            pullStarted = true;
                            downX = moveX;
                        }
                        // With pullLimit 100, dragging 60 px left gives right padding -40 and the
                        // footer stays partly hidden; at 130 px the padding is 30, and the arrow
                        // flips with the release text.
                        pullDistance = moveX - downX;
                        if (pullDistance < 0) {
                            // the footer is hidden by a negative right padding; pulling left reveals it
                            int right = (-pullDistance) - pullLimit;
                            loadMoreHolder.itemView.setPadding(getPaddingLeft(), getPaddingTop(), right, getPaddingBottom());
                            // Reads back the applied padding instead of using right directly.
                            if (loadMoreHolder.itemView.getPaddingRight() >= 0) {
                                if (isArrowUp) {
                                    loadMoreHolder.arrowView.startAnimation(rotateUpAnimation);
                                    loadMoreHolder.tipText.setText(getResources().getString(AppResources.StringIds.release_load_more));
                                    isArrowUp = false;
                                    break;
                                }
                            } else if (!isArrowUp) {
                                loadMoreHolder.arrowView.startAnimation(rotateDownAnimation);
                                loadMoreHolder.tipText.setText(getResources().getString(AppResources.StringIds.scroll_load_more));
                                isArrowUp = true;
                                break;
                            }
                        }
                    }
                    break;
                // Up, cancel and every other action end the gesture: the start point and pull flag
                // are cleared before the footer snaps back.
                default:
                    downX = -1;
                    pullStarted = false;
                    finishPull();
                    break;
            }
        }
        // The pull logic only runs alongside normal handling; the result always comes from
        // RecyclerView, so scrolling continues.
        return super.onTouchEvent(ev);
    }

    public void finishPull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7909, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7909, new Class[0], Void.TYPE);
            return;
        }
        if (loadMoreHolder != null) {
            // Applies the list's own left, top and bottom padding to the footer, with right set
            // back to -pullLimit.
            loadMoreHolder.itemView.setPadding(getPaddingLeft(), getPaddingTop(), -pullLimit, getPaddingBottom());
        }
        // The test is strict: with pullLimit 100, a pullDistance of -130 fires the listener but
        // -100 does not. pullDistance is not cleared here; the next down clears it.
        if (pullDistance < (-pullLimit) && reachedEnd && leftPullListener != null) {
            this.leftPullListener.onExcute();
        }
    }
}
