package com.selroza.stock.selfselect.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.selroza.stock.selfselect.ui.fragment.SelfStockListFragment;

import java.util.List;

/**
 * The watchlist's group pages, one SelfStockListFragment a group, in the order of the list it is
 * handed (held by reference: the page clears and refills it).
 */
public class SelfStockPagerAdapter extends FragmentStatePagerAdapter {
    private List<SelfStockListFragment> fragments;

    public SelfStockPagerAdapter(FragmentManager fm, List<SelfStockListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setFragments(List<SelfStockListFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /** The groups change when the user edits them, so every page is placed anew. */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
