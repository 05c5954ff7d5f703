/*
 * Shows one portfolio's detail page: a header row with title, profit figures, trend charts, recent
 * trades and holdings tabs, then a paged list of discussion posts, and a bottom bar for posting,
 * trading or following. The portfolio id comes from the page parameter. loadData asks
 * PortfolioPresenter2 for either the whole portfolio or just the post list, and the presenter
 * answers through the PortfolioDetailView callbacks such as showPortfolio, showHistoryTrades,
 * showDynamicsPage and showFollowState. Header views are bound, and their listeners attached, only
 * when the list adapter builds a TopHeaderHolder, so those fields stay null until then. Public
 * presenter flags (followed, pushOpen, loadFailed, hasPortfolioData, noMoreData, isRefresh) are
 * read and written here to drive the button states and the list layout.
 */
package com.selroza.stock.portfolio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.jr.stock.core.config.CoreParams;
import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.core.guide.GuideBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.TabFragmentAdapter;
import com.jd.jr.stock.frame.base.mvp.BaseMvpListActivity;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.event.PortfolioTradeEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.recycler.SpaceItemDecoration;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.jd.jr.stock.market.view.menu.BottomMenuDialog;
import com.jd.jr.stock.market.view.menu.MenuItem;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.HistoryTradeBean;
import com.selroza.stock.newselfselect.view.PagerIndicator;
import com.selroza.stock.portfolio.adapter.TradeHistoryAdapter;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioBean;
import com.selroza.stock.portfolio.mvp.presenter.PortfolioPresenter2;
import com.selroza.stock.portfolio.mvp.view.PortfolioDetailView;
import com.selroza.stock.portfolio.widget.ExplainDialogView;
import com.selroza.stock.topic.bean.DynamicBean;
import com.selroza.stock.topic.bean.PostDynamicParams;
import com.selroza.stock.topic.pager.DynamicItemBinder;
import com.selroza.stock.topic.widget.bean.Target;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the router under this path. The page parameter that parseSkipParam receives is
 * taken as the portfolio id.
 */
@Route(path = "/jdRouterGroupStock/portfolio_detail")
public class PortfolioDetailActivity extends BaseMvpListActivity implements PortfolioDetailView {

    /**
     * Set in onCreate ahead of the base onCreate, so the title bar and the view holder factories
     * can inflate through it.
     */
    private LayoutInflater inflater = null;
    private ImageView typeIcon;
    private TextView titleView;
    private TextView dateView;
    private TextView descView;
    private TextView incomeTotalRatio;
    private TextView incomeTotal;
    private TextView matchSort;
    private RelativeLayout floor1Layout;
    private RelativeLayout matchSortLayout;
    private RelativeLayout incomeTotalLayout;
    private LinearLayout floor2Layout;
    private TextView floatingPl;
    private TextView assetTotal;
    private LinearLayout floor3Layout;
    private TextView todayPl;
    private TextView availableBalance;
    private TextView stockMarketValue;
    private LinearLayout floor4Layout;
    private LinearLayout incomeTodayLayout;
    private TextView incomeToday;
    private TextView incomeTodayTag;
    private LinearLayout income7Layout;
    private TextView income7;
    private TextView income7Tag;
    private LinearLayout income30Layout;
    private TextView income30;
    private TextView income30Tag;
    private LinearLayout sharpeRatioLayout;
    private TextView sharpeRatio;
    private TextView sharpeRatioTag;
    private LinearLayout maxDrawdownLayout;
    private TextView maxDrawdown;
    private TextView maxDrawdownTag;
    private View profitView;
    private LinearLayout profitChartLayout;
    private TextView chartTitle;
    private TextView portfolioRatio;
    private TextView cnRatio;
    private ViewPager trendPager;
    private PagerIndicator pagerIndicator;
    private TabFragmentAdapter trendAdapter;
    private RelativeLayout portfolioInfoLayout;
    private FrameLayout headFrame;
    private ImageView headerImage;
    private ImageView vTypeIcon;
    private TextView nameView;
    private ImageView editIcon;
    private LinearLayout historyLayout;
    private TextView moreView;
    private CustomRecyclerView historyList;
    private TradeHistoryAdapter historyAdapter;
    private TabLayout warehouseTabs;
    private ViewPager holdsPager;
    private TabFragmentAdapter holdsAdapter;
    private RelativeLayout noteLayout;
    private TextView showFloorTab;
    private TextView showAllTab;

    private ImageView matchOverIcon;

    private View.OnClickListener editClickListener = null;
    private View.OnClickListener profileClickListener = null;

    /**
     * Taken from the page parameter and left null if that parameter is empty. It goes into the
     * presenter calls, the chart and holdings fragments, and the edit, history, trade and post
     * routes.
     */
    private String portfolioId;
    /**
     * Owner of the shown portfolio, copied from the bean in showPortfolio. It serves the profile
     * route, the click statistics and the owner-only discussion filter. It stays empty until the
     * first portfolio arrives.
     */
    private String userId = "";
    /**
     * Author filter for the post list. It is null at start, becomes the owner's userId after the
     * owner tab is tapped, and becomes an empty string after the all tab is tapped.
     */
    private String filterUserId;
    /**
     * True until the first post page or the empty placeholder row has been shown. While it is
     * true, loadData always fetches the whole portfolio rather than only posts.
     */
    private boolean firstLoad = true;
    /**
     * Whether the viewer owns the portfolio, refreshed on every showPortfolio call. The bottom
     * button reads it to choose between trading and following.
     */
    private boolean isOwn;

    /**
     * Created in bindHeaderViews, so they are null until the header holder exists. loadData asks
     * both to reload on later full reloads.
     */
    private PortfolioHoldsFragment holdsFragment;
    private PortfolioAnalyseFragment analyseFragment;

    /**
     * Kept so that a tap while the menu is already showing does not open a second one.
     */
    private BottomMenuDialog moreDialog;

    private LinearLayout bottomLayout;
    private RelativeLayout publishLayout;
    private RelativeLayout operateLayout;
    private ImageView operateIcon;
    private TextView operateText;

    @Override
    public MvpPresenter createPresenter() {
        return createDetailPresenter();
    }

