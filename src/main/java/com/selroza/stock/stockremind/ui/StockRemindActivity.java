/*
 * Shows a screen with a back button and two swipeable tabs, each backed by a fragment held in a
 * TabFragmentAdapter and bound to a TabLayout strip. onCreate inflates the layout, then initViews
 * finds the views, fills the adapter in tabTitles order and hooks the tab strip to the pager, and
 * finally calls initListeners. The listeners close the screen on back and report a click statistic
 * carrying the selected tab's title.
 */
package com.selroza.stock.stockremind.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.base.TabFragmentAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.stock.R;

@Route(path = "/jdRouterGroupStock/staring_plate")
public class StockRemindActivity extends BaseActivity {

    private ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    /**
     * Index order must match the addFragment calls, since onPageSelected looks titles up by page
     * index.
     */
    String[] tabTitles = {"自选盯盘","自选新闻"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_remind);
        initViews();
    }

    private void initViews() {
        hideTitleBar();
        backButton = findViewById(R.id.iv_back);
        tabLayout = findViewById(R.id.tl_tab);
        viewPager = findViewById(R.id.vp_news);
        // Keeps up to two pages on each side of the current one alive, so with two tabs neither
        // fragment is torn down while swiping.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        //添加Fragment
        pagerAdapter.addFragment(RemindFragment.newInstance(), tabTitles[0]);
        pagerAdapter.addFragment(SelectNewsFragment.newInstance(),tabTitles[1]);
        // The adapter was attached before the fragments were added, so the pager is told the data
        // changed.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setTabMode(1);
        tabLayout.setupWithViewPager(viewPager);
        initListeners();
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // The modulo keeps the index inside the array: page 1 gives 1 % 2 = 1, the second
                // title.
                StatisticsBuilder.create().setMaterial("", tabTitles[i % tabTitles.length])
                        .reportClick(StockRemindActivity.this, "jdgp_selectedwatching_tab");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
