/*
 * Runs the trading screen, showing one of three markets: a 沪深 web page (open-account or trading),
 * a US login or account page, or a simulated account page. On attach it loads the broker list,
 * saves a default broker when none is logged in, and then calls selectTab. selectTab builds the
 * visible tabs, maps the requested market type to a tab index, records page start and end
 * statistics, swaps child fragments through updateTradeMode and showPage, and refreshes the title
 * and bottom links. Each show method opens one FragmentTransaction in a field that showFragment
 * and hideFragment add to before it is committed.
 */
package com.selroza.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.helper.AccountOpenHelper;
import com.selroza.core.service.AttentionService;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.config.ConfigHelper;
import com.jd.jr.stock.frame.user.UserUtils;
import com.selroza.frame.utils.ActivityUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.widget.ActionDialog;
import com.selroza.frame.widget.BadgedView;
import com.selroza.frame.widget.titleBar.tab.TitleBarTab;
import com.selroza.frame.widget.titleBar.tab.TitleBarTabItem;
import com.selroza.web.bean.TradeAccountInfoBean;
import com.selroza.trade.hs.brokermanage.BrokerageManageActivity;
import com.selroza.trade.quickorder.QuickOrderManager;
import com.selroza.trade.simu.account.fragment.TradeAccountFragment;
import com.selroza.trade.us.task.USSecuritiesTask;
import com.selroza.trade.us.bean.USSecuritiesBean;
import com.selroza.trade.us.login.activity.USSecuritiesLoginActivity;
import com.selroza.trade.us.ui.activity.USBrokerageManageActivity;
import com.selroza.trade.us.ui.fragment.TradeUSAccountFragment;
import com.selroza.trade.us.ui.fragment.TradeUSLoginFragment;
import com.selroza.trade.util.TradeJumpDelegate1;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.web.config.BrokerageAccountProvider;
import com.selroza.web.fragment.JDWebFragment;
import com.selroza.web.loader.BrokerageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：交易一级界面
 */
public class TradeFragment extends BaseFragment implements View.OnClickListener {

    //市场类型：0：沪深，1：美股，2模拟账户
    private int marketType = 0;

    /**
     * 1：未登录，2：登录
     */
    private int hsStatus = 1;
    /**
     * 1：未开户，2：开户
     */
    private int usStatus = 1;
    /**
     * Set to 3 each time updateTradeMode shows the simulated account page.
     */
    private int simuStatus = 3;

    /**
     * openAccount reads compayId and account from this; when it is null or compayId is empty, the
     * US login activity is not started.
     */
    public TradeAccountInfoBean.DefaultCompanyInfo defaultCompanyInfo;

    /**
     * Both flags are written by onSaveInstanceState and read back by onViewStateRestored, using
     * the field names as bundle keys.
     */
    private boolean isWhiteList = false;//是否在白名单
    private boolean isUSAllow = false;//是否开放美股交易

    //是否显示沪深、美股tab
    private boolean hasHS = true;
    /**
     * While this is false, buildTabs adds no 美股 tab.
     */
    private boolean hasUS = false;

    /**
     * Gets a different background drawable from each show method, so the screen background follows
     * the page on display.
     */
    private LinearLayout rootLayout;
    private TextView titleText;
    private TitleBarTab titleBarTab;
    private ImageView hotIcon;
    /**
     * One web fragment is shared by the 沪深 trading and open-account pages; whichever page runs
     * first creates it, and later calls load a new URL into it.
     */
    private JDWebFragment webFragment;
    private FragmentManager childFragmentManager;
    /**
     * Holds the transaction that the current show or hide pass is building; it must be begun
     * before any showFragment or hideFragment call, because those only queue operations on it.
     */
    private FragmentTransaction fragmentTransaction;
    private TextView openAccProgressText;
    private TextView brokerManageText;
    private TextView rulesText;
    private TextView moreText;
    /**
     * Shown when the web fragment reports a failed load and hidden on success; clicking it reloads
     * the web fragment.
     */
    private ImageView reloadWebView;

    /**
     * 消息图标
     */
    private BadgedView msgBadgeView;

