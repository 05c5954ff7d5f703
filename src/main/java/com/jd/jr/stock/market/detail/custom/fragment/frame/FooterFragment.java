/*
 * Draws and drives the bottom action bar of a stock detail screen, with buttons for the watchlist,
 * trade or mock trade, comments and a "more" menu that offers share, group, price reminder and
 * mock trade. onCreate reads the StockDetailState argument and starts two config requests, which
 * set tradeOpen and the share URLs. Each time the fragment becomes visible it loads the watch
 * status, the comment count and the running mock portfolios. updateFooterButtons redraws the bar
 * from the shared watched and tradeOpen flags plus the market and type. The watched flag is kept
 * in a local database when no user is logged in and on the server otherwise, and each change is
 * broadcast as a SingleStockFollowEvent.
 */
package com.jd.jr.stock.market.detail.custom.fragment.frame;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.api2.ConfigApi;
import com.jd.jr.stock.core.bean.CountBean;
import com.jd.jr.stock.core.bean.portfolio.AllPortfolioBean;
import com.jd.jr.stock.core.bean.portfolio.PortfolioBean;
import com.jd.jr.stock.core.config.CoreParams;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.event.SingleStockFollowEvent;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.share.ShareManager;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.route.facade.RouteFacade;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.chart.bean.StockAttentionStatusBean;
import com.jd.jr.stock.market.chart.task.StockAttentionStatusTask;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.listener.FundEventListener;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.newfund.mvp.model.api.FundApi;
import com.jd.jr.stock.market.tracking.StockDetailTrack;
import com.jd.jr.stock.market.view.menu.BottomMenuDialog;
import com.jd.jr.stock.market.view.menu.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FooterFragment extends BaseFragment implements View.OnClickListener, FundEventListener {
    private int screenHeight = 0;
    private View bottomMainLayout;
    private View buySellLayout;
    /**
     * 模拟交易按钮
     */
    private View simulateLayout, commentLayout, moreLayout, watchlistLayout;
    private ImageView watchlistIcon;
    private TextView watchlistText;
    /**
     * watchlistLayout shows an icon and text that switch between add and remove, while
     * watchlistAddLayout is a separate add-only button that updateFooterButtons shows instead when
     * the stock is not watched and trade is closed.
     */
    private View watchlistAddLayout;
    private TextView commentCountView;
    /**
     * 买卖按钮
     */
    private TextView buySellText;
    /**
     * Kept so that a second tap while the menu is still showing does not open another one.
     */
    private BottomMenuDialog moreMenu;
    /**
     * These seven URLs are filled from the shareInfo config, and resolveShareUrl then copies one
     * of them into shareUrl.
     */
    private String usIndexShareUrl;
    private String usStockShareUrl;
    private String sevenShareUrl;
    private String indexShareUrl;
    private String bondShareUrl;
    private String fundShareUrlF;
    private String stockShareUrl;
    /**
     * 分享路径url 根据标识选择
     */
    private String shareUrl;
    /**
     * Set only by initDetailModel from the detail_model argument. Most methods dereference it
     * without a null check, so the fragment must be created with that argument.
     */
    StockDetailState detailModel;
    /**
     * Cached once in onCreate from detailModel.dismissPopup() and read by resolveShareUrl and
     * shareStock; updateFooterButtons and onTradeClick read the model directly instead.
     */
    private String stockType;

    /**
     * Shared watch state. It is read by the footer layout, the more menu and tracking, and written
     * by loadWatchStatus, toggleWatchlist and the remote callbacks.
     */
    private boolean watched;
    private List<PortfolioBean> portfolios; // 模拟交易组合列表
    /**
     * Kept, like moreMenu, so that the portfolio picker is not opened twice.
     */
    private BottomMenuDialog portfolioMenu;
    /**
     * Stays false until the baseInfo config reports openTrade == 1. Until then the footer uses its
     * non-trade layout and trade clicks fall back to mock trade.
     */
    private boolean tradeOpen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the next line, because detailModel is null until initDetailModel
        // sets it.
        initDetailModel();
        stockType = detailModel.dismissPopup();
        ConfigManager.getInstance().requestConfig(activity, "baseInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean bean) {
                if (bean != null && bean.data != null && bean.data.text != null) {
                    // The views are not updated here; the new value takes effect at the next
                    // updateFooterButtons call, for example after the watch status loads.
                    FooterFragment.this.tradeOpen = (bean.data.text.openTrade == 1);
                    return true;
                }
                return false;
            }
        });

        ConfigManager.getInstance().requestConfig(activity, "shareInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean bean) {
                if (bean != null && bean.data != null && bean.data.url != null) {
                    usIndexShareUrl = bean.data.url.zsfxUs;
                    usStockShareUrl = bean.data.url.ggfxUs;
                    sevenShareUrl = bean.data.url.zousfx;
                    indexShareUrl = bean.data.url.zsfx;
                    bondShareUrl = bean.data.url.zbfx;
                    fundShareUrlF = bean.data.url.ggfxF;
                    stockShareUrl = bean.data.url.ggfx;
                    // All seven URLs must be non-empty. If any is missing, resolveShareUrl is
                    // skipped, shareUrl stays unset and shareStock does nothing.
                    if (StringUtils.isEmpty(usIndexShareUrl) || StringUtils.isEmpty(usStockShareUrl)
                            || StringUtils.isEmpty(sevenShareUrl) || StringUtils.isEmpty(indexShareUrl)
                            || StringUtils.isEmpty(bondShareUrl) || StringUtils.isEmpty(fundShareUrlF)
                            || StringUtils.isEmpty(stockShareUrl)) {
                        return false;
                    }
                    resolveShareUrl();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Picks the share URL by market and type. For example, CN with type "4" gives indexShareUrl
     * and US with type "2" gives usStockShareUrl. A type that matches no branch leaves shareUrl
     * unchanged.
     */
    private void resolveShareUrl() {
        if ("CN".equals(detailModel.getMarket())) {
            if ("0".equals(stockType)) {
                shareUrl = stockShareUrl;
            } else if ("1".equals(stockType)) {
                shareUrl = stockShareUrl;
            } else if ("2".equals(stockType)) {
                shareUrl = fundShareUrlF;
            } else if ("3".equals(stockType)) {
                shareUrl = bondShareUrl;
            } else if ("4".equals(stockType)) {
                shareUrl = indexShareUrl;
            } else if ("5".equals(stockType)) {
                shareUrl = bondShareUrl;
            } else if ("6".equals(stockType)) {
                shareUrl = bondShareUrl;
            } else if ("7".equals(stockType)) {
                shareUrl = sevenShareUrl;
            }
        } else if ("US".equals(detailModel.getMarket())) {
            if ("0".equals(stockType)) {
                shareUrl = usStockShareUrl;
            } else if ("2".equals(stockType)) {
                shareUrl = usStockShareUrl;
            } else if ("4".equals(stockType)) {
                shareUrl = usIndexShareUrl;
            }
        } else if ("HK".equals(detailModel.getMarket())) {
            // The HK URL comes from a separate "stock" config. When hk_share_url is missing,
            // shareUrl is set to "", which makes shareStock return early.
            ConfigManager.getInstance().requestConfig(activity, "stock", new ConfigManager.ConfigListener() {

                @Override
                public boolean onConfigLoaded(CommonConfigBean bean) {
                    if ((bean.data != null) && (bean.data.url != null) && (!StringUtils.isEmpty(bean.data.url.hk_share_url))) {
                        shareUrl = bean.data.url.hk_share_url;
                        return true;
                    } else {
                        shareUrl = "";
                        return false;
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_stock_footer, null);
        // The views looked up here are used by updateFooterButtons and onClick, so they must exist
        // before any load result arrives.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screenHeight = DeviceInfo2.getInstance(activity).getScreenWidth();
    }

    @Override
    public void onUserVisible() {
        // The three loads run on every visibility and are independent of each other. Only the
        // watch status load redraws the footer.
        super.onUserVisible();
        loadWatchStatus();
        loadCommentCount();
        loadPortfolios();
    }

    @Override
    public void onEvent(int type, Object data) {
        // Every event type reaches the default branch and is ignored.
        switch (type) {
            default:
                return;
        }
    }

    /**
     * 初始化底部按钮布局内的各个按钮事件
     */
    private void initViews(View rootView) {
        bottomMainLayout = rootView.findViewById(R.id.ll_bottom_main_layout);
        buySellLayout = rootView.findViewById(R.id.ll_buysell_layout);
        simulateLayout = rootView.findViewById(R.id.ll_moni_layout);
        commentLayout = rootView.findViewById(R.id.ll_pinglun_layout);
        moreLayout = rootView.findViewById(R.id.ll_gengduo_layout);
        watchlistLayout = rootView.findViewById(R.id.ll_jiazixuan_layout);
        watchlistIcon = rootView.findViewById(R.id.iv_jiazixuan_icon);
        watchlistText = rootView.findViewById(R.id.tv_jiazixuan_text);
        watchlistAddLayout = rootView.findViewById(R.id.ll_zixuan_layout);

        buySellText = rootView.findViewById(R.id.tv_buysell_text);

        // All six clickable layouts share this fragment's onClick, which dispatches by view id.
        buySellLayout.setOnClickListener(this);
        simulateLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        watchlistLayout.setOnClickListener(this);
        watchlistAddLayout.setOnClickListener(this);
        commentCountView = rootView.findViewById(R.id.tv_pinglun_count);
    }

    private void refreshFooter() {
        // Only delegates; the whole bar is recomputed on every call.
        updateFooterButtons();
    }

    /**
     * 更新底部按钮数据
     */
    private void updateFooterButtons() {
        bottomMainLayout.setVisibility(View.VISIBLE);
        // Trade-capable case: CN market with type "0", "2" or "6". Every other market or type
        // falls to the else branch, where buy/sell and mock trade are hidden.
        if ("CN".equals(detailModel.getMarket()) && (("0".equals(detailModel.dismissPopup()) || "2".equals(detailModel.dismissPopup()) || "6".equals(detailModel.dismissPopup())))) {
            // With trade open there is a single watch button whose icon and text show whether the
            // stock is added or removed.
            if (tradeOpen) {
                buySellLayout.setVisibility(View.VISIBLE);
                simulateLayout.setVisibility(View.GONE);
                watchlistAddLayout.setVisibility(View.GONE);
                watchlistLayout.setVisibility(View.VISIBLE);
                if (watched) {
                    watchlistIcon.setImageResource(R.mipmap.ic_stock_shanzixuan);
                    watchlistText.setText("删自选");
                } else {
                    watchlistIcon.setImageResource(R.mipmap.ic_stock_jiazixuan);
                    watchlistText.setText("加自选");
                }
            } else {
                buySellLayout.setVisibility(View.GONE);
                // Without open trade, only CN type "0" shows the mock trade button. For example,
                // CN "0" and not watched gives mock trade visible, watchlistLayout gone and the
                // add-only layout visible.
                boolean moniShow = "CN".equals(detailModel.getMarket()) && "0".equals(detailModel.dismissPopup());
                simulateLayout.setVisibility(moniShow ? View.VISIBLE : View.GONE);
                // It is hidden first and shown again below only when watched, so an unwatched
                // stock shows just the add-only button.
                watchlistLayout.setVisibility(View.GONE);
                if (watched) {
                    watchlistAddLayout.setVisibility(View.GONE);
                    watchlistLayout.setVisibility(View.VISIBLE);
                    watchlistIcon.setImageResource(R.mipmap.ic_stock_shanzixuan);
                    watchlistText.setText("删自选");
                } else {
                    watchlistAddLayout.setVisibility(View.VISIBLE);
                    watchlistLayout.setVisibility(View.GONE);
                }
            }
        } else {
            buySellLayout.setVisibility(View.GONE);
            simulateLayout.setVisibility(View.GONE);
            // Outside the trade-capable case, the watch buttons follow the same rules as above,
            // driven only by tradeOpen and watched.
            if (tradeOpen) {
                watchlistAddLayout.setVisibility(View.GONE);
                watchlistLayout.setVisibility(View.VISIBLE);
                if (watched) {
                    watchlistIcon.setImageResource(R.mipmap.ic_stock_shanzixuan);
                    watchlistText.setText("删自选");
                } else {
                    watchlistIcon.setImageResource(R.mipmap.ic_stock_jiazixuan);
                    watchlistText.setText("加自选");
                }
            } else {
                watchlistLayout.setVisibility(View.GONE);
                if (watched) {
                    watchlistAddLayout.setVisibility(View.GONE);
                    watchlistLayout.setVisibility(View.VISIBLE);
                    watchlistIcon.setImageResource(R.mipmap.ic_stock_shanzixuan);
                    watchlistText.setText("删自选");
                } else {
                    watchlistAddLayout.setVisibility(View.VISIBLE);
                    watchlistLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The buy/sell and mock trade buttons both go to onTradeClick, which chooses the action
        // from the type and tradeOpen.
        if (id == R.id.ll_buysell_layout || id == R.id.ll_moni_layout) {
            onTradeClick();
        } else if (id == R.id.ll_pinglun_layout) {
            openCommentPage();
            trackClick("评论");
        } else if (id == R.id.ll_gengduo_layout) {
            showMoreMenu();
            trackClick("更多");
        } else if (id == R.id.ll_jiazixuan_layout || id == R.id.ll_zixuan_layout) {
            // Tracking runs before the toggle, so the reported material ("1" or "0") reflects the
            // state before the click.
            trackClick(watched ? "删除自选" : "+自选");
            toggleWatchlist();
        }
    }

    /**
     * Opens the comment page with the stock's code, title and market. Type 5 matches the value
     * that loadCommentCount passes to getCommentCount.
     */
    private void openCommentPage() {
        try {
            JSONObject json = new JSONObject();
            json.put("stockCode", detailModel.getCurrentIndex());
            json.put("title", detailModel.getSelectedIndex());
            json.put("stockArea", detailModel.getMarket());
            json.put("viewCode", detailModel.resetTabs());
            json.put("type", 5);

            String moreJson = RouterBuilder.getInstance().newBuilder().setType("new_gopl")
                    .setParams(json.toString())
                    .build();

            Router.getInstance()
                    .setPath(RouterPaths.getPath("new_gopl"))
                    .putParam("key_skip_param", moreJson)
                    .navigate();
        } catch (JSONException e) {
            if (AppConfig.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only for the CN market. Type "0" dispatches a trade when trade is open and otherwise
     * goes to mock trade. Types "2" and "6" act only when trade is open, and any other type does
     * nothing.
     */
    private void onTradeClick() {
        if ("CN".equals(detailModel.getMarket())) {
            if ("0".equals(detailModel.dismissPopup())) {
                if (tradeOpen) {
                    QuoteDispatcher.getInstance().dispatchFlag(activity,
                            true, detailModel.dismissPopup(),
                            detailModel.getCurrentIndex(),
                            detailModel.getSelectedIndex());
                    trackClick("交易");
                } else {
                    onMockTradeClick();
                }
            } else if ("2".equals(detailModel.dismissPopup())) {
                if (tradeOpen) {
                    QuoteDispatcher.getInstance().dispatchFlag(activity,
                            true, detailModel.dismissPopup(),
                            detailModel.getCurrentIndex(),
                            detailModel.getSelectedIndex());
                    trackClick("交易");
                }
            } else if ("6".equals(detailModel.dismissPopup())) {
                if (tradeOpen) {
                    // Type "6" uses dispatchRemove with only the code, unlike the dispatchFlag
                    // calls above.
                    QuoteDispatcher.getInstance().dispatchRemove(activity, detailModel.getCurrentIndex());
                    trackClick("交易");
                }
            }
        }
    }

    private void openPriceRemind() {
        // The reminder page opens only after a successful login. A login failure is ignored.
        LoginHelper.login(activity, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                USStockDetailSummaryBean.DataBean dataBean = detailModel.getSettings();
                // Without summary data nothing opens.
                if (dataBean == null) {
                    return;
                }
                String stockPrice = dataBean.current;
                String stockChange = dataBean.changeRange;
                String stockPriceChange = dataBean.change;
                String price = NumberUtils.formatNumber(stockPrice,
                        ColorUtils2.getDecimalDigits(detailModel.getMarket(),
                        detailModel.dismissPopup()),
                        false, detailModel.getVolumeType());
                String range = null;
                if (!StringUtils.isEmpty(stockChange)) {
                    // Drops the last character of changeRange and divides by 100. For example,
                    // "2.50%" becomes "2.50", then 0.025 and then the string "0.025". When
                    // changeRange is empty, range stays null.
                    range = NumberUtils.toFloat(stockChange.substring(0, stockChange.length() - 1)) / 100.0F + "";
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("stockName", detailModel.getSelectedIndex());
                    json.put("stockCode", detailModel.getCurrentIndex());
                    json.put("stockPrice", price);
                    json.put("stockRange", range);
                    json.put("stockChange", "" + stockPriceChange);
                    json.put("decimal", ColorUtils2.getDecimalDigits(detailModel.getMarket(), detailModel.dismissPopup()));

                    String moreJson = RouterBuilder.getInstance().newBuilder().setType("price_remind")
                            .setExtras(json.toString())
                            .build();

                    // Opened for a result with request code 9016; how the result is used is not
                    // handled in this fragment.
                    Router.getInstance()
                            .setPath(RouterPaths.getPath("price_remind"))
                            .putParam("key_skip_param", moreJson)
                            .navigateForResult(activity, 9016);

                } catch (JSONException e) {
                    if (AppConfig.isDebug) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onLoginFail(String errorCode) {

            }
        });
    }

    private void showMoreMenu() {
        showMorePopup();
    }

    private void initDetailModel() {
        // detailModel stays null when there are no arguments or the detail_model entry is not a
        // StockDetailState.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object data = bundle.getSerializable("detail_model");
            if (data instanceof StockDetailState) {
                detailModel = (StockDetailState) data;
            }
        }
    }

    private void showMorePopup() {
        // An open menu is left alone rather than rebuilt.
        if (moreMenu != null && moreMenu.isShowing()) {
            return;
        }
        // Share is always listed. Group and reminder appear only when watched, and reminder never
        // for HK. Mock trade appears only for CN type "0" with trade open. For example, a watched
        // HK stock gets share and group.
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem("分享", R.mipmap.ic_stock_more_fenxiang));
        if (watched) {
            items.add(new MenuItem("分组", R.mipmap.ic_stock_more_fenzu));
            if (!"HK".equals(detailModel.getMarket())) {
                items.add(new MenuItem("提醒", R.mipmap.ic_stock_more_tixing));
            }
        }
        if ("CN".equals(detailModel.getMarket()) && "0".equals(detailModel.dismissPopup()) && tradeOpen) {
            items.add(new MenuItem("模拟交易", R.mipmap.ic_stock_more_moni));
        }
        moreMenu = new BottomMenuDialog(activity, items, new BottomMenuDialog.OnMenuActionListener() {
            @Override
            public void onItemSelected(int index) {
                if (detailModel != null) {
                    // Items are matched by title, not by position, so the order above can change
                    // without breaking the handling. index maps into the same list that built the
                    // dialog.
                    MenuItem item = items.get(index);
                    if ("分享".equals(item.title)) {
                        shareStock();
                        trackClick("分享");
                    } else if ("分组".equals(item.title)) {
                        // Grouping needs a login, and it is tracked only after the page is opened
                        // successfully.
                        LoginHelper.login(activity, new LoginListener() {
                            @Override
                            public void onLoginSuccess() {
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("code", detailModel.getCurrentIndex());
                                    json.put("ctrlType", "0");

                                    String moreJson = RouterBuilder.getInstance().newBuilder().setType("adjust_stock_group")
                                            .setExtras(json.toString())
                                            .build();

                                    // Opened for a result with request code 9062, with ctrlType
                                    // "0" in the extras.
                                    Router.getInstance()
                                            .setPath(RouterPaths.getPath("adjust_stock_group"))
                                            .putParam("key_skip_param", moreJson)
                                            .navigateForResult(activity, 9062);
                                    trackClick("分组");
                                } catch (JSONException e) {
                                    if (AppConfig.isDebug) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onLoginFail(String errorCode) {

                            }
                        });
                    } else if ("提醒".equals(item.title)) {
                        openPriceRemind();
                        trackClick("提醒");
                    } else if ("模拟交易".equals(item.title)) {
                        onMockTradeClick();
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        moreMenu.show();
    }


    /**
     * <p>组装分享参数</p>
     */
    private void shareStock() {
        String url = shareUrl;
        // With no share URL configured, the share is dropped silently.
        if (TextUtils.isEmpty(url)) {
            return;
        } else {
            // A missing code or an empty formatted price shows an error toast instead of sharing.
            if (detailModel.getCurrentIndex() == null
                    || TextUtils.isEmpty(getLatestPrice())) {
                ToastUtils2.showToast(activity, "参数异常，分享失败");
                return;
            }
            // The query separator depends on whether the configured URL already has a query. For
            // example, a base with no "?" and code "A1" at price "10.00" gives
            // "base?code=A1&prize=10.00&time=" followed by the chart style.
            if (url.contains("?")) {
                url = url + "&";
            } else {
                url = url + "?";
            }
            url = url + "code=" + detailModel.getCurrentIndex() + "&prize=" + getLatestPrice()
                    + "&time=" + detailModel.getChartStyle();
            if ("HK".equals(detailModel.getMarket())) {
                // For HK, type "0" gets figure=false and every other type figure=true.
                if ("0".equals(stockType)) {
                    url = url + "&figure=false";
                } else {
                    url = url + "&figure=true";
                }
            }

            // The taskType parameter is added only when the configured URL does not already
            // contain it.
            if (!url.contains("taskType")) {
                url = url + "&taskType=" + 317;
            }


        }
        HashMap<String, String> shareParams = new HashMap<>();
        shareParams.put("share_title", detailModel.getSelectedIndex() + " " + detailModel.getCurrentIndex());
        shareParams.put("share_content", buildShareContent());
        // Alt builds send an empty image.
        shareParams.put("share_image_uri", AppConfig.isAltBuild ? "" : "http://img.example/share/icon.png");
        shareParams.put("share_url", url);
        ShareManager.share(getActivity(), shareParams);
    }

    private String buildShareContent() {
        // Content is three lines (price, change range, change amount) followed by the summary
        // text. The amount uses the same decimal digits as the price.
        StringBuilder sb = new StringBuilder();
        sb.append("最新价:").append(getLatestPrice()).append("\n");
        sb.append("涨跌幅:").append(getChangeRange()).append("\n");
        sb.append("涨跌额:").append(NumberUtils.formatDecimal(getChangeAmount(), "" + ColorUtils2.getDecimalDigits(detailModel.getMarket(), detailModel.dismissPopup()))).append("\n");
        sb.append(getSummary());
        return sb.toString();
    }

    private String getLatestPrice() {
        // Returns "" when there is no summary data, and shareStock treats "" as an error. The last
        // argument is "---" when digits is 3 and "- -" otherwise.
        int digits = ColorUtils2.getDecimalDigits(detailModel.getMarket(), detailModel.dismissPopup());
        USStockDetailSummaryBean.DataBean dataBean = detailModel.getSettings();
        if (dataBean == null) {
            return "";
        }
        return NumberUtils.formatNumber(dataBean.current, digits, false, digits == 3 ? "---" : "- -");
    }

    private String getChangeRange() {
        // Uses the model's range text when the data or its changeRange is missing.
        String defaultRange = detailModel.getChangeRangeText();
        USStockDetailSummaryBean.DataBean dataBean = detailModel.getSettings();
        if (dataBean == null || StringUtils.isEmpty(dataBean.changeRange)) {
            return defaultRange;
        }
        return dataBean.changeRange;
    }

    private double getChangeAmount() {
        USStockDetailSummaryBean.DataBean dataBean = detailModel.getSettings();
        // Missing data gives 0.0, so the share text still shows a formatted zero amount.
        if (dataBean == null || StringUtils.isEmpty(dataBean.change)) {
            return 0.0;
        }
        return NumberUtils.toDouble(dataBean.change);
    }

    private String getSummary() {
        // The share text ends with whatever getCandleTextResId returns.
        return detailModel.getCandleTextResId();
    }


    /**
     * 是否添加自选
     */
    private void toggleWatchlist() {
        // When not logged in, the watchlist lives in the local database and no server request is
        // made.
        if (!LoginUtils.hasPin()) { // 非登录状态
            // Counts the local entries for the current market only.
            int totalCount = StockAttLocalService.getInstance(activity).countByType(detailModel.getMarket());
            if (watched) {
                watched = !watched;
                ToastUtils2.showToast(activity, activity.getString(R.string.self_select_detail_att_cancel));
                // Compares codes after ColorUtils2.buildCode, so every local row that holds a
                // different form of the same code is removed.
                for (StockAttLocal local : StockAttLocalService.getInstance(activity).queryAll()) {
                    if (ColorUtils2.buildCode(detailModel.getCurrentIndex(), null).equals(ColorUtils2.buildCode(local.getCode(), null))) StockAttLocalService.getInstance(activity).removeByCode(local.getCode());
                }
                postWatchEvent(detailModel.getCurrentIndex(), watched);
            } else {

                // At 200 or more local entries for the market, adding is refused with a failure
                // toast and watched stays unchanged.
                if (totalCount >= 200) {
                    ToastUtils2.showToast(activity, activity.getString(R.string.self_select_detail_att_fail));
                } else {
                    watched = !watched;
                    StockAttLocal stockAttLocal = new StockAttLocal();
                    // Stores the code in its buildCode form, matching the form used for comparison
                    // in loadWatchStatus.
                    stockAttLocal.setCode(ColorUtils2.buildCode(detailModel.getCurrentIndex(), null));
                    ToastUtils2.showToast(activity, activity.getString(R.string.self_select_detail_att_success));
                    StockAttLocalService.getInstance(activity).save(stockAttLocal);
                    postWatchEvent(detailModel.getCurrentIndex(), watched);
                }
            }

            // The footer is redrawn in every local case, including a refused add.
            refreshWatchButton();
        } else {
            toggleWatchlistRemote();
        }

    }

    private void toggleWatchlistRemote() {
        // The flag flips and the footer redraws before the request, so the button changes at once.
        // Each failure callback flips it back.
        watched = !watched;
        refreshWatchButton();
        if (watched) {
            // Newly watched uses forwardPostRequest, and unwatched uses forwardRequest.
            Navigator.getInstance().forwardPostRequest(activity, "", detailModel.getCurrentIndex(), new HttpCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    // The event and toast are sent only after the server accepts, carrying the
                    // already flipped value.
                    postWatchEvent(detailModel.getCurrentIndex(), watched);
                    ToastUtils2.showToast(activity, activity.getString(R.string.self_select_detail_att_success));
                    // Only alt builds notify RouteFacade, and only for codes that do not contain
                    // "JJ-".
                    if (AppConfig.isAltBuild && !detailModel.getCurrentIndex().contains("JJ-")) {
                        RouteFacade.onUserChanged(watched, detailModel.getCurrentIndex());
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // 失败时直接在这里恢复显示
                    watched = !watched;
                    refreshWatchButton();
                }
            });
        } else {
            Navigator.getInstance().forwardRequest(activity, "", detailModel.getCurrentIndex(), new HttpCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    postWatchEvent(detailModel.getCurrentIndex(), watched);
                    ToastUtils2.showToast(activity, activity.getString(R.string.self_select_detail_att_cancel));
                    if (AppConfig.isAltBuild && !detailModel.getCurrentIndex().contains("JJ-")) {
                        RouteFacade.onUserChanged(watched, detailModel.getCurrentIndex());
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // 失败时直接在这里恢复显示
                    watched = !watched;
                    refreshWatchButton();
                }
            });
        }
    }

    /**
     * 加载是否添加自选
     */
    private void loadWatchStatus() {
        // Without a login, watched is true only when the current code is found in the local list (any
        // code form of the same stock).
        // The button is redrawn either way.
        if (!LoginUtils.hasPin()) { // 非登录状态
            watched = false;
            List<StockAttLocal> list = StockAttLocalService.getInstance(activity).queryAll();
            if (list != null && list.size() > 0) {
                int liSize = list.size();
                for (int i = 0; i < liSize; i++) {
                    if (!TextUtils.isEmpty(detailModel.getCurrentIndex()) &&
                            ColorUtils2.buildCode(detailModel.getCurrentIndex(), null).equals(ColorUtils2.buildCode(list.get(i).getCode(), null))) {
                        watched = true;
                        break;
                    }
                }
            }
            refreshWatchButton();
        } else { // 登录状态
            // An earlier status task that has not finished is cancelled before a new one starts.
            if (attentionTask != null && attentionTask.getStatus() != AsyncTask.Status.FINISHED) {
                attentionTask.execCancel(true);
            }
            attentionTask = new StockAttentionStatusTask(activity, false, detailModel.getCurrentIndex()) {
                @Override
                protected void onExecSuccess(Object o) {
                    onStatusLoaded((StockAttentionStatusBean)o);
                }

                protected void onStatusLoaded(StockAttentionStatusBean bean) {
                    // Login is checked again on the result, so a logout during the request does
                    // not set watched from the server.
                    if (bean != null && LoginUtils.hasPin()) {
                        FooterFragment.this.watched = bean.data;
                        refreshWatchButton();
                    }
                }
            };
            attentionTask.exec();
        }
    }

    private void refreshWatchButton() {
        // Redraws the whole footer, not just the watch button, because the layout depends on
        // watched together with tradeOpen.
        refreshFooter();
    }

    /**
     * Holds the latest status task so that the next loadWatchStatus can cancel it.
     */
    private StockAttentionStatusTask attentionTask = null;

    /**
     * Called after each successful local or remote change so that other listeners on the event bus
     * learn the new follow state.
     */
    public void postWatchEvent(String stockCode, boolean isAtt) {
        SingleStockFollowEvent event = new SingleStockFollowEvent();
        event.setFollowed(isAtt);
        event.setStockCode(stockCode);
        EventBusUtils.post(event);
    }

    private void loadCommentCount() {
        String code = detailModel.getCurrentIndex();
        // Without a code, no request is made and the count view keeps its text.
        if (StringUtils.isEmpty(code)) {
            return;
        }
        RequestBuilder httpBuilder = new RequestBuilder<>();
        httpBuilder.createService(activity, FundApi.class)
                .execute(new ResponseCallback<CountBean>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(final CountBean bean) {
                        // The view is set through runOnUiThread because views must be changed on
                        // the main thread and the request is subscribed on the io scheduler.
                        if (!StringUtils.isEmpty(bean.data)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String count = NumberUtils.formatCount(bean.data, 1, "0");
                                    // A count that formats to "0" leaves the view's text
                                    // unchanged.
                                    if (!"0".equals(count)) {
                                        commentCountView.setText(count);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                }, ((FundApi) httpBuilder.getService()).getCommentCount(detailModel.getCurrentIndex(), 5)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 数据埋点
     */
    private void trackClick(String elementName) {
        // The first material value is the watch state at the moment of the call, and stocktype
        // comes from the market and type.
        if (detailModel != null) {
            new StatisticsBuilder()
                    .setMaterial(watched ? "1" : "0", elementName)
                    .putExtra("stocktype", StockDetailTrack.getMarketCode(detailModel.getMarket(), detailModel.dismissPopup()))
                    .reportClick(activity, StockDetailTrack.operation);
        }
    }

    private void loadPortfolios() {
        // Portfolios are fetched only for a logged-in user, so portfolios stays as it was
        // otherwise.
        if (!LoginUtils.hasPin()) {
            return;
        }
        RequestBuilder builder = new RequestBuilder<>();
        builder.createService(activity, ConfigApi.class)
                .execute(new ResponseCallback<AllPortfolioBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(AllPortfolioBean bean) {
                        // The list is replaced only by a non-empty response, and only portfolios
                        // with RUN status are kept. A response with no running portfolios gives an
                        // empty list, while an empty response keeps the previous list.
                        if (bean != null && bean.data != null && bean.data.size() > 0) {
                            portfolios = new ArrayList<>();
                            for (int i = 0; i < bean.data.size(); ++i) {
                                PortfolioBean portfolio = bean.data.get(i);
                                if (CoreParams.PortfolioStatus.RUN.getValue() == portfolio.status) {
                                    portfolios.add(portfolio);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                }, (AppConfig.isAltBuild
                        ? ((ConfigApi) builder.getService()).getPortfoliosByType(LoginUtils.getUserId(), CoreParams.PortfolioType.CONTEST.getValue())
                        : ((ConfigApi) builder.getService()).getPortfoliosByType(LoginUtils.getUserId(), CoreParams.PortfolioListType.ALL.getValue()))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));

    }

    private void onMockTradeClick() {
        // 判断有无模拟组合列表，若有则根据个数，选择弹框
        if (LoginUtils.hasPin()) {
            // No running portfolios opens the mock buy page. Exactly one is opened directly, and
            // more than one shows the picker.
            if (portfolios == null || portfolios.size() == 0) {
                Router.getInstance()
                        .setPath(RouterPaths.getPath("gomockbuy"))
                        .navigate();
                trackClick("模拟交易");
            } else if (portfolios.size() == 1) {
                PortfolioBean bean = portfolios.get(0);
                if (bean != null) {
                    QuoteDispatcher.getInstance()
                            .dispatchDetail(activity,
                                    "b",
                                    bean.portfolioId,
                                    detailModel.getCurrentIndex(), detailModel.getSelectedIndex());
                    trackClick("模拟交易");
                }
            } else {
                showPortfolioPicker();
            }
        } else {
            // After a successful login only the portfolio list is loaded; the mock trade entry
            // opens on the next tap.
            LoginHelper.login(activity, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    loadPortfolios();
                }

                @Override
                public void onLoginFail(String errorCode) {

                }
            });
        }
    }

    private void showPortfolioPicker() {
        // With zero or one portfolio the picker is not used, since onMockTradeClick handles those
        // cases.
        if (portfolios == null || portfolios.size() <= 1) {
            return;
        }

        if (portfolioMenu != null && portfolioMenu.isShowing()) {
            return;
        }
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < portfolios.size(); ++i) {
            PortfolioBean portfolio = portfolios.get(i);
            // A type that matches none of the three checks keeps the default icon.
            int icon = R.mipmap.ic_detail_menu_moni;
            if (CoreParams.PortfolioType.SIMULATION.getValue().equals(portfolio.type)) {
                icon = R.mipmap.ic_detail_menu_moni;
            } else if (CoreParams.PortfolioType.PROFESSION.getValue().equals(portfolio.type)) {
                icon = R.mipmap.ic_detail_menu_bang;
            } else if (CoreParams.PortfolioType.CONTEST.getValue().equals(portfolio.type)) {
                icon = R.mipmap.ic_detail_menu_sai;
            }
            // Items are built in portfolios order, so the selected index picks the matching
            // portfolio.
            items.add(new MenuItem(portfolio.name, icon));
        }
        portfolioMenu = new BottomMenuDialog(activity, items, new BottomMenuDialog.OnMenuActionListener() {
            @Override
            public void onItemSelected(int index) {
                if (portfolios == null || portfolios.size() == 0) {
                    return;
                }
                PortfolioBean bean = portfolios.get(index);

                QuoteDispatcher.getInstance()
                        .dispatchDetail(activity,
                                "b",
                                bean.portfolioId,
                                detailModel.getCurrentIndex(), detailModel.getSelectedIndex());

                // The account label is used only for statistics, and it stays "" for an unknown
                // type.
                String account = "";

                if (CoreParams.PortfolioType.SIMULATION.getValue().equals(bean.type)) {
                    account = "sim";
                } else if (CoreParams.PortfolioType.PROFESSION.getValue().equals(bean.type)) {
                    account = "billboard";
                } else if (CoreParams.PortfolioType.CONTEST.getValue().equals(bean.type)) {
                    account = "match";
                }

                new StatisticsBuilder()
                        .putExtra("account", account)
                        .reportClick(activity, StockDetailTrack.simTradeAccount);
            }

            @Override
            public void onCancel() {
                // Dismissing the picker is reported with the account value "cancel".
                new StatisticsBuilder()
                        .putExtra("account", "cancel")
                        .reportClick(activity, StockDetailTrack.simTradeAccount);
            }
        });
        portfolioMenu.show();
    }
}
