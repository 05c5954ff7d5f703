/*
 * Drives the order-entry panel for one stock on the buy or sell side. It wires a TradeHeaderView,
 * a custom StockKeyboard and a search list owned by the parent TradeBuyFragment to the
 * TradeController presenter and its TradeAccount model, both reached through that parent. User
 * input flows through actionCallback into the model and into presenter requests, and presenter
 * replies come back through dataCallback to update the header. Two flags, canSearch and
 * allRefresh, are shared by both paths: picking a stock stops further searching, and it makes the
 * next stock-info reply rewrite the whole header rather than only the quote fields. Placing an
 * order runs startOrder, then validation, input formatting and a confirmation dialog before
 * presenter placeOrder is called.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.bean.StockBean;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.utils.ActivityUtils;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.trade.R;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.callback.TradeDebtBuyActionCallback;
import com.selroza.trade.base.keyboard.StockKeyboard;
import com.selroza.trade.base.widget.TradeTipPopup;
import com.selroza.trade.frame.presenter.TradeController;
import com.selroza.trade.hs.adapter.StockSearchAdapter;
import com.selroza.trade.hs.banksecurity.BankSecuritiesTransferActivity;
import com.selroza.trade.hs.buysell.FragmentEventListener;
import com.selroza.trade.hs.buysell.bean.TradeCommissionBean;
import com.selroza.trade.hs.buysell.bean.TradeHoldListBean;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;
import com.selroza.trade.hs.ui.view.TradeChargeView;
import com.selroza.trade.hs.ui.view.TradeHeaderView;
import com.selroza.trade.hs.ui.view.TradeInfoItemView;
import com.selroza.trade.hs.ui.view.TradeInfoListView;
import com.selroza.trade.hs.ui.view.TradeOperationView;
import com.selroza.trade.simu.buysell.model.TradeAccount;
import com.selroza.trade.util.TradeDialogUtil;
import com.selroza.trade.util.TradeUtil;
import com.selroza.trade.hs.bean.TradeBrokerageData;

import java.math.BigDecimal;
import java.util.List;

/**
 * Trade Operate: 用于输入交易信息（买入、卖出）
 */
public class TradeOperateFragment extends BaseFragment implements FragmentEventListener {

    // 是否允许股票搜索
    private volatile boolean canSearch = true;
    // 是否获取全部数据
    private volatile boolean allRefresh = false;

    // UI
    private TradeHeaderView headerView;
    /**
     * Created lazily on the first search result and attached to the parent's recycler view; later
     * results reuse it and replace its contents.
     */
    private StockSearchAdapter stockListAdapter;
    /**
     * Created on the first showTipPopup call and reused after that; later calls only change its
     * text.
     */
    private TradeTipPopup tipPopup;

    // 条目点击事件监听
    private TradeInfoListView.OnTradeItemClickListener tradeItemClickListener = new TradeInfoListView.OnTradeItemClickListener() {
        // Tapping a quote row copies that row's price into the price field. This only happens once
        // a stock is chosen and the row price parses to a nonzero value. The tracking label is
        // "卖5" when the row description contains a dash and "买5" otherwise, and the event id
        // depends on the model's trade side.
        @Override
        public void onTradeItemClick(TradeInfoItemView view, String desc) {

            if (TextUtils.isEmpty(getTradeModel().viewCode) || NumberUtils.parseDouble((String) view.getPrice()) == 0) {

                return;
            }

            // formatPrice turns the raw row price into the model's price format before it is
            // written to the field.
            headerView.setPriceText(getTradeModel().formatPrice((String) view.getPrice()));
            String desc3 = "买5";
            if (desc != null && desc.contains("-")) {

                desc3 = "卖5";
            }
            if (getTradeModel().isBuy()) {

                StatisticsUtils.trackEvent(activity,"jdStock_8_201606203|6", "item_type", desc3);
            } else {

                StatisticsUtils.trackEvent(activity,"jdStock_8_201606203|7", "item_type", desc3);
            }


        }
    };

