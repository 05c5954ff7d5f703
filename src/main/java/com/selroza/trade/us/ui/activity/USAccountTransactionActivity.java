/*
 * Hosts buy, sell and order-cancel fragments as three tabs in a ViewPager, and fetches the
 * account's cash and holdings for them. onCreate stops early unless account info with a dealer ID
 * exists. Otherwise it reuses or creates the fragments, wires the adapter and sliding tab, and
 * starts the first loadData. Each loadData replaces any unfinished FundingQueryTask. On success
 * the task writes the shared fundingBean and stockHoldList fields, then tells the buy and sell
 * fragments to refresh. Failure code "30001" starts the timeout delegate, and onDestroy cancels
 * the pending task and the delegate's login.
 */
package com.selroza.trade.us.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selroza.frame.adapter.FragmentTabAdapter;
import com.selroza.frame.adapter.TabEntry;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.utils.MarketUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.callback.TimeoutCallback;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USTradeFundingBean;
import com.selroza.trade.us.bean.USTradeStockHoldBean;
import com.selroza.trade.us.task.FundingQueryTask;
import com.selroza.trade.us.ui.fragment.USTransBuyFragment;
import com.selroza.trade.us.ui.fragment.USTransRemoveFragment;
import com.selroza.trade.us.ui.fragment.USTransSellFragment;
import com.selroza.trade.util.USTradeTimeoutDelegate;

import java.util.ArrayList;

/**
 * 我的持仓的买卖界面
 */
public class USAccountTransactionActivity extends TradeBaseActivity {

    private ViewPager viewPager;
    private USTransBuyFragment buyFragment;
    private USTransSellFragment sellFragment;
    private USTransRemoveFragment removeFragment;
    private TextView companyTextView;
    // 我的持仓列表的股票数据
    public ArrayList<USTradeStockHoldBean> stockHoldList = new ArrayList<>();
    /**
     * Cash part of the last successful funding response; null until a load succeeds, and a later
     * empty response does not clear it.
     */
    public USTradeFundingBean fundingBean;
    /**
     * Latest started query, kept so a new loadData or onDestroy can cancel it while unfinished.
     */
    private FundingQueryTask fundingTask;
    /**
     * Order is buy, sell, cancel, matching the positions 0 to 2 used for fragment tags, tab
     * tracking and isCurrentFragment.
     */
    private ArrayList<TabEntry> tabs;
    protected USTradeTimeoutDelegate timeoutDelegate;

    /**
     * 跳转至买卖界面
     *
     * @param context
     * @param position   初始选中的标签页
     * @param stockName  股票名
     * @param stockCode  股票代码
     * @param unicode
     */
    public static void start(Context context, int position, String stockName, String stockCode, String unicode) {
        // The extra keys here must match the ones onCreate reads back; position defaults to 0 when
        // absent.
        Intent intent = new Intent();
        intent.setClass(context, USAccountTransactionActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("stockName", stockName);
        intent.putExtra("unicode", unicode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_account_transaction);
        pageName = "美股交易：买入、卖出、撤单";

        USAccountInfo cqAccountInfo = AccountHelper.getUSAccountInfo(this);
        // Without account info or a dealer ID, setup stops here and viewPager, tabs, the fragments
        // and timeoutDelegate stay null; onDestroy and canRefresh allow for the null
        // delegate.
        if (cqAccountInfo == null || TextUtils.isEmpty(cqAccountInfo.dealerId)) {
            return;
        }

        initTitleBar();
        // viewPager must be found before findOrCreateFragment runs, because that method builds its
        // tags from the pager's id.
        viewPager = (ViewPager) findViewById(AppResources.IdRes.viewPager);
        Intent intent = getIntent();
        String stockName = intent.getStringExtra("stockName");
        String stockCode = intent.getStringExtra("stockCode");
        String unicode = intent.getStringExtra("unicode");
        int position = intent.getIntExtra("position", 0);

        Bundle bundle = new Bundle();
        bundle.putString("stockName", stockName);
        bundle.putString("stockCode", stockCode);
        bundle.putString("unicode", unicode);

        // After the activity is recreated, the fragment manager may already hold these fragments,
        // and such reused ones keep their old arguments. The bundle only reaches newly created
        // fragments, and the cancel-order fragment gets none.
        buyFragment = (USTransBuyFragment) findOrCreateFragment(USTransBuyFragment.class.getCanonicalName(), 0, bundle);
        sellFragment = (USTransSellFragment) findOrCreateFragment(USTransSellFragment.class.getCanonicalName(), 1, bundle);
        removeFragment = (USTransRemoveFragment) findOrCreateFragment(USTransRemoveFragment.class.getCanonicalName(), 2, null);

        TabEntry buy = new TabEntry(getString(AppResources.TradeStrings.trade_bought), buyFragment);
        TabEntry sell = new TabEntry(getString(AppResources.TradeStrings.trade_sold), sellFragment);
        TabEntry trades = new TabEntry(getString(AppResources.TradeStrings.trade_remove_order), removeFragment);
        tabs = new ArrayList<>();
        tabs.add(buy);
        tabs.add(sell);
        tabs.add(trades);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), tabs);
        // A limit of 3 covers the other two pages, so no page is torn down as the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // A position of 3 or more leaves the pager on page 0, but setSelectedPosition below still
        // receives the raw value.
        if (position < tabs.size()) {
            viewPager.setCurrentItem(position);
        }
        CustomSlidingTab customSlidingTab = (CustomSlidingTab) findViewById(AppResources.IdRes.tabs);
        customSlidingTab.setShouldExpand(true);

