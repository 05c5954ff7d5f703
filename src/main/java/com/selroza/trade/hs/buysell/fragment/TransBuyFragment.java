/*
 * Drives a buy/sell order screen for one stock. A header view collects the stock, price and
 * amount, and background tasks fetch the quote, the maximum tradable quantity, the fee estimate
 * and the account's holdings, whose results fill the fields below and the header. Choosing a stock
 * through setStock, or again in onResume, stores its code, name and type, then refreshes quote and
 * quantity data, or first looks the code up by itself when the type is still empty. confirmOrder
 * validates the inputs, normalises them into orderAmount and price, and shows a confirmation
 * dialog; submitOrder sends those two fields with the account and stock code. A weakly held
 * Handler re-queries the buyable quantity at the entered price once a second, started in onResume
 * and cleared in onDestroy, while isBuy selects the entrust type, the quantity shown and the
 * validation rules throughout.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.AppLogger;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.EventBusUtil;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.bean.StockBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.trade.hs.buysell.AccountTransactionActivity;
import com.selroza.trade.hs.buysell.bean.TradeCommissionBean;
import com.selroza.trade.hs.buysell.bean.TradeHoldListBean;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;
import com.selroza.trade.hs.ui.view.TradeHeaderView;
import com.selroza.trade.hs.ui.view.TradeInfoListView;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.selroza.trade.util.TradeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TransBuyFragment extends BaseFragment implements TaskCallback {

    protected TradeHeaderView headerView;
    protected SimpleListView listView;
    protected MySwipeRefreshLayout refreshLayout;

    /**
     * Cleared by setStock once a stock has been chosen.
     */
    boolean firstLoad = true;//标记首次加载股票信息
    RecyclerView recyclerView;//弹窗
    private PopupWindow searchPopup;//搜索弹窗
    /**
     * 搜索股票
     */
    private com.selroza.trade.hs.buysell.task.StockSearchTask quoteTask = null;
    /**
     * Backing list for the search popup's results.
     */
    ArrayList<StockBean> stockList = new ArrayList<>();//弹窗数据
    com.selroza.trade.hs.adapter.StockSearchAdapter stockAdapter;

    /**
     * 查询持仓
     */
    private com.selroza.trade.hs.buysell.task.HoldListQueryTask holdListTask;
    /**
     * Built in initViews around holdItems, so it stays null until the view exists and
     * refreshHoldList does nothing before then.
     */
    private com.selroza.trade.hs.ui.view.HoldListAdapter holdAdapter; //持仓
    /**
     * 当前用户的持仓列表
     */
    List<TradeHoldListBean.Item> holdItems;

    /*------------------*/

    /**
     * 交易超时的代理类
     */
    TradeTimeoutDelegate timeoutDelegate;

    /**
     * Created in initViews; onResume and onDestroy both use it, so the view must have been created
     * before either runs.
     */
    FragmentHandler handler;

    /**
     * Message codes handled by FragmentHandler: MSG_HIDE dismisses the progress dialog,
     * MSG_QUERY_PREVIEW runs the one-second price preview loop.
     */
    private final static int MSG_HIDE = 0;
    private final static int MSG_QUERY_PREVIEW = 1;

    /**
     * Holds the fragment only through a WeakReference, so queued delayed messages do not keep a
     * destroyed fragment alive; messages that arrive after it has been collected are dropped.
     */
    private static class FragmentHandler extends Handler {

        WeakReference<TransBuyFragment> fragmentRef;

        FragmentHandler(TransBuyFragment f) {
            fragmentRef = new WeakReference<>(f);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TransBuyFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MSG_HIDE:
                        fragment.dismissProgress();
                        break;
                    // Each preview message queues the next one, so one message sent in onResume
                    // keeps the loop going until onDestroy removes all messages.
                    case MSG_QUERY_PREVIEW:
                        //每秒按当前价格重新查询一次
                        fragment.queryPreview();
                        // Removing pending copies first keeps exactly one preview message queued,
                        // even if another sender added one meanwhile, so the rate stays at one
                        // query per second.
                        this.removeMessages(MSG_QUERY_PREVIEW);
                        this.sendEmptyMessageDelayed(MSG_QUERY_PREVIEW, 1000L);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /*TradeHeaderView设置*/

    /**
     * 当前股票
     */
    private String stockName;
    /**
     * Stock code, initially from the fragment arguments; an empty value makes refreshAll and
     * refreshStockData skip quote and quantity queries.
     */
    String stockCode;
    /**
     * Security type from the stock search; "2" switches prices to three decimals and a 0.001
     * minimum, any other value uses two decimals and 0.01.
     */
    String securityType;

    /**
     * 当前页面股票实时行情信息
     */
    protected double available;//账户可用余额
    protected double floorPrice;//跌停价
    protected double ceilingPrice;//涨停价
    protected double price;//委托价格
    protected int maxBuyNum;//最大可买数量
    /**
     * Filled by applyStockInfo from the quote response; applyPositionScale divides maxBuyNum when
     * buying and shareAvailable when selling.
     */
    protected int shareAvailable;//可卖数量
    /**
     * 委托数量
     */
    protected int orderAmount;
    /**
     * 可买单位
     */
    protected int lotSize;
    /**
     * 最大可交易数量
     */
    protected int maxSellAmount;


    /*----账户信息----*/


    /**
     * 账户代码
     */
    private String accountCode;
    /**
     * 帐号信息，加密
     */
    private String encryptedAccount;

    /*TradeHeaderView 结束*/


    /**
     * 查询股票行情信息
     */
    private com.selroza.trade.hs.buysell.task.StockQuoteTask stockDetailTask = null;
    /**
     * 最新行情数据
     */
    TradeQueryStockBean stockDetail;

    /**
     * 待显示的持仓数据
     */
    public ArrayList<TradeHoldListBean.Item> pendingHoldItems = new ArrayList<>();

    /**
     * 查询最大可买/可卖数量
     */
    private com.selroza.trade.hs.buysell.task.MaxBuyableQueryTask maxBuyableTask;
    /**
     * 按当前价格查询最大可买数量
     */
    private com.selroza.trade.hs.buysell.task.MaxBuyableQueryTask pricePreviewTask;
    //是否定时按价格查询
    public boolean priceTracking = true;


    /**
     * 查询委托费用
     */
    private com.selroza.trade.hs.buysell.task.CommissionQueryTask orderPreviewTask;
    /**
     * Last fee estimate; fillConfirmView shows its allCost or "--" when it is absent or zero.
     */
    TradeCommissionBean commissionInfo;

    /**
     * 提交订单
     */
    private com.selroza.trade.hs.buysell.task.OrderSubmitTask submitOrderTask;
    /**
     * Kept so validatePrice can refuse to open a second error dialog while this one is showing.
     */
    Dialog errorDialog;

    /**
     * 数量
     */
    String amountText;
    /**
     * Divisor last chosen by the user, 1, 2 or 4 in recordScale's mapping, and 0 after resetState.
     */
    private int positionScale;
    /**
     * Forced back to true every time onUserVisible runs.
     */
    protected boolean isBuy = true;
    com.jd.jr.stock.common.widget.LoadingDialog progressDialog;

    /**
     * Set by setStock.
     */
    boolean stockSelected;//是否已选中股票


    /**
     * 持仓item点击事件监听器
     */
    private TradeInfoListView.OnTradeItemClickListener tradeItemClickListener = new HoldItemClickListener2(this);

    private com.selroza.trade.base.callback.TradeActionCallback actionCallback = new ActionCallback(this);

    TradeTimeoutDelegate.OnLoginListener loginListener = new LoginListener(this);

    public TransBuyFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据市场标识为股票代码添加 SZ/SH 前缀
     */
    final String prefixMarket(String code, String market) {
        // Market "0" gets an SZ prefix and "1" an SH prefix; any other value, including null,
        // returns the code unchanged, e.g. ("600000", "1") gives "SH600000".
        if ("0".equals(market)) {
            return "SZ" + code;
        } else if ("1".equals(market)) {
            return "SH" + code;
        } else {
            return code;
        }
    }

    void applyPositionScale(int scale) {
        // This runs after positionScale is updated, so the analytics event carries the chosen
        // scale.
        positionScale = scale;
        // The analytics event reads positionScale, so the field has to be set before recordScale
        // is called.
        recordScale();
        int amount = isBuy ? maxBuyNum : shareAvailable;
        // Buying, or selling a fraction, divides the maximum and passes it through
        // FormatUtils.toLotAmount, e.g. maxBuyNum 1250 with scale 2 gives 625 before that call.
        // Selling the whole position (scale 1) uses shareAvailable as is, so an odd amount such as
        // 1234 is kept exactly.
        if (isBuy || 1 != scale) {
            orderAmount = FormatUtils.toLotAmount(amount / scale);
            amountText = String.valueOf(orderAmount);
        } else {
            orderAmount = amount;
            amountText = String.valueOf(amount);
        }
        headerView.setAmountText(amountText);
    }

    private String formatPrice(String priceText) {
        // Type "2" is formatted to three decimals with pattern "0.000"; every other type goes
        // through FormatUtils.formatPrice's default formatting.
        return "2".equals(securityType)
                ? FormatUtils.formatNumber(priceText, 3, "0.000")
                : FormatUtils.formatPrice(priceText);
    }

    private void fillConfirmView(View root) {
        TextView nameText = (TextView) root.findViewById(AppResources.id.nameText);
        TextView codeText = (TextView) root.findViewById(AppResources.id.codeText);
        TextView priceText = (TextView) root.findViewById(AppResources.id.priceText);
        TextView amountText = (TextView) root.findViewById(AppResources.id.amountText);
        TextView chargeText = (TextView) root.findViewById(AppResources.id.chargeText);

        LinearLayout charge_refer_layout_ll = (LinearLayout) root.findViewById(AppResources.id.charge_refer_layout);
        charge_refer_layout_ll.setVisibility(View.VISIBLE);

        String name = headerView.getName();

        // The name is shown only when it differs from the code, and the code only when the name
        // text does not already contain it, so the dialog never prints the code twice.
        if (!TextUtils.isEmpty(name)) {
            if (!name.equals(stockCode)) {
                nameText.setText(name);
            }
        }

        if (!TextUtils.isEmpty(name)) {
            if (stockCode != null && !name.contains(stockCode)) {
                codeText.setText(stockCode);
            }
        }

        // Shows the price field as confirmed by recordAmount, not the raw header text, with three
        // decimals for type "2" and two otherwise.
        priceText.setText("2".equals(securityType)
                ? FormatUtils.formatDecimal(price, 3, "0.000")
                : FormatUtils.formatDecimal(price, 2, "0.00"));

        amountText.setText(String.valueOf(orderAmount));

        // An absent or empty fee, or one that parses to zero, shows "--"; any other value is shown
        // to two decimals with the "(参考)" suffix.
        if (commissionInfo != null && commissionInfo.data != null && !TextUtils.isEmpty(commissionInfo.data.allCost)) {
            String allCost = commissionInfo.data.allCost;
            double moneyFee = FormatUtils.parseDouble(allCost);

            if (moneyFee == 0d) {
                chargeText.setText("--");
            } else {
                chargeText.setText(FormatUtils.formatPrice(allCost, 2, "0.00") + "(参考)");
            }
        } else {
            chargeText.setText("--");
        }
    }


    /**
     * 搜索股票
     */
    void queryStock(String keyword) {
        // Cancels an unfinished search before starting a new one, so results from an older keyword
        // cannot arrive after the newer request.
        if (quoteTask != null && quoteTask.getStatus() != AsyncTask.Status.FINISHED) {
            quoteTask.cancelTask(true);
        }
        quoteTask = new StockQueryTask(TransBuyFragment.this, mActivity, false, keyword, "1");
        quoteTask.execTask();
    }

    /**
     * 查询股票代码信息
     */
    private void queryStockByCode(String code) {
        // Does nothing for an empty code; otherwise it shares quoteTask with queryStock, so a code
        // lookup also cancels a running keyword search.
        if (!TextUtils.isEmpty(code)) {
            if (quoteTask != null && quoteTask.getStatus() != AsyncTask.Status.FINISHED) {
                quoteTask.cancelTask(true);
            }
            quoteTask = new StockQueryByCodeTask(TransBuyFragment.this, mActivity, false, code, "1", code);
            quoteTask.execTask();
        }
    }

    /**
     * 根据股票代码刷新所有数据
     *
     * @param refresh 传给持仓查询任务
     */
    private void refreshAll(boolean refresh) {
        // Quote and quantity queries need a stock code; the holdings query runs even without one.
        if (!TextUtils.isEmpty(stockCode)) {
            //查询最大可买/可卖
            queryMaxBuyable(stockCode);
            //查询股票行情
            loadStockInfo(stockCode);
        }
        //查询当前用户的的账户持仓
        queryHoldList(refresh);
    }

    /**
     * 查询最大可买/可卖数量
     */
    private void queryMaxBuyable(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (maxBuyableTask != null && maxBuyableTask.getStatus() != AsyncTask.Status.FINISHED) {
                maxBuyableTask.cancelTask(true);
            }
            // "0B" marks a buy and "0S" a sell request; this query passes a price of 0, unlike
            // queryPreview, which passes the price entered.
            String entrustType = isBuy ? "0B" : "0S";
            maxBuyableTask = new MaxBuyableTask(TransBuyFragment.this, mActivity, false, accountCode, encryptedAccount, code, entrustType, "", 0d);
            maxBuyableTask.execTask();
        }
    }

    final void queryQuote(String code) {
        // Cancels an unfinished quote request so only one is in flight.
        if (stockDetailTask != null && stockDetailTask.getStatus() != AsyncTask.Status.FINISHED) {
            stockDetailTask.cancelTask(true);
        }
        stockDetailTask = new StockDetailTask(TransBuyFragment.this, mActivity, false, code);
        stockDetailTask.execTask();
    }

    private void cancelOrderQuery() {
        // Cancels through AsyncTask.cancel(true) and does so whatever the task's status, including
        // an already finished task.
        if (orderPreviewTask != null) {
            orderPreviewTask.cancel(true);
        }
    }

    private void loadAccount() {
        TradeBrokerageData aInfo = TradeAccountHelper.getBrokerageData(mActivity);
        // Updates accountCode and encryptedAccount only when both account and code are present;
        // otherwise the values from an earlier call stay in place.
        if (aInfo != null
                && !TextUtils.isEmpty(aInfo.account)
                && !TextUtils.isEmpty(aInfo.code)) {
            String account = aInfo.account;
            accountCode = aInfo.code;
            // The account is DES-encrypted here once, and the encrypted form is what the quantity,
            // preview and submit tasks receive.
            encryptedAccount = DesUtils.encrypt(account);
        }
    }

    /**
     * 按当前价格查询最大可买数量
     */
    private void queryPreview() {
        // Runs from the handler every second; it stops at once when selling or when priceTracking
        // is off.
        if (!isBuy || !priceTracking) {
            return;
        }
        if (!TextUtils.isEmpty(stockCode)) {
            String entrustType = isBuy ? "0B" : "0S";
            // A price text that parses to 0, such as an empty field, skips the query so no request
            // is made at a zero price.
            double enteredPrice = FormatUtils.parseDouble(headerView.getPrice());
            if (enteredPrice == 0d) {
                return;
            }
            // Cancels the previous preview before starting the next, so at most one preview
            // request is pending at a time.
            if (pricePreviewTask != null && pricePreviewTask.getStatus() != AsyncTask.Status.FINISHED) {
                pricePreviewTask.cancelTask(true);
            }
            pricePreviewTask = new PricePreviewTask(TransBuyFragment.this, mActivity, false, accountCode, encryptedAccount, stockCode, entrustType, "", enteredPrice);
            pricePreviewTask.execTask();
        }
    }

    /**
     * 刷新当前股票数据，证券类型未知时先按代码查询
     */
    private void refreshStockData() {
        // With no security type yet, e.g. after onCreate, which reads only code and name from the
        // arguments, it looks the code up instead of querying quote and quantity directly.
        if (TextUtils.isEmpty(securityType)) {
            queryStockByCode(stockCode);
        } else {
            //查询最大可买/可卖
            queryMaxBuyable(stockCode);
            //查询股票行情
            loadStockInfo(stockCode);
        }
    }

    /**
     * 显示搜索股票弹窗
     */
    final void showSearchPopup() {
        // The popup is built once on first use and reused; its list lives in recyclerView.
        if (searchPopup == null) {
            searchPopup = new PopupWindow(mActivity);
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View view = inflater.inflate(AppResources.layout.trans_bs_search_pop, null);
            recyclerView = (RecyclerView) view.findViewById(AppResources.id.recyclerView);
            LinearRecyclerLayoutManager layoutManager = new LinearRecyclerLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setFocusable(true);
            recyclerView.setFocusableInTouchMode(true);
            searchPopup.setContentView(view);
            searchPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            searchPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x88000000);
            searchPopup.setBackgroundDrawable(dw);
            searchPopup.setOutsideTouchable(true);
            // Not focusable, so the stock edit field keeps focus and keyboard input while results
            // show; INPUT_METHOD_NEEDED keeps the soft keyboard usable alongside the popup.
            searchPopup.setFocusable(false);
            searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            searchPopup.setOnDismissListener(
                    new DismissListener(this)
            );
        }
        // Shown only when not already visible and when the anchor edit view is attached to a
        // window, since a popup needs its anchor's window token.
        if (!searchPopup.isShowing() && headerView != null) {
            if (headerView.getStockEditView() != null && headerView.getStockEditView().getWindowToken() != null) {
                searchPopup.update();
                searchPopup.showAsDropDown(headerView.getStockEditView());
            }
        }
    }

    /**
     * 隐藏搜索股票弹窗
     */
    final void dismissSearchPopup() {
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
    }

    /**
     * 查询委托费用
     */
    private void requestOrderPreview() {
        // Replaces any unfinished fee request so the estimate matches the latest amount and price.
        if (orderPreviewTask != null && orderPreviewTask.getStatus() != AsyncTask.Status.FINISHED) {
            orderPreviewTask.cancel(true);
        }
        // Price and amount are read straight from the header text; requestPreviewIfValid checks
        // that both are positive before this runs.
        String amount = headerView.getAmount();
        double priceValue = FormatUtils.parseDouble(headerView.getPrice());
        long amountValue = FormatUtils.parseInt(amount);
        String entrustType = isBuy ? "0B" : "0S";
        String code = stockCode;
        String account = accountCode;
        orderPreviewTask = new OrderPreviewTask(TransBuyFragment.this, mActivity, priceValue, amountValue, entrustType, code, account);
        orderPreviewTask.execTask();
    }

    final void dismissProgress() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Clears every quote and quantity value and sets the stock identity to empty strings, so
     * refreshAll and refreshStockData skip quote queries until a stock is set again.
     */
    final void resetState() {
        available = 0d;
        floorPrice = 0d;
        ceilingPrice = 0d;
        price = 0d;
        maxBuyNum = 0;
        shareAvailable = 0;
        orderAmount = 0;
        lotSize = 0;
        maxSellAmount = 0;
        positionScale = 0;
        stockDetail = null;
        stockCode = "";
        stockName = "";
        securityType = "";
    }

    /**
     * 显示股票行情信息
     */
    final void applyQuoteInfo() {
        // Needs stockDetail and its data to be non-null; unlike applyStockInfo it updates only the
        // price limits and quote display, not the quantities or entered price.
        TradeQueryStockBean.DataBean data = stockDetail.data;
        floorPrice = FormatUtils.parseDouble(data.priceFloor);
        ceilingPrice = FormatUtils.parseDouble(data.priceCeiling);
        int scale = 2;
        String format = "0.00";
        if ("2".equals(securityType)) {
            scale = 3;
            format = "0.000";
        }
        headerView.setQuote(FormatUtils.formatPrice(data.current, scale, format), data.changeRange);
        headerView.setCeilingPrice(FormatUtils.formatDecimal(ceilingPrice, scale, format));
        headerView.setFloorPrice(FormatUtils.formatDecimal(floorPrice, scale, format));
    }

    final boolean validatePrice() {
        boolean result = false;
        // Returns false without a dialog when detached, or while an earlier error dialog is still
        // open, so errors never stack.
        if (!isAdded()) return false;
        if (errorDialog != null && errorDialog.isShowing()) return false;
        String title;
        String msg = "";
        // Stores the parsed price in the price field as a side effect. A price equal to the
        // minimum is rejected here, e.g. 0.01 for an ordinary stock shows the 0.01 message.
        price = FormatUtils.parseDouble(headerView.getPrice());
        if ("2".equals(securityType) && price <= 0.001) {
            msg = mActivity.getResources().getString(AppResources.string.trade_price_less_0001);
        } else if (!"2".equals(securityType) && price <= 0.01) {
            msg = mActivity.getResources().getString(AppResources.string.trade_price_less_001);
        } else {
            result = true;
        }
        if(!result){
            title = mActivity.getResources().getString(AppResources.string.trade_error_title);
            errorDialog = DialogUtils.showDialog(mActivity, title, msg, getString(android.R.string.ok), new ValidateErrorListener(this));
        }
        return result;
    }

    final void submitOrder() {
        // Cancels an unfinished submission before sending a new one.
        if (submitOrderTask != null && submitOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
            submitOrderTask.cancelTask(true);
        }
        // Uses the price and orderAmount fields, which recordAmount sets from the header inside
        // confirmOrder, not the current header text.
        String priceText = "2".equals(securityType)
                ? FormatUtils.formatDecimal(price, 3, "0.000")
                : FormatUtils.formatDecimal(price, 2, "0.00");
        String entrustType = isBuy ? "0B" : "0S";
        submitOrderTask = new SubmitOrderTask(TransBuyFragment.this, mActivity, false, entrustType, accountCode, priceText, orderAmount, stockCode, encryptedAccount);
        submitOrderTask.execTask();
    }

    final void confirmOrder() {
        // Validation runs before recordAmount, so the checks see the raw header amount, while the
        // dialog and later submission see the rounded value.
        if (validateOrder()) {
            recordAmount();
            String confirmTitle = getString(isBuy ? AppResources.string.bs_dialog_confirm_buy : AppResources.string.bs_dialog_confirm_sell);
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View view = inflater.inflate(AppResources.layout.trans_bs_confirm_dialog, null);
            fillConfirmView(view);
            // The dialog's OK button is wired to ConfirmOrderListener; cancel has no listener.
            DialogUtils.showDialog(mActivity, confirmTitle, true, view, getString(android.R.string.cancel), null, getString(android.R.string.ok), new ConfirmOrderListener(this));
        }
    }

    private void recordScale() {
        String scaleName = "";
        // Maps scale 0, 1, 2 and 4 to names; any other scale is sent as an empty string. Buy and
        // sell events use separate event ids.
        if (positionScale == 0) scaleName = "unknown";
        else if (positionScale == 1) scaleName = "all";
        else if (positionScale == 2) scaleName = "half";
        else if (positionScale == 4) scaleName = "quarter";
        if (isBuy) {
            AnalyticsUtils.trackEvent(mActivity, "tra_bypos_num", "trade_scale", scaleName);
        } else {
            AnalyticsUtils.trackEvent(mActivity, "tra_slpos_num", "trade_scale", scaleName);
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing its own dialog:
     * empty stock name, price below the type's minimum, sell amount above maxSellAmount, sell
     * amount of zero, buy amount of zero or not a multiple of 100, and last the buy funding
     * shortfall.
     */
    private boolean validateOrder() {
        String errorTitle = getString(AppResources.string.trade_error_title);
        //股票名称为空
        if (TextUtils.isEmpty(headerView.getName())) {
            String emptyMsg = getString(AppResources.string.trade_stock_empty);
            DialogUtils.showDialog(mActivity, errorTitle, emptyMsg, getString(android.R.string.ok), null);
            return false;
        }
        long amountValue = FormatUtils.parseLong(headerView.getAmount());
        int dp = 2;
        if ("2".equals(securityType)) dp = 3;
        // The price is parsed with three decimals for type "2" and two otherwise.
        double priceValue = FormatUtils.parseDouble(headerView.getPrice(), dp);

        //计算资金缺口
        double pSum = amountValue * priceValue;
        // pSum becomes the shortfall: order value minus the quote's available funds, e.g. 200
        // shares at 10.50 is 2100, with 1500 available leaving 600. Without quote data the whole
        // order value counts as the shortfall.
        if (stockDetail != null && stockDetail.data != null) {
            pSum -= FormatUtils.parseDouble(stockDetail.data.available);
        }

        String msg;

        if ("2".equals(securityType)) {
            if (priceValue < 0.001) {
                msg = getString(AppResources.string.trade_price_less_0001);
                DialogUtils.showDialog(mActivity, errorTitle, msg, getString(android.R.string.ok), new AmountErrorListener(this));
                return false;
            }
        } else {
            if (priceValue < 0.01) {
                msg = getString(AppResources.string.trade_price_less_001);
                DialogUtils.showDialog(mActivity, errorTitle, msg, getString(android.R.string.ok), new AmountErrorListener(this));
                return false;
            }
        }
        // Applies to sells only; for a sell maxSellAmount holds shareAvailable from the last
        // applyStockInfo.
        if (!isBuy && amountValue > maxSellAmount) {
            msg = getString(AppResources.string.trade_sell_amount_unranged);
            DialogUtils.showDialog(mActivity, errorTitle, msg, getString(android.R.string.ok), new AmountErrorListener(this));
            return false;
        }
        if (!isBuy && amountValue == 0L) {
            msg = getString(AppResources.string.trade_sell_amount_not_empty);
            DialogUtils.showDialog(mActivity, errorTitle, msg, getString(android.R.string.ok), new AmountErrorListener(this));
            return false;
        }
        // Buys must be whole lots, e.g. 150 is rejected and 200 passes.
        if (isBuy && (amountValue == 0 || amountValue % 100 != 0)) {
            msg = getString(AppResources.string.trade_not_100times);
            DialogUtils.showDialog(mActivity, errorTitle, msg, getString(android.R.string.ok), new AmountErrorListener(this));
            return false;
        }

        // A positive shortfall opens a dialog offering cancel or a funds transfer, and its text
        // shows the shortfall formatted with two decimals.
        if (isBuy && pSum > 0d) {
            msg = String.format(getString(AppResources.string.trade_money_not_enough), FormatUtils.formatDecimal(pSum, "0.00"));
            DialogUtils.showDialog(mActivity, errorTitle, msg,
                    getString(AppResources.string.cancel), new InsufficientFundsCancelListener(this),
                    getResources().getString(AppResources.string.trade_transfer), new TransferListener(this));
            return false;
        }
        return true;
    }

    private void recordAmount() {
        int amount = FormatUtils.parseInt(headerView.getAmount());
        if (isBuy) {
            // Buy amounts are rounded down to whole hundreds with integer division, e.g. 250
            // becomes 200; sell amounts are kept exactly.
            orderAmount = (amount / 100) * 100;
        } else {
            orderAmount = amount;
        }
        int point = TradeUtil.getPriceScale(securityType);
        double threshold = TradeUtil.getMinPrice(securityType);
        String tFormat = TradeUtil.getPriceFormat(securityType);
        double priceValue = FormatUtils.parseDouble(headerView.getPrice(), point);
        String pf = "";
        // A price below the type's minimum clears the header price text, yet the parsed value is
        // still stored in price.
        if (priceValue >= threshold) {
            pf = FormatUtils.formatDecimal(priceValue, point, tFormat);
        }
        price = priceValue;
        headerView.setPriceText(pf);
    }

    public void setStock(String name, String code, String type) {
        // Ignored unless both code and name are non-empty; the type may be empty, which makes
        // refreshStockData look the code up first.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
            stockCode = code;
            stockName = name;
            securityType = type;
            firstLoad = false;

            dismissSearchPopup();

            // The header shows "name code", and the quote, amount and maximum are blanked until
            // new data arrives.
            String na = name + " " + code;
            headerView.setStockText(na);
            headerView.setQuote("", "");
            headerView.setAmountText("");
            headerView.setMaxAmountText("0");
            headerView.setExtraView(null);

            // Marks a stock as chosen before the refresh starts.
            stockSelected = true;
            refreshStockData();
        }
    }

    @Override
    public void onLoadingStateChanged(boolean running) {
        // Only the end of loading matters; once a task reports it stopped running, the
        // pull-to-refresh spinner is hidden.
        if (!running) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Also hides any progress dialog when the page stops being visible to the user.
        dismissProgress();
    }

    /*======================================*/

    public void loadStockInfo(String code) {
        // Empty codes are ignored; an unfinished info request is cancelled before the new one.
        if (!TextUtils.isEmpty(code)) {
            if (stockInfoTask != null && stockInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
                stockInfoTask.cancelTask(true);
            }
            stockInfoTask = new StockInfoTask(TransBuyFragment.this, getActivity(), false, code);
            // Registers this fragment as the task's callback, so onLoadingStateChanged hears when
            // it stops.
            stockInfoTask.setTaskCallback(this);
            stockInfoTask.execTask();
        }
    }

    private com.selroza.trade.hs.buysell.task.StockInfoQueryTask stockInfoTask;

    /**
     * 查询当前账户的持仓
     *
     * @param refresh 传给持仓查询任务
     */
    public void queryHoldList(boolean refresh) {
        //如果已经有一个在运行的任务，则取消
        if (holdListTask != null && holdListTask.getStatus() != AsyncTask.Status.FINISHED) {
            // The old task is cancelled even when no brokerage data is found below, so the
            // holdings request may end up not being sent at all.
            holdListTask.cancelTask(true);
        }
        TradeBrokerageData aInfo = TradeAccountHelper.getBrokerageData(mActivity);
        if (aInfo != null) {
            // The account is encrypted afresh on each call rather than reusing encryptedAccount
            // from loadAccount.
            String encryptAId = DesUtils.encrypt(aInfo.account);
            holdListTask = new HoldQueryTask(TransBuyFragment.this, mActivity, refresh, aInfo.code, encryptAId);
            holdListTask.setTaskCallback(this);
            holdListTask.execTask();
        }
    }

    /*========================================*/

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Every time the page becomes visible it switches back to buy mode and tells the header.
        isBuy = true;
        if (headerView != null) {
            headerView.setBuy(isBuy);
            headerView.onPageShow();
        }
    }

    /**
     * 获取tradeActivity；
     */
    protected AccountTransactionActivity getTradeActivity() {
        // Assumes the hosting activity is an AccountTransactionActivity; any other host fails this
        // cast.
        return ((AccountTransactionActivity) mActivity);
    }


    /**
     * 初始化各个view
     */
    protected void initViews(View rootView) {
        /**
         * 交易超时代理类
         */
        timeoutDelegate = new TradeTimeoutDelegate();
        timeoutDelegate.setActivity(getTradeActivity());

        // The handler is created here, so onResume's first MSG_QUERY_PREVIEW and onDestroy's
        // cleanup rely on the view having been created.
        handler = new FragmentHandler(TransBuyFragment.this);
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(AppResources.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        listView = (SimpleListView) rootView.findViewById(AppResources.id.recyclerView);

        headerView = (TradeHeaderView) rootView.findViewById(AppResources.id.trade_header_view);
        headerView.setOnActionCallback(actionCallback, true);
        headerView.setFocusChangeListener(new FocusChangeListener(this));
        headerView.setOnTradeItemClickListener(tradeItemClickListener);
        // isBuy picks the buy or sell button background; applyStockInfo later swaps it for a
        // disabled one when trading is not allowed.
        Drawable op1 = null;
        if (isBuy) {
            op1 = mActivity.getResources().getDrawable(AppResources.drawable.transaction_buy_btn_seletor);
        } else {
            op1 = mActivity.getResources().getDrawable(AppResources.drawable.transaction_sell_btn_seletor);
        }
        headerView.setOperateButtonBackground(op1);

        LinearLayout containerLL = (LinearLayout) rootView.findViewById(AppResources.id.container_ll);
        containerLL.setBackgroundColor(getResources().getColor(AppResources.color.white));

        //初始化持仓
        AppLogger.debug("LifeCycle", "initAdapter");
        // holdItems is kept across view recreation, so a rebuilt adapter shows the last holdings
        // at once; refreshHoldList fills this same list in place.
        if (holdItems == null) {
            holdItems = new ArrayList<>();
        }
        holdAdapter = new com.selroza.trade.hs.ui.view.HoldListAdapter(mActivity, holdItems);
        listView.setAdapter(holdAdapter);
        listView.setOnItemClickListener(new HoldItemClickListener(this));
        View scrollView = rootView.findViewById(AppResources.id.scrollView);
        scrollView.setOnTouchListener(new ScrollTouchListener(this));

        // The header's show or hide state follows the fragment's user-visible hint at creation
        // time.
        if (getUserVisibleHint()) {
            headerView.onPageShow();
        } else {
            headerView.onPageHide();
        }
    }

    /*=========*/

    /**
     * 刷新页面
     */
    public void refreshData() {
        // The account is loaded first, so the quantity and holdings tasks started by refreshAll
        // use current account values.
        loadAccount();
        notifyActionCallback();

        refreshAll(true);
    }

    /**
     * 输入有效时查询委托费用
     */
    protected void requestPreviewIfValid() {
        // Clears the fee text and skips the request when the stock code or name is empty, or when
        // the amount or price is not positive.
        String amount = headerView.getAmount();
        String price = headerView.getPrice();

        //验证有效性
        if (TextUtils.isEmpty(stockCode)
                || TextUtils.isEmpty(stockName)
                || FormatUtils.parseInt(amount) <= 0
                || FormatUtils.parseDouble(price) <= 0d) {
            //设置提示文本为空
            headerView.setFeeText("");
            return;
        }
        requestOrderPreview();
    }

    /**
     * 显示股票行情及可交易数量
     */
    protected void applyStockInfo() {
        // Needs stockDetail and its data to be non-null. Besides display values, it sets
        // available, price and the quantity fields that applyPositionScale and validateOrder read.
        TradeQueryStockBean.DataBean data = stockDetail.data;
        available = FormatUtils.parseDouble(data.available);
        floorPrice = FormatUtils.parseDouble(data.priceFloor);
        ceilingPrice = FormatUtils.parseDouble(data.priceCeiling);
        // If maxBuyNum fails to parse, shareAvailable is not parsed either. Both are left at 0.
        maxBuyNum = 0;
        shareAvailable = 0;
        try {
            maxBuyNum = Integer.parseInt(data.maxBuyNum);
            shareAvailable = Integer.parseInt(data.shareAvl);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        price = FormatUtils.parseDouble(data.pr);
        // The maximum shown is the buyable amount when buying and the sellable shares when
        // selling.
        int maxAmount = isBuy ? maxBuyNum : shareAvailable;
        String priceFormat = "0.00";
        int priceScale = 2;
        if ("2".equals(securityType)) {
            priceFormat = "0.000";
            priceScale = 3;
        }
        headerView.setQuote(FormatUtils.formatPrice(data.current, priceScale, priceFormat), data.changeRange);
        headerView.setPriceText(formatPrice(data.pr));
        headerView.setMaxAmountText(String.valueOf(maxAmount));
        headerView.setCeilingPrice(FormatUtils.formatDecimal(ceilingPrice, priceScale, priceFormat));
        headerView.setFloorPrice(FormatUtils.formatDecimal(floorPrice, priceScale, priceFormat));
        long shr = FormatUtils.parseLong(data.shareAvl);
        Drawable op;

        //买卖按钮背景切换处理
        if (isBuy) {
            // The buy button is disabled unless tradeType is 1; the sell button also needs a
            // positive sellable share count.
            if (data.tradeType != 1) {
                op = mActivity.getResources().getDrawable(AppResources.drawable.trade_disable_bg);
            } else {
                op = mActivity.getResources().getDrawable(AppResources.drawable.transaction_buy_btn_seletor);
            }
        } else {
            if (data.tradeType != 1 || shr <= 0) {
                op = mActivity.getResources().getDrawable(AppResources.drawable.trade_disable_bg);
            } else {
                op = mActivity.getResources().getDrawable(AppResources.drawable.transaction_sell_btn_seletor);
            }
        }
        headerView.setOperateButtonBackground(op);
        //买入单位
        lotSize = 100;
        // Copies the displayed maximum, so validateOrder's sell limit matches what the header
        // shows; lotSize is always 100 here.
        maxSellAmount = maxAmount;
    }


    public void refreshHoldList() {
        // Swaps in pendingHoldItems inside the list the adapter already holds, so the adapter
        // never needs replacing; it does nothing until initViews has created the adapter.
        if (holdAdapter != null) {
            holdItems.clear();
            holdItems.addAll(pendingHoldItems);
            holdAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Triggers the same action callback given to the header, without waiting for user input.
     */
    public void notifyActionCallback() {
        if (actionCallback != null) actionCallback.onAction();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only code and name come from the arguments; securityType stays unset, so the first
        // setStock call in onResume looks the code up first.
        Bundle bundle = getArguments();
        if (bundle != null) {
            stockCode = bundle.getString("stockCode");
            stockName = bundle.getString("stockName");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        AppLogger.debug("LifeCycle", this + " TransBuyFragment onCreateView " + getTag());
        // initViews must run during view creation because it creates the handler and
        // timeoutDelegate that later lifecycle methods use.
        View rootView = inflater.inflate(AppResources.layout.fragment_transaction, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clearing the queue ends the one-second preview loop and any pending progress-hide
        // message.
        handler.removeCallbacksAndMessages(null);
        dismissProgress();
        dismissSearchPopup();
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelAll();
        }
        // Cancels only the fee request; other running tasks are left as they are.
        cancelOrderQuery();
        super.onDestroy();
    }

    /**
     * 收到事件后刷新当前股票和持仓数据
     */
    public void onEventMainThread(com.selroza.frame.event.LoginEvent e) {

        // Ignores the event once the activity is gone or finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        boolean loginSuccess = getTradeActivity().isCurrentFragment(this);
        AppLogger.debug("TransBuy", "BuyOrSellFragment -> onEventMainThread: " + loginSuccess + " " + getClass().getCanonicalName());
        // Refreshes only when this fragment is the activity's current, visible page with a stock
        // selected, the user is logged in, no timeout dialog is open and trading is enabled; the
        // holdings query passes false as its refresh flag.
        if (isAdded() && !isHidden() && loginSuccess && !TextUtils.isEmpty(stockCode) && !timeoutDelegate.isDialogShowing(mActivity) && UserManager.isLogin() && getTradeActivity() != null && getTradeActivity().tradeEnabled) {
            /*刷新页面*/
            refreshStockData();
            queryHoldList(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered here to pair with the registration in onResume, so login events reach the
        // fragment only while it is resumed.
        EventBusUtil.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusUtil.register(this);
        // The account is reloaded before the stock is reapplied so the quantity and holdings
        // queries use current values.
        loadAccount();
        // Reapplies a stored stock, which refreshes its quote and quantities after returning to
        // the screen.
        if (!TextUtils.isEmpty(stockCode) &&
                !TextUtils.isEmpty(stockName)) {
            setStock(stockName, stockCode, securityType);
        }
        queryHoldList(true);
        // Starts the one-second preview loop; FragmentHandler's removeMessages keeps repeated
        // resumes from doubling its rate.
        handler.sendEmptyMessage(MSG_QUERY_PREVIEW);
    }
}
