/*
 * Hosts a trade page with a buy mode. It reads the portfolio id, type, stock code, trade type and
 * buy flag from the skip parameters. It then places a header fragment and a bottom fragment, and
 * both receive those values. It loads the user's running portfolios and shows the selected one in
 * the title. When more than one is running, tapping the title opens a popup picker, and the chosen
 * id is pushed to both fragments through setPortfolioId. Pull-to-refresh is gated jointly by the
 * app bar state and the latest ListScrollEvent, and a refresh only posts a PortfolioTradeEvent.
 */
package com.jd.jr.stock.trade.simu.buysell;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.bean.portfolio.AllPortfolioBean;
import com.jd.jr.stock.core.bean.portfolio.PortfolioBean;
import com.jd.jr.stock.core.config.CoreParams.PortfolioListType;
import com.jd.jr.stock.core.config.CoreParams.PortfolioStatus;
import com.jd.jr.stock.core.config.CoreParams.PortfolioType;
import com.jd.jr.stock.core.api2.ConfigApi;
import com.selroza.stock.newselfselect.listener.AppBarStateChangeListener;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.event.ListScrollEvent;
import com.jd.jr.stock.frame.event.PortfolioTradeEvent;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomCollapseingToolbarLayout;
import com.jd.jr.stock.frame.widget.CustomCoordinatorLayout;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.trade.R;
import com.jd.jr.stock.trade.simu.adapter.PortfolioAdapter;
import com.jd.jr.stock.trade.simu.buysell.fragment.SimuTradeBuySellBottomFragment;
import com.jd.jr.stock.trade.simu.buysell.fragment.SimuTradeBuySellHeaderFragment;
import com.jd.jr.stock.trade.statistics.TradeStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/jdRouterGroupTrade/ssp")
public class SimuTradeBuySellActivity extends BaseActivity
{
    /**
     * Both fragments are created once in initViews and receive later portfolio changes through
     * selectPortfolio.
     */
    private SimuTradeBuySellHeaderFragment headerFragment;
    private SimuTradeBuySellBottomFragment bottomFragment;

    private TextView titleText;
    private LinearLayout searchResultLayout;
    private CustomRecyclerView searchResultList;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    private CustomCollapseingToolbarLayout collapseToolbarLayout;
    private CustomCoordinatorLayout coordinatorLayout;
    private EmptyNewView emptyView;

    /**
     * Built on the first picker open and then reused. portfolioListView is non-null only after
     * popupWindow has been built.
     */
    private PopupWindow popupWindow;
    private ListView portfolioListView;

    /**
     * Only portfolios whose status is RUN. It is null until the first load succeeds and is
     * replaced by a fresh list on each successful load.
     */
    private List<PortfolioBean> portfolioList;
    /**
     * Stays null until a loaded running portfolio matches selectedPortfolioId; a later load with
     * no match keeps the previous value.
     */
    private PortfolioBean selectedPortfolio;
    /**
     * Starts as the pid skip parameter and is replaced when the user picks another portfolio.
     */
    private String selectedPortfolioId;
    private String portfolioType;
    private String tradeType;
    private String stockCode;
    private boolean isBuyMode;

    /**
     * Null until the app bar listener first reports; while null, any ListScrollEvent disables
     * refresh.
     */
    private AppBarStateChangeListener.State appBarState;
    /**
     * Starts true, so until a ListScrollEvent arrives only the app bar state decides whether
     * refresh is enabled.
     */
    private boolean isPageEnabled = true;
    /**
     * Filled from the urlInfo config. While it is empty, the rules button does nothing.
     */
    private String tradeRulesUrl = "";

    /**
     * Fills the trade fields from the base class's skip values: pageName becomes tradeType, and
     * pageChannel "b" turns on buy mode. The pageParam JSON supplies pid, type and code. Empty
     * values are normalised to "". A malformed pageParam is only logged, leaving pid, type and
     * code unset. initViews builds the fragments from these fields, so they must be filled before
     * it runs.
     */
    @Override
    protected void parseSkipParam()
    {
        super.parseSkipParam();
        try
        {
            tradeType = pageName;
            if (StringUtils.isEmpty(tradeType))
            {
                tradeType = "";
            }
            // Any other channel, including null, leaves isBuyMode false.
            isBuyMode = "b".equals(pageChannel);
            JSONObject jsonObj = new JSONObject(pageParam);
            selectedPortfolioId = jsonObj.optString("pid");
            portfolioType = jsonObj.optString("type");
            stockCode = jsonObj.optString("code");
            if (StringUtils.isEmpty(stockCode))
            {
                stockCode = "";
            }
        } catch (JSONException e)
        {
            LogUtils2.d("JSONException",e.toString());
        }
    }

