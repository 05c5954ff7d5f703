/*
 * Tab container that builds one child fragment per Page from its arguments and gives them, with
 * their titles, to a pager adapter on the child fragment manager, then links a sliding tab strip
 * to that pager. All setup runs in onCreateView through bindViews, which reads the argument keys
 * tab_position, title_list and page_list and opens on the requested tab, clamped to the last
 * title.
 */
package com.selroza.frame.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.R;
import com.selroza.frame.adapter.FragmentProvider;
import com.selroza.frame.app.Page;
import com.selroza.frame.utils.ActivityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.widget.AdaptiveHeightViewPager;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选项卡fragment
 */
public class TabFragment extends AdaptiveHeightSlidingFragment {

    /**
     * The child fragment manager, so the pages belong to this fragment rather than to the
     * activity.
     */
    private FragmentManager fragmentManager;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private int initialPosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; BaseFragment.onViewCreated later runs its title and status
        // lookups on this same view.
        View view = inflater.inflate(R.layout.fragment_extra, null);

        initViews();
        bindViews(view);
        return view;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();

    }

    private void initViews() {
    }

    /**
     * Reuses a fragment the child fragment manager already holds under the page's class name as
     * tag, and otherwise creates a new one with the page's arguments; a null page yields a null
     * entry.
     */
    private Fragment createPageFragment(Page page) {
        if (page == null) {
            return null;
        }

        String fragmentName = page.name;
        Bundle fragmentArgs = page.args;
        String tag = fragmentName;
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, fragmentName, fragmentArgs);
        }

        return fragment;
    }

    private void bindViews(View view) {
        // When ActivityUtils reports the activity as not valid, setup stops here and the pager
        // gets no adapter.
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        slidingTab = (CustomSlidingTab) view.findViewById(R.id.sliding_tab);
        viewPager = (AdaptiveHeightViewPager) view.findViewById(R.id.view_pager);
        Bundle bundle = getArguments();
        initialPosition = bundle.getInt("tab_position", 0);
        if (bundle.getStringArray("title_list") != null) {
            titles = Arrays.asList(getArguments().getStringArray("title_list"));
            if (titles != null) {
                // Clamps to the last title: tab_position 5 with three titles opens tab 2.
                if (initialPosition > (titles.size() - 1)) {
                    initialPosition = titles.size() - 1;
                }
            }
        }

        // Cleared first so rebuilding the view does not append a second set of pages.
        fragments.clear();
        if (bundle.getParcelableArrayList("page_list") != null) {
            ArrayList<Page> pageList = bundle.getParcelableArrayList("page_list");
            if (pageList != null) {
                for (Page page : pageList) {
                    // Pages are added in list order, so page i pairs with title i in the adapter.
                    fragments.add(createPageFragment(page));
                }
            }
        }

        // Keeps up to three pages on each side of the current one, so switching between nearby
        // tabs does not recreate their views.
        viewPager.setOffscreenPageLimit(3);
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

        fragmentManager = getChildFragmentManager();
        TabPagerAdapter tabFragmentPager = new TabPagerAdapter(fragmentManager, fragments, titles);
        viewPager.setAdapter(tabFragmentPager);

        // Tab text size comes from an integer resource converted through NumberUtils.toPixelSize
        // with the activity.
        slidingTab.setTextSize(NumberUtils.toPixelSize(activity, activity.getResources().getInteger(R.integer.stock_detail_tab_title_size)));
        slidingTab.setViewPager(viewPager);

        slidingTab.setOnTabClickListener(new CustomSlidingTab.OnTabClickListener() {
            @Override
            public void onTabClick(int position, View view) {

            }
        });
        // Both the strip and the pager move to the start tab, so the highlighted tab matches the
        // page shown.
        slidingTab.selectTab(initialPosition);
        viewPager.setCurrentItem(initialPosition);
    }

    private static class TabPagerAdapter extends FragmentProvider {
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm, fragments);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles pair with fragments by index, so title_list needs an entry for each page
            // position the pager asks about.
            return titles.get(position);
        }
    }

}
