/*
 * Fragment pager adapter backed by parallel fragment and title lists that addPage fills in step;
 * clear empties both and moves the id base forward so that rebuilt pages get new ids.
 */
package com.selroza.stock.topic.pager;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TopicPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    private ArrayList<String> titles;

    private long baseId = 0;

    public TopicPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Ids carry on past earlier pages: after clear on 3 pages baseId is 3, so the new first page
     * gets id 3 rather than 0, and no cached fragment is reused for it.
     */
    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    /**
     * POSITION_NONE makes every page count as changed when notifyDataSetChanged runs.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void clear() {
        baseId += fragments.size();
        fragments.clear();
        titles.clear();
    }

    public void addPage(Fragment mFragment, String title) {
        fragments.add(mFragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
