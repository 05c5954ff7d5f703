/*
 * Routed at "/jdRouterGroupStock/follow", a two-tab page on AbstractMultiPageActivity.
 * getTabTitles and getFragments return lists in matching order: the expert title with
 * AttentionExpertListFragment first, then the strategist title with
 * AttentionStrategistListFragment.
 */
package com.selroza.stock.my.activity;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.page.AbstractMultiPageActivity;
import com.selroza.stock.R;
import com.selroza.stock.my.fragment.AttentionExpertListFragment;
import com.selroza.stock.my.fragment.AttentionStrategistListFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/jdRouterGroupStock/follow")
public class MyAttentionActivity extends AbstractMultiPageActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.my_attention);
    }

    @Override
    protected List<String> getTabTitles() {
        // Titles are kept in the same order as the fragments returned by getFragments.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.self_select_tab_title_expert));
        list.add(getString(R.string.self_select_tab_title_sty));
        return list;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(AttentionExpertListFragment.newInstance());
        list.add(AttentionStrategistListFragment.newInstance());
        return list;
    }
}
