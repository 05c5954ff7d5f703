package com.selroza.market.detail.fund.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jd.jr.stock.market.detail.fund.ui.fragment.FundBonusFragment;
import com.jd.jr.stock.market.detail.fund.ui.fragment.FundBonusSplitBaseFragment;
import com.jd.jr.stock.market.detail.fund.ui.fragment.FundSplitFragment;

/** The fund's dividend (page 0) and split (page 1) records: the start page (type) loads when it is made, the other when first shown. */
public class FundBonusPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"分红", "拆分"};
    private final FundBonusSplitBaseFragment[] pages;

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (!pages[position].hasData) {
                if (position == 0) {
                    ((FundBonusFragment) pages[0]).refresh();
                } else {
                    ((FundSplitFragment) pages[1]).refresh();
                }
            }
        }
    };

    public FundBonusPagerAdapter(FragmentManager fm, int type, String stockCode, String stockName, String marketType) {
        super(fm);
        pages = new FundBonusSplitBaseFragment[]{FundBonusFragment.newInstance(stockCode, stockName, marketType),
                FundSplitFragment.newInstance(stockCode, stockName, marketType)};
        pages[type == 1 ? 1 : 0].autoLoad = true;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
