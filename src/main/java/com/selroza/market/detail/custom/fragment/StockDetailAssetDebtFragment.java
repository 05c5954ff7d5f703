/*
 * Shows one period's asset, debt and equity figures for a stock as a grid of StockItem4 rows, and
 * adds an optional second figure per row from the fields ending in Yoy. initViews inflates the
 * layout and looks up every row. onResume, tab changes and loadData all go through requestData,
 * which cancels any unfinished StockAssetDebtTask and starts a new one. The task's callbacks store
 * the result in currentItem and hand it to bindItem. bindItem either shows the empty state or
 * fills every row in the mode chosen by compareChecked. currentItem is the state they share, so
 * title updates and compare toggles reuse it without fetching again.
 */
package com.selroza.market.detail.custom.fragment;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.market.MarketResources;
import com.selroza.stock.selfselect.bean.StockAssetDebtBean;
import com.selroza.market.detail.custom.task.StockAssetDebtTask;
import com.selroza.market.view.StockItem4;

/**
 * 股票详情-资产负债
 */

public class StockDetailAssetDebtFragment extends StockDetailChildFinanceFragment {

    /**
     * Each row view is looked up once in initViews and filled by bindItem from the same-named
     * field of StockAssetDebtBean.Item. The fields stay null until initViews has run, and binding
     * data before then throws NullPointerException. Adding a row takes a field here, a lookup in
     * initViews and a line in both branches of bindItem.
     */
    private StockItem4 currencyFundItem;
    private StockItem4 financialAssetsItem;
    private StockItem4 noteReceivableItem;
    private StockItem4 accountPayableItem;
    private StockItem4 prePaidItem;
    private StockItem4 interestReceivableItem;
    private StockItem4 dividendReceivableItem;
    private StockItem4 otherReceivablesItem;
    private StockItem4 inventoryItem;
    private StockItem4 nonLiquidityAssetsYearItem;
    private StockItem4 otherCurrentAssetsItem;
    private StockItem4 totalCurrentAssetsItem;
    private StockItem4 financialAssetsSaleItem;
    private StockItem4 maturityInvestmentItem;
    private StockItem4 longReceivablesItem;
    private StockItem4 longEquityInvestItem;
    private StockItem4 otherLongInvestItem;
    private StockItem4 investEstateItem;
    private StockItem4 fixedAssetsItem;
    private StockItem4 inConstructItem;
    private StockItem4 engMaterialsItem;
    private StockItem4 fixedAssetsClearItem;
    private StockItem4 biologicalAssetsItem;
    private StockItem4 oilGasAssetsItem;
    private StockItem4 intangibleAssetsItem;
    private StockItem4 developExpendItem;
    private StockItem4 goodwillItem;
    private StockItem4 longExpensesItem;
    private StockItem4 deferredTaxAssetsItem;
    private StockItem4 nonLiquidityAssetsItem;
    private StockItem4 totalNonLiquidityAssetsItem;
    private StockItem4 totalAssetsItem;
    private StockItem4 shortBorrowingsItem;
    private StockItem4 tradingFinancialDebtItem;
    private StockItem4 notesPayableItem;
    private StockItem4 accountsPayableItem;
    private StockItem4 advancePaymentItem;
    private StockItem4 payableEmployeesItem;
    private StockItem4 taxPayableItem;
    private StockItem4 interestPayableItem;
    private StockItem4 dividendPayableItem;
    private StockItem4 otherPaymentsItem;
    private StockItem4 nonCurrentDebtItem;
    private StockItem4 otherCurrentDebtItem;
    private StockItem4 totalCurrentDebtItem;
    private StockItem4 longLoanItem;
    private StockItem4 bondsPayableItem;
    private StockItem4 longDueItem;
    private StockItem4 specialPayableItem;
    private StockItem4 deferredIncomeDebtItem;
    private StockItem4 otherNonCurrentDebtItem;
    private StockItem4 totalNonCurrentDebtItem;
    private StockItem4 totalDebtItem;
    private StockItem4 paidCapitalItem;
    private StockItem4 capitalReserveItem;
    private StockItem4 treasuryStocksItem;
    private StockItem4 surplusReserveItem;
    private StockItem4 notAllocatedProfitItem;
    private StockItem4 totalShareholdersEquityItem;
    private StockItem4 minShareholdersEquityItem;
    private StockItem4 totalOwnersEquityItem;
    private StockItem4 totalDebtOwnersEquityItem;

