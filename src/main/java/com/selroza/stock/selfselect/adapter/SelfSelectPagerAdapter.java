package com.selroza.stock.selfselect.adapter;

import android.view.View;

import com.selroza.frame.adapter.ViewListPagerAdapter;

import java.util.List;

/**
 * The old watchlist's two pages (SelfSelectFragment: the stocks and the experts): frame's
 * ViewListPagerAdapter under the name the fragment uses.
 */
public class SelfSelectPagerAdapter extends ViewListPagerAdapter {

    public SelfSelectPagerAdapter(List<View> views) {
        super(views);
    }
}
