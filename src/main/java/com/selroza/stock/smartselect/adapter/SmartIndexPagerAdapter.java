/*
 * Serves a list of indicator-category fragments to a ViewPager, one page per fragment in list
 * order, and titles each page with the name of that fragment's category.
 */
package com.selroza.stock.smartselect.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selroza.stock.smartselect.bean.SmartIndexCategoryBean;
import com.selroza.stock.smartselect.ui.fragment.SmartSelectIndexFragment;

import java.util.List;

/**
 * 智能选股-指标分类-适配器
 */
public class SmartIndexPagerAdapter extends FragmentStatePagerAdapter {

    private List<SmartSelectIndexFragment> fragments;

    public SmartIndexPagerAdapter(FragmentManager fm, Context context, List<SmartSelectIndexFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when the fragment or its category is null.
        if (getItem(position) != null
                && getItem(position) instanceof SmartSelectIndexFragment) {
            SmartIndexCategoryBean category = ((SmartSelectIndexFragment)getItem(position)).getCategory();
            if (category != null) {
                return category.getName();
            }
        }
        return "";
    }
}