    /**
     * Holds the most recent request so requestData can cancel it before starting another. It is
     * reassigned on every call and never set back to null.
     */
    private StockAssetDebtTask assetDebtTask;

    /**
     * This is the last successful response, or null before the first success, after a failed
     * request or when the response carried no data. Both the title and the compare-toggle rebind
     * read it.
     */
    private StockAssetDebtBean.Item currentItem;

    @Override
    public void onResume() {
        //resume的时候每次都设置一下title
        super.onResume();
        // initTitleBar also calls requestData(true), so every resume fetches again, cancels any
        // request still running and reselects the tab at quarterIndex.
        initTitleBar();
    }


    @Override
    public String getTitleText() {
        // Returns the inherited stockTitle unchanged. The period title shown above the data is set
        // separately through setTitle, from currentItem.year.
        return stockTitle;
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        // Inflated with a null parent, so the layout root's own layout params are not applied at
        // inflate time. The view is then handed to addContentView.
        View contentView = LayoutInflater.from(activity).inflate(MarketResources.Layout2.fragment_stock_detail_assetdebt, null);
        addContentView(contentView);

        // Each lookup needs a StockItem4 with the matching id in this layout. A missing id leaves
        // the field null and makes the first bind throw, and a view of another type throws
        // ClassCastException here.
        currencyFundItem = contentView.findViewById(MarketResources.Id.currencyFund);
        financialAssetsItem = contentView.findViewById(MarketResources.Id.financialAssets);
        noteReceivableItem = contentView.findViewById(MarketResources.Id.noteReceivable);
        // accountPayableItem and accountsPayableItem are separate rows with separate ids and
        // separate source fields, though their names differ by one letter, so edits must keep them
        // apart.
        accountPayableItem = contentView.findViewById(MarketResources.Id.accountPayable);
        prePaidItem = contentView.findViewById(MarketResources.Id.prePaid);
        interestReceivableItem = contentView.findViewById(MarketResources.Id.interestReceivable);
        dividendReceivableItem = contentView.findViewById(MarketResources.Id.dividendReceivable);
        otherReceivablesItem = contentView.findViewById(MarketResources.Id.otherReceivables);
        inventoryItem = contentView.findViewById(MarketResources.Id.inventory);
        // nonLiquidityAssetsYearItem and nonLiquidityAssetsItem are likewise distinct rows, each
        // bound from its own field.
        nonLiquidityAssetsYearItem = contentView.findViewById(MarketResources.Id.nonLiquidityAssetsYear);
        otherCurrentAssetsItem = contentView.findViewById(MarketResources.Id.otherCurrentAssets);
        totalCurrentAssetsItem = contentView.findViewById(MarketResources.Id.totalCurrentAssets);
        financialAssetsSaleItem = contentView.findViewById(MarketResources.Id.financialAssetsSale);
        maturityInvestmentItem = contentView.findViewById(MarketResources.Id.maturityInvestment);
        longReceivablesItem = contentView.findViewById(MarketResources.Id.longReceivables);
        longEquityInvestItem = contentView.findViewById(MarketResources.Id.longEquityInvest);
        otherLongInvestItem = contentView.findViewById(MarketResources.Id.otherLongInvest);
        investEstateItem = contentView.findViewById(MarketResources.Id.investEstate);
        fixedAssetsItem = contentView.findViewById(MarketResources.Id.fixedAssets);
        inConstructItem = contentView.findViewById(MarketResources.Id.inConstruct);
        engMaterialsItem = contentView.findViewById(MarketResources.Id.engMaterials);
        fixedAssetsClearItem = contentView.findViewById(MarketResources.Id.fixedAssetsClear);
        biologicalAssetsItem = contentView.findViewById(MarketResources.Id.biologicalAssets);
        oilGasAssetsItem = contentView.findViewById(MarketResources.Id.oilGasAssets);
        intangibleAssetsItem = contentView.findViewById(MarketResources.Id.intangibleAssets);
        developExpendItem = contentView.findViewById(MarketResources.Id.developExpend);
        goodwillItem = contentView.findViewById(MarketResources.Id.goodwill);
        longExpensesItem = contentView.findViewById(MarketResources.Id.longExpenses);
        deferredTaxAssetsItem = contentView.findViewById(MarketResources.Id.deferredTaxAssets);
        nonLiquidityAssetsItem = contentView.findViewById(MarketResources.Id.nonLiquidityAssets);
        totalNonLiquidityAssetsItem = contentView.findViewById(MarketResources.Id.totalNonLiquidityAssets);
        totalAssetsItem = contentView.findViewById(MarketResources.Id.totalAssets);
        shortBorrowingsItem = contentView.findViewById(MarketResources.Id.shortBorrowings);
        tradingFinancialDebtItem = contentView.findViewById(MarketResources.Id.tradingFinancialDebt);
        notesPayableItem = contentView.findViewById(MarketResources.Id.notesPayable);
        accountsPayableItem = contentView.findViewById(MarketResources.Id.accountsPayable);
        advancePaymentItem = contentView.findViewById(MarketResources.Id.advancePayment);
        payableEmployeesItem = contentView.findViewById(MarketResources.Id.payableEmployees);
        taxPayableItem = contentView.findViewById(MarketResources.Id.taxPayable);
        interestPayableItem = contentView.findViewById(MarketResources.Id.interestPayable);
        dividendPayableItem = contentView.findViewById(MarketResources.Id.dividendPayable);
        otherPaymentsItem = contentView.findViewById(MarketResources.Id.otherPayments);
        nonCurrentDebtItem = contentView.findViewById(MarketResources.Id.nonCurrentDebt);
        otherCurrentDebtItem = contentView.findViewById(MarketResources.Id.otherCurrentDebt);
        totalCurrentDebtItem = contentView.findViewById(MarketResources.Id.totalCurrentDebt);
        longLoanItem = contentView.findViewById(MarketResources.Id.longLoan);
        bondsPayableItem = contentView.findViewById(MarketResources.Id.bondsPayable);
        longDueItem = contentView.findViewById(MarketResources.Id.longDue);
        specialPayableItem = contentView.findViewById(MarketResources.Id.specialPayable);
        deferredIncomeDebtItem = contentView.findViewById(MarketResources.Id.deferredIncomeDebt);
        otherNonCurrentDebtItem = contentView.findViewById(MarketResources.Id.otherNonCurrentDebt);
        totalNonCurrentDebtItem = contentView.findViewById(MarketResources.Id.totalNonCurrentDebt);
        totalDebtItem = contentView.findViewById(MarketResources.Id.totalDebt);
        paidCapitalItem = contentView.findViewById(MarketResources.Id.paidCapital);
        capitalReserveItem = contentView.findViewById(MarketResources.Id.capitalReserve);
        treasuryStocksItem = contentView.findViewById(MarketResources.Id.treasuryStocks);
        surplusReserveItem = contentView.findViewById(MarketResources.Id.surplusReserve);
        notAllocatedProfitItem = contentView.findViewById(MarketResources.Id.notAllocatedProfit);
        totalShareholdersEquityItem = contentView.findViewById(MarketResources.Id.totalShareholdersEquity);
        minShareholdersEquityItem = contentView.findViewById(MarketResources.Id.minShareholdersEquity);
        totalOwnersEquityItem = contentView.findViewById(MarketResources.Id.totalOwnersEquity);
        totalDebtOwnersEquityItem = contentView.findViewById(MarketResources.Id.totalDebtOwnersEquity);


        //默认为空状态
        setEmptyState(true);
    }

