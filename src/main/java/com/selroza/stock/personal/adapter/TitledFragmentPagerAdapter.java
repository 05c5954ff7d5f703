/*
 * Feeds a ViewPager with fragments and their page titles, matched by position. It uses
 * FragmentStatePagerAdapter, which keeps only saved state for pages that are removed.
 */
package com.selroza.stock.personal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    public TitledFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows titles, not fragments, so each title index must also be a valid
        // fragment index, or getItem throws for the extra page.
        return titles.size();
    }
}
