/*
 * Shows the on-exchange fund screen: a back button and title, then a sliding tab bar over a
 * ViewPager whose pages are built at run time. onCreate sets the layout, initViews wires the title
 * bar and finds the tab bar and pager, and initData starts a MarketFundTypeTask. When that task
 * succeeds, each returned fund type becomes one tab title and one MarketFundFragment keyed by its
 * typeCode. The two lists go to MarketFundPagerAdapter, which reads both by the same position.
 * Until that success the pager has no adapter, so no pages or tabs appear.
 */
package com.selroza.trade.hs.account.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selroza.frame.adapter.FragmentProvider;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.hs.account.bean.MarketFundTypeBean;
import com.selroza.trade.hs.account.fragment.MarketFundFragment;
import com.selroza.trade.hs.account.task.MarketFundTypeTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：场内基金Activity
 */
public class MarketFundActivity extends BaseActivity {
    /**
     * Robust hot-patch hook used by every method in this file: when PatchProxy.isSupport reports a
     * patch for a method, accessDispatch runs the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * items
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Filled together in the task callback, so titles at position i is the tab label for fragments
     * at position i.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * 滑动标题Tab
     */
    private CustomSlidingTab slidingTab;

    /**
     * ViewPager
     */
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 384, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 384, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up the tab bar and
        // pager by id.
        setContentView(AppResources.layout.activity_market_fund);
        initViews();
        initData();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 385, new Class[0], Void.TYPE);
            return;
        }
        pageName = "场内基金";
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 381, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 381, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                MarketFundActivity.this.exit();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, "场内基金", getResources().getDimension(AppResources.dimen.stock_title_bar_middle_font_size)));
        slidingTab = (CustomSlidingTab) findViewById(AppResources.id.cst_market_fund_tap);
        // Each tab is a quarter of the screen width, e.g. a 1080 px wide screen gives 270 px tabs;
        // integer division drops any remainder.
        slidingTab.setTabWidth(ScreenUtils.getInstance((Context) this).getScreenWidth() / 4);
        viewPager = (ViewPager) findViewById(AppResources.id.vp_market_fund_pager);
        // All three callbacks are empty, so a page change triggers nothing in this activity.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }


    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 386, new Class[0], Void.TYPE);
        } else {
            loadMarketFundTypes();
        }
    }

    /**
     * 场内基金类型Task
     */
    private MarketFundTypeTask marketFundTypeTask;

    /**
     * 加载场内基金类型
     */
    private void loadMarketFundTypes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 387, new Class[0], Void.TYPE);
        } else {
            // A previous type task that is still pending or running has cancelTask called on it
            // before a new task replaces it in the field; a finished or absent task is left alone.
            if (!((marketFundTypeTask == null) || (marketFundTypeTask.getStatus() == AsyncTask.Status.FINISHED))) {
                marketFundTypeTask.cancelTask(true);
            }
            marketFundTypeTask = new MarketFundTypeTask(this) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecSuccess(MarketFundTypeBean resultBean) {
                    if (PatchProxy.isSupport(new Object[]{resultBean}, this, changeQuickRedirect, false, 382, new Class[]{MarketFundTypeBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resultBean}, this, changeQuickRedirect, false, 382, new Class[]{MarketFundTypeBean.class}, Void.TYPE);
                    } else if ((resultBean != null) && (resultBean.data != null) && (resultBean.data.size() > 0)) {
                        for (int i = 0; i < resultBean.data.size(); i++) {
                            MarketFundTypeBean.DataBean dataBean = resultBean.data.get(i);
                            // type becomes the tab label and typeCode becomes the fragment's
                            // detailType, so both lists grow by one entry per type.
                            titles.add(dataBean.type);
                            MarketFundFragment fragment = MarketFundFragment.newInstance(dataBean.typeCode);
                            fragments.add(fragment);
                        }
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        MarketFundPagerAdapter adapter = new MarketFundPagerAdapter(fragmentManager, fragments, titles);
                        // The pager gets its adapter first, and only then is the tab bar bound to
                        // it with setViewPager, so the tab bar is attached to a pager that already
                        // has its pages.
                        viewPager.setAdapter(adapter);
                        // The tab text size comes from an integer resource converted with dipToPx
                        // for this screen.
                        slidingTab.setTextSize(NumberUtils.dipToPx(MarketFundActivity.this, getResources().getInteger(AppResources.integer.stock_detail_tab_title_size)));
                        slidingTab.setViewPager(viewPager);
                        slidingTab.setOnTabClickListener(new CustomSlidingTab.OnTabClickListener() {
                            @Override
                            public void onTabClick(int index, View view) {
                            }
                        });
                        // After binding, the tab bar and the pager are both set to the first type,
                        // position 0.
                        slidingTab.selectTab(0);
                        viewPager.setCurrentItem(0);
                    }
                }
            };
            marketFundTypeTask.exec();
        }
    }

    /**
     * Takes its pages from the fragment list handed to FragmentProvider and its titles from the
     * list kept here; titles is the activity's own list, not a copy.
     */
    private static class MarketFundPagerAdapter extends FragmentProvider {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<String> titles;

        public MarketFundPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm, fragments);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Unless a patch takes over, the title is titles.get(position), so a position beyond
            // the list's end throws IndexOutOfBoundsException.
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 383, new Class[]{Integer.TYPE}, CharSequence.class) ? (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 383, new Class[]{Integer.TYPE}, CharSequence.class) : titles.get(position);
        }
    }

}
