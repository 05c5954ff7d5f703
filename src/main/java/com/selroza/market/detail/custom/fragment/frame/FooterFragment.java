/*
 * Builds and drives the bottom action bar of a stock detail screen: trade buttons, the watchlist
 * toggle, price alert, share and a "more" menu, plus the intraday chart controller that sits with
 * it. onCreate reads a StockDetailModel from the arguments. onViewCreated then picks a chart for
 * the CN, US or HK market; for CN it first fetches a DetailBottomDispatchBean, whose result
 * decides, through loadShareUrl and updateButtons, which buttons show and where buy and sell lead.
 * Clicks arrive in onClick and fan out to trade routing, the watchlist toggle, the alert screen,
 * sharing and the action dialog. The attention flag is shared state: the local-storage path writes
 * it when logged out, server calls write it when logged in, and refreshAttentionIcon runs after
 * each change to keep the icon in step.
 */
package com.selroza.market.detail.custom.fragment.frame;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.base.router.Router;
import com.selroza.base.router.RouterUtil;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.bean.DetailBottomDispatchBean;
import com.selroza.core.bean.OptionGroupReturnBean;
import com.selroza.core.bean.SimulateDispatchBean;
import com.selroza.stock.selfselect.bean.StockPriceRemindAttendBean;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.selroza.core.service.AttentionService;
import com.selroza.core.task.DetailBottomDispatchTask;
import com.selroza.core.task.SimulateDispatchTask;
import com.selroza.core.task.StockPriceRemindAttendTask;
import com.selroza.core.util.TouchUtils;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.event.SearchResetEvent;
import com.selroza.frame.http.HttpCallback;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.share.ShareDialog;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.ActionDialog;
import com.selroza.market.MarketResources;
import com.selroza.market.chart.bean.StockAttentionStatusBean;
import com.selroza.market.chart.core.BaseStockChartCore;
import com.selroza.market.chart.core.ChartFactory;
import com.selroza.market.chart.task.StockAttentionStatusTask;
import com.selroza.market.chart.ui.widget.StockChartTabMinLayout;
import com.selroza.market.detail.custom.activity.StockPriceRemindActivity;
import com.selroza.market.detail.custom.callback.DetailCallback;
import com.selroza.market.detail.custom.model.StockDetailModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 底部页面Fragment
 */
public class FooterFragment extends BaseFragment implements View.OnClickListener, DetailCallback {
    /**
     * The whole bar; updateButtons makes it visible every time it runs.
     */
    private View bottomLayout;
    private View buyView;
    private View sellView;

    private ActionDialog moreDialog;
    /**
     * Server answer that chooses buy and sell routing for CN stocks. It is null until
     * DetailBottomDispatchTask returns and is never set for other markets. updateButtons,
     * openTrade and showMoreDialog each treat null as having no trade buttons.
     */
    private DetailBottomDispatchBean bottomDispatch;
    /**
     * Kept so refreshRemindState can cancel a request that is still running before it starts
     * another.
     */
    private StockPriceRemindAttendTask remindTask;
    /**
     * Filled by the SimulateDispatchTask in tradeWithLogin and read straight afterwards by
     * openSimuTrade.
     */
    SimulateDispatchBean simulateDispatch;

    /**
     * Assigned from the "detail_model" argument in initArgs; almost every method dereferences it,
     * so the fragment needs that argument.
     */
    StockDetailModel detailModel;

    private View selfLayout;//自选
    private ImageView attentionIcon;
    private View remindView;//股价提醒
    private View shareLayout;
    private View moreLayout;//调整分组(或更多)


    private TextView sellText;//卖出
    private TextView buyText;//买入

    protected StockChartTabMinLayout chartTabMinLayout;//分时控件
    protected LinearLayout minMarketText;
    /**
     * Created in onViewCreated only for the CN, US and HK markets and left null otherwise, which
     * handleTouchOutside checks for.
     */
    protected BaseStockChartCore chartController;//分时控制器
    protected FrameLayout chartLayout;

    /**
     * Stock type code copied from the model in onCreate once initArgs has run; loadShareUrl,
     * showMoreDialog and share branch on its string value.
     */
    private String marketType;
    private String decimalPlaces;

