package com.selroza.trade.frame.presenter;

import android.content.Context;

import com.selroza.trade.hs.account.bean.AdvertisementBean;
import com.selroza.trade.hs.bean.TradeStockHoldBean;

import java.util.List;

/**
 * Loads what an account page shows (the account's figures and its holdings) and runs the actions of
 * the page's header. The page attaches once, starts it while it is shown and stops it when hidden;
 * answers go to the page's callback, and the figures stay in the state, which the list's header reads.
 */
public abstract class AccountPresenter {

    public interface PresenterCallback {
        void onHoldsLoaded(List<TradeStockHoldBean> holdBeans);

        void onAdvertisementLoaded(AdvertisementBean advertisementBean);

        void onRefreshingChanged(boolean isRefreshing);
    }

    /** The account's figures as shown; loaded once the first account answer came. */
    public static class State {
        public boolean loaded;
        public String totalAssets;
        public String marketValue;
        public String available;
        public String dayProfit;
        public String totalProfit;
        public List<TradeStockHoldBean> holds;
    }

    protected Context context;
    protected PresenterCallback callback;
    protected final State state = new State();
    private int pending;

    public void attach(Context context, PresenterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public State getState() {
        return state;
    }

    public void start() {
    }

    /** Cancels the requests on their way. */
    public void stop() {
        pending = 0;
    }

    /** A reload of the page begins: the refresh indicator shows until its loads have answered. */
    public void refresh() {
        if (callback != null) {
            callback.onRefreshingChanged(true);
        }
    }

    protected void loadStarted() {
        pending++;
    }

    protected void loadFinished() {
        if (pending > 0) {
            pending--;
        }
        if (pending == 0 && callback != null) {
            callback.onRefreshingChanged(false);
        }
    }

    public abstract void loadAccount(boolean showLoading);

    public abstract void loadHolds(boolean showLoading);

    public abstract void handlePrimaryAction();

    public abstract void handleSecondaryAction();
}
