/*
 * Stock detail tab that lists financial statement summary cards for one stock and opens a
 * statement page when a card title is tapped. onCreate takes the stock model from the arguments.
 * After the view is created, the stock code comes from that model and a RefreshHelper with an
 * empty-data message is set up over emptyLayout. initData, reload and loadData all run
 * loadFinanceData, which starts a FinanceDataTask. When it returns, the cards fill emptyLayout and
 * a parent AdaptiveHeightSlidingFragment is asked to relayout.
 */
package com.selroza.market.detail.custom.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.market.detail.custom.activity.StockFinancialContainerActivity;
import com.selroza.stock.selfselect.bean.StockFinanceBean;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.custom.task.FinanceDataTask;
import com.selroza.market.view.StockFinanceCardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class StockDetailFinanceFragment extends MeasuredBaseFragment implements RefreshHelper.RefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stock model from the detail_model argument; the stock code and name used below come from it.
     */
    StockDetailModel detailModel;
    private FinanceDataTask financeTask;
    private String stockCode;
    /**
     * Helper over emptyLayout that is passed to each FinanceDataTask through setRefreshHelper and
     * hidden once card data arrives.
     */
    private RefreshHelper emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4077, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4077, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Only reads the model; requests start from initData, loadData or reload.
        tryLoadData();
    }

    private void tryLoadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4078, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4078, new Class[0], Void.TYPE);
        } else if (getArguments() != null) {
            this.detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4079, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4079, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // stockCode must be copied before any load, since each FinanceDataTask is built with it.
        this.stockCode = this.detailModel.getStockCode();
        this.emptyView = new RefreshHelper(this.activity, this.emptyLayout);
        // Message for a stock with no data, meaning "this stock has no financial data yet".
        this.emptyView.setEmptyText("该股票暂无财务数据");
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4080, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4080, new Class[0], Void.TYPE);
            return;
        }
        super.onUserVisible();
        // Once a result has set loadOnceOnly, showing the tab again asks the parent pager to
        // relayout for the content already loaded.
        if ((getParentFragment() instanceof AdaptiveHeightSlidingFragment) && this.loadOnceOnly) {
            ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
        }
        // Reports a view event keyed by the stock code each time the tab becomes visible.
        StatisticsUtils.report(this.activity, "stock_cw_num", this.detailModel.getStockCode(), -1);
    }

    /**
     * Same load as loadData and reload.
     */
    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4081, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4081, new Class[0], Void.TYPE);
        } else {
            loadData();
        }
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4082, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4082, new Class[0], Void.TYPE);
        } else {
            loadFinanceData();
        }
    }

    private void loadFinanceData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4083, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4083, new Class[0], Void.TYPE);
            return;
        }
        // A task that exists and has not FINISHED is cancelled through cancelTask(true) before the
        // new one starts.
        if (!(this.financeTask == null || this.financeTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.financeTask.cancelTask(true);
        }
        this.financeTask = new FinanceDataTask(this.activity, this.stockCode) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StockFinanceBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4074, new Class[]{StockFinanceBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4074, new Class[]{StockFinanceBean.class}, Void.TYPE);
                    return;
                }
                // Set on every result, even a null one, so later calls to onUserVisible trigger a
                // relayout.
                StockDetailFinanceFragment.this.loadOnceOnly = true;
                // With a null result or null data, the cards stay as they were and emptyView is
                // not hidden here.
                if (!(result == null || result.data == null)) {
                    emptyView.hide();
                    List<StockFinanceBean.Item> items = result.data;
                    showFinanceCards(items);
                }
                // Relayouts now only if the user can see this tab; otherwise onUserVisible does it
                // later, because loadOnceOnly is already true.
                if (getUserVisibleHint() && (StockDetailFinanceFragment.this.getParentFragment() instanceof AdaptiveHeightSlidingFragment)) {
                    ((AdaptiveHeightSlidingFragment) StockDetailFinanceFragment.this.getParentFragment()).relayoutPager();
                }
            }
        };
        // The helper and the loading flag are set before execute, so the task has them from its
        // start.
        this.financeTask.setRefreshHelper(this.emptyView);
        this.financeTask.setShowLoading(true);
        this.financeTask.execute();
    }

    /**
     * Replaces every child of emptyLayout with one card per item, in list order; a null list
     * changes nothing and an empty list just clears the layout.
     */
    private void showFinanceCards(final List<StockFinanceBean.Item> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 4084, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 4084, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (items != null) {
            this.emptyLayout.removeAllViews();
            for (final StockFinanceBean.Item item : items) {
                StockFinanceCardView card = new StockFinanceCardView(this.activity);
                card.setData(item);
                card.setOnTitleClickListener(new StockFinanceCardView.OnTitleClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    // Matches the tapped title against the Chinese names of the income statement,
                    // balance sheet and cash flow statement, and opens the matching detail
                    // fragment; any other title does nothing. The reported position is
                    // items.indexOf(item), e.g. 0 for the first card.
                    @Override
                    public void onTitleClick(String title) {
                        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 4075, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 4075, new Class[]{String.class}, Void.TYPE);
                        } else if ("利润表".equals(title)) {
                            StockDetailFinanceFragment.this.openDetailPage(StockDetailProfitFragment.class.getCanonicalName(), item.title, item.subTitle2);
                            StatisticsUtils.report(StockDetailFinanceFragment.this.activity, "stock_cw_lrb_num", StockDetailFinanceFragment.this.stockCode, "0", "", items.indexOf(item), "股票");
                        } else if ("资产负债表".equals(title)) {
                            StockDetailFinanceFragment.this.openDetailPage(StockDetailAssetDebtFragment.class.getCanonicalName(), item.title, item.subTitle2);
                            StatisticsUtils.report(StockDetailFinanceFragment.this.activity, "stock_cw_zcfzb_num", StockDetailFinanceFragment.this.stockCode, "0", "", items.indexOf(item), "股票");
                        } else if ("现金流量表".equals(title)) {
                            StockDetailFinanceFragment.this.openDetailPage(StockDetailCashFragment.class.getCanonicalName(), item.title, item.subTitle2);
                            StatisticsUtils.report(StockDetailFinanceFragment.this.activity, "stock_cw_xjlb_num", StockDetailFinanceFragment.this.stockCode, "0", "", items.indexOf(item), "股票");
                        }
                    }
                });
                this.emptyLayout.addView(card);
            }
        }
    }

    /**
     * Puts values under the same keys StockDetailChildFinanceFragment reads from its arguments.
     * The subtitle goes in as stock_subtitle, which there becomes the quarter: "2" gives
     * quarterCode "2" and quarterIndex 2, the Q2 tab position.
     */
    private void openDetailPage(String fragmentClassName, String title, String subtitle) {
        if (PatchProxy.isSupport(new Object[]{fragmentClassName, title, subtitle}, this, changeQuickRedirect, false, 4085, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentClassName, title, subtitle}, this, changeQuickRedirect, false, 4085, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        String stockName = this.detailModel.getStockName();
        Intent intent = new Intent(this.activity, StockFinancialContainerActivity.class);
        Bundle data = new Bundle();
        data.putString("fragment_class_name", fragmentClassName);
        data.putString("stock_code", this.stockCode);
        data.putString("stock_name", stockName);
        data.putString("stock_title", title);
        data.putString("stock_subtitle", subtitle);
        intent.putExtras(data);
        this.activity.startActivity(intent);
    }

    /**
     * RefreshHelper listener callback; it starts the same load as initData.
     */
    @Override
    public void reload(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4086, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4086, new Class[]{View.class}, Void.TYPE);
        } else {
            initData();
        }
    }
}
