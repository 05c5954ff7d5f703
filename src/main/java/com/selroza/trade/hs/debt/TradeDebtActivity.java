/*
 * Hosts a two-page screen with a title bar and a sliding tab bound to a ViewPager, where each page
 * is a debt list fragment built from a market type string: "0" for the first tab and "1" for the
 * second. onCreate sets the layout and then calls initViews, which builds the title bar and two
 * parallel lists of tab names and fragments, then hands them to the inner pager adapter. onStart
 * and onStop start and stop the shared ActivityLifecycleTracker as a pair. Most methods first ask
 * PatchProxy, through the static changeQuickRedirect field, whether a replacement is registered;
 * if one is, they run it instead of the body below.
 */
package com.selroza.trade.hs.debt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.R;
import com.selroza.trade.hs.debt.fragment.SHDebtFragment;
import com.selroza.trade.hs.debt.fragment.SZDebtFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:国债逆回购
 */

public class TradeDebtActivity extends BaseActivity {

    /**
     * When PatchProxy finds a replacement through this field, it runs that instead of the method
     * body. While the field is unset, the bodies below run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /***************************************************************************
     * 生命周期
     **************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports a replacement, the call is dispatched to it with the same Bundle
        // and onCreate returns at once, so neither super.onCreate nor the layout setup below runs.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1146, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1146, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // The layout must be set first, because initViews finds the tab and pager in it
        // by id.
        setContentView(R.layout.activity_debt);

        initViews();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1147, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1147, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();

        // Paired with stop() in onStop, so each start of this screen is matched by one stop on the
        // same tracker instance.
        ActivityLifecycleTracker.getInstance().start();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1148, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1148, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();

        ActivityLifecycleTracker.getInstance().stop();
    }

    /***************************************************************************
     * 初始化视图
     **************************************************************************/
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1149, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1149, new Class[0], Void.TYPE);
            return;
        }
        initTitleBar();
        final CustomSlidingTab tab = (CustomSlidingTab) findViewById(R.id.custom_sliding_tab);
        // The tab text size is 14 converted to pixels by DensityUtils for this screen's density,
        // so the labels keep the same physical size across devices.
        tab.setTextSize(DensityUtils.toPixels(this, 14.0F));
        final ViewPager viewPager = (ViewPager) findViewById(R.id.normal_with_tab_viewpager);
        // Tab names and fragments are parallel lists. Index 0 pairs the first label with market
        // type "0", and index 1 pairs the second label with "1". The adapter reads both lists by
        // the same position, so they must keep the same length and order.
        List<String> tabNames = new ArrayList<>();
        tabNames.add("深证（1千元起）");
        tabNames.add("上证（10万元起）");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SZDebtFragment.newInstance("0"));
        fragments.add(SHDebtFragment.newInstance("1"));

        // The pages live in the activity's support fragment manager, so they are created and
        // restored together with this activity.
        DebtPagerAdapter adapter = new DebtPagerAdapter(getSupportFragmentManager(), fragments, tabNames);
        viewPager.setAdapter(adapter);
        tab.setViewPager(viewPager);
        // The same starting index goes to both the tab strip and the pager, so the highlighted tab
        // and the visible page agree at launch.
        int currentIndex = 0;
        tab.selectTab(currentIndex);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Serves the prepared fragment and title lists by position. getCount follows the fragment
     * list, so titles needs at least as many entries or getPageTitle throws
     * IndexOutOfBoundsException. As a FragmentPagerAdapter, it is asked for getItem only when the
     * fragment manager does not already hold a fragment for that position.
     */
    private class DebtPagerAdapter extends FragmentPagerAdapter {
        public ChangeQuickRedirect changeQuickRedirect;


        private List<Fragment> fragments;
        private List<String> titles;

        DebtPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1143, new Class[]{int.class}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1143, new Class[]{int.class}, Fragment.class);
            }
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1144, new Class[]{int.class}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1144, new Class[]{int.class}, CharSequence.class);
            }
            return titles.get(position);
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1145, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1145, new Class[0], Integer.TYPE)).intValue();
            }
            return fragments.size();
        }
    }
    /***************************************************************************
     * 界面
     **************************************************************************/

    /**
     * 返回导航
     */
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1150, new Class[0], Void.TYPE);
            return;
        }
        // The title text size comes from the stock_title_bar_middle_font_size dimension resource,
        // which getDimension returns already converted to pixels.
        addTitleMiddle(new TitleBarTemplateText(this, "国债逆回购",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        // The left back icon calls finish(), so tapping it closes this screen and returns to
        // whatever started it.
        addTitleLeft(new TitleBarTemplateImage(this, R.drawable.ic_common_back,
                new TitleBarTemplateImage.ImageClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick2(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1142, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1142, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        finish();
                    }
                }));
    }

}
