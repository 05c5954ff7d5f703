/*
 * Holds the dividend fragment as page 0 and the split fragment as page 1. The constructor marks
 * the start page to load on its own. The public listener refreshes the other page the first time
 * it is selected, unless that page already has data.
 */
package com.selroza.market.detail.fund.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.jd.jr.stock.market.detail.fund.ui.fragment.FundBonusFragment;
import com.jd.jr.stock.market.detail.fund.ui.fragment.FundBonusSplitBaseFragment;
import com.jd.jr.stock.market.detail.fund.ui.fragment.FundSplitFragment;

import java.util.Arrays;

/** The fund's dividend (page 0) and split (page 1) records: the start page (type) loads when it is made, the other when first shown. */
public class FundBonusPagerAdapter extends PageAdapter {

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // A page that already holds data is not refreshed again, so going back to it keeps its
            // list.
            if (((FundBonusSplitBaseFragment) getItem(position)).hasData) {
                return;
            }
            if (position == 0) {
                ((FundBonusFragment) getItem(0)).refresh();
            } else {
                ((FundSplitFragment) getItem(1)).refresh();
            }
        }
    };

    /**
     * A type of 1 marks the split page for autoLoad. Any other type marks the dividend page.
     */
    public FundBonusPagerAdapter(FragmentManager fm, int type, String stockCode, String stockName, String marketType) {
        super(fm, Arrays.asList(FundBonusFragment.newInstance(stockCode, stockName, marketType),
                FundSplitFragment.newInstance(stockCode, stockName, marketType)), Arrays.asList("分红", "拆分"));
        ((FundBonusSplitBaseFragment) getItem(type == 1 ? 1 : 0)).autoLoad = true;
    }
}
