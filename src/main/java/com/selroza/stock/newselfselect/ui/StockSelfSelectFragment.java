/*
 * Builds the watch-list home screen: a swipeable header of asset summary pages, a tabbed pager
 * with one stock-list page per group, an index chart, and title-bar search and reminder icons.
 * loadData is the entry point, and the presenter answers through the view callbacks
 * showAssetGroups, showAssets, showEmptyState, setSelectedIndex and hideProgress. With no
 * logged-in user, the fragment skips the presenter and builds a local "全部" group with id "-1" and
 * a single simulated-trading asset page itself. Hide and pause changes are passed to the current
 * child pages and broadcast as FlagEvent. The groups list and the group adapter's pages are built
 * in the same order, so one tab position indexes both.
 */
package com.selroza.stock.newselfselect.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.jr.stock.core.config.CoreParams;
import com.jd.jr.stock.core.util.TouchUtils;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.base.TabFragmentAdapter;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.event.FlagEvent;
import com.jd.jr.stock.frame.event.LoginSuccessEvent;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.event.NoMessageEvent;
import com.jd.jr.stock.frame.event.Refresh3sEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.market.chart.data.ChartTabController;
import com.jd.jr.stock.market.chart.data.ChartTabFactory;
import com.selroza.market.chart.ui.widget.StockChartTabMinLayout;
import com.selroza.stock.R;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.newselfselect.adapter.AssetPagerAdapter;
import com.selroza.stock.newselfselect.bean.AssetBean;
import com.selroza.stock.newselfselect.bean.GroupBean;
import com.selroza.stock.newselfselect.bean.GroupFreshEvent;
import com.selroza.stock.newselfselect.bean.StockOfGroupFreshEvent;
import com.selroza.stock.newselfselect.listener.AppBarStateChangeListener;
import com.selroza.stock.newselfselect.ui.contract.AssetView;
import com.selroza.stock.newselfselect.ui.presenter.SelfSelectHomePresenter;
import com.selroza.stock.newselfselect.view.AssetFragment;
import com.selroza.stock.newselfselect.view.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 新的自选股页面
 */
public class StockSelfSelectFragment extends BaseMvpFragment implements AssetView {

    private ViewPager assetPager;
    private PagerIndicator indicator;
    private AppBarLayout assetAppBar;
    /**
     * Pages for the asset header. The list is created on the first updateAssets call and is
     * afterwards cleared and refilled rather than replaced.
     */
    private ArrayList<AssetFragment> assetFragments;
    private AssetPagerAdapter assetAdapter;
    private TabLayout groupTabLayout;
    private ViewPager groupPager;
    private ImageView editButton;
    protected ChartTabController chartHelper;
    protected StockChartTabMinLayout chartTabMinLayout;
    protected LinearLayout minMarketTextLayout;
    private EmptyNewView emptyView;
    /**
     * Groups shown as tabs, in tab order, with hidden virtual groups already removed. Tab and
     * pager positions are used directly as indexes into this list.
     */
    private List<GroupBean> groups;
    private TabFragmentAdapter groupPagerAdapter;
    private FrameLayout chartLayout;
    private TitleBarTemplateImage remindIcon;
    /**
     * The single empty-state layout listener on the asset bar. It is kept so that the next
     * empty-asset pass can remove it before adding a new one, which stops listeners from piling
     * up.
     */
    private View.OnLayoutChangeListener assetAppBarLayoutListener;

    public MySwipeRefreshLayout refreshLayout;
    /**
     * True between onStart and onStop. Together with the inherited userVisible it decides whether
     * the periodic unread-count poll runs.
     */
    private boolean started = false;

