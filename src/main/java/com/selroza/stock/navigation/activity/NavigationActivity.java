/*
 * Hosts the app's four bottom tabs (self-select, market, news and my) as fragments in one
 * container and runs the startup work around them. onCreate rebuilds or restores the four
 * fragments, indexes them by tab position in a list, wires the tab buttons and selects currentTab,
 * which may come from saved state or from the skip parameter "tab". Channel data then loads the
 * tab labels and starts a popup chain: a new-user-right popup or a once-per-day tab advert, then a
 * version check. The hasVersion and isAdShowed flags let onStart run that version check later if a
 * popup was showing. currentTab is the shared state read by the back key, touch dispatch,
 * statistics names, the advert key and the delayed refreshes sent through NavigationHandler.
 */
package com.selroza.stock.navigation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.core.dispatch.AccountDispatcher;
import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.core.util.NotificationHelper;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.bean.ChannelItemBean;
import com.jd.jr.stock.core.template.callback.ChannelCallback;
import com.jd.jr.stock.core.template.manager.ChannelPageManager;
import com.jd.jr.stock.core.update.install.VersionUpdater;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.bean.VersionFuncsBean;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.event.DisplaySettingsEvent;
import com.jd.jr.stock.frame.event.HuShenRefreshEvent;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.event.LoginSuccessEvent;
import com.jd.jr.stock.frame.event.USStockRefreshEvent;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.prefs.AppPrefs;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.prefs.RefreshIntervalPrefs;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.share.UpdateTaskLauncher;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.task.FileDownloadTask;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.ActivityLifecycleHelper;
import com.jd.jr.stock.frame.utils.DateUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.FileUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.AdPopup;
import com.jd.jr.stock.sharesdk.ShareResult;
import com.jd.jr.stock.trade.BrokerageStore;
import com.jd.jr.stock.web.StockWebDelegate;
import com.selroza.stock.R;
import com.selroza.stock.longconn.netty.LongConnClient;
import com.selroza.stock.market.ui.fragment.MarketPlaceFragment;
import com.selroza.stock.my.fragment.NewMyFragment;
import com.selroza.stock.my.badge.UnreadCountLoader;
import com.selroza.stock.navigation.cache.AdCache;
import com.selroza.stock.navigation.longconn.ConnectInfoListener;
import com.selroza.stock.newnews.ui.fragment.NewsFragment;
import com.selroza.stock.newselfselect.ui.StockSelfSelectFragment;
import com.selroza.stock.personal.request.VersionFuncsRequest;
import com.selroza.stock.push.PushUtils;
import com.selroza.stock.selfselect.bean.GetNewUserRightBean;
import com.selroza.stock.selfselect.request.NewUserRightRequest;
import com.selroza.stock.utils.SessionManager;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routed entry screen for the tab navigation; the tab index 0 to 3 is used throughout as
 * self-select, market, news, my, matching the order of the fragments list.
 */
