/*
 * Hosts a four-page pager of news and community lists under a tab strip, plus a top bar with an
 * avatar, a search icon and a message badge. When the view is created, the child pages are built,
 * the listeners are wired and the last chosen tab is restored from preferences. On destroy, the
 * event bus is unregistered and the tab is saved again. Each time the fragment becomes visible,
 * the badge is refreshed and, with a throttle, the server is asked whether there are new items; a
 * yes shows a red dot on the first tab. The needRefresh flag is shared by the login checks, the
 * visibility logic and the request callbacks.
 */
package com.selroza.stock.newnews.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.base.mvp.BaseMvpListFragment;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.widget.BadgedView;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.stock.R;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.newnews.adapter.NewsPagerAdapter;
import com.selroza.stock.newnews.bean.HasNewsBean;
import com.selroza.stock.newnews.bean.api.NewsServiceApi;
import com.selroza.stock.utils.SessionManager;

public class NewsFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NewsPagerAdapter pagerAdapter;
    private CircleImageViewWithFlag headImage;
    private ImageView searchIcon;
    private BadgedView messageView;
    private TextView redDot;
    /**
     * Index of the current page, updated by onPageSelected and setTabPosition and persisted under
     * tabPosKey.
     */
    private int tabPosition;
    /**
     * Indexed in the same order in which pages are added to pagerAdapter, so tab N's title is
     * tabTitles[N].
     */
    String[] tabTitles = new String[]{"关注", "推荐", "头条", "快讯"};
    /**
     * Evaluated once when the fragment is constructed, so a login or logout afterwards keeps the
     * key chosen at that moment (user id or the guest suffix).
     */
    private final String tabPosKey = "last_tab_pos_" + (LoginUtils.hasPin() ? LoginUtils.getUserId() : "guest");
    /**
     * Set by login state in initTabState and refreshHead; onUserVisible requests new-item status
     * only while it is true.
     */
    private boolean needRefresh = true;
    /**
     * Starts at 0, so the first onUserVisible sees a huge interval and passes the 300 ms throttle.
     */
    private long lastResumeTime;
    /**
     * Last answer from the has-news request; drives the red dot.
     */
    public boolean hasNews;

    public NewsFragment() {
    }

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Must run after initViews, because the tabs only exist once setupWithViewPager has been
        // called.
        initTabState();
        EventBusUtils.register(this);
    }

    private void initTabState() {
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            // Only the first tab gets the custom layout holding the red dot, so redDot stays null
            // if inflation fails and the show/hide helpers then do nothing.
            tab.setCustomView(R.layout.tab_community_focus);
            if (tab.getCustomView() != null) {
                redDot = tab.getCustomView().findViewById(R.id.iv_tab_red);
            }
        }
        // With nothing stored, the fragment opens on index 1, the second page.
        tabPosition = PrefsStore.getInstance(activity).getInt(tabPosKey, 1);
        if (tabPosition == 0)
            hideRedDot();

        if (LoginUtils.hasPin()) {
            needRefresh = true;
        } else {
            needRefresh = false;
            hideRedDot();
        }
        // Out-of-range stored values are ignored by selectTab, leaving the pager on its current
        // page.
        selectTab(tabPosition);
    }

    public void setTabPosition(int tabPosition) {
        // The field is set even when selectTab rejects the position; a valid move also fires
        // onPageSelected, which writes the same value.
        this.tabPosition = tabPosition;
        selectTab(this.tabPosition);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
        // Written here and read back by initTabState the next time the view is created.
        PrefsStore.getInstance(activity).putInt2(tabPosKey, tabPosition);
    }

    private void initViews(View view) {
        initBaseView();
        initTopBar(view);
        tabLayout = view.findViewById(R.id.tl_tab);
        viewPager = view.findViewById(R.id.vp_news);
        // With a limit of 3 and four pages, every page stays alive: from page 0, pages 1 to 3 are
        // kept.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The order of these calls fixes the tab indices used by onTabSelected's switch,
        // onFirstVisible and the red-dot tab 0.
        pagerAdapter.addFragment(CommunityFocusFragment.newInstance(), tabTitles[0]);
        pagerAdapter.addFragment(CommunityRecommendFragment.newInstance(), tabTitles[1]);
        pagerAdapter.addFragment(NewsListFragment.newInstance(), tabTitles[2]);
        pagerAdapter.addFragment(FlashNewsFragment.newInstance(), tabTitles[3]);
        pagerAdapter.notifyDataSetChanged();

        tabLayout.setTabMode(1);
        tabLayout.setupWithViewPager(viewPager);
        bindListeners();
        refreshHead();
    }

    private void initTopBar(View view) {
        headImage = view.findViewById(R.id.iv_head);
        searchIcon = view.findViewById(R.id.iv_search);
        messageView = view.findViewById(R.id.msg_layout);
        messageView.setMainImageAlignType(false);
        if (getActivity() != null) {
            messageView.setMainImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_top_nav_message));
        }
        // Starts empty; refreshBadge fills in the count once the fragment is visible.
        messageView.setBadge(null, "");
    }

    /**
     * Shows the refresh spinner on the selected page and scrolls it to the top; pages of any other
     * type are left untouched. For BaseMvpListFragment, both views must exist before either is
     * touched, while the two community pages handle each view separately.
     */
    public void refreshCurrentTab() {
        if (tabLayout != null && pagerAdapter != null && pagerAdapter.getCount() != 0 && tabLayout.getSelectedTabPosition() != -1 && tabLayout.getSelectedTabPosition() < pagerAdapter.getCount()) {
            Fragment fragment = pagerAdapter.getItem(tabLayout.getSelectedTabPosition());
            if (fragment != null) {
                if (fragment instanceof BaseMvpListFragment) {
                    BaseMvpListFragment fragTemp = (BaseMvpListFragment) fragment;
                    if (fragTemp.refreshLayout != null && fragTemp.recyclerView != null) {
                        fragTemp.refreshLayout.setRefreshing(true);
                        fragTemp.recyclerView.scrollToPosition(0);
                    }
                } else if (fragment instanceof CommunityFocusFragment) {
                    CommunityFocusFragment fragTemp = (CommunityFocusFragment) fragment;
                    if (fragTemp.refreshLayout != null) {
                        fragTemp.refreshLayout.setRefreshing(true);
                    }
                    if (fragTemp.focusRecycler != null) {
                        fragTemp.focusRecycler.scrollToPosition(0);
                    }
                } else if (fragment instanceof CommunityRecommendFragment) {
                    CommunityRecommendFragment fragTemp = (CommunityRecommendFragment) fragment;

                    if (fragTemp.refreshLayout != null) {
                        fragTemp.refreshLayout.setRefreshing(true);
                    }

                    if (fragTemp.recyclerView != null) {
                        fragTemp.recyclerView.scrollToPosition(0);
                    }
                }
            }
        }
    }

    /**
     * Only clears the spinner on BaseMvpListFragment pages; the community pages keep whatever
     * state they had.
     */
    public void stopCurrentRefresh() {
        if (tabLayout != null && pagerAdapter != null) {
            if (tabLayout.getSelectedTabPosition() < pagerAdapter.getCount()) {
                Fragment fragment = pagerAdapter.getItem(tabLayout.getSelectedTabPosition());
                if (fragment instanceof BaseMvpListFragment) {
                    BaseMvpListFragment fragTemp = (BaseMvpListFragment) fragment;
                    if (fragTemp.refreshLayout != null) {
                        fragTemp.refreshLayout.setRefreshing(false);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a spinner started by refreshCurrentTab from showing after the fragment leaves the
        // foreground.
        stopCurrentRefresh();
    }

    @Override
    public void onUserHidden() {
        super.onUserHidden();
        stopCurrentRefresh();
    }

    @Override
    public void onFirstVisible() {
        // Triggers the initial load of the selected page; each page type exposes its own load
        // entry point, so the call is chosen by instanceof.
        Fragment fragment = pagerAdapter.getItem(tabLayout.getSelectedTabPosition());
        if (fragment instanceof BaseMvpListFragment) {
            ((BaseMvpListFragment) fragment).loadData2(false, false);
        } else if (fragment instanceof CommunityFocusFragment) {
            ((CommunityFocusFragment) fragment).loadData(false);
        } else if (fragment instanceof CommunityRecommendFragment) {
            ((CommunityRecommendFragment) fragment).refresh();
        }
    }

    private void bindListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the addFragment order; any other position reports nothing.
                switch (tab.getPosition()) {
                    case 0: {
                        new StatisticsBuilder().reportClick(activity, "jdgp_community_follow");
                        break;
                    }
                    case 1: {
                        new StatisticsBuilder().reportClick(activity, "jdgp_community_recommend");
                        break;
                    }
                    case 2: {
                        new StatisticsBuilder().reportClick(activity, "jdgp_community_headlines");
                        break;
                    }
                    case 3: {
                        new StatisticsBuilder().reportClick(activity, "jdgp_community_newsflash");
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build(RouterPaths.buildPath("stock_search"))
                        .navigation();
                StatisticsBuilder.create().reportClick(activity, "jdgp_community_search");

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                StatisticsBuilder.create()
                        .setOrder("", "", String.valueOf(position))
                        .setMaterial("", tabTitles[position % tabTitles.length])
                        .reportClick(activity, "jdgp_news_tabclick");
                // Keeping tabPosition in sync lets onDestroyView persist the page the user
                // actually left on, and onUserVisible skip the has-news request on tab 0.
                tabPosition = position;
                if (tabPosition == 0)
                    hideRedDot();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().openMsgListAfterLogin(activity);
                StatisticsBuilder.create().reportClick(activity, "jdgp_community_news");
            }
        });

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open their own page via a JSON parameter built from their user
                // id; others are sent to login, and on success the avatar and badge are redrawn.
                if (LoginUtils.hasPin()) {
                    String skipParam = RouterBuilder.getInstance().newParams().setType("nr").setId(LoginUtils.getUserId()).toJsonString();
                    Router.getInstance().build(RouterPaths.buildPath("nr"))
                            .withString("key_skip_param", skipParam)
                            .navigation();
                } else {
                    LoginHelper.login(getActivity(), new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            refreshHead();
                            refreshBadge();
                        }

                        @Override
                        public void onLoginFail(String errorMsg) {
                        }
                    });
                }

                // Reported for both branches, whether or not the user is logged in.
                StatisticsBuilder.create().reportClick(activity, "jdgp_community_homepage_head");
            }
        });
    }

    /**
     * Besides drawing the avatar, this ties needRefresh to login state, so logged-out users never
     * trigger requestHasNews.
     */
    private void refreshHead() {
        if (LoginUtils.hasPin()) {
            needRefresh = true;
            int userType = UserInfoManager.getInstance().getUserType();
            if (headImage != null) {
                headImage.setHeadUrlWithType(LoginUtils.getUserHeadImage(), userType);
            }
        } else {
            needRefresh = false;
            if (headImage != null) {
                headImage.setDefaultHeadDrawable(R.mipmap.ic_default_head, 0, 0);
            }
        }
    }

    /**
     * Jumps without animation; positions outside 0..count-1 are ignored, e.g. 4 with four pages.
     */
    public void selectTab(int position) {
        if (viewPager != null && pagerAdapter != null) {
            if (position >= 0 && position < pagerAdapter.getCount()) {
                viewPager.setCurrentItem(position, false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks login on every resume, because login can change on another screen.
        refreshHead();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        refreshBadge();
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastResumeTime;
        // Updated on every call, so the throttle measures time since the previous visibility, not
        // since the last request. Example: visible at t=1000 and again at t=1200 gives an interval
        // of 200, so no request is made.
        lastResumeTime = currentTime;

        // only ask for new items if at least 300 ms passed since the last time
        if (interval >= 300L && tabPosition != 0 && needRefresh) {
            needRefresh = false;
            requestHasNews();
        } else if (tabPosition == 0) {
            // On the first tab the dot is hidden instead of re-queried.
            hideRedDot();
        }

        // The host is told only when needRefresh is set and the activity is a
        // NavigationActivity.
        if (needRefresh && getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).refreshCurrentTab();
        }
    }

    private void requestHasNews() {
        // Read with a default of 0 and passed to the server as the reference point for what counts
        // as new.
        long lastTime = PrefsStore.getInstance(getActivity()).getLong(AppConstants.KEY_LAST_NEWS_TIME, 0L);

        RequestBuilder builder = new RequestBuilder<>();
        builder.createService(activity, NewsServiceApi.class).execute(new ResponseCallback<HasNewsBean>() {
            @Override
            public void onSuccess(HasNewsBean bean) {
                // All three callbacks set needRefresh back to true, so after a request starts, a
                // later visibility that passes the throttle can request again.
                needRefresh = true;
                // A true result shows the dot on tab 0; false hides it.
                hasNews = bean.data;
                if (hasNews) {
                    showRedDot();
                } else {
                    hideRedDot();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                needRefresh = true;
            }

            @Override
            public void onStart() {
                needRefresh = true;
            }
        }, ((NewsServiceApi) builder.getService()).requestHasNews(lastTime).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void refreshBadge() {
        if (messageView != null) {
            if (LoginUtils.hasPin()) {
                int count = SessionManager.getInstance().getMyCount();
                // Counts are capped for display: 25 shows "20+", 5 shows "5", and 0 or below
                // clears the badge.
                if (count > 20) {
                    messageView.setBadge(null, "20+");
                } else if (count > 0) {
                    messageView.setBadge(null, count + "");
                } else {
                    messageView.setBadge(null, "");
                }
            } else {
                // Logged-out users never see a count.
                messageView.setBadge(null, "");
            }
        }
    }

    /**
     * Null-checked because redDot exists only when tab 0's custom view was inflated.
     */
    public void showRedDot() {
        if (redDot != null)
            redDot.setVisibility(View.VISIBLE);
    }

    public void hideRedDot() {
        if (redDot != null)
            redDot.setVisibility(View.INVISIBLE);
    }
}
