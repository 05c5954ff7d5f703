/*
 * One shared instance is wired to a page by init and unwired by release. Each request is a task
 * kept in its own field. A new stock, fee, holdings or search request cancels the previous task of
 * the same kind, so only the newest answer reaches the page. A counter raised by started and
 * lowered by finished drives the page's loading indicator around the stock and holdings loads. The
 * TradeAccount model supplies the broker, account, stock and side that the requests send.
 */
package com.selroza.trade.frame.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.core.bean.StockBean;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.buysell.bean.TradeCommissionBean;
import com.selroza.trade.hs.buysell.bean.TradeHoldListBean;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;
import com.selroza.trade.hs.buysell.task.CommissionQueryTask;
import com.selroza.trade.hs.buysell.task.HoldListTask;
import com.selroza.trade.hs.buysell.task.OrderSubmitTask;
import com.selroza.trade.hs.buysell.task.StockInfoQueryTask;
import com.selroza.trade.hs.buysell.task.StockSearchTask;
import com.selroza.trade.hs.ui.view.TradeHeaderView;
import com.selroza.trade.simu.buysell.model.TradeAccount;

import java.util.List;

/**
 * Runs the requests of the buy and sell pages: the stock's order data, the fees, the holdings,
 * the stock search and placing the order, and hands the answers to the page's DataListener.
 * The price and amount come from the page's order header (its content view), else from what the
 * order model kept.
 */
public class TradeController {

    /** What the page shows from the requests. The controller calls the update names; each default
     * hands the call on to the names the pages implement. */
    public interface DataListener {

        /**
         * The anchor view wins, then the empty view. Both return null by default, so a page that
         * overrides neither makes the controller use the price and amount kept in the model.
         */
        default View getContentView() {
            View anchor = getAnchorView();
            return anchor != null ? anchor : getEmptyView();
        }

        default View getAnchorView() {
            return null;
        }

        default View getEmptyView() {
            return null;
        }

        /**
         * Both names are called in turn, so a page that implements either one receives the
         * holdings.
         */
        default void updateList(List list) {
            onRecordList(list);
            onHoldListLoaded(list);
        }

        default void onRecordList(List data) { }

        default void onHoldListLoaded(List holds) { }

        default void updateStocks(List<StockBean> list) {
            onSearchResult(list);
        }

        default void onSearchResult(List<StockBean> stocks) { }

        default void updateHoldItem(TradeHoldListBean.Item item) {
            onHoldItemSelected(item);
            onHoldItem(item);
        }

        default void onHoldItemSelected(TradeHoldListBean.Item item) { }

        default void onHoldItem(TradeHoldListBean.Item item) { }

        default void updateQueryStock(TradeQueryStockBean bean) {
            onStockInfo(bean);
            onStockQueried(bean);
        }

        default void onStockInfo(TradeQueryStockBean data) { }

        default void onStockQueried(TradeQueryStockBean bean) { }

        default void updateSummary(USStockDetailSummaryBean bean) {
            onFiveData(bean);
            onFiveDataLoaded(bean);
        }

        default void onFiveData(USStockDetailSummaryBean data) { }

        default void onFiveDataLoaded(USStockDetailSummaryBean summaryBean) { }

        default void updateCommission(TradeCommissionBean bean) {
            onCommission(bean);
            onCommissionLoaded(bean);
        }

        default void onCommission(TradeCommissionBean data) { }

        default void onCommissionLoaded(TradeCommissionBean bean) { }

        default void setRefreshing(boolean refreshing) {
            onLoading(refreshing);
        }

        default void onLoading(boolean show) { }

        /**
         * finished calls this after the counted loads have ended, and it always reports true to
         * onRefreshFinished.
         */
        default void onRequestFinished() {
            onRefreshFinished(true);
        }

        default void onRefreshFinished(boolean success) { }

        default void onSideChanged() {
            onBuySellChanged();
        }

        default void onBuySellChanged() { }
    }

    /** Told after an order was placed, so the page reloads the account. */
    public interface RefreshCallback {
        void onRefresh();
    }

    /**
     * Created on first use and then kept. Each init swaps in the new page's activity and
     * listeners.
     */
    private static TradeController instance;

    /** 0 buy, 1 sell: the side the shared controller's pages open with. */
    public int tradeType;

    protected Activity activity;
    protected DataListener dataListener;
    protected RefreshCallback refreshCallback;
    private final TradeAccount account = new TradeAccount();
    private boolean forceRefresh;
    private boolean autoRefresh;
    /**
     * The number of stock-info and holdings loads still running. Fee, search and order requests
     * are not counted.
     */
    private int running;

    private StockInfoQueryTask stockTask;
    private CommissionQueryTask commissionTask;
    private HoldListTask holdTask;
    private StockSearchTask searchTask;
    private OrderSubmitTask orderTask;

    /** The controller the simulated buy and sell pages share. */
    public static synchronized TradeController getInstance() {
        if (instance == null) {
            instance = new TradeController();
        }
        return instance;
    }

