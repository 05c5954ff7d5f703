/*
 * Shows an income statement for one stock, with a tab per reporting period and a header bar naming
 * the stock, period and units. start() packs the code, name and a heading array, and initData
 * takes the initial period name, index, currency and amount unit from heading entries 2 to 5.
 * loadData fetches all sheets with a ProfitTask. updateSheet then picks the sheet whose heading[3]
 * equals periodIndex and refreshes the header, list rows and selected tab. Tab clicks change
 * periodIndex and rerun updateSheet over the sheets already held.
 */
package com.selroza.market.detail.hk.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selroza.frame.base.EmptyViewHolder;
import com.selroza.frame.base.page.AbstractListActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.view.StockChildFinanceTitleBar;
import com.selroza.market.detail.hk.task.ProfitTask;
import com.selroza.market.detail.hk.bean.HKStockFinanceProfitBean;
import com.jd.jr.stock.market.detail.hk.bean.Sheet;
import com.selroza.market.view.StockItem4;
import com.selroza.market.view.StockTabView;

import java.util.List;

/**
 * 利润表
 */
public class HKStockProfitActivity extends AbstractListActivity<Sheet.Item> implements HttpCallbacks.Callback {

    private StockTabView tabView;
    private StockChildFinanceTitleBar headerBar;

    private ProfitTask profitTask;

    private List<Sheet> sheets;

    private String stockCode;
    private String stockName;

    private String periodName;
    private int periodIndex;
    private String currencyUnit;
    private String amountUnit;

    /**
     * 启动利润表活动
     *
     * @param context   上下文
     * @param stockCode 股票代码
     */
    public static void start(Context context, String stockCode, String stockName, String[] heading) {
        Intent intent = new Intent(context, HKStockProfitActivity.class);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("stockName", stockName);
        // The heading array needs at least six entries, with entry 3 a numeric string, because
        // initData reads indexes 2 to 5 and parses index 3.
        intent.putExtra("heading", heading);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return MarketResources.Layout2.activity_hk_finance_list;
    }

    @Override
    public String getTitleText() {
        return "利润表";
    }

    @Override
    public void initData() {
        super.initData();
        final Intent intent = getIntent();
        if (intent != null) {
            stockCode = intent.getStringExtra("stockCode");
            stockName = intent.getStringExtra("stockName");
            final String[] heading = intent.getStringArrayExtra("heading");
            periodName = heading[2];
            // Integer.valueOf throws on a null or non-numeric entry, so the caller must supply a
            // numeric period index.
            periodIndex = Integer.valueOf(heading[3]);
            currencyUnit = heading[4];
            amountUnit = heading[5];
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        headerBar = (StockChildFinanceTitleBar) findViewById(MarketResources.Id.spinned_header);
        tabView = (StockTabView) findViewById(MarketResources.Id.stock_tabview);
        tabView.setOnTabClickListener(new StockTabView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Tabs map to period indexes in reverse: position 0 gives index 4 and position 4
                // gives index 0. updateSheet applies 4 - periodIndex again when selecting the tab,
                // which turns the index back into a tab position.
                periodIndex = 4 - position;
                updateSheet();
            }
        });
    }

    /**
     * 更新利润
     */
    private void updateSheet() {
        // 数据尚未加载
        if (sheets == null) {
            return;
        }
        // The first sheet whose heading[3] equals periodIndex is used. If none matches, the
        // header, list and tab stay unchanged. Example: tapping position 1 sets periodIndex 3, so
        // a sheet with heading[3] "3" is shown and tab 1 is selected.
        for (Sheet sheet : sheets) {
            final String[] heading = sheet.heading;
            int index = NumberUtils.toInt(heading[3]);
            if (periodIndex == index) {
                periodName = heading[2];
                currencyUnit = heading[4];
                amountUnit = heading[5];
                updateHeader();
                loadSheetItems(sheet);
                // Selecting the tab here keeps the tab view in step when the sheet is chosen from
                // the index supplied in the intent rather than from a click.
                tabView.selectTab(4 - periodIndex);
                break;
            }
        }
    }

    private void updateHeader() {
        final StringBuilder builder = new StringBuilder();
        // The header is built by concatenation: period "P", currency "C" and amount unit "A" give
        // "PC(A)".
        builder.append(periodName)
                .append(currencyUnit)
                .append("(")
                .append(amountUnit)
                .append(")");
        headerBar.setData(stockName, stockCode, builder.toString());
    }

    /**
     * 加载财务数据
     *
     * @param sheet 报表
     */
    private void loadSheetItems(Sheet sheet) {
        // Only the chosen sheet's items fill the list, while the other sheets stay in sheets for
        // later tab switches.
        setListData(sheet.items, false);
    }

    @Override
    public void loadData(boolean isForceRefresh, boolean isLoadMore) {
        super.loadData(isForceRefresh, isLoadMore);
        if (profitTask != null && profitTask.getStatus() != AsyncTask.Status.FINISHED) {
            // An unfinished earlier task is cancelled before a new one replaces it.
            profitTask.cancel(true);
        }
        profitTask = new ProfitTask(this, stockCode) {
            @Override
            public void onExecSuccess(HKStockFinanceProfitBean result) {
                super.onExecSuccess(result);
                // All periods arrive in one response and are kept, so later tab switches need no
                // further request.
                sheets = result.data;
                updateSheet();
            }
        };
        profitTask.setCallback(this);
        profitTask.executeTask();
    }

    @Override
    public void onRequestEnd(boolean result) {
        super.onRequestEnd(result);
        // Only a failed request stops refreshing here.
        if (!result) {
            stopRefreshing();
        }
    }

    @Override
    public String getEmptyText() {
        return "暂无利润表信息";
    }

    @Override
    public boolean hasHeader2() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        // The list header is its own StockChildFinanceTitleBar, 55dp high. updateHeader writes to
        // the bar found in the activity layout, not to this instance.
        final StockChildFinanceTitleBar titleBar = new StockChildFinanceTitleBar(this);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 55f)));
        return new EmptyViewHolder(titleBar);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final StockItem4 item4 = new StockItem4(this);
        item4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ProfitViewHolder(item4);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProfitViewHolder) {
            final ProfitViewHolder profitViewHolder = (ProfitViewHolder) holder;
            final Sheet.Item sheetItem = getList().get(position);
            // Each row shows the item's key as its name and the item's value in the first value
            // slot.
            profitViewHolder.item.setName(sheetItem.key);
            profitViewHolder.item.setValue1_1(sheetItem.value);
        }
    }

    private class ProfitViewHolder extends RecyclerView.ViewHolder {

        private StockItem4 item;

        ProfitViewHolder(View itemView) {
            super(itemView);
            item = (StockItem4) itemView;
        }
    }

}