    /**
     * initArgs must run before the two reads of detailModel below, because it is what assigns the
     * model.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs();
        marketType = detailModel.getStockType();
        decimalPlaces = MarketUtils.getDecimalDigits(detailModel.getMarket(), detailModel.getStockType());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container; bindViews wires the views before the view is returned.
        View mView = inflater.inflate(MarketResources.Layout2.view_stock_footer, null);
        bindViews(mView);
        return mView;
    }


    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a logged-in user has server-side price alerts to mark, so the remind state is
        // fetched only in that case.
        if (LoginHelperProvider.isLoggedIn()) {//登录后更新提醒
            refreshRemindState(false);
        }
        //初始化分时图控制器
        if ("CN".equals(detailModel.getMarket())) {
            minMarketText.setVisibility(View.VISIBLE);
            chartController = ChartFactory.createCnChart((BaseActivity) activity, 0, chartTabMinLayout, minMarketText);
        } else if ("US".equals(detailModel.getMarket())) {
            minMarketText.setVisibility(View.VISIBLE);
            chartController = ChartFactory.createUsChart((BaseActivity) activity, 0, chartTabMinLayout, minMarketText);
        } else if ("HK".equals(detailModel.getMarket())) {
            minMarketText.setVisibility(View.VISIBLE);
            chartController = ChartFactory.createHkChart((BaseActivity) activity, 0, chartTabMinLayout, minMarketText);
        }
        // CN buttons depend on the dispatch answer, so loadShareUrl, which ends in updateButtons,
        // waits for that answer. Other markets go straight on with bottomDispatch still null.
        if ("CN".equals(detailModel.getMarket())) {
            new DetailBottomDispatchTask(activity, true, detailModel.getStockCode()) {
                @Override
                public void onResult(DetailBottomDispatchBean bean) {
                    bottomDispatch = bean;
                    loadShareUrl();
                }
            }.exec();
        } else {
            loadShareUrl();
        }
    }

    /**
     * Re-reads the attention state each time the page becomes visible, so the icon follows the
     * current local store or server answer rather than the last value held here.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        checkAttentionStatus();
    }

    @Override
    public void onDetailEvent(int code, Object data) {
    }

    /**
     * Returns true only when a touch lands outside the chart area while the chart popup is open,
     * and that popup has just been dismissed. A touch inside the chart, a closed popup or chart
     * views that are missing all give false.
     */
    public boolean handleTouchOutside(MotionEvent e) {
        boolean handle = false;
        if (chartLayout != null && chartController != null) {
            if (!TouchUtils.isTouchInView(chartLayout, e)) {
                if (chartController.isPopupShowing()) {
                    chartController.dismissPopup();
                    handle = true;
                }
            }
        }
        return handle;
    }

    /**
     * Looks up every footer view and routes the six action views to onClick. The chart views are
     * only looked up here; onViewCreated and handleTouchOutside use them later.
     */
    private void bindViews(View mView) {
        bottomLayout = (View) mView.findViewById(MarketResources.Id.ll_bottom_main_layout);
        buyView = (View) mView.findViewById(MarketResources.Id.rv_stock_detial_buy);
        sellView = (View) mView.findViewById(MarketResources.Id.rv_stock_detial_sell);
        selfLayout = (View) mView.findViewById(MarketResources.Id.detail_self_layout);
        attentionIcon = (ImageView) mView.findViewById(MarketResources.Id.iv_att_view);
        remindView = (View) mView.findViewById(MarketResources.Id.rv_stock_detial_remind);
        shareLayout = (View) mView.findViewById(MarketResources.Id.detailShareLayout);
        moreLayout = (View) mView.findViewById(MarketResources.Id.footerMoreLayout);
        sellText = (TextView) mView.findViewById(MarketResources.Id.sell_tv);
        buyText = (TextView) mView.findViewById(MarketResources.Id.buy_tv);
        buyView.setOnClickListener(this);
        sellView.setOnClickListener(this);
        selfLayout.setOnClickListener(this);
        remindView.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        //分时
        chartTabMinLayout = (StockChartTabMinLayout) mView.findViewById(MarketResources.Id.chartStockTabMinLayout);
        chartLayout = (FrameLayout) mView.findViewById(MarketResources.Id.fl_chart_stock_layout);
        minMarketText = (LinearLayout) mView.findViewById(MarketResources.Id.ll_min_market_text);//分时下方的文字
    }

    private String shareUrl;

    /**
     * Picks the base share address for the market and type code. For CN, types "0" and "1" share
     * the stock address, and "3", "5" and "6" share the type 3 address; a code with no branch
     * leaves shareUrl as it was, and share handles that case. HK reads hk_share_url from the
     * "stock" config.
     */
    private void loadShareUrl() {
        if ("CN".equals(detailModel.getMarket())) {
            if ("0".equals(marketType)) {
                this.shareUrl = ConfigHelper.getCnStockShareUrl(activity);
            } else if ("1".equals(marketType)) {
                this.shareUrl = ConfigHelper.getCnStockShareUrl(activity);
            } else if ("2".equals(marketType)) {
                this.shareUrl = ConfigHelper.getCnType2ShareUrl(activity);
            } else if ("3".equals(marketType)) {
                this.shareUrl = ConfigHelper.getCnType3ShareUrl(activity);
            } else if ("4".equals(marketType)) {
                this.shareUrl = ConfigHelper.getCnType4ShareUrl(activity);
            } else if ("5".equals(marketType)) {
                this.shareUrl = ConfigHelper.getCnType3ShareUrl(activity);
            } else if ("6".equals(marketType)) {
                this.shareUrl = ConfigHelper.getCnType3ShareUrl(activity);
            } else if ("7".equals(marketType)) {
                this.shareUrl = ConfigHelper.getCnType7ShareUrl(activity);
            }
        } else if ("US".equals(detailModel.getMarket())) {
            if ("0".equals(marketType)) {
                this.shareUrl = ConfigHelper.getUsStockShareUrl(activity);
            } else if ("2".equals(marketType)) {
                this.shareUrl = ConfigHelper.getUsStockShareUrl(activity);
            } else if ("4".equals(marketType)) {
                this.shareUrl = ConfigHelper.getUsType4ShareUrl(activity);
            }
        } else if ("HK".equals(detailModel.getMarket())) {
            // The listener assigns shareUrl whenever the config arrives, or an empty string when
            // the value is missing. updateButtons below does not wait for it, and share reads
            // whatever value is present at tap time.
            ConfigManager.getInstance().requestConfig(activity, "stock", new ConfigManager.ConfigListener() {
                public boolean onConfigLoaded(CommonConfigBean bean) {
                    if (bean.data.url != null && !StringUtils.isEmpty(bean.data.url.hk_share_url)) {
                        FooterFragment.this.shareUrl = bean.data.url.hk_share_url;
                        return true;
                    } else {
                        FooterFragment.this.shareUrl = "";
                        return false;
                    }
                }
            });
        }
        // Runs for every market, so this is where the bar first becomes visible.
        updateButtons();
    }

