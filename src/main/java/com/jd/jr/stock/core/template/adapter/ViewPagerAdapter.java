/*
 * Pages through a fixed list of ready-made views. Each view is added to the container when the
 * pager asks for it and removed when it is destroyed. The view itself is the page key, matched by
 * identity in isViewFromObject, and titles come from a separate list set by setTitles.
 */
package com.jd.jr.stock.core.template.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The default title list is empty, so setTitles must supply an entry for each page index
        // before the pager asks for a title.
        return titles.get(position);
    }
}
