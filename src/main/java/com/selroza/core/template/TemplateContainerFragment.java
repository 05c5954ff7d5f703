/*
 * Hosts one channel's child pages as tabs in a swipeable pager, with one TemplatePageFragment per
 * child channel. onCreate reads the parent ChannelNavBean from the arguments. onViewCreated wires
 * the tab bar and pager to an adapter over an initially empty fragment list. The first time the
 * fragment becomes user-visible, initPages fills that same list and the tab items, so the views
 * must be bound before that call. Tab clicks and visibility changes report hidden and visible page
 * events for the child channel at currentIndex, and onTabClick also sends a click event.
 */
package com.selroza.core.template;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.selroza.core.template.view.SlidingPageNavigationBar;
import com.selroza.frame.AppResources;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.core.template.bean.ChannelNavBean;
import com.selroza.frame.bean.SlidingPageNavigationItemBean;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述： 模板容器容器界面
 * <p/>
 */
public class TemplateContainerFragment extends BaseFragment implements SlidingPageNavigationBar.OnTabClickListener {
    /**
     * Built over pageFragments in bindViews; initPages changes that list in place and then
     * notifies the adapter.
     */
    private PageAdapter pagerAdapter;
    private List<SlidingPageNavigationItemBean> navItems;
    protected SlidingPageNavigationBar navigationBar;
    protected CustomViewPager viewPager;
    /**
     * Pager position of the selected tab, and also the index into the parent's children used for
     * visibility reports.
     */
    protected int currentIndex = 0;

    private List<BaseFragment> pageFragments;
    private ChannelNavBean channelNavBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs an arguments Bundle; if the key is missing, channelNavBean is null
        // and initPages only hides the tab bar.
        channelNavBean = (ChannelNavBean) getArguments().getSerializable("channelNavBean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_template_vessel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // lazyLoaded is inherited and is never set in this class, so pages are rebuilt on each
        // visible call while it stays false.
        if (!this.lazyLoaded) {
            initPages();
        }
        // Reports the child at currentIndex, so the page chosen before the fragment was hidden is
        // reported again.
        reportPageVisibility(true, currentIndex);
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        reportPageVisibility(false, currentIndex);
    }

    private void bindViews(View view) {
        navigationBar = (SlidingPageNavigationBar) view.findViewById(AppResources.IdIds.sb_template_vessel);
        navigationBar.setOnTabClickChangeListener(this);

        viewPager = (CustomViewPager) view.findViewById(AppResources.IdIds.cp_template_vessel);
        pageFragments = new ArrayList<>();
        // The adapter keeps this list reference, which is why initPages clears and refills it
        // instead of replacing it.
        pagerAdapter = new PageAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initPages() {
        // Builds pages only when at least one child channel exists; otherwise the tab bar is
        // hidden and the pager stays empty.
        if (channelNavBean != null && channelNavBean.getChildrens() != null && channelNavBean.getChildrens().size() != 0) {
            navItems = new ArrayList<>();
            if (pageFragments == null) {
                pageFragments = new ArrayList<>();
            } else {
                pageFragments.clear();
            }
            List<ChannelNavBean> navigationBeans = channelNavBean.getChildrens();
            if (navigationBeans.size() > 1) {
                // Keeps every page alive, e.g. with 3 children the limit is 3, so swiping never
                // destroys a page; with one child the default limit is kept.
                viewPager.setOffscreenPageLimit(navigationBeans.size());
            }
            // A single child channel needs no tabs, so the bar is hidden and only its page shows.
            navigationBar.setVisibility(navigationBeans.size() == 1 ? View.GONE : View.VISIBLE);
            for (int i = 0; i < navigationBeans.size(); i++) {
                ChannelNavBean nBean = navigationBeans.get(i);
                SlidingPageNavigationItemBean navItemBean = new SlidingPageNavigationItemBean();
                // Tab index i, pager position i and child index i all refer to the same channel,
                // which onTabClick and reportPageVisibility rely on.
                navItemBean.setIndex(i);
                navItemBean.setPageId(nBean.getPageId());
                navItemBean.setTitle(nBean.getChannelName());
                navItems.add(navItemBean);

                TemplatePageFragment pageFragment = TemplatePageFragment.newInstance(nBean.getPageId());
                pageFragments.add(pageFragment);
            }
            if (navItems != null && navItems.size() > 0) {
                navigationBar.setData(navItems);
            }

            pagerAdapter.notifyDataSetChanged();

        } else {
            navigationBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabClick(int position) {
        // The old page is reported hidden before currentIndex changes. For example, moving from
        // tab 0 to tab 2 reports child 0 hidden, then child 2 visible, and sets currentIndex to 2.
        reportPageVisibility(false, currentIndex);
        reportPageVisibility(true, position);
        currentIndex = position;
        viewPager.setCurrentItem(position);

        // The click event carries the parent channel code and the clicked child's name.
        ChannelNavBean eparentBean = channelNavBean.getChildrens().get(position);
        HashMap<String, String> map = new HashMap<>();
        map.put("channelCode", channelNavBean.getChannelCode());
        map.put("ext_term", eparentBean.getChannelName());
        StatisticsUtils.reportEvent(activity, "jdStock_10_201609199|34", position, map);
    }

    private void reportPageVisibility(boolean visible, int position) {
        // An index past the child list, or a missing list or bean, reports nothing.
        if (channelNavBean != null && channelNavBean.getChildrens() != null && position < channelNavBean.getChildrens().size()) {
            ChannelNavBean pagenavigationBean = channelNavBean.getChildrens().get(position);
            if (pagenavigationBean != null) {
                if (visible) {
                    StatisticsUtils.onPageVisible(activity, pagenavigationBean.getChannelName());
                } else {
                    StatisticsUtils.onPageHidden(activity, pagenavigationBean.getChannelName());
                }
            }
        }
    }
}
