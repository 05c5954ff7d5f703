/*
 * Builds the four item fragments and their titles before the PageAdapter base is constructed, then
 * prompts each page to load as the pager selects it. The static tables are read by the same index:
 * entry i of LABELS and VALUES configures page i, and NAMES[i] gives its title, so the three
 * arrays must keep the same length and order.
 */
package com.selroza.market.detail.industry.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.industry.ui.fragment.IndustryAnalyzeItemFragment;
import com.selroza.stock.industry.bean.IndustryAnalyzeTabBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The industry analysis page's four tabs (constituent stocks, growth, valuation, scale), each an
 * item page sorted by its own column; the page at position loads at once, the others when first shown.
 */
public class IndustryAnalyzePagerAdapter extends PageAdapter {
    private static final int[] NAMES = {MarketResources.Strings.constituent_stocks_label, MarketResources.Strings.growth_attribute_label,
            MarketResources.Strings.valuation_label, MarketResources.Strings.scale_label};
    private static final String[] LABELS = {"涨跌幅", "每股收益增长率", "市盈率", "总市值(亿)"};
    /**
     * pages() loops over VALUES.length, so this array sets the page count, and LABELS must be at
     * least as long.
     */
    private static final String[] VALUES = {"changeRange", "baseEpsRate", "peRatio", "marketCaptilization"};

    /**
     * The owner must add this listener to its ViewPager. The cast requires every page the base
     * returns to be an IndustryAnalyzeItemFragment, as pages() builds.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            ((IndustryAnalyzeItemFragment) getItem(position)).loadIfNeeded();
        }
    };

    public IndustryAnalyzePagerAdapter(FragmentManager fm, Context context, int position, int subType) {
        // pages and titles are static because they run before super() has finished.
        super(fm, pages(position), titles(context));
    }

    private static List<IndustryAnalyzeItemFragment> pages(int position) {
        List<IndustryAnalyzeItemFragment> pages = new ArrayList<>();
        for (int i = 0; i < VALUES.length; i++) {
            IndustryAnalyzeTabBean tab = new IndustryAnalyzeTabBean();
            tab.dynamicLabel = LABELS[i];
            tab.dynamicValue = VALUES[i];
            // Only the first two pages (i 0 and 1) get showBg set.
            tab.showBg = i < 2;
            IndustryAnalyzeItemFragment page = new IndustryAnalyzeItemFragment();
            page.setTabBean(tab);
            // One page is marked as shown by default. For example, position 2 marks the valuation
            // page, and a position outside 0..3 marks none.
            page.isDefaultShow = i == position;
            pages.add(page);
        }
        return pages;
    }

    private static List<String> titles(Context context) {
        String[] titles = new String[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            titles[i] = context.getResources().getString(NAMES[i]);
        }
        // Arrays.asList returns a fixed-size list backed by the array.
        return Arrays.asList(titles);
    }
}
