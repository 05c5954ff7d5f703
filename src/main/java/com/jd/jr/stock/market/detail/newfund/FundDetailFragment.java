/*
 * Shows one fund's detail screen: it reads a StockDetailState from saved state or arguments, asks
 * FundListPresenter to load the fund, and receives results through showFund, showEmptyState and
 * setAttention. The first load builds the child fragments (base info, chart, target, extra) into
 * their containers and registers them as listeners. Later reloads can instead forward the new
 * FundBean to those children through dispatchEvent. The bottom bar reflects fees, buy and
 * fixed-investment status, and watchlist state. All click handlers read the fundBean that showFund
 * last stored.
 */
package com.jd.jr.stock.market.detail.newfund;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.bean.CountBean;
import com.jd.jr.stock.core.bean.JumpInfoBean;
import com.selroza.stock.newselfselect.listener.AppBarStateChangeListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.bean.Page;
import com.jd.jr.stock.market.detail.custom.fragment.frame.ExtraFragment;
import com.jd.jr.stock.market.detail.custom.listener.FundEventListener;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.newfund.mvp.model.api.FundApi;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBean;
import com.jd.jr.stock.market.detail.newfund.mvp.presenter.FundListPresenter;
import com.jd.jr.stock.market.detail.newfund.mvp.view.FundDetailView;
import com.jd.jr.stock.market.detail.newfund.pages.FundDetailPages;
import com.jd.jr.stock.market.tracking.FundDetailTrack;
import com.jd.jr.stock.market.view.menu.BottomMenuDialog;
import com.jd.jr.stock.market.view.menu.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter results arrive through the FundDetailView methods; every presenter call casts
 * getPresenter() to FundListPresenter, which newPresenter creates.
 */
public class FundDetailFragment extends BaseMvpFragment implements FundDetailView {
    //刷新布局
    private MySwipeRefreshLayout refreshLayout;
    //基金详情页顶部所有内容
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    //标题栏
    private TextView titleText;
    private TextView subtitleText;
    //空布局
    private EmptyNewView emptyView;
    //基金详情页fragment
    private FundInfoFragment infoFragment;
    private FundChartFloorFragment chartFragment;
    private FundTargetFragment targetFragment;
    private ExtraFragment extraFragment;

    //底部按钮
    private LinearLayout rateLayout;
    private TextView originRateText;
    private TextView currentRateText;
    private LinearLayout bottomLayout;
    private RelativeLayout operateBigLayout;
    private TextView operateBigText;
    private RelativeLayout operateLayout;
    private TextView operateText;
    private RelativeLayout fixBuyLayout;
    private View divider;
    private FrameLayout commentLayout;
    private TextView commentCountText;
    private RelativeLayout moreLayout;
    private RelativeLayout addSelectLayout;
    private TextView addSelectText;
    private ImageView addSelectIcon;

    //更多menu
    private BottomMenuDialog menuDialog;


    /**
     * Full code from the detail model, for example "JJ-000001", which gives shortCode "000001" in
     * onViewCreated.
     */
    private String fundCode;
    private String shortCode;
    /**
     * Holds the detail model and builds the page map for the child fragments; it stays null until
     * onViewCreated runs, which onPause checks for.
     */
    private FundDetailPages pages;

    /**
     * Maps the keys "fund_base_info", "fund_chart", "fund_target" and "extra" to page
     * descriptions, and is replaced on each bindPages.
     */
    private Map<String, Page> pageMap = new HashMap<>();
    /**
     * Holds the four child fragments that receive events; entries may be null, and dispatchEvent
     * skips those.
     */
    private List<FundEventListener> listeners = new ArrayList<>();

    /**
     * Last bean passed to showFund, null before the first one arrives; updateAttentionView writes
     * isAttention back into it.
     */
    private FundBean fundBean;


    private boolean hasLoaded = false;
    //是否已折叠
    private boolean isCollapsed = false;
    private boolean hasStarted = false;


