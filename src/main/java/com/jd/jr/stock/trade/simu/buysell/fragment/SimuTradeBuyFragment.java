/*
 * Drives the buy side of a simulated stock-trading form, with a controller's trade bean as the
 * shared state that every handler reads and writes. The host's arguments seed the bean in
 * onCreate. Each resume asks the controller for stock data, and the replies arrive in
 * tradeDataListener, which stores the price limits, cash and tradable amount and fills the header
 * view. Header actions arrive in tradeInputCallback; they step or clamp the price and amount, pick
 * a stock from the search overlay, and on a trade click validate the input, show a confirmation
 * dialog and submit the order. Refresh events re-query the stock, and stock-select events switch
 * to a new stock. initData must run before initView, because the view reads the controller that
 * initData builds.
 */
package com.jd.jr.stock.trade.simu.buysell.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.bean.StockBean;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.event.HuShenRefreshEvent;
import com.jd.jr.stock.frame.event.StockSelectEvent;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.trade.R;
import com.jd.jr.stock.trade.api.TradeSimuAccountApi;
import com.jd.jr.stock.trade.base.callback.TradeInputCallback;
import com.jd.jr.stock.trade.query.TradeQueryContract;
import com.jd.jr.stock.trade.hs.adapter.StockSelectAdapter;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;
import com.selroza.trade.hs.ui.view.TradeInfoItemView;
import com.selroza.trade.hs.ui.view.TradeInfoListView;
import com.selroza.trade.hs.ui.view.TradeOperationView;
import com.jd.jr.stock.trade.market.watch.core.MarketWatcher;
import com.jd.jr.stock.trade.simu.bean.TradeSimuClearingBean;
import com.jd.jr.stock.trade.simu.buysell.SimuTradeHeaderView;
import com.jd.jr.stock.trade.simu.buysell.controller.SimuTradeController;
import com.jd.jr.stock.trade.statistics.StatisticsCodes;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimuTradeBuyFragment extends BaseFragment {

    /**
     * Built in initData and released in onDestroy. Its trade bean holds the stock, the limits, the
     * cash and the order values that all handlers share.
     */
    protected TradeQueryContract tradeController;
    protected SimuTradeHeaderView headerView;
    private LinearLayout stockListContainer;
    private CustomRecyclerView stockListView;
    private MarketWatcher marketWatcher;
    private TradeQueryStockBean.DataBean tradeStockData;
    private StockSelectAdapter stockAdapter;
    /**
     * Search mode flag. While true, typing in the stock box runs a search. While false, the next
     * stock-info reply writes the bean's name and code into the header.
     */
    protected boolean stockCodeSelected = false;
    /**
     * One-shot flag set by a StockSelectEvent. The next onStockInfo uses it to overwrite the price
     * field and clear the amount, then sets it back to false.
     */
    private boolean priceNeedsReset = false;
    /**
     * Price that the last focus-loss check saw. A value equal to it is not clamped or toasted
     * again.
     */
    private double lastCheckedPrice = 0.0;
    /**
     * Daily limits parsed from the latest stock-info reply. Both are 0 until a reply arrives, and
     * the price focus check skips while either is 0 or less.
     */
    private double priceCeiling;
    private double priceFloor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs initData here rather than in onCreateView, so the controller and bean exist before
        // initView reads them.
        super.onCreate(savedInstanceState);
        initData();
        // Registration is repeated in onResume and undone in onPause and onDestroy. Events are
        // handled from creation until the first pause, then again after each resume.
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's XML layout params are not
        // resolved against a container.
        View view = inflater.inflate(R.layout.fragment_simu_trade_buy_layout, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Asks the server whether settlement is running. It skips the request while a DialogUtils2
     * dialog for this activity is showing, so the notice cannot stack on another dialog. Failures
     * are ignored.
     */
    private void checkClearing() {
        if (DialogUtils2.getInstance().getDialog(activity) == null || !DialogUtils2.getInstance().getDialog(activity).isShowing()) {
            RequestBuilder requestBuilder = new RequestBuilder<>();
            requestBuilder.createService(getActivity(), TradeSimuAccountApi.class).execute(new ResponseCallback<TradeSimuClearingBean>() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                }

                @Override
                public void onSuccess(TradeSimuClearingBean bean) {
                    // Only a clearing reply shows the notice with the server's clearingTime. Its
                    // OK button clears the whole form through onClear(true).
                    if (bean != null && bean.data != null && bean.data.isClearing) {
                        String dialogMessage;
                        dialogMessage = "交易日" + bean.data.clearingTime + "时为系统结算时间，在此期间不能委托挂单";
                        DialogUtils2.getInstance().showInfoDialog(activity, "", dialogMessage, getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (tradeInputCallback != null) {
                                            tradeInputCallback.onClear(true);
                                        }
                                    }
                                });
                    }
                }

                @Override
                public void onStart() {
                }
            }, ((TradeSimuAccountApi) requestBuilder.getService()).queryClearing().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusUtils.register(this);
        // A code in the bean comes from the arguments or an earlier pick. It is re-queried with
        // search mode off, so the reply rewrites the stock text. With no code, search mode goes on
        // and typing will search.
        if (!TextUtils.isEmpty(tradeController.getTradeBean().stockCode)) {
            stockCodeSelected = false;
            tradeController.queryStock(true);
        } else {
            stockCodeSelected = true;
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Each time the tab becomes visible, the header refreshes and the settlement state is
        // checked again.
        headerView.refreshData();
        checkClearing();
    }

    @Override
    public void onUserHidden() {
        super.onUserHidden();
        headerView.clearFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroy() {
        // Clears the shared bean and releases the controller before unregistering and calling
        // super.
        tradeController.getTradeBean().clear();
        tradeController.release();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HuShenRefreshEvent event) {
        // An auto refresh re-queries (with false) only when all of these hold: the user is logged
        // in, the context is valid, the fragment is added, shown and attached, auto-refresh is on
        // for the activity, and marketWatcher is absent or inactive.
        if (LoginUtils.isLogin() && AppContextUtils.isContextValid(activity, false)
                && isAdded() && !isHidden() && !isDetached() && ColorUtils2.isAutoRefresh(activity)
                && (marketWatcher == null || !marketWatcher.isActive())) {
            tradeController.queryStock(false);
        }
    }

    /**
     * Reads the host's arguments. Each value stays "" without a bundle, but may be null when the
     * bundle lacks that key.
     */
    private void initData() {
        Bundle bundle = getArguments();
        String portfolioId = "";
        String stockCode = "";
        String stockName = "";
        if (bundle != null) {
            portfolioId = bundle.getString("portfolioId");
            stockCode = bundle.getString("stockCode");
            stockName = bundle.getString("stockName");
        }
        tradeController = new SimuTradeController();
        tradeController.getTradeBean().portfolioId = portfolioId;
        // The side is fixed to buy before init, so every later isBuy() check in this class takes
        // the buy branch unless something else changes the bean.
        tradeController.getTradeBean().setBuy(true);
        // tradeDataListener is a field initialized at construction, so it already exists when it
        // is handed to the controller here.
        tradeController.init(activity, tradeDataListener);
        // With no code, the bean is cleared. Otherwise the code and name are stored, and onResume
        // queries them.
        if (TextUtils.isEmpty(stockCode)) {
            tradeController.getTradeBean().clear();
        } else {
            tradeController.getTradeBean().stockCode = stockCode;
            tradeController.getTradeBean().stockName = stockName;
        }
    }

    protected void initView(View view) {
        // The header is built around the same bean object the controller holds, so the header and
        // the controller see each other's changes to it.
        headerView = new SimuTradeHeaderView(activity, tradeController.getTradeBean());
        ((LinearLayout) view.findViewById(R.id.simu_buy_header_view)).addView(headerView);
        headerView.setOnActionCallback(tradeInputCallback, tradeController.getTradeBean().isBuy());
        headerView.setBuy(tradeController.getTradeBean().isBuy());
        headerView.setPriceEditable(true);
        // Tapping a quote row copies that row's price into the price field and reports the tapped
        // position with the buy or sale state.
        headerView.setOnTradeItemClickListener(new TradeInfoListView.OnTradeItemClickListener() {
            @Override
            public void onTradeItemClick(TradeInfoItemView tradeInfoItemView, String position) {
                String text = tradeInfoItemView.getPrice().toString();
                if (headerView != null) {
                    headerView.setPriceText(text);
                    if (tradeController != null && tradeController.getTradeBean() != null) {
                        new StatisticsBuilder()
                                .setPosition("", "", position + "")
                                .putParam("state", tradeController.getTradeBean().isBuy() ? "buy" : "sale")
                                .report(getContext(), StatisticsCodes.TRADE_QUOTE_ITEM_CLICK);
                    }
                }
            }
        });
        headerView.setIOnFocusChangeListener(new TradeOperationView.FocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                // The check runs only when the price edit loses focus, so half-typed values are
                // never clamped.
                if (view.getId() == R.id.priceEdit && !view.hasFocus()) {
                    //只在移除焦点时校验脏数据
                    if (priceFloor <= 0 || priceCeiling <= 0) {
                        return;
                    }
                    if (StringUtils.isEmpty(headerView.getPrice())) {
                        //没填价格不用验证
                        return;
                    }
                    double currentPrice = NumberUtils.parseDouble(headerView.getPrice());
                    // Example with floor 9.0 and ceiling 11.0: leaving focus with "12" sets the
                    // text to "11.0" (Double.toString of the ceiling) and shows a toast.
                    // lastCheckedPrice then becomes 12, so a later "12" is left as typed.
                    if (currentPrice < priceFloor && lastCheckedPrice != currentPrice) {
                        headerView.setPriceText("" + priceFloor);
                        ToastUtils2.showToast(activity, "价格最低为跌停价～");
                    }
                    if (currentPrice > priceCeiling && lastCheckedPrice != currentPrice) {
                        headerView.setPriceText("" + priceCeiling);
                        ToastUtils2.showToast(activity, "价格最高为涨停价～");
                    }
                    lastCheckedPrice = currentPrice;
                }
            }
        });
        // Shows "name code" when either part is known, e.g. a stock passed in by the host.
        if (!TextUtils.isEmpty(tradeController.getTradeBean().stockName) || !TextUtils.isEmpty(tradeController.getTradeBean().stockCode)) {
            String nameAndCode = tradeController.getTradeBean().stockName + " " + tradeController.getTradeBean().stockCode;
            headerView.setStockText(nameAndCode);
        }
    }

    /**
     * Receives every action from the header view and turns it into controller calls or bean
     * updates.
     */
    private TradeInputCallback tradeInputCallback = new TradeInputCallback() {
        @Override
        public void onStockInput(String succCode) {
            // Clearing the stock box turns search mode back on and hides the overlay. Non-empty
            // text searches only in search mode, so text shown after a pick does not start a
            // search.
            if (TextUtils.isEmpty(succCode)) {
                stockCodeSelected = true;
                hideStockList();
            } else {
                if (stockCodeSelected && tradeController != null) {
                    tradeController.searchStockList(succCode);
                }
            }
        }

        @Override
        public void onStockClick() {
        }

        @Override
        public void onStockConfirm(String keyword) {
            if (tradeController != null) {
                tradeController.confirmStock(keyword);
            }
        }

        @Override
        public void onTradeClick(boolean buy) {
            // Validation runs first and, on success, saves entrustPrice and entrustAmount. The
            // typed amount is written to the bean and the click is reported whether or not
            // validation passes.
            boolean isAvaliable = checkTradeParams();
            tradeController.getTradeBean().entrustAmount = NumberUtils.parseInt(headerView.getAmount());
            new StatisticsBuilder().putParam("state", buy ? "buy" : "sale").report(getContext(), StatisticsCodes.TRADE_CLICK);
            if (isAvaliable) {
                String title = buy ? getString(R.string.bs_dialog_confirm_buy) : getString(R.string.bs_dialog_confirm_sell);
                View view = activity.getLayoutInflater().inflate(R.layout.trans_bs_confirm_dialog, null);
                // Fills the confirmation view from the entrust values that checkTradeParams just
                // saved.
                fillConfirmView(view);

                DialogUtils2.getInstance().showCustomDialog(activity, title, true, view,
                        getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (tradeController != null && tradeController.getTradeBean() != null) {
                                    new StatisticsBuilder().setTargetId(tradeController.getTradeBean().stockCode).setLabel("", "取消")
                                            .putParam("state", tradeController.getTradeBean().isBuy() ? "buy" : "sale")
                                            .report(getContext(), StatisticsCodes.TRADE_CONFIRM_DIALOG);
                                }
                            }
                        }, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The order is submitted only if the activity is still valid when
                                // OK is pressed. doTrade runs before the confirm statistic is
                                // reported.
                                if (AppContextUtils.isContextValid(activity, false)) {
                                    dialog.dismiss();
                                    if (tradeController != null && tradeController.getTradeBean() != null) {
                                        doTrade(buy);
                                        new StatisticsBuilder().setTargetId(tradeController.getTradeBean().stockCode).setLabel("", "确认")
                                                .putParam("state", tradeController.getTradeBean().isBuy() ? "buy" : "sale")
                                                .report(getContext(), StatisticsCodes.TRADE_CONFIRM_DIALOG);
                                    }
                                }
                            }
                        });
            }
        }

        @Override
        public void onStockData(String dataBean) {
            if (null != headerView) {
                headerView.setStockData(dataBean, false);
            }
        }

        @Override
        public void onAmountPlus() {
            // Amount steps need a stock name in the header.
            if (!StringUtils.isEmpty(headerView.getName())) {
                int currentNum = NumberUtils.parseInt(headerView.getAmount());
                // Rounds down to a 100-share lot, then adds one lot. For example, 250 gives 200 +
                // 100 = 300, and 300 gives 400.
                int mod = currentNum / 100 * 100 + 100;
                headerView.setAmountText("" + mod);
                tradeController.getTradeBean().entrustAmount = mod;
            }
        }

        @Override
        public void onAmountMinus() {
            if (!StringUtils.isEmpty(headerView.getName())) {
                int currentNum = NumberUtils.parseInt(headerView.getAmount());
                // Steps down to the lot below. For example, 250 gives 200, 300 gives 200, 50 gives
                // 0, and 0 or a negative value stays 0.
                int mod = (currentNum <= 0) ? 0 : ((currentNum % 100 == 0) ? (currentNum - 100) : (currentNum - (currentNum % 100)));
                headerView.setAmountText("" + mod);
                tradeController.getTradeBean().entrustAmount = mod;
            }
        }

        @Override
        public void onPositionClick(int position) {
            if (!StringUtils.isEmpty(headerView.getName())) {
                selectPosition(position);
            }
        }

        @Override
        public void onPriceMinus(EditText priceEdit) {
            // An empty price field is left untouched.
            double steppedPrice = 0.01;
            if (StringUtils.isEmpty(headerView.getPrice())) {
                return;
            }
            try {
                // If the text is not a number, steppedPrice keeps its starting 0.01 before clamping.
                steppedPrice = new BigDecimal(headerView.getPrice()).subtract(new BigDecimal(0.01)).doubleValue();
            } catch (Exception e) {
            }
            // A result below the floor is replaced by the floor and also triggers the toast. For
            // example, "9.00" with floor 9.0 shows "9.0".
            headerView.setPriceText("" + (steppedPrice < priceFloor ? priceFloor : steppedPrice));
            if (steppedPrice < priceFloor) {
                ToastUtils2.showToast(activity, "价格最低为跌停价～");
            }
        }

        @Override
        public void onPricePlus(EditText priceEdit) {
            // An empty price field is left untouched. Unparsable text keeps the starting 0.01 and
            // then goes through the ceiling check.
            double steppedPrice = 0.01;
            if (StringUtils.isEmpty(headerView.getPrice())) {
                return;
            }
            try {
                // new BigDecimal(0.01) carries the binary value of the double, and the sum is
                // turned back into a double. For example, "10.00" becomes about 10.01 before the
                // ceiling check.
                steppedPrice = new BigDecimal(headerView.getPrice()).add(new BigDecimal(0.01)).doubleValue();
            } catch (Exception e) {
            }
            // A result above the ceiling is replaced by the ceiling and also triggers the toast.
            headerView.setPriceText("" + (steppedPrice > priceCeiling ? priceCeiling : steppedPrice));
            if (steppedPrice > priceCeiling) {
                ToastUtils2.showToast(activity, "价格最高为涨停价～");
            }
        }

        @Override
        public void onClear(boolean clean) {
            // Used by every "cannot trade" dialog and the settlement notice to wipe the form.
            resetTrade(clean);
        }
    };

    /**
     * Receives the controller's query results and writes them into the header, the overlay and the
     * shared bean.
     */
    private TradeQueryContract.QueryCallback tradeDataListener = new TradeQueryContract.QueryCallback() {
        @Override
        public void onReset() {
            // The header resets for the bean's current side, passing true.
            headerView.reset(tradeController.getTradeBean().isBuy(), true);
        }

        @Override
        public void onStockList(List<StockBean> data) {
            int[] location = new int[2];
            // Places the overlay just below the stock input. Its y is the input's top on screen
            // plus its height, and its x is 0.
            headerView.getStockAreaView().getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showStockList(0, y + headerView.getStockAreaView().getHeight());
            // Each result list gets a new adapter, so the click listener always indexes the list
            // it was built with.
            stockAdapter = new StockSelectAdapter(activity);
            stockListView.setAdapter(stockAdapter);
            stockAdapter.setOnStockItemClickListener(new StockSelectAdapter.OnStockItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The bounds check guards against a tap whose position is not in the current
                    // list.
                    if (stockAdapter != null && stockAdapter.getList() != null && position < stockAdapter.getList().size()) {
                        hideStockList();
                        // Search mode goes off before selectStock, so the reply rewrites the
                        // header text instead of starting a search.
                        stockCodeSelected = false;
                        StockBean selectedStock = stockAdapter.getList().get(position);
                        selectStock(selectedStock.code, selectedStock.name);
                    }
                }
            });
            stockAdapter.clear();
            stockAdapter.refresh(data);
        }

        @Override
        public void onStockInfo(TradeQueryStockBean bean) {
            if (bean == null || bean.data == null) {
                return;
            }
            tradeStockData = bean.data;
            // the chosen stock under the name the answer gives (a stock handed in by a stock page may come without one)
            if (!stockCodeSelected) {
                headerView.setStockText(tradeController.getTradeBean().stockName + " " + tradeController.getTradeBean().stockCode);
            }

            // The limits are kept both in fields (for the focus check and the price steps) and in
            // the bean (for checkTradeParams).
            double currentPrice = NumberUtils.parseDouble(tradeStockData.pr);
            priceFloor = NumberUtils.parseDouble(tradeStockData.priceFloor);
            priceCeiling = NumberUtils.parseDouble(tradeStockData.priceCeiling);

            tradeController.getTradeBean().currentPrice = currentPrice;
            tradeController.getTradeBean().priceFloor = priceFloor;
            tradeController.getTradeBean().priceCeiling = priceCeiling;

            // Available cash stays 0 when the value is missing or not a number, which blocks any
            // buy in checkTradeParams.
            double availble = 0;
            try {
                availble = new BigDecimal(bean.data.available).doubleValue();
            } catch (Exception e) {
            }

            tradeController.getTradeBean().availableMoney = availble;
            tradeController.getTradeBean().tradeType = bean.data.tradeType;
            tradeController.getTradeBean().stockType = bean.data.stockType;

            // At most one notice is shown, and only when no dialog is already up. It is the first
            // match in this order: isKcb, tradeType 0, 2, 12, then isIPOFisrt. Its OK button
            // clears the form, but the fields below are still filled from this reply.
            if (DialogUtils2.getInstance().getDialog(activity) == null
                    || !DialogUtils2.getInstance().getDialog(activity).isShowing()) {
                if (bean.data.isKcb) {
                    DialogUtils2.getInstance().showInfoDialog(activity, "", "该股票为科创板，暂时不能交易哦～", getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (tradeInputCallback != null) {
                                tradeInputCallback.onClear(true);
                            }
                        }
                    });
                } else if (bean.data.tradeType == 0) {
                    DialogUtils2.getInstance().showInfoDialog(activity, "", "该股票已停牌，暂时不能交易哦～", getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (tradeInputCallback != null) {
                                tradeInputCallback.onClear(true);
                            }
                        }
                    });
                } else if (2 == bean.data.tradeType) {
                    DialogUtils2.getInstance().showInfoDialog(activity, "", "该股票已退市，不能交易哦～", getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (tradeInputCallback != null) {
                                tradeInputCallback.onClear(true);
                            }
                        }
                    });
                } else if (12 == bean.data.tradeType) {
                    DialogUtils2.getInstance().showInfoDialog(activity, "", "股票未上市，不能交易哦～", getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (tradeInputCallback != null) {
                                tradeInputCallback.onClear(true);
                            }
                        }
                    });
                } else if (bean.data.isIPOFisrt) {
                    DialogUtils2.getInstance().showInfoDialog(activity, "", "该股票上市首日，暂时不能交易哦～", getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (tradeInputCallback != null) {
                                tradeInputCallback.onClear(true);
                            }
                        }
                    });
                }
            }

            // Buying is capped by maxBuyNum and selling by shareAvl. The chosen value is stored as
            // maxAmount for the checks and the quick-position buttons.
            int maxBuyNum = NumberUtils.parseInt(bean.data.maxBuyNum);
            int shareAvl = NumberUtils.parseInt(bean.data.shareAvl);

            if (!tradeController.getTradeBean().isBuy()) {
                maxBuyNum = shareAvl;
            }

            tradeController.getTradeBean().maxAmount = maxBuyNum;
            headerView.setQuote(tradeController.getTradeBean().formatPrice(tradeStockData.current), tradeStockData.goupv);
            // The price field is overwritten only when priceNeedsReset asks for it. In that case
            // the amount is also cleared, and the flag is consumed here.
            headerView.setPrice(tradeController.getTradeBean().formatPrice(currentPrice), priceNeedsReset);
            if (priceNeedsReset) {
                headerView.setAmountText("");
            }
            priceNeedsReset = false;
            headerView.setMaxAmountText("" + maxBuyNum);
            headerView.setPriceCeilingText(tradeController.getTradeBean().formatPrice(priceCeiling));
            headerView.setPriceFloorText(tradeController.getTradeBean().formatPrice(priceFloor));
            // The operate button gets the enabled background only when tradeType is 1, and selling
            // also needs shareAvl above 0. Any other case gets trade_disable_bg.
            long sell = NumberUtils.parseLong(tradeStockData.shareAvl);
            Drawable drawable;
            if (tradeController.getTradeBean().isBuy() == true) {
                if (tradeStockData.tradeType == 1) {
                    drawable = ContextCompat.getDrawable(activity, R.drawable.transaction_buy_btn_seletor);
                } else {
                    drawable = ContextCompat.getDrawable(activity, R.drawable.trade_disable_bg);
                }
            } else {
                if (tradeStockData.tradeType == 1 && sell > 0) {
                    drawable = ContextCompat.getDrawable(activity, R.drawable.transaction_sell_btn_seletor);
                } else {
                    drawable = ContextCompat.getDrawable(activity, R.drawable.trade_disable_bg);
                }
            }
            headerView.setOperateButtonBackground(drawable);
        }

        // Passes the order-book levels to the header. Replies without data are ignored.
        @Override
        public void onFiveData(TradeQueryStockBean bean) {
            if (bean == null || bean.data == null) {
                return;
            }
            headerView.setFiveData(bean.data);
        }
    };

    /**
     * Supplied by the host. Until it is called, showStockList and hideStockList do nothing.
     */
    public void setStockListView(LinearLayout stockListContainer, CustomRecyclerView stockListView) {
        this.stockListContainer = stockListContainer;
        this.stockListView = stockListView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StockSelectEvent event) {
        //先通过交易方向判断是不是当前tab的事件
        if (tradeController == null) {
            return;
        }

        // Stock-select events carry a side, and events for the other side are ignored. Accepted
        // events turn search mode off and arm priceNeedsReset, so the next reply rewrites both the
        // name and the price.
        if (tradeController.getTradeBean().isBuy() != event.isBuy) {
            return;
        }
        stockCodeSelected = false;
        priceNeedsReset = true;
        selectStock(event.stockCode, event.stockName);
    }

    /**
     * Only the container is null-checked, so the list view must be set together with it.
     */
    public void showStockList(float x, float y) {
        if (stockListContainer != null) {
            stockListContainer.setVisibility(View.VISIBLE);
            stockListView.setVisibility(View.VISIBLE);
            stockListContainer.setX(x);
            // Moves the overlay up 2 px, but never above 0. For example, y = 1 gives 0 and y = 120
            // gives 118.
            stockListContainer.setY(y - 2 < 0 ? 0 : y - 2);
        }
    }

    public void hideStockList() {
        if (stockListContainer != null) {
            stockListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 快捷仓位，用户可买可卖
     */
    private void selectPosition(int rate) {
        // rate is a divisor: 1 takes everything, and larger values take a share.
        if (tradeController == null || tradeController.getTradeBean() == null) {
            return;
        }

        int allNumber = 0;
        if (tradeController.getTradeBean().isBuy()) {
            //买入时：按当前委托价格计算可买数量
            double price = NumberUtils.parseDouble(headerView.getPrice());
            // An empty, unparsable or zero price leaves the amount unchanged.
            if (price <= 0) {
                return;
            }
            // The whole number of shares the cash covers. For example, 10000 / 12.5 gives 800.
            allNumber = (int) (tradeController.getTradeBean().availableMoney / price);
        } else {
            //卖出时：以当前可卖数量为依据
            allNumber = tradeController.getTradeBean().maxAmount;
        }

        //清仓
        if (!tradeController.getTradeBean().isBuy() && 1 == rate) {
            tradeController.getTradeBean().entrustAmount = allNumber;
            headerView.setAmountText(String.valueOf(allNumber));
        } else {
            // Other cases divide first and then pass the result through toLotAmount. For example,
            // 800 / 2 = 400 goes into toLotAmount.
            int doneNumber = NumberUtils.toLotAmount(allNumber / rate);
            tradeController.getTradeBean().entrustAmount = doneNumber;
            headerView.setAmountText(String.valueOf(doneNumber));
        }

        new StatisticsBuilder().putParam("state", tradeController.getTradeBean().isBuy() ? "buy" : "sale")
                .report(activity, StatisticsCodes.TRADE_POSITION_CLICK);
    }

    /**
     * 校验交易状态、股票、价格、数量及可用资金或可卖数量，
     * 通过后保存委托价格和数量
     */
    private boolean checkTradeParams() {
        // Checks run in order, and only the first failure shows a toast. The entrust values are
        // saved only when every check passes.
        if (!AppContextUtils.isContextValid(activity, false)) {
            return false;
        }

        boolean isBuy = tradeController.getTradeBean().isBuy();
        int tradeType = tradeController.getTradeBean().tradeType;
        double price = NumberUtils.parseDouble(headerView.getPrice());
        long amout = NumberUtils.parseLong(headerView.getAmount());
        double canUseMoney = tradeController.getTradeBean().availableMoney;
        // The limits come from the bean, which onStockInfo fills. Outside that range, the order is
        // refused.
        double maxPrice = tradeController.getTradeBean().priceCeiling;
        double minPrice = tradeController.getTradeBean().priceFloor;


        if (tradeType == 0) {
            ToastUtils2.showToast(activity, "该股票已停牌，暂时不能交易哦～");
            return false;
        } else if (tradeType == 2) {
            ToastUtils2.showToast(activity, "该股票已退市，不能交易哦～");
            return false;
        } else if (tradeType == 12) {
            ToastUtils2.showToast(activity, "股票未上市，不能交易哦～");
            return false;
        } else if (TextUtils.isEmpty(tradeController.getTradeBean().stockCode)) {
            ToastUtils2.showToast(activity, "股票不能为空哦～");
            return false;
        } else if (TextUtils.isEmpty(headerView.getPrice())) {
            ToastUtils2.showToast(activity, "价格不能为空哦～");
            return false;
        } else if (price < 0.01) {
            ToastUtils2.showToast(activity, "您输入的价格格式错误，必须大于0.01元哦～");
            return false;
        } else if (price < 0.01) {
            ToastUtils2.showToast(activity, "您输入的价格格式错误，必须大于0.01元哦～");
            return false;
        } else if (price > maxPrice || price < minPrice) {
            ToastUtils2.showToast(activity, "您输入的价格超过涨跌额限制，请重新输入哦～\u00a0");
            return false;
        } else if (amout <= 0) {
            ToastUtils2.showToast(activity, "您输入的数量格式错误，必须大于0哦～\u00a0");
            return false;
        } else if (isBuy && amout % 100 != 0) {
            ToastUtils2.showToast(activity, "您输入的数量格式错误，必须是100的整倍数哦～");
            return false;
        } else if (isBuy && (canUseMoney < amout * price)) {
            ToastUtils2.showToast(activity, "超过最大可买数量～\u00a0");
            return false;
        } else if (!isBuy && amout > tradeController.getTradeBean().maxAmount) {
            ToastUtils2.showToast(activity, "可卖数量不足～");
            return false;
        } else {
            // fillConfirmView and the controller's submit read these saved values.
            tradeController.getTradeBean().entrustPrice = price;
            tradeController.getTradeBean().entrustAmount = (int) amout;
            return true;
        }
    }

    /**
     * Shows the dialog's hint line and fills in the stock and the order values that
     * checkTradeParams saved.
     */
    private void fillConfirmView(View view) {
        TextView nameText = (TextView) view.findViewById(R.id.nameText);
        TextView idText = (TextView) view.findViewById(R.id.codeText);
        TextView priceText = (TextView) view.findViewById(R.id.priceText);
        TextView amountText = (TextView) view.findViewById(R.id.amountText);
        TextView hint_tv = (TextView) view.findViewById(R.id.hint_tv);
        hint_tv.setVisibility(View.VISIBLE);

        String stockName = tradeController.getTradeBean().stockName;
        String stockCode = tradeController.getTradeBean().stockCode;
        nameText.setText(stockName);
        idText.setText(stockCode);
        priceText.setText(tradeController.getTradeBean().formatPrice(tradeController.getTradeBean().entrustPrice));
        amountText.setText(String.valueOf(tradeController.getTradeBean().entrustAmount));
    }

    /**
     * Clears the shared bean and resets the header for the current side. isRefresh is passed
     * through to the header's reset.
     */
    public void resetTrade(boolean isRefresh) {
        if (tradeController != null && tradeController.getTradeBean() != null) {
            tradeController.getTradeBean().clear();
            if (headerView != null) {
                headerView.reset(tradeController.getTradeBean().isBuy(), isRefresh);
            }
        }
    }

    /**
     * Submits through the controller only when a portfolio id is set, passing "" to submitEntrust.
     */
    private void doTrade(boolean canCancel) {
        if (tradeController != null && tradeController.getTradeBean() != null) {
            if (!StringUtils.isEmpty(tradeController.getTradeBean().portfolioId)) {
                tradeController.submitEntrust("");
            }
        }
    }

    /**
     * Stores the new portfolio id and re-binds the header's callback. It always ends with
     * resetTrade(true), so any stock and values already entered are dropped.
     */
    public void setPortfolioId(String portfolioId) {
        if (tradeController != null && tradeController.getTradeBean() != null) {
            tradeController.getTradeBean().portfolioId = portfolioId;
            if (headerView != null) {
                headerView.setOnActionCallback(tradeInputCallback, tradeController.getTradeBean().isBuy());
            }
        }

        resetTrade(true);
    }

    /**
     * Shows "name code" at once, then clears the bean, which drops the previous stock's limits and
     * cash. It stores the new stock and queries it with true, and onStockInfo fills in the rest.
     */
    public void selectStock(String code, String name) {
        if (headerView != null) {
            headerView.setStockText(name + " " + code);
        }
        if (tradeController != null) {
            tradeController.getTradeBean().clear();
            tradeController.getTradeBean().stockName = name;
            tradeController.getTradeBean().stockCode = code;
            tradeController.queryStock(true);
        }
    }
}