    /**
     * Views and listeners are set up before loadPortfolios because its callback writes to
     * titleText and the title click. EventBus registration is undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simu_trade_bs);
        statisticsPageName = "模拟交易买入卖出页";
        initViews();
        initListeners();
        loadPortfolios();
        EventBusUtils.register(this);
    }

    /**
     * Binds the views, gives the search result list a vertical layout manager and attaches the two
     * fragments. It must run before initListeners, which dereferences these views.
     */
    private void initViews()
    {
        initTitleBar();

        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.template_swipe_refresh_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.ab_asset);
        coordinatorLayout = (CustomCoordinatorLayout) findViewById(R.id.coordinator_layout);
        collapseToolbarLayout = (CustomCollapseingToolbarLayout) findViewById(R.id.collapse_toolbar_layout);
        emptyView = (EmptyNewView) findViewById(R.id.rl_empty_layout);
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        searchResultList = (CustomRecyclerView) findViewById(R.id.rv_search_result);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchResultList.setLayoutManager(layoutManager);
        searchResultList.setFocusable(true);
        searchResultList.setFocusableInTouchMode(true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        headerFragment = SimuTradeBuySellHeaderFragment.newInstance(selectedPortfolioId, stockCode, tradeType, isBuyMode);
        // The header fragment fills the activity's search result panel, while the activity itself
        // hides that panel on touch and on back.
        headerFragment.setSearchResultViews(searchResultLayout, searchResultList);
        bottomFragment = SimuTradeBuySellBottomFragment.newInstance(selectedPortfolioId, stockCode, tradeType, isBuyMode);
        // The buy flag is handed to the bottom fragment right after creation, before the
        // transaction attaches it.
        setBuySellEnabled(isBuyMode);
        transaction.replace(R.id.bs_header_layout, headerFragment);
        transaction.replace(R.id.fl_scroll_content, bottomFragment);
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost of not restoring it.
        transaction.commitAllowingStateLoss();
    }