    // 点击事件监听
    private TradeDebtBuyActionCallback actionCallback = new TradeDebtBuyActionCallback() {
        // 删除按钮
        @Override
        public void onClear() {

            // Resets the model and sets canSearch back to true before the header is redrawn for
            // the current side, so the next typed key can search again. The total-price bubble and
            // the search list are hidden as well.
            canSearch = true;
            getTradeModel().reset();
            headerView.updateSideMode(getTradeModel().isBuy());
            dismissTipPopup();
            hideSearchPanel();
        }

        // 搜索股票
        @Override
        public void onSearch(String key) {

            // A non-empty key searches only while canSearch is true, so searches are blocked after
            // a stock has been picked. An empty key turns search back on and hides the result
            // list, so emptying the stock field is the way back into search mode.
            if (!TextUtils.isEmpty(key)) {

                if (canSearch) {

                    getPresenter().searchStock(key);
                }
            } else {

                canSearch = true;
                hideSearchPanel();
            }
        }

        // 刷新费用
        @Override
        public void onRequestFee() {

            // With no stock chosen the fee field is cleared and no request is sent; otherwise the
            // presenter computes the commission and the result arrives in onCommission.
            if (TextUtils.isEmpty(getTradeModel().viewCode)) {

                // 无股票时清空费用
                headerView.setFeeText("");
            } else {

                getPresenter().requestCommission();
            }
        }

        // 降低价格
        @Override
        public void onPriceDown(EditText anchor) {

            // Lowering the price stops at the tick size and never goes to zero or below. With step
            // 0.01 and price 0.005 an alert is shown and the field is left as it is; with price
            // 10.00 the field becomes 9.99. The message is the 0.01 one only when the step equals
            // 0.01; any other step selects the 0.001 message.
            double price = getTradeModel().parseValue(headerView.getPrice());
            double step = getTradeModel().getPriceStep();
            if (price < step) {
                String tip = (step == 0.01) ? activity.getResources().getString(R.string
                        .trade_price_less_001) : activity.getResources().getString(R.string
                        .trade_price_less_0001);
                String title = activity.getResources().getString(R.string.trade_error_title);
                DialogUtils.getInstance().showAlert(activity, title, tip, activity.getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
            } else {

                headerView.setPriceText(getTradeModel().formatPriceValue(price - step));
            }
        }

        // 提价
        @Override
        public void onPriceUp(EditText anchor) {

            // Raising the price has no upper bound here: 9.99 with step 0.01 becomes 10.00 after
            // formatPriceValue. The price is compared with the ceiling and floor only later, in
            // the confirmation dialog.
            double price = getTradeModel().parseValue(headerView.getPrice());
            double step = getTradeModel().getPriceStep();
            double newPrice = price + step;
            headerView.setPriceText(getTradeModel().formatPriceValue(newPrice));
        }

        // 数量变化
        @Override
        public void onAmountChanged(View v, String amountText) {
            // An empty amount, or one that differs from the last position-scale result, removes
            // the scale indicator. The highlighted scale button therefore stays only while the
            // amount still equals what that scale produced. Order info is refreshed in every case.
            long quantity = NumberUtils.parseLong(amountText);
            if (TextUtils.isEmpty(amountText) || quantity != getTradeModel().scaleQuantity) {
                headerView.setExtraView((View) null);

            }
            updateOrderInfo();

        }

        // 减仓（100股）
        @Override
        public void onAmountDown() {
            // Steps down to the multiple of 100 below the current value: 300 becomes 200, 250
            // becomes 200, and empty, 0 or a negative amount becomes 0.
            long quantityLong = NumberUtils.parseLong(headerView.getAmount());
            long newQuantity = 0L;
            if (quantityLong <= 0) {
                newQuantity = 0;
            } else {
                if (quantityLong % 100 == 0L) {
                    newQuantity = quantityLong - 100;
                } else {

                    newQuantity = quantityLong - quantityLong % 100;
                }
            }
            headerView.setAmountText(newQuantity + "");

        }

        // 加仓（100股）
        @Override
        public void onAmountUp() {
            // Steps up to the next multiple of 100 above the current value: 250 becomes 300, 300
            // becomes 400, and empty or 0 becomes 100.
            int quantity = NumberUtils.parseInt(headerView.getAmount());
            int newQuantity = quantity / 100 * 100 + 100;
            headerView.setAmountText(newQuantity + "");
        }

        // 仓位选择(全仓，1/2仓，1/3仓，1/4仓)
        @Override
        public void onScaleSelected(int scaleType) {

            // scaleType is the divisor of the position: 1 for all, 2 for half, 3 for a third, 4
            // for a quarter; these are the values the keyboard handler sends.
            applyScaleQuantity(scaleType);
        }

        // 买入或者卖出
        @Override
        public void onOperate(boolean isBuy) {

            // The tracking event follows the model's side. A queried stock whose tradeType is 0 or
            // 2 is stopped with the suspended or delisting alert. Any other value, or no queried
            // stock yet, goes on to startOrder, which runs the full validation.
            if (getTradeModel().isBuy()) {
                StatisticsUtils.trackEvent(activity, "ustra_byByBt_num", "type", "沪深");
            } else {
                StatisticsUtils.trackEvent(activity, "ustra_slByBt_num", "type", "沪深");
            }


            String title = activity.getResources().getString(R.string.trade_error_title);
            TradeQueryStockBean queryStockBean = getTradeModel().queryStockBean;
            if (queryStockBean != null && queryStockBean.data.tradeType == 0) {
                DialogUtils.getInstance().showAlert(activity, title, activity.getResources().getString(R.string
                        .trade_suspended_tip), activity.getString(android.R.string.ok), null);
                return;

            }

            if (queryStockBean != null && queryStockBean.data.tradeType == 2) {

                DialogUtils.getInstance().showAlert(activity, title, activity.getResources().getString(R.string
                        .trade_delisting_tip), activity.getString(android.R.string.ok), null);

                return;
            }

            startOrder();
        }

        // 费用点击事件
        @Override
        public void onFeeClick() {
            // The fee breakdown opens only when the last commission reply holds at least one item;
            // otherwise the tap does nothing, not even tracking.
            TradeCommissionBean bean = getTradeModel().commissionBean;
            if (null == bean || null == bean.data || null == bean.data.commissonInfos || bean.data
                    .commissonInfos.size() == 0) {
                return;
            }
            StatisticsUtils.trackEvent(activity,"jdStock_6_2016050410|84", "param", getTradeModel().isBuy() ?
                    "buy" : "sell");
            // The breakdown view is built from the commission items, their total and the stock
            // type, then shown in its own dialog.
            TradeChargeView chargeView = new TradeChargeView(activity);
            chargeView.addCharges(bean.data.commissonInfos, bean.data.allCost, getTradeModel().stockType);
            TradeDialogUtil.showChargeDialog(activity, chargeView);
        }
    };

    // 获取数据的回调
    TradeController.DataListener dataCallback = new TradeController
            .DataListener() {
        // Returns the header as the view the presenter anchors its UI to.
        @Override
        public View getAnchorView() {
            return headerView;
        }

        @Override
        public void onRecordList(List data) {
        }

        // 查询股票
        @Override
        public void onSearchResult(List<StockBean> searchList) {
            // 布局搜索股票面板
            layoutStockPanel();

            // The adapter and its click listener are set up only once, and the parent's recycler
            // view is given this adapter at that point.
            if (stockListAdapter == null) {
                stockListAdapter = new StockSearchAdapter(activity);
                ((TradeBuyFragment) getParentFragment()).getSearchRecyclerView()
                        .setAdapter(stockListAdapter);
                // Picking a result hides the list, blocks further searches and sets allRefresh so
                // that the coming stock-info reply fills the whole header. The model is reset
                // before the new name, code, stock type and market are written, so no value from
                // the previous stock remains. Force refresh is switched on before queryStockInfo.
                stockListAdapter.setOnItemClickListener(new StockSearchAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // 隐藏股票待选列表面板
                        hideSearchPanel();

                        // 屏蔽自动刷新数据
                        canSearch = false;
                        // 需要刷新所有数据
                        allRefresh = true;

                        // 点击某条记录
                        StockBean stockBean = stockListAdapter.getList().get(position);
                        // 清除当前交易数据
                        getTradeModel().reset();
                        // 设置参数
                        getTradeModel().stockName = stockBean.name;
                        getTradeModel().viewCode = stockBean.viewCode;
                        // 标示不同的市场：例如美股
                        getTradeModel().stockType = stockBean.appStockType;
                        // 股票所属市场
                        getTradeModel().market = stockBean.market;

                        // 设置股票信息
                        String stockInfo = stockBean.name + " " + stockBean.viewCode;
                        headerView.setStockText(stockInfo);

                        // 请求股票信息
                        getPresenter().setForceRefresh(true);
                        getPresenter().queryStockInfo();
                    }
                });
            }

            // Each result list replaces the previous one instead of being appended to it.
            stockListAdapter.clear();
            stockListAdapter.appendToList(searchList);
            stockListAdapter.notifyDataSetChanged();
        }

