/*
 * Horizontal list that, when its layout attribute enables it, lets the user drag past the last
 * item to reveal a hidden "pull for more" cell and fire a listener on release. A scroll listener
 * records whether the list has settled at its end. onInterceptTouchEvent records the press point
 * and claims mostly horizontal moves. onTouchEvent finds the trailing LeftPullViewHolder, uncovers
 * it through its right padding as the finger moves left, and flips its arrow and text at the
 * threshold. handleRelease then hides the cell again and decides whether to fire.
 */
package com.jd.jr.stock.frame.widget.recycler.horizontal;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.utils.LogUtils2;

public class CustomHorizontalRecylerView extends RecyclerView {

    /**
     * Cached on the first touch where the holder at the last adapter position is a
     * LeftPullViewHolder; until then it is null and dragging does nothing.
     */
    private LeftPullViewHolder leftPullHolder;

    private Context hostContext;
    /**
     * 按下时的坐标，用于判断滑动方向和距离
     */
    private int downX, downY;
    /**
     * 拉动的View布局的宽
     */
    private int pullWidth = 0;
    /**
     * 本次拉动的距离
     */
    private int dragDistance = 0;
    /**
     * 是否开始拉动
     */
    private boolean dragStarted = false;
    /**
     * 是否正在显示左拉提示
     */
    private boolean showingScrollHint = true;

    /**
     * Invoked by handleRelease only after a release past the threshold while reachedEnd holds.
     */
    private OnLeftPullListener pullListener;

    /**
     * Read from the suportLeftPull attribute, false when absent; when false, onTouchEvent only
     * forwards to the base class.
     */
    private boolean leftPullEnabled;

    /**
     * 动画
     **/
    private Animation flipUpAnimation;
    private Animation flipDownAnimation;

    /**
     * 是否到了行尾部
     */
    private boolean reachedEnd;

