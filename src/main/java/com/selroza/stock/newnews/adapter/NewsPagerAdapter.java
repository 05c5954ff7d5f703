/*
 * Feeds the news ViewPager with fragments and tab titles added in pairs by addFragment. Adding
 * them together keeps the two lists the same length, so one index means the same page in both.
 */
package com.selroza.stock.newnews.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jd.jr.stock.frame.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 要闻viewPager适配器
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public NewsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so
        // all pages are rebuilt after fragments are added.
        return POSITION_NONE;
    }

    public void addFragment(BaseFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The first page gets no title; from index 1 on, the title added with its fragment is
        // used.
        if (position == 0) {
            return null;
        }
        return titles.get(position);
    }
}
