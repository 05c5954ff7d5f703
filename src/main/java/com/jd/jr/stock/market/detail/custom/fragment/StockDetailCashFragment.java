/*
 * Shows one stock's cash-flow statement in four sections: operating, investing, financing and cash
 * change. It sits inside the finance base fragment's shared header, tabs and refresh layout. A
 * StockCashRequest built from stockCode, reportType and a prefer-network flag returns a
 * StockCashBean. Its data item is kept in currentItem and rendered by showCashData, either as
 * plain values or, in compare mode, as value plus year-on-year figure. Resume, tab selection and
 * pull-to-refresh each start a new request after cancelling any unfinished one, while toggling
 * compare only re-renders currentItem. The refresh spinner is stopped through the task state
 * listener this fragment registers on each request.
 */
package com.jd.jr.stock.market.detail.custom.fragment;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.jd.jr.stock.market.R;
import com.selroza.stock.selfselect.bean.StockCashBean;
import com.jd.jr.stock.market.detail.custom.task.StockCashRequest;
import com.selroza.market.view.StockItem4;
import com.selroza.market.view.StockTitle;

/**
 * 现金流Fragment
 */
public class StockDetailCashFragment extends StockDetailChildFinanceFragment {
    /* 经营活动 */
    private StockItem4 saleServiceCash;
    private StockItem4 taxReturn;
    private StockItem4 otherActCash;
    private StockItem4 operateCashIn;
    private StockItem4 goodsServiceCash;
    private StockItem4 payEmpCash;
    private StockItem4 taxesCash;
    private StockItem4 otherOperateCash;
    private StockItem4 operateCashOut;
    private StockItem4 netCashFlow;
    /* 投资活动 */
    private StockItem4 recoveryCash;
    private StockItem4 incomeCash;
    private StockItem4 assetCash;
    private StockItem4 businessCash;
    private StockItem4 otherInvestCash;
    private StockItem4 investCashIn;
    private StockItem4 fixedAssetsCash;
    private StockItem4 businessUnitsCash;
    private StockItem4 payCash;
    private StockItem4 investCashOut;
    private StockItem4 netInvestCash;
    /* 融资活动 */
    private StockTitle receivedInvestCashTitle;
    private StockItem4 receivedInvestCash;
    private StockItem4 receivedLoanCash;
    private StockItem4 otherReceivedCash;
    private StockItem4 inflowCashIn;
    private StockItem4 payDebt;
    private StockItem4 interestCash;
    private StockItem4 payOtherCash;
    private StockItem4 cashOut;
    private StockItem4 netCash;
    /* 现金变动 */
    private StockItem4 rateCash;
    private StockItem4 netIncrCash;
    private StockItem4 beginCash;
    private StockItem4 endCash;
    /* 数据 */
    private StockCashBean.Item currentItem;
    /**
     * Request currently owned by this fragment. loadData cancels it through execCancel when its
     * status is not FINISHED, then replaces it.
     */
    private StockCashRequest cashTask;

    @Override
    public void onResume() {
        // Reloads on every resume, not only the first, so returning to the screen fetches the
        // statement for the current tab again.
        super.onResume();
        initData();
    }

    @Override
    protected String getTitle() {
        // Replaces the base's empty title with the stock_title argument. The base reads it while
        // building the title bar in initView, which runs after onCreate has stored the argument.
        return stockTitle;
    }

