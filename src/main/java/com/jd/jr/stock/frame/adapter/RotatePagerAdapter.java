package com.jd.jr.stock.frame.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter for carousels: getCount may be larger than the items (endless paging), each page
 * position is mapped onto the real item position (position modulo getItemCount) before
 * instantiateRotateItem builds the page.
 */
public abstract class RotatePagerAdapter extends PagerAdapter {

    /** The real number of items. */
    public abstract int getItemCount();

    /** Builds the page of the real item position, adds it to the container and returns it. */
    public abstract Object instantiateRotateItem(ViewGroup container, int position);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int count = getItemCount();
        return instantiateRotateItem(container, count == 0 ? position : position % count);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
