/*
 * Loads the simulated account in two requests, the account by the logged-in user's nick name and
 * the holdings by portfolio id, and writes the results into the inherited state before telling the
 * callback. The account request saves the portfolio id under account type "4", and the holdings
 * request reads it from there, so holdings use whatever id the last account load saved. Each load
 * cancels its own earlier request and runs between loadStarted and loadFinished.
 */
package com.selroza.trade.simu.account.presenter;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.trade.simu.bean.TradeSimuAccountBean;
import com.selroza.trade.TradeConfig;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.frame.presenter.AccountPresenter;
import com.selroza.trade.hs.bean.TradeStockHoldBean;
import com.selroza.trade.simu.buysell.SimuTradeBSActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The simulated account page's presenter: the user's virtual portfolio (simu/account, by nick name)
 * and its holdings (simu/holdList, by the portfolio id of type "4"); the header's actions open the
 * simulated buy (primary) and sell (secondary) page.
 */
public class SimuAccountPresenter extends AccountPresenter {

    /** The holdings of the portfolio. */
    public static class HoldsBean extends BaseBean {
        public Data data;

        public static class Data {
            public ArrayList<TradeStockHoldBean> stockHoldLists;
        }
    }

    private TradeTask<TradeSimuAccountBean> accountTask;
    private TradeTask<HoldsBean> holdsTask;

    @Override
    public void stop() {
        super.stop();
        // Pending requests of both kinds are cancelled when the page stops.
        if (accountTask != null) accountTask.cancelTask(true);
        if (holdsTask != null) holdsTask.cancelTask(true);
    }

    @Override
    public void loadAccount(boolean showLoading) {
        // A newer account load replaces the older request instead of running beside it.
        if (accountTask != null) accountTask.cancelTask(true);
        loadStarted();
        accountTask = new TradeTask<TradeSimuAccountBean>(context, showLoading, "simu/account", TradeSimuAccountBean.class) {
            {
                put("nickName", LoginUtils.getNickName());
            }

            @Override
            protected void onSuccessResult(TradeSimuAccountBean result) {
                TradeSimuAccountBean.DataBean data = result.data;
                if (data != null) {
                    // The id is saved first, so a holdings load started after this asks for this
                    // portfolio.
                    TradeConfig.saveAccountId(context, "4", data.portfolioId);
                    state.loaded = true;
                    // The two profits go through formatAmountValue and the three balances through
                    // formatAmount, and the header shows these strings unchanged.
                    state.totalProfit = NumberUtils.formatAmountValue(data.totalAmt);
                    state.dayProfit = NumberUtils.formatAmountValue(data.dayAmt);
                    // Without propinfo the three balances keep their earlier values.
                    if (data.propinfo != null) {
                        state.totalAssets = NumberUtils.formatAmount(data.propinfo.assertVal);
                        state.marketValue = NumberUtils.formatAmount(data.propinfo.mktVal);
                        state.available = NumberUtils.formatAmount(data.propinfo.available);
                    }
                    // the header reads the state: redraw the list
                    if (callback != null) callback.onHoldsLoaded(state.holds);
                }
                // loadFinished runs on success, even when data is null, and on failure, so each
                // loadStarted gets exactly one matching call.
                loadFinished();
            }

            @Override
            protected void onFailureResult(String code, String message) {
                loadFinished();
            }
        };
        accountTask.exec();
    }

    @Override
    public void loadHolds(boolean showLoading) {
        // A newer holdings load replaces the older request.
        if (holdsTask != null) holdsTask.cancelTask(true);
        loadStarted();
        holdsTask = new TradeTask<HoldsBean>(context, showLoading, "simu/holdList", HoldsBean.class) {
            {
                put("portfolioId", TradeConfig.getAccountId(context, "4"));
            }

            @Override
            protected void onSuccessResult(HoldsBean result) {
                // A missing list becomes an empty one, so the page clears its rows instead of
                // keeping the old ones.
                List<TradeStockHoldBean> holds = result.data == null || result.data.stockHoldLists == null
                        ? new ArrayList<TradeStockHoldBean>() : result.data.stockHoldLists;
                state.holds = holds;
                if (callback != null) callback.onHoldsLoaded(holds);
                loadFinished();
            }

            @Override
            protected void onFailureResult(String code, String message) {
                loadFinished();
            }
        };
        holdsTask.exec();
    }

    @Override
    public void handlePrimaryAction() {
        // true opens the simulated buy side; handleSecondaryAction passes false for the sell side.
        SimuTradeBSActivity.launch(context, true);
    }

    @Override
    public void handleSecondaryAction() {
        SimuTradeBSActivity.launch(context, false);
    }
}