    @Override
    public void onCompareClicked() {
        // bindItem runs after super.onCompareClicked returns, so it reads compareChecked as the
        // base class has left it. With no data yet, currentItem is null and bindItem only
        // reasserts the empty state with the compare button hidden.
        super.onCompareClicked();
        //显示同比时要重新确认一下data
        bindItem(currentItem);
        // The event sends quarterIndex as its numeric argument, unlike onTabChanged, which sends a
        // 1-based tab position.
        StatisticsUtils.trackEvent(activity, "stock_cw_zcfzb_tb_num", stockCode, "0", "", quarterIndex, "\u80a1\u7968");
    }

    @Override
    public int getFinanceType() {
        // This override returns only the constant 1; nothing in this class reads it.
        return 1;
    }

    @Override
    public void onTabChanged(int index) {
        // index must be a valid position in tabTitleIds, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int resourceId = tabTitleIds[index];
        // Before the first successful response the title is left unchanged. Otherwise the previous
        // response's year is shown with the new tab's label while the new request runs.
        if (currentItem != null) {
            setTitle(currentItem.year + activity.getResources().getString(resourceId));
        }
        // When the response arrives, bindItem writes the title again, using quarterIndex rather
        // than this index.
        requestData(true);
        // The position is reported 1-based, both as the numeric argument and as the "position"
        // parameter: tab index 0 is sent as 1, and index 2 as 3.
        StatisticsUtils.trackEventWithParam(activity, "stock_cw_zcfzb_fl_num", stockCode, "0", "", index + 1, "\u80a1\u7968", "position", "" + (index + 1));
    }

