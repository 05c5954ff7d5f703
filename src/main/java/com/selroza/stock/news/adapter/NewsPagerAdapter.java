/*
 * Supplies the fragment pages to BasePagerAdapter and takes each tab title from the category at
 * the same index.
 */
package com.selroza.stock.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selroza.frame.adapter.BasePagerAdapter;
import com.selroza.stock.news.bean.NewsCategoryBean;

import java.util.List;

/**
 * The news tab's pages, one per channel, each titled by its channel's name.
 */
public class NewsPagerAdapter extends BasePagerAdapter {

    private List<NewsCategoryBean.DataBean> categories;

    public NewsPagerAdapter(FragmentManager fm, List<Fragment> pages, List<NewsCategoryBean.DataBean> categories) {
        super(fm, pages);
        this.categories = categories;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // categories must be index-aligned with pages and at least as long; a missing entry throws
        // IndexOutOfBoundsException.
        return categories.get(position).name;
    }
}
