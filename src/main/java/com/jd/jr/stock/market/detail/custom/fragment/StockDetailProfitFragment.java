/*
 * Shows a stock's income statement as a list of rows. initView puts the layout into the parent's
 * content area, keeps one row view per line item and starts in the empty state. A resume, a tab
 * selection or a pull-to-refresh each call loadProfitData, which cancels any unfinished ProfitTask
 * and starts a new one. On success the returned item is stored in profitItem and bound; on failure
 * profitItem is cleared and the empty state returns. bindData writes either a value with its
 * year-on-year figure or the value alone, depending on compareMode, and toggleCompare re-binds the
 * stored item so switching modes needs no new request.
 */
package com.jd.jr.stock.market.detail.custom.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jd.jr.stock.market.R;
import com.selroza.stock.selfselect.bean.StockProfitBean;
import com.jd.jr.stock.market.detail.custom.task.ProfitTask;
import com.selroza.market.view.StockItem4;
import com.selroza.market.view.StockTitle1;

/**
 * 个股利润表
 *
 */
public class StockDetailProfitFragment extends StockDetailChildFinanceFragment {

    private StockTitle1 incomeTitle;
    private StockItem4 cost;
    private StockItem4 taxes;
    private StockItem4 sell;
    private StockItem4 manage;
    private StockItem4 finance;
    private StockItem4 change;
    private StockItem4 invest;
    private StockTitle1 profit;
    private StockItem4 outIncome;
    private StockItem4 outExpenses;
    private StockItem4 handle;
    private StockTitle1 totalIncome;
    private StockItem4 incomeTax;
    private StockTitle1 netProfit;
    private StockItem4 netProfitMom;
    private StockItem4 minInterest;
    private StockItem4 basicEPS;
    private StockItem4 dilutedEPS;
    /**
     * The one tracked request; each load replaces it, after cancelling it if it has not finished.
     */
    private ProfitTask profitTask;
    /**
     * The last item loaded, null before the first success and after any failure; toggleCompare,
     * the titles and bindData read it.
     */
    private StockProfitBean.Item profitItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initTitleBar runs on every resume, so coming back to this screen reloads the statement
        // with the loading indicator shown.
        initTitleBar();
    }

    @Override
    protected String getTitle() {
        return stockTitle;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        // Inflated without a parent and then attached through addContentView.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_stock_detail_profit, null);
        addContentView(contentView);

        incomeTitle = contentView.findViewById(R.id.income);
        cost = contentView.findViewById(R.id.cost);
        taxes = contentView.findViewById(R.id.taxes);
        sell = contentView.findViewById(R.id.sell);
        manage = contentView.findViewById(R.id.manage);
        finance = contentView.findViewById(R.id.finance);
        change = contentView.findViewById(R.id.change);
        invest = contentView.findViewById(R.id.invest);
        profit = contentView.findViewById(R.id.profit);
        outIncome = contentView.findViewById(R.id.outIncome);
        outExpenses = contentView.findViewById(R.id.outExpenses);
        handle = contentView.findViewById(R.id.handle);
        totalIncome = contentView.findViewById(R.id.totalIncome);
        incomeTax = contentView.findViewById(R.id.incomeTax);
        netProfit = contentView.findViewById(R.id.netProfit);
        netProfitMom = contentView.findViewById(R.id.netProfitMom);
        minInterest = contentView.findViewById(R.id.minInterest);
        basicEPS = contentView.findViewById(R.id.basicEPS);
        dilutedEPS = contentView.findViewById(R.id.dilutedEPS);

        // Rows stay hidden behind the empty state until the first successful load binds data.
        setEmptyState(true);
    }

    @Override
    public void toggleCompare() {
        // bindData runs after the parent call and redraws the stored item with whatever
        // compareMode is then set; a null item just shows the empty state again.
        super.toggleCompare();
        // 切换对比
        bindData(profitItem);
    }

    @Override
    protected void onRefresh2() {
        super.onRefresh2();
        // A pull-to-refresh reloads without the loading indicator; onExecStateChanged ends the
        // refresh animation when the task stops.
        loadProfitData(false);
    }

    @Override
    public void onTabSelected(int index) {
        // index must lie within quarterTitleIds; the title is updated at once with the old item's
        // year, before the new data arrives.
        int quarterTitleId = quarterTitleIds[index];

        if (profitItem != null) {
            setTitleText(profitItem.year + activity.getResources().getString(quarterTitleId));
        }
        loadProfitData(true);
    }

    @Override
    public void onExecStateChanged(boolean started) {
        // Only the stop signal matters here, so the refresh animation ends after either success or
        // failure.
        if (!started) {
            setRefreshing(false);
        }
    }

    // 初始化标题栏
    private void initTitleBar() {
        // Same steps as onTabSelected, but for the tab that tabIndex already holds; selectTab runs
        // after the load has been started.
        int quarterTitleResId = quarterTitleIds[tabIndex];
        if (profitItem != null) {
            setTitleText(profitItem.year + activity.getResources().getString(quarterTitleResId));
        }
        loadProfitData(true);

        selectTab(tabIndex);
    }

    // 加载数据
    private void loadProfitData(boolean isShowLoading) {
        // At most one request is tracked, so an unfinished earlier task is cancelled before a new
        // one takes its place.
        if (profitTask != null && profitTask.getStatus() != AsyncTask.Status.FINISHED) {
            profitTask.execCancel(true);
        }

        profitTask = new ProfitTask(activity, isShowLoading, stockCode, reportType) {
            @Override
            protected void onExecSuccess(Object result) {
                // The task's result is taken to be a StockProfitBean.
                StockProfitBean bean = (StockProfitBean) result;
                applyBean(bean);
            }

            protected void applyBean(StockProfitBean bean) {
                // The task's own success handling runs first; bean.data is then stored and bound,
                // and a null data field ends in the empty state.
                super.onExecSuccess(bean);
                StockProfitBean.Item data = bean.data;
                profitItem = data;
                bindData(profitItem);
            }

            @Override
            protected void onExecFault(String code, String msg) {
                super.onExecFault(code, msg);
                // A failure clears profitItem and shows the empty state with the compare button hidden.
                profitItem = null;
                bindData(null);
            }
        };
        // This fragment receives the task's start and stop signals through onExecStateChanged.
        profitTask.setOnTaskExecStateListener(this);
        profitTask.exec();
    }

    // 绑定数据
    private void bindData(StockProfitBean.Item profitItem) {

        // No data: empty state, and the compare button is hidden because there is nothing to
        // compare.
        if (profitItem == null) {
            setEmptyState(true);
            compareButton.setVisibility(View.GONE);
        } else {
            setEmptyState(false);
            compareButton.setVisibility(View.VISIBLE);
            // New data always starts at the top of the list.
            scrollContainer.scrollTo(0, 0);
            // Reads the field rather than the parameter; every caller that reaches this branch
            // passes the field, so both are the same object.
            setTitleText(this.profitItem.year + activity.getResources().getString(quarterTitleIds[tabIndex]));
            // Compare mode passes each value with its year-on-year figure and the flag true;
            // otherwise setValue1_1 takes the value alone.
            if (compareMode) {
                incomeTitle.setValue1(profitItem.income, profitItem.incomeYoy, true);
                cost.setValue1(profitItem.cost, profitItem.costYoy, true);
                taxes.setValue1(profitItem.taxes, profitItem.taxesYoy, true);
                sell.setValue1(profitItem.sell, profitItem.sellYoy, true);
                manage.setValue1(profitItem.manage, profitItem.manageYoy, true);
                finance.setValue1(profitItem.finance, profitItem.financeYoy, true);
                change.setValue1(profitItem.change, profitItem.changeYoy, true);
                invest.setValue1(profitItem.invest, profitItem.investYoy, true);
                profit.setValue1(profitItem.profit, profitItem.profitYoy, true);
                outIncome.setValue1(profitItem.outIncome, profitItem.outIncomeYoy, true);
                outExpenses.setValue1(profitItem.outExpenses, profitItem.outExpensesYoy, true);
                handle.setValue1(profitItem.handle, profitItem.handleYoy, true);
                totalIncome.setValue1(profitItem.totalIncome, profitItem.totalIncomeYoy, true);
                incomeTax.setValue1(profitItem.incomeTax, profitItem.incomeTaxYoy, true);
                netProfit.setValue1(profitItem.netProfit, profitItem.netProfitYoy, true);
                netProfitMom.setValue1(profitItem.netProfitMom, profitItem.netProfitMomYoy, true);
                minInterest.setValue1(profitItem.minInterest, profitItem.minInterestYoy, true);
                basicEPS.setValue1(profitItem.basicEPS, profitItem.basicEPSYoy, true);
                dilutedEPS.setValue1(profitItem.dilutedEPS, profitItem.dilutedEPSYoy, true);
            } else {
                incomeTitle.setValue1_1(profitItem.income);
                cost.setValue1_1(profitItem.cost);
                taxes.setValue1_1(profitItem.taxes);
                sell.setValue1_1(profitItem.sell);
                manage.setValue1_1(profitItem.manage);
                finance.setValue1_1(profitItem.finance);
                change.setValue1_1(profitItem.change);
                invest.setValue1_1(profitItem.invest);
                profit.setValue1_1(profitItem.profit);
                outIncome.setValue1_1(profitItem.outIncome);
                outExpenses.setValue1_1(profitItem.outExpenses);
                handle.setValue1_1(profitItem.handle);
                totalIncome.setValue1_1(profitItem.totalIncome);
                incomeTax.setValue1_1(profitItem.incomeTax);
                netProfit.setValue1_1(profitItem.netProfit);
                netProfitMom.setValue1_1(profitItem.netProfitMom);
                minInterest.setValue1_1(profitItem.minInterest);
                basicEPS.setValue1_1(profitItem.basicEPS);
                dilutedEPS.setValue1_1(profitItem.dilutedEPS);
            }
        }
    }

    @Override
    protected int getReportType() {
        return 0;
    }
}
