package com.selroza.market.detail.industry.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.selroza.market.MarketResources;
import com.selroza.market.detail.industry.ui.fragment.IndustryAnalyzeItemFragment;
import com.selroza.stock.industry.bean.IndustryAnalyzeTabBean;

/**
 * The industry analysis page's four tabs (constituent stocks, growth, valuation, scale), each an
 * item page sorted by its own column; the page at position loads at once, the others when first shown.
 */
public class IndustryAnalyzePagerAdapter extends FragmentPagerAdapter {

    private final IndustryAnalyzeItemFragment[] pages = new IndustryAnalyzeItemFragment[4];
    private final IndustryAnalyzeTabBean[] tabs = new IndustryAnalyzeTabBean[4];

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            pages[position].loadIfNeeded();
        }
    };

    public IndustryAnalyzePagerAdapter(FragmentManager fm, Context context, int position, int subType) {
        super(fm);
        int[] names = {MarketResources.Strings.constituent_stocks_label, MarketResources.Strings.growth_attribute_label,
                MarketResources.Strings.valuation_label, MarketResources.Strings.scale_label};
        String[] labels = {"涨跌幅", "每股收益增长率", "市盈率", "总市值(亿)"};
        String[] values = {"changeRange", "baseEpsRate", "peRatio", "marketCaptilization"};
        for (int i = 0; i < pages.length; i++) {
            IndustryAnalyzeTabBean tab = tabs[i] = new IndustryAnalyzeTabBean();
            tab.name = context.getResources().getString(names[i]);
            tab.dynamicLabel = labels[i];
            tab.dynamicValue = values[i];
            tab.showBg = i < 2;
            pages[i] = new IndustryAnalyzeItemFragment();
            pages[i].setTabBean(tab);
            pages[i].isDefaultShow = i == position;
        }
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
        return tabs[position].name;
    }
}
