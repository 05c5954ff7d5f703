package com.selroza.frame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.adapter.PageAdapter;

import java.util.List;

/** Pages of fragments for a ViewPager (PageAdapter, without titles); knows the page shown. */
public class FragmentProvider extends PageAdapter {

    private Fragment current;

    public FragmentProvider(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    public FragmentProvider(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        current = object instanceof Fragment ? (Fragment) object : null;
    }

    /** The fragment of the page shown, null before the pager has shown one. */
    public Fragment getFragment() {
        return current;
    }
}
