package com.selroza.trade.hs.banksecurity.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selroza.frame.utils.DesUtils;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.frame.presenter.TransferController;
import com.selroza.trade.hs.banksecurity.bean.BankSecuritiesBean;
import com.selroza.trade.hs.banksecurity.bean.TradeTimeFilterBean;
import com.selroza.trade.hs.banksecurity.bean.TradeTransferListBean;
import com.selroza.trade.hs.banksecurity.task.QueryTransferListTask;
import com.selroza.trade.hs.bean.TradeBrokerageData;

import java.util.List;

/**
 * The transfer list of the bank-securities transfer page: loads it 20 rows a page (a following
 * page starts after the last row's keyStr) for the bank account and the time range, and keeps
 * whether it is loaded yet and when.
 */
public class TransferHelper {

    static final int PAGE_SIZE = 20;
    /** A list older than this is loaded again when its tab is opened. */
    static final long EXPIRY_MILLIS = 60 * 1000;
    private static boolean dirty = true;
    private static long loadedAt;

    /** The trade password typed on this page (sent encrypted); the login keeps none in plain text. */
    public String tradePassword = "";

    private final Activity activity;
    private final TransferController.Listener listener;
    private QueryTransferListTask task;
    private BankSecuritiesBean bank;
    private TradeTimeFilterBean.Item filter;
    private String lastKey = "";

    public TransferHelper(Activity activity, TransferController.Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** No list was loaded since the page opened. */
    public static boolean isTransferListDirty(Context context) {
        return dirty;
    }

    public static boolean isTransferListExpired(Context context) {
        return System.currentTimeMillis() - loadedAt > EXPIRY_MILLIS;
    }

    public void loadList(BankSecuritiesBean bank, TradeTimeFilterBean.Item filter) {
        this.bank = bank;
        this.filter = filter;
        load(false);
    }

    /** The page after the rows loaded so far. */
    public void loadMore() {
        load(true);
    }

    private void load(boolean more) {
        TradeBrokerageData broker = TradeAccountHelper.getBrokerageData(activity);
        if (broker == null || TextUtils.isEmpty(broker.code) || bank == null || bank.data == null || bank.data.banks == null) {
            return;
        }
        if (task != null) {
            task.cancelTask(true);
        }
        String start = filter == null ? "" : filter.startDate;
        String end = filter == null ? "" : filter.endDate;
        task = new QueryTransferListTask(activity, false, broker.code, bank.data.banks.currency, bank.data.banks.extInst,
                more ? lastKey : "", PAGE_SIZE, DesUtils.encrypt(broker.account), start, end, "") {
            @Override
            protected void onSuccessResult(TradeTransferListBean result) {
                List<TradeTransferListBean.Item> rows = result.data;
                int size = rows == null ? 0 : rows.size();
                if (size > 0) {
                    lastKey = rows.get(size - 1).keyStr;
                }
                dirty = false;
                loadedAt = System.currentTimeMillis();
                listener.onTransferListLoaded(result, size >= PAGE_SIZE);
            }
        };
        task.exec();
    }

    public void release() {
        if (task != null) {
            task.cancelTask(true);
        }
        dirty = true;
    }
}