    @Override
    protected void initView(View rootView) {
        // super.initView must run first: it binds contentContainer, scrollContainer and the other
        // base views that addContentView and setEmptyState use below.
        super.initView(rootView);
        // add content view
        View contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_stock_detail_cash, null);
        addContentView(contentView);
        // 经营活动
        saleServiceCash = (StockItem4) contentView.findViewById(R.id.saleServiceCash);
        taxReturn = (StockItem4) contentView.findViewById(R.id.taxReturn);
        otherActCash = (StockItem4) contentView.findViewById(R.id.otherActCash);
        operateCashIn = (StockItem4) contentView.findViewById(R.id.operateCashIn);
        goodsServiceCash = (StockItem4) contentView.findViewById(R.id.goodsServiceCash);
        payEmpCash = (StockItem4) contentView.findViewById(R.id.payEmpCash);
        taxesCash = (StockItem4) contentView.findViewById(R.id.taxesCash);
        otherOperateCash = (StockItem4) contentView.findViewById(R.id.otherOperateCash);
        operateCashOut = (StockItem4) contentView.findViewById(R.id.operateCashOut);
        netCashFlow = (StockItem4) contentView.findViewById(R.id.netCashFlow);
        // 投资活动
        recoveryCash = (StockItem4) contentView.findViewById(R.id.recoveryCash);
        incomeCash = (StockItem4) contentView.findViewById(R.id.incomeCash);
        assetCash = (StockItem4) contentView.findViewById(R.id.assetCash);
        businessCash = (StockItem4) contentView.findViewById(R.id.businessCash);
        otherInvestCash = (StockItem4) contentView.findViewById(R.id.otherInvestCash);
        investCashIn = (StockItem4) contentView.findViewById(R.id.investCashIn);
        fixedAssetsCash = (StockItem4) contentView.findViewById(R.id.fixedAssetsCash);
        businessUnitsCash = (StockItem4) contentView.findViewById(R.id.businessUnitsCash);
        payCash = (StockItem4) contentView.findViewById(R.id.payCash);
        investCashOut = (StockItem4) contentView.findViewById(R.id.investCashOut);
        netInvestCash = (StockItem4) contentView.findViewById(R.id.netInvestCash);
        // 融资活动
        receivedInvestCashTitle = (StockTitle) contentView.findViewById(R.id.receivedInvestCashTitle);
        receivedInvestCash = (StockItem4) contentView.findViewById(R.id.receivedInvestCash);
        receivedLoanCash = (StockItem4) contentView.findViewById(R.id.receivedLoanCash);
        otherReceivedCash = (StockItem4) contentView.findViewById(R.id.otherReceivedCash);
        inflowCashIn = (StockItem4) contentView.findViewById(R.id.inflowCashIn);
        payDebt = (StockItem4) contentView.findViewById(R.id.payDebt);
        interestCash = (StockItem4) contentView.findViewById(R.id.interestCash);
        payOtherCash = (StockItem4) contentView.findViewById(R.id.payOtherCash);
        cashOut = (StockItem4) contentView.findViewById(R.id.cashOut);
        netCash = (StockItem4) contentView.findViewById(R.id.netCash);
        // 现金变动
        rateCash = (StockItem4) contentView.findViewById(R.id.rateCash);
        netIncrCash = (StockItem4) contentView.findViewById(R.id.netIncrCash);
        beginCash = (StockItem4) contentView.findViewById(R.id.beginCash);
        endCash = (StockItem4) contentView.findViewById(R.id.endCash);
        // 设置空状态
        setEmptyState(true);
    }

    @Override
    public void toggleCompare() {
        // The base flips compareMode and the checkbox icon. Re-rendering currentItem then switches
        // every row between the plain and the year-on-year form without a new request. With
        // nothing loaded, it just keeps the empty state.
        super.toggleCompare();
        showCashData(currentItem);
    }

    @Override
    public void onTabSelected(int index) {
        // The base's tab listener has already stored tabIndex and reportType for this index before
        // calling here, so the request below uses the new period. Example: index 2 gives
        // reportType "2" and the label from quarterTitleIds[2], the stock_q2 string.
        int titleResId = quarterTitleIds[index];
        // 更新标题
        if (currentItem != null) {
            // Until the new response arrives, the title pairs the previous item's year with the
            // new quarter label. showCashData rewrites it on success.
            setTitleText(currentItem.year + activity.getResources().getString(titleResId));
        }
        // prefNet is true here, as on resume; only pull-to-refresh passes false.
        loadData(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // tabIndex comes from the stock_subtitle argument on first creation, or from the last tab
        // click afterwards.
        int titleResId = quarterTitleIds[tabIndex];
        // 更新标题
        if (currentItem != null) {
            setTitleText(currentItem.year + activity.getResources().getString(titleResId));
        }
        // 刷新数据
        loadData(true);
        // 选中Tab
        selectTab(tabIndex);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean prefNet) {
        // An earlier request that is still running is cancelled before a new one is built, so the
        // fragment keeps a single cash request.
        if (cashTask != null && cashTask.getStatus() != AsyncTask.Status.FINISHED) {
            cashTask.execCancel(true);
        }
        // stockCode and reportType are fixed when the request is constructed, so a period change
        // always needs a new request rather than reuse of this one.
        cashTask = new StockCashRequest(activity, prefNet, stockCode, reportType) {

            @Override
            protected void onExecSuccess(StockCashBean result) {
                applyCash(result);
            }

            // currentItem is assigned before showCashData because showCashData builds the title
            // from currentItem.year, not from its argument.
            protected void applyCash(StockCashBean bean) {
                super.onExecSuccess(bean);
                StockCashBean.Item item = bean.data;
                currentItem = item;
                showCashData(item);
            }

            @Override
            protected void onExecFault(String code, String errorMsg) {
                super.onExecFault(code, errorMsg);
                // A failure clears currentItem and shows the empty layout with the compare button hidden.
                currentItem = null;
                showCashData(null);
            }
        };
        // Registering this fragment routes the task's execution state changes to
        // onExecStateChanged, which is where the pull-to-refresh spinner is turned off.
        cashTask.setOnTaskExecStateListener(this);
        cashTask.exec();
    }

    @Override
    public void onExecStateChanged(boolean stop) {
        // Only a false stop flag hides the spinner; a true flag leaves it as it is.
        if (!stop) {
            setRefreshing(false);
        }
    }

    @Override
    protected void onRefresh2() {
        super.onRefresh2();
        // Passes false as prefNet, unlike resume and tab selection; how the flag affects loading
        // is decided inside StockCashRequest.
        loadData(false);
    }

    /**
     * 展示现金流
     */
    private void showCashData(StockCashBean.Item item) {
        // null covers both the state before any load and a failed request. The compare button is
        // hidden because there is no data to compare.
        if (item == null) {
            setEmptyState(true);
            compareButton.setVisibility(View.GONE);
        } else {
            setEmptyState(false);
            compareButton.setVisibility(View.VISIBLE);
            // 滚动到顶部
            scrollContainer.scrollTo(0, 0);
            // 更新头部
            setTitleText(currentItem.year + activity.getResources().getString(quarterTitleIds[tabIndex]));
            // In compare mode each row gets its value, its year-on-year figure and true; otherwise
            // only the value goes through setValue1_1. Both branches fill the same 34 rows (10
            // operating, 11 investing, 9 financing, 4 cash change), so a new row has to be added
            // to both branches.
            if (compareMode) {
                // 经营活动
                saleServiceCash.setValue1(item.saleServiceCash, item.saleServiceCashYoy, true);
                taxReturn.setValue1(item.taxReturn, item.taxReturnYoy, true);
                otherActCash.setValue1(item.otherActCash, item.otherActCashYoy, true);
                operateCashIn.setValue1(item.operateCashIn, item.operateCashInYoy, true);
                goodsServiceCash.setValue1(item.goodsServiceCash, item.goodsServiceCashYoy, true);
                payEmpCash.setValue1(item.payEmpCash, item.payEmpCashYoy, true);
                taxesCash.setValue1(item.taxesCash, item.taxesCashYoy, true);
                otherOperateCash.setValue1(item.otherOperateCash, item.otherOperateCashYoy, true);
                operateCashOut.setValue1(item.operateCashOut, item.operateCashOutYoy, true);
                netCashFlow.setValue1(item.netCashFlow, item.netCashFlowYoy, true);
                // 投资活动
                recoveryCash.setValue1(item.recoveryCash, item.recoveryCashYoy, true);
                incomeCash.setValue1(item.incomeCash, item.incomeCashYoy, true);
                assetCash.setValue1(item.assetCash, item.assetCashYoy, true);
                businessCash.setValue1(item.businessCash, item.businessCashYoy, true);
                otherInvestCash.setValue1(item.otherInvestCash, item.otherInvestCashYoy, true);
                investCashIn.setValue1(item.investCashIn, item.investCashInYoy, true);
                fixedAssetsCash.setValue1(item.fixedAssetsCash, item.fixedAssetsCashYoy, true);
                businessUnitsCash.setValue1(item.businessUnitsCash, item.businessUnitsCashYoy, true);
                payCash.setValue1(item.payCash, item.payCashYoy, true);
                investCashOut.setValue1(item.investCashOut, item.investCashOutYoy, true);
                netInvestCash.setValue1(item.netInvestCash, item.netInvestCashYoy, true);
                // 融资活动
                receivedInvestCash.setValue1(item.receivedInvestCash, item.receivedInvestCashYoy, true);
                receivedLoanCash.setValue1(item.receivedLoanCash, item.receivedLoanCashYoy, true);
                otherReceivedCash.setValue1(item.otherReceivedCash, item.otherReceivedCashYoy, true);
                inflowCashIn.setValue1(item.inflowCashIn, item.inflowCashInYoy, true);
                payDebt.setValue1(item.payDebt, item.payDebtYoy, true);
                interestCash.setValue1(item.interestCash, item.interestCashYoy, true);
                payOtherCash.setValue1(item.payOtherCash, item.payOtherCashYoy, true);
                cashOut.setValue1(item.cashOut, item.cashOutYoy, true);
                netCash.setValue1(item.netCash, item.netCashYoy, true);
                // 现金变动
                rateCash.setValue1(item.rateCash, item.rateCashYoy, true);
                netIncrCash.setValue1(item.netIncrCash, item.netIncrCashYoy, true);
                beginCash.setValue1(item.beginCash, item.beginCashYoy, true);
                endCash.setValue1(item.endCash, item.endCashYoy, true);
            } else {
                // 经营活动
                saleServiceCash.setValue1_1(item.saleServiceCash);
                taxReturn.setValue1_1(item.taxReturn);
                otherActCash.setValue1_1(item.otherActCash);
                operateCashIn.setValue1_1(item.operateCashIn);
                goodsServiceCash.setValue1_1(item.goodsServiceCash);
                payEmpCash.setValue1_1(item.payEmpCash);
                taxesCash.setValue1_1(item.taxesCash);
                otherOperateCash.setValue1_1(item.otherOperateCash);
                operateCashOut.setValue1_1(item.operateCashOut);
                netCashFlow.setValue1_1(item.netCashFlow);
                // 投资活动
                recoveryCash.setValue1_1(item.recoveryCash);
                incomeCash.setValue1_1(item.incomeCash);
                assetCash.setValue1_1(item.assetCash);
                businessCash.setValue1_1(item.businessCash);
                otherInvestCash.setValue1_1(item.otherInvestCash);
                investCashIn.setValue1_1(item.investCashIn);
                fixedAssetsCash.setValue1_1(item.fixedAssetsCash);
                businessUnitsCash.setValue1_1(item.businessUnitsCash);
                payCash.setValue1_1(item.payCash);
                investCashOut.setValue1_1(item.investCashOut);
                netInvestCash.setValue1_1(item.netInvestCash);
                // 融资活动
                receivedInvestCash.setValue1_1(item.receivedInvestCash);
                receivedLoanCash.setValue1_1(item.receivedLoanCash);
                otherReceivedCash.setValue1_1(item.otherReceivedCash);
                inflowCashIn.setValue1_1(item.inflowCashIn);
                payDebt.setValue1_1(item.payDebt);
                interestCash.setValue1_1(item.interestCash);
                payOtherCash.setValue1_1(item.payOtherCash);
                cashOut.setValue1_1(item.cashOut);
                netCash.setValue1_1(item.netCash);
                // 现金变动
                rateCash.setValue1_1(item.rateCash);
                netIncrCash.setValue1_1(item.netIncrCash);
                beginCash.setValue1_1(item.beginCash);
                endCash.setValue1_1(item.endCash);
            }
        }
    }

    @Override
    protected int getReportType() {
        // This is the value the base's status request sends from onCreate; the response decides
        // which period tabs are visible.
        return 2;
    }
}
