/*
 * Shows the financial-statement tab on a Hong Kong stock's detail page. onCreate reads the detail
 * model from the arguments. onViewCreated takes the stock code from it and builds a RefreshHelper
 * over contentView2. initData, loadData and reload all lead to loadFinance, which runs a
 * StockFinanceTask. On success, addFinanceCards appends one StockFinanceCardView per non-null
 * sheet (profit and loss, balance sheet, cash flow), and each card's title opens its own detail
 * activity. Only one task is held at a time: an unfinished one is cancelled before a new one
 * starts and again in onDestroy.
 */
package com.selroza.market.detail.hk.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.market.detail.custom.fragment.MeasuredBaseFragment;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.hk.bean.HKStockFinanceBasicBean;
import com.jd.jr.stock.market.detail.hk.bean.Sheet;
import com.selroza.market.detail.hk.task.StockFinanceTask;
import com.selroza.market.view.StockFinanceCardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: 个股详细页 港股财务
 */
public class HKStockFinanceFragment extends MeasuredBaseFragment implements RefreshHelper.RefreshListener {

    /**
     * Robust patch hook. In each guarded method, when PatchProxy.isSupport reports a patch for
     * that method, the arguments go to the patch through accessDispatch and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String stockCode;   // 当前查看的股票号码
    StockDetailModel detailModel;   // 从arguments传入的详情数据

    /**
     * Shows the loading and no-data states over contentView2. It is created in onViewCreated,
     * handed to each task as its empty view, and hidden once a bean with data arrives.
     */
    private RefreshHelper loadingView;
    /** 财务数据 */
    private StockFinanceTask financeTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4324, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4324, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // The arguments are read here, before onViewCreated, because that method takes the
            // stock code from detailModel. Without arguments, detailModel stays null.
            tryLoadData();
        }
    }

    private void tryLoadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4325, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4325, new Class[0], Void.TYPE);
        } else {
            if (getArguments() != null) {
                // The key "detail_model" must match the one used when the arguments Bundle is
                // built; the news tab reads the same key.
                detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4326, new Class[]{View.class, Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4326, new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            initViews(view);
            // stockCode is captured once per view creation and is used later by loadFinance and by
            // all three card title clicks.
            stockCode = detailModel.getStockCode();

            // The cards added later go into the same contentView2, so the helper and the cards
            // share one container.
            loadingView = new RefreshHelper(activity, contentView2);
            loadingView.setNoDataText("该股票暂无财务数据");
        }
    }

    /**
     * 页面可见时调用
     */
    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4327, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4327, new Class[0], Void.TYPE);
        } else {
            super.onUserVisible();
            if(getParentFragment() instanceof AdaptiveHeightSlidingFragment && loadOnceOnly) {   // 若加载过，重新计算tab的高度
                ((AdaptiveHeightSlidingFragment)getParentFragment()).relayoutPager();
            }
            // Fires each time the tab becomes visible, keyed by the stock code, regardless of
            // whether data has loaded.
            StatisticsUtils.trackEvent(activity, "stock_cw_num", detailModel.getStockCode(), -1);
        }
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4328, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4328, new Class[0], Void.TYPE);
        } else {
            // initData, loadData and reload all end in loadFinance, so there is only one place
            // where a request is started.
            loadData();
        }
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4329, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4329, new Class[0], Void.TYPE);
        } else {
            loadFinance();
        }
    }

    /**
     * 加载港股财务数据
     */
    private void loadFinance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4330, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4330, new Class[0], Void.TYPE);
        } else {
            if (financeTask != null && financeTask.getStatus() != AsyncTask.Status.FINISHED) {   // 若正在加载，先取消
                financeTask.cancelTask(true);
            }
            // Only onExecSuccess is overridden here; this is where the response turns into cards.
            financeTask = new StockFinanceTask(activity, stockCode) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecSuccess(HKStockFinanceBasicBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 4319, new Class[]{HKStockFinanceBasicBean.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 4319, new Class[]{HKStockFinanceBasicBean.class}, Void.TYPE);
                    } else {
                        // Set before the null check, so even an empty response marks the tab as
                        // loaded and lets later onUserVisible calls ask for a pager relayout.
                        loadOnceOnly = true;
                        // With a null bean or null data, the loading view is not hidden and no
                        // cards are added.
                        if(bean != null && bean.data != null) {
                            loadingView.hide(); // 加载成功了就隐藏掉
                            Sheet profitLoss = bean.data.profitLoss;
                            Sheet balanceSheet = bean.data.balanceSheet;
                            Sheet cashFlow = bean.data.cashFlow;
                            // addView appends, so each successful load, including one started by
                            // reload, adds its cards after any already in contentView2.
                            addFinanceCards(profitLoss, balanceSheet, cashFlow);
                        }
                        // The relayout happens here only while the tab is visible; otherwise it
                        // happens in onUserVisible, which now sees loadOnceOnly as true.
                        if (getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                            ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
                        }
                    }
                }
            };
            // The empty view is given to the task before exec, so it is in place while the request
            // runs.
            financeTask.setEmptyView(loadingView);  // 传入加载状态视图
            financeTask.exec(true);
        }
    }

    /**
     * Cards are added in a fixed order: profit and loss, then balance sheet, then cash flow. A
     * null sheet is skipped, so zero to three cards can result; for example, a response with only
     * cashFlow yields one card.
     */
    private void addFinanceCards(Sheet profitLoss, Sheet balanceSheet, Sheet cashFlow) {
        if (PatchProxy.isSupport(new Object[]{profitLoss, balanceSheet, cashFlow}, this, changeQuickRedirect, false, 4331, new Class[]{Sheet.class, Sheet.class, Sheet.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{profitLoss, balanceSheet, cashFlow}, this, changeQuickRedirect, false, 4331, new Class[]{Sheet.class, Sheet.class, Sheet.class}, Void.TYPE);
        } else {
            if (profitLoss != null) {
                StockFinanceCardView financeCardView = new StockFinanceCardView(activity);
                financeCardView.setData(profitLoss);
                financeCardView.setOnTitleClickListener(new StockFinanceCardView.OnTitleClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onTitleClick(String title) {
                        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 4320, new Class[]{String.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 4320, new Class[]{String.class}, Void.TYPE);
                        } else {
                            // The clicked title argument is not used; the activity gets the stock
                            // code, the name from detailModel and the sheet's own heading.
                            HKStockProfitActivity.start(activity, stockCode, detailModel.getStockName(), profitLoss.heading);
                        }
                    }
                });
                contentView2.addView(financeCardView);
            }
            if (balanceSheet != null) {
                StockFinanceCardView financeCardView = new StockFinanceCardView(activity);
                financeCardView.setData(balanceSheet);
                financeCardView.setOnTitleClickListener(new StockFinanceCardView.OnTitleClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onTitleClick(String title) {
                        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 4321, new Class[]{String.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 4321, new Class[]{String.class}, Void.TYPE);
                        } else {
                            // Same pattern as the profit card, but it opens the balance-sheet
                            // activity with this sheet's heading.
                            HKStockBalanceActivity.start(activity, stockCode, detailModel.getStockName(), balanceSheet.heading);
                        }
                    }
                });
                contentView2.addView(financeCardView);
            }
            if (cashFlow != null) {
                StockFinanceCardView financeCardView = new StockFinanceCardView(activity);
                financeCardView.setData(cashFlow);
                financeCardView.setOnTitleClickListener(new StockFinanceCardView.OnTitleClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onTitleClick(String title) {
                        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 4322, new Class[]{String.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 4322, new Class[]{String.class}, Void.TYPE);
                        } else {
                            // Same pattern again, opening the cash-flow activity with this sheet's
                            // heading.
                            HKStockCashActivity.start(activity, stockCode, detailModel.getStockName(), cashFlow.heading);
                        }
                    }
                });
                contentView2.addView(financeCardView);
            }
        }
    }

    /**
     * 网络加载失败时，重新加载
     */
    @Override
    public void reload(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4333, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4333, new Class[]{View.class}, Void.TYPE);
        } else {
            // A retry goes through initData, so it takes the same path as the first load and
            // cancels any unfinished task first.
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Same unfinished-task check as in loadFinance. The field is then cleared so the fragment
        // keeps no reference to the task.
        if (financeTask != null && financeTask.getStatus() != AsyncTask.Status.FINISHED) {
            financeTask.cancelTask(true);
        }
        financeTask = null;
        super.onDestroy();
    }
}
