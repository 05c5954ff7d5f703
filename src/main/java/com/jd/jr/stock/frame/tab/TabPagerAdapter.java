/*
 * Feeds a ViewPager from a list of TabFragment entries: getItem, getCount and getPageTitle read
 * the list by position, and setPrimaryItem records the Fragment currently shown. The list is kept
 * by reference, so edits to it change the pages.
 */
package com.jd.jr.stock.frame.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<TabFragment> tabs;
    private Fragment currentFragment;

    public TabPagerAdapter(FragmentManager fm, ArrayList<TabFragment> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only a Fragment different from the recorded one replaces currentFragment; other object
        // types are ignored.
        if (currentFragment != object) {
            if (object instanceof Fragment) {
                currentFragment = (Fragment) object;
            }
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