    /**
     * Runs on every resume: it restores the title for quarterIndex when data exists, fetches again
     * and selects the matching tab.
     */
    private void initTitleBar() {
        //设置当前quarter
        int resourceId = tabTitleIds[quarterIndex];
        if (currentItem != null) {
            setTitle(currentItem.year + activity.getResources().getString(resourceId));
        }
        requestData(true);
        selectTab(quarterIndex);
    }

    /**
     * 请求数据
     */
    private void requestData(boolean clear) {
        // Only a task still PENDING or RUNNING is cancelled, with true passed to cancelTask. A
        // FINISHED task is simply replaced on the next statement.
        if (assetDebtTask != null && assetDebtTask.getStatus() != AsyncTask.Status.FINISHED) {
            assetDebtTask.cancelTask(true);
        }

        // stockCode and quarterCode are read when the task is built, so any change of period must
        // already be in quarterCode before requestData is called. clear goes straight to the task:
        // true from resume and tab changes, false from loadData.
        assetDebtTask = new StockAssetDebtTask(activity, clear, stockCode, quarterCode) {

            @Override
            public void onExecSuccess(StockAssetDebtBean response) {
                // The base handling runs first, then this class stores and binds the result.
                super.onExecSuccess(response);
                // data may be null even on success; bindItem then treats it exactly like a failure
                // and shows the empty state.
                StockAssetDebtBean.Item data = response.data;
                // currentItem must be set before bindItem runs, because bindItem builds the title
                // from currentItem.year, not from its argument. Binding first would show the
                // previous response's year, or throw NullPointerException on the first load while
                // currentItem is still null.
                currentItem = data;
                bindItem(data);
            }

            @Override
            public void onExecFault(String code, String message) {
                // The base fault handling runs before the view is reset.
                super.onExecFault(code, message);
                // A failure clears currentItem and shows the empty state with the compare button hidden.
                currentItem = null;
                bindItem(null);
            }
        };
        // The fragment registers itself for the task's execution-state callbacks before exec is
        // called.
        assetDebtTask.setOnTaskExecStateListener(this);
        assetDebtTask.exec();
    }

    @Override
    public void loadData() {
        // This path differs from the resume and tab paths only in passing clear as false.
        super.loadData();
        requestData(false);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only hiding is handled here: the refresh indicator is stopped. Becoming visible does
        // nothing in this method; data is fetched again on the next resume or tab change.
        if (!visible) {
            setRefreshing(false);
        }
    }