        customSlidingTab.setViewPager(viewPager);
        customSlidingTab.setSelectedPosition(position);

        // The first load passes true for needSessionKey; no refresh layout exists yet, so null is
        // passed.
        loadData(null, true);

        timeoutDelegate = new USTradeTimeoutDelegate();
        timeoutDelegate.setActivity(this);
        customSlidingTab.setOnTabClickListener(new CustomSlidingTab.OnTabClickListener() {
            @Override
            public void onTabClick(int position,View tab) {
                // Indexes follow the tabs order: 0 buy, 1 sell, 2 cancel order, each with its own
                // tracking event.
                switch (position) {
                    case 0:
                        StatisticsUtils.trackEvent(USAccountTransactionActivity.this, "ustra_odrByTab_num");
                        break;
                    case 1:
                        StatisticsUtils.trackEvent(USAccountTransactionActivity.this, "ustra_odrSlTab_num");
                        break;
                    case 2:
                        StatisticsUtils.trackEvent(USAccountTransactionActivity.this, "ustra_odrCclTab_num");
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the pause call in onPause so the shared tracker sees this activity's
        // foreground spans.
        ActivityLifecycleTracker.getInstance().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityLifecycleTracker.getInstance().pause();
    }

    //用于判断当前处于哪一个界面
    public boolean isCurrentFragment(BaseFragment fragment) {
        // Callers need onCreate to have finished full setup, since viewPager and tabs are null
        // otherwise. Matching is by class name, so any instance of the same fragment class counts
        // as current.
        int currentItem = viewPager.getCurrentItem();
        return tabs.get(currentItem).fragment.getClass().getCanonicalName().equals(fragment.getClass().getCanonicalName());
    }

    private Fragment findOrCreateFragment(String name, int position, Bundle bundle) {
        // This is the tag format FragmentPagerAdapter gives its pages, for example pager id 123
        // and position 1 give "android:switcher:123:1".
        String fragTag = "android:switcher:" + viewPager.getId() + ":" + position;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragTag);
        if (fragment == null) {
            // Fragment.instantiate builds the class by name through its no-argument constructor
            // and sets bundle as its arguments.
            fragment = Fragment.instantiate(this, name, bundle);
        }
        return fragment;
    }

    /**
     * 配置导航栏
     */
    private void initTitleBar() {

        addTitleLeft(new TitleBarTemplateImage(this,
                AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View view) {
                exit();
            }
        }));

        LayoutInflater inflater = LayoutInflater.from(this);
        View middleParent = inflater.inflate(AppResources.LayoutRes.title_buy_sell_layout, null);
        ((TextView) middleParent.findViewById(AppResources.IdRes.title_tv)).setText(AppResources.TradeStrings.trade_us_title);
        companyTextView = (TextView) middleParent.findViewById(AppResources.IdRes.company_tv);
        // The title shows the dealer name, two spaces, then the username; without account info the
        // company text is left as inflated.
        USAccountInfo accountInfo = AccountHelper.getUSAccountInfo(this);
        if (accountInfo != null) {
            String dealerId = accountInfo.dealerName + "  " + accountInfo.username;
            companyTextView.setText(dealerId);
        }
        addTitleMiddle(middleParent);
    }

    /**
     * 从服务器获取账户现金和持仓的相关信息
     *
     * @param refreshLayout 刷新控件，可为空
     */
    public void loadData(final MySwipeRefreshLayout refreshLayout, boolean needSessionKey) {

        // 取消上一次的请求
        if (fundingTask != null && !(fundingTask.getStatus() == AsyncTask.Status.FINISHED)) {
            fundingTask.cancelTask(true);
        }

        USAccountInfo usBean = AccountHelper.getUSAccountInfo(this);
        // Without account info no request starts, so any refresh layout passed in is not stopped
        // here.
        if (usBean != null) {
            fundingTask = new FundingQueryTask(this, needSessionKey, usBean.dealerId, usBean.username) {
                @Override
                public void onSuccess(USTradeFundingBean usTradeFundingBean) {
                    // The spinner is stopped before the data check, so it also ends when the
                    // response is empty.
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }

                    if (usTradeFundingBean == null || usTradeFundingBean.data == null) {
                        return;
                    }

                    fundingBean = usTradeFundingBean.data.cash;
                    // Clearing and refilling keeps the same list object, so code holding the
                    // public stockHoldList reference sees the new holdings.
                    stockHoldList.clear();
                    stockHoldList.addAll(usTradeFundingBean.data.pageList);
                    // Only the buy and sell fragments are refreshed; the cancel-order tab is not
                    // told about new funding data.
                    buyFragment.refreshData();
                    sellFragment.refreshData();
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Only failure code "30001" starts the timeout flow; both callbacks are empty,
                    // so no reload follows its outcome.
                    if ("30001".equals(code)) {
                        timeoutDelegate.start(USAccountTransactionActivity.this, new TimeoutCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onCancel() {
                            }

                        });
                    }
                }

            };
            fundingTask.startTask();
        }
    }

    public boolean canRefresh() {
        // Refresh is allowed only while the market is open and the timeout flow has not been
        // cancelled; a null delegate does not block it.
        boolean open = MarketUtils.isMarketOpen(this);
        if (open && (timeoutDelegate == null || !timeoutDelegate.isCancelled())) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a late response from updating the fragments of a destroyed
        // activity; the delegate's pending login is cancelled as well.
        if (fundingTask != null && !(fundingTask.getStatus() == AsyncTask.Status.FINISHED)) {
            fundingTask.cancelTask(true);
        }
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelLogin();
        }
    }
}
