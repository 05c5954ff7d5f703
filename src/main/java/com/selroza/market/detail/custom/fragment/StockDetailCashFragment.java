/*
 * Shows one stock's cash-flow statement for a chosen reporting period as a scrollable list of
 * rows. It extends a finance-child fragment whose fields (activity, stockCode, quarterIndex,
 * quarterCode, tabTitleIds, compareChecked, compareButton, scrollContainer, stockTitle) it reads
 * but does not declare. initViews inflates the layout, binds one row view per statement line and
 * starts in the empty state. onResume and tab changes call requestData with cache allowed, while
 * loadData calls it with cache disallowed. requestData replaces any unfinished StockCashTask with
 * a new one whose callbacks store the result in currentItem and hand it to showData, which fills
 * each row in compare or plain form.
 */
package com.selroza.market.detail.custom.fragment;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.market.MarketResources;
import com.selroza.stock.selfselect.bean.StockCashBean;
import com.selroza.market.detail.custom.task.StockCashTask;
import com.selroza.market.view.StockItem4;
import com.selroza.market.view.StockTitle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 个股 - 详情 - 现金流 Fragment
 *
 * @packageName com.selroza.market.detail.custom.fragment
 */
public class StockDetailCashFragment extends StockDetailChildFinanceFragment {

    // 热修复补丁分发入口
    public static ChangeQuickRedirect changeQuickRedirect;

    // 现金流
    private StockItem4 saleServiceCashItem;
    /**
     * Each row field is assigned once in initViews and read only by showData, which uses them
     * without null checks, so showData relies on initViews having run first.
     */
    private StockItem4 taxReturnItem;
    private StockItem4 otherActCashItem;
    private StockItem4 operateCashInItem;
    private StockItem4 goodsServiceCashItem;
    private StockItem4 payEmpCashItem;
    private StockItem4 taxesCashItem;
    private StockItem4 otherOperateCashItem;
    private StockItem4 operateCashOutItem;
    private StockItem4 netCashFlowItem;
    private StockItem4 recoveryCashItem;
    private StockItem4 incomeCashItem;
    private StockItem4 assetCashItem;
    private StockItem4 businessCashItem;
    private StockItem4 otherInvestCashItem;
    private StockItem4 investCashInItem;
    private StockItem4 fixedAssetsCashItem;
    private StockItem4 businessUnitsCashItem;
    private StockItem4 payCashItem;
    private StockItem4 investCashOutItem;
    private StockItem4 netInvestCashItem;
    private StockTitle receivedInvestCashTitle;
    private StockItem4 receivedInvestCashItem;
    private StockItem4 receivedLoanCashItem;
    private StockItem4 otherReceivedCashItem;
    private StockItem4 inflowCashInItem;
    private StockItem4 payDebtItem;
    private StockItem4 interestCashItem;
    private StockItem4 payOtherCashItem;
    private StockItem4 cashOutItem;
    private StockItem4 netCashItem;
    private StockItem4 rateCashItem;
    private StockItem4 netIncrCashItem;
    private StockItem4 beginCashItem;
    private StockItem4 endCashItem;

    /**
     * Holds the most recent request. requestData cancels it when its status is not FINISHED and
     * then overwrites the field, so at most one task is referenced at a time.
     */
    private StockCashTask cashTask;
    /**
     * Last item delivered by a task. It is set from re.data on success and cleared on failure.
     * onCompareClicked, onTabChanged and initTitleBar reuse it to redraw or build the title
     * without a new request.
     */
    private StockCashBean.Item currentItem;