    /**
     * 数据绑定，Item数据和view绑定
     */
    private void bindItem(StockAssetDebtBean.Item item) {
        // null covers both a failed request and a successful response without data. The early
        // return leaves every row showing whatever it last held, hidden behind the empty state.
        if (item == null) {
            setEmptyState(true);
            // compareButton becomes visible again only through a later non-null bind.
            compareButton.setVisibility(View.GONE);
            return;
        }
        setEmptyState(false);
        compareButton.setVisibility(View.VISIBLE);
        // Every non-null bind resets scrolling to the top, including a rebind from a compare
        // toggle.
        scrollContainer.scrollTo(0, 0);

        // The title uses quarterIndex and currentItem.year, not item. Both callers pass
        // currentItem itself or the value just stored in it, and the year and the label text are
        // joined with no separator.
        int resourceId = tabTitleIds[quarterIndex];
        setTitle(currentItem.year + activity.getResources().getString(resourceId));
        // compareChecked picks the mode for all rows at once, so both branches must list the same
        // rows, each bound from its own field.
        if (compareChecked) {
            // setValue1 receives the row's value, its Yoy counterpart and true. Each row reads
            // only its own pair, so a mismatched pair shows silently wrong numbers rather than
            // failing.
            currencyFundItem.setValue1(item.currencyFund, item.currencyFundYoy, true);
            financialAssetsItem.setValue1(item.financialAssets, item.financialAssetsYoy, true);
            noteReceivableItem.setValue1(item.noteReceivable, item.noteReceivableYoy, true);
            accountPayableItem.setValue1(item.accountPayable, item.accountPayableYoy, true);
            prePaidItem.setValue1(item.prePaid, item.prePaidYoy, true);
            interestReceivableItem.setValue1(item.interestReceivable, item.interestReceivableYoy, true);
            dividendReceivableItem.setValue1(item.dividendReceivable, item.dividendReceivableYoy, true);
            otherReceivablesItem.setValue1(item.otherReceivables, item.otherReceivablesYoy, true);
            inventoryItem.setValue1(item.inventory, item.inventoryYoy, true);
            nonLiquidityAssetsYearItem.setValue1(item.nonLiquidityAssetsYear, item.nonLiquidityAssetsYearYoy, true);
            otherCurrentAssetsItem.setValue1(item.otherCurrentAssets, item.otherCurrentAssetsYoy, true);
            totalCurrentAssetsItem.setValue1(item.totalCurrentAssets, item.totalCurrentAssetsYoy, true);
            financialAssetsSaleItem.setValue1(item.financialAssetsSale, item.financialAssetsSaleYoy, true);
            maturityInvestmentItem.setValue1(item.maturityInvestment, item.maturityInvestmentYoy, true);
            longReceivablesItem.setValue1(item.longReceivables, item.longReceivablesYoy, true);
            longEquityInvestItem.setValue1(item.longEquityInvest, item.longEquityInvestYoy, true);
            otherLongInvestItem.setValue1(item.otherLongInvest, item.otherLongInvestYoy, true);
            investEstateItem.setValue1(item.investEstate, item.investEstateYoy, true);
            fixedAssetsItem.setValue1(item.fixedAssets, item.fixedAssetsYoy, true);
            inConstructItem.setValue1(item.inConstruct, item.inConstructYoy, true);
            engMaterialsItem.setValue1(item.engMaterials, item.engMaterialsYoy, true);
            fixedAssetsClearItem.setValue1(item.fixedAssetsClear, item.fixedAssetsClearYoy, true);
            biologicalAssetsItem.setValue1(item.biologicalAssets, item.biologicalAssetsYoy, true);
            oilGasAssetsItem.setValue1(item.oilGasAssets, item.oilGasAssetsYoy, true);
            intangibleAssetsItem.setValue1(item.intangibleAssets, item.intangibleAssetsYoy, true);
            developExpendItem.setValue1(item.developExpend, item.developExpendYoy, true);
            goodwillItem.setValue1(item.goodwill, item.goodwillYoy, true);
            longExpensesItem.setValue1(item.longExpenses, item.longExpensesYoy, true);
            deferredTaxAssetsItem.setValue1(item.deferredTaxAssets, item.deferredTaxAssetsYoy, true);
            nonLiquidityAssetsItem.setValue1(item.nonLiquidityAssets, item.nonLiquidityAssetsYoy, true);
            totalNonLiquidityAssetsItem.setValue1(item.totalNonLiquidityAssets, item.totalNonLiquidityAssetsYoy, true);
            // totalAssetsItem is filled straight from item.totalAssets like every other row; no
            // total here is computed from the rows above it.
            totalAssetsItem.setValue1(item.totalAssets, item.totalAssetsYoy, true);
            shortBorrowingsItem.setValue1(item.shortBorrowings, item.shortBorrowingsYoy, true);
            tradingFinancialDebtItem.setValue1(item.tradingFinancialDebt, item.tradingFinancialDebtYoy, true);
            notesPayableItem.setValue1(item.notesPayable, item.notesPayableYoy, true);
            accountsPayableItem.setValue1(item.accountsPayable, item.accountsPayableYoy, true);
            advancePaymentItem.setValue1(item.advancePayment, item.advancePaymentYoy, true);
            payableEmployeesItem.setValue1(item.payableEmployees, item.payableEmployeesYoy, true);
            taxPayableItem.setValue1(item.taxPayable, item.taxPayableYoy, true);
            interestPayableItem.setValue1(item.interestPayable, item.interestPayableYoy, true);
            dividendPayableItem.setValue1(item.dividendPayable, item.dividendPayableYoy, true);
            otherPaymentsItem.setValue1(item.otherPayments, item.otherPaymentsYoy, true);
            nonCurrentDebtItem.setValue1(item.nonCurrentDebt, item.nonCurrentDebtYoy, true);
            otherCurrentDebtItem.setValue1(item.otherCurrentDebt, item.otherCurrentDebtYoy, true);
            totalCurrentDebtItem.setValue1(item.totalCurrentDebt, item.totalCurrentDebtYoy, true);
            longLoanItem.setValue1(item.longLoan, item.longLoanYoy, true);
            bondsPayableItem.setValue1(item.bondsPayable, item.bondsPayableYoy, true);
            longDueItem.setValue1(item.longDue, item.longDueYoy, true);
            specialPayableItem.setValue1(item.specialPayable, item.specialPayableYoy, true);
            deferredIncomeDebtItem.setValue1(item.deferredIncomeDebt, item.deferredIncomeDebtYoy, true);
            otherNonCurrentDebtItem.setValue1(item.otherNonCurrentDebt, item.otherNonCurrentDebtYoy, true);
            totalNonCurrentDebtItem.setValue1(item.totalNonCurrentDebt, item.totalNonCurrentDebtYoy, true);
            // As with totalAssets, the totals for debt and equity come straight from their own
            // fields in the response.
            totalDebtItem.setValue1(item.totalDebt, item.totalDebtYoy, true);
            paidCapitalItem.setValue1(item.paidCapital, item.paidCapitalYoy, true);
            capitalReserveItem.setValue1(item.capitalReserve, item.capitalReserveYoy, true);
            treasuryStocksItem.setValue1(item.treasuryStocks, item.treasuryStocksYoy, true);
            surplusReserveItem.setValue1(item.surplusReserve, item.surplusReserveYoy, true);
            notAllocatedProfitItem.setValue1(item.notAllocatedProfit, item.notAllocatedProfitYoy, true);
            totalShareholdersEquityItem.setValue1(item.totalShareholdersEquity, item.totalShareholdersEquityYoy, true);
            minShareholdersEquityItem.setValue1(item.minShareholdersEquity, item.minShareholdersEquityYoy, true);
            totalOwnersEquityItem.setValue1(item.totalOwnersEquity, item.totalOwnersEquityYoy, true);
            totalDebtOwnersEquityItem.setValue1(item.totalDebtOwnersEquity, item.totalDebtOwnersEquityYoy, true);
        } else {
            // In this mode setValue1_1 receives only the value, and every Yoy field of item is
            // ignored.
            currencyFundItem.setValue1_1(item.currencyFund);
            financialAssetsItem.setValue1_1(item.financialAssets);
            noteReceivableItem.setValue1_1(item.noteReceivable);
            accountPayableItem.setValue1_1(item.accountPayable);
            prePaidItem.setValue1_1(item.prePaid);
            interestReceivableItem.setValue1_1(item.interestReceivable);
            dividendReceivableItem.setValue1_1(item.dividendReceivable);
            otherReceivablesItem.setValue1_1(item.otherReceivables);
            inventoryItem.setValue1_1(item.inventory);
            nonLiquidityAssetsYearItem.setValue1_1(item.nonLiquidityAssetsYear);
            otherCurrentAssetsItem.setValue1_1(item.otherCurrentAssets);
            totalCurrentAssetsItem.setValue1_1(item.totalCurrentAssets);
            financialAssetsSaleItem.setValue1_1(item.financialAssetsSale);
            maturityInvestmentItem.setValue1_1(item.maturityInvestment);
            longReceivablesItem.setValue1_1(item.longReceivables);
            longEquityInvestItem.setValue1_1(item.longEquityInvest);
            otherLongInvestItem.setValue1_1(item.otherLongInvest);
            investEstateItem.setValue1_1(item.investEstate);
            fixedAssetsItem.setValue1_1(item.fixedAssets);
            inConstructItem.setValue1_1(item.inConstruct);
            engMaterialsItem.setValue1_1(item.engMaterials);
            fixedAssetsClearItem.setValue1_1(item.fixedAssetsClear);
            biologicalAssetsItem.setValue1_1(item.biologicalAssets);
            oilGasAssetsItem.setValue1_1(item.oilGasAssets);
            intangibleAssetsItem.setValue1_1(item.intangibleAssets);
            developExpendItem.setValue1_1(item.developExpend);
            goodwillItem.setValue1_1(item.goodwill);
            longExpensesItem.setValue1_1(item.longExpenses);
            deferredTaxAssetsItem.setValue1_1(item.deferredTaxAssets);
            nonLiquidityAssetsItem.setValue1_1(item.nonLiquidityAssets);
            totalNonLiquidityAssetsItem.setValue1_1(item.totalNonLiquidityAssets);
            // Totals in this branch are likewise shown as delivered, so they may differ from the
            // sum of the rows above if the response does.
            totalAssetsItem.setValue1_1(item.totalAssets);
            shortBorrowingsItem.setValue1_1(item.shortBorrowings);
            tradingFinancialDebtItem.setValue1_1(item.tradingFinancialDebt);
            notesPayableItem.setValue1_1(item.notesPayable);
            accountsPayableItem.setValue1_1(item.accountsPayable);
            advancePaymentItem.setValue1_1(item.advancePayment);
            payableEmployeesItem.setValue1_1(item.payableEmployees);
            taxPayableItem.setValue1_1(item.taxPayable);
            interestPayableItem.setValue1_1(item.interestPayable);
            dividendPayableItem.setValue1_1(item.dividendPayable);
            otherPaymentsItem.setValue1_1(item.otherPayments);
            nonCurrentDebtItem.setValue1_1(item.nonCurrentDebt);
            otherCurrentDebtItem.setValue1_1(item.otherCurrentDebt);
            totalCurrentDebtItem.setValue1_1(item.totalCurrentDebt);
            longLoanItem.setValue1_1(item.longLoan);
            bondsPayableItem.setValue1_1(item.bondsPayable);
            longDueItem.setValue1_1(item.longDue);
            specialPayableItem.setValue1_1(item.specialPayable);
            deferredIncomeDebtItem.setValue1_1(item.deferredIncomeDebt);
            otherNonCurrentDebtItem.setValue1_1(item.otherNonCurrentDebt);
            totalNonCurrentDebtItem.setValue1_1(item.totalNonCurrentDebt);
            totalDebtItem.setValue1_1(item.totalDebt);
            paidCapitalItem.setValue1_1(item.paidCapital);
            capitalReserveItem.setValue1_1(item.capitalReserve);
            treasuryStocksItem.setValue1_1(item.treasuryStocks);
            surplusReserveItem.setValue1_1(item.surplusReserve);
            notAllocatedProfitItem.setValue1_1(item.notAllocatedProfit);
            totalShareholdersEquityItem.setValue1_1(item.totalShareholdersEquity);
            minShareholdersEquityItem.setValue1_1(item.minShareholdersEquity);
            totalOwnersEquityItem.setValue1_1(item.totalOwnersEquity);
            // This row closes both branches. Nothing runs after the rows are filled, so the title
            // and scroll position set above remain as set.
            totalDebtOwnersEquityItem.setValue1_1(item.totalDebtOwnersEquity);
        }
    }


}
