/*
 * refresh sends its requests for the signed-in broker side by side and tracks each one in tasks,
 * so that a later refresh or destroy can cancel it. The bank answer starts the transfer list: bank
 * is set and TransferHelper is asked to load only once that answer arrives. Account changes and
 * time-range picks reload the list with the stored bank and timeFilter. Every result goes to the
 * shared Listener, which TransferHelper also reports to.
 */
package com.selroza.trade.hs.banksecurity.presenter;

import android.app.Activity;

import com.selroza.frame.utils.DesUtils;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.frame.presenter.TransferController;
import com.selroza.trade.hs.account.bean.TradeStatusBean;
import com.selroza.trade.hs.account.task.TradeStatusTask;
import com.selroza.trade.hs.banksecurity.bean.BankSecuritiesBean;
import com.selroza.trade.hs.banksecurity.bean.TradeTimeFilterBean;
import com.selroza.trade.hs.banksecurity.bean.TradeVCardBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.trade.hs.multiaccount.AccountSelector;
import com.selroza.trade.hs.multiaccount.bean.TradeMultiAccountListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads what the bank-securities transfer page shows for the signed-in broker account: its bank
 * (trade/hs/bankSecurities), whether the card is a virtual one (trade/hs/vCard), the time ranges
 * of the transfer list (trade/hs/transferTimeFilter), its bank accounts, whether transfers are
 * open now (trade/hs/tradeStatus) and the transfer list.
 */
public class TransferPresenter implements TransferController {

    private final Activity activity;
    private final Listener listener;
    private final AccountSelector accountSelector;
    private final TransferHelper transferHelper;
    /**
     * Each TradeTask started by refresh; cancelTasks clears it, so it holds only the current
     * refresh's requests.
     */
    private final List<TradeTask<?>> tasks = new ArrayList<>();
    /**
     * Null until the first bank answer; a loadList call made before then passes null, and
     * TransferHelper skips the load.
     */
    private BankSecuritiesBean bank;
    /**
     * Null until a range answer or a pick arrives; a null filter makes TransferHelper send empty
     * start and end dates.
     */
    private TradeTimeFilterBean.Item timeFilter;

    public TransferPresenter(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        this.transferHelper = new TransferHelper(activity, listener);
        // A picked account goes through updateAccount, the same path as an outside call, so the
        // list reloads for it.
        this.accountSelector = new AccountSelector(activity, new AccountSelector.AccountSelectListener() {
            @Override
            public void onAccountSelected(boolean fromDialog, TradeMultiAccountListBean.Item item) {
                updateAccount(new Account(item));
            }
        });
    }

    @Override
    public void refresh(boolean showLoading) {
        final TradeBrokerageData broker = TradeAccountHelper.getBrokerageData(activity);
        // Without broker data nothing is cancelled or started, and the earlier requests keep
        // running.
        if (broker == null) {
            return;
        }
        // The previous refresh's requests are cancelled and forgotten before new ones start.
        cancelTasks();
        // Encrypted once and shared by the bank request and the account selector.
        final String account = DesUtils.encrypt(broker.account);
        run(new TradeTask<BankSecuritiesBean>(activity, showLoading, "trade/hs/bankSecurities", BankSecuritiesBean.class) {
            {
                put("exCode", broker.code);
                put("account", account);
            }

            @Override
            protected void onSuccessResult(BankSecuritiesBean result) {
                bank = result;
                listener.onBankSecuritiesLoaded(result);
                // The list waits for this answer because TransferHelper reads currency and extInst
                // from bank.data.banks.
                transferHelper.loadList(bank, timeFilter);
            }

            @Override
            protected void onFailureResult(String code, String message) {
                listener.onMessageLoaded(message);
            }
        });
        run(new TradeTask<TradeVCardBean>(activity, false, "trade/hs/vCard", TradeVCardBean.class) {
            {
                put("exCode", broker.code);
            }

            @Override
            protected void onSuccessResult(TradeVCardBean result) {
                accountSelector.setVCardBean(result);
                listener.onVCardLoaded(result);
            }

            @Override
            protected void onFailureResult(String code, String message) {
            }
        });
        // Once a range is set, later refreshes skip this request; an empty answer leaves
        // timeFilter null, so the next refresh asks again.
        if (timeFilter == null) {
            run(new TradeTask<TradeTimeFilterBean>(activity, false, "trade/hs/transferTimeFilter", TradeTimeFilterBean.class) {
                @Override
                protected void onSuccessResult(TradeTimeFilterBean result) {
                    // Checked again because setTimeFilter may have set a range while this request
                    // ran; a range the user picked is not replaced.
                    if (timeFilter == null && result.data != null && !result.data.isEmpty()) {
                        timeFilter = result.data.get(0);
                    }
                    listener.onTimeFilterLoaded(result);
                }

                @Override
                protected void onFailureResult(String code, String message) {
                }
            });
        }
        run(new TradeStatusTask(activity, false, broker.code) {
            @Override
            public void onSuccess(TradeStatusBean result) {
                // Missing data counts as closed.
                listener.onTradeTimeChanged(result.data != null && result.data.status);
            }
        });
        // Not added to tasks; only destroy releases the selector.
        accountSelector.loadAccounts(false, broker.code, account, "");
    }

    private void run(TradeTask<?> task) {
        tasks.add(task);
        task.exec();
    }

    private void cancelTasks() {
        for (TradeTask<?> task : tasks) {
            task.cancelTask(true);
        }
        tasks.clear();
    }

    @Override
    public void destroy() {
        // Cancels this presenter's requests, then the selector's and the helper's; the helper's
        // release also marks the list dirty again.
        cancelTasks();
        accountSelector.release();
        transferHelper.release();
    }

    @Override
    public AccountSelector getAccountSelector() {
        return accountSelector;
    }

    @Override
    public void updateAccount(Account account) {
        listener.onAccountChanged(accountSelector.isMultiAccount(), account.item);
        // Before the bank answer, bank is null and TransferHelper loads nothing.
        transferHelper.loadList(bank, timeFilter);
    }

    /** A time range picked on the list: the list is loaded again for it. */
    @Override
    public void setTimeFilter(boolean did, boolean succeed, int status, TradeTimeFilterBean.Item filterTime) {
        // A null filterTime sends empty dates, and the next refresh fetches the ranges again.
        timeFilter = filterTime;
        transferHelper.loadList(bank, timeFilter);
    }

    @Override
    public TransferHelper getTransferHelper() {
        return transferHelper;
    }
}