    public void init(Activity activity, DataListener dataListener, RefreshCallback refreshCallback) {
        this.activity = activity;
        this.dataListener = dataListener;
        this.refreshCallback = refreshCallback;
    }

    public TradeAccount getAccount() {
        // the A-share page names the stock it opens on as the trade data's stockCode; its form reads viewCode
        if (account.viewCode == null || account.viewCode.isEmpty()) {
            // Set only when viewCode is null or empty, so a code the form already holds is kept.
            account.viewCode = account.stockCode;
        }
        return account;
    }

    /**
     * Returns the model as it is, without the viewCode fill that getAccount does.
     */
    public TradeAccount getTradeData() {
        return account;
    }

    public void setBuyMode(boolean buy) {
        account.setBuy(buy);
        tradeType = buy ? 0 : 1;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public boolean isLoading(Context context) {
        return running > 0;
    }

    private String stockCode() {
        // A non-empty viewCode is used before stockCode; with viewCode empty and stockCode
        // "600000" the result is "600000".
        return account.viewCode != null && !account.viewCode.isEmpty() ? account.viewCode : account.stockCode;
    }

    private String typedPrice() {
        View view = dataListener == null ? null : dataListener.getContentView();
        if (view instanceof TradeHeaderView) {
            // The header's price text goes through account.formatPrice before account.price is
            // read, so the price sent follows the header when the page shows one. A price of zero
            // or below is sent as an empty field.
            account.formatPrice(((TradeHeaderView) view).getPrice());
        }
        return account.price > 0 ? account.formatPriceValue(account.price) : "";
    }

    private String typedAmount() {
        View view = dataListener == null ? null : dataListener.getContentView();
        if (view instanceof TradeHeaderView) {
            // The header's amount is parsed, then the cast to long drops any fraction; 250.7 is
            // sent as "250". Without a header, the model's scaleQuantity is sent.
            return String.valueOf((long) account.parseValue(((TradeHeaderView) view).getAmount()));
        }
        return String.valueOf(account.scaleQuantity);
    }

    private void started() {
        running++;
        // Only the step from 0 to 1 turns the indicator on, so overlapping loads do not signal it
        // again.
        if (dataListener != null && running == 1) dataListener.setRefreshing(true);
    }

    private void finished() {
        // Clamped at zero, so an extra finished call cannot make the count negative.
        running = Math.max(0, running - 1);
        if (dataListener != null && running == 0) {
            dataListener.setRefreshing(false);
            dataListener.onRequestFinished();
        }
    }

    /** A running task is cancelled and the new one takes its place in the count (a cancelled task
     * never calls back); else the new one is counted. */
    private void replaceOrStart(TradeTask<?> task) {
        // For example, two quick calls to queryStockInfo: the first raises running to 1, the
        // second cancels the first and leaves running at 1, and the second task's single finished
        // brings it back to 0.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask(true);
        } else {
            started();
        }
    }

    /** Loads the stock's order data (when a stock is chosen) and the holdings. */
    public void requestData(boolean showProgress) {
        // Without a chosen stock only the holdings load.
        if (stockCode() != null && !stockCode().isEmpty()) {
            queryStockInfo();
        }
        requestHoldList(showProgress);
    }

    public void refreshData() {
        requestData(false);
    }

    public void refreshAll(boolean force) {
        // The flag stays set after this call, so later stock queries also get it until it is set
        // again. It is passed as the stock task's second constructor argument.
        setForceRefresh(force);
        requestData(false);
        requestCommission();
    }

    public void requestQuote() {
        queryStockInfo();
    }

    /** The stock's order data and the holdings, with the progress shown when asked. */
    public void requestQuote(boolean showProgress) {
        requestData(showProgress);
    }

    public void queryStockInfo() {
        final String code = stockCode();
        if (activity == null || code == null || code.isEmpty()) return;
        // Records the code that was queried on the model.
        account.code = code;
        replaceOrStart(stockTask);
        stockTask = new StockInfoQueryTask(activity, forceRefresh, account.brokerCode, account.account, code, account.operateType) {
            @Override
            public void onSuccess(TradeQueryStockBean result) {
                // The count drops before the answer is handled, so the indicator turns off ahead
                // of the page's update.
                finished();
                account.queryStockBean = result;
                // The server's name fills stockName only when none is set yet, so a name the page
                // already set is kept.
                if (result.data != null && result.data.secuName != null && account.stockName == null) {
                    account.stockName = result.data.secuName;
                }
                if (dataListener != null) dataListener.updateQueryStock(result);
                handFiveLevels(result);
            }

            @Override
            public void onFailure(String code, String message) {
                finished();
                toast(message);
            }
        };
        stockTask.exec();
    }

