package com.selroza.frame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/** Pages of a ViewPager from tab entries (the tab strip reads their titles); knows the page shown. */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private final List<TabEntry> tabs;
    private Fragment currentFragment;

    public FragmentTabAdapter(FragmentManager fm, List<TabEntry> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).fragment;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            currentFragment = (Fragment) object;
        }
    }

    /** The fragment of the page shown, null before the pager has shown one. */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
