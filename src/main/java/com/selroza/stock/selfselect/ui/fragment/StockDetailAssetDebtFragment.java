/*
 * Shows a company's balance sheet as rows of StockItem4 views inside the report area supplied by
 * the parent finance fragment. initViews inflates the balance-sheet layout, adds it to the report,
 * binds every row and starts in the empty state. loadData starts an AssetDebtLoadTask with this
 * fragment as listener and cancels any unfinished earlier task first. onLoadData renders
 * currentItem through showAssetDebt, where the showYoy flag chooses rows with a year-on-year
 * figure or rows with the value only. Resuming, selecting a period tab and refreshing each start a
 * new load, and the report title joins currentItem's year with a period label.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.stock.selfselect.task.LoadTask;
import com.selroza.stock.selfselect.bean.StockAssetDebtBean;
import com.selroza.stock.selfselect.ui.view.StockItem4;

/**
 * Relies on the parent for reportLayout, scrollView, periodNameResIds, periodIndex, showYoy,
 * stockCode, stockType, pageTitle and context, and reports period type 1 to it through
 * getPeriodType.
 */
public class StockDetailAssetDebtFragment extends StockDetailChildFinanceFragment {

    public StockDetailAssetDebtFragment() {
        super();
        // Same never-taken branch as in the other fragments here: Boolean.FALSE unboxes to false,
        // so only the reference to Hack.class remains and nothing is printed.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //流动
    private StockItem4 currencyFund, financialAssets, noteReceivable, accountPayable, prePaid, interestReceivable, dividendReceivable, otherReceivables, inventory, nonLiquidityAssetsYear, otherCurrentAssets, totalCurrentAssets;
    //非流动
    private StockItem4 financialAssetsSale, maturityInvestment, longReceivables, longEquityInvest, otherLongInvest, investEstate, fixedAssets, inConstruct, engMaterials, fixedAssetsClear, biologicalAssets, oilGasAssets, intangibleAssets, developExpend, goodwill, longExpenses, deferredTaxAssets, nonLiquidityAssets, totalNonLiquidityAssets, totalAssets;
    //流动负债
    private StockItem4 shortBorrowings, tradingFinancialDebt, notesPayable, accountsPayable, advancePayment, payableEmployees, taxPayable, interestPayable, dividendPayable, otherPayments, nonCurrentDebt, otherCurrentDebt, totalCurrentDebt;
    //非流动负债
    private StockItem4 longLoan, bondsPayable, longDue, specialPayable, deferredIncomeDebt, otherNonCurrentDebt, totalNonCurrentDebt, totalDebt;
    //所有者权益
    private StockItem4 paidCapital, capitalReserve, treasuryStocks, surplusReserve, notAllocatedProfit, totalShareholdersEquity, minShareholdersEquity, totalOwnersEquity, totalDebtOwnersEquity;

    /**
     * Holds the most recent load. loadData cancels it when its status is not FINISHED and then
     * replaces it, so a newer load always supersedes an unfinished one.
     */
    private LoadTask loadTask;
    /**
     * Package-private. showAssetDebt reads it through onLoadData, and the title updates in
     * reloadData and onTabSelected skip it while it is null.
     */
    StockAssetDebtBean.Item currentItem;

    /**
     * Renders one period's statement. Every row field must already be bound by initViews, or the
     * setters below throw NullPointerException. A new row has to be added to the fields, to
     * initViews and to both branches here.
     */
    private void showAssetDebt(StockAssetDebtBean.Item item) {
        // With a null item the empty view is shown and the report hidden. The rows are left
        // untouched, so they keep any earlier values but stay out of sight.
        if (item == null) {
            showEmptyView(true);
            reportLayout.setVisibility(View.GONE);
        } else {
            showEmptyView(false);
            // The report is made visible before it is filled, and the empty view is turned off, so
            // only one of the two shows at a time.
            reportLayout.setVisibility(View.VISIBLE);
            // Scrolls back to the top so a newly shown period starts at its first row, not where
            // the last one was scrolled.
            scrollView.scrollTo(0, 0);
            // The title is currentItem's year followed directly by the label for periodIndex. For
            // a year of 2016 it reads 2016 and then the label text, with no separator.
            setReportTitle(currentItem.year + context.getResources().getString(periodNameResIds[periodIndex]));
            // With showYoy, each row gets its value, the matching year-on-year value and true.
            // Otherwise setValue1_1 gets the value alone. Both branches set the same rows in the
            // same order, grouped as the field declarations are.
            if (showYoy) {
                currencyFund.setValue1(item.currencyFund, item.currencyFundYoy, true);
                financialAssets.setValue1(item.financialAssets, item.financialAssetsYoy, true);
                noteReceivable.setValue1(item.noteReceivable, item.noteReceivableYoy, true);
                accountPayable.setValue1(item.accountPayable, item.accountPayableYoy, true);
                prePaid.setValue1(item.prePaid, item.prePaidYoy, true);
                interestReceivable.setValue1(item.interestReceivable, item.interestReceivableYoy, true);
                dividendReceivable.setValue1(item.dividendReceivable, item.dividendReceivableYoy, true);
                otherReceivables.setValue1(item.otherReceivables, item.otherReceivablesYoy, true);
                inventory.setValue1(item.inventory, item.inventoryYoy, true);
                nonLiquidityAssetsYear.setValue1(item.nonLiquidityAssetsYear, item.nonLiquidityAssetsYearYoy, true);
                otherCurrentAssets.setValue1(item.otherCurrentAssets, item.otherCurrentAssetsYoy, true);
                totalCurrentAssets.setValue1(item.totalCurrentAssets, item.totalCurrentAssetsYoy, true);
                financialAssetsSale.setValue1(item.financialAssetsSale, item.financialAssetsSaleYoy, true);
                maturityInvestment.setValue1(item.maturityInvestment, item.maturityInvestmentYoy, true);
                longReceivables.setValue1(item.longReceivables, item.longReceivablesYoy, true);
                longEquityInvest.setValue1(item.longEquityInvest, item.longEquityInvestYoy, true);
                otherLongInvest.setValue1(item.otherLongInvest, item.otherLongInvestYoy, true);
                investEstate.setValue1(item.investEstate, item.investEstateYoy, true);
                fixedAssets.setValue1(item.fixedAssets, item.fixedAssetsYoy, true);
                inConstruct.setValue1(item.inConstruct, item.inConstructYoy, true);
                engMaterials.setValue1(item.engMaterials, item.engMaterialsYoy, true);
                fixedAssetsClear.setValue1(item.fixedAssetsClear, item.fixedAssetsClearYoy, true);
                biologicalAssets.setValue1(item.biologicalAssets, item.biologicalAssetsYoy, true);
                oilGasAssets.setValue1(item.oilGasAssets, item.oilGasAssetsYoy, true);
                intangibleAssets.setValue1(item.intangibleAssets, item.intangibleAssetsYoy, true);
                developExpend.setValue1(item.developExpend, item.developExpendYoy, true);
                goodwill.setValue1(item.goodwill, item.goodwillYoy, true);
                longExpenses.setValue1(item.longExpenses, item.longExpensesYoy, true);
                deferredTaxAssets.setValue1(item.deferredTaxAssets, item.deferredTaxAssetsYoy, true);
                nonLiquidityAssets.setValue1(item.nonLiquidityAssets, item.nonLiquidityAssetsYoy, true);
                totalNonLiquidityAssets.setValue1(item.totalNonLiquidityAssets, item.totalNonLiquidityAssetsYoy, true);
                totalAssets.setValue1(item.totalAssets, item.totalAssetsYoy, true);
                shortBorrowings.setValue1(item.shortBorrowings, item.shortBorrowingsYoy, true);
                tradingFinancialDebt.setValue1(item.tradingFinancialDebt, item.tradingFinancialDebtYoy, true);
                notesPayable.setValue1(item.notesPayable, item.notesPayableYoy, true);
                accountsPayable.setValue1(item.accountsPayable, item.accountsPayableYoy, true);
                advancePayment.setValue1(item.advancePayment, item.advancePaymentYoy, true);
                payableEmployees.setValue1(item.payableEmployees, item.payableEmployeesYoy, true);
                taxPayable.setValue1(item.taxPayable, item.taxPayableYoy, true);
                interestPayable.setValue1(item.interestPayable, item.interestPayableYoy, true);
                dividendPayable.setValue1(item.dividendPayable, item.dividendPayableYoy, true);
                otherPayments.setValue1(item.otherPayments, item.otherPaymentsYoy, true);
                nonCurrentDebt.setValue1(item.nonCurrentDebt, item.nonCurrentDebtYoy, true);
                otherCurrentDebt.setValue1(item.otherCurrentDebt, item.otherCurrentDebtYoy, true);
                totalCurrentDebt.setValue1(item.totalCurrentDebt, item.totalCurrentDebtYoy, true);
                longLoan.setValue1(item.longLoan, item.longLoanYoy, true);
                bondsPayable.setValue1(item.bondsPayable, item.bondsPayableYoy, true);
                longDue.setValue1(item.longDue, item.longDueYoy, true);
                specialPayable.setValue1(item.specialPayable, item.specialPayableYoy, true);
                deferredIncomeDebt.setValue1(item.deferredIncomeDebt, item.deferredIncomeDebtYoy, true);
                otherNonCurrentDebt.setValue1(item.otherNonCurrentDebt, item.otherNonCurrentDebtYoy, true);
                totalNonCurrentDebt.setValue1(item.totalNonCurrentDebt, item.totalNonCurrentDebtYoy, true);
                totalDebt.setValue1(item.totalDebt, item.totalDebtYoy, true);
                paidCapital.setValue1(item.paidCapital, item.paidCapitalYoy, true);
                capitalReserve.setValue1(item.capitalReserve, item.capitalReserveYoy, true);
                treasuryStocks.setValue1(item.treasuryStocks, item.treasuryStocksYoy, true);
                surplusReserve.setValue1(item.surplusReserve, item.surplusReserveYoy, true);
                notAllocatedProfit.setValue1(item.notAllocatedProfit, item.notAllocatedProfitYoy, true);
                totalShareholdersEquity.setValue1(item.totalShareholdersEquity, item.totalShareholdersEquityYoy, true);
                minShareholdersEquity.setValue1(item.minShareholdersEquity, item.minShareholdersEquityYoy, true);
                totalOwnersEquity.setValue1(item.totalOwnersEquity, item.totalOwnersEquityYoy, true);
                totalDebtOwnersEquity.setValue1(item.totalDebtOwnersEquity, item.totalDebtOwnersEquityYoy, true);
            } else {
                // Value-only branch. It must list exactly the rows of the branch above, or a row
                // would keep whatever it last showed when showYoy changes.
                currencyFund.setValue1_1(item.currencyFund);
                financialAssets.setValue1_1(item.financialAssets);
                noteReceivable.setValue1_1(item.noteReceivable);
                accountPayable.setValue1_1(item.accountPayable);
                prePaid.setValue1_1(item.prePaid);
                interestReceivable.setValue1_1(item.interestReceivable);
                dividendReceivable.setValue1_1(item.dividendReceivable);
                otherReceivables.setValue1_1(item.otherReceivables);
                inventory.setValue1_1(item.inventory);
                nonLiquidityAssetsYear.setValue1_1(item.nonLiquidityAssetsYear);
                otherCurrentAssets.setValue1_1(item.otherCurrentAssets);
                totalCurrentAssets.setValue1_1(item.totalCurrentAssets);
                financialAssetsSale.setValue1_1(item.financialAssetsSale);
                maturityInvestment.setValue1_1(item.maturityInvestment);
                longReceivables.setValue1_1(item.longReceivables);
                longEquityInvest.setValue1_1(item.longEquityInvest);
                otherLongInvest.setValue1_1(item.otherLongInvest);
                investEstate.setValue1_1(item.investEstate);
                fixedAssets.setValue1_1(item.fixedAssets);
                inConstruct.setValue1_1(item.inConstruct);
                engMaterials.setValue1_1(item.engMaterials);
                fixedAssetsClear.setValue1_1(item.fixedAssetsClear);
                biologicalAssets.setValue1_1(item.biologicalAssets);
                oilGasAssets.setValue1_1(item.oilGasAssets);
                intangibleAssets.setValue1_1(item.intangibleAssets);
                developExpend.setValue1_1(item.developExpend);
                goodwill.setValue1_1(item.goodwill);
                longExpenses.setValue1_1(item.longExpenses);
                deferredTaxAssets.setValue1_1(item.deferredTaxAssets);
                nonLiquidityAssets.setValue1_1(item.nonLiquidityAssets);
                totalNonLiquidityAssets.setValue1_1(item.totalNonLiquidityAssets);
                totalAssets.setValue1_1(item.totalAssets);
                shortBorrowings.setValue1_1(item.shortBorrowings);
                tradingFinancialDebt.setValue1_1(item.tradingFinancialDebt);
                notesPayable.setValue1_1(item.notesPayable);
                accountsPayable.setValue1_1(item.accountsPayable);
                advancePayment.setValue1_1(item.advancePayment);
                payableEmployees.setValue1_1(item.payableEmployees);
                taxPayable.setValue1_1(item.taxPayable);
                interestPayable.setValue1_1(item.interestPayable);
                dividendPayable.setValue1_1(item.dividendPayable);
                otherPayments.setValue1_1(item.otherPayments);
                nonCurrentDebt.setValue1_1(item.nonCurrentDebt);
                otherCurrentDebt.setValue1_1(item.otherCurrentDebt);
                totalCurrentDebt.setValue1_1(item.totalCurrentDebt);
                longLoan.setValue1_1(item.longLoan);
                bondsPayable.setValue1_1(item.bondsPayable);
                longDue.setValue1_1(item.longDue);
                specialPayable.setValue1_1(item.specialPayable);
                deferredIncomeDebt.setValue1_1(item.deferredIncomeDebt);
                otherNonCurrentDebt.setValue1_1(item.otherNonCurrentDebt);
                totalNonCurrentDebt.setValue1_1(item.totalNonCurrentDebt);
                totalDebt.setValue1_1(item.totalDebt);
                paidCapital.setValue1_1(item.paidCapital);
                capitalReserve.setValue1_1(item.capitalReserve);
                treasuryStocks.setValue1_1(item.treasuryStocks);
                surplusReserve.setValue1_1(item.surplusReserve);
                notAllocatedProfit.setValue1_1(item.notAllocatedProfit);
                totalShareholdersEquity.setValue1_1(item.totalShareholdersEquity);
                minShareholdersEquity.setValue1_1(item.minShareholdersEquity);
                totalOwnersEquity.setValue1_1(item.totalOwnersEquity);
                totalDebtOwnersEquity.setValue1_1(item.totalDebtOwnersEquity);
            }
        }
    }

    /**
     * Starts a fresh fetch for stockCode and stockType. showLoading goes to the task: reloads from
     * tabs and resume pass true, and refresh passes false.
     */
    private void loadData(boolean showLoading) {
        // A task that is PENDING or RUNNING is cancelled with true before its reference is
        // overwritten. A FINISHED task is simply dropped.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // The new task takes this fragment, the context, the loading flag and the stock's code and
        // type. It becomes loadTask right away, whether or not the cancelled one has stopped.
        loadTask = new AssetDebtLoadTask(this, context, showLoading, stockCode, stockType);
        // The listener is set before exec, so the task has it from the moment it starts.
        loadTask.setTaskListener(this);
        loadTask.exec();
    }

    // 重新加载数据
    private void reloadData() {
        // Uses periodIndex, unlike onTabSelected, which takes the tapped position. The title is
        // refreshed only when data is already held.
        int resId = periodNameResIds[periodIndex];
        if (currentItem != null) {
            setReportTitle(currentItem.year + context.getResources().getString(resId));
        }
        // Reloads with the loading indicator, then passes periodIndex to selectPeriod so the
        // parent's selection matches the period being loaded.
        loadData(true);
        selectPeriod(periodIndex);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Only hiding matters here: the tip view is closed when the page leaves view, and becoming
        // visible changes nothing.
        if (!isVisible) {
            showTipView(false);
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Takes the label of the tapped position, not periodIndex. The year still comes from the
        // currentItem held before the new load, so the title shows that year with the new period
        // label until fresh data is drawn.
        int resId = periodNameResIds[position];
        if (currentItem != null) {
            setReportTitle(currentItem.year + context.getResources().getString(resId));
        }
        loadData(true);
        // The event parameter is one-based: position 0 is sent as "1", position 2 as "3".
        AnalyticsUtils.trackEventWithParam(context, "stock_cw_zcfzb_fl_num", "position", (position + 1) + "");
    }

    @Override
    protected String getTitle() {
        // Returns the parent's pageTitle unchanged.
        return pageTitle;
    }

    @Override
    protected void initViews(View view) {
        // Parent setup runs first. The balance-sheet layout is then inflated without a parent root
        // and handed to addReportView before its rows are looked up.
        super.initViews(view);
        View assetDebtView = LayoutInflater.from(context).inflate(R.layout.fragment_stock_detail_assetdebt, null);
        addReportView(assetDebtView);
        // Rows are found in assetDebtView, not in view, because they live in the separately
        // inflated balance-sheet layout. Each id must exist there, or the field stays null and
        // showAssetDebt fails on it.
        currencyFund = (StockItem4) assetDebtView.findViewById(R.id.currencyFund);
        financialAssets = (StockItem4) assetDebtView.findViewById(R.id.financialAssets);
        noteReceivable = (StockItem4) assetDebtView.findViewById(R.id.noteReceivable);
        accountPayable = (StockItem4) assetDebtView.findViewById(R.id.accountPayable);
        prePaid = (StockItem4) assetDebtView.findViewById(R.id.prePaid);
        interestReceivable = (StockItem4) assetDebtView.findViewById(R.id.interestReceivable);
        dividendReceivable = (StockItem4) assetDebtView.findViewById(R.id.dividendReceivable);
        otherReceivables = (StockItem4) assetDebtView.findViewById(R.id.otherReceivables);
        inventory = (StockItem4) assetDebtView.findViewById(R.id.inventory);
        nonLiquidityAssetsYear = (StockItem4) assetDebtView.findViewById(R.id.nonLiquidityAssetsYear);
        otherCurrentAssets = (StockItem4) assetDebtView.findViewById(R.id.otherCurrentAssets);
        totalCurrentAssets = (StockItem4) assetDebtView.findViewById(R.id.totalCurrentAssets);
        financialAssetsSale = (StockItem4) assetDebtView.findViewById(R.id.financialAssetsSale);
        maturityInvestment = (StockItem4) assetDebtView.findViewById(R.id.maturityInvestment);
        longReceivables = (StockItem4) assetDebtView.findViewById(R.id.longReceivables);
        longEquityInvest = (StockItem4) assetDebtView.findViewById(R.id.longEquityInvest);
        otherLongInvest = (StockItem4) assetDebtView.findViewById(R.id.otherLongInvest);
        investEstate = (StockItem4) assetDebtView.findViewById(R.id.investEstate);
        fixedAssets = (StockItem4) assetDebtView.findViewById(R.id.fixedAssets);
        inConstruct = (StockItem4) assetDebtView.findViewById(R.id.inConstruct);
        engMaterials = (StockItem4) assetDebtView.findViewById(R.id.engMaterials);
        fixedAssetsClear = (StockItem4) assetDebtView.findViewById(R.id.fixedAssetsClear);
        biologicalAssets = (StockItem4) assetDebtView.findViewById(R.id.biologicalAssets);
        oilGasAssets = (StockItem4) assetDebtView.findViewById(R.id.oilGasAssets);
        intangibleAssets = (StockItem4) assetDebtView.findViewById(R.id.intangibleAssets);
        developExpend = (StockItem4) assetDebtView.findViewById(R.id.developExpend);
        goodwill = (StockItem4) assetDebtView.findViewById(R.id.goodwill);
        longExpenses = (StockItem4) assetDebtView.findViewById(R.id.longExpenses);
        deferredTaxAssets = (StockItem4) assetDebtView.findViewById(R.id.deferredTaxAssets);
        nonLiquidityAssets = (StockItem4) assetDebtView.findViewById(R.id.nonLiquidityAssets);
        totalNonLiquidityAssets = (StockItem4) assetDebtView.findViewById(R.id.totalNonLiquidityAssets);
        totalAssets = (StockItem4) assetDebtView.findViewById(R.id.totalAssets);
        shortBorrowings = (StockItem4) assetDebtView.findViewById(R.id.shortBorrowings);
        tradingFinancialDebt = (StockItem4) assetDebtView.findViewById(R.id.tradingFinancialDebt);
        notesPayable = (StockItem4) assetDebtView.findViewById(R.id.notesPayable);
        accountsPayable = (StockItem4) assetDebtView.findViewById(R.id.accountsPayable);
        advancePayment = (StockItem4) assetDebtView.findViewById(R.id.advancePayment);
        payableEmployees = (StockItem4) assetDebtView.findViewById(R.id.payableEmployees);
        taxPayable = (StockItem4) assetDebtView.findViewById(R.id.taxPayable);
        interestPayable = (StockItem4) assetDebtView.findViewById(R.id.interestPayable);
        dividendPayable = (StockItem4) assetDebtView.findViewById(R.id.dividendPayable);
        otherPayments = (StockItem4) assetDebtView.findViewById(R.id.otherPayments);
        nonCurrentDebt = (StockItem4) assetDebtView.findViewById(R.id.nonCurrentDebt);
        otherCurrentDebt = (StockItem4) assetDebtView.findViewById(R.id.otherCurrentDebt);
        totalCurrentDebt = (StockItem4) assetDebtView.findViewById(R.id.totalCurrentDebt);
        longLoan = (StockItem4) assetDebtView.findViewById(R.id.longLoan);
        bondsPayable = (StockItem4) assetDebtView.findViewById(R.id.bondsPayable);
        longDue = (StockItem4) assetDebtView.findViewById(R.id.longDue);
        specialPayable = (StockItem4) assetDebtView.findViewById(R.id.specialPayable);
        deferredIncomeDebt = (StockItem4) assetDebtView.findViewById(R.id.deferredIncomeDebt);
        otherNonCurrentDebt = (StockItem4) assetDebtView.findViewById(R.id.otherNonCurrentDebt);
        totalNonCurrentDebt = (StockItem4) assetDebtView.findViewById(R.id.totalNonCurrentDebt);
        totalDebt = (StockItem4) assetDebtView.findViewById(R.id.totalDebt);
        paidCapital = (StockItem4) assetDebtView.findViewById(R.id.paidCapital);
        capitalReserve = (StockItem4) assetDebtView.findViewById(R.id.capitalReserve);
        treasuryStocks = (StockItem4) assetDebtView.findViewById(R.id.treasuryStocks);
        surplusReserve = (StockItem4) assetDebtView.findViewById(R.id.surplusReserve);
        notAllocatedProfit = (StockItem4) assetDebtView.findViewById(R.id.notAllocatedProfit);
        totalShareholdersEquity = (StockItem4) assetDebtView.findViewById(R.id.totalShareholdersEquity);
        minShareholdersEquity = (StockItem4) assetDebtView.findViewById(R.id.minShareholdersEquity);
        totalOwnersEquity = (StockItem4) assetDebtView.findViewById(R.id.totalOwnersEquity);
        totalDebtOwnersEquity = (StockItem4) assetDebtView.findViewById(R.id.totalDebtOwnersEquity);
        // Starts in the empty state. showAssetDebt switches to the report once it renders a
        // non-null item.
        showEmptyView(true);
    }

    @Override
    public void onLoadData() {
        // The parent's handling runs before the rows are filled from currentItem. A null
        // currentItem leaves the empty view showing, and the analytics event is sent on every call
        // either way.
        super.onLoadData();
        showAssetDebt(currentItem);
        AnalyticsUtils.trackEvent(context, "stock_cw_zcfzb_tb_num");
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Refresh runs the parent's handling, then reloads with showLoading false, so no loading
        // indicator is requested.
        loadData(false);
    }

    @Override
    protected int getPeriodType() {
        // Fixed period type 1 for this statement, read by the parent.
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume calls reloadData, so returning to the page cancels any unfinished load and
        // fetches again with the loading indicator.
        reloadData();
    }
}
