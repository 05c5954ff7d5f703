/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment, with optional tab titles
 * looked up at the same position.
 */
package com.jd.jr.stock.frame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of fragments with their titles (the tab names). */
public class PageAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private List<String> titles;

    public PageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        this(fm, fragments, null);
    }

    public PageAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        // Tells the adapter's observers that the data changed, so the titles are read again.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or shorter title list gives an empty title instead of throwing, so there may
        // be fewer titles than pages.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
