/*
 * Shows one stock's income statement for the selected reporting period as 19 rows. A
 * StockProfitTask fetches the data, and the rows are redrawn with or without year-on-year figures
 * depending on the inherited compareChecked flag. initViews puts the row layout into the parent's
 * content area and starts in the empty state. onResume, loadData and onTabChanged each fetch
 * through loadProfit, which first cancels an earlier task that has not finished. A successful
 * result is kept in profitItem so onCompareClicked can redraw without fetching, and a failure
 * clears it.
 */
package com.selroza.market.detail.custom.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.market.MarketResources;
import com.selroza.stock.selfselect.bean.StockProfitBean;
import com.selroza.market.detail.custom.task.StockProfitTask;
import com.selroza.market.view.StockItem4;
import com.selroza.market.view.StockTitle1;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述  个股详情 利润
 */

public class StockDetailProfitFragment extends StockDetailChildFinanceFragment {
    /**
     * Read by the PatchProxy.isSupport guard at the top of each method. When that guard reports
     * support, the call goes through PatchProxy.accessDispatch with the method's fixed number and
     * skips the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 收入
    private StockTitle1 incomeTitle;
    // 成本
    private StockItem4 costItem;
    // 营业税金及附加
    private StockItem4 taxesItem;
    // 销售费用
    private StockItem4 sellItem;
    // 管理费用
    private StockItem4 manageItem;
    // 财务费用
    private StockItem4 financeItem;
    // 公允价值变动损益
    private StockItem4 changeItem;
    // 投资收益
    private StockItem4 investItem;
    // 营业利润
    private StockTitle1 profitTitle;
    // 营业外收入
    private StockItem4 outIncomeItem;
    // 营业外支出
    private StockItem4 outExpensesItem;
    // 处置固定资产损失
    private StockItem4 handleItem;
    // 利润总额
    private StockTitle1 totalIncomeTitle;
    // 所得税
    private StockItem4 incomeTaxItem;
    // 净利润
    private StockTitle1 netProfitTitle;
    private StockItem4 netProfitMomItem;
    // 少数股东损益
    private StockItem4 minInterestItem;
    // 基本每股收益
    private StockItem4 basicEpsItem;
    // 稀释每股收益
    private StockItem4 dilutedEpsItem;

    /**
     * Holds the last successful result. It is null before the first load and after a failed one.
     * Compare redraws and the title year read it.
     */
    private StockProfitBean.Item profitItem;
    /**
     * Holds the task in flight or the last one run. It is kept so that the next load can cancel it
     * if it has not finished.
     */
    private StockProfitTask profitTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4102, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4102, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4103, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4103, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();