    //美股交易
    private TradeUSLoginFragment usLoginFragment;//登录页面
    /**
     * The US login and account fragments are created lazily on first display and reused
     * afterwards.
     */
    private TradeUSAccountFragment usAccountFragment;//账户首页

    //模拟账户
    private TradeAccountFragment simuAccountFragment;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments in this code.
     */
    public static TradeFragment newInstance() {
        Bundle args = new Bundle();
        TradeFragment fragment = new TradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The broker load starts as soon as the fragment is attached, and both its success and
        // failure callbacks end in selectTab, which returns early while the activity is not valid.
        loadBrokerage(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match those read in onViewStateRestored, or the flags come back false.
        outState.putBoolean("isWhiteList", isWhiteList);
        outState.putBoolean("isUSAllow", isUSAllow);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On a first creation there is no saved state, so both flags keep their false defaults.
        if (savedInstanceState != null) {
            isWhiteList = savedInstanceState.getBoolean("isWhiteList");
            isUSAllow = savedInstanceState.getBoolean("isUSAllow");
        }
    }

    public void setWebUserVisible(boolean isVisible) {
        // Does nothing until a 沪深 page has created the web fragment.
        if (webFragment != null) {
            webFragment.setWebUserVisible(isVisible);
        }
    }

    private boolean isFirstShow = true;
    /**
     * True from onCreate until onDestroy.
     */
    private boolean isActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so that every later show or hide method can begin child transactions without
        // fetching the manager again.
        childFragmentManager = getChildFragmentManager();
        isActive = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_trade, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * 初始化View
     *
     * @param v
     */
    private void initViews(View v) {
        // The title views come from a separate layout, inflated without a parent and handed to
        // setTitleContent, while rootLayout comes from the fragment's own view.
        rootLayout = (LinearLayout) v.findViewById(R.id.background);
        View titlesView = LayoutInflater.from(activity).inflate(R.layout.trade_fragment_title, null);
        msgBadgeView = (BadgedView) titlesView.findViewById(R.id.msg_layout);
        msgBadgeView.setMainImageAlignType(false);
        msgBadgeView.setMainImageDrawable(this.getResources().getDrawable(R.drawable.ic_top_nav_message));
        // Starts with an empty badge; updateMsgBadge fills in the real count when the fragment
        // becomes visible.
        msgBadgeView.setBadge(null, "");
        msgBadgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttentionService.getInstance().openMessageCenter(activity);
                StatisticsUtils.trackEvent(activity, "jdStock_10_201609199|30", -1);
            }
        });

        //获取UI控件
        titleBarTab = (TitleBarTab) titlesView.findViewById(R.id.title_bar_tab);
        hotIcon = (ImageView) titlesView.findViewById(R.id.hot_iv);
        titleText = (TextView) titlesView.findViewById(R.id.title_tv);
        brokerManageText = (TextView) titlesView.findViewById(R.id.brokerManageTv);
        openAccProgressText = (TextView) titlesView.findViewById(R.id.tradeOpenAccTextProgress);
        reloadWebView = (ImageView) titlesView.findViewById(R.id.reload_webview);
        moreText = (TextView) titlesView.findViewById(R.id.moreText);
        rulesText = (TextView) titlesView.findViewById(R.id.trade_rules_tv);

        //设置监听
        titleBarTab.setOnItemClickListener(new TitleBarTabItem.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Tab index 1 maps to market type 2 and every other index maps to 0; with the tabs
                // [沪深, 模拟], index 0 gives 0 and index 1 gives 2. The choice is saved before
                // selectTab runs, so onUserVisible and loadBrokerage later reopen the same market.
                int marketType = index == 1 ? 2 : 0;
                //记录最新的marketType
                TradeAccountHelper.saveMarketType(activity, marketType);
                selectTab(marketType);
                if (marketType == 2) {
                    StatisticsUtils.trackEvent(activity, "jdStock_8_201606203|21", "", "0", "", -1, "股票");
                }
            }
        });
        // Stays hidden until updateTitle finds more than one tab and a user who is not limited.
        hotIcon.setVisibility(View.GONE);
        setTitleContent(titlesView);
        // Makes the title layout transparent so that the page background set on rootLayout shows
        // through it.
        setTitleLayoutColor(getResources().getColor(android.R.color.transparent));
        brokerManageText.setOnClickListener(this);
        openAccProgressText.setOnClickListener(this);
        reloadWebView.setOnClickListener(this);
        moreText.setOnClickListener(this);
        rulesText.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        isActive = false;
        super.onDestroy();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Each time the fragment becomes visible, the saved market is selected again, which
        // re-runs updateTradeMode and redisplays the matching child page.
        selectTab(AccountHelper.getMarketType(activity));
        updateMsgBadge();
    }

    /**
     * The method to be invoked when invisible to user
     */
    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Hides every child in one transaction, which undoes what onUserVisible showed.
        hideAllFragments();
    }

    public void updateMsgBadge() {
        // The count is capped for display: 150 unread shows "99+", 5 shows "5", and 0 or a
        // logged-out user shows an empty badge.
        if (UserUtils.isLogin()) {
            int count = AttentionService.getInstance().getUnreadCount();
            if (count > 99) {
                msgBadgeView.setBadge(null, "99+");
            } else if (count > 0) {
                msgBadgeView.setBadge(null, count + "");
            } else {
                msgBadgeView.setBadge(null, "");
            }
        } else {
            msgBadgeView.setBadge(null, "");
        }
    }

    public void reloadData() {
        //加载我的券商
        loadBrokerage(false);
    }

    /**
     * 交易模式
     */
    private void updateTradeMode(int mode) {
        // mode is a market type (0 沪深, 1 US, 2 simulated), and the numbers passed to showPage are
        // page codes. 沪深 counts as logged in only when the default brokerage has both a code and a
        // serverUrl, and US counts as opened when an account id is stored. Any other mode shows
        // nothing.
        switch (mode) {
            case 0:
                TradeBrokerageData tradeDefaultBrokerageData = BrokerageAccountProvider.getDefaultBrokerage(activity);
                boolean isLogin = false;
                if (tradeDefaultBrokerageData != null &&
                        !TextUtils.isEmpty(tradeDefaultBrokerageData.code)
                        && !TextUtils.isEmpty(tradeDefaultBrokerageData.serverUrl)) {
                    isLogin = true;
                }
                if (isLogin) {
                    hsStatus = 2;
                    showPage(1);
                } else {
                    hsStatus = 1;
                    showPage(0);
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(AccountHelper.getUSAccountId(activity))) {
                    usStatus = 2;
                    showPage(3);
                } else {
                    usStatus = 1;
                    showPage(2);
                }
                break;
            case 2:
                simuStatus = 3;
                showPage(4);
                break;
        }
    }

    // titlebar的高度+statusbar的高度
    private int getTitleBarHeight() {
        // The title bar dimension plus the status bar height, in pixels, is passed to each native
        // child fragment when it is created.
        return (int) getResources().getDimension(R.dimen.title_bar_title_height)
                + AppApplication.getInstance().getStatusBarHeight();
    }

    private void showPage(int type) {
        // Page codes: 0 and 1 use the shared web fragment, 2 and 3 use the US container, and 4
        // uses the simulated container; any other code does nothing.
        switch (type) {
            case 0://沪深开户
                showHSOpenAccountPage();
                break;
            case 1://登录沪深
                showHSPage();
                break;
            case 2://登录美股
                showUSLoginPage();
                break;
            case 3://美股账户
                showUSAccountPage();
                break;
            case 4://模拟账户
                showSimuPage();
                break;
        }
    }

    /**
     * 沪深交易页面
     */
    private void showHSPage() {
        // The trading URL is the brokerage provider's base URL plus a fixed path, so it changes
        // when the default broker's base URL changes.
        fragmentTransaction = childFragmentManager.beginTransaction();
        String url = BrokerageAccountProvider.getBaseUrl(activity) + "/JDStockWeb/trade/html/trade-buy/trade-index.html";
        // On first display the web fragment is created with the URL already set, so no separate
        // load call is needed.
        if (webFragment == null) {
            webFragment = JDWebFragment.newInstance(url, false, false);
            webFragment.setStateListener(new JDWebFragment.StateListener() {
                @Override
                public void onStateChanged(final boolean success) {
                    // getActivity is checked because the callback can arrive after the fragment
                    // has left its activity, and the view change is posted to the UI thread.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reloadWebView.setVisibility(success ? View.GONE : View.VISIBLE);
                            }
                        });
                    }
                }
            });
        } else {
            // && binds tighter than ||, so the URL is reloaded when a web view exists and shows a
            // different URL, or whenever the page is not loaded. Otherwise the existing page is
            // told it is visible and its "invoke" script is called.
            if (webFragment.getWebView() != null && !url.equals(webFragment.getWebView().getUrl())
                    || !webFragment.isPageLoaded()) {
                webFragment.applyTransparentBackground();
                webFragment.loadUrl2(url, false);
            } else {
                webFragment.onUserVisible();
                webFragment.callJavaScript("invoke");
            }
        }
        // The web fragment is shown in the 沪深 container and every other child is hidden in the
        // same transaction, so only one page is visible after the commit.
        showFragment(R.id.tradeHSContentLayout, webFragment);
        hideFragment(usLoginFragment);
        hideFragment(usAccountFragment);
        hideFragment(simuAccountFragment);
        // commitAllowingStateLoss lets the switch run even after the state has been saved, for
        // example from the broker load callback, instead of throwing; the change may then be lost
        // on restore.
        fragmentTransaction.commitAllowingStateLoss();
        rootLayout.setBackgroundResource(R.drawable.self_select_new_bg);
    }

    /**
     * 沪深开户页面
     */
    private void showHSOpenAccountPage() {
        // Follows the same steps as showHSPage, but with a fixed open-account URL. Because both
        // pages share webFragment, switching between them goes through the URL comparison and
        // reloads the page.
        fragmentTransaction = childFragmentManager.beginTransaction();
        String url = "https://trade.example/stockweb/login/fast-kaihu.html";
        if (webFragment == null) {
            webFragment = JDWebFragment.newInstance(url, false, false);
            webFragment.setStateListener(new JDWebFragment.StateListener() {
                @Override
                public void onStateChanged(final boolean success) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reloadWebView.setVisibility(success ? View.GONE : View.VISIBLE);
                            }
                        });
                    }
                }
            });
        } else {
            if (webFragment.getWebView() != null && !url.equals(webFragment.getWebView().getUrl())
                    || !webFragment.isPageLoaded()) {
                webFragment.applyTransparentBackground();
                webFragment.loadUrl2(url, false);
            } else {
                webFragment.onUserVisible();
                webFragment.callJavaScript("invoke");
            }
        }
        showFragment(R.id.tradeHSContentLayout, webFragment);
        hideFragment(usLoginFragment);
        hideFragment(usAccountFragment);
        hideFragment(simuAccountFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // The open-account page gets its own background, while the trading page uses the shared
        // one.
        rootLayout.setBackgroundResource(R.drawable.trade_hs_open_account_bg);
    }

    /**
     * 美股交易首页
     */
    private void showUSAccountPage() {
        fragmentTransaction = childFragmentManager.beginTransaction();
        // Created once, using the title bar height, and reused on every later display.
        if (usAccountFragment == null) {
            usAccountFragment = TradeUSAccountFragment.newInstance(getTitleBarHeight());
        }
        hideFragment(webFragment);
        hideFragment(usLoginFragment);
        // The login and account fragments share tradeUSContentLayout, so adding one with replace
        // removes the other from the manager, and replace adds it back when it is next shown.
        showFragment(R.id.tradeUSContentLayout, usAccountFragment);
        hideFragment(simuAccountFragment);
        fragmentTransaction.commitAllowingStateLoss();
        rootLayout.setBackgroundResource(R.drawable.self_select_new_bg);
    }

    /**
     * 美股登录界面
     */
    private void showUSLoginPage() {
        fragmentTransaction = childFragmentManager.beginTransaction();
        // Created lazily with the same title bar height as the account fragment.
        if (usLoginFragment == null) {
            usLoginFragment = TradeUSLoginFragment.newInstance(getTitleBarHeight());
        }
        hideFragment(webFragment);
        showFragment(R.id.tradeUSContentLayout, usLoginFragment);
        hideFragment(usAccountFragment);
        hideFragment(simuAccountFragment);
        fragmentTransaction.commitAllowingStateLoss();
        rootLayout.setBackgroundResource(R.drawable.trade_us_open_account_bg);
    }

    /**
     * 模拟账户界面
     */
    private void showSimuPage() {
        fragmentTransaction = childFragmentManager.beginTransaction();
        // Created once and kept, so its state survives switching between tabs.
        if (simuAccountFragment == null) {
            simuAccountFragment = TradeAccountFragment.newInstance(getTitleBarHeight());
        }
        hideFragment(webFragment);
        hideFragment(usLoginFragment);
        hideFragment(usAccountFragment);
        // Goes in its own container, so replace here leaves the web and US fragments alone.
        showFragment(R.id.tradeSimuContentLayout, simuAccountFragment);
        fragmentTransaction.commitAllowingStateLoss();
        rootLayout.setBackgroundResource(R.drawable.self_select_new_bg);
    }

    private void showFragment(int containerViewId, Fragment fragment) {
        // A fragment that is added and not detached is only shown when hidden; if it is already
        // visible, no show event occurs, so onUserVisible is called directly to let it refresh. A
        // fragment that is not yet added is put in its container with replace.
        if (fragment.isAdded() && !fragment.isDetached()) {
            if (fragment.isHidden()) {
                fragmentTransaction.show(fragment);
            } else {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onUserVisible();
                }
            }
        } else {
            fragmentTransaction.replace(containerViewId, fragment);
        }
    }

    private void hideFragment(Fragment fragment) {
        // Null-safe, and it skips fragments that are not added or already hidden, so it can be
        // called for every child whether or not that child was ever created.
        if (fragment != null && fragment.isAdded()) {
            if (!fragment.isHidden()) {
                fragmentTransaction.hide(fragment);
            }
        }
    }

    private void hideAllFragments() {
        // Begins its own transaction, because no show method is running when the fragment becomes
        // invisible.
        fragmentTransaction = childFragmentManager.beginTransaction();
        hideFragment(webFragment);
        hideFragment(usLoginFragment);
        hideFragment(usAccountFragment);
        hideFragment(simuAccountFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When no 沪深 page has been shown, webFragment is null and the exception this throws is
        // caught and printed.
        try {
            webFragment.callJavaScript("pause");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTitle(List<String> titles, final int marketType, int index) {
        // A single tab turns into a plain title such as "沪深交易". With more tabs, the tab bar is
        // shown with index selected, and the hot icon is positioned for users who are not limited.
        if (titles.size() == 1) {
            titleText.setVisibility(View.VISIBLE);
            titleBarTab.setVisibility(View.GONE);
            hotIcon.setVisibility(View.GONE);
            titleText.setText(titles.get(0) + "交易");
        } else {
            titleText.setVisibility(View.GONE);
            titleBarTab.setVisibility(View.VISIBLE);
            titleBarTab.setList(titles);
            titleBarTab.setItemSelected(index);
            if (!UserUtils.isLimitedUser()) {
                hotIcon.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hotIcon.getLayoutParams();
                // UNSPECIFIED specs let both views report their natural size before layout, so the
                // margin can be computed right away.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                hotIcon.measure(w, h);
                titleBarTab.measure(w, h);
                // Half of one tab's width minus half the icon's width. For a 300 px tab bar with 2
                // titles and a 20 px icon: 300 / 4 - 10 = 65 px, which puts the icon's centre half
                // a tab in from the edge it is aligned to.
                lp.rightMargin = titleBarTab.getMeasuredWidth() / (titles.size() * 2) - hotIcon.getMeasuredWidth() / 2;
                hotIcon.setLayoutParams(lp);
            } else {
                hotIcon.setVisibility(View.GONE);
            }
        }
        // Chooses the bottom link from the market type and the status that updateTradeMode has
        // just set: 沪深 logged in shows More, US opened shows More, a missing account shows open
        // progress, and simulated shows Rules.
        switch (marketType) {
            case 0:
                if (hsStatus == 2) {
                    //已登录 显示更多按钮
                    showBottomLink(2);
                } else {
                    //未登录 显示开户进度按钮
                    showBottomLink(1);
                }
                break;
            case 1:
                // The US login opens on its own only when there is no account id, the app-level
                // visible flag is set, and this fragment is resumed and visible. The flag is
                // cleared first, so later selections do not open the login again.
                if (activity != null && TextUtils.isEmpty((AccountHelper.getUSAccountId(activity)))
                        && AppApplication.getInstance().visible && isResumed() && isVisible()) {
                    //未开户时跳转美股登录页面
                    AppApplication.getInstance().visible = false;
                    gotoUSLogin();
                }
                if (usStatus == 1) {
                    //未开户 显示开户进度按钮
                    showBottomLink(1);
                } else {
                    //开户 显示更多按钮
                    showBottomLink(2);
                }
                break;
            case 2:
                //显示规则按钮
                showBottomLink(3);
                break;
        }
    }

    private List<TabInfo> buildTabs() {
        // Tabs are added in the order 沪深, 美股, 模拟. For example, with hasHS true, hasUS false and a
        // user who is not limited, the result is [0 沪深, 2 模拟]; for a limited user it is just [0
        // 沪深].
        List<TabInfo> tabs = new ArrayList<>();
        if (hasHS) {
            tabs.add(new TabInfo(0, "沪深"));
        }
        if (hasUS) {
            tabs.add(new TabInfo(1, "美股"));
        }
        if (!UserUtils.isLimitedUser()) {
            tabs.add(new TabInfo(2, "模拟"));
        }
        return tabs;
    }

    private List<String> extractTitles(List<TabInfo> allTabs) {
        // Keeps the order of allTabs, so a title's position equals the tab index that findTabIndex
        // returns.
        List<String> titles = new ArrayList<>();
        for (TabInfo tabInfo : allTabs) {
            titles.add(tabInfo.title);
        }
        return titles;
    }

    private int findTabIndex(List<TabInfo> allTabs, int expectedMarketType) {
        // Falls back to index 0 when the market type has no tab; a saved type 1 with no US tab
        // resolves to the first tab. selectTab then reads that entry, which needs at least one
        // tab, and hasHS being true provides one.
        for (int i = 0; i < allTabs.size(); i++) {
            if (expectedMarketType == allTabs.get(i).marketType) {
                return i;
            }
        }
        return 0;
    }

    private void gotoUSLogin() {
        // Uses the cached US securities list when it holds entries. Otherwise a task fetches the
        // list, caches it and then opens the account; a null result or null data does nothing.
        USSecuritiesBean usSecuritiesBean = AccountHelper.getUSSecurities(activity);
        if (usSecuritiesBean == null || usSecuritiesBean.data == null || usSecuritiesBean.data.size() <= 0) {
            new USSecuritiesTask(activity, true, true) {
                @Override
                public void onDataLoaded(USSecuritiesBean result) {
                    if (result != null && result.data != null) {
                        // The outer instance is named explicitly because the call sits inside an
                        // anonymous USSecuritiesTask subclass.
                        AccountHelper.saveUSSecurities(TradeFragment.this.activity, result);
                        //美股开户
                        openAccount();
                    }
                }
            }.startTask();
        } else {
            openAccount();
        }
    }

    private void openAccount() {
        // Without a default company id there is nothing to log in to, so the method returns
        // silently.
        if (defaultCompanyInfo == null || TextUtils.isEmpty(defaultCompanyInfo.compayId)) {
            return;
        }
        // Starts the US login with request code 9010; onActivityResult only forwards to super.
        USSecuritiesLoginActivity.start(activity, defaultCompanyInfo.compayId, defaultCompanyInfo.account, false, 9010);
    }

    /**
     * The market type whose page start was last tracked, or -1 before the first selection, so that
     * the first call records no end event.
     */
    private int marketType2 = -1;

    private void selectTab(int marketType) {
        // Everything below uses the activity, so an invalid activity, as in an early broker
        // callback, stops the selection here.
        if (!ActivityUtils.isActivityValid(activity, true)) {
            return;
        }
        List<TabInfo> allTabs = buildTabs();
        List<String> titles = extractTitles(allTabs);
        int selectTabIndex = findTabIndex(allTabs, marketType);
        int actualMarketType = allTabs.get(selectTabIndex).marketType;


        // An end event is sent only when the market changes, but a start event is recorded on
        // every call, including when the same market is selected again.
        if (marketType2 != -1 && actualMarketType != marketType2) {
            trackTabEvent(false, marketType2);
        }
        trackTabEvent(true, actualMarketType);
        marketType2 = actualMarketType;

        //保存市场类型
        this.marketType = actualMarketType;
        // Must run before updateTitle, which chooses the bottom link from the hsStatus and
        // usStatus values set here.
        updateTradeMode(actualMarketType);
        updateTitle(titles, actualMarketType, selectTabIndex);
    }

    //1：显示开户进度按钮 2：显示更多按钮 3：显示规则按钮
    private void showBottomLink(int type) {
        // All four links are hidden first so that at most one stays visible; no type makes
        // brokerManageText visible again.
        openAccProgressText.setVisibility(View.GONE);
        brokerManageText.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);
        rulesText.setVisibility(View.GONE);
        switch (type) {
            case 1:
                openAccProgressText.setVisibility(View.VISIBLE);
                break;
            case 2:
                moreText.setVisibility(View.VISIBLE);
                break;
            case 3:
                rulesText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The jump delegate and quick-order state are cleared on every click, before the view id
        // is checked.
        TradeJumpDelegate1.releaseInstance();
        QuickOrderManager.clear();
        int id = v.getId();
        if (id == R.id.iv_user_head) {    // 个人信息模块
            AttentionService.getInstance().openUserCenter(activity, 9001);
            StatisticsUtils.trackEvent(activity, "jdStock_9_201609198|57", "title", "交易");
        } else if (id == R.id.brokerManageTv) {
            // For the simulated market (2), broker management does nothing.
            switch (marketType) {
                case 0:
                    //沪深证券管理
                    StatisticsUtils.trackClick(activity, "tra_sctma_num");
                    BrokerageManageActivity.start(activity);
                    break;
                case 1:
                    //美股证券管理
                    StatisticsUtils.trackClick(activity, "ustra_sctma_num");
                    USBrokerageManageActivity.start(activity);
                    break;
            }
        } else if (id == R.id.tradeOpenAccTextProgress) {
            //开户进度
            StatisticsUtils.trackClick(activity, "tra_sctmaocct_num");
            openAccountPage();
        } else if (id == R.id.moreText) {
            //发送更多按钮点击
            StatisticsUtils.trackClick(activity, "jdStock_6_2016050410|85");
            //显示更多的Dialog
            showMoreDialog();
        } else if (id == R.id.trade_rules_tv) {
            //规则说明
            String url = ConfigHelper.getSimuRulesUrl(activity);
            Map<String, Object> params = new HashMap<>();
            params.put("wapTitle", getResources().getString(R.string.trade_simu_rules));
            params.put("wapUrl", url);
            StockWapActivity.start(activity, 0, params);
            StatisticsUtils.trackClick(activity, "jdStock_8_201606203|26");
        } else if (id == R.id.reload_webview) {
            // Does nothing until a 沪深 page has created the web fragment.
            if (webFragment != null) {
                webFragment.reload();
            }
        }
    }

    /**
     * 更多模块的Dialog
     */
    private void showMoreDialog() {
        // Every item dismisses the dialog before acting. Broker management opens a web activity,
        // created by class name, for 沪深, or the native screen for US, and does nothing for the
        // simulated market.
        final ActionDialog dialog = new ActionDialog(activity);
        dialog.addItem(getString(R.string.trade_broker_manage), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (marketType == 0) {
                    Intent forwardIntent = IntentUtils.createIntent(activity, "com.jd.jr.stock.web.activity.JDWebActivity");
                    forwardIntent.putExtra("webUrl", "https://trade.example/stockweb/login/manage-quan.html");
                    startActivity(forwardIntent);
                } else if (marketType == 1) {
                    StatisticsUtils.trackClick(activity, "ustra_sctma_num");
                    USBrokerageManageActivity.start(activity);
                }
            }
        });
        dialog.addItem("开户进度", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openAccountPage();
            }
        });
        dialog.addItem(getString(R.string.trade_common_question), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StatisticsUtils.trackClick(activity, "jdStock_6_2016050410|86");
                Map<String, Object> params = new HashMap<>();
                params.put("wapTitle", "常见问题");
                // Stays empty when marketType is 2, so the simulated market passes an empty
                // wapUrl.
                String url = "";
                if (marketType == 0) {
                    url = ConfigHelper.getHSQuestionUrl(activity);
                } else if (marketType == 1) {
                    url = ConfigHelper.getUSQuestionUrl(activity);
                }
                params.put("wapUrl", url);
                StockWapActivity.start(activity, 0, params);
            }
        });
        dialog.show();
    }

    /**
     * 获取并切换到默认的券商信息页面
     */
    private void loadBrokerage(boolean isRefresh) {
        // On success, the default broker is the first entry flagged defaultBroker, or else the
        // first entry: [A, B(flagged)] gives B, and [A, B] gives A. It is saved only when the
        // current default has no code, so an existing login is kept. An empty or missing list
        // saves a new empty TradeBrokerageData.
        BrokerageLoader loader = new BrokerageLoader();
        loader.load(activity, true, true, new BrokerageLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                BrokerageManageListBean mTradeBrokerageDataList = TradeAccountHelper.getBrokerageList(activity);
                if (mTradeBrokerageDataList != null && mTradeBrokerageDataList.data != null && mTradeBrokerageDataList.data.size() > 0) {

                    List<TradeBrokerageData> tradeBrokerList = mTradeBrokerageDataList.data;

                    TradeBrokerageData defaultBroker = null;
                    //获取默认券商信息
                    for (TradeBrokerageData broker : tradeBrokerList) {
                        if (broker != null && broker.defaultBroker) {
                            defaultBroker = broker;
                            break;
                        }
                    }

                    if (defaultBroker == null) {
                        defaultBroker = tradeBrokerList.get(0);
                    }

                    TradeBrokerageData tradeDefaultBrokerageData = BrokerageAccountProvider.getDefaultBrokerage(activity);
                    boolean isLogin = tradeDefaultBrokerageData != null && !TextUtils.isEmpty(tradeDefaultBrokerageData.code);
                    if (!isLogin && defaultBroker != null) {//保存默认券商信息
                        BrokerageAccountProvider.saveDefaultBrokerage(activity, defaultBroker);
                    }
                } else {//保存空数据
                    BrokerageAccountProvider.saveDefaultBrokerage(activity, new TradeBrokerageData());
                }
                selectTab(AccountHelper.getMarketType(activity));
            }

            @Override
            public void onFailure() {
                // A failed load still selects the saved market, so the screen shows a page built
                // from whatever broker data was stored before.
                selectTab(AccountHelper.getMarketType(activity));
            }
        });
    }

    /**
     * 统计tab切换
     *
     * @param isEnter
     * @param marketType
     */
    private void trackTabEvent(boolean isEnter, int marketType) {
        // Maps market types 0, 1 and 2 to their page names for start or end events; any other type
        // records nothing.
        if (isEnter) {
            if (marketType == 0) {
                StatisticsUtils.onPageStart(activity, "沪深交易");
            } else if (marketType == 1) {
                StatisticsUtils.onPageStart(activity, "美股交易");
            } else if (marketType == 2) {
                StatisticsUtils.onPageStart(activity, "模拟交易");
            }
        } else {
            if (marketType == 0) {
                StatisticsUtils.onPageEnd(activity, "沪深交易");
            } else if (marketType == 1) {
                StatisticsUtils.onPageEnd(activity, "美股交易");
            } else if (marketType == 2) {
                StatisticsUtils.onPageEnd(activity, "模拟交易");
            }
        }
    }

    private void openAccountPage() {
        // The click is tracked before the progress page opens, so both the bottom link and the
        // dialog item report the same event.
        StatisticsUtils.trackClick(activity, "jdStock_10_201609199|20");
        AccountOpenHelper.getInstance()
                .openAccountProgress(activity);
    }

    /**
     * Pairs a market type with its tab title; a TabInfo's position in the list built by buildTabs
     * is its tab index.
     */
    public static class TabInfo {
        public int marketType;
        public String title;

        public TabInfo(int marketType, String title) {
            this.marketType = marketType;
            this.title = title;
        }
    }

}
