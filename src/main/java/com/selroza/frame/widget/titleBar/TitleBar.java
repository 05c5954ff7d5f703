/*
 * Builds a title bar from an inflated layout with left, middle and right content areas and a
 * divider line, and lets callers fill, clear or restyle each of them. Every constructor calls
 * initViews, which looks up the three areas and the divider once, and all other methods work on
 * those references. Each change to the left or right area re-runs updateMiddleMargin. It measures
 * the bar and gives the middle area equal left and right margins, so middle content clears the
 * wider side. setContent instead replaces every child of the bar with one caller-supplied view.
 */
package com.selroza.frame.widget.titleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selroza.frame.AppResources;

/**
 * 标题栏<br/><br/>
 * 标题栏可以添加左右中三个方向的控件<br/>
 * 添加左右控件后，中间控件的左右边距会按两边控件中较宽的一侧自动调整<br/><br/>
 * 标题分割线<br/>
 * 可以调整颜色和是否显示<br/>
 */
public class TitleBar extends FrameLayout {
    /**
     * Containers found in the inflated layout; callers' views go into these, not directly into the
     * bar.
     */
    private LinearLayout leftLayout, rightLayout, middleLayout;

    private View lineView;

    //click listener
    private OnClickListener clickListener;

    public TitleBar(Context context) {
        super(context);
        initViews();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Inflates with this bar as parent and attaches the result, so the findViewById calls that
        // follow find the area ids among the bar's own children.
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.common_titlebar_layout, this);
        leftLayout = (LinearLayout) findViewById(AppResources.IdIds.title_bar_left_ll);
        rightLayout = (LinearLayout) findViewById(AppResources.IdIds.title_bar_right_ll);
        middleLayout = (LinearLayout) findViewById(AppResources.IdIds.title_bar_middle_ll);
        lineView = findViewById(AppResources.IdIds.title_line);
    }

    /**
     * 设置点击事件
     *
     * @param l 点击事件
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept in a field and also registered on the bar view itself, not on any
        // content area.
        clickListener = l;
        super.setOnClickListener(l);
    }

    /**
     * 更新中间标题左右空白
     */
    private void updateMiddleMargin() {
        // Measuring with 0, which is MeasureSpec UNSPECIFIED, lets each side area report its full
        // wrapped width whatever the bar's real size is. Example: left 120px, right 80px and a gap
        // of 8px give max 120 plus 16, so 136px of margin on each side of the middle area.
        measure(0, 0);
        int leftSize = leftLayout.getMeasuredWidth();
        int rightSize = rightLayout.getMeasuredWidth();
        int maxSize = Math.max(leftSize, rightSize);
        //添加缝隙大小，防止控件之间重叠
        maxSize += getResources().getDimensionPixelOffset(AppResources.DimenIds.common_layout_gap_size) * 2;

        // The cast requires the middle area's parent in the inflated layout to be a
        // RelativeLayout; using one value for both margins keeps the middle area symmetric between
        // the sides.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) middleLayout.getLayoutParams();
        params.leftMargin = params.rightMargin = maxSize;
        middleLayout.setLayoutParams(params);
    }

    //------------------------左侧布局内容的相关操作----------------------------

    /**
     * 设置左侧标题栏内容
     *
     * @param v 左侧标题栏内容View
     */
    public void setLeft(View v) {
        if (v != null) {
            leftLayout.addView(v);
            leftLayout.setTag(true);
            // Views are appended, not swapped, so repeated calls stack content in the left area.
            // Only side changes recompute the margin; setMiddle does not, because the margin
            // depends on the side widths alone.
            updateMiddleMargin();
        }
    }

    /**
     * 设置左侧标题栏内容
     *
     * @param v       左侧标题栏内容View
     * @param gravity 左侧标题栏内容位置
     */
    public void setLeft(View v, int gravity) {
        if (v != null) {
            // The params are the LinearLayout area's own, so the area keeps their gravity.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = gravity;
            v.setLayoutParams(params);
            leftLayout.addView(v);
            leftLayout.setTag(true);
            updateMiddleMargin();
        }
    }

    /**
     * 清除左侧标题栏内容
     */
    public void clearLeft() {
        // Recomputing after removal shrinks the margin to the right area's width plus gaps, or to
        // the gaps alone when both sides are empty.
        leftLayout.removeAllViews();
        updateMiddleMargin();
    }

    /**
     * 在左侧内容后增加view
     */
    public void addLeft(View v) {
        // Same as setLeft, which already appends after any existing left views.
        setLeft(v);
    }

    /**
     * 清除标题栏左中右全部内容
     */
    public void clear() {
        clearLeft();
        clearMiddle();
        clearRight();
    }

    /**
     * 恢复标题栏的默认显示：右侧区域与分割线可见
     */
    public void reset() {
        // Only the visibility of the right area and the divider is restored; views already added
        // to any area stay.
        rightLayout.setVisibility(VISIBLE);
        lineView.setVisibility(VISIBLE);
        updateMiddleMargin();
    }

    /**
     * 移除右侧菜单
     */
    public void removeMenu() {
        clearRight();
    }

    //------------------------中间布局内容的相关操作----------------------------

    /**
     * 清除中间标题栏内容
     */
    public void clearMiddle() {
        middleLayout.removeAllViews();
    }

    /**
     * 设置中间标题栏内容
     *
     * @param v 中间标题栏内容View
     */
    public void setMiddle(View v) {
        if (v != null) {
            middleLayout.addView(v);
            middleLayout.setTag(true);
        }
    }

    /**
     * 设置中间标题栏内容
     *
     * @param v       中间标题栏内容View
     * @param gravity 中间标题栏内容位置
     */
    public void setMiddle(View v, int gravity) {
        if (v != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = gravity;
            v.setLayoutParams(params);
            middleLayout.addView(v);
            middleLayout.setTag(true);
        }
    }

    //------------------------右侧布局内容的相关操作----------------------------

    /**
     * 设置右侧标题栏是否显示，以及是否占位
     *
     * @param show 是否显示
     */
    public void setRightShowOrHide(boolean show) {
        // INVISIBLE, not GONE, so the hidden area keeps its width in the layout.
        rightLayout.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * 清除右侧标题栏内容
     */
    public void clearRight() {
        rightLayout.removeAllViews();
        updateMiddleMargin();
    }

    /**
     * 设置右侧标题栏内容
     *
     * @param v 右侧标题栏内容View
     */
    public void setRight(View v) {
        if (v != null) {
            rightLayout.addView(v);
            rightLayout.setTag(true);
            updateMiddleMargin();
        }
    }

    /**
     * 设置右侧标题栏内容
     *
     * @param v       右侧标题栏内容View
     * @param gravity 右侧标题栏内容位置
     */
    public void setRight(View v, int gravity) {
        if (v != null) {
            // Right-side views get MATCH_PARENT height, while the left and middle variants wrap
            // their height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.gravity = gravity;
            v.setLayoutParams(params);
            rightLayout.addView(v);
            rightLayout.setTag(true);
            updateMiddleMargin();
        }
    }

    //------------------------标题栏分割线相关操作----------------------------

    /**
     * 设置不显示分割线
     *
     * @param hasShow 是否隐藏分割线
     */
    public void setHideLine(boolean hasShow) {
        if (lineView != null) {
            // true hides the line with GONE so it takes no space; false shows it again.
            lineView.setVisibility(hasShow ? GONE : VISIBLE);
        }
    }

    /**
     * 设置标题栏分割线的颜色
     *
     * @param color 标题栏分割线的颜色
     */
    public void setLineColor(int color) {
        lineView.setBackgroundColor(color);
    }

    //------------------------标题栏内容区域的相关操作----------------------------

    /**
     * 设置标题区域显示布局，清除之前内容
     *
     * @param v 标题布局显示内容
     */
    public void setContent(View v) {
        // removeAllViews also drops the inflated areas and the divider, leaving only v; the area
        // fields keep referring to the removed views.
        if (v != null) {
            //移除标题
            removeAllViews();
            //设置内容
            addView(v);
        }
    }

    /**
     * 设置标题区域显示布局，清除之前内容
     *
     * @param v       标题布局显示内容
     * @param gravity 内容位置
     */
    public void setContent(View v, int gravity) {
        if (v != null) {
            //移除标题
            removeAllViews();
            //设置内容
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // These are FrameLayout params, so gravity places v within the whole bar.
            params.gravity = gravity;
            v.setLayoutParams(params);
            addView(v);
        }
    }
}