        // Every resume refetches with the loading indicator and reselects the tab for
        // quarterIndex.
        initTitleBar();
    }

    @Override
    public String getTitleText() {
        return stockTitle;
    }

    @Override
    public void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4104, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4104, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.initViews(view);
        View contentView = LayoutInflater.from(activity).inflate(MarketResources.Layout2.fragment_stock_detail_profit, null);
        // The rows below are looked up inside contentView, not the fragment's root view.
        addContentView(contentView);

        incomeTitle = (StockTitle1) contentView.findViewById(MarketResources.Id.income);
        costItem = (StockItem4) contentView.findViewById(MarketResources.Id.cost);
        taxesItem = (StockItem4) contentView.findViewById(MarketResources.Id.taxes);
        sellItem = (StockItem4) contentView.findViewById(MarketResources.Id.sell);
        manageItem = (StockItem4) contentView.findViewById(MarketResources.Id.manage);
        financeItem = (StockItem4) contentView.findViewById(MarketResources.Id.finance);
        changeItem = (StockItem4) contentView.findViewById(MarketResources.Id.change);
        investItem = (StockItem4) contentView.findViewById(MarketResources.Id.invest);
        profitTitle = (StockTitle1) contentView.findViewById(MarketResources.Id.profit);
        outIncomeItem = (StockItem4) contentView.findViewById(MarketResources.Id.outIncome);
        outExpensesItem = (StockItem4) contentView.findViewById(MarketResources.Id.outExpenses);
        handleItem = (StockItem4) contentView.findViewById(MarketResources.Id.handle);
        totalIncomeTitle = (StockTitle1) contentView.findViewById(MarketResources.Id.totalIncome);
        incomeTaxItem = (StockItem4) contentView.findViewById(MarketResources.Id.incomeTax);
        netProfitTitle = (StockTitle1) contentView.findViewById(MarketResources.Id.netProfit);
        netProfitMomItem = (StockItem4) contentView.findViewById(MarketResources.Id.netProfitMom);
        minInterestItem = (StockItem4) contentView.findViewById(MarketResources.Id.minInterest);
        basicEpsItem = (StockItem4) contentView.findViewById(MarketResources.Id.basicEPS);
        dilutedEpsItem = (StockItem4) contentView.findViewById(MarketResources.Id.dilutedEPS);

        // The rows stay behind the empty state until showProfit receives data.
        setEmptyState(true);
    }

    @Override
    public void onCompareClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4105, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4105, new Class[0], Void.TYPE);
            return;
        }
        super.onCompareClicked();
        // Redraws the kept profitItem, without a new request, in whichever mode compareChecked now
        // holds. With no data, it shows the empty state again.
        showProfit(profitItem);

        StatisticsUtils.trackEvent(activity, "stock_cw_lrb_tb_num", stockCode, "0", "", quarterIndex, "股票");
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4106, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4106, new Class[0], Void.TYPE);
            return;
        }
        super.loadData();
        // Fetches without the loading indicator, unlike the resume and tab-change paths.
        loadProfit(false);
    }

    @Override
    public void onTabChanged(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 4107, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 4107, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The label comes from the tapped index. The year still comes from the previously loaded
        // profitItem until the new result arrives, and with no data yet the title is left
        // unchanged.
        int resourceId =  tabTitleIds[index];
        if (null != profitItem) {
            setTitle(profitItem.year + activity.getResources().getString(resourceId));
        }

        // The request uses the inherited quarterCode, not the index received here.
        loadProfit(true);
        // The tab is reported one-based; for example, index 0 is sent as position "1".
        StatisticsUtils.trackEventWithParam(activity, "stock_cw_lrb_fl_num", stockCode, "0", "", index+1, "股票", "position", (index + 1) + "");
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4108, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4108, new Class[0], Void.TYPE);
            return;
        }
        // quarterIndex indexes tabTitleIds directly, so it must be a valid tab index. The same
        // index is then used to reselect the tab.
        int resourceId =  tabTitleIds[quarterIndex];
        if (null != profitItem) {
            setTitle(profitItem.year + activity.getResources().getString(resourceId));
        }

        loadProfit(true);
        selectTab(quarterIndex);
    }

    private void loadProfit(boolean showLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4109, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4109, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A task never created, or one already finished, is left alone. A task in any other state
        // is cancelled before the field is replaced.
        if (null != profitTask && profitTask.getStatus() != AsyncTask.Status.FINISHED) {
            profitTask.cancelExec(true);
        }

        // Each load builds a fresh task bound to the current stockCode and quarterCode.
        // showLoading is passed through unchanged.
        profitTask = new StockProfitTask(activity, showLoading, stockCode, quarterCode) {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onExecSuccess(StockProfitBean resp) {
                if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 4100, new Class[]{StockProfitBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 4100, new Class[]{StockProfitBean.class}, Void.TYPE);
                    return;
                }
                super.onExecSuccess(resp);
                // A response whose data is null ends in the empty state through showProfit.
                StockProfitBean.Item item = resp.data;
                // Stored before showProfit is called, because showProfit reads this field for the
                // title year.
                profitItem = item;
                showProfit(item);
            }

            @Override
            public void onExecFault(String taskType, String message) {
                if (PatchProxy.isSupport(new Object[]{taskType, message}, this, changeQuickRedirect, false, 4101, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{taskType, message}, this, changeQuickRedirect, false, 4101, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                super.onExecFault(taskType, message);
                // A failure clears profitItem and shows the empty state with the compare button hidden.
                profitItem = null;
                showProfit(null);
            }
        };
        // The fragment registers itself so that onExecStateChanged hears when the task stops.
        profitTask.setOnTaskExecStateListener(this);
        profitTask.execTask();
    }

    @Override
    public void onExecStateChanged(boolean isRunning) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRunning ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4110, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRunning ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4110, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the stop of a task is acted on. A start leaves the refreshing state as it is.
        if (!isRunning) {
            setRefreshing(false);
        }
    }

    /**
     * The parameter shadows the field: row values come from the parameter, but the title year
     * comes from this.profitItem. Every caller passes either the field itself or a value just
     * stored in it, or null with the field cleared, so the two agree.
     */
    private void showProfit(final StockProfitBean.Item profitItem) {
        if (PatchProxy.isSupport(new Object[]{profitItem}, this, changeQuickRedirect, false, 4111, new Class[]{StockProfitBean.Item.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{profitItem}, this, changeQuickRedirect, false, 4111, new Class[]{StockProfitBean.Item.class}, Void.TYPE);
            return;
        }
        // Null data hides the compare button along with the rows, so comparing is offered only
        // when values are shown.
        if (null==profitItem) {
            setEmptyState(true);
            compareButton.setVisibility(View.GONE);
            return;
        }

        setEmptyState(false);
        compareButton.setVisibility(View.VISIBLE);
        // Scrolls back to the top so a new period starts at the first row.
        scrollContainer.scrollTo(0, 0);
        // Uses quarterIndex, not the index that onTabChanged received.
        setTitle(this.profitItem.year + activity.getResources().getString(tabTitleIds[quarterIndex]));

        // In compare mode each row gets its value and year-on-year figure, with true as the third
        // argument. Otherwise only the value is set through setValue1_1. Both branches fill the
        // same 19 rows in the same order, so a new row needs an entry in each.
        if (compareChecked) {
            incomeTitle.setValue1(profitItem.income, profitItem.incomeYoy, true);
            costItem.setValue1(profitItem.cost, profitItem.costYoy, true);
            taxesItem.setValue1(profitItem.taxes, profitItem.taxesYoy, true);
            sellItem.setValue1(profitItem.sell, profitItem.sellYoy, true);
            manageItem.setValue1(profitItem.manage, profitItem.manageYoy, true);
            financeItem.setValue1(profitItem.finance, profitItem.financeYoy, true);
            changeItem.setValue1(profitItem.change, profitItem.changeYoy, true);
            investItem.setValue1(profitItem.invest, profitItem.investYoy, true);
            profitTitle.setValue1(profitItem.profit, profitItem.profitYoy, true);
            outIncomeItem.setValue1(profitItem.outIncome, profitItem.outIncomeYoy, true);
            outExpensesItem.setValue1(profitItem.outExpenses, profitItem.outExpensesYoy, true);
            handleItem.setValue1(profitItem.handle, profitItem.handleYoy, true);
            totalIncomeTitle.setValue1(profitItem.totalIncome, profitItem.totalIncomeYoy, true);
            incomeTaxItem.setValue1(profitItem.incomeTax, profitItem.incomeTaxYoy, true);
            netProfitTitle.setValue1(profitItem.netProfit, profitItem.netProfitYoy, true);
            netProfitMomItem.setValue1(profitItem.netProfitMom, profitItem.netProfitMomYoy, true);
            minInterestItem.setValue1(profitItem.minInterest, profitItem.minInterestYoy, true);
            basicEpsItem.setValue1(profitItem.basicEPS, profitItem.basicEPSYoy, true);
            dilutedEpsItem.setValue1(profitItem.dilutedEPS, profitItem.dilutedEPSYoy, true);
        } else {
            incomeTitle.setValue1_1(profitItem.income);
            costItem.setValue1_1(profitItem.cost);
            taxesItem.setValue1_1(profitItem.taxes);
            sellItem.setValue1_1(profitItem.sell);
            manageItem.setValue1_1(profitItem.manage);
            financeItem.setValue1_1(profitItem.finance);
            changeItem.setValue1_1(profitItem.change);
            investItem.setValue1_1(profitItem.invest);
            profitTitle.setValue1_1(profitItem.profit);
            outIncomeItem.setValue1_1(profitItem.outIncome);
            outExpensesItem.setValue1_1(profitItem.outExpenses);
            handleItem.setValue1_1(profitItem.handle);
            totalIncomeTitle.setValue1_1(profitItem.totalIncome);
            incomeTaxItem.setValue1_1(profitItem.incomeTax);
            netProfitTitle.setValue1_1(profitItem.netProfit);
            netProfitMomItem.setValue1_1(profitItem.netProfitMom);
            minInterestItem.setValue1_1(profitItem.minInterest);
            basicEpsItem.setValue1_1(profitItem.basicEPS);
            dilutedEpsItem.setValue1_1(profitItem.dilutedEPS);
        }
    }

    @Override
    public int getFinanceType() {
        // Always 0 for this fragment, whichever caller reads it.
        return 0;
    }

}
