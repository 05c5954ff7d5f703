/*
 * Keeps SelfSelectFragment's tab bar in step with its pager. Each selected page is passed to
 * selectTab as the tab index, and the scroll callbacks are ignored.
 */
package com.selroza.stock.selfselect.ui;

import android.support.v4.view.ViewPager;

/**
 * SelfSelectFragment's pager: the page shown selects its tab (0 stocks, 1 experts).
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final SelfSelectFragment fragment;

    PageChangeListener(SelfSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page position is used as the tab index, so pages and tabs must stay in the same
        // order.
        fragment.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
