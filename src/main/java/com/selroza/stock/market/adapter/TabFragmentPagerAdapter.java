/*
 * Pages a fixed list of fragments with matching titles on top of FragmentStatePagerAdapter, which
 * may destroy the views of off-screen fragments and keep only their saved state.
 */
package com.selroza.stock.market.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {

    //存放页面标题
    private List<String> titles;
    //存放Fragment
    private List<Fragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * 返回标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * 返回指定位置的Fragment
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 获取页面总数量(按标题数)
     */
    @Override
    public int getCount() {
        // The count follows the title list, so the fragment list needs an entry for each title
        // index.
        return titles.size();
    }

}