    public CustomHorizontalRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hostContext = context;
        // The TypedArray must be recycled after reading, as done right below.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CustomHorizontalRecylerView);
        leftPullEnabled = ta.getBoolean(
                R.styleable.CustomHorizontalRecylerView_suportLeftPull, false);
        ta.recycle();
        setupScrollListener();
    }

    public interface OnLeftPullListener {
        void onExcute();
    }

    public void setOnLeftPullToMoreExcuteListener(OnLeftPullListener listener) {
        this.pullListener = listener;
    }

    /**
     * 初始化控件的各种监听
     */
    public void setupScrollListener() {
        initAnimations();

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only an idle list is checked, so reachedEnd reflects where a fling or drag
                // settled; with other layout managers it keeps its last value.
                if (newState == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                    int totalItemCount = getAdapter().getItemCount();
                    int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Counts as the end when the last fully visible item is one of the final two
                    // positions, for example position 8 or 9 of 10 items; the last position is
                    // where onTouchEvent looks for the pull cell.
                    if (lastItemPosition >= totalItemCount - 2) {
                        reachedEnd = true;
                    } else {
                        reachedEnd = false;
                    }
                }
            }
        });

    }

    /**
     * 箭头的转动动画
     */
    public void initAnimations() {
        // Both rotations turn the arrow half a turn about its centre in 100 ms; fillAfter keeps
        // the end angle so the arrow stays flipped afterwards.
        flipUpAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setDuration(100);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setDuration(100);
        flipDownAnimation.setFillAfter(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int dX, dY;
        int x = (int) e.getX();
        int y = (int) e.getY();
        boolean res = false;
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dX = Math.abs(downX - x);
                dY = Math.abs(downY - y);
                // Claims the gesture only when both offsets exceed 10 px and the integer ratio dX
                // / dY exceeds 1, so dX must be at least twice dY: 25 and 12 give 2 and intercept,
                // while 20 and 15 give 1 and defer to the base class. Requiring dY above 10 also
                // keeps the divisor non-zero.
                if (dX > 10 && dY > 10 && dX / dY > 1) {
                    LogUtils2.debug("CustomHorizontalLeftPullRefresh", "onInterceptTouchEvent : ACTION_MOVE");
                    // Asks the parents not to intercept the rest of this gesture, so an enclosing
                    // vertical container keeps out of it.
                    requestDisallowInterceptTouchEvent(true);
                    res = true;
                } else {
                    res = super.onInterceptTouchEvent(e);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Clearing dragDistance on each new press keeps a plain tap from reusing the
                // previous drag's distance in handleRelease.
                dragDistance = 0;
                downX = x;
                downY = y;
                res = super.onInterceptTouchEvent(e);
                break;
            default:
                res =  super.onInterceptTouchEvent(e);
                break;
        }
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (leftPullEnabled) {
            if (leftPullHolder == null) {
                // The lookup returns null while that position is not laid out, so the search
                // repeats on later touches; pullWidth is copied from contentWidth at the moment
                // the holder is found.
                RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(getAdapter().getItemCount() - 1);
                if (holder != null && holder instanceof LeftPullViewHolder) {
                    leftPullHolder = (LeftPullViewHolder) holder;
                    pullWidth = leftPullHolder.contentWidth;
                }
            }

            // -1 marks that the previous gesture has ended; the next event sets a fresh start
            // point.
            if (downX == -1) {
                downX = (int) event.getX();
            }
            final int x = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Pulling acts only once the list has settled at its end and the pull cell has
                    // been found.
                    if (leftPullHolder != null && leftPullHolder.itemView != null && reachedEnd) {
                        // 第一次移动时以当前位置作为拉动起点
                        if (!dragStarted) {
                            dragStarted = true;
                            downX = x;
                        }
                        dragDistance = x - downX;
                        // 通过dragDistance来判断滑动的方向
                        if (dragDistance < 0) {
                            // The cell starts hidden with right padding -pullWidth, so pulling
                            // left by d px gives padding d - pullWidth: with pullWidth 80, a 50 px
                            // pull gives -30 and leaves the cell partly hidden, while a 100 px
                            // pull gives 20 and shows all of it.
                            int rightPadding = -dragDistance - pullWidth;
                            leftPullHolder.itemView.setPadding(getPaddingLeft(), getPaddingTop(), rightPadding, getPaddingBottom());
                            // Padding at or above zero means the whole cell is exposed;
                            // showingScrollHint makes each flip animation and text change run once
                            // per crossing rather than on every move.
                            if (leftPullHolder.itemView.getPaddingRight() >= 0) {
                                // 箭头向上
                                if (showingScrollHint) {
                                    leftPullHolder.leftPullIcon.startAnimation(flipUpAnimation);
                                    leftPullHolder.leftPullText.setText(getResources().getString(R.string.release_load_more));
                                    showingScrollHint = false;
                                }
                            } else {
                                // 箭头向下
                                if (!showingScrollHint) {
                                    leftPullHolder.leftPullIcon.startAnimation(flipDownAnimation);
                                    leftPullHolder.leftPullText.setText(getResources().getString(R.string.scroll_load_more));
                                    showingScrollHint = true;
                                }
                            }
                        }
                    }
                    break;
                // Any action other than down or move, such as up or cancel, ends the pull and
                // resets the start state before the release is handled.
                default:
                    downX = -1;
                    dragStarted = false;
                    handleRelease();
                    break;
            }
        }
        // The base class still receives every event, so normal scrolling continues alongside the
        // pull.
        return super.onTouchEvent(event);
    }

    /**
     * 释放触屏后处理事件
     */
    public void handleRelease() {
        // Hides the cell again with right padding -pullWidth; left, top and bottom are copied from
        // this list's own padding.
        if (leftPullHolder !=null){
            leftPullHolder.itemView.setPadding(getPaddingLeft(), getPaddingTop(), -pullWidth, getPaddingBottom());
        }
        // Fires only for a pull longer than the cell width, about where the arrow flipped: with
        // pullWidth 80, a dragDistance of -100 fires and -60 does not.
        if (dragDistance < -pullWidth && reachedEnd && pullListener != null) {
            pullListener.onExcute();
        }
    }
}