    @Override
    public void onResume() {
        // When PatchProxy reports a patch for this method, the call is dispatched there and the
        // body below is skipped. The same guard opens most methods in this class, each with its
        // own literal.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4043, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4043, new Class[0], void.class);
            return;
        }
        super.onResume();
        // The title and a cache-allowed request are rebuilt on every resume, not only on first
        // creation, so returning to the screen refreshes the shown period.
        initTitleBar();
    }

    @Override
    public String getTitleText() {
        // Returns the inherited stockTitle unchanged; this fragment builds no title text of its
        // own here.
        return stockTitle;
    }

    @Override
    public void initViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 4044,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 4044,
                    new Class[]{View.class}, void.class);
            return;
        }
        super.initViews(rootView);
        /*
         * 初始化内容View
         */
        View contentView = LayoutInflater.from(activity).inflate(MarketResources.Layout2.fragment_stock_detail_cash, null);
        // The layout is inflated with a null parent, so the inflater attaches nothing itself;
        // addContentView is the only step that places it in the fragment.
        addContentView(contentView);


        // 现金流
        saleServiceCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.saleServiceCash);

        // Each lookup casts to StockItem4. A view of another type under this id fails here with
        // ClassCastException, and a missing id leaves the field null until showData dereferences
        // it.
        taxReturnItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.taxReturn);

        otherActCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.otherActCash);

        operateCashInItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.operateCashIn);

        goodsServiceCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.goodsServiceCash);

        payEmpCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.payEmpCash);

        taxesCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.taxesCash);

        otherOperateCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.otherOperateCash);

        operateCashOutItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.operateCashOut);

        netCashFlowItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.netCashFlow);

        recoveryCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.recoveryCash);

        incomeCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.incomeCash);

        assetCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.assetCash);

        businessCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.businessCash);

        otherInvestCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.otherInvestCash);

        investCashInItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.investCashIn);

        fixedAssetsCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.fixedAssetsCash);

        businessUnitsCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.businessUnitsCash);

        payCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.payCash);

        investCashOutItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.investCashOut);

        netInvestCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.netInvestCash);

        // This header is the one view bound as StockTitle rather than StockItem4.
        receivedInvestCashTitle = (StockTitle) contentView
                .findViewById(MarketResources.Id.receivedInvestCashTitle);

        receivedInvestCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.receivedInvestCash);

        receivedLoanCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.receivedLoanCash);

        otherReceivedCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.otherReceivedCash);

        inflowCashInItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.inflowCashIn);

        payDebtItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.payDebt);

        interestCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.interestCash);

        payOtherCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.payOtherCash);

        cashOutItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.cashOut);

        netCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.netCash);

        rateCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.rateCash);

        netIncrCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.netIncrCash);

        beginCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.beginCash);

        endCashItem = (StockItem4) contentView
                .findViewById(MarketResources.Id.endCash);

        // 初次加载状态保持为空
        setEmptyState(true);
    }

    /**
     * 点击了对比
     */
    @Override
    public void onCompareClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4045, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4045, new Class[0], void.class);
            return;
        }
        // The inherited handler runs first, so any change it makes to compareChecked is seen when
        // showData redraws the stored currentItem without a network request. With currentItem
        // null, showData just shows the empty state again.
        super.onCompareClicked();
        showData(currentItem);
        // The tracked value is quarterIndex, the period selected when the button was pressed.
        StatisticsUtils.trackEvent(activity, "stock_cw_xjlb_tb_num", stockCode,
                "0", "", quarterIndex, "股票");
    }

    @Override
    public void onTabChanged(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 4046,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 4046,
                    new Class[]{int.class}, void.class);
            return;
        }
        // pos indexes tabTitleIds directly, so it must lie within that array. The year prefix
        // still comes from currentItem, the previous response, until the new request delivers.
        // With no item yet, the title is left untouched.
        int title = tabTitleIds[pos];
        if (currentItem != null) {
            setTitle(currentItem.year
                    + activity.getResources().getString(title));
        }
        // Cache is allowed here, unlike loadData. The tracking call below adds one to pos, turning
        // the zero-based tab index into a one-based position, so tab 0 is reported as 1.
        requestData(true);
        // 统计分析
        StatisticsUtils.trackEvent(activity, "stock_cw_xjlb_fl_num", stockCode,
                "0", "", pos + 1, "股票", "position", "" + (pos + 1));
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4047, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4047, new Class[0], void.class);
            return;
        }
        // Uses quarterIndex instead of a tab argument. When nothing has loaded yet the title is
        // left as is, and only the request and the tab selection take place.
        int title = tabTitleIds[quarterIndex];
        if (currentItem != null) {
            setTitle(currentItem.year
                    + activity.getResources().getString(title));
        }
        // 获取现金流数据
        requestData(true);
        // Highlights the tab matching quarterIndex, the same index used for the title text above,
        // so the tab bar and title name the same period.
        selectTab(quarterIndex);
    }

    /**
     * isCache is passed straight to StockCashTask. Callers pass true from onResume, onTabChanged
     * and initTitleBar, and false only from loadData.
     */
    private void requestData(boolean isCache) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 4048, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCache ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 4048, new Class[]{boolean.class}, void.class);
            return;
        }
        /*
         * 获取数据
         */
        if (cashTask != null
                && cashTask.getStatus() != AsyncTask.Status.FINISHED) {
            // An unfinished previous task is cancelled before the field is overwritten. A task
            // that has already finished is simply replaced.
            cashTask.cancelTask(true);
        }
        // The anonymous subclass has its own changeQuickRedirect field, separate from the
        // fragment's static one, which guards its two callbacks.
        cashTask = new StockCashTask(activity, isCache, stockCode,
                quarterCode) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(StockCashBean re) {
                if (PatchProxy.isSupport(new Object[]{re}, this, changeQuickRedirect, false, 4041,
                        new Class[]{StockCashBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{re}, this, changeQuickRedirect, false, 4041,
                            new Class[]{StockCashBean.class}, void.class);
                    return;
                }
                // The inherited success handling runs before this fragment stores and shows the
                // data.
                super.onExecSuccess(re);
                // re.data may be null. It is stored anyway, and showData then shows the empty
                // state and hides the compare button, just as the failure path does.
                StockCashBean.Item item = re.data;

                StockDetailCashFragment.this.currentItem = item;
                // 获取到数据后
                StockDetailCashFragment.this.showData(item);
            }

            @Override
            public void onExecFault(String code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, 4042,
                        new Class[]{String.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, 4042,
                            new Class[]{String.class, String.class}, void.class);
                    return;
                }
                super.onExecFault(code, msg);
                // A failure clears currentItem and shows the empty state with the compare button hidden.
                StockDetailCashFragment.this.currentItem = null;
                StockDetailCashFragment.this.showData(null);
            }
        };
        // The fragment is set as the task's state listener before execTask starts it.
        cashTask.setExecStateListener(this);
        cashTask.execTask();
    }

    @Override
    public void onVisibilityChanged(boolean visibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visibleToUser ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 4049, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visibleToUser ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 4049, new Class[]{boolean.class}, void.class);
            return;
        }
        // Only hiding has an effect: the refresh indicator is stopped. Becoming visible neither
        // reloads data nor changes the indicator.
        if (!visibleToUser) {
            setRefreshing(false);
        }
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4050, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4050, new Class[0], void.class);
            return;
        }
        super.loadData();
        // Pull or explicit loads bypass cache, so the task is asked for fresh data after the
        // inherited loadData work.
        requestData(false);
    }

    private void showData(StockCashBean.Item item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4051,
                new Class[]{StockCashBean.Item.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4051,
                    new Class[]{StockCashBean.Item.class}, void.class);
            return;
        }
        // A null item returns early, so no row is overwritten. The rows keep whatever values they
        // last showed behind the empty state.
        if (item == null) {
            // 无数据
            setEmptyState(true);
            // 无数据隐藏对比的按钮
            compareButton.setVisibility(View.GONE);
            return;
        } else {
            setEmptyState(false);
            // 有数据显示对比的按钮
            compareButton.setVisibility(View.VISIBLE);
            // Resets the scroll to the top so each newly shown dataset starts at its first row.
            scrollContainer.scrollTo(0, 0);
            // 设置标题
            setTitle(currentItem.year
                    + activity.getResources().getString(
                    tabTitleIds[quarterIndex]));
        }
        // compareChecked selects the form. When it is set, each row gets its amount plus the
        // matching Yoy field with true as the third argument; otherwise setValue1_1 gets the
        // amount alone. Both branches cover the same rows in the same order, so a new row must be
        // added to both.
        if (compareChecked) {
            saleServiceCashItem.setValue1(item.saleServiceCash, item.saleServiceCashYoy, true);

            taxReturnItem.setValue1(item.taxReturn, item.taxReturnYoy, true);

            otherActCashItem.setValue1(item.otherActCash, item.otherActCashYoy, true);

            operateCashInItem.setValue1(item.operateCashIn, item.operateCashInYoy, true);

            goodsServiceCashItem.setValue1(item.goodsServiceCash, item.goodsServiceCashYoy, true);

            payEmpCashItem.setValue1(item.payEmpCash, item.payEmpCashYoy, true);

            taxesCashItem.setValue1(item.taxesCash, item.taxesCashYoy, true);

            otherOperateCashItem.setValue1(item.otherOperateCash, item.otherOperateCashYoy, true);

            operateCashOutItem.setValue1(item.operateCashOut, item.operateCashOutYoy, true);

            netCashFlowItem.setValue1(item.netCashFlow, item.netCashFlowYoy, true);

            recoveryCashItem.setValue1(item.recoveryCash, item.recoveryCashYoy, true);

            incomeCashItem.setValue1(item.incomeCash, item.incomeCashYoy, true);

            assetCashItem.setValue1(item.assetCash, item.assetCashYoy, true);

            businessCashItem.setValue1(item.businessCash, item.businessCashYoy, true);

            otherInvestCashItem.setValue1(item.otherInvestCash, item.otherInvestCashYoy, true);

            investCashInItem.setValue1(item.investCashIn, item.investCashInYoy, true);

            fixedAssetsCashItem.setValue1(item.fixedAssetsCash, item.fixedAssetsCashYoy, true);

            businessUnitsCashItem.setValue1(item.businessUnitsCash, item.businessUnitsCashYoy, true);

            payCashItem.setValue1(item.payCash, item.payCashYoy, true);

            investCashOutItem.setValue1(item.investCashOut, item.investCashOutYoy, true);

            netInvestCashItem.setValue1(item.netInvestCash, item.netInvestCashYoy, true);

            receivedInvestCashItem.setValue1(item.receivedInvestCash, item.receivedInvestCashYoy, true);

            receivedLoanCashItem.setValue1(item.receivedLoanCash, item.receivedLoanCashYoy, true);

            otherReceivedCashItem.setValue1(item.otherReceivedCash, item.otherReceivedCashYoy, true);

            inflowCashInItem.setValue1(item.inflowCashIn, item.inflowCashInYoy, true);

            payDebtItem.setValue1(item.payDebt, item.payDebtYoy, true);

            interestCashItem.setValue1(item.interestCash, item.interestCashYoy, true);

            payOtherCashItem.setValue1(item.payOtherCash, item.payOtherCashYoy, true);

            cashOutItem.setValue1(item.cashOut, item.cashOutYoy, true);

            netCashItem.setValue1(item.netCash, item.netCashYoy, true);

            rateCashItem.setValue1(item.rateCash, item.rateCashYoy, true);

            netIncrCashItem.setValue1(item.netIncrCash, item.netIncrCashYoy, true);

            beginCashItem.setValue1(item.beginCash, item.beginCashYoy, true);

            endCashItem.setValue1(item.endCash, item.endCashYoy, true);

        } else {
            // Plain form: only the amount is passed, so Yoy fields on the item are ignored while
            // comparison is off.
            saleServiceCashItem.setValue1_1(item.saleServiceCash);

            taxReturnItem.setValue1_1(item.taxReturn);

            otherActCashItem.setValue1_1(item.otherActCash);

            operateCashInItem.setValue1_1(item.operateCashIn);

            goodsServiceCashItem.setValue1_1(item.goodsServiceCash);

            payEmpCashItem.setValue1_1(item.payEmpCash);

            taxesCashItem.setValue1_1(item.taxesCash);

            otherOperateCashItem.setValue1_1(item.otherOperateCash);

            operateCashOutItem.setValue1_1(item.operateCashOut);

            netCashFlowItem.setValue1_1(item.netCashFlow);

            recoveryCashItem.setValue1_1(item.recoveryCash);

            incomeCashItem.setValue1_1(item.incomeCash);

            assetCashItem.setValue1_1(item.assetCash);

            businessCashItem.setValue1_1(item.businessCash);

            otherInvestCashItem.setValue1_1(item.otherInvestCash);

            investCashInItem.setValue1_1(item.investCashIn);

            fixedAssetsCashItem.setValue1_1(item.fixedAssetsCash);

            businessUnitsCashItem.setValue1_1(item.businessUnitsCash);

            payCashItem.setValue1_1(item.payCash);

            investCashOutItem.setValue1_1(item.investCashOut);

            netInvestCashItem.setValue1_1(item.netInvestCash);

            receivedInvestCashItem.setValue1_1(item.receivedInvestCash);

            receivedLoanCashItem.setValue1_1(item.receivedLoanCash);

            otherReceivedCashItem.setValue1_1(item.otherReceivedCash);

            inflowCashInItem.setValue1_1(item.inflowCashIn);

            payDebtItem.setValue1_1(item.payDebt);

            interestCashItem.setValue1_1(item.interestCash);

            payOtherCashItem.setValue1_1(item.payOtherCash);

            cashOutItem.setValue1_1(item.cashOut);

            netCashItem.setValue1_1(item.netCash);

            rateCashItem.setValue1_1(item.rateCash);

            netIncrCashItem.setValue1_1(item.netIncrCash);

            beginCashItem.setValue1_1(item.beginCash);

            endCashItem.setValue1_1(item.endCash);

        }
    }

    @Override
    public int getFinanceType() {
        // Returns a fixed value; it does not vary with the selected quarter or the loaded item.
        return 2;
    }
}
