/*
 * Hosts three plan list pages in a tab pager beneath a collapsing app bar that shows a description
 * and a link. onCreate builds the fragments first, then the title bar and pager, then the views
 * and listeners. The app bar offset listener recolors the status strip, back icon and custom
 * title, and turns each page's refresh layout and list on or off. Pages call back into showDesc
 * with data from their loads and into setAppBarExpanded when they are created. Tapping the app bar
 * opens the introduction route once a description URL has been received.
 */
package com.selroza.stock.plan.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseSupportActivity;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.StatusBarUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.plan.bean.DescBean;
import com.selroza.stock.plan.ui.fragment.PlanListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 牛人计划tab页
 */
@Route(path = "/jdRouterGroupStock/plan_list")
public class PlanListActivity extends BaseSupportActivity {

    /** Opens the plans page. */
    public static void launch(Activity activity) {
        // A plain explicit intent; the @Route path above lets the router open the same screen.
        activity.startActivity(new Intent(activity, PlanListActivity.class));
    }

    private TextView cusTitleView;
    private TextView descText, tipText;
    private ImageView tipIcon;
    /**
     * URL from the last non-null DescBean passed to showDesc; the app bar click does nothing while
     * it is null or empty.
     */
    private String descUrl;

    /**
     * Index of the selected pager page, changed only by selectTab; onResume and onPause pass it to
     * setPageVisible.
     */
    private int currentTab = 0;
    /**
     * The three PlanListFragment pages, shared with the pager adapter and walked by
     * setFragmentsEnabled.
     */
    List<Fragment> fragments = null;
    private List<String> statusTitles;
    private AppBarLayout appBarLayout;
    /**
     * Strip sized to the status bar height in initViewPager; its background switches between red
     * and white as the app bar moves.
     */
    private View statusLayout4;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initFragments builds the fragment list that initViewPager hands to the
        // adapter, and initViewPager looks up backButton and statusLayout4, which initViews then
        // uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_list);
        initFragments();
        initViewPager();
        // pageName is a base-class field and gets the same string that initTitleBar shows in the
        // middle of the title bar.
        pageName = getTitleText();
        initViews();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // The light status bar style is applied after the base class's own status bar setup.
        StatusBarUtils.setLightStatusBar(this);
    }

    private void initViews() {

        // backButton was looked up in initViewPager; this line would fail with a null if initViews
        // ran first.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cusTitleView = (TextView) findViewById(R.id.tv_cus_title);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar but shows no up arrow, because the custom back image
        // handles navigation.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        descText = (TextView) findViewById(R.id.tv_des);
        tipText = (TextView) findViewById(R.id.tv_tip);
        tipIcon = (ImageView) findViewById(R.id.iv_tip);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        //collapse layout
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbar != null) {
            // A zero duration makes the white content scrim appear and disappear at once instead
            // of fading.
            collapsingToolbar.setScrimAnimationDuration(0);

            collapsingToolbar.setContentScrimColor(Color.WHITE);
        }

        //添加appbar 的监听
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and negative as the bar collapses.
                // Example: with a 600 px collapsing toolbar and a 200 px scrim trigger, offset
                // -450 leaves 150 px visible, below 200, so the collapsed branch runs; offset -300
                // leaves 300 px and falls to the last branch.
                if (verticalOffset == 0) {
                    cusTitleView.setTextColor(ContextCompat.getColor(PlanListActivity.this, R.color.white));
                    cusTitleView.setVisibility(View.INVISIBLE);
                    // Only the fully expanded state enables the pages' refresh layouts and lists;
                    // both other branches disable them.
                    setFragmentsEnabled(true);

                    statusLayout4.setBackgroundColor(ContextCompat.getColor(PlanListActivity.this, R.color.stock_detail_red_color));
                    backButton.setImageResource(R.mipmap.ic_common_back);
                } else if (collapsingToolbar != null && (collapsingToolbar.getHeight() + verticalOffset) < collapsingToolbar.getScrimVisibleHeightTrigger()) {

                    // Collapsed past the scrim trigger: white strip, dark back icon and a visible
                    // black custom title.
                    statusLayout4.setBackgroundColor(ContextCompat.getColor(PlanListActivity.this, R.color.white));
                    cusTitleView.setVisibility(View.VISIBLE);
                    cusTitleView.setTextColor(ContextCompat.getColor(PlanListActivity.this, R.color.stock_text_black));
                    setFragmentsEnabled(false);
                    backButton.setImageResource(R.mipmap.ic_common_back_dark_black);
                } else {
                    // Partly collapsed but above the trigger: same red look as expanded with the
                    // title hidden, while the pages stay disabled.
                    cusTitleView.setTextColor(ContextCompat.getColor(PlanListActivity.this, R.color.white));
                    backButton.setImageResource(R.mipmap.ic_common_back);
                    statusLayout4.setBackgroundColor(ContextCompat.getColor(PlanListActivity.this, R.color.stock_detail_red_color));
                    cusTitleView.setVisibility(View.INVISIBLE);
                    setFragmentsEnabled(false);
                }
            }
        });

        appBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole app bar acts as a link, so a tap does nothing until showDesc has
                // stored a non-empty URL.
                if(!StringUtils.isEmpty(descUrl)){
                    // The URL becomes the id of an nrjh_introduce skip parameter, which is handed
                    // to the router as a string extra.
                    String skipParam = RouterBuilder.getInstance().create()
                            .setType("nrjh_introduce").setId(descUrl)
                            .setTitle("牛人计划")
                            .build();
                    Router.getInstance()
                            .build(RouterPaths.getPath("nrjh_introduce"))
                            .withString("key_skip_param", skipParam)
                            .navigation();
                }
            }
        });
    }

    /**
     * Pages whose views are not yet created have a null refreshLayout or recyclerView and are
     * skipped; they keep their own setup's state until the next offset callback.
     */
    private void setFragmentsEnabled(boolean enabled) {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof PlanListFragment) {
                    PlanListFragment fragment = (PlanListFragment) fragments.get(i);
                    if (fragment.refreshLayout != null && fragment.recyclerView != null) {
                        fragment.refreshLayout.setEnabled(enabled);
                        fragment.recyclerView.setEnabled(enabled);
                    }
                }
            }
        }
    }

    public void setAppBarExpanded(boolean expanded) {
        // Called by each PlanListFragment when it is created, with the value from its stored
        // preference.
        appBarLayout.setExpanded(expanded);
    }

    private void initViewPager() {

        // Title bar items are added before the pager is wired up.
        initTitleBar();

        ViewPager viewPager = (ViewPager) findViewById(R.id.normal_with_tab_viewpager);
        backButton = (ImageView) findViewById(R.id.iv_cus_back);

        // fragments must be non-null here, so initFragments has to run first.
        StatusPagerAdapter adapter = new StatusPagerAdapter(getSupportFragmentManager(), fragments, getStatusTitles());
        viewPager.setAdapter(adapter);
        // A limit equal to the page count (3) keeps every page alive, so setFragmentsEnabled can
        // reach each page's views.
        viewPager.setOffscreenPageLimit(fragments.size());

        CustomSlidingTab tab = (CustomSlidingTab) findViewById(R.id.custom_sliding_tab);
        // The tab strip is shown only with two or more titles; the three titles built here pass
        // this check.
        if (getStatusTitles() != null && getStatusTitles().size() > 1) {
            // The text size is passed in pixels converted from 14 dp.
            tab.setTextSize(DensityUtils.dp2px(this, 14.0F));
            tab.setCurrentTab(0);
            tab.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
            tab.setCurrentTab(0);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Reports the new page index as a tab-change statistic, then switches the
                    // tracked tab.
                    new StatisticsBuilder().setIds("", position + "")
                            .report(PlanListActivity.this, "jdgp_kol_coverpage_plan_tabchange");
                    selectTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            tab.setVisibility(View.GONE);
        }

        statusLayout4 = findViewById(R.id.statusLayout2);
        // The height comes from the status bar, so the strip exactly covers the area behind it.
        statusLayout4.getLayoutParams().height = AppContextUtils.getStatusBarHeight();
    }

    /**
     * Called by a page after each successful load. A null bean hides only the tip text and icon;
     * descText and descUrl keep their earlier values.
     */
    public void showDesc(DescBean bean) {
        if (bean == null) {
            tipText.setVisibility(View.GONE);
            tipIcon.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipIcon.setVisibility(View.VISIBLE);
            descText.setText(bean.introduceContent);

            tipText.setText(bean.urlDesc);
            descUrl = bean.url;
        }
    }


    protected void initTitleBar() {
        // Adds a text title in the middle and, on the left, a back image that finishes the
        // activity.
        this.addTitleMiddle(new TitleBarTemplateText(this, this.getTitleText(), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        this.addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                PlanListActivity.this.finish();
            }
        }));
    }

    protected void initFragments() {
        // enabled is a base-class field and is cleared before the pages are built.
        enabled = false;

        fragments = new ArrayList<>();
        // Types "1", "2" and "3" select the three kinds of content in PlanListFragment and must
        // line up with the first, second and third titles in getStatusTitles.
        fragments.add(PlanListFragment.newInstance("1"));
        fragments.add(PlanListFragment.newInstance("2"));
        fragments.add(PlanListFragment.newInstance("3"));
    }

    protected String getTitleText() {
        // Shared by the middle title and by pageName.
        return getString(R.string.my_expert_plan);
    }

    protected List<String> getStatusTitles() {
        // Each call builds a fresh list. The order must match the fragment order in
        // initFragments.
        statusTitles = new ArrayList<>();

        statusTitles.add("未运行");
        statusTitles.add("已运行");
        statusTitles.add("往期成功");

        return statusTitles;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current page is marked visible on resume and hidden on pause through setPageVisible.
        setPageVisible(true, currentTab);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setPageVisible(false, currentTab);
    }

    protected void selectTab(int index) {

        // The old page is hidden before the new one is shown, and currentTab changes only after
        // both calls.
        setPageVisible(false, currentTab);
        setPageVisible(true, index);
        currentTab = index;

    }

    private void setPageVisible(boolean isVisible, int pageIndex) {

    }

    /**
     * Hands out the prebuilt fragments by position. FragmentPagerAdapter keeps created fragments
     * in the FragmentManager, so getItem is reached only for pages not yet added.
     */
    private class StatusPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        StatusPagerAdapter(FragmentManager fm,
                           List<Fragment> fragments, List<String> titles) {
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
            // titles must be at least as long as fragments; otherwise a position past its end
            // throws.
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