    /**
     * Sets the visibility of the trade and side buttons from the market and, for CN, from
     * bottomDispatch. The fallback layout (no trade buttons, more only when logged in, share and
     * remind shown) covers CN without dispatch data, handle -1, missing route info or an unknown
     * jumpType, and it covers US too. Any other market shows more and share but hides remind.
     */
    private void updateButtons() {
        bottomLayout.setVisibility(View.VISIBLE);
        if ("CN".equals(detailModel.getMarket())) {
            if (bottomDispatch != null && bottomDispatch.data != null) {
                if (bottomDispatch.data.handle == -1 || bottomDispatch.data.buttonRouteInfo == null) {
                    buyView.setVisibility(View.GONE);
                    sellView.setVisibility(View.GONE);
                    moreLayout.setVisibility(LoginHelperProvider.isLoggedIn() ? View.VISIBLE : View.GONE);
                    shareLayout.setVisibility(View.VISIBLE);
                    remindView.setVisibility(View.VISIBLE);
                } else {
                    DetailBottomDispatchBean.DataBean.RouteInfo info = bottomDispatch.data.buttonRouteInfo;
                    // jumpType 0 and 1 give the same layout, buy labelled with oneText and sell
                    // with twoText; they differ only in how openTrade routes the tap.
                    if (info.jumpType == 0) {
                        buyView.setVisibility(View.VISIBLE);
                        sellView.setVisibility(View.VISIBLE);
                        moreLayout.setVisibility(View.VISIBLE);
                        shareLayout.setVisibility(View.GONE);
                        remindView.setVisibility(View.GONE);
                        sellText.setText(info.twoText);
                        buyText.setText(info.oneText);
                    } else if (info.jumpType == 1) {
                        buyView.setVisibility(View.VISIBLE);
                        sellView.setVisibility(View.VISIBLE);
                        moreLayout.setVisibility(View.VISIBLE);
                        shareLayout.setVisibility(View.GONE);
                        remindView.setVisibility(View.GONE);
                        sellText.setText(info.twoText);
                        buyText.setText(info.oneText);
                    } else if (info.jumpType == 2) {
                        buyView.setVisibility(View.GONE);
                        sellView.setVisibility(View.VISIBLE);
                        moreLayout.setVisibility(View.VISIBLE);
                        shareLayout.setVisibility(View.GONE);
                        remindView.setVisibility(View.VISIBLE);
                        sellText.setText(info.oneText);
                    } else {
                        buyView.setVisibility(View.GONE);
                        sellView.setVisibility(View.GONE);
                        moreLayout.setVisibility(LoginHelperProvider.isLoggedIn() ? View.VISIBLE : View.GONE);
                        shareLayout.setVisibility(View.VISIBLE);
                        remindView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                buyView.setVisibility(View.GONE);
                sellView.setVisibility(View.GONE);
                // With no dispatch data the more menu can hold only the logged-in adjust group
                // item, since the disclaimer is added for HK alone, so the more button follows
                // login state.
                moreLayout.setVisibility(LoginHelperProvider.isLoggedIn() ? View.VISIBLE : View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                remindView.setVisibility(View.VISIBLE);
            }
        } else {
            if ("US".equals(detailModel.getMarket())) {
                buyView.setVisibility(View.GONE);
                sellView.setVisibility(View.GONE);
                moreLayout.setVisibility(LoginHelperProvider.isLoggedIn() ? View.VISIBLE : View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                remindView.setVisibility(View.VISIBLE);
            } else {
                buyView.setVisibility(View.GONE);
                sellView.setVisibility(View.GONE);
                // For HK the more menu always carries at least the disclaimer item, so more stays
                // visible whatever the login state.
                moreLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                remindView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The flag is passed to the task unchanged. A request that has not finished is cancelled
     * first, so its late result cannot overwrite this one. The remind view is marked selected when
     * any returned entry has the model's stock code; a null bean or null list leaves the current
     * state untouched.
     */
    private void refreshRemindState(boolean b) {
        if (remindTask != null && remindTask.getStatus() != AsyncTask.Status.FINISHED) {
            remindTask.cancelTask(true);
        }

        remindTask = new StockPriceRemindAttendTask(activity, b) {
            @Override
            public void onResult(StockPriceRemindAttendBean bean) {
                if (bean == null || bean.data == null) {
                    return;
                }
                boolean attention = false;
                for (StockPriceRemindAttendBean dataEntity : bean.data) {
                    if (dataEntity != null && dataEntity.stockCode != null && dataEntity.stockCode.equals(detailModel.getStockCode())) {
                        attention = true;
                        break;
                    }
                }
                remindView.setSelected(attention);
            }
        };

        remindTask.exec();
    }


    /**
     * Dispatches by view id to the handler for each footer action, and ignores ids that are not
     * listed. Buy logs its event before calling openTrade, while sell logs after.
     */
    public void onClick(View v) {
        int i = v.getId();
        if (i == MarketResources.Id.rv_stock_detial_buy) {
            StatisticsUtils.trackEvent(activity, "opt_sikdtlby_num", detailModel.getStockCode(), -1);
            //买入
            openTrade(true);
        } else if (i == MarketResources.Id.rv_stock_detial_sell) {
            //卖出
            openTrade(false);
            StatisticsUtils.trackEvent(activity, "opt_sikdtlsl_num", detailModel.getStockCode(), -1);
        } else if (i == MarketResources.Id.detail_self_layout) {
            //自选
            toggleAttention();
        } else if (i == MarketResources.Id.rv_stock_detial_remind) {
            //股价提醒
            openPriceRemind();
        } else if (i == MarketResources.Id.detailShareLayout) {
            //分享
            share();
        } else if (i == MarketResources.Id.footerMoreLayout) {
            //更多
            showMoreMenu();
        }
    }

    /**
     * Does nothing until dispatch data with route info exists. When handle is 1, jumpType chooses
     * the route: 0 opens the trade module's quick order through Router, 1 goes through login and
     * the simulated-trade dispatch, and 2 opens debtLend with the stock code. Any other handle
     * shows the server message; an unmatched jumpType does nothing.
     */
    private void openTrade(boolean isBuy) {
        if (bottomDispatch != null && bottomDispatch.data != null && bottomDispatch.data.buttonRouteInfo != null) {
            if (bottomDispatch.data.handle == 1) {
                String stockCode = detailModel.getStockCode();
                String stockName = detailModel.getStockName();
                // This local variable shadows the field of the same name and is read straight from
                // the model.
                String marketType = detailModel.getStockType();
                DetailBottomDispatchBean.DataBean.RouteInfo info = bottomDispatch.data.buttonRouteInfo;
                if (info.jumpType == 0) {
                    String loanMoney = detailModel.getLoanMoney();
                    // The Class array gives the parameter types of the routed call and must match
                    // the argument array one for one, in the same order.
                    Router.open("trade", "quickOrder", new Class[]{Context.class, View.class, Boolean.TYPE, String.class, String.class, String.class, String.class}, new Object[]{activity, getView(), Boolean.valueOf(isBuy), stockCode, stockName, marketType, loanMoney});
                } else if (info.jumpType == 1) {
                    this.tradeWithLogin(isBuy);
                } else if (info.jumpType == 2) {
                    LinkedHashMap<String, String> params = new LinkedHashMap();
                    params.put("stockCode", stockCode);
                    Router.open(activity, RouterUtil.buildUrl("trade/debtLend", params));
                }
            } else {
                ToastUtils.show(activity, bottomDispatch.data.msg);
            }
        }

    }

    /**
     * Runs only after login succeeds; a failed login does nothing. If the model has no summary, no
     * screen opens.
     */
    private void openPriceRemind() {
        LoginHelper.checkLogin(activity, new LoginCallback() {
            public void onLoginSuccess() {

                StatisticsUtils.trackEvent(activity, "jdStock_7_201606202|1", detailModel.getStockCode(), -1);
                USStockDetailSummaryBean.DataBean summary = detailModel.getSummary();
                if (summary == null) {
                    return;
                }
                String currentPrice = summary.current;
                String changeRatePercent = summary.changeRange;
                String changeAmount = summary.change;

                String currentPriceStr = NumberUtils.formatNumber(currentPrice, MarketUtils.getDecimalDigits(detailModel.getMarket(), FooterFragment.this.detailModel.getStockType()), false, FooterFragment.this.detailModel.getPriceEmptyText());
                // Stays null when the summary has no change rate, so the alert screen then
                // receives a null stockRange.
                String changeRateValueStr = null;
                if (!StringUtils.isEmpty(changeRatePercent)) {
                    // Drops the last character and turns the figure into a fraction: a value such
                    // as "2.35%" becomes "2.35", then about 0.0235 after dividing by 100.
                    changeRatePercent = changeRatePercent.substring(0, changeRatePercent.length() - 1);
                    float changeRate = NumberUtils.parseFloat(changeRatePercent) / 100.0F;
                    changeRateValueStr = changeRate + "";
                }

                Map<String, Object> params = new HashMap<>();
                //股价详情里跳转到股价提醒
                params.put("stockName", detailModel.getStockName());
                params.put("stockCode", detailModel.getStockCode());
                params.put("stockPrice", currentPriceStr);
                params.put("stockRange", changeRateValueStr);
                params.put("stockChange", changeAmount + "");
                params.put("decimal", MarketUtils.getDecimalDigits(detailModel.getMarket(), FooterFragment.this.detailModel.getStockType()));
                StockPriceRemindActivity.start(activity, 9016, params);
            }

            public void onLoginFailed(String errorMsg) {

            }
        });

    }

    /**
     * Logs the tap, then builds and shows the action dialog.
     */
    private void showMoreMenu() {
        StatisticsUtils.trackEvent(activity, "jdStock_12_201612023_17", detailModel.getStockCode(), -1);
        showMoreDialog();
    }

    /**
     * Reads the model from the "detail_model" argument, then fills primaryButtons and
     * secondaryButtons by market, with CN split further by type code.
     */
    private void initArgs() {
        if (getArguments() != null) {
            detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
        }

        if ("CN".equals(detailModel.getMarket())) {
            if ("0".equals(marketType)) {
                primaryButtons = new int[]{0, 1, 2};
                secondaryButtons = new int[]{3, 5, 6, 7, 4};
            } else if ("2".equals(marketType)) {
                primaryButtons = new int[]{0, 1, 2};
                secondaryButtons = new int[]{3, 7, 4};
            } else if ("6".equals(marketType)) {
                primaryButtons = new int[]{1, 3};
                secondaryButtons = new int[]{7, 4};
            } else {
                primaryButtons = new int[]{3, 4, 2};
                secondaryButtons = new int[]{7, 4};
            }
        } else if ("US".equals(detailModel.getMarket())) {
            primaryButtons = new int[]{3, 4, 2};
            secondaryButtons = new int[]{7};
        } else {
            primaryButtons = new int[]{4, 2};
            secondaryButtons = new int[]{7, 8};
        }
    }


    /**
     * Rebuilds the action dialog each time unless one is already showing. Without route info, only
     * adjust group is offered, and only when logged in. With route info, type "6" gets adjust
     * group (logged in) and share; other types get price alert, simulated trade (logged in, type
     * "0", not disabled), adjust group (logged in) and share, in that order.
     */
    private void showMoreDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            return;
        }

        moreDialog = new ActionDialog(activity);
        // The cancel action here only records an event.
        moreDialog.setCancelClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StatisticsUtils.trackEvent(activity, "jdStock_12_201612023_21", detailModel.getStockCode(), -1);
            }
        });

        // -1 means there is no route info, which is also the case for every market other than CN.
        int jumpType = -1;
        if (bottomDispatch != null && bottomDispatch.data != null && bottomDispatch.data.buttonRouteInfo != null) {
            DetailBottomDispatchBean.DataBean.RouteInfo info = bottomDispatch.data.buttonRouteInfo;
            jumpType = info.jumpType;
        }

        if (jumpType != -1) {
            if ("6".equals(marketType)) {
                if (LoginHelperProvider.isLoggedIn()) {

                    moreDialog.addItem("调整分组", new View.OnClickListener() {
                        public void onClick(View v) {
                            moreDialog.dismiss();
                            AttentionService.getInstance().adjustGroup(activity, detailModel.getStockCode());
                            StatisticsUtils.trackEvent(activity, "jdStock_12_201612023_19", detailModel.getStockCode(), -1);
                        }
                    });
                }

                moreDialog.addItem("分享", new View.OnClickListener() {
                    public void onClick(View v) {
                        moreDialog.dismiss();
                        share();
                    }
                });
            } else {
                moreDialog.addItem("股价提醒", new View.OnClickListener() {
                    public void onClick(View v) {
                        moreDialog.dismiss();
                        openPriceRemind();
                    }
                });
                if (LoginHelperProvider.isLoggedIn() && "0".equals(detailModel.getStockType()) && !LoginHelperProvider.isSimuTradeDisabled()) {
                    // Always opens the buy side of the simulated trade screen for this stock.
                    moreDialog.addItem(getResources().getString(MarketResources.String.trade_simu), new View.OnClickListener() {
                        public void onClick(View v) {
                            moreDialog.dismiss();
                            Intent intent = IntentUtils.createIntent(activity, "com.selroza.trade.simu.buysell.SimuTradeBSActivity");
                            intent.putExtra("is_buy", true);
                            intent.putExtra("stockCode", detailModel.getStockCode());
                            intent.putExtra("stockName", detailModel.getStockName());
                            startActivity(intent);
                            StatisticsUtils.trackJumpEvent(activity, "jdStock_8_201606203|32", "", "0", "", -1, "股票");
                            StatisticsUtils.trackEvent(activity, "jdStock_8_201606203|32", detailModel.getStockCode(), -1);
                        }
                    });
                }
                if (LoginHelperProvider.isLoggedIn()) {
                    moreDialog.addItem("调整分组", new View.OnClickListener() {
                        public void onClick(View v) {
                            moreDialog.dismiss();
                            AttentionService.getInstance().adjustGroup(activity, detailModel.getStockCode());
                            StatisticsUtils.trackEvent(activity, "jdStock_12_201612023_19", detailModel.getStockCode(), -1);
                        }
                    });
                }
                moreDialog.addItem("分享", new View.OnClickListener() {
                    public void onClick(View v) {
                        moreDialog.dismiss();
                        share();
                    }
                });
            }
        } else if (LoginHelperProvider.isLoggedIn()) {
            moreDialog.addItem("调整分组", new View.OnClickListener() {
                public void onClick(View v) {
                    moreDialog.dismiss();
                    AttentionService.getInstance().adjustGroup(activity, detailModel.getStockCode());
                    StatisticsUtils.trackEvent(activity, "jdStock_12_201612023_19", detailModel.getStockCode(), -1);
                }
            });
        }

        // For HK the disclaimer text is requested each time the menu is built. The item reads the
        // disclaimer field only when tapped, so it shows whatever has arrived by then, or an empty
        // string if the config has none.
        if ("HK".equals(detailModel.getMarket())) {
            ConfigManager.getInstance().requestConfig(activity, "stock", new ConfigManager.ConfigListener() {
                public boolean onConfigLoaded(CommonConfigBean bean) {
                    if (bean.data.text != null && !StringUtils.isEmpty(bean.data.text.hk_disclaimer)) {
                        FooterFragment.this.disclaimer = bean.data.text.hk_disclaimer;
                        return true;
                    } else {
                        FooterFragment.this.disclaimer = "";
                        return false;
                    }
                }
            });

            moreDialog.addItem("免责声明", new View.OnClickListener() {
                public void onClick(View v) {
                    moreDialog.dismiss();
                    DialogUtils.getInstance().showInfoDialog(activity, "免责声明", disclaimer, activity.getResources().getString(MarketResources.String.common_dialog_know), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    StatisticsUtils.trackEvent(activity, "jdStock_12_201612023_20", detailModel.getStockCode(), -1);
                }
            });
        }

        moreDialog.show();
    }

    /**
     * Needs a stock code and a non-empty latest price; otherwise it shows a toast and stops. Each
     * tap starts again from the unchanged shareUrl, so repeated shares do not pile up parameters.
     * A base that already holds "?" gets "&", one without it gets "?", and an empty base falls
     * back to a fixed address.
     */
    private void share() {
        StatisticsUtils.trackEvent(activity, "opt_sokdtlSea_num", detailModel.getStockCode(), -1);

        if (detailModel.getStockCode() == null || TextUtils.isEmpty(latestPrice())) {
            ToastUtils.showShort(activity, "参数异常，分享失败");
            return;
        }

        // 每次分享都基于原始地址拼接参数
        String url = shareUrl;
        if (!TextUtils.isEmpty(url)) {
            if (url.indexOf("?") > -1) {
                url += "&";
            } else {
                url += "?";
            }
        } else {
            url = "http://www.baidu.com/index?";
        }

        // For code 00700, price 320.400 and timestamp 1700 on a base ending in "?", this yields
        // "...?code=00700&prize=320.400&time=1700"; HK then adds figure=false for type "0" and
        // figure=true otherwise.
        url = url + "code=" + detailModel.getStockCode() + "&prize=" + latestPrice() + "&time=" + detailModel.getTimestamp();
        if ("HK".equals(detailModel.getMarket())) {
            if ("0".equals(marketType)) {
                url = url + "&figure=false";
            } else {
                url = url + "&figure=true";
            }
        }

        // The title is the name and code joined by a space; the body text comes from
        // buildShareText.
        new ShareDialog(getActivity(), 1, detailModel.getStockName() + " " + detailModel.getStockCode(), url, buildShareText()).showShare();
    }

    /**
     * Produces four lines: latest price, change rate, change amount formatted to the market's
     * decimal digits, and trade time, with no newline after the last.
     */
    private String buildShareText() {
        StringBuilder append = new StringBuilder();
        append.append("最新价:").append(latestPrice()).append("\n");
        append.append("涨跌幅:").append(changeRange()).append("\n");
        append.append("涨跌额:").append(NumberUtils.formatDecimal(changeAmount(), MarketUtils.getDecimalDigits(detailModel.getMarket(), detailModel.getStockType()) + "")).append("\n");
        append.append(tradeTime());

        return append.toString();
    }

    /**
     * Formats the summary's current price to the market's digit count, with "---" as the
     * empty-value text for three-digit markets and "--" for the rest. Returns "" when there is no
     * summary, which is the case share rejects.
     */
    private String latestPrice() {
        int digits = MarketUtils.getDecimalDigits(detailModel.getMarket(), detailModel.getStockType());
        String price = "";
        USStockDetailSummaryBean.DataBean summary = detailModel.getSummary();
        if (summary != null) {
            price = NumberUtils.formatNumber(summary.current, digits, false, digits == 3 ? "---" : "--");
        }
        return price;
    }

    /**
     * Prefers the summary's change rate and falls back to the model's own value when the summary
     * is missing or its value is empty.
     */
    private String changeRange() {
        String changeRate = detailModel.getChangeRange();
        USStockDetailSummaryBean.DataBean summary = detailModel.getSummary();
        if (summary != null && !StringUtils2.isEmpty(summary.changeRange)) {
            changeRate = summary.changeRange;
        }
        return changeRate;
    }

    /**
     * Parses the summary's change amount, giving 0 when there is no summary or the value is empty.
     */
    private double changeAmount() {
        double change = 0;
        USStockDetailSummaryBean.DataBean summary = detailModel.getSummary();
        if (summary != null && !StringUtils2.isEmpty(summary.change)) {
            change = NumberUtils.parseDouble(summary.change);
        }
        return change;
    }

    private String tradeTime() {
        return detailModel.getTradeTime();
    }

    /**
     * Filled by initArgs for the current market.
     */
    private int[] primaryButtons;
    private int[] secondaryButtons;
    /**
     * Whether the fragment holds the stock as watched. checkAttentionStatus sets it, the toggles
     * flip it, and a failed server call flips it back.
     */
    private boolean attention;
    /**
     * HK disclaimer text, filled by the config request in showMoreDialog; empty until that request
     * returns.
     */
    private String disclaimer = "";

    /**
     * Logged-out users toggle against local storage at once; logged-in users go through
     * toggleAttentionRemote. The local path caps each market at 100 entries: with a count of 99
     * the add succeeds, while at 100 the failure toast shows and attention stays false. Removal
     * has no cap, and every local branch ends in refreshAttentionIcon.
     */
    private void toggleAttention() {
        String stockInfo = "股票：" + detailModel.getStockName() + "代码：" + detailModel.getStockCode();
        Properties toAttr = new Properties();
        toAttr.put("class", MarketUtils.getDecimalDigits(detailModel.getMarket(), detailModel.getStockType()));
        toAttr.put("name", stockInfo);
        toAttr.put("type", attention ? "取消关注" : "关注");

        StatisticsUtils.trackEvent(activity, "opt_sokdtlAttent_num", detailModel.getStockCode(), -1);
        if (!LoginHelperProvider.isLoggedIn()) {
            //未登录点击自选
            int count = StockAttLocalService.getInstance(activity).countByType(detailModel.getMarket());
            if (attention) {
                // The flag is flipped before postAttentionEvent so the event carries the new
                // state.
                attention = !attention;
                ToastUtils.showShort(activity, activity.getString(MarketResources.String.self_select_detail_att_cancel));
                StockAttLocalService.getInstance(activity).removeByCode(detailModel.getStockCode());
                postAttentionEvent(detailModel.getStockCode(), attention);
            } else {
                if (count < 100) {
                    attention = !attention;
                    com.jd.jr.stock.core.db.dao.StockAttLocal stock = new com.jd.jr.stock.core.db.dao.StockAttLocal();
                    stock.setCode(detailModel.getStockCode());
                    ToastUtils.showShort(activity, activity.getString(MarketResources.String.self_select_detail_att_success));
                    StockAttLocalService.getInstance(activity).save(stock);
                    postAttentionEvent(detailModel.getStockCode(), attention);
                } else {
                    ToastUtils.showShort(activity, activity.getString(MarketResources.String.self_select_detail_att_fail));
                }
            }
            refreshAttentionIcon();
        } else {
            toggleAttentionRemote();
        }
    }

    /**
     * Flips the flag and icon first so the tap shows at once, then sends add or remove for the new
     * state. On success it posts that state and shows a toast; on failure it flips the flag back
     * and redraws, undoing the early change.
     */
    private void toggleAttentionRemote() {
        attention = !attention;
        refreshAttentionIcon();

        if (attention) {
            AttentionService.getInstance().addAttention(activity, "", detailModel.getStockCode(), new HttpCallback<OptionGroupReturnBean>() {
                @Override
                public void requestSuccess(OptionGroupReturnBean bean) {
                    postAttentionEvent(detailModel.getStockCode(), attention);
                    // runOnUiThread keeps the toast on the main thread whatever thread the
                    // callback arrives on.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (attention) {
                                ToastUtils.showShort(activity, activity.getString(MarketResources.String.self_select_detail_att_success));
                            } else {
                                ToastUtils.showShort(activity, activity.getString(MarketResources.String.self_select_detail_att_cancel));
                            }
                        }
                    });
                }


                @Override
                public void requestFailed(String code, String msg) {
                    attention = !attention;
                    refreshAttentionIcon();
                }
            });
        } else {
            AttentionService.getInstance().removeAttention(activity, "", detailModel.getStockCode(), new HttpCallback<OptionGroupReturnBean>() {
                @Override
                public void requestSuccess(OptionGroupReturnBean bean) {
                    postAttentionEvent(detailModel.getStockCode(), attention);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (attention) {
                                ToastUtils.showShort(activity, activity.getString(MarketResources.String.self_select_detail_att_success));
                            } else {
                                ToastUtils.showShort(activity, activity.getString(MarketResources.String.self_select_detail_att_cancel));
                            }
                        }
                    });
                }


