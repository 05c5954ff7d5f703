/*
 * Fades the host activity's title bar as the first list item scrolls under it. onAttach measures
 * the status bar height, updateAlpha turns the first item's window position into an alpha, and
 * setTitleAlpha clamps that to 0–255 and hands it to a BaseActivity host. The last computed value
 * stays in alpha for getAlpha, and updateAlpha relies on onAttach having run so the status bar
 * height is known.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 控制titlebar透明度和阴影
 */
public class BaseTitleBgShadowFragment extends BaseFragment {
    /**
     * When PatchProxy.isSupport reports a replacement registered under a method's id, that method
     * runs PatchProxy.accessDispatch in place of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int alpha = 0;
    private int statusBarHeight = 0;

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity},  this, changeQuickRedirect, false, 9026, new Class[]{Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 9026, new Class[]{Activity.class}, void.class);
        } else {
            super.onAttach(activity);
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The visible frame starts below the status bar, so its top edge is the status bar
            // height in pixels.
            statusBarHeight = frame.top;
            LogUtils.debug("print:", "------>statusBarHeight:" + statusBarHeight);
        }
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * titlebar根据当前item滚动 透明度动态变化
     */
    public void updateAlpha(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView},  this, changeQuickRedirect, false, 9027, new Class[]{RecyclerView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 9027, new Class[]{RecyclerView.class}, void.class);
        } else {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
            // No holder means item 0 is not laid out, so alpha keeps its previous value and the
            // title bar is left unchanged.
            if (viewHolder == null) {
                return;
            }

            View target = viewHolder.itemView;

            int[] location = new int[2];
            target.getLocationInWindow(location);

            int height = activity.getResources().getDimensionPixelOffset(R.dimen.title_bar_title_height) + statusBarHeight;
            float minus = (location[1] + height) * 1.0f;
            // Example with height 200: an item top at 0 gives alpha 0, at -100 gives 255 - 127.5 =
            // 127, and at -250 gives 318, which is capped at 255 below. A top of 50 gives -63,
            // which is kept in alpha here and raised to 0 by setTitleAlpha.
            alpha = (int) (255 - 255 * (minus / height));
            LogUtils.info("print", "AdStrategyView->location[1]=" + location[1] + ", " + " height=" + height + ", " + " minus=" + minus + ", " + " alpha=" + alpha);

            if (alpha > 255) {
                alpha = 255;
            }

            setTitleAlpha(alpha);
        }
    }

    /**
     * 设置titlebar透明度
     */
    public void setTitleAlpha(int alpha) {
        if (PatchProxy.isSupport(new Object[]{new Integer(alpha)},  this, changeQuickRedirect, false, 9028, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 9028, new Class[]{int.class}, void.class);
        } else {
            if (alpha > 255)
                alpha = 255;

            if (alpha < 0)
                alpha = 0;

            // The alpha reaches the title bar only while the fragment is added and hosted by a
            // BaseActivity; otherwise the call does nothing.
            if (isAdded() && activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).setTitleBarAlpha(alpha);
            }
        }
    }

}
