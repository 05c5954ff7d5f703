package com.selroza.trade.frame.presenter;

import com.selroza.trade.hs.banksecurity.bean.BankSecuritiesBean;
import com.selroza.trade.hs.banksecurity.bean.TradeTimeFilterBean;
import com.selroza.trade.hs.banksecurity.bean.TradeTransferListBean;
import com.selroza.trade.hs.banksecurity.bean.TradeVCardBean;
import com.selroza.trade.hs.banksecurity.presenter.TransferHelper;
import com.selroza.trade.hs.multiaccount.AccountSelector;
import com.selroza.trade.hs.multiaccount.bean.TradeMultiAccountListBean;

/**
 * What the bank-securities transfer page asks of its presenter, and what the presenter tells it.
 */
public interface TransferController {

    interface Listener {
        void onBankSecuritiesLoaded(BankSecuritiesBean result);

        /** The bank data could not be loaded: the server's message. */
        void onMessageLoaded(String message);

        void onVCardLoaded(TradeVCardBean result);

        void onTimeFilterLoaded(TradeTimeFilterBean result);

        void onTransferListLoaded(TradeTransferListBean result, boolean hasMoreData);

        void onAccountChanged(boolean hasMuch, TradeMultiAccountListBean.Item selected);

        void onTradeTimeChanged(boolean tradeTime);
    }

    /** A bank account of the broker account the page transfers with. */
    class Account {
        public final TradeMultiAccountListBean.Item item;

        public Account(TradeMultiAccountListBean.Item item) {
            this.item = item;
        }
    }

    /** Loads the bank data, the accounts, the trade time and the transfer list again. */
    void refresh(boolean showLoading);

    void destroy();

    AccountSelector getAccountSelector();

    void updateAccount(Account account);

    void setTimeFilter(boolean did, boolean succeed, int status, TradeTimeFilterBean.Item filterTime);

    TransferHelper getTransferHelper();
}
