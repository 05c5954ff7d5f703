/*
 * Shows the ETF secondary categories passed in through the Intent as swipeable pages, with one
 * list fragment per category. start packs a title, a tab name and the category list into extras.
 * onCreate reads them back, builds the pages and opens the tab whose name matches the tab name.
 * When there is only one category, its name replaces the title and the tab strip is hidden.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.tab.TabFragment;
import com.jd.jr.stock.frame.tab.TabPagerAdapter;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.market.R;
import com.selroza.stock.market.bean.USEtfCategoryBean;
import com.jd.jr.stock.market.quotes.ui.fragment.USMarketEtfListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 美国ETF列表--子类
 */
@Route(path = "/jdRouterGroupMarket/etf_list")
public class USMarketEtfListSubActivity extends BaseActivity {
    /**
     * These keys are shared by start, which writes the extras, and parseSkipParam, which reads
     * them back.
     */
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_ETF_DATAS= "etfDatas";
    public static String EXTRA_TAB_NAME= "tabName";

    private ViewPager viewPager;
    private TextView titleText;
    private TabLayout tabLayout;
    private String title;
    private String tabName;
    private List<USEtfCategoryBean.SecondaryCategory> categories;

    /**
     * 用于页面跳转
     */
    public static void start(Context context, String title, String tabName, List<USEtfCategoryBean.SecondaryCategory> categories) {
        Intent intent = new Intent(context, USMarketEtfListSubActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        // The cast throws ClassCastException if the given list type is not Serializable.
        intent.putExtra(EXTRA_ETF_DATAS, (Serializable) categories);
        intent.putExtra(EXTRA_TAB_NAME, tabName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_usmarket_etf_list_sub);

        skipArgs = "etf分类列表";

        // The order matters: initViews needs title from parseSkipParam, and setupTabs needs
        // categories plus the titleText and tabLayout set in initViews.
        parseSkipParam();
        initViews();
        setupTabs();
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();

        title = getIntent().getStringExtra(EXTRA_TITLE);
        tabName = getIntent().getStringExtra(EXTRA_TAB_NAME);
        // The result is null when the extra is absent; setupTabs then returns without building any
        // page.
        categories = (List<USEtfCategoryBean.SecondaryCategory>) getIntent().getSerializableExtra(EXTRA_ETF_DATAS);
    }

    private void initViews() {
        TitleBarTemplateText titleView = new TitleBarTemplateText(this, title, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        titleText = titleView.titleView;
        addTitleMiddle(titleView);

        tabLayout = (TabLayout) findViewById(R.id.cst_etf_list_sub_tap);
        viewPager = (ViewPager) findViewById(R.id.vp_etf_list_sub_pager);
    }

    private void setupTabs() {
        // A null or empty list leaves the pager without an adapter and the tab strip in its layout
        // state.
        if (categories == null || categories.size() <= 0) {
            return;
        }

        // After the check above, this branch means exactly one category.
        if (categories.size() <= 1) {
            titleText.setText(categories.get(0).name);
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        ArrayList<TabFragment> tabFragments = new ArrayList<TabFragment>();
        int currentCategoryIndex = 0;
        for (int i = 0; i < categories.size(); i++) {
            // When several names match tabName, the last match wins; an empty tabName keeps the
            // first tab.
            if (!StringUtils.isEmpty(tabName) && categories.get(i).name.equals(tabName)) {
                currentCategoryIndex = i;
            }
            // Each page's fragment is created from the category key, and its tab label is the
            // category name.
            TabFragment tabFragment = new TabFragment(categories.get(i).name, USMarketEtfListFragment.newInstance(categories.get(i).key));
            tabFragments.add(tabFragment);
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabFragments);
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);

        // Passing false jumps straight to the chosen tab without the scroll animation.
        viewPager.setCurrentItem(currentCategoryIndex, false);
    }
}
