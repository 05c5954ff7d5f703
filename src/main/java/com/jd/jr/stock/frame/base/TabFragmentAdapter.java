/*
 * Feeds a ViewPager with pages added through addFragment, keeping fragments and titles in two
 * lists that share indexes, so position n in getItem and getPageTitle refer to the same pair.
 * getItemPosition answers POSITION_NONE for every page, so FragmentStatePagerAdapter rebuilds all
 * pages on notifyDataSetChanged; a clear followed by new addFragment calls shows up after that
 * notify.
 */
package com.jd.jr.stock.frame.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    /**
     * Returns the live title list, not a copy; adding or removing through it changes titles
     * without fragments and breaks the shared indexing.
     */
    public List<String> getFragments() {
        return titles;
    }


    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns the live fragment list, not a copy.
     */
    public List<BaseFragment> getTitles() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void clear() {
        fragments.clear();
        this.titles.clear();
    }

    public void addFragment(BaseFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
