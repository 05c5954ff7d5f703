/*
 * Base activity for a titled screen whose fragments are paged in a ViewPager under a sliding tab
 * strip. onCreate sets the layout, builds the title bar, pager and tabs, then calls initData.
 * Subclasses supply the title, tab titles and fragments, and they are read several times, so each
 * call should return the same data. The tab strip is shown only when there is more than one title,
 * and page-change callbacks reach onPageSelected2 only in that case.
 */
package com.jd.jr.stock.frame.base.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.List;

public abstract class AbstractMultiPageActivity extends BaseActivity {
    private CustomSlidingTab slidingTab;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_multi_page_activity);
        initViews();
        initData();
        // skipArgs is taken from the title after the views are set up and initData has run.
        skipArgs = getTitleText();
    }

    private void initViews() {
        initTitleBar();
        viewPager = (ViewPager) findViewById(R.id.normal_with_tab_viewpager);
        // getFragments and getTabTitles are called separately for the adapter and for the limit
        // below, so each call must return lists that match in size and order.
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), getFragments(), getTabTitles()));
        // Setting the offscreen limit to the fragment count keeps every page alive, so switching
        // tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(getFragments().size());
        slidingTab = (CustomSlidingTab) findViewById(R.id.custom_sliding_tab);
        // With zero or one title the strip is hidden and no page listener is added.
        if (getTabTitles() != null &&  getTabTitles().size() > 1) {
            slidingTab.setTextSize(DensityUtils.sp2px(AbstractMultiPageActivity.this, 14.0F));
            slidingTab.setSelectedTab(0);
            slidingTab.setViewPager(viewPager);
            // Page 0 is selected on both the pager and the strip after binding, so they start in
            // sync.
            viewPager.setCurrentItem(0);
            slidingTab.setSelectedTab(0);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Forwards selection to the subclass hook onPageSelected2.
                    onPageSelected2(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            slidingTab.setVisibility(View.GONE);
        }
    }

    protected void initData() {
    }

    protected void onPageSelected2(int position) {
    }

    protected void selectPage(int position) {
        // Positions equal to or beyond the fragment count, or a null fragment list, are ignored.
        if (getFragments() != null && position < getFragments().size()) {
            viewPager.setCurrentItem(position);
        }
    }

    protected abstract String getTitleText();

    protected abstract List<String> getTabTitles();

    protected abstract List<Fragment> getFragments();

    protected void initTitleBar() {
        addTitleMiddle(new TitleBarTemplateText(this, getTitleText(), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setTitleHideLine(false);
        setTitleLineColor(ContextCompat.getColor(this, R.color.stock_text_gray_ECEDF2));
    }

    /**
     * Keeps every fragment it is given; getPageTitle indexes titles by page position, so titles
     * needs at least as many entries as fragments.
     */
    private class FragmentTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public void refreshTabs(){
        // Rebuilds the tabs and then reselects the pager's current page, since rebuilding alone
        // does not restore the highlighted tab.
        slidingTab.notifyDataSetChanged();
        slidingTab.setSelectedTab(viewPager.getCurrentItem());
    }
}