    /**
     * Delegates to newPresenter, so the presenter is a SelfSelectHomePresenter. Every
     * getPresenter() cast in this class relies on that.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public static StockSelfSelectFragment newInstance() {
        return new StockSelfSelectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // groups is created here, before onViewCreated, because loadData clears it without a null
        // check.
        groups = new ArrayList<GroupBean>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册EventBus
        EventBusUtils.register(this);
        // The order matters. initTitleBar creates remindIcon, which setSelectedIndex needs.
        // initViews must find the views before bindListeners attaches to them and before loadData
        // uses refreshLayout, groupPagerAdapter and assetPager.
        initTitleBar();
        initViews(view);
        bindListeners();
        loadData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onViewCreated, so bus events stop reaching views that no longer
        // exist.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 不处于可见状态时，隐藏热股悬浮窗、关闭日内行情推送
        if (groupPagerAdapter != null && groupPagerAdapter.getTitles() != null) {
            // Only a page whose group name is "全部" carries the hot-stock view, so only that page
            // receives the hidden flag.
            for (int index = 0; index < groupPagerAdapter.getTitles().size(); index++) {
                BaseFragment fragment = groupPagerAdapter.getTitles().get(index);
                if (fragment instanceof StockOfGroupFragment) {
                    StockOfGroupFragment stockOfGroupFragment = (StockOfGroupFragment) fragment;
                    if (!StringUtils.isEmpty(stockOfGroupFragment.getGroupName()) && "全部".equals(stockOfGroupFragment.getGroupName())) {
                        stockOfGroupFragment.updateHotStockVisibility(hidden);
                    }
                }
            }
        }
        // 开关事件，控制行情推送
        if (groupPager != null && groupPagerAdapter != null && groupPagerAdapter.getTitles() != null) {
            // Only the currently selected group page and the current asset page switch their bus
            // registration. The size checks skip a current item that is past the end of the page
            // list.
            int pos = groupPager.getCurrentItem();
            if (groupPagerAdapter.getTitles().size() > pos) {
                BaseFragment fragment = groupPagerAdapter.getTitles().get(pos);
                if (fragment instanceof StockOfGroupFragment) {
                    ((StockOfGroupFragment) fragment).toggleEventBus(hidden);
                }
            }
        }

        if (assetPager != null && assetAdapter != null && assetFragments != null) {
            int assetPos = assetPager.getCurrentItem();
            if (assetFragments.size() > assetPos) {
                assetFragments.get(assetPos).toggleEventBus(hidden);
            }
        }

        // FlagEvent carries the hidden flag. onPause posts true and onResume posts false, so
        // listeners get the same signal for both hide and pause.
        EventBusUtils.post(new FlagEvent(hidden));
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The host is asked to refresh its current tab only when the inherited needRefresh flag is
        // set and the host is a NavigationActivity.
        if (needRefresh && (getActivity() instanceof NavigationActivity)) {
            ((NavigationActivity) getActivity()).refreshCurrentTab();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtils.post(new FlagEvent(true));
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusUtils.post(new FlagEvent(false));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_self_select;
    }

    public SelfSelectHomePresenter newPresenter() {
        return new SelfSelectHomePresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Code 9069 is the login the edit button starts when
        // no user is logged in, so a finished login reloads everything.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 登录后刷新
                case 9069:
                    loadData(false);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StockOfGroupFreshEvent stockOfGroupFreshEvent) {
        // With group ids, every page whose getGroupId() matches an id reloads through
        // onFirstVisible and hides its hot-stock view. For example, ids ["3"] touch only the page
        // for group "3". A null or empty list reloads every page instead.
        List<String> ids = stockOfGroupFreshEvent.getGroupIds();
        if (ids != null && ids.size() > 0) {
            for (String id : ids) {
                for (int index = 0; index < groupPagerAdapter.getTitles().size(); index++) {
                    BaseFragment fragment = groupPagerAdapter.getTitles().get(index);
                    if (fragment instanceof StockOfGroupFragment) {
                        StockOfGroupFragment stockOfGroupFragment = (StockOfGroupFragment) fragment;
                        if (id.equals(stockOfGroupFragment.getGroupId())) {
                            stockOfGroupFragment.onFirstVisible();
                            stockOfGroupFragment.hideHotStockView();
                        }
                    }
                }
            }
        } else {
            for (int index = 0; index < groupPagerAdapter.getTitles().size(); index++) {
                StockOfGroupFragment fragment = (StockOfGroupFragment) groupPagerAdapter.getTitles().get(index);
                fragment.onFirstVisible();
                fragment.hideHotStockView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupFreshEvent groupFreshEvent) {
        ((SelfSelectHomePresenter) getPresenter()).loadGroups(activity, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent logoutEvent) {
        LogUtils2.debug("xyz onLoginOut", " " + logoutEvent.getEventMsg());
        // loadData checks the login state itself, so after a logout it falls into the local "全部"
        // branch and the simulated asset page.
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        LogUtils2.debug("onLoginSuccess", " " + loginSuccessEvent.getEventMsg());
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoMessageEvent eventBase) {
        LogUtils2.log("EventMockBuy " + eventBase.getEventMsg());
        // Passing null rebuilds the asset pages. A logged-in user gets a fresh loadAssets request,
        // and a logged-out user gets the single simulated page again.
        updateAssets(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * 是否Started并且可见
     */
    private boolean isStartedAndVisible() {
        // userVisible is inherited from the base fragment.
        return started && userVisible;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Refresh3sEvent eventBase) {
        // The unread count is polled on each Refresh3sEvent only when the fragment is started and
        // visible, the user is logged in, a presenter exists, and the A-share market is trading.
        boolean isNeedLoadData = isStartedAndVisible() && LoginUtils.hasPin() && getPresenter() != null && ColorUtils2.isColorStyle(AppContextUtils.getAppContext(), "CN");
        if (isNeedLoadData) {
            ((SelfSelectHomePresenter) getPresenter()).loadUnreadCount(activity);
        }
    }

