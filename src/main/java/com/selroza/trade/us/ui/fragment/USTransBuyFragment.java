/*
 * Runs one stock order page hosted by USAccountTransactionActivity: the user picks a stock from
 * the search popup or the holdings list, the fragment loads its quote into USTradeHeaderView, then
 * takes an order through validation, commission, funds check, coupon, confirmation and submission.
 * Cash and holdings are not fetched here; refreshData copies them from the activity's fundingBean
 * and stockHoldList, and reloads go through the activity's loadData. Each network step is an async
 * task whose onResult starts the next, in the order checkAndTrade, requestCommission, checkFunds,
 * requestCoupon (skipped for entrust type 3), showConfirmDialog, submitEntrust. headerCallback
 * turns header input events into changes of shared fields such as entrustType, currentPrice,
 * availableCash, holdingQty and tradeScale, which every step reads. onCreate sets isBuy to true,
 * yet each step also carries a sell branch keyed on that field.
 */
package com.selroza.trade.us.ui.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.event.AccountChangeEvent;
import com.selroza.frame.utils.ActivityUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.callback.ActionCallback;
import com.selroza.trade.base.widget.TradeTipPopup;
import com.selroza.trade.us.adapter.SearchAdapter;
import com.selroza.trade.us.adapter.StockHoldAdapter;
import com.selroza.trade.us.task.CommissionTask;
import com.selroza.trade.us.task.CouponTask;
import com.selroza.trade.us.task.QuoteTask;
import com.selroza.trade.us.task.SearchTask;
import com.selroza.trade.us.task.SubmitTask;
import com.selroza.trade.us.bean.GetCouponBean;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USTradeBSCommissionBean;
import com.selroza.trade.us.bean.USTradeBSInfoBean;
import com.selroza.trade.us.bean.USTradeBSInfoDataBean;
import com.selroza.trade.us.bean.USTradeBSSubmitBean;
import com.selroza.trade.us.bean.USTradeBSearchBean;
import com.selroza.trade.us.bean.USTradeFundingBean;
import com.selroza.trade.us.bean.USTradeStockHoldBean;
import com.selroza.trade.us.ui.activity.USAccountTransactionActivity;
import com.selroza.trade.us.ui.view.USTradeHeaderView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class USTransBuyFragment extends BaseFragment  {

    /**
     * Read by the PatchProxy.isSupport check at the top of each method: when that check reports a
     * redirect for the method's number, the arguments go to PatchProxy.accessDispatch and the
     * method's own body is skipped, so the logic below each guard is what runs otherwise.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Its pull-to-refresh calls reloadData, and the same layout is handed to the activity's
     * loadData so the activity can handle the refresh indicator.
     */
    protected MySwipeRefreshLayout refreshLayout;
    /**
     * Lists the shared stockHoldings list through stockHoldAdapter; a tapped row becomes the
     * chosen stock.
     */
    protected SimpleListView stockListView;
    /**
     * Holds the stock field, the price and amount inputs, the quote and order-book display and the
     * operate button; most methods read user input back through its getters (getPrice, getAmount,
     * getName) instead of keeping their own copies.
     */
    protected USTradeHeaderView headerView;
    /**
     * Created lazily by showPriceTip or onAmountChanged and then reused with new text; hidden by
     * dismissTip from a scroll-view touch, from onUserInvisible, from onDestroy and from the
     * handler message queued two seconds after each show.
     */
    private TradeTipPopup tipWindow;

    /**
     * Casts the base class's activity field; refreshData checks the result for null before attach,
     * and a host of another type would make this cast throw.
     */
    public USAccountTransactionActivity getTransactionActivity() {
        return (USAccountTransactionActivity) activity;
    }
    /**
     * Created in initViews; the tip timers post message 0 to it and onDestroy clears its queue.
     */
    private FragmentHandler handler;

    /**
     * Built on the first non-empty search result, after the popup exists, and then cleared and
     * refilled for each later result.
     */
    private SearchAdapter searchAdapter;
    /**
     * Built once by showSearchPopup and reused; dismissSearchPopup closes it.
     */
    private PopupWindow searchPopup;
    private boolean suppressSearch = false;
    /**
     * Text written into the stock field when a stock is chosen, name and code joined by a space;
     * onKeywordChanged does not search while the field equals it.
     */
    private String lastKeyword = "";
    /**
     * Only the newest search request is kept; searchStock cancels this one first when it has not
     * finished.
     */
    private SearchTask searchTask = null;
    /**
     * Assigned only inside showSearchPopup, so the search adapter can be attached only after the
     * popup has been built.
     */
    private RecyclerView searchRecyclerView;


    /**
     * Gives dealerId and username to every task; onCreate replaces a missing account with an empty
     * USAccountInfo so those reads have an object.
     */
    private USAccountInfo accountInfo;
    /**
     * Chosen stock's identifier, used for quote requests and matched against
     * USTradeStockHoldBean.unicode; empty means no stock chosen, and resetState empties it.
     */
    private String stockUnicode;
    private String stockName;
    private String stockCode;
    /**
     * Set from the first quote of a chosen stock in applyQuote and sent with the order in
     * submitEntrust.
     */
    private String instrumentId;
    /**
     * Order type code set by the header: type 1 prices at currentPrice, skips price checks and
     * allows two-decimal quantities; the confirm view labels 1, 2 and 3 with the
     * us_entrust_market, us_entrust_limit and us_entrust_stop strings. Starts at 2.
     */
    private int entrustType = 2;
    /**
     * Direction of every branch in this class; protected, and set to true in onCreate.
     */
    protected boolean isBuy = true;
    /**
     * Set by setStock and cleared by the first quote result, so applyQuote prefills the price once
     * per chosen stock while later quotes for that stock only refresh the display.
     */
    private boolean awaitingQuote;
    /**
     * Copied from the activity's fundingBean.cashAvailableForTrade in refreshData; buy checks,
     * buyable counts and scale amounts compare with or divide it.
     */
    private double availableCash;
    /**
     * On a sell, the matched holding's availableForTradingQty, the cap checked in
     * validateQuantity; on a buy updateHoldingInfo sets it to availableCash.
     */
    private double holdingQty = 0;
    /**
     * Matched holding's avgPrice on a sell, used for the gain or loss tip in onAmountChanged; zero
     * on a buy.
     */
    private double avgCost = 0;
    /**
     * Last quoted current price as text; type 1 orders use it as their price and stop-price
     * stepping measures its 0.05 band from it.
     */
    private String currentPrice = "";
    /**
     * Last divisor applied by applyScale (1, 2 or 4), or 0 after resetState; onEntrustTypeChanged
     * reapplies it so a change of order type recomputes the amount.
     */
    private short tradeScale;
    /**
     * Amount text last written by applyScale; onAmountChanged sets it to null as soon as the field
     * holds different text.
     */
    private String scaledAmount;
    /**
     * Newest quote request; loadStockInfo cancels it when still unfinished before starting
     * another.
     */
    private QuoteTask quoteTask;
    private SubmitTask submitTask;

    private StockHoldAdapter stockHoldAdapter;
    /**
     * One list instance shared with stockHoldAdapter: refreshData clears and refills it in place
     * and row clicks index into it, so assigning a new list here would leave the adapter showing
     * the old one.
     */
    private List<USTradeStockHoldBean> stockHoldings;


    /**
     * Fixes the direction to buy and stores the stock passed in the arguments (stockName,
     * stockCode, unicode); that stock is only applied later, in onResume, once headerView exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2865, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2865, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        isBuy = true;
        accountInfo = AccountHelper.getAccountInfo(activity);
        if (accountInfo == null) {
            accountInfo = new USAccountInfo();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            stockName = arguments.getString("stockName");
            stockCode = arguments.getString("stockCode");
            stockUnicode = arguments.getString("unicode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2866, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2866, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // initViews must run before headerView is used below, because that is where headerView is
        // assigned.
        View view = inflater.inflate(AppResources.LayoutRes.fragment_us_transaction, container, false);
        initViews(view);
        View scrollView = view.findViewById(AppResources.IdRes.scrollView);
        // A touch on the scroll view hides the tip and clears the header input, and returning
        // false lets the scroll view still handle the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 2829, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 2829, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                dismissTip();
                headerView.clearInput();
                return false;
            }
        });
        // A page visible to the user at creation refreshes the header's data; a page created
        // hidden starts with cleared input and refreshes in onUserVisible.
        if (getUserVisibleHint()) {
            headerView.refreshData();
        } else {
            headerView.clearInput();
        }
        return view;
    }

    /**
     * Registers for AccountChangeEvent while resumed; onPause unregisters. Because setStock
     * overwrites stockName, stockCode and stockUnicode, each resume reapplies the most recently
     * chosen stock, not only the one from the arguments, and starts a fresh quote; when any of the
     * three is empty the go button is disabled.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2867, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        EventBusUtils.register(this);
        if (!TextUtils.isEmpty(stockName) && !TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(stockUnicode)) {
            setStock(stockUnicode, stockName, stockCode);
            headerView.setGoBtnEnable(true);
        } else {
            headerView.setGoBtnEnable(false);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2868, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        EventBusUtils.unregister(this);
    }

    /**
     * Drops every pending handler message so no tip-hide message arrives after destruction, then
     * closes the tip and the search popup before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2869, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2869, new Class[0], Void.TYPE);
            return;
        }
        handler.removeCallbacksAndMessages(null);
        dismissTip();
        dismissSearchPopup();
        super.onDestroy();
    }

    /**
     * Refreshes the header when the page is shown to the user again, the same step onCreateView
     * takes for a page that is already visible.
     */
    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2870, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2870, new Class[0], Void.TYPE);
            return;
        }
        super.onUserVisible();
        headerView.refreshData();
    }

    /**
     * Hides the keyboard bound to the stock field and the floating tip, so neither stays over
     * another page.
     */
    @Override
    public void onUserInvisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2871, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2871, new Class[0], Void.TYPE);
            return;
        }
        super.onUserInvisible();
        KeyboardUtils.hideKeyboard(headerView.getStockEditView());
        dismissTip();
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, and only while registered between
     * onResume and onPause. ActivityUtils.isAlive is checked before the activity is cast and
     * queried.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2872, new Class[]{AccountChangeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2872, new Class[]{AccountChangeEvent.class}, Void.TYPE);
            return;
        }
        if (ActivityUtils.isAlive(activity)) {
            boolean isCurrentFragment = getTransactionActivity().isCurrentFragment(this);
            LogUtils.debug("dev", "BuyOrSellFragment -> onEventMainThread: " + isCurrentFragment + " " + this.getClass().getCanonicalName());
            // Reloads only when this fragment is added, not hidden and the activity's current
            // page, a stock is chosen and canRefresh returns true.
            if (isAdded() && !isHidden() && isCurrentFragment) {
                if (!TextUtils.isEmpty(stockUnicode) && getTransactionActivity().canRefresh()) {
                    loadStockInfo(stockUnicode);
                    getTransactionActivity().loadData(refreshLayout, false);
                }
            }
        }
    }

    /**
     * Used by pull-to-refresh and after a successful submit. Unlike the account-change path it
     * skips canRefresh and reloads the activity's data even with no stock chosen; after
     * showSubmitSuccess has emptied stockUnicode only that account data is reloaded.
     */
    private void reloadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2873, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2873, new Class[0], Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(stockUnicode)) {
            loadStockInfo(stockUnicode);
        }
        getTransactionActivity().loadData(refreshLayout, false);
    }

    /**
     * Must run before any other view use: it creates the handler the tip timers post to, binds
     * refreshLayout, stockListView and headerView, and hands headerCallback to the header. An
     * existing holdings list is reused, so a recreated view keeps the same list object the
     * refreshes fill.
     */
    public void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2874, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2874, new Class[]{View.class}, Void.TYPE);
            return;
        }
        handler = new FragmentHandler(this);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2841, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2841, new Class[0], Void.TYPE);
                    return;
                }
                reloadData();
            }
        });
        stockListView = (SimpleListView) view.findViewById(AppResources.IdRes.recyclerView);
        headerView = (USTradeHeaderView) view.findViewById(AppResources.IdRes.trade_header_view);
        headerView.setOnActionCallback(headerCallback, true);

        //设置买卖按钮背景
        Drawable operateButtonBackground;
        // The operate button background follows isBuy and is chosen once, when the views are
        // built.
        if (isBuy) {
            operateButtonBackground = activity.getResources().getDrawable(AppResources.DrawableRes.transaction_buy_btn_seletor);
        } else {
            operateButtonBackground = activity.getResources().getDrawable(AppResources.DrawableRes.transaction_sell_btn_seletor);
        }
        headerView.setOperateButtonBackground(operateButtonBackground);

        LogUtils.debug("LifeCycle", "initAdapter");
        if (stockHoldings == null) {
            stockHoldings = new ArrayList<>();
        }
        stockHoldAdapter = new StockHoldAdapter(activity, stockHoldings);
        stockListView.setAdapter(stockHoldAdapter);
        stockListView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(Object item, View view, int position) {
                if (PatchProxy.isSupport(new Object[]{item, view, Integer.valueOf(position)}, this, changeQuickRedirect, false, 2842, new Class[]{Object.class, View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item, view, Integer.valueOf(position)}, this, changeQuickRedirect, false, 2842, new Class[]{Object.class, View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Logs a direction-specific statistics event, then takes the holding's unicode,
                // name and symbol as the stock, the same setStock path a search pick uses.
                if (isBuy) {
                    StatisticsUtils.onEvent(activity, "ustra_byHld_num");
                } else {
                    StatisticsUtils.onEvent(activity, "ustra_slHld_num");
                }
                USTradeStockHoldBean holdBean = stockHoldings.get(position);
                setStock(holdBean.unicode, holdBean.name, holdBean.symbol);
            }
        });
        // the account data the activity loaded before this page was attached
        refreshData();
    }


    //搜索股票
    private void searchStock(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 2875, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 2875, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An unfinished earlier SearchTask is cancelled before the new one is made, so searchTask
        // refers to the newest keyword's request.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask.cancelTask(true);
        }
        searchTask = new SearchTask(activity, false, accountInfo.dealerId, keyword, isBuy) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(USTradeBSearchBean data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2844, new Class[]{USTradeBSearchBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2844, new Class[]{USTradeBSearchBean.class}, Void.TYPE);
                    return;
                }
                // A non-empty result opens the popup before the adapter is made, because
                // searchRecyclerView is assigned only in showSearchPopup. The adapter and its
                // click listener are built once; later results clear it and append the new rows. A
                // null or empty result closes the popup.
                if (data != null && data.data != null && data.data.size() > 0) {
                    showSearchPopup();
                    if (searchAdapter == null) {
                        searchAdapter = new SearchAdapter(activity);
                        searchRecyclerView.setAdapter(searchAdapter);
                        searchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onItemClick(View itemView, int pos) {
                                if (PatchProxy.isSupport(new Object[]{itemView, Integer.valueOf(pos)}, this, changeQuickRedirect, false, 2843, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{itemView, Integer.valueOf(pos)}, this, changeQuickRedirect, false, 2843, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                                    return;
                                }
                                // The picked row's id serves as the unicode; setStock then closes
                                // the popup and starts the quote.
                                USTradeBSearchBean.Data bean = searchAdapter.getItemAtPosition(pos);
                                setStock(bean.id, bean.name, bean.code);
                            }
                        });
                    }
                    searchAdapter.clear();
                    searchAdapter.appendToList(data.data);
                } else {
                    dismissSearchPopup();
                }
            }
        };
        searchTask.startTask();
    }

    private void loadStockInfo(final String unicode) {
        if (PatchProxy.isSupport(new Object[]{unicode}, this, changeQuickRedirect, false, 2876, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{unicode}, this, changeQuickRedirect, false, 2876, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An empty unicode does nothing. An unfinished quote request is cancelled before the new
        // QuoteTask starts, so quoteTask refers to the newest stock's request.
        if (!TextUtils.isEmpty(unicode)) {
            if (quoteTask != null && quoteTask.getStatus() != AsyncTask.Status.FINISHED) {
                quoteTask.cancelTask(true);
            }
            quoteTask = new QuoteTask(activity, false, accountInfo.dealerId, unicode, isBuy, accountInfo.username) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(USTradeBSInfoBean data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2845, new Class[]{USTradeBSInfoBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2845, new Class[]{USTradeBSInfoBean.class}, Void.TYPE);
                        return;
                    }
                    // A null result is ignored. The first quote after setStock also runs
                    // applyQuote, and every quote, including those started by account changes and
                    // refreshes, updates the display. The unicode captured when the request began
                    // is passed on, not the current field.
                    if (data != null) {
                        if (awaitingQuote) {
                            awaitingQuote = false;
                            applyQuote(data, unicode);
                        }
                        updateQuoteView(data, unicode);
                    }
                }
            };
            quoteTask.startTask();
        }
    }

    //设置股票
    private void setStock(String unicode, String stockName, String stockCode) {
        if (PatchProxy.isSupport(new Object[]{unicode, stockName, stockCode}, this, changeQuickRedirect, false, 2877, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{unicode, stockName, stockCode}, this, changeQuickRedirect, false, 2877, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // resetState runs first, so a call with an empty unicode or name leaves no stock chosen:
        // stockUnicode is empty and holding, cost, scale and price are cleared, while the old name
        // and code texts remain.
        resetState();
        if (!TextUtils.isEmpty(unicode) && !TextUtils.isEmpty(stockName)) {
            this.stockUnicode = unicode;
            this.stockName = stockName;
            this.stockCode = stockCode;
            dismissSearchPopup();
            // The field text equals lastKeyword, e.g. name N and code C give "N C", so if writing
            // the field fires onKeywordChanged it finds the same text and starts no new search.
            lastKeyword = stockName + " " + stockCode;
            headerView.setStockCode(lastKeyword);
            // Quote texts, amount and name text are blanked and the attached view removed before
            // the new quote arrives, so nothing from the previous stock stays visible.
            headerView.setTradeParams("","","");
            headerView.setAmount("");
            this.headerView.setName(formatAmount("0"));
            this.headerView.attachView(null);
            // Set just before the request so the first result prefills the price through
            // applyQuote.
            awaitingQuote = true;
            KeyboardUtils.hideKeyboard(headerView.getStockEditView());
            loadStockInfo(unicode);
        }
    }

    private void showSearchPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2878, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2878, new Class[0], Void.TYPE);
            return;
        }
        // Built once: it fills the area below the stock field, has a half-transparent black
        // background (0x88000000), closes on outside touches and takes no focus, so typing stays
        // in the stock field. Dismissing it by any path hides the keyboard.
        if (searchPopup == null) {
            searchPopup = new PopupWindow(activity);
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View view = layoutInflater.inflate(AppResources.LayoutRes.trans_bs_search_pop, null);
            searchRecyclerView = (RecyclerView) view.findViewById(AppResources.IdRes.recyclerView);
            LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            searchRecyclerView.setLayoutManager(linearLayoutManager);
            searchRecyclerView.setFocusable(true);
            searchRecyclerView.setFocusableInTouchMode(true);
            searchPopup.setContentView(view);
            searchPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            searchPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x88000000);
            searchPopup.setBackgroundDrawable(dw);
            searchPopup.setOutsideTouchable(true);
            searchPopup.setFocusable(false);
            searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2846, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2846, new Class[0], Void.TYPE);
                        return;
                    }
                    KeyboardUtils.hideKeyboard(headerView.getStockEditView());
                }
            });
        }
        // update runs before each showAsDropDown; an already showing popup is left in place and
        // only its list contents change.
        if (!searchPopup.isShowing()) {
            searchPopup.update();
            searchPopup.showAsDropDown(headerView.getStockEditView());
        }
    }

    /**
     * Does nothing when the popup was never built or is already hidden.
     */
    private void dismissSearchPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2879, new Class[0], Void.TYPE);
        } else if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
    }

    /**
     * Does nothing when no tip was ever created or it is already hidden; also called from the
     * handler message two seconds after each tip.
     */
    private void dismissTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2880, new Class[0], Void.TYPE);
        } else if (tipWindow != null && tipWindow.isShowing()) {
            tipWindow.dismiss();
        }
    }

    /**
     * Clears only the per-stock trade state: stockName, stockCode, instrumentId, availableCash,
     * scaledAmount and the header views are left as they are.
     */
    private void resetState() {
        stockUnicode = "";
        tradeScale = 0;
        holdingQty = 0;
        avgCost = 0;
        currentPrice = "";
    }

    //首次获取报价后设置委托价及可用数量
    public void applyQuote(USTradeBSInfoBean quoteInfo, String unicode) {
        if (PatchProxy.isSupport(new Object[]{quoteInfo, unicode}, this, changeQuickRedirect, false, 2881, new Class[]{USTradeBSInfoBean.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{quoteInfo, unicode}, this, changeQuickRedirect, false, 2881, new Class[]{USTradeBSInfoBean.class, String.class}, Void.TYPE);
        } else if (quoteInfo != null && quoteInfo.data != null) {
            // instrumentId and currentPrice are set before updateHoldingInfo, whose buy branch
            // divides availableCash by currentPrice. Type 1 puts the price field into its market
            // state; any other type prefills the quote rounded to two places.
            USTradeBSInfoDataBean data = quoteInfo.data;
            this.instrumentId = data.instrumentID;
            this.currentPrice = data.current;
            if (entrustType == 1) {
                headerView.setEntrustMarket("");
            } else {
                headerView.setLimitText(formatMoney(data.current));
            }
            updateHoldingInfo(unicode);
        }
    }

    //刷新报价信息
    private void updateQuoteView(USTradeBSInfoBean quoteInfo, String unicode) {
        if (PatchProxy.isSupport(new Object[]{quoteInfo, unicode}, this, changeQuickRedirect, false, 2882, new Class[]{USTradeBSInfoBean.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{quoteInfo, unicode}, this, changeQuickRedirect, false, 2882, new Class[]{USTradeBSInfoBean.class, String.class}, Void.TYPE);
        } else if (quoteInfo != null && quoteInfo.data != null) {
            USTradeBSInfoDataBean data = quoteInfo.data;
            // Keeps currentPrice following every quote, since type 1 orders and stop-price
            // stepping read it later. preClose is converted to a number for setBsInfo, which also
            // receives the first buy and sell levels and whether MarketUtils reports the market
            // open.
            this.currentPrice = data.current;
            double lastClose = NumberUtils.toDouble(data.preClose);
            //更新报价信息
            headerView.setTradeParams(data.current,data.changeRange,data.changeRangeStr);
            //更新盘口信息
            headerView.setBsInfo(MarketUtils.isMarketOpen(activity), lastClose,
                data.buyPrice1, data.buyVolume1, data.sellPrice1, data.sellVolume1);
        }
    }

    //更新持仓信息
    private void updateHoldingInfo(String unicode) {
        if (PatchProxy.isSupport(new Object[]{unicode}, this, changeQuickRedirect, false, 2883, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{unicode}, this, changeQuickRedirect, false, 2883, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An empty unicode changes nothing. On a buy, the header's name text shows how many shares
        // the cash buys at the last quote, e.g. 1000 cash at "25" gives 40.0, and holdingQty takes
        // the cash amount. On a sell, the first holding whose unicode matches supplies the
        // available quantity and average price; without a match the earlier values stay, which
        // after setStock are the zeros from resetState.
        if (!TextUtils.isEmpty(unicode)) {
            String holdName;
            if (isBuy) {
                holdingQty = availableCash;
                avgCost = 0;
                double count = availableCash / NumberUtils.toDouble(currentPrice);
                holdName = String.valueOf(count);
            } else {
                if (stockHoldings != null) {
                    for (int index = 0, n = stockHoldings.size(); index < n; index++) {
                        USTradeStockHoldBean bean = stockHoldings.get(index);
                        if (unicode.equals(bean.unicode)) {
                            holdingQty = NumberUtils.toDouble(bean.availableForTradingQty);
                            avgCost = NumberUtils.toDouble(bean.avgPrice);
                            break;
                        }
                    }
                }
                holdName = String.valueOf(holdingQty);
            }
            headerView.setName(formatMoney(holdName));
        }
    }

    //保留两位小数
    private String formatMoney(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 2884, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 2884, new Class[]{String.class}, String.class);
        }
        // Rounds to two places with NumberUtils.round, converts back to a number and writes it
        // with the "0.00" pattern; used for prices, totals, shortfalls and tips.
        double val = NumberUtils.toDouble(NumberUtils.round(value, 2));
        return NumberUtils.format(val, "0.00");
    }

    //市价最多保留两位小数，其他委托不保留小数
    private String formatAmount(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 2885, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 2885, new Class[]{String.class}, String.class);
        }
        // Truncates instead of rounding, as RoundingMode.DOWN cuts toward zero. With type 1,
        // "3.456" is cut to 3.45 and written with "0.00"; with any other type "3.9" is cut to 3
        // and written with "0". Every rewrite of the amount field goes through here.
        int scale = 0;
        String defaultValue = "0";
        if (entrustType == 1) {
            scale = 2;
            defaultValue = "0.00";
        }
        double val = java.math.BigDecimal.valueOf(NumberUtils.toDouble(value)).setScale(scale, java.math.RoundingMode.DOWN).doubleValue();
        return NumberUtils.format(val, defaultValue);
    }

    //仓位比例控制
    private void applyScale(short scale) {
        if (PatchProxy.isSupport(new Object[]{Short.valueOf(scale)}, this, changeQuickRedirect, false, 2886, new Class[]{Short.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Short.valueOf(scale)}, this, changeQuickRedirect, false, 2886, new Class[]{Short.TYPE}, Void.TYPE);
            return;
        }
        // Only divisors 1, 2 and 4 are accepted, each with its statistics label; any other value
        // returns before logging or changing state, so tradeScale keeps its old value.
        String label = "";
        if (scale == 1) {
            label = "all";
        } else if (scale == 2) {
            label = "half";
        } else if (scale == 4) {
            label = "quarter";
        } else {
            return;
        }
        if (isBuy) {
            StatisticsUtils.onEvent(activity, "ustra_bypos_num", "trade_scale", label);
        } else {
            StatisticsUtils.onEvent(activity, "ustra_slpos_num", "trade_scale", label);
        }
        // With no stock chosen the amount stays 0. A buy divides the number of shares the cash
        // pays for, priced at currentPrice for type 1 and at the price field otherwise: cash 1000,
        // price "25" and divisor 4 give 1000 / 25 / 4 = 10.
        double amount = 0;
        if (!TextUtils.isEmpty(stockUnicode)) {
            if (isBuy) {
                String price;
                if (entrustType == 1) {
                    price = currentPrice;
                } else {
                    price = headerView.getPrice();
                }

                if (TextUtils.isEmpty(price)) {
                    amount = availableCash / scale;
                } else {
                    double priceVal = NumberUtils.toDouble(price);
                    amount = (availableCash / priceVal) / scale;
                }
            } else {
                // A sell divides the matched holding's openQty, e.g. 90 halved is 45, and gives 0
                // when no holding matches; a missing list returns without setting anything. The
                // cap checked at submit is availableForTradingQty, held in holdingQty.
                if (stockHoldings == null) {
                    return;
                }
                double holdAmount = 0;
                for (int index = 0, n = stockHoldings.size(); index < n; index++) {
                    USTradeStockHoldBean bean = stockHoldings.get(index);
                    if (stockUnicode.equals(bean.unicode)) {
                        holdAmount = NumberUtils.toDouble(bean.openQty);
                        break;
                    }
                }
                amount = holdAmount / scale;
            }
        }
        // tradeScale and scaledAmount are stored before the field is written, so if writing it
        // fires onAmountChanged the text equals scaledAmount and the scale marking is kept.
        tradeScale = scale;
        scaledAmount = formatAmount(String.valueOf(amount));
        headerView.setAmount(scaledAmount);
    }

    //卖出是，判断有没有持仓股票
    private void checkAndTrade() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2887, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2887, new Class[0], Void.TYPE);
            return;
        }
        // Stops with a prompt when the header's name text or stockUnicode is empty. The holding
        // scan matters only for a sell: selling a stock with no matching holding is refused with a
        // dialog, while a buy goes on whatever the scan finds.
        if (TextUtils.isEmpty(headerView.getName()) || TextUtils.isEmpty(stockUnicode)) {
            DialogUtils.getInstance().showDialog(this.activity,
                getString(AppResources.TradeStrings.common_dialog_warm_prompt),
                getString(AppResources.TradeStrings.trade_stock_empty),
                getString(android.R.string.ok), null);
            return;
        }
        boolean isHolding = false;
        if (stockHoldings != null) {
            for (int index = 0, n = stockHoldings.size(); index < n; index++) {
                USTradeStockHoldBean bean = stockHoldings.get(index);
                if (stockUnicode.equals(bean.unicode)) {
                    isHolding = true;
                    break;
                }
            }
        }
        if (!isBuy && !isHolding) {
            DialogUtils.getInstance().showDialog(this.activity,
                getString(AppResources.TradeStrings.common_dialog_warm_prompt),
                "不能做空股票", getString(android.R.string.ok), null);
            return;
        }
        // Type 1 ignores the price field and uses the last quote; the price and amount strings
        // chosen here travel unchanged through the commission, funds, coupon and confirm steps.
        String price = headerView.getPrice();
        if (entrustType == 1) {
            price = currentPrice;
        }
        String amount = headerView.getAmount();
        if (validateOrder(price, amount, holdingQty)) {
            requestCommission(price, amount);
        }
    }

    //提交前判断是否合法
    private boolean validateOrder(String price, String amount, double holdingQty) {
        if (PatchProxy.isSupport(new Object[]{price, amount, Double.valueOf(holdingQty)}, this, changeQuickRedirect, false, 2888, new Class[]{String.class, String.class, Double.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{price, amount, Double.valueOf(holdingQty)}, this, changeQuickRedirect, false, 2888, new Class[]{String.class, String.class, Double.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The price is checked first and the quantity only when it passes, so each attempt shows
        // at most one warning.
        return validatePrice(price) && validateQuantity(price, amount, holdingQty);
    }

    private boolean validatePrice(String price) {
        if (PatchProxy.isSupport(new Object[]{price}, this, changeQuickRedirect, false, 2889, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{price}, this, changeQuickRedirect, false, 2889, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Type 1 skips every price check because its price comes from the quote.
        if (entrustType == 1) {
            return true;
        }
        if (TextUtils.isEmpty(price)) {
            showWarning("请输入价格");
            return false;
        }
        // The decimals test counts from the dot to the end: "12.34" gives 5 - 2 = 3 and passes,
        // "12.345" gives 4 and is refused, and "12." gives 1 and passes.
        if (price.contains(".")) {
            int index = price.indexOf(".");
            int spaceLength = price.length() - index;
            if (spaceLength > 3) {
                showWarning("输入价格限制小数点后2位");
                return false;
            }
        }
        double val = NumberUtils.toDouble(price);
        double minVal;
        // The lower bound is 0.05 only for a type 2 buy and 0.01 otherwise, so "0.03" is refused
        // on a type 2 buy but accepted on a type 2 sell.
        if (entrustType == 2 && isBuy) {
            minVal = 0.05;
        } else {
            minVal = 0.01;
        }
        if (val < minVal) {
            showWarning("输入价格小于最小价格");
            return false;
        } else {
            return true;
        }
    }

    private boolean validateQuantity(String price, String amount, final double holdingQty) {
        if (PatchProxy.isSupport(new Object[]{price, amount, Double.valueOf(holdingQty)}, this, changeQuickRedirect, false, 2890, new Class[]{String.class, String.class, Double.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{price, amount, Double.valueOf(holdingQty)}, this, changeQuickRedirect, false, 2890, new Class[]{String.class, String.class, Double.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(amount)) {
            showWarning("输入数量");
            return false;
        }
        // Uses the same dot-to-end count: outside type 1 any digit after the dot fails, so "10.5"
        // (2) is refused while "10." (1) passes; type 1 allows two decimals, so "1.25" passes and
        // "1.255" fails.
        if (amount.contains(".")) {
            int index = amount.indexOf(".");
            int spaceLength = amount.length() - index;
            if (entrustType != 1) {
                if (spaceLength > 1) {
                    showWarning("股票数量不支持碎股");
                    return false;
                }
            } else if (spaceLength > 3) {
                showWarning("市场委托输入股票数量限制小数点后2位");
                return false;
            }
        }
        // The minimum is 0.01 shares for type 1 and 1 share for the other types.
        double amountVal = NumberUtils.toDouble(amount);
        double minVal;
        if (entrustType == 1) {
            minVal = 0.01;
        } else {
            minVal = 1.0;
        }
        if (amountVal < minVal) {
            showWarning("输入价格小于最小数量");
            return false;
        }
        // A buy compares price times quantity with availableCash and reports the shortfall: price
        // 10, quantity 120 and cash 1000 give 1200, so the warning carries 200 formatted by
        // formatMoney. Commission is added only later, in checkFunds.
        if (isBuy) {
            double priceVal = NumberUtils.toDouble(price);
            double buyAmount = priceVal * amountVal;
            if (buyAmount > availableCash) {
                String deposit = formatMoney(String.valueOf(buyAmount - availableCash));
                showWarning(getString(AppResources.TradeStrings.us_trade_bs_no_enough, deposit));
                return false;
            }
        } else if (amountVal > holdingQty) {
            // A sell above holdingQty opens a dialog whose button writes holdingQty into the
            // amount field through formatAmount, e.g. holding 50 with input 80 becomes 50. The
            // check still returns false, so the operate button must be pressed again.
            DialogUtils.getInstance().showDialog(activity,
                getString(AppResources.TradeStrings.common_dialog_warm_prompt),
                "可卖出最大量为" + holdingQty,
                getString(AppResources.TradeStrings.common_dialog_know),
                new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2862, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2862, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        headerView.setAmount(formatAmount(String.valueOf(holdingQty)));
                        dialog.dismiss();
                    }
                });
            return false;
        }
        return true;
    }

    /**
     * Shared warning path for the validators: shows msg in a prompt dialog whose only button
     * closes it.
     */
    private void showWarning(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2891, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2891, new Class[]{String.class}, Void.TYPE);
        } else {
            DialogUtils.getInstance().showDialog(this.activity,
                getString(AppResources.TradeStrings.common_dialog_warm_prompt),
                msg,
                getString(AppResources.TradeStrings.common_dialog_know),
                new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2863, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2863, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        }
    }

    //刷新股票持仓及现金信息
    public void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2892, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2892, new Class[0], Void.TYPE);
            return;
        }
        // Not attached yet: initViews takes the activity's data once the view is made.
        if (getTransactionActivity() == null) {
            return;
        }
        // The adapter exists only after initViews; the shared list is then refilled in place from
        // the activity's stockHoldList and the empty image follows its size. Before initViews only
        // the cash and holding values are updated.
        if (stockHoldAdapter != null) {
            stockHoldings.clear();
            stockHoldings.addAll(getTransactionActivity().stockHoldList);
            headerView.setEmptyImageVisible(stockHoldings == null || stockHoldings.size() == 0);
            stockHoldAdapter.notifyDataSetChanged();
        }
        // A null fundingBean keeps the previous availableCash. updateHoldingInfo then recomputes
        // the buyable count or sellable quantity for the chosen stock and does nothing when none
        // is chosen.
        USTradeFundingBean fundingBean = getTransactionActivity().fundingBean;
        if (fundingBean != null) {
            availableCash = NumberUtils.toDouble(fundingBean.cashAvailableForTrade);
        }
        updateHoldingInfo(stockUnicode);
    }

    //请求佣金
    private void requestCommission(final String price, final String amount) {
        if (PatchProxy.isSupport(new Object[]{price, amount}, this, changeQuickRedirect, false, 2893, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{price, amount}, this, changeQuickRedirect, false, 2893, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // First network step after validation. Its result continues the order only when the data
        // is non-null and checkFunds passes; type 3 orders skip the coupon request and confirm
        // with no coupon. onError only runs the base handling, so a failed commission request ends
        // the order there.
        new CommissionTask(activity, true, accountInfo.dealerId, headerView.getAmount()) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(USTradeBSCommissionBean data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2830, new Class[]{USTradeBSCommissionBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2830, new Class[]{USTradeBSCommissionBean.class}, Void.TYPE);
                    return;
                }
                if (data == null) {
                    return;
                }
                boolean isEnough = checkFunds(data.data, price, amount);
                if (!isEnough) {
                    return;
                }
                if (entrustType == 3) {
                    showConfirmDialog(price, amount, data.data, null);
                } else {
                    requestCoupon(price, amount, data.data);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, 2831, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, 2831, new Class[]{String.class, String.class}, Void.TYPE);
                } else {
                    super.onError(code, message);
                }
            }
        }.startTask();
    }

    //判断资产是否充足
    private boolean checkFunds(String commission, String price, String amount) {
        if (PatchProxy.isSupport(new Object[]{commission, price, amount}, this, changeQuickRedirect, false, 2894, new Class[]{String.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{commission, price, amount}, this, changeQuickRedirect, false, 2894, new Class[]{String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Order value is price times quantity as parsed numbers. A buy needs commission plus value
        // within availableCash: commission 1.5, price 10, quantity 100 and cash 1000 give 1001.5,
        // so the dialog asks for 1.5 more, formatted by formatMoney.
        double dCommission = NumberUtils.toDouble(commission);
        double dAmount = NumberUtils.toDouble(price) * NumberUtils.toDouble(amount);
        if (isBuy) {
            if (dCommission + dAmount > availableCash) {
                String deposit = formatMoney(String.valueOf(dCommission + dAmount - availableCash));
                DialogUtils.getInstance().showDialog(activity,
                    getString(AppResources.TradeStrings.common_dialog_warm_prompt),
                    getString(AppResources.TradeStrings.us_trade_bs_no_enough, deposit),
                    getString(AppResources.TradeStrings.common_dialog_know),
                    new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2832, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2832, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                return false;
            }
        } else {
            // A sell fails only when the commission exceeds the sale value plus availableCash,
            // e.g. commission 5 against a value of 2 and cash of 1.
            if (dCommission > dAmount + availableCash) {
                DialogUtils.getInstance().showDialog(activity,
                    getString(AppResources.TradeStrings.common_dialog_warm_prompt),
                    "您的余额不足以支付本次交易佣金",
                    getString(AppResources.TradeStrings.common_dialog_know),
                    new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2833, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2833, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                return false;
            }
        }
        return true;
    }

    //向后台请求优惠券信息
    private void requestCoupon(final String price, final String amount, final String commission) {
        if (PatchProxy.isSupport(new Object[]{price, amount, commission}, this, changeQuickRedirect, false, 2895, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{price, amount, commission}, this, changeQuickRedirect, false, 2895, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Each outcome reaches showConfirmDialog: a result passes its data, a null result passes
        // no coupon, and an error runs the base handling and then also confirms with no coupon, so
        // a coupon failure does not stop the order.
        new CouponTask(activity, true, accountInfo.dealerId, headerView.getAmount(), price) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(GetCouponBean data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2834, new Class[]{GetCouponBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2834, new Class[]{GetCouponBean.class}, Void.TYPE);
                    return;
                }
                if (data != null) {
                    showConfirmDialog(price, amount, commission, data.data);
                } else {
                    showConfirmDialog(price, amount, commission, null);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, 2835, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, 2835, new Class[]{String.class, String.class}, Void.TYPE);
                } else {
                    super.onError(code, message);
                    showConfirmDialog(price, amount, commission, null);
                }
            }
        }.startTask();
    }

    //显示最终确认的Dialog
    private void showConfirmDialog(final String price, final String amount, String commission, final GetCouponBean coupon) {
        if (PatchProxy.isSupport(new Object[]{price, amount, commission, coupon}, this, changeQuickRedirect, false, 2896, new Class[]{String.class, String.class, String.class, GetCouponBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{price, amount, commission, coupon}, this, changeQuickRedirect, false, 2896, new Class[]{String.class, String.class, String.class, GetCouponBean.class}, Void.TYPE);
            return;
        }
        // Builds the confirm view with fillConfirmView and shows cancel and OK buttons. Cancel
        // only closes and logs a statistics event. OK logs, takes the coupon's idCode or ""
        // without a coupon, and submits with the validated price.
        String title = getString(isBuy ? AppResources.TradeStrings.bs_dialog_confirm_buy : AppResources.TradeStrings.bs_dialog_confirm_sell);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View contentView = layoutInflater.inflate(AppResources.LayoutRes.trans_us_bs_confirm_dialog, null);
        fillConfirmView(contentView, commission, price, amount, coupon);
        DialogUtils.getInstance().showDialog(activity, title, true, contentView,
            getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2836, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2836, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    dialog.dismiss();
                    if (isBuy) {
                        StatisticsUtils.onEvent(activity, "ustra_byChkNo_num");
                    } else {
                        StatisticsUtils.onEvent(activity, "ustra_slChkNo_num");
                    }
                }
            },
            getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2837, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2837, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    dialog.dismiss();
                    if (isBuy) {
                        StatisticsUtils.onEvent(activity, "ustra_byChkYes_num");
                    } else {
                        StatisticsUtils.onEvent(activity, "ustra_slChkYes_num");
                    }
                    String couponId = "";
                    if (coupon != null) {
                        couponId = coupon.idCode;
                    }
                    submitEntrust(price, couponId);
                }
            });
    }

    //填充Dialog
    private void fillConfirmView(View contentView, String commission, String price, String amount, GetCouponBean coupon) {
        if (PatchProxy.isSupport(new Object[]{contentView, commission, price, amount, coupon}, this, changeQuickRedirect, false, 2897, new Class[]{View.class, String.class, String.class, String.class, GetCouponBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView, commission, price, amount, coupon}, this, changeQuickRedirect, false, 2897, new Class[]{View.class, String.class, String.class, String.class, GetCouponBean.class}, Void.TYPE);
            return;
        }
        // The local TextView named entrustType hides the int field of the same name, so the order
        // type is read as this.entrustType below. Types 1, 2 and 3 get their label strings; any
        // other value leaves the label empty.
        TextView nameText = (TextView) contentView.findViewById(AppResources.IdRes.nameText);
        TextView codeText = (TextView) contentView.findViewById(AppResources.IdRes.codeText);
        TextView isBuyText = (TextView) contentView.findViewById(AppResources.IdRes.isBuyText);
        TextView entrustType = (TextView) contentView.findViewById(AppResources.IdRes.entrustTypeText);
        TextView totalText = (TextView) contentView.findViewById(AppResources.IdRes.totalPriceText);
        TextView amountText = (TextView) contentView.findViewById(AppResources.IdRes.amountText);
        TextView commissionText = (TextView) contentView.findViewById(AppResources.IdRes.commissionText);
        nameText.setText(stockName);
        codeText.setText(stockCode);
        amountText.setText(amount);
        isBuyText.setText(isBuy ? "买入" : "卖出");
        String entrustName = "";
        if (this.entrustType == 1) {
            entrustName = getString(AppResources.TradeStrings.us_entrust_market);
        } else if (this.entrustType == 2) {
            entrustName = getString(AppResources.TradeStrings.us_entrust_limit);
        } else if (this.entrustType == 3) {
            entrustName = getString(AppResources.TradeStrings.us_entrust_stop);
        }
        entrustType.setText(entrustName);
        commissionText.setText("" + commission);
        // The total is price times quantity without commission, e.g. "10" and "100" give 1000
        // formatted with two places; the commission string is shown as received.
        double total = NumberUtils.toDouble(price) * NumberUtils.toDouble(amount);
        totalText.setText(String.valueOf(formatMoney(String.valueOf(total))));
        // The coupon block is made visible only for a coupon with a non-empty idCode; its text
        // joins moneyUnit, couponProfit and typeName, and the tip line shows the coupon's comment.
        if (coupon != null && !TextUtils.isEmpty(coupon.idCode)) {
            View couponLayout = contentView.findViewById(AppResources.IdRes.couponLayout);
            couponLayout.setVisibility(View.VISIBLE);
            TextView couponText = (TextView) contentView.findViewById(AppResources.IdRes.couponText);
            couponText.setText(coupon.moneyUnit + coupon.couponProfit + coupon.typeName);
            TextView couponTipText = (TextView) contentView.findViewById(AppResources.IdRes.couponTipText);
            couponTipText.setText(coupon.comment);
        }
    }

    //提交委托
    private void submitEntrust(String price, String coupon) {
        if (PatchProxy.isSupport(new Object[]{price, coupon}, this, changeQuickRedirect, false, 2898, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{price, coupon}, this, changeQuickRedirect, false, 2898, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // An unfinished earlier SubmitTask is cancelled before the new one is built. The request
        // carries dealerId and username, direction, entrustType, instrumentId from the first
        // quote, stockCode, the amount now in the header, the price and the coupon id.
        if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED) {
            submitTask.cancelTask(true);
        }
        submitTask = new SubmitTask(activity, true, accountInfo.dealerId,
            accountInfo.username, isBuy, entrustType,
            instrumentId, stockCode, headerView.getAmount(), price, coupon) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(USTradeBSSubmitBean data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2838, new Class[]{USTradeBSSubmitBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2838, new Class[]{USTradeBSSubmitBean.class}, Void.TYPE);
                    return;
                }
                // Only a non-null result shows the success dialog; a null one leaves the page
                // unchanged.
                if (data != null) {
                    showSubmitSuccess();
                }
            }

            @Override
            public void onError(String code, String message) {
                if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, 2839, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, 2839, new Class[]{String.class, String.class}, Void.TYPE);
                } else {
                    super.onError(code, message);
                    // A buy rejected with code "5555" and every other error show the server
                    // message with an OK button.
                    if (isBuy && "5555".equals(code)) {
                        DialogUtils.getInstance().showDialog(activity,
                            getString(AppResources.TradeStrings.common_dialog_warm_prompt),
                            message,
                            getString(android.R.string.ok), null);
                    } else {
                        DialogUtils.getInstance().showDialog(activity,
                            getString(AppResources.TradeStrings.common_dialog_warm_prompt),
                            message,
                            getString(android.R.string.ok), null);
                    }
                }
            }
        };
        submitTask.startTask();
    }

    private void showSubmitSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2899, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2899, new Class[0], Void.TYPE);
        } else {
            // Tapping OK resets the per-stock state, switches the header to this fragment's
            // direction and reloads; since resetState has emptied stockUnicode, reloadData then
            // refreshes only the activity's account data.
            DialogUtils.getInstance().showDialog(activity,
                getString(AppResources.TradeStrings.common_dialog_warm_prompt),
                getResources().getString(AppResources.TradeStrings.trade_entrust_commited),
                getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2840, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2840, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                        resetState();
                        headerView.switchDirection(isBuy);
                        reloadData();
                    }
                });
        }
    }

    //买卖股票的的回调接口
    private ActionCallback headerCallback = new ActionCallback() {
        // Receives the header's input events once initViews hands it over; its methods change the
        // fragment's fields and write back into the header. onDismissed, onPriceHint and onCleared
        // do nothing.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDismissed() {
        }

        @Override
        public void onEntrustTypeChanged(int type) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 2849, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 2849, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // The new type is stored before the price field and amount are rewritten, because
            // formatAmount and applyScale read entrustType. Type 1 puts the price field in its
            // market state; other types prefill the last quote with two places.
            entrustType = type;
            if (type == 1) {
                headerView.setEntrustMarket("");
            } else {
                headerView.setLimitText(formatMoney(currentPrice));
            }

            // A non-empty amount is recomputed: a remembered scale of 1, 2 or 4 is applied again
            // on the new price basis, otherwise the text is truncated to the new precision, so
            // switching from type 1 to type 2 cuts "3.45" to 3.
            String amount = headerView.getAmount();
            if (!TextUtils.isEmpty(amount)) {
                if (tradeScale == 1 || tradeScale == 2 || tradeScale == 4){
                    applyScale(tradeScale);
                } else {
                    amount = formatAmount(amount);
                    headerView.setAmount(amount);
                }
            }
        }

        private void showPriceTip(View view, String flag, String direction) {
            if (PatchProxy.isSupport(new Object[]{view, flag, direction}, this, changeQuickRedirect, false, 2850, new Class[]{View.class, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, flag, direction}, this, changeQuickRedirect, false, 2850, new Class[]{View.class, String.class, String.class}, Void.TYPE);
                return;
            }
            // Any pending hide message is removed first so an earlier two-second timer cannot
            // close this new tip early; a fresh one is queued after showing. The text joins
            // trigger price, flag, market price, direction and 0.05 dollars, e.g. with "≤" and
            // "-".
            handler.removeMessages(0);
            StringBuilder sb = new StringBuilder();
            sb.append("触发价").append(flag).append("市价").append(direction).append("0.05美元");
            // The TradeTipPopup is created once; later calls pass the new text to show.
            if (tipWindow == null) {
                tipWindow = new TradeTipPopup(activity, sb.toString());
            }
            tipWindow.show(view, sb.toString());
            handler.sendEmptyMessageDelayed(0, 2000L);
        }

        @Override
        public void onPriceHint(View view, String hint) {
        }

        @Override
        public void onPriceIncrease(EditText priceEdit) {
            if (PatchProxy.isSupport(new Object[]{priceEdit}, this, changeQuickRedirect, false, 2854, new Class[]{EditText.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{priceEdit}, this, changeQuickRedirect, false, 2854, new Class[]{EditText.class}, Void.TYPE);
            } else {
                // The stepped value goes through formatMoney before it is written, e.g. "9.99"
                // plus 0.01 gives 10 with two places.
                headerView.setPrice(formatMoney(String.valueOf(calcHigherPrice(priceEdit))));
            }
        }

        private double calcHigherPrice(View priceEdit) {
            if (PatchProxy.isSupport(new Object[]{priceEdit}, this, changeQuickRedirect, false, 2853, new Class[]{View.class}, Double.TYPE)) {
                return ((Double) PatchProxy.accessDispatch(new Object[]{priceEdit}, this, changeQuickRedirect, false, 2853, new Class[]{View.class}, Double.TYPE)).doubleValue();
            }
            String price = headerView.getPrice();
            double val;
            // An empty field starts at 0.01; otherwise the price rises by 0.01 unless the
            // stop-sell cap below applies.
            if (TextUtils.isEmpty(price)) {
                val = 0.01;
            } else {
                double priceValue = NumberUtils.toDouble(price);
                // A stop sell price cannot rise above current price minus 0.05, e.g. current 10.00
                // with 9.95 in the field stays 9.95 and shows the tip.
                if (!isBuy && entrustType == 3) {
                    double cp = NumberUtils.toDouble(currentPrice);
                    if (priceValue >= cp - 0.05) {
                        val = cp - 0.05;
                        showPriceTip(priceEdit, "≤", "-");
                        return val;
                    }
                }
                val = priceValue + 0.01;
            }
            return val;
        }

        @Override
        public void onAmountChanged(View amountEdit, String text) {
            if (PatchProxy.isSupport(new Object[]{amountEdit, text}, this, changeQuickRedirect, false, 2855, new Class[]{View.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{amountEdit, text}, this, changeQuickRedirect, false, 2855, new Class[]{View.class, String.class}, Void.TYPE);
                return;
            }
            // Any text other than the last applyScale output clears scaledAmount and calls
            // attachView(null) on the header, so manual input ends the scale marking.
            String input = headerView.getAmount();
            if (!input.equals(scaledAmount)) {
                scaledAmount = null;
                headerView.attachView(null);
            }
            // Fractional input outside type 1 is truncated to whole shares with a dialog; type 1
            // allows two decimals, so "1.257" is cut to 1.25 with a dialog. Both branches return
            // before the tip logic runs.
            if (!TextUtils.isEmpty(input) && input.contains(".")) {
                if (entrustType != 1) {
                    headerView.setAmount(formatAmount(input));
                    DialogUtils.getInstance().showDialog(activity,
                        getString(AppResources.TradeStrings.common_dialog_warm_prompt), "不支持碎股~",
                        getString(AppResources.TradeStrings.common_dialog_know),
                        new DialogInterface.OnClickListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2847, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2847, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                    return;
                } else {
                    int index = input.indexOf(".");
                    int spaceLength = input.length() - index;
                    if (spaceLength > 3) {
                        headerView.setAmount(formatAmount(input));
                        DialogUtils.getInstance().showDialog(activity,
                            getString(AppResources.TradeStrings.common_dialog_warm_prompt),
                            "市场委托输入股票数量限制小数点后2位~",
                            getString(AppResources.TradeStrings.common_dialog_know),
                            new DialogInterface.OnClickListener() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2848, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2848, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        return;
                    }
                }
            }
            // The tip needs both the amount text and a price, taken from currentPrice for type 1;
            // if either is missing the tip is hidden.
            handler.removeMessages(0);
            String price = headerView.getPrice();
            if (entrustType == 1) {
                price = currentPrice;
            }
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(price)) {
                dismissTip();
                return;
            }
            double amount = NumberUtils.toDouble(text);
            String tipText;
            double value;
            double priceVal = NumberUtils.toDouble(price);
            // A buy shows price times quantity, e.g. 100 at "12.5" is 1250. A sell shows (price -
            // avgCost) × quantity: 100 at 12.5 with cost 10 is a 250 gain, at 9 a 100 loss shown
            // as a positive number with the loss text. Values above Integer.MAX_VALUE (2147483647)
            // are capped there.
            if (isBuy) {
                value = amount * priceVal;
                value = Math.min(value, Integer.MAX_VALUE);
                tipText = getString(AppResources.TradeStrings.trade_total_price_tip);
            } else {
                value = (priceVal - avgCost) * amount;
                value = Math.min(value, Integer.MAX_VALUE);
                if (value > 0) {
                    tipText = getString(AppResources.TradeStrings.us_sell_trade_total_earn_tip);
                } else {
                    tipText = getString(AppResources.TradeStrings.us_sell_trade_total_loss_tip);
                }
                value = Math.abs(value);
            }
            tipText = String.format(tipText, formatMoney(String.valueOf(value)));
            // The tip popup is made once and reused with the new text; it is hidden 2000 ms later
            // unless another change removes that message first.
            if (tipWindow == null) {
                tipWindow = new TradeTipPopup(activity, tipText);
            }
            tipWindow.show(amountEdit, tipText);
            handler.sendEmptyMessageDelayed(0, 2000L);
        }

        @Override
        public void decreaseAmount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2856, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2856, new Class[0], Void.TYPE);
                return;
            }
            // An empty field gives 1; otherwise one is subtracted with a floor of 1, so "5"
            // becomes 4 while "1" or "0.5" becomes 1, and formatAmount then applies the type's
            // precision.
            String amount = headerView.getAmount();
            double val = 1;
            if (!TextUtils.isEmpty(amount)) {
                val = NumberUtils.toDouble(amount) - 1;
                if (val <= 0) {
                    val = 1;
                }
            }
            String formatedAmount = formatAmount(String.valueOf(val));
            headerView.setAmount(formatedAmount);
        }

        @Override
        public void increaseAmount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2857, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2857, new Class[0], Void.TYPE);
                return;
            }
            // An empty field gives 1, otherwise one is added; e.g. "2.5" gives 3.5, kept as 3.50
            // under type 1 and cut to 3 under type 2.
            String amount = headerView.getAmount();
            double val = 1;
            if (!TextUtils.isEmpty(amount)) {
                val = NumberUtils.toDouble(amount) + 1;
            }
            String formatedAmount = formatAmount(String.valueOf(val));
            headerView.setAmount(formatedAmount);
        }

        @Override
        public void onScaleSelected(int scale) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(scale)}, this, changeQuickRedirect, false, 2858, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(scale)}, this, changeQuickRedirect, false, 2858, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                // The header's int is narrowed to short for applyScale, where only 1, 2 and 4 have
                // any effect.
                applyScale((short) scale);
            }
        }

        @Override
        public void onPriceDecrease(EditText priceEdit) {
            if (PatchProxy.isSupport(new Object[]{priceEdit}, this, changeQuickRedirect, false, 2852, new Class[]{EditText.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{priceEdit}, this, changeQuickRedirect, false, 2852, new Class[]{EditText.class}, Void.TYPE);
            } else {
                headerView.setPrice(formatMoney(String.valueOf(calcLowerPrice(priceEdit))));
            }
        }

        private double calcLowerPrice(View priceEdit) {
            if (PatchProxy.isSupport(new Object[]{priceEdit}, this, changeQuickRedirect, false, 2851, new Class[]{View.class}, Double.TYPE)) {
                return ((Double) PatchProxy.accessDispatch(new Object[]{priceEdit}, this, changeQuickRedirect, false, 2851, new Class[]{View.class}, Double.TYPE)).doubleValue();
            }
            String price = headerView.getPrice();
            double val = 0.01;
            //当输入框中输入值为空时跳出
            if (TextUtils.isEmpty(price)) {
                return val;
            }
            double priceValue = NumberUtils.toDouble(price);
            //买入止损价小于等于下限时跳出
            if (isBuy && entrustType == 3) {
                // E.g. current 10.00 with 10.03 in the field returns 10.05 and shows the tip
                // instead of stepping down.
                double cp = NumberUtils.toDouble(currentPrice);
                if (priceValue <= cp + 0.05) {
                    val = cp + 0.05;
                    showPriceTip(priceEdit, "≥", "+");
                    return val;
                }
            }
            // Otherwise the price drops by 0.01 but not below 0.01: "0.01" would give 0 and is
            // raised back to 0.01.
            val = priceValue - 0.01;
            //当前价格小于等于0时，跳出
            if (val <= 0) {
                val = 0.01;
            }
            return val;
        }

        @Override
        public void onOperateClicked(boolean isBuyClick) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isBuyClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2861, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isBuyClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2861, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            // isBuyClick only picks the statistics event; checkAndTrade takes the direction from
            // the fragment's isBuy.
            if (isBuyClick) {
                StatisticsUtils.onEvent(getActivity(), "ustra_byByBt_num", "stockType", "美股");
            } else {
                StatisticsUtils.onEvent(getActivity(), "ustra_slByBt_num", "stockType", "美股");
            }
            checkAndTrade();
        }

        @Override
        public void onKeywordChanged(String keyword) {
            if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 2860, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 2860, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // The go button follows whether the field has text. A non-empty keyword different from
            // lastKeyword starts a search, so the name-and-code text written by setStock does not
            // search again. An empty keyword, or one arriving while suppressSearch is set, clears
            // that flag and closes the popup.
            headerView.setGoBtnEnable(!TextUtils.isEmpty(keyword));
            if (keyword.length() > 0 && !suppressSearch) {
                if (!keyword.equals(lastKeyword)) {
                    searchStock(keyword);
                }
            } else {
                suppressSearch = false;
                dismissSearchPopup();
            }
        }

        @Override
        public void onReset() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2859, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2859, new Class[0], Void.TYPE);
                return;
            }
            // Clears the per-stock state and returns the header to this fragment's direction;
            // stockName and stockCode stay as they were.
            resetState();
            headerView.switchDirection(isBuy);
        }

        @Override
        public void onCleared() {
        }
    };


    /**
     * Built with no looper argument, it posts to the looper of the thread that creates it, the
     * main thread in initViews. It holds the fragment through a WeakReference so queued delayed
     * messages do not keep it alive.
     */
    private static class FragmentHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<USTransBuyFragment> fragmentRef;

        FragmentHandler(USTransBuyFragment reference) {
            super();
            fragmentRef = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2864, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2864, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 隐藏悬浮提示
                    USTransBuyFragment fragment = fragmentRef.get();
                    // Message 0 hides the tip only if the fragment has not been collected; other
                    // message codes are ignored.
                    if (fragment != null) {
                        fragment.dismissTip();
                    }
                    break;
            }
        }
    }
}