                @Override
                public void requestFailed(String code, String msg) {
                    attention = !attention;
                    refreshAttentionIcon();
                }
            });
        }
    }

    /**
     * Kept so a newer status check can cancel one that is still running.
     */
    private StockAttentionStatusTask chartAttentionTask = null;

    /**
     * Logged out, attention becomes true only if a locally stored entry matches the model's
     * non-empty code, and the icon is then redrawn. Logged in, any running check is cancelled and
     * a server check starts. Its result applies only if the user is still logged in when it
     * arrives, and a null bean leaves the flag as is.
     */
    private void checkAttentionStatus() {
        if (!LoginHelperProvider.isLoggedIn()) {
            attention = false;
            List<com.jd.jr.stock.core.db.dao.StockAttLocal> list = StockAttLocalService.getInstance(activity).queryAll();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (!TextUtils.isEmpty(detailModel.getStockCode()) && detailModel.getStockCode().equals(list.get(i).getCode())) {
                        attention = true;
                        break;
                    }
                }
            }
            refreshAttentionIcon();
        } else {
            if (chartAttentionTask != null && chartAttentionTask.getStatus() != AsyncTask.Status.FINISHED) {
                chartAttentionTask.cancelTask(true);
            }

            chartAttentionTask = new StockAttentionStatusTask(activity, false, detailModel.getStockCode()) {
                @Override
                public void onResult(StockAttentionStatusBean bean) {
                    if (bean != null) {
                        if (LoginHelperProvider.isLoggedIn()) {
                            attention = bean.data;
                            refreshAttentionIcon();
                        }
                    }
                }
            };

            chartAttentionTask.exec();
        }
    }

    /**
     * Shows the delete icon when the stock is watched and the add icon otherwise; does nothing if
     * bindViews has not yet found the icon.
     */
    private void refreshAttentionIcon() {
        if (attentionIcon != null) {
            if (attention) {
                attentionIcon.setImageResource(MarketResources.Drawable.ic_stock_detail_att_delete);
            } else {
                attentionIcon.setImageResource(MarketResources.Drawable.ic_stock_detail_att_add);
            }
        }
    }

    /**
     * Broadcasts the stock code and its new attention state as a SearchResetEvent on the event bus
     * for any subscribers.
     */
    public void postAttentionEvent(String stock, boolean isAtt) {
        SearchResetEvent event = new SearchResetEvent();
        event.setAttention(isAtt);
        event.setStockCode(stock);
        EventBusUtils.post(event);
    }

    /**
     * 登录后可交易的股票，模拟交易跳转逻辑
     *
     * @param isBuy true-买   false-卖
     */
    private void tradeWithLogin(final boolean isBuy) {
        LoginHelper.checkLogin(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                // After login, fetches the simulated-trade dispatch for business type "7" and
                // opens the matching trade page with its result.
                new SimulateDispatchTask(activity, true, "7") {
                    @Override
                    public void onResult(SimulateDispatchBean bean) {
                        simulateDispatch = bean;
                        openSimuTrade(isBuy);
                    }
                }.exec();
            }

            @Override
            public void onLoginFailed(String errMsg) {

            }
        });
    }

    /**
     * 模拟交易跳转入口
     *
     * @param isBuy false:跳转到卖出页，true:跳转到买入页
     */
    final void openSimuTrade(boolean isBuy) {
        // An id sends the user to the native buy and sell screen with bizType "7". Failing that, a
        // url opens in the web page activity. With neither, or with no data, nothing opens.
        if (simulateDispatch != null && simulateDispatch.data != null) {
            if (!StringUtils2.isEmpty(simulateDispatch.data.id)) {
                //跳转到本地模拟交易页
                Intent intent = IntentUtils.createIntent(activity, "com.selroza.trade.simu.buysell.SimuTradeBSActivity");
                intent.putExtra("is_buy", isBuy);
                intent.putExtra("stockCode", detailModel.getStockCode());
                intent.putExtra("stockName", detailModel.getStockName());
                intent.putExtra("bizType", "7");
                startActivity(intent);
            } else if (!StringUtils2.isEmpty(simulateDispatch.data.url)) {
                //跳转到wap页
                Map<String, Object> map = new HashMap<>();
                map.put("wapTitle", "实盘训练营");
                map.put("wapUrl", simulateDispatch.data.url);
                StockWapActivity.start(activity, 0, map);
            }
        }
    }
}