    /**
     * Registers with the event bus for PortfolioTradeEvent; onDestroy undoes this. Bottom views
     * are bound after the base onCreate because findViewById needs the content view in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the inflater is used by the title bar setup.
        inflater = LayoutInflater.from(this);
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        parseSkipParam();
        bindBottomViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void bindBottomViews() {
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        publishLayout = (RelativeLayout) findViewById(R.id.rl_publish);
        operateLayout = (RelativeLayout) findViewById(R.id.rl_operate);
        operateIcon = (ImageView) findViewById(R.id.iv_operate);
        operateText = (TextView) findViewById(R.id.tv_operate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_portfolio_detail;
    }

    /**
     * An empty page parameter leaves portfolioId as it was, which is null on a fresh start.
     */
    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (!StringUtils.isEmpty(pageParam)) {
            portfolioId = pageParam;
        }
    }

    /**
     * Paging is always on for the post list. The last page is shown through hasCustomFooter2 and
     * the presenter's noMoreData flag.
     */
    @Override
    protected boolean hasLoadMore() {
        return true;
    }

    /**
     * Chooses between two requests. A user-driven load after the first page has shown fetches only
     * the post list for the current filter and page, passing true. Every other call (the first
     * open, a login, a trade event, a post action or a tab-independent refresh) reloads the whole
     * portfolio with false. Example: on first open firstLoad is true, so even fromUser=true takes
     * the full-portfolio branch.
     */
    @Override
    protected void loadData(boolean fromUser, boolean refresh) {
        super.loadData(fromUser, refresh);

        if (fromUser && !firstLoad) {
            ((PortfolioPresenter2) getPresenter()).loadDynamicList(portfolioId, filterUserId, getPageNum(), true);
        } else {
            ((PortfolioPresenter2) getPresenter()).loadPortfolio(portfolioId, filterUserId, getPageNum(), false);

            // Skipped on the first load, when the fragments have only just been created in
            // bindHeaderViews or do not exist yet. On later reloads both fragments are told to
            // reload through onFirstVisible.
            if (!firstLoad) {
                if (holdsFragment != null) {
                    holdsFragment.onFirstVisible();
                }

                if (analyseFragment != null) {
                    analyseFragment.onFirstVisible();
                }
            }
        }
    }

    /**
     * Runs from the TopHeaderHolder constructor right after bindHeaderViews, so every header view
     * it touches must already be bound. It wires the Sharpe explanation, the trend pager title and
     * indicator, the history link, the holdings tab statistics, the discussion tabs and the bottom
     * bar. It also builds the profile and edit listeners, which updateUserInfo attaches later.
     */
    private void initListeners() {
        sharpeRatioTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm callback is empty; the dialog only displays the Sharpe title and
                // explanation strings.
                DialogUtils2.getInstance().showDialog(PortfolioDetailActivity.this, new ExplainDialogView(PortfolioDetailActivity.this, getResources().getString(R.string.text_sharpe_ratio), getResources().getString(R.string.text_sharpe_explain), new ExplainDialogView.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                }), 0.8f);
                StatisticsBuilder.getInstance().report(PortfolioDetailActivity.this, "jdgp_basis_groupdetail_sharpeclick ");
            }
        });

        trendPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 holds the chart created with "1" in bindHeaderViews and takes the
                // month-income title. Any other page, of which only page 1 exists, takes the
                // year-income title. Each switch is also reported with the chosen title.
                if (position == 0) {
                    chartTitle.setText(getResources().getString(R.string.text_month_income));
                    StatisticsBuilder.getInstance().setItemInfo("", getResources().getString(R.string.text_month_income)).report(PortfolioDetailActivity.this, "jdgp_basis_groupdetail_profittrendswitch ");
                } else {
                    chartTitle.setText(getResources().getString(R.string.text_year_income));
                    StatisticsBuilder.getInstance().setItemInfo("", getResources().getString(R.string.text_year_income)).report(PortfolioDetailActivity.this, "jdgp_basis_groupdetail_profittrendswitch ");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Two dots, one for each chart fragment added in bindHeaderViews.
        pagerIndicator.setItemCount(2);
        pagerIndicator.setViewPager(trendPager);

        // Reads userId when clicked, not when built. It therefore opens the profile of whichever
        // owner showPortfolio recorded last.
        profileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String skipParam = RouterBuilder.getInstance().newParam().setType("nr").setId(userId).build();
                Router.getInstance().build(RouterPaths.getPath("nr")).withString("key_skip_param", skipParam).navigation();
            }
        };

        // Uses request code 9002. On RESULT_OK, onActivityResult reloads the portfolio so that
        // edited names or descriptions show up.
        editClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String skipParam = RouterBuilder.getInstance().newParam().setType("portfolio_edit").setId(portfolioId).build();
                Router.getInstance().build(RouterPaths.getPath("portfolio_edit")).withString("key_skip_param", skipParam).navigation(PortfolioDetailActivity.this, 9002);
            }
        };

        // Wraps the portfolio id in a JSON object under "packageId" and passes it as the route id.
        // It shares request code 9002, so returning with RESULT_OK also reloads the portfolio.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("packageId", portfolioId);
                    String skipParam = RouterBuilder.getInstance().newParam().setType("viewadjhis").setId(jsonObject.toString()).build();
                    Router.getInstance().build(RouterPaths.getPath("viewadjhis")).withString("key_skip_param", skipParam).navigation(PortfolioDetailActivity.this, 9002);
                    StatisticsBuilder.getInstance().report(PortfolioDetailActivity.this, "jdgp_basis_groupdetail_latestadjustmentmoreclick");
                } catch (JSONException e) {
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Only reports which holdings tab was picked. The pager switch itself is handled by
        // setupWithViewPager in bindHeaderViews.
        warehouseTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    StatisticsBuilder.getInstance().setItemInfo("", tab.getText().toString()).report(PortfolioDetailActivity.this, "jdgp_basis_groupdetail_positiontabclick");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        initDiscussTabs();
        initBottomListeners();
    }

    /**
     * The operate button has four outcomes. A guest is sent to login, after which the follow state
     * is queried. The owner opens the trade page. A non-owner who already follows gets the
     * push/unfollow menu. A non-owner who does not follow toggles attention.
     */
    private void initBottomListeners() {
        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openComment();
            }
        });

        operateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.isLogin()) {
                    if (isOwn) {
                        // Opens the dispatcher's detail page with type "b" for this portfolio and
                        // records the bottom-button click.
                        QuoteDispatcher.getInstance().dispatchDetail(PortfolioDetailActivity.this, "b", portfolioId, "", "");
                        StatisticsBuilder.getInstance().report(PortfolioDetailActivity.this, "jdgp_basis_groupdetail_bottompublishclick");
                    } else {
                        if (((PortfolioPresenter2) getPresenter()).followed) {
                            showMoreMenu();
                        } else {
                            ((PortfolioPresenter2) getPresenter()).toggleAttention(portfolioId);
                        }
                    }
                } else {
                    LoginHelper.login(PortfolioDetailActivity.this, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            // Disabled until the attention query answers. showFollowState
                            // re-enables it and switches the button between follow and more.
                            operateLayout.setEnabled(false);
                            ((PortfolioPresenter2) getPresenter()).queryAttention(portfolioId);
                        }

                        @Override
                        public void onLoginFail(String msg) {

                        }
                    });
                }
            }
        });

    }

    /**
     * A logged-in user goes to the post page with this portfolio as the source, under request code
     * 10010; onActivityResult then puts the new post on top. A guest is only logged in, and a
     * successful login triggers a full reload rather than opening the post page.
     */
    private void openComment() {
        if (LoginUtils.isLogin()) {
            PostDynamicParams params = new PostDynamicParams();
            params.source = portfolioId;
            params.type = 3;

            String skipParam = RouterBuilder.getInstance().newParam().setType("post_new_topic").setExtJson(JSON.toJSONString(params)).build();
            Router.getInstance().build(RouterPaths.getPath("post_new_topic")).withString("key_skip_param", skipParam).navigation(this, 10010);
            StatisticsBuilder.getInstance().report(this, "jdgp_basis_groupdetail_bottomcommentclick");
        } else {
            LoginHelper.login(this, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    loadData(false, false);
                }

                @Override
                public void onLoginFail(String msg) {

                }
            });
        }
    }

    /**
     * Both tabs follow the same steps: recolour the tabs (black for the selected one, gray for the
     * other), set the filter, clear the presenter's isRefresh, restart at page 1 and load posts
     * with false. showDynamics sets isRefresh back to true.
     */
    private void initDiscussTabs() {
        showFloorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFloorTab.setTextColor(ContextCompat.getColor(PortfolioDetailActivity.this, R.color.stock_text_black));
                showAllTab.setTextColor(ContextCompat.getColor(PortfolioDetailActivity.this, R.color.stock_text_gray));

                filterUserId = userId;
                ((PortfolioPresenter2) getPresenter()).isRefresh = false;
                // Page 1 makes the filtered list start over instead of continuing the paging of
                // the previous filter.
                recyclerView.setPageNum(1);
                ((PortfolioPresenter2) getPresenter()).loadDynamicList(portfolioId, filterUserId, getPageNum(), false);
                StatisticsBuilder.getInstance().setItemInfo("", "看楼主").report(PortfolioDetailActivity.this, "jdgp_basis_groupdetail_discusstabclick");
            }
        });
        showAllTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllTab.setTextColor(ContextCompat.getColor(PortfolioDetailActivity.this, R.color.stock_text_black));
                showFloorTab.setTextColor(ContextCompat.getColor(PortfolioDetailActivity.this, R.color.stock_text_gray));

                filterUserId = "";
                ((PortfolioPresenter2) getPresenter()).isRefresh = false;
                recyclerView.setPageNum(1);
                ((PortfolioPresenter2) getPresenter()).loadDynamicList(portfolioId, filterUserId, getPageNum(), false);
                StatisticsBuilder.getInstance().setItemInfo("", "看全部").report(PortfolioDetailActivity.this, "jdgp_basis_groupdetail_discusstabclick");
            }
        });

        // Initial colours mark the all tab as selected, which matches the unfiltered start of
        // filterUserId.
        showAllTab.setTextColor(ContextCompat.getColor(this, R.color.stock_text_black));
        showFloorTab.setTextColor(ContextCompat.getColor(this, R.color.stock_text_gray));
    }

    /**
     * Binds every header field from the inflated header view. It also builds the trend pager with
     * two ProfitChartFragments, the recent-trades list, and the holdings pager with its two
     * fragments and tab titles. Each call makes new adapters and fragments and replaces the fields
     * that loadData and setTrendHeight use.
     */
    private void bindHeaderViews(View v) {
        floor1Layout = (RelativeLayout) v.findViewById(R.id.rl_floor_1);
        incomeTotalRatio = (TextView) v.findViewById(R.id.tv_income_total_ratio);
        incomeTotalLayout = (RelativeLayout) v.findViewById(R.id.rl_income_total);
        incomeTotal = (TextView) v.findViewById(R.id.tv_income_total);
        matchSortLayout = (RelativeLayout) v.findViewById(R.id.rl_match_sort);
        matchSort = (TextView) v.findViewById(R.id.tv_match_sort);
        matchOverIcon = (ImageView) v.findViewById(R.id.iv_match_over);

        floor2Layout = (LinearLayout) v.findViewById(R.id.rl_floor_2);
        floatingPl = (TextView) v.findViewById(R.id.tv_floating_pl);
        assetTotal = (TextView) v.findViewById(R.id.tv_asset_total);

        floor3Layout = (LinearLayout) v.findViewById(R.id.rl_floor_3);
        todayPl = (TextView) v.findViewById(R.id.tv_today_pl);
        availableBalance = (TextView) v.findViewById(R.id.tv_available_balance);
        stockMarketValue = (TextView) v.findViewById(R.id.tv_stock_market_value);

        floor4Layout = (LinearLayout) v.findViewById(R.id.rl_floor_4);
        incomeTodayLayout = (LinearLayout) v.findViewById(R.id.ll_income_today);
        incomeToday = (TextView) v.findViewById(R.id.tv_income_today);
        incomeTodayTag = (TextView) v.findViewById(R.id.tv_income_today_tag);

        income7Layout = (LinearLayout) v.findViewById(R.id.ll_income_7);
        income7 = (TextView) v.findViewById(R.id.tv_income_7);
        income7Tag = (TextView) v.findViewById(R.id.tv_income_7_tag);

        income30Layout = (LinearLayout) v.findViewById(R.id.ll_income_30);
        income30 = (TextView) v.findViewById(R.id.tv_income_30);
        income30Tag = (TextView) v.findViewById(R.id.tv_income_30_tag);

        sharpeRatioLayout = (LinearLayout) v.findViewById(R.id.ll_sharpe_ratio);
        sharpeRatio = (TextView) v.findViewById(R.id.tv_sharpe_ratio);
        sharpeRatioTag = (TextView) v.findViewById(R.id.tv_sharp_tag);

        maxDrawdownLayout = (LinearLayout) v.findViewById(R.id.ll_maximum_drawdown);
        maxDrawdown = (TextView) v.findViewById(R.id.tv_maximum_drawdown);
        maxDrawdownTag = (TextView) v.findViewById(R.id.tv_maximum_drawdown_tag);

        profitView = v.findViewById(R.id.v_profit);
        profitChartLayout = (LinearLayout) v.findViewById(R.id.ll_profit_chart);

        chartTitle = (TextView) v.findViewById(R.id.tv_chart_title);
        portfolioRatio = (TextView) v.findViewById(R.id.tv_portfolio_ratio);
        cnRatio = (TextView) v.findViewById(R.id.tv_cn_ratio);
        trendPager = (ViewPager) v.findViewById(R.id.vp_trend_pager);
        pagerIndicator = (PagerIndicator) v.findViewById(R.id.indicator);

        portfolioInfoLayout = (RelativeLayout) v.findViewById(R.id.rl_portfolio_info);
        headFrame = (FrameLayout) v.findViewById(R.id.fl_head);
        headerImage = (ImageView) v.findViewById(R.id.iv_header);
        vTypeIcon = (ImageView) v.findViewById(R.id.iv_v_type);
        nameView = (TextView) v.findViewById(R.id.tv_name);
        editIcon = (ImageView) v.findViewById(R.id.iv_portfolio_edit);
        descView = (TextView) v.findViewById(R.id.tv_portfolio_des);

        historyLayout = (LinearLayout) v.findViewById(R.id.ll_history_layout);
        moreView = (TextView) v.findViewById(R.id.tv_more);
        historyList = (CustomRecyclerView) v.findViewById(R.id.rlv_history_trade);

        warehouseTabs = (TabLayout) v.findViewById(R.id.tl_warehouse);
        holdsPager = (ViewPager) v.findViewById(R.id.vp_portfolio_holds);

        noteLayout = (RelativeLayout) v.findViewById(R.id.rl_note);
        showFloorTab = (TextView) v.findViewById(R.id.tv_show_floor);
        showAllTab = (TextView) v.findViewById(R.id.tv_show_all);

        // With only two pages, a limit of 2 keeps both chart fragments attached, so switching
        // pages does not rebuild a chart.
        trendPager.setOffscreenPageLimit(2);
        trendAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        trendPager.setAdapter(trendAdapter);
        trendAdapter.addFragment(ProfitChartFragment.newInstance(portfolioId, "1"), "");
        trendAdapter.addFragment(ProfitChartFragment.newInstance(portfolioId, "0"), "");
        trendAdapter.notifyDataSetChanged();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        historyList.setLayoutManager(manager);
        historyList.addItemDecoration(new DividerItemDecoration(this, 1));
        historyAdapter = new TradeHistoryAdapter(this);
        historyList.setAdapter(historyAdapter);

        // The titles given to addFragment become the tab labels once setupWithViewPager links the
        // tabs to this pager.
        holdsAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        holdsPager.setAdapter(holdsAdapter);
        holdsPager.setOffscreenPageLimit(2);

        holdsFragment = PortfolioHoldsFragment.newInstance(portfolioId);
        analyseFragment = PortfolioAnalyseFragment.newInstance(portfolioId);
        holdsAdapter.addFragment(holdsFragment, "当前持仓");
        holdsAdapter.addFragment(analyseFragment, "持仓分析");
        holdsAdapter.notifyDataSetChanged();
        warehouseTabs.setupWithViewPager(holdsPager);
    }

    /**
     * Any trade event leads to a full reload. loadData(false, false) always takes the portfolio
     * branch, and that branch also refreshes the holdings fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PortfolioTradeEvent event) {
        loadData(false, false);
    }

    /**
     * Sets the holdings pager to the given pixel height. It does nothing before the header is
     * bound or when the pager has no layout params yet.
     */
    public void setTrendHeight(int height) {
        if (holdsPager != null) {
            ViewGroup.LayoutParams params = holdsPager.getLayoutParams();
            if (params != null) {
                params.height = height;
                holdsPager.setLayoutParams(params);
                holdsPager.clearFocus();
            }
        }
    }

    @Override
    protected void initSystemBar() {
        setTranslucentStatus(false);
    }

    /**
     * Replaces the title bar's middle with a custom view that has a type icon, a title and a date
     * line; updateTitle fills these in. The white back icon finishes the activity.
     */
    @Override
    protected void initTitleBar() {
        setTitleBarColor(ContextCompat.getColor(this, R.color.color_portfolio_top_bg));
        View view = inflater.inflate(R.layout.view_titlebar_portfolio, null);
        typeIcon = (ImageView) view.findViewById(R.id.iv_icon);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        dateView = (TextView) view.findViewById(R.id.tv_date);
        addTitleMiddle(view);
        setTitleHideLine(true);
        setTitleLeft(new TitleBarTemplateImage(PortfolioDetailActivity.this, R.mipmap.ic_common_back_white, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
    }

    /**
     * userId and isOwn are stored first, because the later update steps and the click handlers
     * they attach read these fields. This also runs each time the header row is bound.
     */
    @Override
    public void showPortfolio(PortfolioBean portfolio) {
        userId = portfolio.userId;
        isOwn = portfolio.isOwn();

        updateTitle(portfolio);
        updateProfit(portfolio);
        updateUserInfo(portfolio);
        updateTradeButton(portfolio);
    }

    /**
     * Sets the operate button from the presenter's followed flag and re-enables it. When the user
     * follows, the one-time push guide may also appear.
     */
    @Override
    public void showLoading() {
        if (((PortfolioPresenter2) getPresenter()).followed) {
            operateIcon.setImageResource(R.mipmap.ic_menu_more);
            operateText.setText(R.string.text_more);
            showPushGuide();
        } else {
            operateIcon.setImageResource(R.mipmap.ic_plus_black);
            operateText.setText(R.string.text_attention);
        }
        operateLayout.setEnabled(true);
    }

    /**
     * The preference defaults to true, so the guide appears the first time a followed portfolio is
     * shown. It is posted 500 ms later and anchored to the operate icon. The flag is stored as
     * false right away, so later calls skip it even before the guide has shown.
     */
    private void showPushGuide() {
        boolean portfolioPushGuide = PrefsStore.getInstance(AppContextUtils.getAppContext()).getBoolean("portfolio_push_guide", true);
        if (portfolioPushGuide) {
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideBuilder.create().setContent(PortfolioDetailActivity.this, R.layout.view_guide_portfolio_attention, NumberUtils.dipToPx(PortfolioDetailActivity.this, 208), NumberUtils.dipToPx(PortfolioDetailActivity.this, 50)).setOutsideTouchable(true).setFocusable(false).setBackgroundAlpha(0.4f).build().setAnimEnabled(true).showAt(operateIcon, 3, 0, NumberUtils.dipToPx(PortfolioDetailActivity.this, -25), NumberUtils.dipToPx(PortfolioDetailActivity.this, 20));
                }
            }, 500);
            PrefsStore.getInstance(AppContextUtils.getAppContext()).putBoolean2("portfolio_push_guide", false);
        }
    }

    /**
     * Answer to queryAttention. When followed, the push setting is also requested, so that
     * pushOpen is current when showMoreMenu builds its first item. Visibility and enabling are
     * restored here, which undoes the disabling done during the login callback.
     */
    @Override
    public void showFollowState(boolean followed) {
        if (followed) {
            operateIcon.setImageResource(R.mipmap.ic_menu_more);
            operateText.setText(R.string.text_more);
            ((PortfolioPresenter2) getPresenter()).queryPushSetting(portfolioId);
        } else {
            operateIcon.setImageResource(R.mipmap.ic_plus_black);
            operateText.setText(R.string.text_attention);
        }
        operateLayout.setVisibility(View.VISIBLE);
        operateLayout.setEnabled(true);
    }

    /**
     * Builds a two-item menu. The first item turns push off or on depending on pushOpen; the
     * second cancels attention. A new dialog is made on every open, so the push label always
     * reflects the latest pushOpen.
     */
    private void showMoreMenu() {
        if (moreDialog == null || !moreDialog.isShowing()) {
            final List<MenuItem> menuItems = new ArrayList<>();
            final String title;
            int draw;
            if (((PortfolioPresenter2) getPresenter()).pushOpen) {
                title = getResources().getString(R.string.text_push_close);
                draw = R.mipmap.ic_push_close;
            } else {
                title = getResources().getString(R.string.text_push_open);
                draw = R.mipmap.ic_push_open;
            }
            final String cancel = getResources().getString(R.string.text_cancel_attention);
            menuItems.add(new MenuItem(title, draw));
            menuItems.add(new MenuItem(cancel, R.mipmap.ic_attention_cancel));
            moreDialog = new BottomMenuDialog(this, menuItems, new BottomMenuDialog.OnMenuActionListener() {
                @Override
                public void onItemSelected(int position) {
                    MenuItem item = menuItems.get(position);
                    // The selection is matched by comparing the title with the captured strings,
                    // not by position. Both choices go straight to the presenter, which is
                    // expected to report back through showFollowState.
                    if (item.title.equals(title)) {
                        ((PortfolioPresenter2) getPresenter()).togglePush(portfolioId);
                    } else if (item.title.equals(cancel)) {
                        ((PortfolioPresenter2) getPresenter()).toggleAttention(portfolioId);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            moreDialog.show();
        }
    }

    /**
     * A null bean leaves the bar unchanged. The owner sees a trade button labelled with two
     * leading spaces; it is red and enabled, except for a contest portfolio whose match is over,
     * which gets a gray, disabled button. For other viewers the follow state is queried only when
     * logged in, and the answer arrives in showFollowState.
     */
    private void updateTradeButton(PortfolioBean bean) {
        if (bean != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (bean.isOwn()) {
                operateLayout.setVisibility(View.VISIBLE);
                operateText.setText(String.format("  %s", getResources().getString(R.string.text_trade)));
                if (CoreParams.PortfolioType.CONTEST.getValue().equals(bean.type)) {
                    if (bean.isMatchOver()) {
                        operateText.setTextColor(ContextCompat.getColor(this, R.color.stock_text_gray));
                        operateIcon.setImageResource(R.mipmap.ic_trade_gray);
                        operateLayout.setEnabled(false);
                    } else {
                        operateText.setTextColor(ContextCompat.getColor(this, R.color.stock_detail_red_color));
                        operateIcon.setImageResource(R.mipmap.ic_trade_red);
                        operateLayout.setEnabled(true);
                    }
                } else {
                    operateText.setTextColor(ContextCompat.getColor(this, R.color.stock_detail_red_color));
                    operateIcon.setImageResource(R.mipmap.ic_trade_red);
                    operateLayout.setEnabled(true);
                }
            } else {
                if (LoginUtils.isLogin()) {
                    ((PortfolioPresenter2) getPresenter()).queryAttention(portfolioId);
                }
            }
        }
    }

    /**
     * Strategy portfolios hide the avatar, name and edit icon. Other types show the avatar and
     * name, and wire clicks by mode. In SDK mode, a profession type gets profile clicks with no
     * editing, and a contest type disables the profile and lets only its owner edit; other types
     * in SDK mode get no new listeners. Outside SDK mode the owner gets profile and edit clicks,
     * and others get profile clicks on the avatar, name and whole info block.
     */
    private void updateUserInfo(PortfolioBean bean) {
        if (CoreParams.PortfolioType.STRATEGY.getValue().equals(bean.type)) {
            headFrame.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            editIcon.setVisibility(View.GONE);
        } else {
            headFrame.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            if (bean.isOwn()) {
                editIcon.setVisibility(View.VISIBLE);
            } else {
                editIcon.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(bean.userHeadImage)) {
                ImageHelper.displayImage(bean.userHeadImage, headerImage);
            }
            // A V badge appears only when isV is "1": yellow when isOrg is "0", blue otherwise.
            // Without it the badge is INVISIBLE rather than GONE, so its space is kept.
            if ("1".equals(bean.isV)) {
                if ("0".equals(bean.isOrg)) {
                    vTypeIcon.setImageResource(R.mipmap.icon_yellow_v);
                } else {
                    vTypeIcon.setImageResource(R.mipmap.icon_blue_v);
                }
                vTypeIcon.setVisibility(View.VISIBLE);
            } else {
                vTypeIcon.setVisibility(View.INVISIBLE);
            }

            if (!StringUtils.isEmpty(bean.nickName)) {
                nameView.setText(bean.nickName);
            }

            // Listeners are set again on every bind. Each call replaces the previous handlers on
            // these views instead of adding to them.
            if (AppConfig2.isSdkMode) {
                if (CoreParams.PortfolioType.PROFESSION.getValue().equals(bean.type)) {
                    if (profileClickListener != null) {
                        headFrame.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                profileClickListener.onClick(v);
                                trackPersonnelClick();
                            }
                        });
                        nameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                profileClickListener.onClick(v);
                                trackPersonnelClick();
                            }
                        });
                    }

                    //专业版
                    editIcon.setVisibility(View.GONE);
                    descView.setEnabled(false);
                }

                if (CoreParams.PortfolioType.CONTEST.getValue().equals(bean.type)) {
                    //比赛类不能跳转，只有编辑按钮可点
                    headFrame.setEnabled(false);
                    nameView.setEnabled(false);
                    if (bean.isOwn() && editClickListener != null) {
                        editIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editClickListener.onClick(v);
                                trackGroupInfoClick();
                            }
                        });
                        descView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editClickListener.onClick(v);
                                trackGroupInfoClick();
                            }
                        });
                    }
                }
            } else {
                if (bean.isOwn()) {//自己的 有昵称跳转、编辑按钮
                    if (profileClickListener != null) {
                        headFrame.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                profileClickListener.onClick(v);
                                trackPersonnelClick();
                            }
                        });
                        nameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                profileClickListener.onClick(v);
                                trackPersonnelClick();
                            }
                        });
                    }

                    if (editClickListener != null) {
                        editIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editClickListener.onClick(v);
                                trackGroupInfoClick();
                            }
                        });
                        descView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editClickListener.onClick(v);
                                trackGroupInfoClick();
                            }
                        });
                    }
                } else {
                    if (profileClickListener != null) {
                        headFrame.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                profileClickListener.onClick(v);
                                trackPersonnelClick();
                            }
                        });
                        nameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                profileClickListener.onClick(v);
                                trackPersonnelClick();
                            }
                        });
                        portfolioInfoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                profileClickListener.onClick(v);
                                trackGroupInfoClick();
                            }
                        });
                    }
                }
            }
        }

        // An empty description falls back to a hint, with one text for the owner and another for
        // other viewers.
        if (StringUtils.isEmpty(bean.info)) {
            if (bean.isOwn()) {
                descView.setText(R.string.text_portfolio_info_hint);
            } else {
                descView.setText(R.string.text_portfolio_info_hint_not_own);
            }
        } else {
            descView.setText(bean.info);
        }
    }

    /**
     * Sends "isown" as "1" when the logged-in user id equals the portfolio owner's id, and "0"
     * otherwise.
     */
    private void trackGroupInfoClick() {
        StatisticsBuilder.getInstance().setItemId(userId).putExtra("isown", LoginUtils.getUserId().equals(userId) ? "1" : "0").report(this, "jdgp_basis_groupdetail_groupinformationclick");
    }

    private void trackPersonnelClick() {
        StatisticsBuilder.getInstance().setItemId(userId).report(this, "jdgp_basis_groupdetail_personnelinformationclick");
    }

    /**
     * Does nothing when profit is null, so the header keeps whatever it showed before. The total
     * ratio always shows, while the total amount and the asset floors 2 and 3 are shown only to
     * the owner, and floors 2 and 3 also need asset data. Owners see coloured period ratios on
     * white; others see uncoloured ratios with white labels on the top background. Strategy
     * portfolios add Sharpe and max drawdown and hide the discussion tabs.
     */
    private void updateProfit(PortfolioBean bean) {
        if (bean.profit != null) {
            setRatioText(bean.profit.accumulatedRatio, incomeTotalRatio, false);
            if (bean.isOwn()) {
                incomeTotalLayout.setVisibility(View.VISIBLE);
                setAmountText(bean.profit.accumulated, incomeTotal, false, true);
            } else {
                incomeTotalLayout.setVisibility(View.GONE);
            }
            if (CoreParams.PortfolioType.CONTEST.getValue().equals(bean.type)) {
                // The ranking text is updated only when present; otherwise the earlier value
                // stays, but the ranking row is still shown for contests.
                if (!StringUtils.isEmpty(bean.profit.ranking)) {
                    matchSort.setText(bean.profit.ranking);
                }
                matchSortLayout.setVisibility(View.VISIBLE);

                if (bean.isMatchOver()) {//比赛结束
                    matchOverIcon.setVisibility(View.VISIBLE);
                } else {//比赛进行中
                    matchOverIcon.setVisibility(View.GONE);
                }
            } else {
                matchSortLayout.setVisibility(View.GONE);

                matchOverIcon.setVisibility(View.GONE);
            }

            if (bean.asset != null && bean.isOwn()) {
                floor2Layout.setVisibility(View.VISIBLE);
                setAmountText(bean.asset.sumIncome, floatingPl, false, true);
                setAmountText(bean.asset.assertVal, assetTotal, false, false);
            } else {
                floor2Layout.setVisibility(View.GONE);
            }

            if (bean.asset != null && bean.isOwn()) {
                floor3Layout.setVisibility(View.VISIBLE);
                setAmountText(bean.asset.dayAmt, todayPl, true, true);
                setAmountText(bean.asset.available, availableBalance, false, false);
                setAmountText(bean.asset.mktVal, stockMarketValue, false, false);
            } else {
                floor3Layout.setVisibility(View.GONE);
            }

            if (bean.isOwn()) {
                floor4Layout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                incomeTodayTag.setTextColor(ContextCompat.getColor(this, R.color.stock_text_gray));
                income7Tag.setTextColor(ContextCompat.getColor(this, R.color.stock_text_gray));
                income30Tag.setTextColor(ContextCompat.getColor(this, R.color.stock_text_gray));

                setRatioText(bean.profit.todayRatio, incomeToday, true);
                setRatioText(bean.profit.weeklyRatio, income7, true);
                setRatioText(bean.profit.monthlyRatio, income30, true);

                // Owners get all three columns aligned left. Others spread them left, centre and
                // right. The strategy branch below overrides both layouts.
                incomeTodayLayout.setGravity(Gravity.LEFT);
                income7Layout.setGravity(Gravity.LEFT);
                income30Layout.setGravity(Gravity.LEFT);
                profitView.setVisibility(View.VISIBLE);
            } else {
                floor4Layout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_portfolio_top_bg));
                incomeTodayTag.setTextColor(ContextCompat.getColor(this, R.color.white));
                income7Tag.setTextColor(ContextCompat.getColor(this, R.color.white));
                income30Tag.setTextColor(ContextCompat.getColor(this, R.color.white));

                setRatioText(bean.profit.todayRatio, incomeToday, false);
                setRatioText(bean.profit.weeklyRatio, income7, false);
                setRatioText(bean.profit.monthlyRatio, income30, false);

                incomeTodayLayout.setGravity(Gravity.LEFT);
                income7Layout.setGravity(Gravity.CENTER_HORIZONTAL);
                income30Layout.setGravity(Gravity.RIGHT);
                profitView.setVisibility(View.GONE);
            }

            // Strategy adds two more columns, so the gravities are spread again across five. Max
            // drawdown is stored as a fraction: "0.1234" becomes 12.34 and shows as "12.34%".
            if (CoreParams.PortfolioType.STRATEGY.getValue().equals(bean.type)) {
                incomeTodayLayout.setGravity(Gravity.LEFT);
                income7Layout.setGravity(Gravity.CENTER_HORIZONTAL);
                income30Layout.setGravity(Gravity.CENTER_HORIZONTAL);
                sharpeRatioLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                maxDrawdownLayout.setGravity(Gravity.RIGHT);

                sharpeRatio.setText(bean.profit.sharpe);
                double maxRetracement = NumberUtils.toDouble(bean.profit.maxRetracement);
                maxRetracement = maxRetracement * 100;
                maxDrawdown.setText(String.format("%s%%", NumberUtils.formatNumber(maxRetracement, 2, true, "0.00")));
                sharpeRatioLayout.setVisibility(View.VISIBLE);
                maxDrawdownLayout.setVisibility(View.VISIBLE);

                showFloorTab.setVisibility(View.GONE);
                showAllTab.setVisibility(View.GONE);
            } else {
                sharpeRatioLayout.setVisibility(View.GONE);
                maxDrawdownLayout.setVisibility(View.GONE);

                showFloorTab.setVisibility(View.VISIBLE);
                showAllTab.setVisibility(View.VISIBLE);
            }

            // The owner-filter tab gets a different label depending on whether the viewer owns the
            // portfolio.
            if (bean.isOwn()) {
                showFloorTab.setText("看自己");
            } else {
                showFloorTab.setText("看楼主");
            }
        }
    }

    /**
     * An empty type leaves the icon as it was. A contest with status "1" shows a date line with
     * the end time, or hides it when no end time is given; in every other case dateView is left
     * untouched. The title changes only when a non-empty name arrives.
     */
    private void updateTitle(PortfolioBean portfolioBean) {
        if (!StringUtils.isEmpty(portfolioBean.type)) {
            typeIcon.setVisibility(View.VISIBLE);
            if (CoreParams.PortfolioType.PROFESSION.getValue().equals(portfolioBean.type)) {
                typeIcon.setImageResource(R.mipmap.ic_list);
            } else if (CoreParams.PortfolioType.STRATEGY.getValue().equals(portfolioBean.type)) {
                typeIcon.setImageResource(R.mipmap.ic_ce);
            } else if (CoreParams.PortfolioType.CONTEST.getValue().equals(portfolioBean.type)) {
                typeIcon.setImageResource(R.mipmap.ic_match_ing);
                if ("1".equals(portfolioBean.status)) {//已结束
                    if (!StringUtils.isEmpty(portfolioBean.endTime)) {
                        dateView.setVisibility(View.VISIBLE);
                        dateView.setText(String.format("已结束 %s", portfolioBean.endTime));
                    } else {
                        dateView.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (!StringUtils.isEmpty(portfolioBean.name)) {
            titleView.setText(portfolioBean.name);
        }
    }

    /**
     * Shows at most the first three trades, and the "more" link appears only when there is at
     * least one. Example: 5 trades show entries 0–2 plus the link. A null or empty list clears the
     * rows and hides the link, but the section itself is still made visible.
     */
    @Override
    public void showHistoryTrades(List<HistoryTradeBean> trades) {
        if (historyAdapter != null) {
            if (trades != null && trades.size() > 0) {
                List<HistoryTradeBean> list = new ArrayList<>();
                if (trades.size() < 3) {
                    list.addAll(trades);
                } else {
                    for (int i = 0; i < 3; i++) {
                        list.add(trades.get(i));
                    }
                }
                historyAdapter.refresh(list);
                moreView.setVisibility(View.VISIBLE);
            } else {
                historyAdapter.refresh(null);
                moreView.setVisibility(View.GONE);
            }

            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the page to the base list handling and ends the first-load phase, so later user loads
     * fetch only posts.
     */
    @Override
    public void showDynamicsPage(List<DynamicBean> beans, boolean hasNext) {
        setListData(beans, hasNext);
        firstLoad = false;
    }

    @Override
    public void showDynamics(List<DynamicBean> beans) {
        // The list is replaced in place rather than appended. The notified ranges start at 1,
        // leaving position 0 alone. A null beans list would fail here.
        int oldSize = adapter.getList().size();
        adapter.getList().clear();
        adapter.appendToListNotRefreshUI(beans);
        int newSize = beans.size();
        // Example: with oldSize 5 and newSize 3, positions 1–3 are marked changed and 2 rows are
        // removed starting at position 4. With oldSize 2 and newSize 4, positions 1–2 change and 2
        // rows are inserted at position 3.
        adapter.notifyItemRangeChanged(1, Math.min(oldSize, newSize));
        if (newSize > oldSize) {
            adapter.notifyItemRangeInserted(1 + oldSize, newSize - oldSize);
        } else if (oldSize > newSize) {
            adapter.notifyItemRangeRemoved(1 + newSize, oldSize - newSize);
        }
        ((PortfolioPresenter2) getPresenter()).isRefresh = true;
    }

    /**
     * Used when there are no posts to show. It fills the list with one placeholder whose id is
     * "-1"; getCustomItemViewType maps that to type 4, and createItemViewHolder turns type 4 into
     * the tappable empty-note row. Paging is switched off and the first-load phase ends.
     */
    @Override
    public void hideLoading() {
        List<DynamicBean> dynamics = new ArrayList<>();
        DynamicBean bean = new DynamicBean();
        bean.id = "-1";
        dynamics.add(bean);
        setListData(dynamics, false);
        firstLoad = false;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        adapter.setHasMore(recyclerView.updateHasMore(0), true);
    }

    public PortfolioPresenter2 createDetailPresenter() {
        return new PortfolioPresenter2(this);
    }

    /**
     * Fills the two chart ratio labels with coloured percentages, skipping empty values and labels
     * that are not bound yet. Example: "0.05" shows as "5.00%".
     */
    public void updateRatios(String groupRatio, String hsRatio) {
        if (!StringUtils.isEmpty(groupRatio) && portfolioRatio != null) {
            setRatioText(groupRatio, portfolioRatio, true);
        }

        if (!StringUtils.isEmpty(hsRatio) && cnRatio != null) {
            setRatioText(hsRatio, cnRatio, true);
        }
    }

    @Override
    protected String getTitleText() {
        return "组合详情";
    }

    @Override
    protected String getEmptyText() {
        return "无相关组合信息";
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpaceItemDecoration(DensityUtils.dp2px(this, 10.0f));
    }

    /**
     * When the presenter reports loadFailed, the position is shifted back by one before it is
     * looked up in the list. Example: loadFailed with position 1 reads list entry 0. Entries
     * inside the list give 4 for the "-1" placeholder and 3 for a normal post; anything else goes
     * to the base class.
     */
    @Override
    public int getCustomItemViewType(int position) {
        if (((PortfolioPresenter2) getPresenter()).loadFailed) {
            --position;
        }
        if (getList().size() > position && position >= 0) {
            if ("-1".equals(((DynamicBean) getList().get(position)).id)) {
                return 4;
            } else {
                return 3;
            }
        } else {
            return super.getCustomItemViewType(position);
        }
    }

    /**
     * With a header, one list entry is left out of the count: a list of size 1 reports false.
     * Without a header any entry reports true.
     */
    @Override
    public boolean isLoadingMore() {
        if (hasHeader2()) {
            return getList().size() - 1 > 0;
        } else {
            return getList().size() > 0;
        }
    }

    /**
     * The header row exists only once the presenter holds portfolio data.
     */
    @Override
    protected boolean hasHeader2() {
        return ((PortfolioPresenter2) getPresenter()).hasPortfolioData;
    }

    /**
     * Building the holder also binds every header field and wires the header listeners, through
     * the TopHeaderHolder constructor.
     */
    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.activity_portfolio_detail_top, parent, false);
        return new TopHeaderHolder(view);
    }

    /**
     * The end-of-list footer appears only when the presenter reports there is no more data.
     */
    @Override
    protected boolean hasCustomFooter2() {
        return ((PortfolioPresenter2) getPresenter()).noMoreData;
    }

    @Override
    protected RecyclerView.ViewHolder createCustomFooterViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_portfolio_footer, parent, false);
        return new FooterHolder(view);
    }

    /**
     * Only type 4 gets the empty-note layout; every other type, 3 included, gets a post row.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (4 == viewType) {
            View view = inflater.inflate(R.layout.item_note_empty, parent, false);
            return new EmptyNoteHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_topic_portfolio_list, parent, false);
            return new DynamicItemBinder.DynamicViewHolder(view);
        }
    }

    /**
     * Rebinding the header re-applies the presenter's current portfolio through showPortfolio.
     * Each post row gets a fresh DynamicItemBinder whose action callback triggers a full reload.
     * The last argument passed to the binder is false only for contest portfolios in SDK mode. The
     * empty-note row opens the post page, or the login flow for a guest.
     */
    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopHeaderHolder) {
            showPortfolio(((PortfolioPresenter2) getPresenter()).portfolio);
        } else if (holder instanceof DynamicItemBinder.DynamicViewHolder) {
            DynamicBean bean = (DynamicBean) getList().get(position);
            DynamicItemBinder binder = new DynamicItemBinder(this, new DynamicItemBinder.ActionCallback() {
                @Override
                public void onAction() {
                    loadData(false, false);
                }
            }, 2, portfolioId);
            boolean showOpti = true;
            if (AppConfig2.isSdkMode && CoreParams.PortfolioType.CONTEST.getValue().equals(((PortfolioPresenter2) getPresenter()).portfolio.type)) {
                showOpti = false;
            }
            binder.bindDynamic(holder, bean, ((PortfolioPresenter2) getPresenter()).lastSysTime, position, showOpti);
        } else if (holder instanceof EmptyNoteHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openComment();
                }
            });
        }
    }

    @Override
    public void showEmptyState(EmptyNewView.Type state, String title) {
        super.showEmptyState(state, title);
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    class TopHeaderHolder extends RecyclerView.ViewHolder {

        TopHeaderHolder(View view) {
            super(view);
            bindHeaderViews(view);
            initListeners();
        }
    }

    /**
     * Forces the note content to match the parent's width and an 80 dp height, regardless of the
     * inflated layout.
     */
    public class EmptyNoteHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;

        EmptyNoteHolder(View view) {
            super(view);
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_layout);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NumberUtils.dipToPx(PortfolioDetailActivity.this, 80));
            contentLayout.setLayoutParams(params);
        }
    }

    /**
     * Code 9002 (edit or history) with RESULT_OK reloads the portfolio with true. Code 10010 (new
     * post) builds a post from the returned id, text, url and label JSON and puts it at the top of
     * the list without going back to the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (9002 == requestCode) {
                ((PortfolioPresenter2) getPresenter()).loadPortfolio(portfolioId, filterUserId, getPageNum(), true);
            } else if (requestCode == 10010 && data != null) {
                String id = data.getStringExtra("id");
                String url = data.getStringExtra("url");
                String content = data.getStringExtra("text");
                String labelListJson = data.getStringExtra("labelJson");

                Type type = new TypeToken<ArrayList<Target>>() {
                }.getType();
                // Gson needs the TypeToken to keep the generic element type, so that each label
                // becomes a Target and not a map.
                List<Target> labels = new Gson().fromJson(labelListJson, type);

                addTopDynamic(DynamicBean.getPostDynamic(id, content, url, labels));
            }
        }
    }

    /**
     * Does nothing when the list adapter does not exist yet.
     */
    public void addTopDynamic(DynamicBean dynamic) {
        if (adapter != null) {
            adapter.appendToTopList(dynamic);
        }
    }

    /**
     * Treats the value as a fraction, scales it by 100 and prints two decimals with a percent
     * sign. Example: "0.0321" becomes 3.21 and shows as "3.21%". When color is true, the text
     * colour follows the sign of the scaled value through ColorUtils2.
     */
    public void setRatioText(String ratio, TextView textView, boolean color) {
        double d = NumberUtils.toDouble(ratio);
        d = d * 100;
        textView.setText(String.format("%s%%", NumberUtils.formatNumber(d, 2, true, "0.00")));
        if (color) {
            textView.setTextColor(ColorUtils2.getChangeColor(this, d));
        }
    }

    /**
     * An empty value shows "- -" and leaves the colour unchanged. Otherwise the amount is printed
     * with two decimals, with a sign only when appendSign is true, and is coloured by its sign
     * only when color is true.
     */
    public void setAmountText(String value, TextView v, boolean color, boolean appendSign) {
        if (StringUtils.isEmpty(value)) {
            v.setText("- -");
        } else {
            double d = NumberUtils.toDouble(value);
            v.setText(NumberUtils.formatAmount(d, 2, appendSign));
            if (color) {
                v.setTextColor(ColorUtils2.getChangeColor(this, d));
            }
        }
    }
}