        // 持仓点击事件刷新信息
        @Override
        public void onHoldItemSelected(TradeHoldListBean.Item item) {

            // Only the header text changes here; for event 4 the model fields are set in
            // onFragmentEvent before this is called. The text shows the broker market code from
            // TradeUtil.getBrokerMarketCode rather than the raw secuCode.
            if (item != null) {
                // 把secuCode转换为viewCode
                String viewCode = TradeUtil.getBrokerMarketCode(activity, item.market, item.secuCode);
                // 拼装中文名称和代码显示
                String stockInfo = item.secuName + " " + viewCode;
                headerView.setStockText(stockInfo);
            }
        }

        // 股票信息
        @Override
        public void onStockInfo(TradeQueryStockBean data) {

            // Replies without a data body are ignored. Every other reply updates the model's
            // previous close, limits, available money, tradeType and maximum quantity. Only the
            // first reply after allRefresh is set (by a stock pick, a holding pick or
            // refreshStockInfo) also rewrites the price field and the button. That branch clears
            // the flag at once, so later pushed replies only refresh the quote, limits and maximum
            // amount and leave a typed price alone.
            if (data == null || data.data == null) {

                return;
            }

            TradeQueryStockBean.DataBean dataBean = data.data;

            // pr is used both as the previous close and, on a full refresh, as the preset price
            // and the price shown in the field.
            double yesPrice = NumberUtils.parseDouble(dataBean.pr);
            double priceFloor = NumberUtils.parseDouble(dataBean.priceFloor);
            double priceCeiling = NumberUtils.parseDouble(dataBean.priceCeiling);


            // Both counts start at 0. A NumberFormatException leaves the count that failed, and
            // any count after it, at 0.
            int buyQuantity = 0;
            int quantity = 0;
            try {
                buyQuantity = NumberUtils.parseInt(dataBean.maxBuyNum);
                quantity = NumberUtils.parseInt(dataBean.shareAvl);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // From here quantity is the limit for the current side: maxBuyNum when buying and
            // shareAvl when selling. It becomes maxTradeQuantity.
            quantity = getTradeModel().isBuy() ? buyQuantity : quantity;
            // 设置昨日收盘价
            getTradeModel().preClosePrice = yesPrice;

            // 设置最低价、最高价格
            getTradeModel().priceFloor = priceFloor;
            getTradeModel().priceCeiling = priceCeiling;
            // The available text is parsed through BigDecimal; an empty value gives 0 available
            // money.
            if (!TextUtils.isEmpty(data.data.available)) {
                getTradeModel().availableMoney = new BigDecimal(data.data.available).doubleValue();
            } else {
                getTradeModel().availableMoney = 0;
            }
            // 设置标志位
            getTradeModel().tradeType = data.data.tradeType;
            // 设置可买或者最大可卖
            getTradeModel().maxTradeQuantity = quantity;
            // 刷新全部数据----需要更新股票信息
            if (allRefresh) {
                // 停止刷新全部数据---避免主推更新股票信息
                allRefresh = false;

                // 昨日收盘价
                double presetPrice = NumberUtils.parseDouble(dataBean.pr);
                // 设置为当前价格
                getTradeModel().presetPrice = presetPrice;
                // 更新股票相关信息
                headerView.setQuote(getTradeModel().formatQuoteText(dataBean.current), dataBean.goupv);
                // 设置昨日收盘价格
                headerView.setPriceText(getTradeModel().formatQuote(yesPrice));
                // 可买或可卖数量
                headerView.setMaxAmountText(String.valueOf(getTradeModel().isBuy() ? NumberUtils.roundToLot(quantity) :  quantity));

                // 最高价格
                headerView.setCeilingPrice(getTradeModel().formatQuote(priceCeiling));
                // 最低价格
                headerView.setFloorPrice(getTradeModel().formatQuote(priceFloor));
                // 更新操作按钮背景
                long shareAvl = NumberUtils.parseLong(dataBean.shareAvl);
                // Buying is enabled only when tradeType is 1. Selling also needs shareAvl above 0,
                // so tradeType 1 with shareAvl 0 shows the disabled background.
                Drawable drawable = null;
                if (getTradeModel().isBuy()) {
                    if (dataBean.tradeType == 1) {
                        drawable = activity.getResources().getDrawable(R.drawable
                                .transaction_buy_btn_seletor);
                    } else {
                        drawable = activity.getResources().getDrawable(R.drawable.trade_disable_bg);
                    }
                } else {
                    if (dataBean.tradeType == 1 && shareAvl > 0) {
                        drawable = activity.getResources().getDrawable(R.drawable
                                .transaction_sell_btn_seletor);
                    } else {
                        drawable = activity.getResources().getDrawable(R.drawable.trade_disable_bg);
                    }
                }
                headerView.setOperateButtonBackground(drawable);
            } else {
                // 只更新行情信息
                headerView.setQuote(getTradeModel().formatQuoteText(dataBean.current), dataBean.goupv);

                // 最高价格
                headerView.setCeilingPrice(getTradeModel().formatQuote(priceCeiling));
                // 最低价格
                headerView.setFloorPrice(getTradeModel().formatQuote(priceFloor));

                // 可买或可卖数量
                headerView.setMaxAmountText(String.valueOf(getTradeModel().isBuy() ? NumberUtils.roundToLot(quantity) :  quantity));
            }
        }

        /**
         * 五档行情
         */
        @Override
        public void onFiveData(USStockDetailSummaryBean data) {

            // Replies without a data body leave the five-level quote as it was.
            if (data == null || data.data == null) {
                return;
            }

            // 顶部显示内容
            headerView.setFiveData(data.data, getTradeModel().stockType);
        }

        // 买入或者卖出的费用
        @Override
        public void onCommission(TradeCommissionBean data) {

            // The fee stays blank unless allCost parses above zero. A positive value is formatted
            // to two decimals with NumberUtils.formatText, while "0" or a missing body clears the
            // field.
            String fee = "";
            // 显示相应的交易费用
            if (data != null && data.data != null && getTradeModel().parseValue(data.data.allCost) > 0) {

                fee = NumberUtils.formatText(data.data.allCost, 2, "0.00");
            }
            // 设置费用
            headerView.setFeeText(fee);
        }

        // 控制加载显示
        @Override
        public void onLoading(boolean show) {
            ((TradeBuyFragment) getParentFragment()).setRefreshing(show);
        }

        // 切换数据---买入或卖出切换
        @Override
        public void onSideChanged() {
            // Redraws the header for whichever side the model now holds.
            headerView.updateSideMode(getTradeModel().isBuy());
        }
    };

