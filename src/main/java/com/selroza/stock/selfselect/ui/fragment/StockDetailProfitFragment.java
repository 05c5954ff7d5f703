/*
 * Shows one period of a stock's income statement as a header of labelled rows inside the finance
 * screen supplied by StockDetailChildFinanceFragment. initViews inflates the header and finds each
 * row. loadData starts a ProfitLoadTask for the stock and market after cancelling an unfinished
 * earlier one. onResume and tab selection load with the reset flag set, and onReload loads without
 * it. onVisible renders latestItem, and yoyEnabled decides whether each row shows its value with
 * the year-on-year figure or the value alone; period names come from periodIds, indexed by
 * periodIndex or the selected tab.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.stock.selfselect.bean.StockProfitBean;
import com.selroza.stock.selfselect.task.StockProfitTask;
import com.selroza.stock.selfselect.ui.view.StockItem4;
import com.selroza.stock.selfselect.ui.view.StockTitle1;

public class StockDetailProfitFragment extends StockDetailChildFinanceFragment
{
    private StockTitle1 incomeTitle;
    private StockItem4 costItem;
    private StockItem4 taxesItem;
    private StockItem4 sellItem;
    private StockItem4 manageItem;
    private StockItem4 financeItem;
    private StockItem4 changeItem;
    private StockItem4 investItem;
    private StockTitle1 profitTitle;
    private StockItem4 outIncomeItem;
    private StockItem4 outExpensesItem;
    private StockItem4 handleItem;
    private StockTitle1 totalIncomeTitle;
    private StockItem4 incomeTaxItem;
    private StockTitle1 netProfitTitle;
    private StockItem4 netProfitMomItem;
    private StockItem4 minInterestItem;
    private StockItem4 basicEPSItem;
    private StockItem4 dilutedEPSItem;

    /**
     * The item rendered by onVisible; its year also builds the title in onTabSelected and
     * reloadData, which skip the title while it is null.
     */
    StockProfitBean.Item latestItem;

    public StockDetailProfitFragment()
    {
        // Boolean.FALSE unboxes to false, so the branch never runs; it only references Hack.class.
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitle()
    {
        return titleName;
    }

    @Override
    protected void initViews(View view)
    {
        super.initViews(view);
        // Inflated with a null root and added through the parent before its rows are looked up; an
        // id missing from fragment_stock_detail_profit leaves that field null.
        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_stock_detail_profit, null);
        addHeader(headerView);
        incomeTitle = (StockTitle1) headerView.findViewById(R.id.income);
        costItem = (StockItem4) headerView.findViewById(R.id.cost);
        taxesItem = (StockItem4) headerView.findViewById(R.id.taxes);
        sellItem = (StockItem4) headerView.findViewById(R.id.sell);
        manageItem = (StockItem4) headerView.findViewById(R.id.manage);
        financeItem = (StockItem4) headerView.findViewById(R.id.finance);
        changeItem = (StockItem4) headerView.findViewById(R.id.change);
        investItem = (StockItem4) headerView.findViewById(R.id.invest);
        profitTitle = (StockTitle1) headerView.findViewById(R.id.profit);
        outIncomeItem = (StockItem4) headerView.findViewById(R.id.outIncome);
        outExpensesItem = (StockItem4) headerView.findViewById(R.id.outExpenses);
        handleItem = (StockItem4) headerView.findViewById(R.id.handle);
        totalIncomeTitle = (StockTitle1) headerView.findViewById(R.id.totalIncome);
        incomeTaxItem = (StockItem4) headerView.findViewById(R.id.incomeTax);
        netProfitTitle = (StockTitle1) headerView.findViewById(R.id.netProfit);
        netProfitMomItem = (StockItem4) headerView.findViewById(R.id.netProfitMom);
        minInterestItem = (StockItem4) headerView.findViewById(R.id.minInterest);
        basicEPSItem = (StockItem4) headerView.findViewById(R.id.basicEPS);
        dilutedEPSItem = (StockItem4) headerView.findViewById(R.id.dilutedEPS);
        // Stays in the empty state until showProfit receives an item.
        setEmptyState(true);
    }

    private void showProfit(StockProfitBean.Item item)
    {
        // A null item switches to the empty state and hides the content entirely.
        if (item == null)
        {
            setEmptyState(true);
            contentView.setVisibility(View.GONE);
        }
        else
        {
            setEmptyState(false);
            contentView.setVisibility(View.VISIBLE);
            // Scrolls back to the top so a newly shown period starts at its first row.
            scrollView.scrollTo(0, 0);

            // The year is read from latestItem, not from item; the only caller passes latestItem
            // itself, so the two agree there. The period name follows the year, looked up from
            // periodIds[periodIndex].
            setTitle(latestItem.year + context.getResources().getString(periodIds[periodIndex]));
            // With yoyEnabled, each row gets its value, its Yoy counterpart and true; otherwise
            // setValue1_1 gets the value alone. Both branches cover the same nineteen rows, so a
            // new row has to be added to both.
            if (yoyEnabled)
            {
                incomeTitle.setValue1(item.income, item.incomeYoy, true);
                costItem.setValue1(item.cost, item.costYoy, true);
                taxesItem.setValue1(item.taxes, item.taxesYoy, true);
                sellItem.setValue1(item.sell, item.sellYoy, true);
                manageItem.setValue1(item.manage, item.manageYoy, true);
                financeItem.setValue1(item.finance, item.financeYoy, true);
                changeItem.setValue1(item.change, item.changeYoy, true);
                investItem.setValue1(item.invest, item.investYoy, true);
                profitTitle.setValue1(item.profit, item.profitYoy, true);
                outIncomeItem.setValue1(item.outIncome, item.outIncomeYoy, true);
                outExpensesItem.setValue1(item.outExpenses, item.outExpensesYoy, true);
                handleItem.setValue1(item.handle, item.handleYoy, true);
                totalIncomeTitle.setValue1(item.totalIncome, item.totalIncomeYoy, true);
                incomeTaxItem.setValue1(item.incomeTax, item.incomeTaxYoy, true);
                netProfitTitle.setValue1(item.netProfit, item.netProfitYoy, true);
                netProfitMomItem.setValue1(item.netProfitMom, item.netProfitMomYoy, true);
                minInterestItem.setValue1(item.minInterest, item.minInterestYoy, true);
                basicEPSItem.setValue1(item.basicEPS, item.basicEPSYoy, true);
                dilutedEPSItem.setValue1(item.dilutedEPS, item.dilutedEPSYoy, true);
            }
            else
            {
                incomeTitle.setValue1_1(item.income);
                costItem.setValue1_1(item.cost);
                taxesItem.setValue1_1(item.taxes);
                sellItem.setValue1_1(item.sell);
                manageItem.setValue1_1(item.manage);
                financeItem.setValue1_1(item.finance);
                changeItem.setValue1_1(item.change);
                investItem.setValue1_1(item.invest);
                profitTitle.setValue1_1(item.profit);
                outIncomeItem.setValue1_1(item.outIncome);
                outExpensesItem.setValue1_1(item.outExpenses);
                handleItem.setValue1_1(item.handle);
                totalIncomeTitle.setValue1_1(item.totalIncome);
                incomeTaxItem.setValue1_1(item.incomeTax);
                netProfitTitle.setValue1_1(item.netProfit);
                netProfitMomItem.setValue1_1(item.netProfitMom);
                minInterestItem.setValue1_1(item.minInterest);
                basicEPSItem.setValue1_1(item.basicEPS);
                dilutedEPSItem.setValue1_1(item.dilutedEPS);
            }
        }
    }

    private StockProfitTask dataTask;

    private void loadData(boolean resetIndex)
    {
        // A task that is PENDING or RUNNING is cancelled before the replacement starts, so
        // dataTask always refers to the newest request.
        if (dataTask != null && dataTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            dataTask.execCancel(true);
        }
        dataTask = new ProfitLoadTask(this, context, resetIndex, stockCode, marketType);
        // The listener is registered before exec, so state changes from the start of the task
        // reach this fragment.
        dataTask.setOnTaskExecStateListener(this);
        dataTask.exec();
    }

    @Override
    protected void onReload()
    {
        super.onReload();
        // A reload keeps the index (false), unlike tab selection and resume, which pass true.
        loadData(false);
    }

    @Override
    protected int getTabType()
    {
        return 0;
    }

    @Override
    public void onVisibilityChanged(boolean visible)
    {
        if (!visible)
        {
            // Only the hidden case acts here, by turning the loading indicator off.
            setLoading(false);
        }
    }

    @Override
    public void onTabSelected(int i)
    {
        // i indexes periodIds directly, so it must be below that array's length.
        int periodId = periodIds[i];
        if (latestItem != null)
        {
            // The title changes at once from the cached year, before the new load finishes.
            setTitle(latestItem.year + context.getResources().getString(periodId));
        }
        loadData(true);
        // The position is reported one-based: tab 0 is sent as "1".
        AnalyticsUtils.trackEventWithParam(context, "stock_cw_lrb_fl_num", "position", "" + (i + 1));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Every resume reloads, so returning to the screen fetches the current period again.
        reloadData();
    }

    private void reloadData()
    {
        int periodId = periodIds[periodIndex];
        if (latestItem != null)
        {
            setTitle(latestItem.year + context.getResources().getString(periodId));
        }
        loadData(true);
        // The tab is selected after the load has started, matching periodIndex.
        selectTab(periodIndex);
    }

    @Override
    public void onVisible()
    {
        super.onVisible();
        // Renders whatever latestItem holds at this moment; while it is null, this shows the empty
        // state.
        showProfit(latestItem);
        AnalyticsUtils.trackEvent(context,"stock_cw_lrb_tb_num");
    }
}
