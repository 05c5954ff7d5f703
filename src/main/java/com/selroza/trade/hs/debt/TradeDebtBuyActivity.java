/*
 * Runs one order screen for a debt product: a ten-row depth list, a three-step date timeline and a
 * price/amount form that ends in a confirmed order. loadData asks DebtController for info, bond
 * info, quote and lend info, and the controller reports back through debtViewCallback, whose
 * methods fill the views from the shared DebtModel reached through getDebtModel(). User input
 * comes in through operateCallback, the depth-row click listener and a custom StockKeyboard, and
 * submitting runs validateOrder, roundAmount, a session refresh and a confirmation dialog before
 * placeOrder. Switching brokerage saves the choice and, when the code changes, clears controller
 * state, resets the form and reloads everything.
 */
package com.selroza.trade.hs.debt;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.event.BusEvent;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.tracker.ActivityLifecycleTracker;
import com.selroza.frame.utils.AccountMaskUtils;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.trade.util.TradeTextUtil;
import com.selroza.frame.utils.NetworkUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.ActionDialog;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.callback.TradeDebtBuyActionCallback;
import com.selroza.trade.base.keyboard.StockKeyboard;
import com.selroza.trade.hs.banksecurity.BankSecuritiesTransferActivity;
import com.selroza.trade.hs.debt.bean.TradeBondInfo;
import com.selroza.trade.hs.debt.bean.TradeBondLendInfo;
import com.selroza.trade.hs.debt.controller.DebtController;
import com.selroza.trade.hs.debt.controller.DebtModel;
import com.selroza.trade.hs.debt.view.TradeDebtBuyOperateView;
import com.selroza.trade.hs.debt.view.TradeDebtBuyTimeline;
import com.selroza.trade.hs.debt.view.TradeDebtBuyTimelineItem;
import com.selroza.trade.hs.ui.view.TradeHeaderView;
import com.selroza.trade.hs.ui.view.TradeInfoItemView;
import com.selroza.trade.hs.ui.view.TradeInfoListView;
import com.selroza.web.config.BrokerageAccountProvider;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.web.brokerage.BrokerageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passed to DebtController as both the context and the HttpCallbacks.Callback, so the controller's
 * loading state reaches onLoadingStateChanged, which only stops the pull-to-refresh spinner.
 */
public class TradeDebtBuyActivity extends BaseActivity implements HttpCallbacks.Callback {
    /**
     * Built in onCreate and released in onDestroy; it owns the DebtModel that every view callback
     * and input handler reads, so nothing calling getDebtModel() may run before onCreate creates
     * it.
     */
    private DebtController debtController;
    /**
     * Used twice: once at startup to load the brokerage list and check the current entry, and
     * again by the title-bar button to refresh the list before showing the picker; released in
     * onDestroy.
     */
    private BrokerageLoader brokerageSelector;
    /**
     * Created by initKeyboard during initViews; the touch helpers still null-check it because
     * dispatchTouchEvent can run code that reads it.
     */
    private StockKeyboard keyboard;
    private TextView companyText;
    /**
     * Read from the "stockUnicode" intent extra, copied into the model's stockCode and passed to
     * every loadInfo and loadQuote call; if the extra is absent, validateOrder refuses submission
     * with the empty-stock message.
     */
    private String stockUnicode;
    private volatile boolean initialLoad = true;
    private MySwipeRefreshLayout refreshLayout;
    private TradeDebtBuyTimeline timelineView;
    private TradeDebtBuyOperateView operateView;
    /**
     * Its rows are addressed by index 0 to 9, in the same order as debtLabelIds and as the list
     * built in showQuoteSummary, so it must hold at least ten items.
     */
    private TradeInfoListView infoListView;
    private TextView goTextView;
    /**
     * Shows the base-amount tip written at the end of onBondInfo.
     */
    private TextView lendTipView;


    // 由上到下：出借5～1档，借入1～5档
    private final int[] debtLabelIds = {
            AppResources.TradeStrings.trade_debt_lend_5,
            AppResources.TradeStrings.trade_debt_lend_4,
            AppResources.TradeStrings.trade_debt_lend_3,
            AppResources.TradeStrings.trade_debt_lend_2,
            AppResources.TradeStrings.trade_debt_lend_1,
            AppResources.TradeStrings.trade_debt_borrow_1,
            AppResources.TradeStrings.trade_debt_borrow_2,
            AppResources.TradeStrings.trade_debt_borrow_3,
            AppResources.TradeStrings.trade_debt_borrow_4,
            AppResources.TradeStrings.trade_debt_borrow_5
    };