    // 存储屏蔽筛选以及是否更新全部相关信息
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both flags are kept so that a recreated fragment neither searches while a stock is
        // picked nor loses a pending full refresh.
        super.onSaveInstanceState(outState);

        outState.putBoolean("canSearch", canSearch);
        outState.putBoolean("allRefresh", allRefresh);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no saved state the field defaults stay: canSearch true and allRefresh false.
        if (savedInstanceState != null) {
            // 获取恢复存储的控件状态
            canSearch = savedInstanceState.getBoolean("canSearch");
            allRefresh = savedInstanceState.getBoolean("allRefresh");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The header must exist before bindKeyboard, which reads its edit views; both steps rely
        // on the parent already holding a presenter and a keyboard.
        View view = inflater.inflate(R.layout.fragment_trade_operate, container, false);
        // 设置HeaderView
        initHeaderView(view);
        // 绑定键盘
        bindKeyboard();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume re-requests everything for the current stock; with no stock chosen,
        // refreshStockInfo returns without a request.
        refreshStockInfo();
    }

    @Override
    public void onFragmentEvent(int eventCode, Object object) {
        // Event codes handled: 0 switches side, 4 picks a holding, 5 switches account; any other
        // code is ignored.
        switch (eventCode) {
            // 切换
            case 0:
                // A side switch re-queries stock info without force refresh and recomputes the
                // commission. allRefresh is not set, so the price field keeps its value.
                getPresenter().setForceRefresh(false);
                getPresenter().queryStockInfo();
                getPresenter().requestCommission();
                break;
            // 选择当前持仓条目
            case 4:
                // onClear runs first because it resets the model and sets canSearch to true. The
                // flags are set after it so the holding does not start a search and the reply
                // fills the whole header.
                actionCallback.onClear();
                // 屏蔽自动刷新数据
                canSearch = false;
                // 需要刷新所有数据
                allRefresh = true;

                // If the object is not a holding item, the panel stays cleared with both flags set
                // and nothing is requested.
                if (object instanceof TradeHoldListBean.Item) {
                    TradeHoldListBean.Item item = (TradeHoldListBean.Item) object;
                    getTradeModel().viewCode = TradeUtil.getBrokerMarketCode(activity, item.market, item.secuCode);
                    getTradeModel().stockName = item.secuName;
                    getTradeModel().market = item.market;
                    // 更新股票相关信息
                    dataCallback.onHoldItemSelected(item);
                    getPresenter().setForceRefresh(false);
                    getPresenter().queryStockInfo();

                }
                break;
            // 切换用户账号，需要更新交易信息
            case 5:
                // Without a brokerage record that holds both an account and a code, the event is
                // dropped and the model keeps its old values. Otherwise the broker code and the
                // account, encrypted by DesUtils, go into the model before everything is requested
                // again.
                TradeBrokerageData brokerageData = TradeAccountHelper.getBrokerageData(activity);
                if (brokerageData == null || TextUtils.isEmpty(brokerageData.account) || TextUtils
                        .isEmpty(brokerageData.code)) {
                    return;
                }
                // 登录账号
                String mobile = brokerageData.account;
                String tradeAccount = "";
                // 经纪人
                tradeAccount = brokerageData.code;
                getTradeModel().brokerCode = tradeAccount;
                getTradeModel().encryptedAccount = DesUtils.encrypt(mobile);
                // 更新股票相关信息
                refreshStockInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新所有的相关数据
     */
    public void refreshStockInfo() {
        // 根据viewCode唯一确定证券
        String viewCode = getTradeModel().viewCode;
        // 证券名称
        String securityName = getTradeModel().stockName;
        // Both the code and the name are needed; with no stock chosen yet, as on the first resume,
        // nothing is requested. Otherwise it sets the same flags as a stock pick and asks the
        // presenter for a full refresh.
        if (TextUtils.isEmpty(viewCode) || TextUtils.isEmpty(securityName)) {
            return;
        }

        // 屏蔽自动刷新数据
        canSearch = false;
        // 需要刷新所有数据
        allRefresh = true;
        // 拼装中文名称和代码显示
        String stockInfo = securityName + " " + viewCode;
        headerView.setStockInfo(stockInfo, getTradeModel().isBuy());

        // 发送刷新所有数据请求
        getPresenter().refreshAll(true);
    }


    // 各输入区域的View
    public View getStockAreaView() {
        // Gives the parent the header's stock, price and amount areas.
        return headerView.getStockAreaView();
    }

    public View getPriceAreaView() {

        return headerView.getPriceAreaView();
    }

    public View getAmountAreaView() {

        return headerView.getAmountAreaView();
    }

    /**
     * Always reports false.
     */
    public boolean isStockBarVisible() {
        return false;
    }

    // 控制器
    private TradeController getPresenter() {
        // getParentFragment must be a TradeBuyFragment. Every presenter, model, keyboard and
        // search-list access in this class goes through a cast to it, so a different parent throws
        // ClassCastException.
        return ((TradeBuyFragment) getParentFragment()).getPresenter();
    }

    // 操作数据，参数校验
    private TradeAccount getTradeModel() {
        // The model belongs to the presenter, so trade data outlives this fragment's views and is
        // shared with anything else that uses the same presenter.
        return getPresenter().getAccount();
    }

    // 键盘
    private StockKeyboard getKeyboardHelper() {
        return ((TradeBuyFragment) getParentFragment()).getKeyboard();
    }

    // 数据回调
    public TradeController.DataListener getDataCallback() {
        return dataCallback;
    }

    // 初始化Header View
    private void initHeaderView(View view) {
        // The layout must contain a TradeHeaderView with this id; the listeners are attached
        // before reset so the reset state is drawn for the current side.
        headerView = (TradeHeaderView) view.findViewById(R.id.trade_header_view);

        headerView.setOnFocusChangeListener(new TradeOperationView.FocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {

                // When focus leaves the price field, what was typed is reformatted to the model's
                // price format; leaving other fields changes nothing.
                if (!hasFocus && R.id.priceEdit == v.getId()) {

                    headerView.setPriceText(getTradeModel().formatPrice(headerView.getPrice()));
                }
            }
        });
        // 点击事件监听
        headerView.setOnActionCallback(actionCallback, getTradeModel().isBuy());

        // 条目点击监听
        headerView.setOnTradeItemClickListener(tradeItemClickListener);
        // 初始化恢复
        headerView.reset();
        // Runs after reset so the side-specific look is applied to the cleared header.
        headerView.updateSideMode(getTradeModel().isBuy());

        //隐藏温馨提示
        FrameLayout flHeader = (FrameLayout) view.findViewById(R.id.header_tip_fl);
        // The tip container is always hidden in this panel.
        flHeader.setVisibility(View.GONE);
    }

    // 更新委托、价格、股数等，提交校验使用
    private void updateOrderInfo() {
        // 确保证券代码有效
        if (TextUtils.isEmpty(getTradeModel().viewCode)) {
            // With no stock chosen nothing is computed. On the buy side the total and its bubble
            // are refreshed first; the commission is then requested on both sides.
            return;
        }

        // 计算委托金额用于下单显示时的潜在风险提示
        if (getTradeModel().isBuy()) {
            updateTotalPrice();

        }

        getTradeModel().formatPrice(headerView.getPrice());

        String quantity = "" + NumberUtils.parseLong(headerView.getAmount());

        getPresenter().requestCommission();
    }

    // 刷新总金额和显示提示
    public void updateTotalPrice() {

        // 确保证券代码有效
        if (TextUtils.isEmpty(getTradeModel().viewCode)) {
            // With no stock chosen the bubble is left as it is.
            return;
        }

        // The total-price bubble is for buying only; on the sell side it is always dismissed.
        if (!getTradeModel().isBuy()) {

            dismissTipPopup();
        } else {

            // Like onAmountChanged, this drops the scale indicator once the amount no longer
            // equals the last scale result.
            long allQuantity = NumberUtils.parseLong(headerView.getAmount());
            if (allQuantity != getTradeModel().scaleQuantity) {

                headerView.setExtraView((View) null);
            }

            double totalPrice = getTradeModel().parseValue(headerView.getPrice());
            // Total is amount times price, capped at Integer.MAX_VALUE (2147483647). For example
            // 500 × 12.34 gives 6170; an empty amount or price gives 0 and hides the bubble.
            totalPrice = Math.min(allQuantity * totalPrice, Integer.MAX_VALUE);
            // 设置该价格
            getTradeModel().totalPrice = totalPrice;
            String format = activity.getResources().getString(R.string.trade_total_price_tip);
            if (totalPrice > 0) {

                showTipPopup(headerView.getAmountEditView(), String.format(format, getTradeModel()
                        .formatMoney(totalPrice)));
            } else {

                dismissTipPopup();
            }
        }
    }

    // 计算股票待选列表位置
    private void layoutStockPanel() {

        ((TradeBuyFragment) getParentFragment()).showSearchList(0, headerView.getOperateView()
                .getY() + headerView.getStockAreaView().getHeight());
    }

    // 隐藏StockPanel
    private void hideSearchPanel() {
        ((TradeBuyFragment) getParentFragment()).hideSearchList();
    }

    // 显示气泡提示
    private void showTipPopup(View v, String msg) {

        // Nothing is shown once the activity is gone or the fragment is detached.
        if (!ActivityUtils.isActivityAlive(activity) || !isAdded()) {
            return;
        }
        if (tipPopup == null) {
            // 初始化并显示
            tipPopup = new TradeTipPopup(activity, msg);
        }

        // The popup is shown only when hidden, but its text is set every time, so repeated calls
        // update the message in place.
        if (!tipPopup.isShowing()) {
            tipPopup.show(v, msg);
        }
        // 更新文本显示
        tipPopup.setText(msg);
    }

    // A touch on the amount area (or its keyboard) shows the total price tip again, any other touch hides it.
    public void onTouchInOperate() {
        updateTotalPrice();
    }

    public void onTouchOutOperate() {
        dismissTipPopup();
    }

    // 隐藏Tip Popup
    public void dismissTipPopup() {
        // Safe to call before any popup exists; it then does nothing.
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
    }

    /**
     * Logs the scale tap, then fills the amount field with that fraction of what can be traded and
     * stores it as scaleQuantity.
     */
    private void applyScaleQuantity(int scaleType) {

        // 仓位点击的日志上传
        reportScaleClick(scaleType);
        // A price that does not parse gives 0 here, which sends a buy to the holding-based branch
        // below.
        double price = getTradeModel().parseValue(headerView.getPrice());
        long quantity;

        // 买入时，需要价格大于0的情况
        if (getTradeModel().isBuy() && price > 0) {
            // 最大股票数目
            long maxSellQuantity = getTradeModel().getMaxQuantity();
            // 按可用资金计算的股票数目
            quantity = (long) (getTradeModel().scaleValue(getTradeModel().availableMoney) / price / scaleType);

            // When buying with a price, the count is the scaled available money divided by the
            // price and then by the fraction. For example, a scaled value of 10000 at price 10
            // with half (2) gives 500. That count is limited to getMaxQuantity and passed through
            // roundToLot.
            if (getTradeModel().isBuy() || 1 != scaleType) {
                quantity = NumberUtils.roundToLot(Math.min(quantity, maxSellQuantity));
            } else {
                quantity = Math.min(quantity, maxSellQuantity);
            }

        } else {

            // On the sell side, or when buying without a price, the fraction is taken of
            // getMaxQuantity instead. A maximum of 1000 with half (2) gives 500, passed through
            // roundToLot. Selling all (1) keeps the exact holding, such as 1234, which
            // checkOrderValid accepts because selling does not require multiples of 100.
            quantity = getTradeModel().getMaxQuantity();
            quantity = getTradeModel().isBuy() || 1 != scaleType ? NumberUtils.roundToLot(quantity /
                    scaleType) : quantity;
        }

        // 仓位对应的股票数目
        getTradeModel().scaleQuantity = quantity;

        // The stored scaleQuantity is what onAmountChanged and updateTotalPrice compare against to
        // keep or drop the scale indicator.
        headerView.setAmountText(String.valueOf(quantity));
    }

    /**
     * 提交委托
     */
    public void startOrder() {

        // 验证操作信息是否正确
        validateAndSubmit();
    }

    // 最终检验、提交等操作
    private void validateAndSubmit() {
        // 检查参数（价格、数量等）
        if (!checkOrderValid()) {

            // A failed check has already shown its own dialog, so nothing is formatted or
            // confirmed.
            return;
        }

        // 格式化价格、数量
        formatOrderInputs();

        TradeAccountHelper.getBrokerCode(activity);
        DesUtils.encrypt(TradeAccountHelper.getAccount(activity));

        String gDm = getTradeModel().shareholderCode;
        String marketCode = getTradeModel().market;
        String stockCode = getTradeModel().viewCode;


        // 弹窗提示确认信息
        showConfirmDialog();
    }

    /**
     * Returns true only when every check passes, and each failing path shows its own dialog first.
     * Checks run in order and only the first failure is reported: empty code, price below the tick
     * (0.001 for stockType "2", 0.01 otherwise), selling more than the maximum, selling zero, then
     * buying zero or a count that is not a multiple of 100.
     */
    private boolean checkOrderValid() {
        // 显示错误消息
        String title = activity.getString(R.string.trade_error_title);
        // 检查股票代码是否为空
        if (TextUtils.isEmpty(getTradeModel().viewCode)) {

            String msg = activity.getString(R.string.trade_stock_empty);
            DialogUtils.getInstance().showAlert(activity, title, msg, activity.getString(android.R.string.ok), null);
            return false;
        }

        // 交易量
        long quatity = NumberUtils.parseLong(headerView.getAmount());
        // 交易价格
        double price = getTradeModel().parseValue(headerView.getPrice());
        // 可卖的最大股票数目
        long maxSellQuantity = getTradeModel().getMaxQuantity();

        // needMoney is the cost minus the queried available funds, with no commission included.
        // 1000 shares at 10 with 8000 available gives 2000 short; with no queried stock the whole
        // cost counts as short.
        double needMoney = quatity * price - (getTradeModel().queryStockBean != null &&
                getTradeModel().queryStockBean.data != null ? getTradeModel().parseValue(getTradeModel().queryStockBean.data
                .available) : 0);

        String msg;
        if ("2".equals(getTradeModel().stockType) && price < 0.001) {
            msg = activity.getString(R.string.trade_price_less_0001);

        } else if (!"2".equals(getTradeModel().stockType) && price < 0.01) {
            msg = activity.getString(R.string.trade_price_less_001);
        } else if (!getTradeModel().isBuy() && quatity > maxSellQuantity) {
            msg = activity.getString(R.string.trade_sell_amount_unranged);
        } else if (!getTradeModel().isBuy() && quatity == 0) {
            msg = activity.getString(R.string.trade_sell_amount_not_empty);
        } else if (getTradeModel().isBuy() && (quatity == 0 || quatity % 100 != 0)) {
            msg = activity.getString(R.string.trade_not_100times);
        } else {
            // Only a buy that passed every other check can reach the shortfall dialog. Its second
            // button opens the bank-to-securities transfer screen, and the order is not placed
            // either way.
            if (getTradeModel().isBuy() && needMoney > 0) {
                //余额不足 弹框提示
                String mesg = String.format(activity.getString(R.string.trade_money_not_enough), NumberUtils.format(needMoney, "0.00"));
                DialogUtils.showConfirmDialog(activity, title,
                        mesg,
                        activity.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        activity.getString(R.string.trade_transfer),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                StatisticsUtils.trackClick(activity, "jdStock_7_201606202|5");
                                Intent intent = new Intent(activity, BankSecuritiesTransferActivity.class);
                                activity.startActivity(intent);
                            }
                        });
                return false;
            }
            return true;
        }

