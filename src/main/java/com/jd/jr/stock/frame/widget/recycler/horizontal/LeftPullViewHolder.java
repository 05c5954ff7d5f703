/*
 * Holds the trailing pull-to-load-more cell of the horizontal list: its arrow, hint text and
 * content area, plus the measured contentWidth that CustomHorizontalRecylerView reads as its pull
 * width. Before the first draw it sizes the content area and hides the whole cell behind negative
 * right padding.
 */
package com.jd.jr.stock.frame.widget.recycler.horizontal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.utils.DensityUtils;

public class LeftPullViewHolder extends RecyclerView.ViewHolder {
    /**
     * 拉动箭头
     */
    public ImageView leftPullIcon;
    /**
     * 拉动说明文字
     */
    public TextView leftPullText;
    public LinearLayout contentLayout;

    /**
     * 整个拉动布局的宽
     */
    public int contentWidth = 0;
    public Context context;

    public LeftPullViewHolder(final Context context, final View view,int layoutWidth) {
        super(view);
        this.context = context;
        // Sets the item view's height from the layoutWidth argument; the view must already have
        // layout params, as when it was inflated with a parent.
        view.getLayoutParams().height = layoutWidth;
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        leftPullIcon = (ImageView) view.findViewById(R.id.iv_left_pull);
        leftPullText = (TextView) view.findViewById(R.id.tv_left_pull);
        // Widths are known only after measuring, so the sizing runs in a pre-draw callback instead
        // of in the constructor.
        leftPullIcon.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Detached (recycled) the icon reaches only an observer of its own, so the
                        // sizing waits until it is back in the window whose observer calls this.
                        if (!leftPullIcon.isAttachedToWindow()) return true;
                        // 获取拉动的整个出具的宽
                        contentWidth = leftPullIcon.getMeasuredWidth() +
                                DensityUtils.dip2px(context, 20.0F);
                        // contentWidth is the icon's measured width plus 20 dp in pixels, and the
                        // content area is given exactly that width.
                        contentLayout.getLayoutParams().width = contentWidth;

                        // 刚进入界面时，把整个拉动区域设置为不可见状态
                        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                                -contentWidth, view.getPaddingBottom());
                        // Removing the listener makes the sizing a one-time step; returning false
                        // cancels this drawing pass, so the cell is not drawn before the padding
                        // hides it.
                        leftPullIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
    }
}