    /**
     * The order of steps matters. The views exist before the controller is built, stockCode is set
     * on the model before anything loads, and the controller must exist before onBondInfo or
     * loadData run, since both read getDebtModel().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_trade_debt_buy);
        initViews();
        // Read after initViews but before the controller exists, so the model gets the code before
        // the first load.
        stockUnicode = getIntent().getStringExtra("stockUnicode");

        brokerageSelector = new BrokerageLoader();

        // The activity is passed twice, as context and as the HttpCallbacks.Callback;
        // debtViewCallback is already assigned here because field initializers run before
        // onCreate.
        debtController = new DebtController(this, this, debtViewCallback);
        DebtModel debtModel = getDebtModel();
        debtModel.stockCode = stockUnicode;
        // Calling onBondInfo with null draws the timeline with three empty dates and fills the
        // name line and tip from the fresh model, so the screen has placeholders before any
        // response arrives.
        debtViewCallback.onBondInfo(null);
        // The first load passes isFirst as true; later pull-to-refresh loads pass false.
        loadData(true);
        brokerageSelector.load(this, true, false, new BrokerageLoader.LoadCallback() {
            @Override
            public void onLoaded() {
                // After the list loads, the current brokerage is looked up by code in the
                // provider's list; a matching entry whose revRepurchase is "0" only triggers a
                // not-supported toast, and the screen and its loads carry on.
                TradeBrokerageData tbd = BrokerageAccountProvider.getCurrent(TradeDebtBuyActivity.this);
                // With no current brokerage, or one with an empty code, there is nothing to check
                // and no message is shown.
                if (tbd == null || TextUtils.isEmpty(tbd.code)) {
                    return;
                }
                String code = tbd.code;
                BrokerageManageListBean bml = BrokerageAccountProvider.getBrokerageList(TradeDebtBuyActivity.this);
                if (bml != null && bml.data != null) {
                    for (TradeBrokerageData d : bml.data) {
                        // The loop breaks on the first match, so at most one toast appears even if
                        // the code repeats in the list.
                        if (code.equals(d.code) && "0".equals(d.revRepurchase)) {
                            ToastUtils.showToast(TradeDebtBuyActivity.this, "暂不支持国债逆回购");
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityLifecycleTracker.getInstance().trackStart();
        // Registration follows onStart and onStop, so bus events reach this screen only while it
        // is visible.
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityLifecycleTracker.getInstance().trackStop();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroy() {
        // Both helpers are released before super.onDestroy so their pending work stops while the
        // activity is still intact.
        debtController.release();
        brokerageSelector.release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        // Any BusEvent, whatever its content, triggers a quote reload, and only while the model's
        // active flag is set.
        if (getDebtModel().active) {
            debtController.loadQuote(stockUnicode);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first passes through handleTouch, and the result of normal dispatch is
        // returned unchanged, so hiding the keyboard never consumes the touch.
        handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 界面基本布局
     */
    private void initViews() {
        // The title bar comes first because it creates companyText, which refreshCompanyName
        // writes at its end.
        initTitleBar();
        refreshLayout = (MySwipeRefreshLayout) findViewById(AppResources.IdRes.swipe_refresh_layout);
        timelineView = (TradeDebtBuyTimeline) findViewById(AppResources.IdRes.trade_timeline_view);
        operateView = (TradeDebtBuyOperateView) findViewById(AppResources.IdRes.trade_operate_view);
        infoListView = (TradeInfoListView) findViewById(AppResources.IdRes.trade_info_lv);
        goTextView = (TextView) findViewById(AppResources.IdRes.goText);
        lendTipView = (TextView) findViewById(AppResources.IdRes.lend_tip_tv);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads all four data sets with isFirst false; the spinner
                // stops when the controller reports that loading ended.
                loadData(false);
            }
        });
        operateView.setOnActionCallback(operateCallback);
        infoListView.setOnTradeItemClickListener(infoItemClickListener);
        goTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSubmitClick ignores its flag, so this text button and the keyboard's submit
                // key lead to the same onSubmit path.
                operateCallback.onSubmitClick(false);
            }
        });

        // bindInfoList needs infoListView already found, and initKeyboard needs the edit views of
        // operateView, so both run after the findViewById calls.
        bindInfoList();
        initKeyboard();

        RelativeLayout containerLayout = (RelativeLayout) findViewById(AppResources.IdRes.container_rl);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The keyboard view is added full width and pinned to the bottom of container_rl, so it
        // overlays the lower part of the page rather than pushing it up.
        containerLayout.addView(keyboard.getView(), params);
    }

    private void initTitleBar() {
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View view) {
                exit();
            }
        }));
        // The right title button opens the brokerage picker, which refreshes the list first.
        addTitleRight(new TitleBarTemplateText(this, "切换券商", getResources().getDimension(AppResources.DimenRes.font_size_level_16), new TitleBarTemplateText.TextClickListener() {
            @Override
            public void onClick3(View view) {
                showBrokeragePicker();
            }
        }));

        View middleView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.title_buy_sell_layout, null);
        TextView titleText = (TextView) middleView.findViewById(AppResources.IdRes.title_tv);
        titleText.setText(AppResources.TradeStrings.trade_debt);

        companyText = (TextView) middleView.findViewById(AppResources.IdRes.company_tv);
        addTitleMiddle(middleView);
        // When there is no current brokerage the company line stays empty.
        refreshCompanyName();
    }

    /**
     * Sends four separate controller requests; each result is handled by its own debtViewCallback
     * method, which reads the model instead of relying on the others having run. isFirst is
     * forwarded only to loadInfo.
     */
    private void loadData(boolean isFirst) {
        initialLoad = false;
        debtController.loadInfo(isFirst, stockUnicode);
        debtController.loadBondInfo();
        debtController.loadQuote(stockUnicode);
        debtController.loadLendInfo();
    }

    /**
     * 在更换交易账号时，首先要获取交易账号列表信息，再切换交易账号
     */
    private void showBrokeragePicker() {
        // The list is refreshed before the picker is built so the dialog reflects the latest
        // accounts; on failure no picker is shown.
        brokerageSelector.refresh(this, true, new BrokerageLoader.LoadCallback() {
            @Override
            public void onLoaded() {
                showBrokerageList();
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Builds an action dialog with one entry per brokerage whose account differs from the current
     * one; if no such entry exists, only the one-brokerage tip is shown.
     */
    private void showBrokerageList() {
        BrokerageManageListBean bean = TradeAccountHelper.getBrokerageList(this);
        // An empty or missing list returns without any message.
        if (bean == null || bean.data == null || bean.data.isEmpty()) {
            return;
        }

        final ActionDialog dialog = new ActionDialog(this);
        TradeBrokerageData current = TradeAccountHelper.getCurrentBrokerage(this);
        String account = current.account;
        // The current code is captured as oldCode so changeBrokerage can tell whether the broker
        // actually changed.
        final String code = current.code;

        boolean needShow = false;
        List<TradeBrokerageData> brokerageList = bean.data;
        for (int i = 0; i < brokerageList.size(); i++) {
            final TradeBrokerageData brokerage = brokerageList.get(i);
            // Entries are filtered by account, not by code, so another account under the same
            // broker code is still offered.
            if (!account.equals(brokerage.account)) {
                dialog.addAction(brokerage.name, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        changeBrokerage(code, brokerage);
                    }
                });
                needShow = true;
            }
        }
        if (needShow) {
            dialog.show();
        } else {
            ToastUtils.showToast(TradeDebtBuyActivity.this, getString(AppResources.TradeStrings.only_has_one_brokerage_tip));
        }
    }


    /**
     * 切换到所选券商
     */
    private void changeBrokerage(String oldCode, TradeBrokerageData brokerage) {
        // The network check comes first; without a connection the toast is shown and nothing is
        // saved.
        if (!NetworkUtils.isNetworkAvailable(AppApplication.getInstance())) {
            ToastUtils.showToast(this, "网络异常，请检查数据网络！");
            return;
        }
        // An entry with an empty code is ignored silently.
        if (TextUtils.isEmpty(brokerage.code)) {
            return;
        }
        BrokerageManageListBean bml = BrokerageAccountProvider.getBrokerageList(this);
        if (bml != null && bml.data != null) {
            for (TradeBrokerageData d : bml.data) {
                // A brokerage whose entry in the provider's list has revRepurchase "0" is refused
                // with the toast and is never saved.
                if (brokerage.code.equals(d.code) && "0".equals(d.revRepurchase)) {
                    ToastUtils.showToast(this, "暂不支持国债逆回购");
                    return;
                }
            }
        }
        // The choice is saved whether or not the code changed.
        TradeAccountHelper.saveBrokerage(this, brokerage);

        // Only a change of code resets the screen: with oldCode "A" and a new code "B" the
        // controller state is cleared, the form and model reset, the company line redrawn and all
        // data reloaded as a first load; picking another account under "A" stops after saving.
        if (!brokerage.code.equals(oldCode)) {
            debtController.clearBrokerageState();
            operateCallback.resetForm();
            refreshCompanyName();

            loadData(true);
        }
    }

    private void refreshCompanyName() {
        TradeBrokerageData current = BrokerageAccountProvider.getCurrent(this);
        if (current != null) {
            // Shows the brokerage name, two spaces, then the account as masked by
            // AccountMaskUtils.
            String companyName = current.name + "  " + AccountMaskUtils.mask(current.account);
            companyText.setText(companyName);
        }
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading) {
        // Only the end of a load is handled; starting a load does not show the spinner, which
        // appears only when the user pulls.
        if (!isLoading) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void bindInfoList() {
        Resources resources = getResources();
        // Loops over the list's own count while indexing debtLabelIds, so the list must not hold
        // more than ten items; each row starts with black "--" placeholders until the first quote
        // arrives.
        for (int i = 0; i < infoListView.getCount(); i++) {
            TradeInfoItemView item = infoListView.getItem(i);
            item.setLable(resources.getString(debtLabelIds[i]));
            item.setPriceColor(getResources().getColor(AppResources.TradeColors.common_color_black));
            item.setPrice("--");
            item.setVolumn("--");
        }
    }

    /**
     * Handles every form event from operateView; resetForm is also called by changeBrokerage when
     * the broker code changes.
     */
    private TradeDebtBuyActionCallback operateCallback = new TradeDebtBuyActionCallback() {

        @Override
        public void onPriceChanged(String price) {
        }

        @Override
        public void onAmountChanged(View view, String amountText) {
            long amount = NumberUtils.parseLong(amountText);
            // An empty field, or a value different from the amount last set by a fraction button,
            // clears the percent highlight; typing exactly the fraction amount keeps it.
            if (TextUtils.isEmpty(amountText) || amount != getDebtModel().fractionAmount) {
                operateView.selectPercentButton(null);
            }
            // Estimated earning is amount × 0.01 × price × dayCount / 365; for amount 1000, price
            // 2.5 and 7 days: 10 × 2.5 × 7 / 365 ≈ 0.479 before formatting.
            double quantity = 0.01 * amount;
            double price = getDebtModel().parsePrice(operateView.getPrice());

            double earningValue = quantity * price * getDebtModel().getDayCount() / 365.0;
            operateView.setEarningText(NumberUtils.formatEarning(earningValue));
        }

        @Override
        public void onPriceMinus(EditText priceText) {
            // Lowers the price by one step and refuses when the price is below one step; a price
            // exactly equal to one step drops to 0, which validateOrder later rejects as below
            // 0.001.
            double currentPrice = getDebtModel().parsePrice(operateView.getPrice());
            double minStep = getDebtModel().getPriceStep();
            if (currentPrice < minStep) {
                String message = getString(AppResources.TradeStrings.trade_price_less_0001);
                String title = getString(AppResources.TradeStrings.trade_error_title);
                DialogUtils.getInstance().showDialog(TradeDebtBuyActivity.this, title, message, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                return;
            }
            currentPrice -= minStep;
            operateView.setPrice(getDebtModel().formatPriceValue(currentPrice));
        }

        @Override
        public void onPricePlus(EditText priceText) {
            double currentPrice = getDebtModel().parsePrice(operateView.getPrice());
            // Raising the price has no upper limit; the result is reformatted by the model.
            currentPrice += getDebtModel().getPriceStep();
            operateView.setPrice(getDebtModel().formatPriceValue(currentPrice));
        }

        @Override
        public void onAmountMinus() {
            // A lot size of 0 means no lot data yet; returning here also avoids the division and
            // modulo below.
            long lotSize = getDebtModel().getLotSize();
            if (lotSize == 0)
                return;
            long amount = NumberUtils.parseLong(operateView.getAmount());

            if (amount <= 0)
                amount = 0;
            else {
                // With a lot of 100: 300 becomes 200, 350 rounds down to 300, 50 becomes 0, and 0
                // or a negative value stays 0.
                if (amount % lotSize == 0) {
                    amount -= lotSize;
                } else {
                    amount = (amount / lotSize) * lotSize;
                }
            }
            operateView.setAmount("" + amount);
        }

        @Override
        public void onAmountPlus() {
            long lotSize = getDebtModel().getLotSize();
            if (lotSize == 0)
                return;

            long amount = NumberUtils.parseLong(operateView.getAmount());
            // Rounds down to a whole lot, then adds one lot; with a lot of 100, 250 becomes 300,
            // 300 becomes 400, and 0 becomes 100.
            amount = lotSize + (amount / lotSize) * lotSize;
            operateView.setAmount("" + amount);
        }

        @Override
        public void onFractionSelected(int fraction) {
            setAmountByFraction(fraction);
        }

        @Override
        public void onSubmitClick(boolean payWithPrepayment) {
            // The prepayment flag is not passed on; every submit path runs the same checks.
            onSubmit();
        }

        @Override
        public void onClear() {
        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void resetForm() {
            // The model is reset before the fields so later reads of fractionAmount or prices
            // start from its cleared state.
            getDebtModel().reset();

            operateView.selectPercentButton(null);
            operateView.setPrice("");
            operateView.setAmount("");

            operateView.setAssetText("--");
            operateView.setEarningText("--");
        }
    };

    private TradeInfoListView.OnTradeItemClickListener infoItemClickListener = new TradeInfoListView.OnTradeItemClickListener() {
        @Override
        public void onTradeItemClick(TradeInfoItemView item, String amount) {
            // Tapping a depth row copies that row's price into the form through the model's
            // toOrderPrice; rows whose price parses to zero leave the form price unchanged.
            if (NumberUtils.parseDouble((String) item.getPrice()) != 0) {
                operateView.setPrice(getDebtModel().toOrderPrice((String) item.getPrice()));
            }
        }
    };

    /**
     * Receives every controller result and redraws the affected views from the model;
     * getOperateView hands the controller the form view.
     */
    private DebtController.DebtViewCallback debtViewCallback = new DebtController.DebtViewCallback() {

        @Override
        public void onQuoteCleared() {
            // Clears the amount and shows "--" for available assets and earning, matching the
            // state after resetForm.
            operateView.setAmount("");
            operateView.setAssetText("--");
            operateView.setEarningText("--");
        }

        @Override
        public void onLendInfo(TradeBondLendInfo lendInfo) {
            // The lendInfo argument is not read; the available amount and lot size come from the
            // model.
            String availAmount = getDebtModel().getAvailableAmountText();
            operateView.setAssetText(availAmount);
            long lotSize = getDebtModel().getLotSize();
            if (lotSize > 0) {
                // The hint is the available amount floored to whole lots: available 12345.6 with
                // lot 100 casts to 12345, drops 45 and shows 12300; with no lot size the hint is
                // blank.
                long maxAmount = (long) getDebtModel().getAvailableAmount();
                maxAmount -= maxAmount % lotSize;
                operateView.setAmountHint("可借" + maxAmount);
            } else {
                operateView.setAmountHint("");
            }
        }

        @Override
        public void onBondInfo(TradeBondInfo bondInfo) {
            // Builds three steps in order (lend, return, retrieve) with the dates from bond info,
            // or with empty dates when there is no data.
            List<TimelineEntry> list = new ArrayList<>();
            if (bondInfo != null && bondInfo.data != null) {
                TradeBondInfo.DataBean data = bondInfo.data;
                list.add(new TimelineEntry(getString(AppResources.TradeStrings.trade_debt_buy_lend), data.lendDay));
                list.add(new TimelineEntry(getString(AppResources.TradeStrings.trade_debt_buy_return), data.backDay));
                list.add(new TimelineEntry(getString(AppResources.TradeStrings.trade_debt_buy_retrieve), data.drawDay));
            } else {
                list.add(new TimelineEntry(getString(AppResources.TradeStrings.trade_debt_buy_lend), ""));
                list.add(new TimelineEntry(getString(AppResources.TradeStrings.trade_debt_buy_return), ""));
                list.add(new TimelineEntry(getString(AppResources.TradeStrings.trade_debt_buy_retrieve), ""));
            }
            // Old items are removed first so repeated bond-info results do not stack timelines.
            timelineView.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                TimelineEntry entry = list.get(i);
                TradeDebtBuyTimelineItem item = new TradeDebtBuyTimelineItem(TradeDebtBuyActivity.this);
                // Each item gets weight 1, so the three steps share the row width equally.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                item.setName(entry.name);
                item.setDate(entry.date);
                // The first item hides its left connector and the last its right one, so the line
                // only runs between steps.
                if (i == 0) {
                    item.setLineLeftVisibility(View.INVISIBLE);
                }
                if (i == list.size() - 1) {
                    item.setLineRightVisibility(View.INVISIBLE);
                }

                timelineView.addView(item, params);
            }

            String baseAmount = getDebtModel().getBaseAmountText();
            // The name line reads "stockName(stockCode) codeText", using the model's code rather
            // than the intent extra.
            String name = getDebtModel().getStockName() + "(" + getDebtModel().stockCode + ") " + getDebtModel().getCodeText();
            operateView.setName(name);
            int realDayCount = getDebtModel().getRealDayCount();
            // The day count is shown only when the real day count is between 1 and 14 inclusive,
            // and the text shown is getDayCount, not the real count; 0 or 28 gives a blank label.
            if (realDayCount > 0 && realDayCount <= 14) {
                operateView.setRealDayCnt(getDebtModel().getDayCount() + "天");
            } else {
                operateView.setRealDayCnt("");
            }

            lendTipView.setText(NumberUtils.formatText(TradeDebtBuyActivity.this, getString(AppResources.TradeStrings.trade_debt_base_amount_tip), baseAmount));
        }

        @Override
        public void onQuoteSummary(USStockDetailSummaryBean summaryBean, boolean updatePrice) {
            // A missing quote or missing data is ignored, leaving the previous depth rows in
            // place.
            if (summaryBean == null || summaryBean.data == null) return;
            USStockDetailSummaryBean.DataBean data = summaryBean.data;

            showQuoteSummary(data);
            if (updatePrice) {
                // When the controller asks for it, the form price is set from the first borrow
                // level, buyPrice1.
                operateView.setPrice(getDebtModel().formatPrice(data.buyPrice1));
            }
        }

        @Override
        public View getOperateView() {
            return operateView;
        }
    };

    /**
     * 显示行情信息
     */
    public void showQuoteSummary(USStockDetailSummaryBean.DataBean summaryDetail) {
        // preClose is the reference each level's price is compared with to pick its colour.
        double preClose = NumberUtils.parseDouble(summaryDetail.preClose);

        List<TradeHeaderView.DepthItem> itemList = new ArrayList<>();

        // 买卖五档
        int priceColor = getResources().getColor(android.R.color.black);
        // Each depth item carries a label, the price at three decimals, a colour from price minus
        // preClose with black passed as the fallback, and the volume divided by 100 at two
        // decimals, so a volume of "12345" shows as 123.45.
        itemList.add(new TradeHeaderView.DepthItem(
                getString(AppResources.TradeStrings.trade_debt_lend_5),
                formatPrice(summaryDetail.sellPrice5), TradeTextUtil.getChangeColor(this, NumberUtils.parseDouble(summaryDetail.sellPrice5) - preClose, priceColor),
                NumberUtils.format(NumberUtils.parseLong(summaryDetail.sellVolume5) / 100.0, "0.00")));
        itemList.add(new TradeHeaderView.DepthItem(
                getString(AppResources.TradeStrings.trade_debt_lend_4),
                formatPrice(summaryDetail.sellPrice4), TradeTextUtil.getChangeColor(this, NumberUtils.parseDouble(summaryDetail.sellPrice4) - preClose, priceColor),
                NumberUtils.format(NumberUtils.parseLong(summaryDetail.sellVolume4) / 100.0, "0.00")));
        itemList.add(new TradeHeaderView.DepthItem(
                getString(AppResources.TradeStrings.trade_debt_lend_3),
                formatPrice(summaryDetail.sellPrice3), TradeTextUtil.getChangeColor(this, NumberUtils.parseDouble(summaryDetail.sellPrice3) - preClose, priceColor),
                NumberUtils.format(NumberUtils.parseLong(summaryDetail.sellVolume3) / 100.0, "0.00")));
        itemList.add(new TradeHeaderView.DepthItem(
                getString(AppResources.TradeStrings.trade_debt_lend_2),
                formatPrice(summaryDetail.sellPrice2), TradeTextUtil.getChangeColor(this, NumberUtils.parseDouble(summaryDetail.sellPrice2) - preClose, priceColor),
                NumberUtils.format(NumberUtils.parseLong(summaryDetail.sellVolume2) / 100.0, "0.00")));
        itemList.add(new TradeHeaderView.DepthItem(
                getString(AppResources.TradeStrings.trade_debt_lend_1),
                formatPrice(summaryDetail.sellPrice1), TradeTextUtil.getChangeColor(this, NumberUtils.parseDouble(summaryDetail.sellPrice1) - preClose, priceColor),
                NumberUtils.format(NumberUtils.parseLong(summaryDetail.sellVolume1) / 100.0, "0.00")));

        // The five lend levels run from 5 down to 1, then the borrow levels from 1 up to 5, the
        // same order as debtLabelIds, so row i keeps the label bindInfoList gave it.
        itemList.add(new TradeHeaderView.DepthItem(
                getString(AppResources.TradeStrings.trade_debt_borrow_1),
                formatPrice(summaryDetail.buyPrice1), TradeTextUtil.getChangeColor(this, NumberUtils.parseDouble(summaryDetail.buyPrice1) - preClose, priceColor),
                NumberUtils.format(NumberUtils.parseLong(summaryDetail.buyVolume1) / 100.0, "0.00")));
        itemList.add(new TradeHeaderView.DepthItem(
                getString(AppResources.TradeStrings.trade_debt_borrow_2),
                formatPrice(summaryDetail.buyPrice2), TradeTextUtil.getChangeColor(this, NumberUtils.parseDouble(summaryDetail.buyPrice2) - preClose, priceColor),
                NumberUtils.format(NumberUtils.parseLong(summaryDetail.buyVolume2) / 100.0, "0.00")));
        itemList.add(new TradeHeaderView.DepthItem(
                getString(AppResources.TradeStrings.trade_debt_borrow_3),
                formatPrice(summaryDetail.buyPrice3), TradeTextUtil.getChangeColor(this, NumberUtils.parseDouble(summaryDetail.buyPrice3) - preClose, priceColor),
                NumberUtils.format(NumberUtils.parseLong(summaryDetail.buyVolume3) / 100.0, "0.00")));
        itemList.add(new TradeHeaderView.DepthItem(
                getString(AppResources.TradeStrings.trade_debt_borrow_4),
                formatPrice(summaryDetail.buyPrice4), TradeTextUtil.getChangeColor(this, NumberUtils.parseDouble(summaryDetail.buyPrice4) - preClose, priceColor),
                NumberUtils.format(NumberUtils.parseLong(summaryDetail.buyVolume4) / 100.0, "0.00")));
        itemList.add(new TradeHeaderView.DepthItem(
                getString(AppResources.TradeStrings.trade_debt_borrow_5),
                formatPrice(summaryDetail.buyPrice5), TradeTextUtil.getChangeColor(this, NumberUtils.parseDouble(summaryDetail.buyPrice5) - preClose, priceColor),
                NumberUtils.format(NumberUtils.parseLong(summaryDetail.buyVolume5) / 100.0, "0.00")));

        // Rows are overwritten by index, so this needs ten items in infoListView; the header
        // DepthItem type only carries the values here.
        for (int i = 0; i < itemList.size(); i++) {
            TradeHeaderView.DepthItem item = itemList.get(i);

            TradeInfoItemView iv = infoListView.getItem(i);
            iv.setLable(item.label);
            iv.setPrice(item.price);
            iv.setPriceColor(item.priceColor);
            iv.setVolumn(item.volume);
        }
    }

    /**
     * 国债逆回购报价，保留3位小数
     *
     * @param price 传入的数字
     */
    private String formatPrice(String price) {
        return NumberUtils.formatDecimal(price, 3, "0.000");
    }


    private DebtModel getDebtModel() {
        // Each call goes to the controller, so it cannot be used before onCreate builds
        // debtController.
        return debtController.getModel();
    }

    /**
     * 点击非软键盘和输入框时，回收软键盘
     */
    public void handleTouch(MotionEvent motionEvent) {
        // Any touch outside the price area, the amount area and the keyboard view hides the
        // keyboard if it is showing.
        if (!isTouchInKeyboardArea(motionEvent)) {
            hideKeyboard();
        }
    }

    private boolean isTouchInKeyboardArea(MotionEvent ev) {
        // Touches on the price or amount area count as inside before the keyboard view is checked;
        // with no keyboard the result is false, and hideKeyboard then does nothing.
        if (keyboard != null) {
            boolean isTouchInputArea = false;
            View priceAreaView = operateView.getPriceAreaView();
            View amountAreaView = operateView.getAmountAreaView();
            isTouchInputArea = isTouchInputArea || isTouchInside(priceAreaView, ev);
            isTouchInputArea = isTouchInputArea || isTouchInside(amountAreaView, ev);
            if (isTouchInputArea) {
                return true;
            }
            View pageView = getKeyboardView();
            return isTouchInside(pageView, ev);
        }
        return false;
    }

    public View getKeyboardView() {
        if (keyboard == null) {
            return null;
        }
        return keyboard.getView();
    }

    private void hideKeyboard() {
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.hide();
        }
    }

    private void initKeyboard() {
        keyboard = new StockKeyboard(this);
        // Action events go to a listener that ignores them; all special keys are handled by
        // TradeKeyboardListener.
        keyboard.setActionListener(new NoOpKeyboardListener());
        keyboard.setKeyListener(new TradeKeyboardListener());
        // The keyboard is bound to the price field and the amount field; the numbers passed are
        // the same ones used by switchTo in the key listener.
        keyboard.attach(operateView.getPriceEditView(), 1);
        keyboard.attach(operateView.getAmountEditView(), 3);
    }

    private boolean isTouchInside(View view, MotionEvent event) {
        // A GONE view never matches, while an INVISIBLE view still counts by its bounds.
        if (view == null || view.getVisibility() == View.GONE) {
            return false;
        }
        int[] pos = new int[]{0, 0};
        // The view's window position is compared with the event coordinates as delivered to the
        // activity; the strict comparisons make the edge pixels count as outside.
        view.getLocationInWindow(pos);
        int x = pos[0];
        int y = pos[1];
        int bottom = y + view.getHeight();
        int right = x + view.getWidth();

        return (event.getX() > x) && (event.getX() < right) && (event.getY() > y) && event.getY() < bottom;
    }

    /**
     * 设置分数仓。目前有全部、半仓（1/2）、1/3仓，1/4仓
     */
    private void setAmountByFraction(int fractionNum) {
        // The available amount is split by the fraction and floored to whole lots: available
        // 10050, fraction 3 gives 3350.0, and with a lot of 100 the amount is 3300.
        double amountf = getDebtModel().getAvailableAmount() / fractionNum;
        long lotSize = getDebtModel().getLotSize();
        if (lotSize == 0)
            return;
        long amount = ((long) amountf / lotSize) * lotSize;
        // Stored so onAmountChanged can tell a fraction-set amount from a typed one and keep the
        // button highlighted.
        getDebtModel().fractionAmount = amount;
        operateView.setAmount(String.valueOf(amount));
    }

    class NoOpKeyboardListener implements StockKeyboard.ActionListener {

        @Override
        public void onKey(int keycode, EditText editText) {

        }
    }

    class TradeKeyboardListener implements StockKeyboard.KeyListener {
        @Override
        public void onKey(int keycode, EditText editText) {
            // Only the listed key codes do anything; all other keys are ignored here.
            switch (keycode) {
                case -6:
                    // This key acts only from the price field: it moves focus and the keyboard
                    // binding to the amount field.
                    if (operateView.getPriceEditView() == editText) {
                        operateView.getAmountEditView().requestFocus();
                        keyboard.switchTo(operateView.getAmountEditView(), 3);
                    }
                    break;
                case -4:
                    // This key submits only when pressed from the amount field.
                    if (operateView.getAmountEditView() == editText) {
                        operateCallback.onSubmitClick(true);
                    }
                    break;
                case -11:
                    // These four keys highlight a percent button and fill the amount with the
                    // whole, half, a third or a quarter of the available amount.
                    operateView.selectPercentButton(operateView.getAllAmountView());
                    operateCallback.onFractionSelected(1);
                    break;
                case -12:
                    operateView.selectPercentButton(operateView.getHalfAmountView());
                    operateCallback.onFractionSelected(2);
                    break;
                case -13:
                    operateView.selectPercentButton(operateView.getQuarterAmountView());
                    operateCallback.onFractionSelected(3);
                    break;
                case -14:
                    operateView.selectPercentButton(operateView.getQuarterAmountView());
                    operateCallback.onFractionSelected(4);
                    break;
            }
        }
    }

    public void onSubmit() {
        // Public entry for both submit paths; it only forwards to submitOrder.
        submitOrder();
    }

    private void submitOrder() {
        // A failed check has already shown its own dialog, so this returns without further
        // message.
        if (!validateOrder())
            return;

        // Amount and price are adjusted before the dialog so the confirmation shows the values
        // that will be sent.
        roundAmount();

        // The session is refreshed before its key is read for DesUtils.init, and both happen
        // before the dialog whose OK places the order.
        TradeAccountHelper.refreshSession(this);
        DesUtils.init(TradeAccountHelper.getSessionKey(this));

        String name = getDebtModel().name;
        String account = getDebtModel().account;
        String code = getDebtModel().stockCode;
        showConfirmDialog();
    }

    private boolean validateOrder() {
        String title = getString(AppResources.TradeStrings.trade_error_title);
        // With no stock code a plain error dialog is shown with no click handler.
        if (TextUtils.isEmpty(getDebtModel().stockCode)) {
            String message = getString(AppResources.TradeStrings.trade_stock_empty);
            DialogUtils.getInstance().showDialog(this, title, message, getString(android.R.string.ok), null);
            return false;
        }

        long amount = NumberUtils.parseLong(operateView.getAmount());
        double price = getDebtModel().parsePrice(operateView.getPrice());

        double avaliableAmount = getDebtModel().getAvailableAmount();
        long lotSize = getDebtModel().getLotSize();

        String message = null;
        // Checks run in order: price below 0.001, amount over the available amount, then lot
        // rules; the first failure picks the message.
        if (price < 0.001) {
            message = getString(AppResources.TradeStrings.trade_price_less_0001);
        } else if (amount > avaliableAmount) {
            // With 500 available and 800 entered, the shortfall 300 is shown as "300.00", and the
            // dialog offers Cancel or a jump to BankSecuritiesTransferActivity.
            double exceedAmount = amount - avaliableAmount;
            message = String.format(getString(AppResources.TradeStrings.trade_money_not_enough),
                    NumberUtils.format(exceedAmount, "0.00"));
            DialogUtils.showConfirmDialog(this, title, message,
                    getString(AppResources.TradeStrings.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    getString(AppResources.TradeStrings.trade_transfer), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(TradeDebtBuyActivity.this, BankSecuritiesTransferActivity.class);
                            startActivity(intent);
                        }
                    });
            // This case returns directly and skips the common dialog below, so the entered amount
            // is kept.
            return false;
        } else if (amount == 0 || lotSize == 0 || amount % lotSize != 0) {
            message = NumberUtils.formatText(this, getString(AppResources.TradeStrings.trade_debt_base_amount_times_tip), Long.valueOf(getDebtModel().getLotSize()));
        } else {
            return true;
        }

        // The shared dialog for the price and lot errors clears the amount field when OK is
        // pressed.
        DialogUtils.getInstance().showDialog(this,
                title, message, getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        operateView.setAmount("");
                    }
                });
        return false;
    }

    /**
     * 提交时，将委托数量向下调整到100的整数倍，并刷新页面；价格低于最小变动单位时清空价格。
     */
    private void roundAmount() {
        // Uses a fixed 100, not the model's lot size: 1250 becomes 1200, and text that parses to 0
        // becomes "0".
        String adjustedAmountText = (NumberUtils.parseLong(operateView.getAmount()) / 100) * 100 + "";
        operateView.setAmount(adjustedAmountText);

        double minPrice = getDebtModel().getPriceStep();
        double price = getDebtModel().parsePrice(operateView.getPrice());
        String adjustedPriceText = getDebtModel().formatPriceValue(price);
        // A price below one step is cleared instead of formatted.
        operateView.setPrice(price >= minPrice ? adjustedPriceText : "");
    }

    private void showConfirmDialog() {
        View view = getLayoutInflater().inflate(AppResources.LayoutRes.trans_bs_confirm_dialog, null);
        TextView name = (TextView) view.findViewById(AppResources.IdRes.nameText);
        TextView code = (TextView) view.findViewById(AppResources.IdRes.codeText);
        TextView priceLabel = (TextView) view.findViewById(AppResources.IdRes.priceLable);
        TextView amountLabel = (TextView) view.findViewById(AppResources.IdRes.amountLable);
        TextView price = (TextView) view.findViewById(AppResources.IdRes.priceText);
        TextView amount = (TextView) view.findViewById(AppResources.IdRes.amountText);
        TextView aproxCost = (TextView) view.findViewById(AppResources.IdRes.cost_tv);
        TextView expectedEarning = (TextView) view.findViewById(AppResources.IdRes.chargeText);

        LinearLayout aproxCostLayout = (LinearLayout) view.findViewById(AppResources.IdRes.order_cost_layout);
        LinearLayout expectedEarningLayout = (LinearLayout) view.findViewById(AppResources.IdRes.charge_refer_layout);
        // The cost and expected-earning rows are hidden, leaving name, code, price and amount.
        aproxCostLayout.setVisibility(View.GONE);
        expectedEarningLayout.setVisibility(View.GONE);

        // The price row is relabelled as a rate and the amount row as a price for this order type.
        priceLabel.setText("利率：");
        amountLabel.setText("价格：");

        name.setText(getDebtModel().getStockName() + "(" + getDebtModel().stockCode + ")");
        code.setText(getDebtModel().getCodeText());
        // The values shown come from the form after roundAmount, passed through the model's
        // formatters.
        price.setText(getDebtModel().formatPrice(operateView.getPrice()));
        amount.setText(getDebtModel().formatAmount(operateView.getAmount()));

        String title = getString(AppResources.TradeStrings.trade_debt_lend_confirm_title);
        // Cancel has no listener and simply closes the dialog; only OK places the order.
        DialogUtils.getInstance().showCustomViewDialog(TradeDebtBuyActivity.this, title, true, view,
                getString(android.R.string.cancel), null,
                getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Any exception from placeOrder is printed and reported with a toast, so
                        // pressing OK cannot crash the screen.
                        try {
                            debtController.placeOrder(true, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(TradeDebtBuyActivity.this, "委托失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Plain holder for one timeline step's label and date, used only by onBondInfo; the date is
     * empty when no bond info is available.
     */
    public static class TimelineEntry {
        public String name;
        public String date;

        public TimelineEntry(String name, String date) {
            this.name = name;
            this.date = date;
        }
    }

}