    /**
     * Delegates to newPresenter, so the casts to FundListPresenter elsewhere hold.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Stores the state under "detail_model", the same key that onViewCreated reads and
     * onSaveInstanceState writes.
     */
    public static FundDetailFragment newInstance(StockDetailState detailModel) {
        FundDetailFragment fragment = new FundDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("detail_model", detailModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A model restored from saved state takes priority over the creation arguments, so a recreated
     * fragment keeps the state it last saved. With no model at all, the activity is finished
     * before any view is bound.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pages = new FundDetailPages();
        if (savedInstanceState != null) {
            pages.init(getArguments(), (StockDetailState) savedInstanceState.getSerializable("detail_model"));
        } else if (getArguments() != null) {
            pages.init(getArguments(), (StockDetailState) getArguments().getSerializable("detail_model"));
        }
        if (pages.getDetailModel() == null && activity != null) {
            activity.finish();
            return;
        }
        fundCode = pages.getDetailModel().getStockCode();
        // String.replace removes every "JJ-", not only a leading one, so "JJ-000001" becomes
        // "000001".
        shortCode = fundCode.replace("JJ-","");
        // shortCode must already be set here, because initTitleBar writes it into the subtitle.
        // After the views exist, the first load is requested with its first flag true; retries and
        // refreshes pass false.
        initViews(view);
        ((FundListPresenter) getPresenter()).loadFundList(true, fundCode,false);

    }

    /**
     * The title bar is set up first, then views are looked up, and bindListeners runs last because
     * it attaches to those views.
     */
    private void initViews(View view) {
        initTitleBar();

        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.ab_asset);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator_layout);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar_layout);

        rateLayout = (LinearLayout) view.findViewById(R.id.ll_rate);
        originRateText = (TextView) view.findViewById(R.id.tv_origin_rate);
        currentRateText = (TextView) view.findViewById(R.id.tv_current_rate);

        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_layout);

        operateBigLayout = (RelativeLayout) view.findViewById(R.id.rl_operate_big);
        operateBigText = (TextView) view.findViewById(R.id.tv_operate_big);

        operateLayout = (RelativeLayout) view.findViewById(R.id.rl_operate);
        operateText = (TextView) view.findViewById(R.id.tv_operate);

        fixBuyLayout = (RelativeLayout) view.findViewById(R.id.rl_fix_buy);

        divider = view.findViewById(R.id.v_line);
        commentLayout = (FrameLayout) view.findViewById(R.id.fl_comment);
        commentCountText = (TextView) view.findViewById(R.id.tv_comment_count);
        moreLayout = (RelativeLayout) view.findViewById(R.id.rl_more);
        addSelectLayout = (RelativeLayout) view.findViewById(R.id.rl_add_select);
        addSelectText = (TextView) view.findViewById(R.id.tv_add_select);
        addSelectIcon = (ImageView) view.findViewById(R.id.iv_add_select);

        emptyView = (EmptyNewView) view.findViewById(R.id.rl_empty_layout);
        // Retry from the empty state uses the same flags as the first load except that the first
        // flag is false.
        emptyView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FundListPresenter) getPresenter()).loadFundList(false, fundCode, false);
            }
        });
        bindListeners();
    }

    /**
     * Wires the app bar, pull-to-refresh and every bottom-bar button; the handlers read fundBean
     * at click time rather than at bind time.
     */
    private void bindListeners() {
        // Pull-to-refresh is enabled only when the app bar is fully expanded. isCollapsed is reset
        // on every state change and set again only for COLLAPSED, so intermediate states count as
        // not collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout1, State state) {
                isCollapsed = false;
                if (state == State.EXPANDED) {
                    refreshLayout.setEnabled(true);
                } else if (state == State.COLLAPSED) {
                    isCollapsed = true;
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        // The spinner is hidden right after the reload is requested rather than when the response
        // arrives; the third flag is true here, as in the post-login reload.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((FundListPresenter) getPresenter()).loadFundList(false, fundCode, true);
                refreshLayout.setRefreshing(false);
            }
        });

        // One listener serves both the large and the small buy buttons. It acts only when
        // buyStatus is "1", so a gray button ignores taps. After login it opens buyJumpMap and
        // reports the click with buyStatusMsg. fundBean is checked again when the login callback
        // runs.
        View.OnClickListener buyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fundBean != null && "1".equals(fundBean.buyStatus)) {
                    LoginHelper.login(activity, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            if (fundBean != null && fundBean.buyJumpMap != null) {
                                jumpToPage(fundBean.buyJumpMap);
                                StatisticsBuilder.create().setMaterial("", fundBean.buyStatusMsg).reportClick(activity, FundDetailTrack.actionBar);
                            }
                        }

                        @Override
                        public void onLoginFail(String s) {

                        }
                    });
                }
            }
        };

        operateBigLayout.setOnClickListener(buyClickListener);
        operateLayout.setOnClickListener(buyClickListener);

        // Fixed-investment purchase has no buyStatus check: after login it opens fixedJumpMap if
        // the bean carries one.
        fixBuyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginHelper.login(activity, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        if (fundBean != null && fundBean.fixedJumpMap != null) {
                            jumpToPage(fundBean.fixedJumpMap);
                        }
                    }

                    @Override
                    public void onLoginFail(String s) {

                    }
                });
            }
        });

        // Opens the comment route "new_gopl" with a JSON payload of stockCode, title and type 6.
        // Type 6 is also what loadCount passes to getCommentCount. A JSONException is printed only
        // in debug builds.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject sku = new JSONObject();
                    sku.put("stockCode", fundCode);
                    sku.put("title", fundBean.shortName);
                    sku.put("type", 6);
                    String url = RouterBuilder.getInstance().newBuilder().setType("new_gopl").setParams(sku.toString()).build();
                    Router.getInstance().build(RouterPaths.getPath("new_gopl"))
                            .withString("key_skip_param", url)
                            .navigation();
                } catch (JSONException e) {
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }

                }
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });

        // When a pin exists, the presenter gets the current watchlist state ("1" means watched)
        // along with the code. Otherwise the user logs in and the fund is reloaded, so the watch
        // state comes from the fresh bean instead of being toggled.
        addSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginUtils.hasPin()) {
                    ((FundListPresenter) getPresenter()).updateFollow(activity, fundCode, "", "1".equals(fundBean.isAttention));
                } else {
                    LoginHelper.login(activity, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            ((FundListPresenter) getPresenter()).loadFundList(false, fundCode,true);
                        }

                        @Override
                        public void onLoginFail(String s) {

                        }
                    });
                }
            }
        });
    }

    /**
     * A new dialog is built on every tap unless one is already showing. "客服" is always the first
     * item, and "分组" is added only for a watched fund. Selections are matched by title, so the
     * titles here and in onItemSelected must stay identical.
     */
    private void showMoreMenu() {
        if (menuDialog == null || !menuDialog.isShowing()) {
            final List<MenuItem> menuItems = new ArrayList<>();
            menuItems.add(new MenuItem("客服", R.mipmap.ic_round_tell));
            if ("1".equals(fundBean.isAttention)) {
                menuItems.add(new MenuItem("分组", R.mipmap.ic_stock_more_fenzu));
            }
            menuDialog = new BottomMenuDialog(activity, menuItems, new BottomMenuDialog.OnMenuActionListener() {
                @Override
                public void onItemSelected(int position) {
                    if (fundBean != null) {
                        MenuItem item = menuItems.get(position);
                        // Customer service opens the problemjumpUrl jump info; jumpToPage ignores
                        // a null value.
                        if ("客服".equals(item.title)) {
                            jumpToPage(fundBean.problemjumpUrl);
                        } else if ("分组".equals(item.title)) {
                            // Group adjustment passes code and ctrlType "0" through setExtra, not
                            // setParams, and navigates with the activity as context.
                            try {
                                JSONObject sku = new JSONObject();
                                sku.put("code", fundCode);
                                sku.put("ctrlType", "0");
                                String param = RouterBuilder.getInstance().newBuilder().setType("adjust_stock_group").setExtra(sku.toString()).build();
                                Router.getInstance().build(RouterPaths.getPath("adjust_stock_group"))
                                        .withString("key_skip_param", param)
                                        .navigation(activity);
                            } catch (JSONException e) {
                                if (AppConfig2.isDebug) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            menuDialog.show();
        }
    }

    /**
     * A null bean leaves the bottom bar untouched. Fee texts show only when present; the original
     * fee is struck through. Which purchase button appears follows isFixd, and its color follows
     * buyStatus. For example, buyStatus "1", isFixd "0" and msg "Buy" show the large enabled
     * button and hide the small one, the fixed-buy button and the divider.
     */
    private void updateBuyButtons(FundBean fundDetailBean) {
        if (fundDetailBean != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(fundDetailBean.feeRatio)) {
                originRateText.setVisibility(View.VISIBLE);
                originRateText.setText(fundDetailBean.feeRatio);
                // Paint.setFlags replaces the paint's flags with the strike-through flag alone.
                originRateText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                originRateText.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(fundDetailBean.feeTrue)) {
                rateLayout.setVisibility(View.VISIBLE);
                currentRateText.setText(fundDetailBean.feeTrue);
            } else {
                rateLayout.setVisibility(View.GONE);
            }
            if ("1".equals(fundDetailBean.buyStatus)) {
                // With buyStatus "1" but an empty message, neither button's visibility is changed,
                // so whatever an earlier bean set stays on screen.
                if (!StringUtils.isEmpty(fundDetailBean.buyStatusMsg)) {
                    // With fixed investment on, the small button is used so it can share the row
                    // with the fixed-buy button.
                    if ("1".equals(fundDetailBean.isFixd)) {
                        operateLayout.setVisibility(View.VISIBLE);
                        operateLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_fund_btn_able));
                        operateText.setText(fundDetailBean.buyStatusMsg);
                        operateBigLayout.setVisibility(View.GONE);
                    } else {
                        operateBigLayout.setVisibility(View.VISIBLE);
                        operateBigLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_fund_btn_able));
                        operateBigText.setText(fundDetailBean.buyStatusMsg);
                        operateLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // Not purchasable: the button is chosen the same way but colored gray, and the buy
                // listener ignores taps on it.
                if ("1".equals(fundDetailBean.isFixd)) {
                    operateLayout.setVisibility(View.VISIBLE);
                    operateLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.stock_text_gray_CFD1D3));
                    operateText.setText(fundDetailBean.buyStatusMsg);
                    operateBigLayout.setVisibility(View.GONE);
                } else {
                    operateBigLayout.setVisibility(View.VISIBLE);
                    operateBigLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.stock_text_gray_CFD1D3));
                    operateBigText.setText(fundDetailBean.buyStatusMsg);
                    operateLayout.setVisibility(View.GONE);
                }
            }
            // The fixed-buy button and its divider appear and disappear together.
            if ("1".equals(fundDetailBean.isFixd)) {
                fixBuyLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                fixBuyLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            // Runs last and also rewrites fundBean.isAttention as "1" or "0".
            updateAttentionView("1".equals(fundDetailBean.isAttention));
        }
    }

    /**
     * The route type t selects the path and is also written, together with params p, into the
     * "key_skip_param" string; a null jump info does nothing.
     */
    private void jumpToPage(JumpInfoBean infoBean) {
        if (infoBean != null) {
            String params = RouterBuilder.getInstance().newBuilder().setType(infoBean.getT()).setParams(infoBean.getP()).build();
            Router.getInstance().build(RouterPaths.getPath(infoBean.getT()))
                    .withString("key_skip_param", params)
                    .navigation();
        }
    }

    /**
     * Uses a custom middle view holding the fund name and short code. Back finishes the activity,
     * and search opens "stock_search" and reports the click.
     */
    protected void initTitleBar() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_titlebar_fund, null);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        subtitleText = (TextView) view.findViewById(R.id.tv_title_sub);
        subtitleText.setText(shortCode);
        setTitleMiddleView(view);
        setTitleHideLine(false);
        setTitleLeftView(new TitleBarTemplateImage(activity, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        }));
        setTitleRightView(new TitleBarTemplateImage(activity, R.mipmap.ic_search_right_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build(RouterPaths.getPath("stock_search"))
                        .navigation();
                StatisticsBuilder.create().reportClick(activity, FundDetailTrack.search);
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fund_detail;
    }

    /**
     * Builds the presenter with the activity field as its context.
     */
    public FundListPresenter newPresenter() {
        return new FundListPresenter(activity);
    }

    /**
     * Hides the empty view and stores the bean for the click handlers. The title changes only when
     * shortName is non-empty. With notifyChild the bean goes to the existing children as event 0;
     * otherwise the children are rebuilt through bindPages. The buttons are refreshed in both
     * cases.
     */
    @Override
    public void showFund(FundBean fundBean, boolean notifyChild) {
        emptyView.setVisibility(View.GONE);
        this.fundBean = fundBean;
        if (!StringUtils.isEmpty(fundBean.shortName)) {
            titleText.setText(fundBean.shortName);
            subtitleText.setText(shortCode);
        }
        if (notifyChild) {
            dispatchEvent(0, fundBean);
        } else {
            bindPages(fundBean);
        }
        updateBuyButtons(fundBean);
    }

    /**
     * Shows the empty view of the given type; tapping it retries through the listener set in
     * initViews.
     */
    @Override
    public void showEmptyState(EmptyNewView.Type type, String errorMsg) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmptyViewType(type);
    }

    /**
     * Writes the model under the key that onViewCreated checks before the arguments.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pages != null && pages.getDetailModel() != null) {
            outState.putSerializable("detail_model", pages.getDetailModel());
        }
    }

    /**
     * Presenter callback after a watchlist change; it only updates the view and fundBean.
     */
    @Override
    public void setAttention(boolean isAttention) {
        updateAttentionView(isAttention);
    }

    /**
     * Expects fundBean to be set, since it writes the new state into it; the more menu and the
     * add-select click read that state later.
     */
    private void updateAttentionView(boolean isAttention) {
        if (isAttention) {
            fundBean.isAttention = "1";
            addSelectText.setText(R.string.text_delete_select);
            addSelectIcon.setImageResource(R.mipmap.ic_stock_shanzixuan);
        } else {
            fundBean.isAttention = "0";
            addSelectText.setText(R.string.text_add_select);
            addSelectIcon.setImageResource(R.mipmap.ic_stock_jiazixuan);
        }
    }


    /**
     * The comment count is fetched here only when a pin exists; bindPages also calls loadCount,
     * without that check.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (LoginUtils.hasPin()) {
            loadCount();
        }
    }

    /**
     * Registers for EventBus and starts the shared refresh timer; onPause undoes both.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBusUtils.register(this);
        RefreshManager.getInstance().startTimer();
    }

    /**
     * Teardown runs only if onViewCreated created pages. The extra fragment's current page is
     * stored as the sort type before the view state is saved, so it can be restored on the next
     * visit.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pages != null) {
            EventBusUtils.unregister(this);
            RefreshManager.getInstance().stopTimer();
            if (pages.getDetailModel() != null) {
                StockDetailState.DetailViewState viewState = pages.getDetailModel().getViewState();
                if(extraFragment != null){
                    viewState.setSortType(extraFragment.getCurrentPage());
                }
                pages.getDetailModel().saveViewState(activity,viewState);
            }
        }
    }

    /**
     * Removes the child fragments from the listener list so no more events reach them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterFragments();
    }

    /**
     * Reuses a fragment already in the activity's support FragmentManager under the tag fname, and
     * otherwise instantiates that class name with page.data as arguments. It returns null for a
     * null page or a non-FragmentActivity host.
     */
    private Fragment instantiatePage(Page page) {
        Fragment fragment = null;
        if (page != null && activity instanceof FragmentActivity) {
            String name = page.fname;
            Bundle args = page.data;
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            fragment = fm.findFragmentByTag(name);
            if (fragment == null) {
                fragment = Fragment.instantiate(activity, name, args);
            }
        }
        return fragment;
    }

    /**
     * Each page is instantiated and type-checked; a missing page or an unexpected type leaves that
     * field null and its container untouched. The fragments go into the activity's
     * FragmentManager, not a child manager.
     */
    private void bindPages(FundBean fundDetailBean) {
        pageMap = pages.buildPages(fundDetailBean);
        Page infoPage = pageMap.get("fund_base_info");
        Page chartPage = pageMap.get("fund_chart");
        Page targetPage = pageMap.get("fund_target");
        Page extraPage = pageMap.get("extra");
        Fragment infoFragTemp = instantiatePage(infoPage);
        infoFragment = infoFragTemp instanceof FundInfoFragment ? (FundInfoFragment) infoFragTemp : null;

        Fragment chartFragTemp = instantiatePage(chartPage);
        chartFragment = chartFragTemp instanceof FundChartFloorFragment ? (FundChartFloorFragment) chartFragTemp : null;

        Fragment targetFragTemp = instantiatePage(targetPage);
        targetFragment = targetFragTemp instanceof FundTargetFragment ? (FundTargetFragment) targetFragTemp : null;

        Fragment extraFragTemp = instantiatePage(extraPage);
        extraFragment = extraFragTemp instanceof ExtraFragment ? (ExtraFragment) extraFragTemp : null;
        // The extra fragment starts unexpanded, and any tab click whose tag is a String is
        // reported with that tag and the fund code.
        if (extraFragment != null) {
            extraFragment.setShouldExpand(false);
            extraFragment.setTabClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null && view.getTag() instanceof String) {
                        String desc = (String) view.getTag();
                        StatisticsBuilder.create().setSku(fundCode).setMaterial("", desc).reportClick(activity, FundDetailTrack.relevantTab);
                    }
                }
            });
        }

        if (activity instanceof FragmentActivity) {
            FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
            if (infoFragment != null) {
                transaction.replace(R.id.base_info_layout, infoFragment);
            }
            if (chartFragment != null) {
                transaction.replace(R.id.chart_layout, chartFragment);
            }
            if (targetFragment != null) {
                transaction.replace(R.id.fund_target_layout, targetFragment);
            }
            if(extraFragment != null) {
                transaction.replace(R.id.extra_layout, extraFragment);
            }
            // Allowing state loss lets a late result bind pages after the state was saved without
            // throwing.
            transaction.commitAllowingStateLoss();
            // Listeners are registered after the commit, so a later showFund with notifyChild
            // reaches these new instances.
            registerFragments();
            loadCount();
        }
    }

    /**
     * Clears first, so repeated binds never leave stale children; null fragments are added too and
     * skipped on dispatch.
     */
    private void registerFragments() {
        listeners.clear();
        listeners.add(infoFragment);
        listeners.add(chartFragment);
        listeners.add(targetFragment);
        listeners.add(extraFragment);
    }

    private void unregisterFragments() {
        listeners.remove(infoFragment);
        listeners.remove(chartFragment);
        listeners.remove(targetFragment);
        listeners.remove(extraFragment);
    }

    /**
     * showFund uses code 0 to pass the refreshed FundBean to every registered child.
     */
    private void dispatchEvent(int code, Object object) {
        for (FundEventListener listener : listeners) {
            if (listener != null) {
                listener.onEvent(code, object);
            }
        }
    }

    /**
     * Requests the comment count for type 6 on the IO scheduler and posts the result to the UI
     * thread. Empty data is ignored, and "0" leaves the current text as it is, so a zero count is
     * never written. Failures are ignored.
     */
    private void loadCount() {
        RequestBuilder builder = new RequestBuilder<>();
        builder.createService(activity, FundApi.class)
                .execute(new ResponseCallback<CountBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(CountBean bean) {

                        if (!StringUtils.isEmpty(bean.data)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!"0".equals(bean.data)) {
                                        commentCountText.setText(bean.data);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {

                    }
                }, ((FundApi) builder.getService()).getCommentCount(fundCode,6).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

}
