/*
 * Shows a fixed list of ready-made views in a ViewPager, adding each page's view to the pager when
 * it is shown and removing it when the page is dropped.
 */
package com.selroza.frame.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages that are ready-made views, one a page. */
public class ViewListPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, since instantiateItem returns it, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view must be removed before the same view can be added again, because a view can
        // have only one parent.
        container.removeView((View) object);
    }
}