        // Every other failure shows one alert. On the sell side, confirming it empties the amount
        // when the queried holding available is 0.
        DialogUtils.getInstance().showAlert(activity, title, msg, activity.getString(android.R
                .string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //当卖出的持仓为0时，点击确认按钮后，清空界面上的数量
                if (!getTradeModel().isBuy() && null != getTradeModel().queryStockBean && null !=
                        getTradeModel().queryStockBean.data) {
                    if (NumberUtils.parseLong(getTradeModel().queryStockBean.data.shareAvl) == 0) {
                        headerView.setAmountText("");
                    }
                }
            }
        });

        // 检查结果，确定是否下一步操作
        return false;
    }

    // 校验完成，格式化数较值
    private void formatOrderInputs() {
        // On the buy side the amount is truncated to a multiple of 100 (250 becomes 200); on the
        // sell side it is kept as typed.
        long quality = NumberUtils.parseLong(headerView.getAmount());
        String amount = getTradeModel().isBuy() ? ("" + (quality / 100L * 100L)) : ("" + quality);
        headerView.setAmountText(amount);

        String priceType = getTradeModel().stockType;
        double minPrice = TradeUtil.getPriceUnit(priceType);

        double num = getTradeModel().parseValue(headerView.getPrice());
        String price = getTradeModel().formatPriceValue(num);

        // A price below the unit for the stock type is blanked; anything else is written back in
        // the model's price format.
        headerView.setPriceText(num >= minPrice ? price : "");

    }


    // 弹窗提示确认信息正确
    private void showConfirmDialog() {
        // 隐藏顶部提示
        dismissTipPopup();
        // The confirmation view is built fresh each time from the current field values, not from a
        // cached copy.
        View dialogContent = activity.getLayoutInflater().inflate(R.layout
                .trans_bs_confirm_dialog, null);

        TextView nameText = (TextView) dialogContent.findViewById(R.id.nameText);
        TextView codeText = (TextView) dialogContent.findViewById(R.id.codeText);
        TextView priceText = (TextView) dialogContent.findViewById(R.id.priceText);
        TextView amountText = (TextView) dialogContent.findViewById(R.id.amountText);
        TextView costText = (TextView) dialogContent.findViewById(R.id.cost_tv);
        TextView chargeText = (TextView) dialogContent.findViewById(R.id.chargeText);
        LinearLayout costLl = (LinearLayout) dialogContent.findViewById(R.id.order_cost_layout);
        LinearLayout chargeLl = (LinearLayout) dialogContent.findViewById(R.id
                .charge_refer_layout);
        final TextView exceedtwoPriceTip = (TextView) dialogContent.findViewById(R.id
                .price_warn_tv);
        // 显示费用
        costLl.setVisibility(View.VISIBLE);
        // The cost and charge rows are always shown in this dialog.
        chargeLl.setVisibility(View.VISIBLE);


        nameText.setText(getTradeModel().stockName);
        codeText.setText(getTradeModel().viewCode);
        priceText.setText(getTradeModel().formatPrice(headerView.getPrice()));
        amountText.setText("" + NumberUtils.parseLong(headerView.getAmount()));

        // 交易量
        long allQuatity = NumberUtils.parseLong(headerView.getAmount());
        // 交易价格
        double nonFormartPrice = getTradeModel().parseValue(headerView.getPrice());
        // Recomputes the same capped total as updateTotalPrice and stores it in the model before
        // it is displayed.
        double total = Math.min(allQuatity * nonFormartPrice, Integer.MAX_VALUE);
        // 设置该价格
        getTradeModel().totalPrice = total;

        // 显示预估金额
        costText.setText(NumberUtils.formatDecimal(getTradeModel().totalPrice, 2, "0.00"));
        // 费用
        if (getTradeModel().commissionBean == null || getTradeModel().commissionBean.data == null || TextUtils.isEmpty
                (getTradeModel().commissionBean.data.allCost)) {
            // "--" stands for a charge that is missing or parses to 0; otherwise the two-decimal
            // value is shown marked as a reference.
            chargeText.setText("--");
        } else {
            String nonFormartCharge = getTradeModel().commissionBean.data.allCost;
            // 格式化交易费用
            if (NumberUtils.parseDouble(nonFormartCharge) == 0) {
                chargeText.setText("--");
            } else {
                chargeText.setText(NumberUtils.formatText(nonFormartCharge, 2, "0.00") + "(参考)");
            }
        }

        // The warning shows when the price is outside the queried limits. With a ceiling of 11.00
        // and a floor of 9.00, a price of 11.50 shows it.
        double presetLimitPrice = getTradeModel().priceCeiling;
        double presetLimitPrice2 = getTradeModel().priceFloor;

        // 打开Dialog时，判断一次
        if (nonFormartPrice > presetLimitPrice || nonFormartPrice < presetLimitPrice2) {
            exceedtwoPriceTip.setVisibility(View.VISIBLE);
        } else {
            exceedtwoPriceTip.setVisibility(View.GONE);
        }

        // The title follows the model's side; cancel has no listener and only closes the dialog.
        String title = activity.getString(getTradeModel().isBuy() ? R.string
                .bs_dialog_confirm_buy : R.string.bs_dialog_confirm_sell);

        DialogUtils.getInstance().showCustomConfirm(activity, title, true, dialogContent, activity.getString(android
                .R.string.cancel), null, activity.getString(android.R.string.ok), new
                DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the activity is already gone the tap is ignored. Exceptions thrown by
                        // placeOrder are printed and not rethrown.
                        if (!ActivityUtils.isActivityAlive(activity)) {

                            return;
                        }
                        dialog.dismiss();
                        try {

                            getPresenter().placeOrder("");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    // 仓位点击日志上传
    private void reportScaleClick(int mode) {

        // Maps 0 to 4 to the labels below; any other mode sends an empty label.
        String label = "";

        if (mode == 0) {

            label = "unknown";
        } else if (mode == 1) {

            label = "all";
        } else if (mode == 2) {

            label = "half";
        } else if (mode == 3) {

            label = "third";
        } else if (mode == 4) {

            label = "quarter";
        }

        StatisticsUtils.trackEventDetail(activity, getTradeModel().isBuy() ? "tra_bypos_num" :
                "tra_slpos_num", "", "0", "", -1, "股票",
                "trade_scale", label);
    }


    // 绑定Edit以及键盘事件（2：股票，1：价格，3：数量）
    private void bindKeyboard() {
        // Field types passed to the keyboard: 2 is the stock field, 1 the price field and 3 the
        // amount field.
        StockKeyboard keyboardHelper = getKeyboardHelper();
        // Plain key input gets no extra handling; only action keys are processed, in
        // KeyboardKeyHandler.
        keyboardHelper.setOnKeyInputListener(new KeyboardNoOpHandler());
        keyboardHelper.setOnKeyActionListener(new KeyboardKeyHandler());
        keyboardHelper.bindEditText(headerView.getStockEditView(), 2);
        keyboardHelper.bindEditText(headerView.getPriceEditView(), 1);
        keyboardHelper.bindEditText(headerView.getAmountEditView(), 3);
    }

    class KeyboardNoOpHandler implements StockKeyboard.OnKeyInputListener {
        @Override
        public void onKeyInput(int keyId, EditText editText) {
        }
    }

    class KeyboardKeyHandler implements StockKeyboard.OnKeyActionListener {

        @Override
        public void onKeyAction(int keyId, EditText editText) {

            // Keys -14 to -11 are the quarter, third, half and all buttons. Each one sets the
            // matching indicator before the scale is applied, and onAmountChanged keeps the
            // indicator only while the amount equals scaleQuantity.
            switch (keyId) {

                case -14:
                    // 四分之一仓
                    headerView.setExtraView(headerView.getOperateView().getQuarterAmountView());
                    actionCallback.onScaleSelected(4);
                    break;
                case -13:
                    // 三分之一仓
                    headerView.setExtraView(headerView.getOperateView().getThirdAmountView());
                    actionCallback.onScaleSelected(3);
                    break;
                case -12:
                    //  半仓
                    headerView.setExtraView(headerView.getOperateView().getHalfAmountView());
                    actionCallback.onScaleSelected(2);
                    break;
                case -11:
                    //  全仓
                    headerView.setExtraView(headerView.getOperateView().getAllAmountView());
                    actionCallback.onScaleSelected(1);
                    break;
                // "Next" only moves from the price field to the amount field and opens the
                // keyboard in amount mode; from any other field it does nothing.
                case -6:
                    // 下一步
                    if (headerView.getPriceEditView() == editText) {

                        headerView.getAmountEditView().requestFocus();
                        getKeyboardHelper().showKeyboard(headerView.getAmountEditView(), 3);
                    }

                    break;
                // "Done" hides the keyboard on the stock field and places the order from the
                // amount field. On the price field it does nothing.
                case -4:
                    // 类似于一个完成的按钮
                    if (headerView.getStockEditView() == editText) {

                        getKeyboardHelper().hide();
                    } else if (headerView.getAmountEditView() == editText) {

                        actionCallback.onOperate(getTradeModel().isBuy());
                    }

                    break;
                default:
                    break;
            }
        }
    }

}
