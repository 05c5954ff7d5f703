/*
 * Pairs a tab's title with its Fragment; TabPagerAdapter reads both by position.
 */
package com.jd.jr.stock.frame.tab;

import android.support.v4.app.Fragment;

public class TabFragment {
    public String title;
    public Fragment fragment;

    public TabFragment(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
