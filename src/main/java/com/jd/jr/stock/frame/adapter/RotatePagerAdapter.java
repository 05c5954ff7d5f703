package com.jd.jr.stock.frame.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Endless carousel: with more than one item the pages never end and page p shows item
 * p % getItemCount(); with one item or none there is no rotation.
 */
public abstract class RotatePagerAdapter extends PagerAdapter implements ItemCountAdapter {

    @Override
    public int getCount() {
        return getItemCount() <= 1 ? getItemCount() : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateRotateItem(container, position % getItemCount());
    }

    /** Adds the view of item position (below getItemCount()) to container and returns it. */
    public abstract Object instantiateRotateItem(ViewGroup container, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
