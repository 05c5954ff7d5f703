/*
 * Builds a title bar by inflating a layout with left, middle and right slots plus a bottom divider
 * line, and lets callers fill, clear or hide those slots. Each change to the left or right slot
 * remeasures the bar and gives the middle slot equal left and right margins wide enough to clear
 * the wider side, so the middle stays centred. The setContent methods instead replace the whole
 * inflated layout with a caller's view.
 */
package com.jd.jr.stock.common.widget.titleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jd.jr.stock.web.R;

public class TitleBar extends FrameLayout {
    private LinearLayout mLeft;
    private LinearLayout mRight;
    private LinearLayout mMiddle;
    private OnClickListener mOnClickListener;
    private View mLine;

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TitleBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        //inflate布局
        LayoutInflater.from(getContext()).inflate(R.layout.common_titlebar_layout, this);
        // The ids are looked up once here, and every later slot method works through these fields;
        // init runs from each constructor, so they are set before any public call.
        mLeft = (LinearLayout) findViewById(R.id.title_bar_left_ll);
        mRight = (LinearLayout) findViewById(R.id.title_bar_right_ll);
        mMiddle = (LinearLayout) findViewById(R.id.title_bar_middle_ll);
        mLine = findViewById(R.id.title_line);
    }

    /**
     * 重置父类OnClick方法
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Keeps the listener in mOnClickListener as well as registering it with the FrameLayout
        // itself.
        mOnClickListener = onClickListener;
        super.setOnClickListener(onClickListener);
    }

    /**
     * 设置左右内容后调整居中位置
     */
    private void setMiddleMargin() {
        //测量，避免获取值和实际值不一致
        measure(0, 0);
        //获取左右布局对应的最大值
        int leftRightMax = Math.max(mLeft.getMeasuredWidth(), mRight.getMeasuredWidth());
        // Both measure specs are 0, which is UNSPECIFIED, so each side reports the width it wants.
        // The cast needs the middle slot's parent in the inflated layout to be a RelativeLayout.
        // Example: left 120px, right 80px and a 16px gap give both margins 120 + 2 × 16 = 152px,
        // so the middle has equal room on each side.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMiddle.getLayoutParams();
        //动态设置左右边距
        lp.leftMargin = lp.rightMargin = leftRightMax + 2 * getResources().getDimensionPixelOffset(R.dimen.common_layout_gap_size);
        mMiddle.setLayoutParams(lp);
    }


    /**
     * 左侧按钮布局
     */
    public void setLeft(View leftView) {
        // This overload replaces the slot's content; a null view is ignored and leaves the slot
        // unchanged.
        if (leftView != null) {
            mLeft.removeAllViews();
            mLeft.addView(leftView);
            // Marks the slot with a Boolean true tag; margins are recomputed only after the view
            // is added so its width counts.
            mLeft.setTag(true);
            setMiddleMargin();
        }
    }

    /**
     * 在左侧按钮布局后增加view
     */
    public void addLeft(View leftView) {
        // Appends after any existing left views, so the margin grows with their combined width.
        if (leftView != null) {
            mLeft.addView(leftView);
            mLeft.setTag(true);
            setMiddleMargin();
        }
    }

    /**
     * 左侧按钮布局
     */
    public void setLeft(View leftView, int gravity) {
        if (leftView != null) {
            // Gives the view fresh wrap-content params with the given gravity, replacing any it
            // had; unlike the one-argument setLeft, this appends rather than clearing.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = gravity;
            leftView.setLayoutParams(params);

            mLeft.addView(leftView);
            mLeft.setTag(true);
            setMiddleMargin();
        }
    }

    /**
     * 清空左侧按钮布局
     */
    public void removeLeft() {
        // The slot tag is left as it was.
        mLeft.removeAllViews();
        // Recomputing after clearing shrinks the margins to fit the right slot alone, e.g. right
        // 80px with a 16px gap leaves 112px.
        setMiddleMargin();
    }

    /**
     * 清空中部view
     */
    public void removeMiddle() {
        // Clearing the middle leaves margins alone, since they depend only on the side slots.
        mMiddle.removeAllViews();
    }

    public void setMiddle(View midView) {
        if (midView != null) {
            // Adding to the middle appends and does not recompute margins.
            mMiddle.addView(midView);
            mMiddle.setTag(true);
        }
    }

    public void setMiddle(View midView, int gravity) {
        if (midView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = gravity;
            midView.setLayoutParams(params);

            mMiddle.addView(midView);
            mMiddle.setTag(true);
        }
    }

    public void setRightShowOrHide(boolean isShow) {
        // INVISIBLE rather than GONE keeps the right slot's space, so hiding it does not shift the
        // centred middle.
        mRight.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * 清空右侧view
     */
    public void removeRight() {
        mRight.removeAllViews();
        setMiddleMargin();
    }


    /**
     * 右侧按钮布局
     */
    public void setRight(View rightView) {
        if (rightView != null) {
            // Appends to the right slot; to replace its content, call removeRight first.
            mRight.addView(rightView);
            mRight.setTag(true);
            setMiddleMargin();
        }
    }

    /**
     * 右侧按钮布局
     *
     * @param rightView
     * @param gravity   右侧按钮空间的位置
     */
    public void setRight(View rightView, int gravity) {
        if (rightView != null) {
            // Height is MATCH_PARENT here, unlike the left overload, so the view fills the right
            // slot's height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.gravity = gravity;
            rightView.setLayoutParams(params);
            mRight.addView(rightView);
            mRight.setTag(true);
            setMiddleMargin();
        }
    }

    public void setHideLine(boolean isHide) {
        // The null check lets this run even if the inflated layout has no title_line view.
        if (mLine != null) {
            mLine.setVisibility(isHide ? GONE : VISIBLE);
        }
    }

    /**
     * 设置标题栏的下划线的颜色
     */
    public void setLineColor(int color) {
        mLine.setBackgroundColor(color);
    }

    /**
     * 描述：替换标题栏布局
     */
    public void setContent(View view) {
        if (view != null) {
            // This removes the inflated slots too; the slot fields keep pointing at the detached
            // views, so later slot calls no longer change what is shown.
            removeAllViews();
            addView(view);
        }
    }

    /**
     * 描述：替换标题栏布局
     * 设置居中
     */
    public void setContent(View view, int gravity) {
        if (view != null) {
            removeAllViews();
            // LayoutParams here resolves to FrameLayout.LayoutParams, so gravity places the view
            // within the whole bar.
            FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = gravity;
            view.setLayoutParams(params);
            addView(view);
        }
    }
}
