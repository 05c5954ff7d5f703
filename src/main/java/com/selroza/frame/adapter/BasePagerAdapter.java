/*
 * Hands a FragmentStatePagerAdapter the fragment at each position of the given list, which is kept
 * by reference rather than copied.
 */
package com.selroza.frame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/** Pages of fragments; a subclass gives their titles. */
public class BasePagerAdapter extends FragmentStatePagerAdapter {

    protected final List<? extends Fragment> pages;

    public BasePagerAdapter(FragmentManager fm, List<? extends Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager asks for no item.
        return pages == null ? 0 : pages.size();
    }
}