@Route(path = "/jdRouterGroupStock/gonav")
public class NavigationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for NavigationHandler; each one makes the handler reload one tab's fragment,
     * and onDestroy removes all four so no pending refresh reaches a fragment after the activity
     * is gone.
     */
    private static final int REFRESH_ZXG = 0;
    private static final int REFRESH_SC = 1;
    private static final int REFRESH_XW = 2;
    private static final int REFRESH_GR = 3;

    /**
     * Each tab has a clickable layout (the click target in onClick), a title whose selected state
     * marks the active tab, and a label image filled from the channel's label URL in loadTabIcon.
     */
    private RelativeLayout selfSelectLayout;
    private TextView selfSelectTitle;
    // 自选标签
    private ImageView selfSelectLabel;

    private RelativeLayout findLayout;
    private TextView findTitle;
    // 发现标签
    private ImageView findLabel;

    private RelativeLayout newsLayout;
    private TextView newsTitle;
    // 资讯标签
    private ImageView newsLabel;

    private RelativeLayout mineLayout;
    private TextView mineTitle;
    // 我的标签
    private ImageView mineLabel;

    /**
     * Fragment instances are either new or taken back from the saved Bundle in
     * restoreFragmentState, and must be set before findViews copies them into the fragments list.
     */
    private StockSelfSelectFragment selfSelectFragment;
    public MarketPlaceFragment marketPlaceFragment;
    private NewsFragment newsFragment;

    private NewMyFragment myFragment;
    /**
     * Passed to LongConnClient.init in onCreate to receive connection status.
     */
    private ConnectInfoListener longConnListener;
    /**
     * Written on a background thread by loadAdItems and then read on the main thread by the
     * loadAdImage chain.
     */
    private List<AdItemBean> adItems;

    /**
     * Index 0 to 3 of the tab shown; saved under "tabPosition" and may be replaced by the "tab"
     * skip parameter before onCreate selects it.
     */
    private int currentTab = 0;     // 默认显示首页
    /**
     * Time of the last back press on tab 0; a second press within 2000 ms exits.
     */
    private long lastBackPressTime;
    /**
     * At most one advert image download runs at a time; a new download cancels an unfinished one.
     */
    private FileDownloadTask<String> adDownloadTask;
    /**
     * At most one version request runs at a time; checkVersionUpdate cancels an unfinished one.
     */
    private VersionFuncsRequest versionTask;

    /**
     * The four fragments in tab order, so list index equals tab index in switchFragment.
     */
    private List<Fragment> fragments;
    /**
     * Position inside the news fragment from the skip parameter "pos"; used once, the next time
     * the news fragment is switched to, and then cleared.
     */
    private String pos = null;
    /**
     * Read from the "isFirstLaunch" extra in parseSkipParam; when true, loadTabIconAndPush turns
     * push on.
     */
    private boolean isFirst = false;
    /**
     * Set once onCreate has built the fragments, so dispatchTouchEvent can use selfSelectFragment.
     */
    private boolean inited = false;

    /**
     * Carries the delayed tab refreshes sent from refreshCurrentTab.
     */
    private NavigationHandler handler;

    /**
     * True from the moment an advert popup is built until its click handling clears it; onStart
     * skips the deferred version check while it is true.
     */
    private boolean isAdShowed = false; // 是否正在显示广告

    /**
     * True when a popup took the place of the version check; onStart runs the check later and
     * checkVersionUpdate clears the flag.
     */
    private boolean hasVersion = false; // 是否有版本升级

    /**
     * Order matters: the handler and listener come first, stored launch params are consumed,
     * fragments are restored before findViews lists them, views are found before listeners are
     * set, and only then is the tab selected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new NavigationHandler(this);
        longConnListener = new ConnectInfoListener();
        parseLaunchData();
        swipeEnabled = false;
        setContentView(R.layout.activity_nagivation);
        EventBusUtils.register(this);
        // Must run before findViews, which copies these fragment fields into the fragments list.
        restoreFragmentState(savedInstanceState);
        findViews();
        ActivityLifecycleHelper.apply(this);
        setListeners();
        // 加载广告
        loadAdItems();
        // Lets parseSkipParam select a tab right away when a later skip arrives while this
        // activity exists.
        AppConfig2.navigationActive = true;

        loadTabIconAndPush();
        skipArgs = "首页";
        // 清除过期消息ID
        UserPrefs.clearExpiredPushMsgIds(this);
        inited = true;
        // 显示提醒对话框
        NotificationHelper.showNotificationDialog(this);
        // 选中当前 tab
        selectTab(currentTab);
        // 展示 ga
        trackTabSelected(currentTab);
        // 请求 A2
        goNavRequestA2();
        //初始化长连接通道
        LongConnClient.getInstance().init(AppContextUtils.getAppContext(),
                AppConfig2.debugMode, longConnListener);
    }

    /**
     * Refreshes the login ticket only when a pin exists and an A2 value is stored; the callbacks
     * ignore success, error and failure.
     */
    private void goNavRequestA2() {
        // 判断是否已经登陆
        if (LoginUtils.hasPin() && !StringUtils.isEmpty(LoginUtils.getWJLoginHelper().getA2())) {
            // 已经登陆
            LoginUtils.getWJLoginHelper().refreshA2(new OnCommonCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(ErrorResult error) {

                }

                @Override
                public void onFail(FailResult error) {

                }
            });
        }
    }

    /**
     * The boolean is read back from the "isFirstLaunch" extra in parseSkipParam.
     */
    public static void launch(Context context, boolean isFirst) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra("isFirstLaunch", isFirst);
        context.startActivity(intent);
    }

    /**
     * 恢复fragment状态
     *
     * @param savedInstanceState
     */
    private void restoreFragmentState(Bundle savedInstanceState) {
        // With no saved state all four fragments are new. Otherwise each one is looked up by the
        // key saveFragmentsState wrote, with a new instance when it is absent, so the keys here
        // and there must stay equal; the market fragment uses "findFragment".
        if (savedInstanceState == null) {
            selfSelectFragment = StockSelfSelectFragment.newInstance();
            marketPlaceFragment = MarketPlaceFragment.newInstance();
            newsFragment = NewsFragment.newInstance();
            myFragment = NewMyFragment.newInstance();
        } else {
            if (getSupportFragmentManager().getFragment(savedInstanceState, "selfSelectFragment") != null) {
                selfSelectFragment = (StockSelfSelectFragment) getSupportFragmentManager().getFragment(savedInstanceState, "selfSelectFragment");
            } else {
                selfSelectFragment = StockSelfSelectFragment.newInstance();
            }
            if (getSupportFragmentManager().getFragment(savedInstanceState, "findFragment") != null) {
                marketPlaceFragment = (MarketPlaceFragment) getSupportFragmentManager().getFragment(savedInstanceState, "findFragment");
            } else {
                marketPlaceFragment = MarketPlaceFragment.newInstance();
            }
            if (getSupportFragmentManager().getFragment(savedInstanceState, "newsFragment") != null) {
                newsFragment = (NewsFragment) getSupportFragmentManager().getFragment(savedInstanceState, "newsFragment");
            } else {
                newsFragment = NewsFragment.newInstance();
            }
            if (getSupportFragmentManager().getFragment(savedInstanceState, "myFragment") != null) {
                myFragment = (NewMyFragment) getSupportFragmentManager().getFragment(savedInstanceState, "myFragment");
            } else {
                myFragment = NewMyFragment.newInstance();
            }
            // getInt gives 0 when "tabPosition" is missing, which falls back to the self-select
            // tab.
            currentTab = savedInstanceState.getInt("tabPosition");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restoreFragmentState when the activity is recreated.
        outState.putInt("tabPosition", currentTab);
        saveFragmentsState(outState);
    }

    /**
     * 保存fragment状态
     *
     * @param outState
     */
    private void saveFragmentsState(Bundle outState) {
        // Only fragments already added are saved, because FragmentManager.putFragment needs a
        // fragment that the manager holds.
        if (selfSelectFragment != null && selfSelectFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "selfSelectFragment", selfSelectFragment);
        }
        if (marketPlaceFragment != null && marketPlaceFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "findFragment", marketPlaceFragment);
        }
        if (newsFragment != null && newsFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "newsFragment", newsFragment);
        }
        if (myFragment != null && myFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "myFragment", myFragment);
        }
    }

    /**
     * extraParam is JSON such as {"tab":"market","pos":"1"}. "market" maps to 1, "me" to 3,
     * "optional_market" to 0 and "information" to 2; any other value leaves currentTab unchanged.
     */
    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        isFirst = getIntent().getBooleanExtra("isFirstLaunch", false);
        if (!StringUtils.isEmpty(extraParam)) {
            String tab = "";
            try {
                JSONObject jsonObj = new JSONObject(extraParam);
                // getString throws when a key is missing, so pos is only set when "tab" exists; if
                // "tab" is present but "pos" is not, tab is already assigned and the mapping below
                // still applies.
                tab = jsonObj.getString("tab");
                pos = jsonObj.getString("pos");
            } catch (JSONException e) {
                if (AppConfig2.debugMode)
                    e.printStackTrace();
            }
            if ("market".equals(tab)) {  // 存在tab参数
                currentTab = 1;
            } else if ("me".equals(tab)) {
                currentTab = 3;
            } else if ("optional_market".equals(tab)) {
                currentTab = 0;
            } else if ("information".equals(tab)) {
                currentTab = 2;
            }
            // While the activity exists the tab switches at once; otherwise onCreate selects
            // currentTab later.
            if (AppConfig2.navigationActive) { // Activity未destory
                selectTab(currentTab);
                trackTabSelected(currentTab);
            }
        }
    }

    /**
     * 解析启动参数并跳转
     */
    private void parseLaunchData() {
        // Stored launch params start their target activity once and are then set to "", so neither
        // a later onCreate nor onNewIntent replays them.
        String launchIntentParams = AppPrefs.getLaunchIntentParams(this);
        if (!StringUtils.isEmpty(launchIntentParams)) {
            Intent intent = IntentFactory.createIntent(this, launchIntentParams);
            if (intent != null) {
                startActivity(intent);
            }
            AppPrefs.saveLaunchIntentParams(this, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh timer runs only while this activity is in the foreground.
        RefreshManager.getInstance().startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RefreshManager.getInstance().stopTimer();
    }

    /**
     * Click statistics use one event name with the tab name as material.
     */
    private void trackTabClick(int tab) {
        if (tab == 0) {
            StatisticsBuilder.create().setMaterial("", "自选").reportClick(this, "jdgp_tab");
        } else if (tab == 1) {
            StatisticsBuilder.create().setMaterial("", "市场").reportClick(this, "jdgp_tab");
        } else if (tab == 2) {
            StatisticsBuilder.create().setMaterial("", "社区").reportClick(this, "jdgp_tab");
        } else if (tab == 3) {
            StatisticsBuilder.create().setMaterial("", "我的").reportClick(this, "jdgp_tab");
        }
    }

    /**
     * Each tab reports its own page-view name.
     */
    private void trackTabSelected(int tab) {
        if (tab == 0) {
            //上报pv
            StatisticsBuilder.create().reportPV(this, "jdgp_selected");
        } else if (tab == 1) {
            //上报pv
            StatisticsBuilder.create().reportPV(this, "jdgp_market");
        } else if (tab == 2) {
            //上报pv
            StatisticsBuilder.create().reportPV(this, "jdgp_news");
        } else if (tab == 3) {
            //上报pv
            StatisticsBuilder.create().reportPV(this, "jdgp_mine");
        }
    }

    @Override
    protected void onStart() {
        // baseConfigPending is cleared before the request, so later onStart calls do not fetch the
        // base config again until the flag is set anew.
        super.onStart();
        if (AppConfig2.needBaseConfig && AppConfig2.baseConfigPending) {
            AppConfig2.baseConfigPending = false;
            fetchBaseConfig();
        }
        if (!UserPrefs.isTestServer(this) && LoginUtils.hasPin()) {
            loginWithA2();
        }
        // 检查登录状态变化并刷新相关页面
        checkLoginAndRefresh();
        // 没有广告显示时再检查版本
        if (hasVersion && !isAdShowed) {
            checkVersionUpdate();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A pin without a stored A2 ends the session through SessionManager.
     */
    private void loginWithA2() {
        if (!LoginUtils.getWJLoginHelper().isExistsA2()) {// 当前没有a2
            SessionManager.getInstance().logout(getApplicationContext(), true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so other code sees the app as not ready while this
        // activity is torn down.
        AppContextUtils.readyFlag = false;
        super.onDestroy();
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 150);
        // Pending delayed refreshes are dropped so the handler does not reach the fragments after
        // destroy.
        handler.removeMessages(REFRESH_ZXG);
        handler.removeMessages(REFRESH_SC);
        handler.removeMessages(REFRESH_XW);
        handler.removeMessages(REFRESH_GR);
        // The status callback is cleared before the connection stops, so stopping does not report
        // back to the listener.
        LongConnClient.getInstance().setStatusCallback(null);
        LongConnClient.getInstance().stop();
    }

    private void findViews() {
        // Order of adds defines the tab index: 0 self-select, 1 market, 2 news, 3 my.
        fragments = new ArrayList<Fragment>();

        fragments.add(selfSelectFragment);
        fragments.add(marketPlaceFragment);
        fragments.add(newsFragment);
        fragments.add(myFragment);

        selfSelectLayout = (RelativeLayout) findViewById(R.id.rl_nav_selfselect_layout);
        selfSelectTitle = (TextView) findViewById(R.id.tv_nav_selfselect_title);
        selfSelectLabel = (ImageView) findViewById(R.id.iv_nav_self_select_label);

        findLayout = (RelativeLayout) findViewById(R.id.rl_nav_find_layout);
        findTitle = (TextView) findViewById(R.id.tv_nav_find_title);
        findLabel = (ImageView) findViewById(R.id.iv_nav_find_label);

        newsLayout = (RelativeLayout) findViewById(R.id.rl_nav_news_layout);
        newsTitle = (TextView) findViewById(R.id.tv_nav_news_title);
        newsLabel = (ImageView) findViewById(R.id.iv_nav_news_label);

        mineLayout = (RelativeLayout) findViewById(R.id.rl_nav_mine_layout);
        mineTitle = (TextView) findViewById(R.id.tv_nav_mine_title);
        mineLabel = (ImageView) findViewById(R.id.iv_nav_mine_label);
    }

    private void setListeners() {
        selfSelectLayout.setOnClickListener(this);
        findLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
    }

    /**
     * Tab labels load on every create; push is enabled only on the first launch.
     */
    private void loadTabIconAndPush() {
        loadTabIcon();
        // 首次启动设置推送
        if (isFirst) {
            PushUtils.getInstance().setPushEnabled(true);
        }
    }

    /** The tab shown: 0 self-select, 1 market, 2 news, 3 my. */
    public int getCurrentTabIndex() {
        return currentTab;
    }

    /**
     * Tapping the tab already shown refreshes it and returns without selecting it again; tapping
     * another tab switches to it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_nav_selfselect_layout:
                if (currentTab == 0) {
                    refreshCurrentTab();
                    return;
                }
                selectTab(0);
                break;
            case R.id.rl_nav_find_layout:
                if (currentTab == 1) {
                    refreshCurrentTab();
                    return;
                }
                selectTab(1);
                break;
            case R.id.rl_nav_news_layout:
                if (currentTab == 2) {
                    refreshCurrentTab();
                    return;
                }
                selectTab(2);
                break;
            case R.id.rl_nav_mine_layout:
                if (currentTab == 3) {
                    refreshCurrentTab();
                    return;
                }
                selectTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * 再次点击当前 tab 时刷新社区或我的页面
     */
    public void refreshCurrentTab() {
        // Only the news and my tabs are refreshed here. Each removes any pending message before
        // sending a new one 1500 ms later, so fast repeated taps lead to a single delayed reload.
        if (currentTab == 0) {
        } else if (currentTab == 1) {
        } else if (currentTab == 2) {
            if (newsFragment != null) {
                newsFragment.refreshCurrentTab();
                handler.removeMessages(REFRESH_XW);
                handler.sendEmptyMessageDelayed(REFRESH_XW, 1500);
            }
        } else if (currentTab == 3) {
            // All four fields must exist before the spinner is shown and the list is scrolled to
            // the top; the delayed REFRESH_GR then reloads the header and the data.
            if (myFragment != null && myFragment.swipeRefreshLayout != null
                    && myFragment.adapter != null && myFragment.pageBean != null) {

                myFragment.swipeRefreshLayout.setRefreshing(true);
                myFragment.recyclerView.scrollToPosition(0);
                handler.removeMessages(REFRESH_GR);
                handler.sendEmptyMessageDelayed(REFRESH_GR, 1500);
            }
        }
    }

    /**
     * 切换 tab：更新选中状态、切换 Fragment、埋点，并检查当前 tab 的广告
     *
     * @param currentFragmentIndex 要切换到的 tab 索引
     */
    private void selectTab(int currentFragmentIndex) {
        // 首先检查Activity是否可用
        if (AppContextUtils.isUsable(this)) {
            // 更新标签选中状态
            updateTabSelection(currentFragmentIndex);
            // 切换Fragment显示
            switchFragment(currentFragmentIndex);

            //非当前页埋点
            if (currentFragmentIndex != currentTab) {
                //展示 ga
                trackTabSelected(currentFragmentIndex);
                trackTabClick(currentFragmentIndex);
            }
            currentTab = currentFragmentIndex;
            // 检查当前 tab 是否需要展示广告
            hasTabAd();
        }
    }

    /**
     * 更新标签选中状态
     *
     * @param currentFragmentIndex current tab index
     *                             0: 自选
     *                             1: 市场
     *                             2: 社区
     *                             3: 我的
     */
    private void updateTabSelection(int currentFragmentIndex) {
        // The null check on the first title guards the case where the views are not found yet. All
        // titles are cleared and then one is set, so an index outside 0 to 3 leaves none selected.
        if (selfSelectTitle != null) {
            selfSelectTitle.setSelected(false);
            findTitle.setSelected(false);
            newsTitle.setSelected(false);
            mineTitle.setSelected(false);
            switch (currentFragmentIndex) {
                case 0:
                    selfSelectTitle.setSelected(true);
                    break;
                case 1:
                    findTitle.setSelected(true);
                    break;
                case 2:
                    newsTitle.setSelected(true);
                    break;
                case 3:
                    mineTitle.setSelected(true);
                    break;
            }
        }
    }

    /**
     * 切换Fragment显示，隐藏其余 Fragment
     *
     * @param currentFragmentIndex 要切换到的Fragment索引
     */
    private void switchFragment(int currentFragmentIndex) {
        // 检查Fragment列表是否为空
        if (fragments == null || fragments.size() == 0) {
            return;
        }

        // 检查索引是否有效
        if (currentFragmentIndex < 0 || currentFragmentIndex >= fragments.size()) {
            return;
        }

        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // 先隐藏其他Fragment
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (i != currentFragmentIndex && fragment != null && fragment.isAdded() && fragment.isVisible()) {
                    fragmentTransaction.hide(fragment);
                }
            }

            // 显示当前Fragment
            Fragment currentFragment = fragments.get(currentFragmentIndex);
            // A fragment not yet added is added to fl_main; one added but hidden is shown. Both
            // use commitAllowingStateLoss, so a switch after state is saved does not throw.
            if (!currentFragment.isAdded()) {
                fragmentTransaction.remove(currentFragment)
                        .add(R.id.fl_main, currentFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else if (!currentFragment.isVisible()) {
                fragmentTransaction.show(currentFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }

            // 处理特殊情况
            if (currentFragment instanceof NewsFragment && !StringUtils.isEmpty(pos)) {
                ((NewsFragment) currentFragment).setTabPosition(NumberUtils.toInt(pos));
                pos = null;
            }
        } catch (Exception e) {
            if (AppConfig2.debugMode) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-runs the stored launch params, which were cleared after the last use, so
        // they start only when new ones were saved.
        parseLaunchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Codes 9007, 9010 and 9031 all pass the extras of
        // this activity's intent to QuoteDispatcher.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9001:
                    PushUtils.getInstance().reportPushChannels();
                    break;
                case 9007:
                case 9010:
                    QuoteDispatcher.getInstance().dispatchBundle(this, getIntent().getExtras());
                    break;
                case 9009:
                    AccountDispatcher.getInstance().dispatchLogin(this);
                    break;
                case 9031:
                    QuoteDispatcher.getInstance().dispatchBundle(this, getIntent().getExtras());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On any tab but 0, back returns to tab 0. On tab 0 two presses are needed: presses 1500
        // ms apart exit, while presses 2500 ms apart show the toast again and restart the 2000 ms
        // window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTab != 0) {
                selectTab(0);
                return false;
            } else {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils2.showToast(this, "再次点击退出客户端");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    EventBusUtils.exit(this);
                    AppConfig2.navigationActive = false;
                    AppContextUtils.visibleFlag = false;
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ==================== Load ====================/

    /**
     * 加载广告列表
     */
    private void loadAdItems() {
        // Reads the cached advert list off the main thread, then starts the image chain at index 0
        // on the main thread when the list is not empty.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                adItems = AdCache.getAdItems();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (adItems != null && adItems.size() > 0) {
                    loadAdImage(0);
                }
            }
        }.execute();
    }

    private void loadAdImage(final int index) {
        try {
            AdItemBean adItemBean = adItems.get(index);
            String imgUrl = adItemBean.imageUrl;
            if (!StringUtils.isEmpty(imgUrl)) {
                if (!imgUrl.startsWith("http")) {
                    imgUrl = "http:" + imgUrl;
                }
                String[] split = imgUrl.split("/");
                String fileName = split[split.length - 1];
                int indexSplit = fileName.indexOf("?");
                if (indexSplit > -1) {
                    fileName = fileName.substring(0, indexSplit);
                }
                // 判断缓存文件是否存在,存在-下一个，不存在-下载
                if (!FileUtils2.hasCachedFile("adPics", fileName)) {
                    if (adDownloadTask != null && adDownloadTask.getStatus() != AsyncTask.Status.FINISHED) {
                        adDownloadTask.cancelDownload(true);
                    }
                    final String adFileName = fileName;
                    adDownloadTask = new FileDownloadTask<String>(this, false,
                            imgUrl, "adPics", fileName) {
                        @Override
                        protected void onSuccess(String result) {
                            super.onSuccess(result);
                            File file = new File(FileUtils2.getRootDir() + "adPics/" + adFileName);
                            if (file.exists()) {
                                // The downloaded length must equal the long stored under the file
                                // name; when equal the image is cropped to screen width by screen
                                // height minus 110 dp and the chain continues, otherwise the file
                                // is deleted and the chain ends at this item.
                                long len = PrefsStore.getInstance(NavigationActivity.this).getLong(adFileName, 0L);
                                if (file.length() == len) {
                                    int toolbarHeight = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP, 110, NavigationActivity.this.getResources().getDisplayMetrics());
                                    ImageHelper.cropCachedImage("adPics", adFileName,
                                            DeviceInfo2.getInstance((Context) NavigationActivity.this).getScreenWidth(),
                                            DeviceInfo2.getInstance((Context) NavigationActivity.this).getScreenHeight() - toolbarHeight);
                                    loadNextAdImage(index);
                                } else {//下载不完整，删除
                                    file.delete();
                                }
                            }

                        }

                        @Override
                        protected void onFailure() {
                            super.onFailure();
                            loadNextAdImage(index);
                        }
                    };
                    adDownloadTask.start();
                } else {
                    loadNextAdImage(index);
                }
            } else {
                loadNextAdImage(index);
            }
        } catch (Exception e) {
            if (AppConfig2.debugMode)
                e.printStackTrace();
            // 异常也清空
            AdCache.clearAd();
        }
    }

    /**
     * Stops after the last item: with 3 items, index 2 makes no further call.
     */
    private void loadNextAdImage(int index) {
        if (index < adItems.size() - 1) {
            loadAdImage(index + 1);
        }
    }

    /**
     * 版本更新检查
     */
    private void checkVersionUpdate() {
        // The flag is cleared right after the request starts, so onStart does not ask again for
        // the same deferral.
        if (versionTask != null && versionTask.getStatus() != AsyncTask.Status.FINISHED) {
            versionTask.execCancel(true);
        }
        versionTask = new VersionFuncsRequest(NavigationActivity.this, false) {
            @Override
            protected void onExecSuccess(VersionFuncsBean bean) {
                handleVersionFuncs(bean);
            }

            protected void handleVersionFuncs(VersionFuncsBean bean) {
                if (bean != null && bean.data != null) {
                    // 有登录信息时显示提示
                    if (LoginUtils.hasPin() && bean.data.getHorns != null && "Y".equals(bean.data.getHorns)) {
                        ToastUtils2.showToast(NavigationActivity.this, bean.data.todayNJdesc);
                    }
                    VersionUpdater versionUpdater = new VersionUpdater(NavigationActivity.this);
                    versionUpdater.showUpdateDialog(bean.data);
                }
            }
        };
        versionTask.exec();
        hasVersion = false;
    }

    /**
     * 获取基础配置接口
     */
    private void fetchBaseConfig() {
        // Config is used only when data and text exist; returning true marks it as consumed. A
        // change in the account trade version sets a flag for the web delegate to clear its cache
        // and stores the new version, and the four refresh intervals are saved as long values.
        ConfigManager.getInstance().requestConfig(this, "baseInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean commonConfigBean) {
                if (commonConfigBean != null && commonConfigBean.data != null && commonConfigBean.data.text != null) {
                    String accountTradeVersion = commonConfigBean.data.text.accountTradeVersion;
                    String refreshTime = commonConfigBean.data.text.refreshTime;
                    String refreshTimeHS = commonConfigBean.data.text.refreshHSTime;
                    String refreshTimeUS = commonConfigBean.data.text.refreshUSTime;
                    String sewerRefreshTime = commonConfigBean.data.text.sewerRefreshTime;
                    int accountTradeVersionCode = NumberUtils.toInt(accountTradeVersion);
                    // 账户交易版本号变化时清除缓存并保存新版本号
                    if (StockWebDelegate.getInstance().getAccountTradeVersion(NavigationActivity.this) != accountTradeVersionCode) {
                        StockWebDelegate.getInstance().setClearCache(NavigationActivity.this, true);
                        StockWebDelegate.getInstance().saveAccountTradeVersion(NavigationActivity.this, accountTradeVersionCode);
                    }
                    // 设置自选刷新时间
                    long refreshIntervalValue = NumberUtils.toLong(refreshTime);
                    RefreshIntervalPrefs.saveRefreshInterval(NavigationActivity.this, refreshIntervalValue);
                    // 设置沪深刷新时间
                    long huShenRefreshIntervalValue = NumberUtils.toLong(refreshTimeHS);
                    RefreshIntervalPrefs.saveRefreshIntervalHs(NavigationActivity.this, huShenRefreshIntervalValue);
                    // 设置美股刷新时间
                    long usRefreshIntervalValue = NumberUtils.toLong(refreshTimeUS);
                    RefreshIntervalPrefs.saveRefreshIntervalUs(NavigationActivity.this, usRefreshIntervalValue);
                    // 设置下水道刷新时间
                    long sewerRefreshTimeValue = NumberUtils.toLong(sewerRefreshTime);
                    RefreshIntervalPrefs.saveSewerRefreshTime(NavigationActivity.this, sewerRefreshTimeValue);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 接收沪深状态切换的广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HuShenRefreshEvent event) {
        // Reacts only while the colour setting is for the CN market.
        if (ColorUtils2.isCnStock(this)) {
            onRegionChanged("CN");
        }
    }

    /**
     * 接收美股状态切换的广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(USStockRefreshEvent event) {
        // Reacts when the US setting or the US open setting is active.
        if (ColorUtils2.isUsStock(this) || ColorUtils2.isUsStockOpen(this)) {
            onRegionChanged("US");
        }
    }

    private void onRegionChanged(String region) {
        if (currentTab == 0) {
        }
    }

    /**
     * login event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        // Each login success syncs the user's watchlist, push token and unread counts.
        SessionManager.getInstance().onLogout(this);
    }

    /**
     * logout event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        // The stored broker is cleared after the tab refresh.
        refreshTabFragments();
        BrokerageStore.clearBroker(this);
    }

    /**
     * 检查登录状态变化并刷新相关页面
     */
    private void checkLoginAndRefresh() {
        // Runs only with a pin; the tabs are refreshed once the unread count arrives.
        if (LoginUtils.hasPin()) {
            SessionManager.getInstance().requestMyData(this, new UnreadCountLoader.OnUnreadCountListener() {
                @Override
                public void onCountLoaded(int totalCount) {
                    refreshTabFragments();
                }
            });
        }
    }

    private void refreshTabFragments() {
        if (selfSelectFragment.isAdded()) {
        }
        if (newsFragment.isAdded()) {
        }
        if (myFragment.isAdded()) {
        }
    }

    /**
     * 配置更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisplaySettingsEvent event) {
        // Applies the display settings to this activity again, as in onCreate.
        ActivityLifecycleHelper.apply(this);
    }

    /**
     * 分享回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareResult event) {
        // Checks the share task only when the result has a task type.
        if (event != null && !StringUtils.isEmpty(event.taskType)) {
            UpdateTaskLauncher.checkUpdateTask(this, event.taskType, event.platform);
        }
    }

    /**
     * 更新底Tab 信息
     */
    private void loadTabIcon() {
        // For each of the four channel keys a non-empty label URL shows the label image and an
        // empty one hides it; a missing channel leaves its label unchanged. Both success and
        // failure go on to resolveStartupPopup, so the popup chain always starts once loading
        // ends.
        ChannelPageManager.getInstance().loadChannels(this, false, new ChannelCallback() {
            @Override
            public void onSuccess() {
                if (ChannelPageManager.getInstance().getChannelItem("optional_market") != null) {
                    String labelUrl = ChannelPageManager.getInstance().getChannelItem("optional_market").getLabelUrl();
                    if (!StringUtils.isEmpty(labelUrl)) {
                        selfSelectLabel.setVisibility(View.VISIBLE);
                        ImageHelper.displayImage(labelUrl, selfSelectLabel);
                    } else {
                        selfSelectLabel.setVisibility(View.GONE);
                    }
                }
                if (ChannelPageManager.getInstance().getChannelItem("marketplace") != null) {
                    String labelUrl = ChannelPageManager.getInstance().getChannelItem("marketplace").getLabelUrl();
                    if (!StringUtils.isEmpty(labelUrl)) {
                        findLabel.setVisibility(View.VISIBLE);
                        ImageHelper.displayImage(labelUrl, findLabel);
                    } else {
                        findLabel.setVisibility(View.GONE);
                    }
                }
                if (ChannelPageManager.getInstance().getChannelItem("information") != null) {
                    String labelUrl = ChannelPageManager.getInstance().getChannelItem("information").getLabelUrl();
                    if (!StringUtils.isEmpty(labelUrl)) {
                        newsLabel.setVisibility(View.VISIBLE);
                        ImageHelper.displayImage(labelUrl, newsLabel);
                    } else {
                        newsLabel.setVisibility(View.GONE);
                    }
                }
                if (ChannelPageManager.getInstance().getChannelItem("person") != null) {
                    String labelUrl = ChannelPageManager.getInstance().getChannelItem("person").getLabelUrl();
                    if (!StringUtils.isEmpty(labelUrl)) {
                        mineLabel.setVisibility(View.VISIBLE);
                        ImageHelper.displayImage(labelUrl, mineLabel);
                    } else {
                        mineLabel.setVisibility(View.GONE);
                    }
                }
                resolveStartupPopup();
            }

            @Override
            public void onFailure() {
                resolveStartupPopup();
            }
        }, null);
    }

    /**
     * 启动弹窗：已获取过新人权益时先展示当前 tab 广告，没有广告再检查版本；
     * 否则先请求新人权益
     */
    private void resolveStartupPopup() {
        // Already fetched: if the current tab shows an advert, the version check is deferred
        // through hasVersion; if not, it runs now. Not fetched yet: the new-user-right request
        // decides.
        if (UserPrefs.isAwordFetched(this)) {
            // 当前 tab 展示了广告，版本检查延后
            if (hasTabAd()) {
                hasVersion = true;
                return;
            }
            checkVersionUpdate();
        } else {
            fetchNewUserRight();
        }
    }

    /**
     * 获取新人权益
     */
    private void fetchNewUserRight() {
        // A non-empty result shows its first item as a popup marked isAwor and defers the version
        // check; an empty result or a fault runs the version check now.
        new NewUserRightRequest(this) {
            @Override
            protected void onExecSuccess(Object tag) {
                GetNewUserRightBean bean = (GetNewUserRightBean) tag;
                handleNewUserRight(bean);
            }

            protected void handleNewUserRight(GetNewUserRightBean bean) {
                if (bean != null && bean.data != null && bean.data.size() > 0) {
                    // 展示自定义的广告
                    showPopupAd(bean.data.get(0), true);
                    hasVersion = true;
                } else {
                    checkVersionUpdate();
                }
            }

            @Override
            protected void onExecFault(String errorCode, String errorMsg) {
                super.onExecFault(errorCode, errorMsg);
                checkVersionUpdate();
            }
        }.exec();
    }

    /**
     * 是否有广告
     *
     * @return 当前 tab 是否展示了广告
     */
    private boolean hasTabAd() {
        // Uses the same channel keys as loadTabIcon; returns true only when a popup was started
        // for this tab.
        boolean result = false;
        switch (currentTab) {
            case 0:
                result = showTabAdOnce("optional_market");
                break;
            case 1:
                result = showTabAdOnce("marketplace");
                break;
            case 2:
                result = showTabAdOnce("information");
                break;
            case 3:
                result = showTabAdOnce("person");
                break;
        }
        return result;
    }

    /**
     * 展示广告-每个tab的广告每天只展示一次
     *
     * @param key tab的key
     */
    private boolean showTabAdOnce(String key) {
        // Only the first advert of a channel counts. It is skipped if already shown in this
        // process, or if the stored value for the key equals today's date as yyyyMMdd plus ":"
        // plus webTitle; a new day or a new title shows it again.
        try {
            ChannelItemBean channel = ChannelPageManager.getInstance().getChannelItem(key);
            if (channel != null && channel.getAdverts() != null && channel.getAdverts().size() > 0) {
                if (!channel.getAdverts().get(0).isShowed) {
                    AdItemBean adItemBean = channel.getAdverts().get(0);
                    PrefsStore prefs = PrefsStore.getInstance(this);
                    String value = DateUtils.format("yyyyMMdd") + ":" + adItemBean.webTitle;
                    if (!value.equals(prefs.getString(key, ""))) {
                        // 展示自定义的广告
                        showPopupAd(channel.getAdverts().get(0), false);
                        // Stored and marked before the image loads, so true is returned even if
                        // the image later fails to load.
                        prefs.putString2(key, value);
                        channel.getAdverts().get(0).isShowed = true;
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            // Any error counts as no advert, so the version check is not deferred.
            return false;
        }
    }

    /**
     * 展示广告
     */
    private void showPopupAd(final AdItemBean adItem, final boolean isAwor) {
        // Loads the image first; the popup is built only after it has loaded and the context is
        // still valid. isAdShowed is set then, and for a new-user-right popup the fetched flag is
        // stored then.
        if (adItem != null) {
            ImageHelper.loadImage(adItem.imageUrl, new ImageHelper.LoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (AppContextUtils.isContextValid(NavigationActivity.this, true)) {
                        // 广告展示埋点
                        StatisticsBuilder.create().setMaterial("", currentTabName()).setSku(adItem.id).reportExposure(NavigationActivity.this, "jdgp_channelpopup_e");
                        // 展示广告dialog
                        try {
                            // 标记正在展示广告
                            isAdShowed = true;
                            if (isAwor) {
                                UserPrefs.setAwordFetched(NavigationActivity.this, true);
                            }
                            final AdPopup popup = new AdPopup(NavigationActivity.this, loadedImage);
                            popup.setOnAdActionListener(new AdPopup.OnAdPopupListener() {
                                @Override
                                public void onAdClick() {
                                    // Login is required when mustLogin or needRealSid is true or
                                    // when the link contains "mustLogin=1"; in that case the jump
                                    // waits for login success, and a failed login does nothing.
                                    if (StringUtils.isTrue(adItem.mustLogin) || StringUtils.isTrue(adItem.needRealSid)
                                            || (adItem.linkUrl != null && adItem.linkUrl.contains("mustLogin=1"))) {
                                        // 需要登录后再跳转
                                        LoginHelper.login(NavigationActivity.this, new LoginListener() {
                                            @Override
                                            public void onLoginSuccess() {
                                                isAdShowed = false;
                                                handleJump();
                                            }

                                            @Override
                                            public void onLoginFail(String msg) {

                                            }
                                        });
                                    } else {
                                        isAdShowed = false;
                                        popup.dismiss();
                                        handleJump();
                                    }
                                }

                                @Override
                                public void onAdClose() {
                                    // Closing only reports the click; it does not change
                                    // isAdShowed.
                                    StatisticsBuilder.create().setMaterial("", currentTabName()).setSku(adItem.id).reportClick(NavigationActivity.this, "jdgp_closechannelpopup");
                                }

                                private void handleJump() {
                                    if (adItem != null) {
                                        // jumpInfo is turned into JSON with Gson and given to
                                        // IntentFactory, the same path used for stored launch
                                        // params.
                                        String jumpJson = new Gson().toJson(adItem.jumpInfo);
                                        Intent intent = IntentFactory.createIntent(NavigationActivity.this, jumpJson);
                                        if (intent != null) {
                                            startActivity(intent);
                                        }
                                        StatisticsBuilder.create().setMaterial("", currentTabName()).setSku(adItem.id).reportClick(NavigationActivity.this, "jdgp_channelpopup");
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Names used as statistics material; an index outside 0 to 3 keeps the self-select name.
     */
    private String currentTabName() {
        String tabName = "自选";
        switch (currentTab) {
            case 0:
                tabName = "自选";
                break;
            case 1:
                tabName = "市场";
                break;
            case 2:
                tabName = "社区";
                break;
            case 3:
                tabName = "我的";
                break;
        }
        return tabName;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On tab 0 the self-select fragment may consume the touch to hide its chart; inited keeps
        // this from running before the fragment exists.
        if (inited && currentTab == 0) {
            if (selfSelectFragment.hideChartOnTouch(ev))
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Holds the activity weakly and does nothing once it is gone; each message code reloads one
     * tab's fragment.
     */
    private class NavigationHandler extends Handler {
        WeakReference<Activity> activityRef;

        NavigationHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case REFRESH_ZXG:   // 刷新自选
                        selfSelectFragment.refreshCurrentGroup(true);
                        break;
                    case REFRESH_SC:    // 刷新市场
                        marketPlaceFragment.loadPage(false);
                        break;
                    case REFRESH_XW:    // 刷新社区
                        newsFragment.onFirstVisible();
                        break;
                    case REFRESH_GR:    // 刷新我的
                        // The my tab reloads both the header and the list data.
                        myFragment.headerHelper.refresh();
                        myFragment.loadData(false);
                        break;
                }
            }
        }
    }

}