    /** The order data's five price levels each side, handed on as the quote summary the form's panel shows. */
    protected void handFiveLevels(TradeQueryStockBean result) {
        // Nothing is built when there is no listener, or when either price list is missing.
        if (dataListener == null || result.data == null || result.data.sellPrices == null || result.data.buyPrices == null) return;
        USStockDetailSummaryBean summary = new USStockDetailSummaryBean();
        summary.data = new USStockDetailSummaryBean.DataBean();
        summary.data.preClose = result.data.pr;
        try {
            // At most five levels, and never more than the shorter price list allows; 5 sell and 3
            // buy prices fill levels 1 to 3. The fields sellPrice1 to sellPrice5, buyPrice1 to
            // buyPrice5 and the volume fields are found by name.
            for (int i = 0; i < Math.min(5, Math.min(result.data.sellPrices.size(), result.data.buyPrices.size())); i++) {
                USStockDetailSummaryBean.DataBean.class.getField("sellPrice" + (i + 1)).set(summary.data, result.data.sellPrices.get(i));
                USStockDetailSummaryBean.DataBean.class.getField("buyPrice" + (i + 1)).set(summary.data, result.data.buyPrices.get(i));
                // A volume is set only where its list reaches this level, so shorter volume lists
                // leave the higher levels unset.
                if (result.data.sellVolumes != null && i < result.data.sellVolumes.size()) {
                    USStockDetailSummaryBean.DataBean.class.getField("sellVolume" + (i + 1)).set(summary.data, result.data.sellVolumes.get(i));
                }
                if (result.data.buyVolumes != null && i < result.data.buyVolumes.size()) {
                    USStockDetailSummaryBean.DataBean.class.getField("buyVolume" + (i + 1)).set(summary.data, result.data.buyVolumes.get(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing field becomes an unchecked exception, thrown out of the stock task's
            // onSuccess after the page's update.
            throw new IllegalStateException(e);
        }
        dataListener.updateSummary(summary);
    }

    public void requestCommission() {
        String code = stockCode();
        if (activity == null || code == null || code.isEmpty()) return;
        // The old fee task is cancelled even if it has finished. Fee requests are not counted, so
        // the loading indicator does not react to them.
        if (commissionTask != null) commissionTask.cancelTask(true);
        // The price and amount are read from the header when the request is built, so the fee
        // matches what is typed at that moment.
        commissionTask = new CommissionQueryTask(activity, false, code, account.operateType, typedPrice(), typedAmount()) {
            @Override
            public void onSuccess(TradeCommissionBean result) {
                account.commissionBean = result;
                if (dataListener != null) dataListener.updateCommission(result);
            }
        };
        commissionTask.exec();
    }

    public void requestHoldList(boolean showProgress) {
        if (activity == null) return;
        replaceOrStart(holdTask);
        holdTask = new HoldListTask(activity, showProgress, account.brokerCode, account.account) {
            @Override
            public void onSuccess(TradeHoldListBean result) {
                finished();
                if (dataListener != null) dataListener.updateList(result.data);
            }

            @Override
            public void onFailure(String code, String message) {
                finished();
            }
        };
        holdTask.exec();
    }

    public void searchStock(String key) {
        if (activity == null || key == null || key.isEmpty()) return;
        // Search requests are not counted and give no result to the page on failure. Each key
        // cancels the previous search.
        if (searchTask != null) searchTask.cancelTask(true);
        searchTask = new StockSearchTask(activity, false, key) {
            @Override
            public void onSuccess(StockSearchTask.Result result) {
                if (dataListener != null) dataListener.updateStocks(result.data);
            }
        };
        searchTask.exec();
    }

    /** Places the order the page checked and the user confirmed; the account is reloaded after. */
    public void placeOrder(String password) {
        String code = stockCode();
        if (activity == null || code == null || code.isEmpty()) return;
        // A new order does not cancel an earlier one, and the task is built with its progress
        // shown.
        orderTask = new OrderSubmitTask(activity, true, account.brokerCode, account.account, account.operateType, code,
                typedPrice(), typedAmount(), password) {
            @Override
            public void onSuccess(BaseBean result) {
                if (activity != null) toast(activity.getString(AppResources.TradeStrings.trade_entrust_commited));
                // After a placed order, the stock data, holdings and fees reload with forceRefresh
                // on, and then the page is told to reload its account.
                refreshAll(true);
                if (refreshCallback != null) refreshCallback.onRefresh();
            }

            @Override
            public void onFailure(String code, String message) {
                toast(message);
            }
        };
        orderTask.exec();
    }

    protected void toast(String message) {
        if (activity != null && message != null && !message.isEmpty()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void release() {
        // Cancels the stock, fee, holdings and search tasks. Any answer that still arrives finds
        // the activity and listeners null below, and every use checks them, so it changes nothing
        // on screen.
        for (TradeTask<?> task : new TradeTask<?>[]{stockTask, commissionTask, holdTask, searchTask}) {
            if (task != null) task.cancelTask(true);
        }
        // The shared instance lives on, so the next page must call init before using it.
        activity = null;
        dataListener = null;
        refreshCallback = null;
    }
}
