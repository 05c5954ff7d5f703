/*
 * Serves a list of AssetFragment pages to a ViewPager through FragmentStatePagerAdapter, so pages
 * off screen can be destroyed and their state saved. getItem and getFragment both read the same
 * list by index.
 */
package com.selroza.stock.newselfselect.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selroza.stock.newselfselect.view.AssetFragment;

import java.util.ArrayList;

public class AssetPagerAdapter  extends FragmentStatePagerAdapter{
    private ArrayList<AssetFragment> fragments;

    public AssetPagerAdapter(FragmentManager fm, ArrayList<AssetFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public AssetFragment getFragment(int position){
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0:fragments.size ();
    }

    /**
     * POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so it
     * rebuilds each page through getItem from the current list.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE ;
    }

}
