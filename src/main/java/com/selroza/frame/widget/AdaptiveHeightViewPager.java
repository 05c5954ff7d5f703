/*
 * Sizes a ViewPager to the page it is showing. When the adapter is a FragmentProvider, the
 * fragment it returns is measured at the pager's width with no height limit, and that natural
 * height is imposed on the pager as an exact height. Any other adapter keeps the pager at its
 * current laid-out height.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.selroza.frame.adapter.FragmentProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdaptiveHeightViewPager extends ViewPager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public AdaptiveHeightViewPager(Context context) {
        super(context);
    }

    public AdaptiveHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When PatchProxy reports a replacement for this method, the call is forwarded there and
        // the measuring below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 7427, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 7427, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }

        // Fallback height, kept when there is no fragment provider, no fragment, no fragment view,
        // or the fragment view measures to 0.
        int height = getHeight();

        // Use the current fragment's measured height when the adapter can provide one
        if (getAdapter() instanceof FragmentProvider) {
            Fragment fragment = ((FragmentProvider) getAdapter()).getFragment();
            if (fragment != null && fragment.getView() != null) {
                View fragmentView = fragment.getView();
                // An UNSPECIFIED height spec lets the page report its full content height instead
                // of being capped by what the pager's parent offers.
                fragmentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (fragmentView.getMeasuredHeight() > 0)
                    height = fragmentView.getMeasuredHeight();
            }
        }

        // EXACTLY forces ViewPager to this height whatever the parent's spec was; a page measuring
        // 600px makes the pager 600px tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
