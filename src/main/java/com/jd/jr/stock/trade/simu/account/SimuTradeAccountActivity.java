/*
 * Shows a simulated trading account screen: a header fragment with the account figures and a
 * bottom fragment with holding and order tabs, both fed by one account query. On create, the query
 * runs at once if SimuAccountStore already has a first simulated account. Otherwise it runs only
 * after the login helper reports back. Each response with data stores the portfolio id and updates
 * the header, and it updates the bottom too unless a trade event started the load. Pull to
 * refresh, event bus messages and the login callback all lead into loadAccount, and the bus is
 * registered at the end of onCreate and unregistered in onDestroy.
 */
package com.jd.jr.stock.trade.simu.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selroza.stock.newselfselect.listener.AppBarStateChangeListener;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.HuShenRefreshEvent;
import com.jd.jr.stock.frame.event.ListScrollEvent;
import com.jd.jr.stock.frame.event.PortfolioTradeEvent;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.trade.R;
import com.jd.jr.stock.trade.SimuAccountStore;
import com.jd.jr.stock.trade.api.TradeSimuAccountApi;
import com.jd.jr.stock.trade.login.LoginHelper;
import com.jd.jr.stock.trade.widget.dialog.simple.MarketWatcher;
import com.jd.jr.stock.trade.simu.account.fragment.SimuTradeAccountBottomFragment;
import com.jd.jr.stock.trade.simu.account.fragment.SimuTradeAccountHeaderFragment;
import com.jd.jr.stock.trade.simu.bean.TradeSimuAccountBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through the router with this path; no intent extras are read here.
 */
@Route(path = "/jdRouterGroupTrade/gomockbuy")
public class SimuTradeAccountActivity extends BaseActivity {

    private FragmentTransaction fragmentTransaction;
    private MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last state reported by the app bar listener; it stays null until the first report, which
     * counts as not expanded if a scroll event arrives first.
     */
    private AppBarStateChangeListener.State appBarState;
    /**
     * Set by list scroll events; refresh is enabled only while this is true and the app bar is
     * expanded, and both listeners combine the two flags the same way.
     */
    private boolean refreshEnabled = true;
    private AppBarLayout appBarLayout;
    private SimuTradeAccountHeaderFragment headerFragment;
    private SimuTradeAccountBottomFragment bottomFragment;
    /**
     * Built lazily by showFundDialog and kept for reuse.
     */
    private MarketWatcher fundDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_simu_account);
        initViews();

        // A stored first account skips the login step and loads immediately.
        if (SimuAccountStore.hasFirstSimuAccount(this)) {
            loadAccount(false, false);
        } else {
            LoginHelper.login(this, new LoginHelper.LoginCallback() {
                @Override
                public void onResult(boolean success, String message) {
                    // A successful login only adds the fund dialog. The account is loaded whatever
                    // the login result.
                    if (success) {
                        showFundDialog();
                    }
                    loadAccount(false, false);
                }
            });
        }
        // Events posted before this registration are not delivered to this screen.
        EventBusUtils.register(this);
    }

    /**
     * 刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListScrollEvent event) {
        // The event's scrolling flag becomes the refresh permission, and the layout is updated at
        // once rather than waiting for the next app bar change.
        refreshEnabled = event.getScrolling();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(appBarState == AppBarStateChangeListener.State.EXPANDED && refreshEnabled);
        }
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this,
                "沪深模拟",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        // 创建刷新组件
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 开始请求网络,设置刷新圈不可见
                swipeRefreshLayout.setRefreshing(false);
                // Reloads with both flags false, so the header and the bottom tabs are both
                // updated.
                loadAccount(false, false);
            }
        });

        // 创建AppBarLayout
        appBarLayout = (AppBarLayout) findViewById(R.id.ab_asset);
        // Each state change is stored and applied to the refresh layout together with the scroll
        // flag.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                appBarState = state;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(appBarState == AppBarStateChangeListener.State.EXPANDED && refreshEnabled);
                }

                if (state == State.COLLAPSED) {
                }
            }
        });

        // 创建FragmentManager
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        headerFragment = SimuTradeAccountHeaderFragment.newInstance();
        bottomFragment = SimuTradeAccountBottomFragment.newInstance();

        fragmentTransaction.add(R.id.summary_layout, headerFragment);
        fragmentTransaction.add(R.id.extra_layout, bottomFragment);
        // commitAllowingStateLoss does not throw when called after state saving. Both fragment
        // fields are assigned here, before any loadAccount call, so the response callback can use
        // them.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Queries the account for the current nickname, subscribed on the io scheduler. needLogin goes
     * straight to setCacheEnabled, and every caller passes false. The trade event handler passes
     * isPortfolioTrade true, so after a trade only the header is updated.
     */
    private void loadAccount(boolean needLogin, final boolean isPortfolioTrade) {
        RequestBuilder requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(this, TradeSimuAccountApi.class)
                .setCacheEnabled(needLogin)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Responses of another type, or with null data, change nothing on screen.
                        if (obj instanceof TradeSimuAccountBean) {
                            TradeSimuAccountBean bean = (TradeSimuAccountBean) obj;
                            if (bean.data != null) {
                                // Stores the portfolio id on each response with data; onCreate
                                // checks SimuAccountStore to decide whether to log in first.
                                SimuAccountStore.saveFirstSimuAccount(SimuTradeAccountActivity.this, bean.data.portfolioId);
                                headerFragment.updateAccountInfo(bean);
                                if (!isPortfolioTrade) {
                                    bottomFragment.updateData(bean);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }

                    @Override
                    public void onStart() {
                    }
                }, ((TradeSimuAccountApi) requestBuilder.getService()).queryAccount(LoginUtils.getNickName())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    @Override
    protected void exitActivity() {
        // Both exit paths report RESULT_OK to the caller, whatever happened on this screen.
        setResult(Activity.RESULT_OK);
        super.exitActivity();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed screen no longer receives bus
        // events.
        EventBusUtils.unregister(this);
    }

    /**
     * UI线程,更新沪深
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HuShenRefreshEvent event) {
        // Reloads only when LoginUtils reports a pin.
        if (LoginUtils.hasPin()) {
            loadAccount(false, false);
        }
    }

    /**
     * UI线程,模拟买卖
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PortfolioTradeEvent event) {
        // Refreshes the header only; the bottom tabs keep their current lists.
        loadAccount(false, true);
    }

    private void showFundDialog() {
        // The dialog is built once and reused. It is shown only if it is not already showing, so
        // repeated logins never stack dialogs.
        if (fundDialog == null) {
            String title = getResources().getString(R.string.trade_simu_title_congratulation);
            String subtitle = getResources().getString(R.string.trade_simu_subtitle_fund);
            String btnText = getResources().getString(R.string.trade_ok);
            fundDialog = new MarketWatcher(this, R.mipmap.icon_simu_trade_money, title, subtitle, btnText);
            fundDialog.setListener(new MarketWatcher.OnDialogActionListener() {
                @Override
                public void onConfirm() {
                    fundDialog.dismiss();
                }
            });
        }

        if (!fundDialog.isShowing()) {
            fundDialog.show();
        }
    }
}