    private void bindListeners() {
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the current group and asset page when groups exist.
                // With no groups yet, it runs a full loadData with refresh set to true.
                if (groups != null && groups.size() > 0) {
                    refreshCurrentGroup(true);
                } else {
                    loadData(true);
                }
            }
        });
        // 监听AppBar的折叠状态
        assetAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Refresh is enabled only while the asset bar is fully expanded. The collapsed
                // state and every intermediate state disable it.
                if (state == State.EXPANDED) {
                    refreshLayout.setEnabled(true);
                } else if (state == State.COLLAPSED) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        // 编辑按钮
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A logged-out tap starts a login for result with code 9069, which
                // onActivityResult turns into a reload.
                if (LoginUtils.hasPin()) {
                    if (groups != null && groups.size() > 0) {
                        int pos = groupTabLayout.getSelectedTabPosition();
                        GroupBean groupBean = groups.get(pos);
                        // The channel is "1" only for a group that is neither the total group nor
                        // virtual. A user-made group gives "1", while "全部" or a virtual group
                        // gives "0".
                        String canEditText = "0";
                        if (!groupBean.getIsTotal() && !groupBean.getIsVirtualGroup()) {
                            // 虚拟分组不能编辑
                            canEditText = "1";
                        }
                        // The manage page gets a JSON parameter with its type, the group id and
                        // the edit flag, under key_skip_param. It is opened for result with code
                        // 9062.
                        String skipParam = RouterBuilder.getInstance()
                                .newParams()
                                .setType("self_stock_manage")
                                .setParam(groupBean.getId())
                                .setChannel(canEditText)
                                .toJson();

                        Router.getInstance()
                                .build(RouterPaths.of("self_stock_manage"))
                                .withParam("key_skip_param", skipParam)
                                .navigateForResult(activity, 9062);

                        trackGroupEdit(pos);
                    }
                } else {
                    LoginHelper.loginForResult(activity, 9069);
                }
            }
        });
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        // Any positive value shows the open reminder icon. Zero or a negative value shows the
        // closed one.
        if (selectedIndex > 0) {
            remindIcon.setImageResource(R.mipmap.ic_remind_open);
        } else {
            remindIcon.setImageResource(R.mipmap.ic_remind_close);
        }
    }

    /**
     * Steps: stop the spinner, clear groups, and rebuild the asset pages, which for a logged-in
     * user also requests assets. Then either ask the presenter for groups or build the local
     * group, and finally request the unread count in both cases.
     */
    private void loadData(boolean refresh) {
        refreshLayout.setRefreshing(false);
        groups.clear();
        updateAssets(null);
        if (LoginUtils.hasPin()) {
            ((SelfSelectHomePresenter) getPresenter()).loadGroups(activity, refresh);
        } else {
            // The adapter is cleared before the local page is added, so repeated logged-out loads
            // do not stack up extra "全部" pages.
            groupPagerAdapter.clear();
            GroupBean groupBean = new GroupBean();
            groupBean.setId("-1");
            groupBean.setGroupName("全部");
            groupBean.setSelected(true);
            groups.add(groupBean);
            StockOfGroupFragment allFragment = StockOfGroupFragment.newInstance(groupBean, "", refresh);
            groupPagerAdapter.addFragment(allFragment, groupBean.getGroupName());
            groupPagerAdapter.notifyDataSetChanged();
            // Tabs are rebound after the notify, so their titles come from the new page list.
            setupTabLayout();
        }
        ((SelfSelectHomePresenter) getPresenter()).loadUnreadCount(activity);
    }

    public void refreshCurrentGroup(boolean refresh) {
        refreshLayout.setRefreshing(false);
        // 刷新资产
        if (assetFragments != null && assetFragments.size() > 0) {
            // The asset part reloads only the visible asset page when pages exist. Otherwise it
            // rebuilds the asset pages from scratch.
            refreshCurrentAsset();
        } else {
            updateAssets(null);
        }
        // 刷新分组
        if (LoginUtils.hasPin()) {
            int currentPos = groupTabLayout.getSelectedTabPosition();
            // Returns early when the selected tab does not index groups, for example position -1
            // with no tab selected. The unread-count request at the end is then skipped as well.
            if (groups == null || currentPos < 0 || currentPos >= groups.size()) {
                return;
            }
            String groupId = groups.get(currentPos).id;
            // Id "-1", the id that loadData gives the local "全部" group, triggers a reload of the
            // whole group list instead of a single page.
            if ("-1".equals(groupId)) {
                ((SelfSelectHomePresenter) getPresenter()).loadGroups(activity, true);
            } else {
                // For any other id, each page with that group id reloads its own stock list.
                for (int index = 0; index < groupPagerAdapter.getTitles().size(); index++) {
                    BaseFragment fragment = groupPagerAdapter.getTitles().get(index);
                    if (fragment instanceof StockOfGroupFragment) {
                        StockOfGroupFragment stockOfGroupFragment = (StockOfGroupFragment) fragment;
                        if (groupId.equals(stockOfGroupFragment.getGroupId())) {
                            stockOfGroupFragment.loadData(false);
                        }
                    }
                }
            }
        } else {
            // When logged out there is only the local page, so the first page is reloaded, but
            // only if it is named "全部".
            if (groupPagerAdapter.getTitles().size() > 0) {
                BaseFragment fragment = groupPagerAdapter.getTitles().get(0);
                if (fragment instanceof StockOfGroupFragment) {
                    StockOfGroupFragment stockOfGroupFragment = (StockOfGroupFragment) fragment;
                    if ("全部".equals(stockOfGroupFragment.getGroupName())) {
                        stockOfGroupFragment.onFirstVisible();
                    }
                }
            }
        }
        ((SelfSelectHomePresenter) getPresenter()).loadUnreadCount(activity);
    }

    private void initViews(View view) {
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.self_stock_refresh);
        assetAppBar = (AppBarLayout) view.findViewById(R.id.ab_asset);
        assetPager = (ViewPager) view.findViewById(R.id.vp_asset);
        indicator = (PagerIndicator) view.findViewById(R.id.indicator);
        editButton = (ImageView) view.findViewById(R.id.iv_edit);
        groupTabLayout = (TabLayout) view.findViewById(R.id.tl_group);
        groupPager = (ViewPager) view.findViewById(R.id.vp_stock_group);
        // ViewPager keeps up to five pages on each side of the current page alive.
        groupPager.setOffscreenPageLimit(5);

        // The child fragment manager is used because the group pages are nested inside this
        // fragment.
        groupPagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        groupPager.setAdapter(groupPagerAdapter);
        // 大盘指数
        chartLayout = (FrameLayout) view.findViewById(R.id.fl_chart_stock_layout);
        chartTabMinLayout = (StockChartTabMinLayout) view.findViewById(R.id.chartStockTabMinLayout);
        minMarketTextLayout = (LinearLayout) view.findViewById(R.id.ll_min_market_text);
        minMarketTextLayout.setVisibility(View.VISIBLE);
        // chartHelper stays null when the host is not a FragmentActivity. In that case
        // hideChartOnTouch always returns false.
        if (activity instanceof FragmentActivity) {
            chartHelper = ChartTabFactory.createIndexChart((FragmentActivity) activity, 0, chartTabMinLayout, minMarketTextLayout);
        }

        // 空视图
        emptyView = (EmptyNewView) view.findViewById(R.id.rl_empty_layout);
        // Tapping the empty view retries the group load with refresh set to false.
        emptyView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelfSelectHomePresenter) getPresenter()).loadGroups(activity, false);
            }
        });

        // 联动Tab
        groupPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selecting a page only reports analytics. Tabs and pager are linked through
                // setupWithViewPager.
                trackGroupSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void showAssetGroups(List<GroupBean> results, boolean refresh) {
        emptyView.setVisibility(View.GONE);
        groups.clear();
        for (int i = 0; i < results.size(); i++) {
            GroupBean groupBean = results.get(i);
            // For example, results of [全部, A, hidden virtual B] leave two groups, and so two
            // pages.
            if (groupBean.getIsVirtualGroup() && groupBean.getIsHide()) {
                // 隐藏虚拟分组，移除分组列表中的不要显示的虚拟分组
            } else {
                groups.add(groupBean);
            }

        }
        // Every existing group page is discarded and rebuilt, not updated in place.
        refreshGroupFragments(refresh);
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {
        // The empty view appears only when msg is non-empty, and only its type is applied. Nothing
        // here hides it again; showAssetGroups does.
        if (!StringUtils.isEmpty(msg)) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyViewType(type);
        }
    }


    @Override
    public void showAssets(List<AssetBean> assets) {
        // A null or empty list keeps the current asset pages and only recomputes the header from
        // them.
        if (assets != null && assets.size() > 0) {
            updateAssets(assets);
        } else {
            updateAssetHeader();
        }
    }

    @Override
    public void hideProgress() {
        refreshLayout.setRefreshing(false);
    }

    private void setupTabLayout() {
        groupTabLayout.setTabMode(0);
        // Tab titles come from the adapter, so this must run after the pages are added and
        // notified.
        groupTabLayout.setupWithViewPager(groupPager);
    }

    /**
     * The first pass takes the id of the first group named "全部" and hands it to every page as the
     * hot-stock group id. The second pass stamps each group's sortIndex with its position. For
     * example, [A, 全部] gives sortIndex values 0 and 1, and both pages get 全部's id.
     */
    private void setupGroupFragments(boolean refresh) {
        groupPagerAdapter.clear();
        String groupId = "";
        for (int index = 0; index < groups.size(); index++) {
            GroupBean groupBean = groups.get(index);
            if ("全部".equals(groupBean.getGroupName())) {
                // 全部里面hotStockView，取全部的id
                groupId = groupBean.getId();
                break;
            }
        }
        for (int index = 0; index < groups.size(); index++) {
            GroupBean groupBean = groups.get(index);
            groupBean.sortIndex = index;
            StockOfGroupFragment stockOfGroupFragment = StockOfGroupFragment.newInstance(groupBean, groupId, refresh);
            groupPagerAdapter.addFragment(stockOfGroupFragment, groupBean.getGroupName());
        }
        groupPagerAdapter.notifyDataSetChanged();
        setupTabLayout();
    }

    private void refreshGroupFragments(boolean refresh) {
        if (groups != null && groupPagerAdapter != null) {
            setupGroupFragments(refresh);
        }
    }

    /**
     * A logged-in user with data gets one page per asset. A logged-in user with null gets an empty
     * list plus a loadAssets request, which comes back through showAssets. A logged-out user gets
     * one simulated page with status "0".
     */
    private void updateAssets(List<AssetBean> assets) {
        if (assetFragments == null) {
            assetFragments = new ArrayList<AssetFragment>();
        } else {
            assetFragments.clear();
        }
        if (LoginUtils.hasPin()) {
            if (assets != null) {
                for (int index = 0; index < assets.size(); index++) {
                    AssetBean asset = assets.get(index);
                    // orderId is the list position, so the third asset gets 2.
                    asset.orderId = index;
                    assetFragments.add(AssetFragment.newInstance(asset));
                }
            } else {
                ((SelfSelectHomePresenter) getPresenter()).loadAssets(activity);
            }
        } else {
            AssetBean asset = new AssetBean();
            asset.type = CoreParams.PortfolioType.SIMULATION.getValue();
            asset.name = activity.getResources().getString(R.string.trade_simu);
            asset.status = "0";
            assetFragments.add(AssetFragment.newInstance(asset));
        }

        // The adapter is created when the current pager does not hold it yet. Later calls only
        // notify it, after assetFragments has been cleared and refilled in place.
        if (assetAdapter != null && assetPager.getAdapter() == assetAdapter) {
            assetAdapter.notifyDataSetChanged();
        } else {
            assetAdapter = new AssetPagerAdapter(getFragmentManager(), assetFragments);
            assetPager.setAdapter(assetAdapter);
        }
        updateAssetHeader();
    }

    private void updateAssetHeader() {
        int size = assetFragments.size();
        // The indicator appears only for two or more pages. A single page leaves it INVISIBLE, so
        // it keeps its space.
        if (size > 1) {
            indicator.setItemCount(size);
            indicator.setViewPager(assetPager);
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
        if (size > 0) {
            // Any asset page restores the bar to 77dp and makes it visible again after an earlier
            // empty pass.
            assetAppBar.getLayoutParams().height = DensityUtils.dip2px(getContext(), 77f);
            assetAppBar.requestLayout();
            assetAppBar.setVisibility(View.VISIBLE);
        } else {
            // 无数据时隐藏AppBarLayout
            assetAppBar.getLayoutParams().height = DensityUtils.dip2px(getContext(), 1f);
            assetAppBar.requestLayout();
            if (assetAppBarLayoutListener != null) {
                assetAppBar.removeOnLayoutChangeListener(assetAppBarLayoutListener);
            }
            assetAppBarLayoutListener = new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Each call that finds no assets replaces the previous listener. Once a layout pass
                    // reports the bar shorter than 77 px, it is set GONE. Later calls with assets
                    // set the height back to 77dp and make it VISIBLE again.
                    if (bottom - top < 77) {
                        assetAppBar.setVisibility(View.GONE);
                    }
                }
            };
            assetAppBar.addOnLayoutChangeListener(assetAppBarLayoutListener);

        }
    }

    private void refreshCurrentAsset() {
        // Only the visible asset page refreshes. A current item past the end of the list is
        // skipped.
        int pos = assetPager.getCurrentItem();
        if (pos < assetFragments.size()) {
            AssetFragment fragment = assetFragments.get(pos);
            fragment.refreshIfVisible(false);
        }
    }

    private void initTitleBar() {
        setTitleMiddleView(new TitleBarTemplateText(activity, getString(R.string.nav_selfselect_title), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setTitleHideLine(false);

        // 搜索
        setTitleRightView(new TitleBarTemplateImage(activity, R.mipmap.ic_search_right_black, new TitleBarTemplateImage.ClickListener() {

            @Override
            public void onClick(View v) {
                Router.getInstance().build(RouterPaths.of("stock_search"))
                        .navigate();
            }

        }));

        // 提醒
        remindIcon = new TitleBarTemplateImage(activity, R.mipmap.ic_remind_close, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {

                // A logged-in tap resets the icon to closed, opens the staring_plate route and
                // reports a click. A logged-out tap starts a login and requests the unread count
                // on success, while a failure does nothing.
                if (LoginUtils.hasPin()) {
                    remindIcon.setImageResource(R.mipmap.ic_remind_close);
                    // 跳转至提醒也
                    Router.getInstance().build(RouterPaths.of("staring_plate")).navigate();

                    // 埋点
                    StatisticsBuilder.create().reportClick(getActivity(), "jdgp_selected_watching");
                } else {
                    LoginHelper.login(activity, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                                ((SelfSelectHomePresenter) getPresenter()).loadUnreadCount(activity);
                        }

                        @Override
                        public void onLoginFail(String message) {

                        }
                    });
                }
            }
        });
        // remindIcon is stored before any unread-count result can reach setSelectedIndex, because
        // loadData runs only after initTitleBar.
        setTitleLeftView(remindIcon);
    }

    /**
     * Returns true only when a touch outside chartLayout closes an expanded minute chart. A
     * missing layout, a touch inside the chart or a collapsed chart all give false.
     */
    public boolean hideChartOnTouch(MotionEvent ev) {
        boolean isHide = false;
        if (chartLayout != null
                && !TouchUtils.isTouchInsideView(chartLayout, ev)) {
            if (chartHelper != null && chartHelper.isExpanded()) {// 判断分时图是否展开
                chartHelper.onCloseMinChart();
                isHide = true;
            }
        }
        return isHide;
    }

    private void trackGroupSelected(int pageId) {
        // Returns early for a position past the end of groups, so no report is sent.
        if (groups == null || pageId >= groups.size()) {
            return;
        }
        GroupBean groupBean = groups.get(pageId);
        String groupType = "custom";
        // The total check comes first, so a group that is both total and virtual reports "all".
        // Groups that are neither report "custom".
        if (groupBean.getIsTotal()) {
            groupType = "all";
        } else if (groupBean.getIsVirtualGroup()) {
            groupType = "market";
        }

        StatisticsBuilder.create()
                .setOrder("", "", String.valueOf(pageId))
                .putExtra("grouptype", groupType)
                .reportClick(getActivity(), "jdgp_selected_group");
    }

    private void trackGroupEdit(int pageId) {
        // Uses the same group-type mapping and bounds check as trackGroupSelected, but reports the
        // edit click event.
        if (groups == null || pageId >= groups.size()) {
            return;
        }
        GroupBean groupBean = groups.get(pageId);

        String groupType = "custom";
        if (groupBean.getIsTotal()) {
            groupType = "all";
        } else if (groupBean.getIsVirtualGroup()) {
            groupType = "market";
        }
        StatisticsBuilder.create()
                .setOrder("", "", String.valueOf(pageId))
                .putExtra("grouptype", groupType)
                .reportClick(getActivity(), "jdgp_selected_groupedit");
    }
}
