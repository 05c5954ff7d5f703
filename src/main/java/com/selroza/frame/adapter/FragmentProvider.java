package com.selroza.frame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jd.jr.stock.frame.adapter.PageAdapter;

import java.util.List;

/** Pages of fragments for a ViewPager (PageAdapter, without titles). */
public class FragmentProvider extends PageAdapter {

    public FragmentProvider(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
