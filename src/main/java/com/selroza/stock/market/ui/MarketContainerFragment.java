/*
 * A fragment that hosts two market pages in a CustomViewPager, with a header of two tabs: page 0
 * is HSMarketFragment and page 1 is USMarketFragment. onCreateView saves the inflater, and
 * onViewCreated then finds the pager, builds the title bar that uses that inflater, and fills the
 * page list that the adapter and the public methods index by position. Tab clicks and pager swipes
 * both go through updateTabSelection to keep the header matched to the page. onStart reloads the
 * avatar and the new-info dot each time the fragment becomes visible.
 */
package com.selroza.stock.market.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.config.DeviceUtils;
import com.jd.jr.stock.frame.user.UserManager;
import com.jd.jr.stock.frame.utils.image.ImageUtils;
import com.selroza.frame.widget.CustomViewPager;
import com.selroza.stock.market.ui.fragment.HSMarketFragment;
import com.selroza.stock.market.ui.fragment.USMarketFragment;
import com.selroza.stock.navigation.activity.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

public class MarketContainerFragment extends BaseFragment {

    /**
     * Position in this list equals pager position, and onTabReselected, refreshHsMarket and
     * isCurrentFragment depend on that match.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private TextView shszTab, usTab;

    private LinearLayout shszLayout, usLayout;
    CustomViewPager viewPager;

    private ImageView userHeadImage;
    private ImageView newInfoRedPoint;

    /**
     * Saved in onCreateView, because initTitleBar inflates the header later and has no other
     * inflater.
     */
    private LayoutInflater inflater;

