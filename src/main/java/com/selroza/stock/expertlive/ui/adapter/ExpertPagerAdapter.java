/*
 * Builds every tab's fragment up front from the titles, in order, and hands those same instances
 * to the pager. Each fragment gets the expert id and the type as arguments, and only the starting
 * tab gets its init flag set. When the pager reports a selection through pageChangeListener, the
 * adapter records the position. It then refreshes the fragment if it is already added, or flags it
 * to load when it is created.
 */
package com.selroza.stock.expertlive.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.selroza.stock.expertlive.ui.fragment.ExpertBaseFragment;
import com.selroza.stock.expertlive.ui.fragment.ExpertEmptyLiveFragment;
import com.selroza.stock.expertlive.ui.fragment.ExpertLiveInteractListFragment;
import com.selroza.stock.expertlive.ui.fragment.ExpertStrategyEmtptyFragment;
import com.selroza.stock.expertlive.ui.fragment.ExpertSummaryFragment;
import com.selroza.stock.expertlive.ui.fragment.StrategistSummaryFragment;
import com.selroza.stock.plan.ui.fragment.ExpertPlanSummaryFragment;

/**
 * The tabs of an expert's page, one fragment per title: the expert ("牛人"), the strategist
 * ("策略师"), strategies ("策略"), plans ("计划"), the live ("直播") and the room ("互动"). The
 * page shown first loads at once; the others load when they are selected.
 */
public class ExpertPagerAdapter extends FragmentPagerAdapter {

    private final ExpertBaseFragment[] fragments;
    private final String[] titles;
    private int currentPosition;

    /**
     * Takes effect only once it is added to the pager; until then currentPosition stays at the
     * starting tab.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            ExpertBaseFragment fragment = getItem(position);
            // A fragment that is not yet added has no view to refresh, so it is flagged to load
            // its data when it is created instead.
            if (fragment.isAdded()) {
                fragment.refresh();
            } else {
                fragment.setInitData(true);
            }
        }
    };

    public ExpertPagerAdapter(FragmentManager fm, int currentItem, String expertId, String type, String[] titles) {
        super(fm);
        this.titles = titles;
        this.currentPosition = currentItem;
        fragments = new ExpertBaseFragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            ExpertBaseFragment fragment = create(titles[i]);
            Bundle args = new Bundle();
            args.putString("expertId", expertId);
            args.putString("type", type);
            fragment.setArguments(args);
            // For example, with currentItem 2 only the third fragment loads at once; if
            // currentItem is outside 0..length-1, none does.
            fragment.setInitData(i == currentItem);
            fragments[i] = fragment;
        }
    }

    /**
     * Any title not matched here, "牛人" among them, gives the expert summary.
     */
    private static ExpertBaseFragment create(String title) {
        switch (title) {
            case "策略师":
                return new StrategistSummaryFragment();
            case "策略":
                return new ExpertStrategyEmtptyFragment();
            case "计划":
                return new ExpertPlanSummaryFragment();
            case "直播":
                return new ExpertEmptyLiveFragment();
            case "互动":
                return new ExpertLiveInteractListFragment();
            default:
                return new ExpertSummaryFragment();
        }
    }

    @Override
    public ExpertBaseFragment getItem(int position) {
        // Returns the prebuilt instance, so whenever the pager asks for a position it gets the
        // fragment that already holds its arguments and init flag.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public ExpertBaseFragment getCurrentFragment() {
        // Null when the recorded position is outside the tabs, for example a negative starting
        // item.
        return currentPosition >= 0 && currentPosition < fragments.length ? fragments[currentPosition] : null;
    }
}
