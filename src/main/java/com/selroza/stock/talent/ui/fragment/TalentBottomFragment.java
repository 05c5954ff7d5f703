/*
 * Bottom area of a user's home page: a pager with a single "全部动态" tab holding a
 * TalentLiveFragment. The community list and user id must be handed in through setCommunityData
 * before the view is created, because initTabs passes them to the live fragment once. Later
 * changes go straight to that fragment: refreshCommunityData replaces its data and
 * updateLiveCommunity prepends one item.
 */
package com.selroza.stock.talent.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.jd.jr.stock.frame.widget.CustomViewPager;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.stock.R;
import com.selroza.stock.talent.bean.CommunityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：达人/个人主页界面底部的AdaptiveHeightSlidingFragment
 */
public class TalentBottomFragment extends AdaptiveHeightSlidingFragment {

    /**
     * A public alias of customViewPager, assigned in bindViews, so callers can reach the pager as
     * a plain ViewPager.
     */
    public ViewPager viewPager;
    private TabLayout tabLayout;
    private TalentLiveFragment liveFragment;
    private List<CommunityInfo> communityList;
    public String userId;
    private CustomViewPager customViewPager;
    private List<String> titles;
    private List<android.support.v4.app.Fragment> fragments;

    public static TalentBottomFragment newInstance(Bundle bundle) {
        TalentBottomFragment fragment = new TalentBottomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_talent_bottom, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initTabs();
    }

    private void bindViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.sliding_tab);
        customViewPager = (CustomViewPager) view.findViewById(R.id.view_pager);
        // Both fields point at the same pager object.
        viewPager = customViewPager;
        customViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

    private void initTabs() {
        titles = new ArrayList<>();
        titles.add("全部动态");
        fragments = new ArrayList<>();
        liveFragment = TalentLiveFragment.newEmptyInstance();
        fragments.add(liveFragment);
        // Whatever setCommunityData stored before this point is the data the live tab starts with.
        // If it was never called, the tab gets null values.
        liveFragment.setData(communityList, userId);
        PageAdapter pageAdapter = new PageAdapter(getChildFragmentManager(), fragments, titles);
        customViewPager.setAdapter(pageAdapter);
        tabLayout.setTabMode(0);
        tabLayout.setupWithViewPager(customViewPager);
    }

    /**
     * Only stores the values, without touching the live fragment. It is meant for calls made
     * before the view exists.
     */
    public void setCommunityData(List<CommunityInfo> list, String userid) {
        communityList = list;
        userId = userid;
    }

    public void updateLiveCommunity(CommunityInfo info) {
        // Calls made before initTabs has created the live fragment are ignored.
        if (liveFragment != null) {
            liveFragment.prependItem(info);
        }
    }

    /**
     * 刷新整页资讯
     */
    public void refreshCommunityData(List<CommunityInfo> list, String userid) {
        // The new values are stored even when the live fragment does not exist yet, so a later
        // initTabs still starts from the latest data.
        communityList = list;
        userId = userid;
        if (liveFragment != null) {
            liveFragment.replaceData(communityList, userId);
        }
    }

}