    // Pull-to-refresh is only allowed while the app bar is expanded and the list permits it
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListScrollEvent event)
    {
        // Kept in a field so the app bar listener can combine it with later state changes.
        isPageEnabled = event.getScrolling();
        if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setEnabled(appBarState == AppBarStateChangeListener.State.EXPANDED && isPageEnabled);
        }
    }

    /**
     * Wires the app bar, refresh, coordinator touch and empty-view listeners; the empty view's
     * click does nothing.
     */
    private void initListeners()
    {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener()
        {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state)
            {
                appBarState = state;
                if (swipeRefreshLayout != null)
                {
                    // Same rule as the ListScrollEvent handler, so either source can turn refresh
                    // on or off.
                    swipeRefreshLayout.setEnabled(appBarState == AppBarStateChangeListener.State.EXPANDED && isPageEnabled);
                }
                if (state == State.COLLAPSED)
                {
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The spinner stops at once; the refresh is handed off by posting
                // PortfolioTradeEvent.
                swipeRefreshLayout.setRefreshing(false);
                EventBusUtils.post(new PortfolioTradeEvent());
            }
        });
        coordinatorLayout.setOnCoordinatorLayoutTouchListener(new CustomCoordinatorLayout.TouchListener()
        {
            @Override
            public void onTouchStateChanged(boolean hasPop)
            {
                // A touch that reports hasPop closes the search result panel.
                if (hasPop)
                {
                    hideSearchResult();
                }
            }
        });
        emptyView.setListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The shared refresh timer runs only while the page is resumed; onPause stops it.
        RefreshManager.getInstance().startTimer();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        RefreshManager.getInstance().stopTimer();
    }

    /**
     * Inflates the custom middle title and adds a rules button at the right. The config request
     * fills tradeRulesUrl asynchronously, and its listener returns true only when a url was found.
     */
    private void initTitleBar()
    {
        View titleLayout = LayoutInflater.from(this).inflate(R.layout.title_buy_sell_layout, null);
        titleText = (TextView) titleLayout.findViewById(R.id.title_tv);
        addTitleMiddle(titleLayout);

        ConfigManager.getInstance().requestConfig(this, "urlInfo", new ConfigManager.ConfigListener()
        {
            @Override
            public boolean onConfigLoaded(CommonConfigBean configBean)
            {
                boolean isSuc = false;
                // Every level is null-checked, and a missing or empty tradeInfo leaves
                // tradeRulesUrl unchanged.
                if (configBean != null && configBean.data != null && configBean.data.url != null && !StringUtils.isEmpty(configBean.data.url.tradeInfo))
                {
                    isSuc = true;
                    tradeRulesUrl = configBean.data.url.tradeInfo;
                }
                return isSuc;
            }
        });
        TitleBarTemplateText templateText = new TitleBarTemplateText(SimuTradeBuySellActivity.this, getResources().getString(R.string.trade_simu_rules),
                getResources().getDimension(R.dimen.font_size_level_16), new TitleBarTemplateText.ClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Taps before the config arrives, or with no url, neither navigate nor report a
                // click.
                if (!StringUtils.isEmpty(tradeRulesUrl))
                {
                    String skipUrl = RouterBuilder.getInstance().create()
                            .setTitle(SimuTradeBuySellActivity.this.getResources().getString(R.string.trade_simu_rules))
                            .setUrl(tradeRulesUrl)
                            .build();
                    // Opens the web route, passing the built skip string under key_skip_param.
                    Router.getInstance().build("/jdRouterGroupCore/w").withString("key_skip_param", skipUrl).navigate();

                    StatisticsBuilder.create().reportClick(SimuTradeBuySellActivity.this, TradeStatisticsUtils.CLICK_TRADE_RULES);
                }
            }
        });
        addTitleRight(templateText);
    }

    /**
     * Builds the picker's list of running portfolios, leaving out the selected one. Example:
     * running A, B and C with B selected gives A and C. With no selected id it returns an empty
     * list, so showPortfolioPopup then returns without changes. portfolioList must be non-null,
     * which the only caller checks.
     */
    private ArrayList<PortfolioBean> getRunningPortfolios()
    {
        ArrayList<PortfolioBean> portfolios = new ArrayList<>();
        for (int i = 0; i < portfolioList.size(); i++)
        {
            PortfolioBean p = portfolioList.get(i);
            if (PortfolioStatus.RUN.getValue() == p.status && !StringUtils.isEmpty(selectedPortfolioId) && !selectedPortfolioId.equals(p.portfolioId))
            {
                portfolios.add(p);
            }
        }
        return portfolios;
    }

    /**
     * Requests the user's portfolios: only the contest type when AppConfig2.useContestApi is set,
     * otherwise all types. On success it rebuilds portfolioList from the running ones and picks
     * the one matching selectedPortfolioId. It then decides whether the title is clickable. Start
     * and failure are ignored, so earlier state stays. It runs at creation and again on every
     * popup dismissal.
     */
    private void loadPortfolios()
    {
        RequestBuilder requestBuilder = new RequestBuilder<>();
        ResponseCallback<AllPortfolioBean> callback = new ResponseCallback<AllPortfolioBean>()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onSuccess(AllPortfolioBean result)
            {
                if (result != null && result.data != null)
                {
                    // A fresh list per response, so repeated loads never duplicate entries.
                    portfolioList = new ArrayList<PortfolioBean>();
                    for (int i = 0; i < result.data.size(); i++)
                    {
                        PortfolioBean portfolio = result.data.get(i);
                        if (PortfolioStatus.RUN.getValue() == portfolio.status)
                        {
                            portfolioList.add(portfolio);
                            if (!StringUtils.isEmpty(selectedPortfolioId) && selectedPortfolioId.equals(portfolio.portfolioId))
                            {
                                selectedPortfolio = portfolio;
                                updateTitle(selectedPortfolio);
                            }
                        }
                    }
                    // With exactly one running portfolio the title is not clickable. With zero,
                    // the listener is still set, but its size check keeps taps from doing
                    // anything.
                    if (portfolioList.size() == 1)
                    {
                        titleText.setOnClickListener(null);
                    } else
                    {
                        // Redraws the title after the loop because the earlier call could run
                        // while the list held only one entry and so showed no arrow.
                        if (selectedPortfolio != null)
                        {
                            updateTitle(selectedPortfolio);
                        }
                        titleText.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // Rechecked on each tap because portfolioList is replaced by every
                                // load.
                                if (portfolioList != null && portfolioList.size() > 1)
                                {
                                    // The order matters: the list is filled and the popup shown
                                    // first, so updateTitle then sees isShowing true and picks the
                                    // up arrow.
                                    showPortfolioPopup(getRunningPortfolios());
                                    showPopup();
                                    updateTitle(selectedPortfolio);

                                    new StatisticsBuilder().reportClick(SimuTradeBuySellActivity.this, TradeStatisticsUtils.CLICK_SWITCH_PORTFOLIO);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String code, String message)
            {

            }
        };
        // The request type is chosen per call from the app flag, and subscribeOn moves the network
        // work to the io scheduler.
        requestBuilder.createService(this, ConfigApi.class).execute(callback, (AppConfig2.useContestApi
                ? ((ConfigApi) requestBuilder.getService())
                .getPortfoliosByType(LoginUtils.getUserId(), PortfolioType.CONTEST.getValue())
                : ((ConfigApi) requestBuilder.getService())
                .getPortfoliosByType(LoginUtils.getUserId(), PortfolioListType.ALL.getValue()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Fills the picker with the given portfolios, creating the popup and list view on first use.
     * The click listener and adapter are replaced on every call, so a position always refers to
     * the latest list.
     */
    private void showPortfolioPopup(final ArrayList<PortfolioBean> portfolios)
    {
        if (portfolios == null || portfolios.size() == 0)
        {
            return;
        }
        if (portfolioListView == null)
        {
            View view = getLayoutInflater().inflate(R.layout.portfolio_select_pop, null);
            createPopupWindow(view);

            portfolioListView = (ListView) view.findViewById(R.id.listView);
        }
        portfolioListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions are bounds-checked against the list this listener captured.
                if (position >= 0 && position < portfolios.size())
                {
                    // Dismissing first fires the dismiss listener, which starts a reload and
                    // reports a "cancel" click before the selection is applied and reported.
                    dismissPopup();
                    PortfolioBean portfolio = portfolios.get(position);
                    if (portfolio != null)
                    {
                        selectPortfolio(portfolio);

                        // Maps the portfolio type to the statistics value; an unknown type reports
                        // an empty string.
                        String type = "";
                        if (PortfolioType.SIMULATION.getValue().equals(portfolio.type))
                        {
                            type = "sim";
                        } else if (PortfolioType.PROFESSION.getValue().equals(portfolio.type))
                        {
                            type = "billboard";
                        } else if (PortfolioType.CONTEST.getValue().equals(portfolio.type))
                        {
                            type = "match";
                        }

                        new StatisticsBuilder().putExtra("account", type)
                                .reportClick(SimuTradeBuySellActivity.this, TradeStatisticsUtils.SELECT_PORTFOLIO_ACCOUNT);
                    }
                }
            }
        });
        PortfolioAdapter btListAdapter = new PortfolioAdapter(this, R.layout.portfolio_select_pop_item, R.id.textView, portfolios);
        portfolioListView.setAdapter(btListAdapter);
    }

    /**
     * Makes the portfolio current: title, id and both fragments. A null argument is ignored.
     */
    private void selectPortfolio(PortfolioBean portfolio)
    {
        if (portfolio != null)
        {
            selectedPortfolio = portfolio;
            updateTitle(selectedPortfolio);
            selectedPortfolioId = portfolio.portfolioId;
            if (headerFragment != null)
            {
                headerFragment.setPortfolioId(selectedPortfolioId);
            }
            if (bottomFragment != null)
            {
                bottomFragment.setPortfolioId(selectedPortfolioId);
            }
        }
    }

    /**
     * Builds a full-screen popup around the content view and stores it in popupWindow; a null view
     * throws IllegalArgumentException.
     */
    private PopupWindow createPopupWindow(View contentView)
    {
        if (contentView == null)
        {
            throw new IllegalArgumentException("传参contentView为空");
        }
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // An ARGB colour of half-transparent black, which dims the page behind the list.
        ColorDrawable drawable = new ColorDrawable(0x88000000);
        popupWindow.setBackgroundDrawable(drawable);
        // With clipping off, the window may extend beyond the screen bounds.
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        // Being focusable and outside-touchable with a background lets a back press or an outside
        // touch dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // A tap on the content area outside the list rows closes the popup.
        contentView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissPopup();
            }
        });
        // Reload the portfolios whenever the picker closes
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Every dismissal, including one that follows a selection, is reported with
                // account "cancel".
                loadPortfolios();
                new StatisticsBuilder().putExtra("account", "cancel")
                        .reportClick(SimuTradeBuySellActivity.this, TradeStatisticsUtils.SELECT_PORTFOLIO_ACCOUNT);
            }
        });

        return popupWindow;
    }

    /**
     * Does nothing when the popup was never built or is already hidden.
     */
    private void dismissPopup()
    {
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows the popup below the inherited titleBar only if it exists and is hidden; update()
     * refreshes its window parameters first.
     */
    private void showPopup()
    {
        if (popupWindow == null)
            return;
        if (!popupWindow.isShowing())
        {
            popupWindow.update();
            popupWindow.showAsDropDown(titleBar, 0, 0);
        }
    }


    /**
     * Hides the search result panel; does nothing if the view was never bound.
     */
    public void hideSearchResult()
    {
        if (searchResultLayout != null)
        {
            searchResultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A first back press closes a visible search result panel, and only a later press exits
     * through exitActivity.
     */
    @Override
    public void onBackPressed()
    {
        if (searchResultLayout != null && searchResultLayout.getVisibility() == View.VISIBLE)
        {
            searchResultLayout.setVisibility(View.GONE);
        } else
        {
            exitActivity();
        }
    }

    /**
     * Forwards the mode to the bottom fragment; before initViews creates it, the call has no
     * effect.
     */
    public void setBuySellEnabled(boolean isBuy)
    {
        if (bottomFragment != null)
        {
            bottomFragment.setBuyMode(isBuy);
        }
    }

    /**
     * Shows the portfolio name with a type tag at the left and, when more than one portfolio is
     * running, an arrow at the right. Names longer than 8 characters use 14sp, so a 10-character
     * name gets 14sp and a 6-character one 16sp. A null portfolio or empty name changes nothing,
     * and an unknown type keeps the previous drawables.
     */
    private void updateTitle(PortfolioBean portfolio)
    {
        if (portfolio != null && !StringUtils.isEmpty(portfolio.name))
        {
            titleText.setText(portfolio.name);
            if (portfolio.name.length() > 8)
            {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else
            {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            // Zero means no right-hand drawable, as with a single running portfolio.
            int imageResource = 0;
            if (portfolioList != null && portfolioList.size() > 1)
            {
                // Up while the picker is open, down otherwise, so callers must redraw the title
                // after showing the popup.
                if (popupWindow != null && popupWindow.isShowing())
                {
                    imageResource = R.mipmap.ic_trade_arrow_up;
                } else
                {
                    imageResource = R.mipmap.ic_trade_arrow_down;
                }
            }
            if (PortfolioType.PROFESSION.getValue().equals(portfolio.type))
            {
                titleText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tag_bang, 0, imageResource, 0);
                // Gap of 10 pixels between the text and its drawables.
                titleText.setCompoundDrawablePadding(10);
            } else if (PortfolioType.SIMULATION.getValue().equals(portfolio.type))
            {
                titleText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tag_moni, 0, imageResource, 0);
                titleText.setCompoundDrawablePadding(10);
            } else if (PortfolioType.CONTEST.getValue().equals(portfolio.type))
            {
                titleText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tag_sai, 0, imageResource, 0);
                titleText.setCompoundDrawablePadding(10);
            }
        }
    }

    /**
     * The dismiss listener is cleared before dismissing, so closing the popup here starts no
     * reload and reports no cancel click for a finishing page.
     */
    @Override
    protected void onDestroy()
    {
        if (popupWindow != null)
        {
            popupWindow.setOnDismissListener(null);
            dismissPopup();
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