    /**
     * Needs viewPager to be set first, because the tag is built from its view id.
     */
    private Fragment getPageFragment(String className, int position, Bundle bundle) {
        // Reuse a fragment already restored under the pager adapter's tag
        String tag = "android:switcher:" + viewPager.getId() + ":" + position;
        // Finds a page only if the adapter tags its fragments in the same format with the item id
        // equal to position, which lets a restored child fragment be reused instead of a new one
        // being stacked beside it.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(mContext, className, bundle);
        }
        return fragment;
    }

    /**
     * Position 0 highlights the left (Shanghai/Shenzhen) tab; any other value highlights the right
     * (US) tab.
     */
    private void updateTabSelection(int position) {
        if (position == 0) {
            shszLayout.setBackgroundResource(R.mipmap.ic_header_tab_left_pressed_bg);
            usLayout.setBackgroundResource(R.mipmap.ic_header_tab_right_normal_bg);
            shszTab.setTextColor(mContext.getResources().getColor(R.color.self_select_tab_title_color_pressed));
            usTab.setTextColor(mContext.getResources().getColor(R.color.common_color_hint));
        } else {
            shszLayout.setBackgroundResource(R.mipmap.ic_header_tab_left_normal_bg);
            usLayout.setBackgroundResource(R.mipmap.ic_header_tab_right_pressed_bg);
            shszTab.setTextColor(mContext.getResources().getColor(R.color.common_color_hint));
            usTab.setTextColor(mContext.getResources().getColor(R.color.self_select_tab_title_color_pressed));
        }
    }

    /**
     * The pager must be assigned before initPages and the tab click handlers use it.
     */
    private void initViews(View v) {
        viewPager = (CustomViewPager) v.findViewById(R.id.content_viewpager);
        initTitleBar();
        initPages();

    }

    /**
     * Also sets the header to page 0, matching the item initPages selects.
     */
    private void initTitleBar() {
        View v = inflater.inflate(R.layout.market_title_layout, null);
        setTitleView(v);

        RelativeLayout userHeaderLayout = (RelativeLayout) v.findViewById(R.id.user_header_layout);
        LinearLayout searchLayout = (LinearLayout) v.findViewById(R.id.market_search);

        userHeadImage = (ImageView) v.findViewById(R.id.iv_user_head);
        newInfoRedPoint = (ImageView) v.findViewById(R.id.iv_new_info_red_point);

        shszLayout = (LinearLayout) v.findViewById(R.id.market_shsz_layout);
        usLayout = (LinearLayout) v.findViewById(R.id.market_us_layout);

        shszTab = (TextView) v.findViewById(R.id.market_shsz_tv);
        usTab = (TextView) v.findViewById(R.id.market_us_tv);

        // Both listeners get this fragment so they can act for it.
        userHeaderLayout.setOnClickListener(new UserHeaderClickListener(this));

        searchLayout.setOnClickListener(new MarketSearchClickListener(this));

        shszLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager is set in initViews before these listeners are attached, so a click
                // can only come after it exists.
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                    // Called directly so the header updates at once, without depending on the
                    // pager's page-change callback.
                    updateTabSelection(0);
                }
            }
        });

        usLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                    updateTabSelection(1);
                }
            }
        });
        // The starting header state; it must agree with setCurrentItem(0) in initPages.
        updateTabSelection(0);
    }

    /**
     * Fills the list that the adapter reads, then attaches the adapter.
     */
    private void initPages() {
        // Cleared first so a recreated view does not add a second pair of pages and shift the
        // positions.
        fragments.clear();
        fragments.add(getPageFragment(HSMarketFragment.class.getCanonicalName(), 0, null));
        fragments.add(getPageFragment(USMarketFragment.class.getCanonicalName(), 1, null));
        // Keeps the header in step when the user swipes instead of tapping a tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setAdapter(new PageAdapter(getChildFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
    }

    /**
     * Returns true only when the navigation activity's tab index is 1 and the visible page has the
     * same class as the argument. For example, with the pager on position 1, passing any
     * USMarketFragment gives true. It compares class names, not instances.
     */
    public boolean isCurrentFragment(BaseFragment baseFragment) {
        NavigationActivity navigationActivity = (NavigationActivity) mContext;
        if (navigationActivity == null || navigationActivity.getCurrentTabIndex() != 1) {
            return false;
        }
        int position = viewPager.getCurrentItem();
        return fragments.get(position).getClass().getCanonicalName().equals(baseFragment.getClass().getCanonicalName());

    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
    }

    public void selectPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex);
    }

    /**
     * Refreshes only the visible page; any page that is not an HSMarketFragment is cast to
     * USMarketFragment.
     */
    @Override
    public void onTabReselected() {
        super.onTabReselected();
        int position = viewPager.getCurrentItem();
        Fragment fragment = fragments.get(position);
        if (fragment instanceof HSMarketFragment) {
            ((HSMarketFragment) fragment).refreshData();
        } else {
            ((USMarketFragment) fragment).refreshData();
        }
    }

    /**
     * Only page 0 is checked; the instanceof test also rules out null.
     */
    public void refreshHsMarket() {
        Fragment fragment = fragments.get(0);
        if (fragment != null && fragment instanceof HSMarketFragment) {
            ((HSMarketFragment) fragment).refreshMarketList();
        }
    }

    public void loadUserHeadImage() {
        // Uses the URL from UserManager for the saved context.
        ImageUtils.displayImage(UserManager.getUserHeadUrl(mContext), userHeadImage, ImageUtils.defaultOptions);
    }

    public void updateNewInfoPoint() {
        // The dot shows only when a user is logged in and the new info is still unread; otherwise
        // it is GONE and takes no space.
        newInfoRedPoint.setVisibility(UserManager.isLogin() && !DeviceUtils.isNewInfoRead(mContext) ? View.VISIBLE : View.GONE);
    }

    /**
     * Tells each page's adapters to redraw without fetching new data; like onTabReselected, it
     * treats any non-HS page as a USMarketFragment.
     */
    public void refreshAllPages() {
        for (Fragment fragment : fragments) {
            if (fragment instanceof HSMarketFragment) {
                ((HSMarketFragment) fragment).notifyAdaptersChanged();
            } else {
                ((USMarketFragment) fragment).notifyAdaptersChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflated with no parent; initViews runs later in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logLifecycle("onCreateView");
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_market_container_layout, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs after onViewCreated, so the header views exist; repeating it on every start shows login
     * or avatar changes made while the fragment was hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadUserHeadImage();
        updateNewInfoPoint();
    }

    /**
     * Builds the pager and the header each time the view is created, which is why initPages clears
     * the page list first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        logLifecycle("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
