/*
 * Shows a cash-flow table for one stock as a list of label/value rows, one report period at a
 * time, chosen through a tab bar. The launch intent supplies the stock code and name plus a
 * heading array that seeds the period and title fields. One FinanceCashFlowRequest returns the
 * sheets for all periods, which are stored in sheets. Both the request callback and tab clicks go
 * through showSelectedSheet, which matches reportPeriod against each sheet's heading[3] and then
 * refreshes the title bar, the rows and the tab highlight together.
 */
package com.jd.jr.stock.market.detail.hk.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.market.R;
import com.selroza.market.detail.custom.view.StockChildFinanceTitleBar;
import com.jd.jr.stock.market.detail.hk.bean.HKStockFinanceCashBean;
import com.jd.jr.stock.market.detail.hk.bean.Sheet;
import com.jd.jr.stock.market.detail.hk.request.FinanceCashFlowRequest;
import com.selroza.market.view.StockItem4;
import com.selroza.market.view.StockTabView;

import java.util.List;

/**
 * 港股详情-现金流量表
 *
 */

public class HKStockCashActivity extends AbstractListActivity<Sheet.Item>
        implements HttpTask2.ExecStateListener {
    private String stockCode;
    private String stockName;
    private String sectionName;
    /**
     * The tab index is derived as 4 minus this number. For example, period 2 selects tab 2 and
     * period 4 selects tab 0.
     */
    private int reportPeriod;
    private String dateTtitleBar3xt;
    private String unit;

    private StockTabView tabView;
    private StockChildFinanceTitleBar titleBar3;
    private FinanceCashFlowRequest loadTask;
    /**
     * One sheet per report period. It is replaced on each successful load and searched by
     * showSelectedSheet.
     */
    private List<Sheet> sheets;

    /**
     * The extras written here are the keys parseSkipParam reads back, and heading may be null.
     */
    public static void start(Context context, String stockCode, String stockName, String[] heading) {
        Intent intent = new Intent(context, HKStockCashActivity.class);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("stockName", stockName);
        intent.putExtra("heading", heading);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hk_finance_list;
    }

    @Override
    protected String getTitleText() {
        return "现金流量表";
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        Intent intent = getIntent();
        if (intent != null) {
            stockCode = intent.getStringExtra("stockCode");
            stockName = intent.getStringExtra("stockName");
            String[] heading = intent.getStringArrayExtra("heading");
            // heading needs at least six entries, and heading[3] must parse as an integer or
            // Integer.valueOf throws. Only entries 2 to 5 are used.
            if (heading != null) {
                sectionName = heading[2];
                reportPeriod = Integer.valueOf(heading[3]);
                dateTtitleBar3xt = heading[4];
                unit = heading[5];
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar3 = (StockChildFinanceTitleBar) findViewById(R.id.spinned_header);
        tabView = (StockTabView) findViewById(R.id.stock_tabview);
        tabView.setOnTabClickListener(new StockTabView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Inverts the tab mapping, so tab 1 sets period 3. The stored sheets are searched
                // again and nothing is refetched.
                reportPeriod = 4 - position;
                showSelectedSheet();
            }
        });
    }

    /**
     * The first sheet with a non-null heading whose heading[3] equals reportPeriod wins, and later
     * matches are ignored. With no match the screen is left unchanged. With a null or empty sheets
     * list the no-data view is shown.
     */
    private void showSelectedSheet() {
        if (sheets == null || sheets.size() <= 0) {
            setEmptyType(EmptyNewView.Type.TAG_NO_DATA);
        } else {
            for (Sheet sheet : sheets) {
                String[] heading = sheet.heading;
                if (heading != null) {
                    int i = NumberUtils.toInt(heading[3]);
                    if (reportPeriod == i) {
                        sectionName = heading[2];
                        dateTtitleBar3xt = heading[4];
                        unit = heading[5];
                        // The header fields must be assigned above before this call, because
                        // setSheetTitle reads them.
                        setSheetTitle();
                        showSheetItems(sheet);
                        // Reselects the tab from the matched period, so the initial period from
                        // the intent is highlighted once data arrives.
                        tabView.selectTab(4 - reportPeriod);
                        return;
                    }
                }
            }
        }
    }

    private void setSheetTitle() {
        // Section "X", date "Y" and unit "Z" concatenate to "XY(Z)". Any null part appears as the
        // text null.
        String tipMessage = sectionName + dateTtitleBar3xt + "(" + unit + ")";
        titleBar3.setData(stockName, stockCode, tipMessage);
    }

    /**
     * Rows are replaced only when the sheet has at least one item. Otherwise the no-data view is
     * shown.
     */
    private void showSheetItems(Sheet sheet) {
        if (sheet == null || sheet.items == null || sheet.items.size() <= 0) {
            setEmptyType(EmptyNewView.Type.TAG_NO_DATA);
        } else {
            setListData(sheet.items, false);
        }
    }

    @Override
    protected void loadData(boolean reset, boolean showDialog) {
        super.loadData(reset, showDialog);
        // Any earlier request that has not finished is cancelled, so only one is tracked in
        // loadTask.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new FinanceCashFlowRequest(this, stockCode) {
            @Override
            protected void onExecSuccess(HKStockFinanceCashBean info) {
                handleCash(info);
            }

            // super here is FinanceCashFlowRequest's onExecSuccess, because this method belongs to
            // the anonymous subclass. It runs before the response's sheets replace the stored list
            // and are displayed.
            protected void handleCash(HKStockFinanceCashBean info) {
                super.onExecSuccess(info);
                sheets = info.data;
                showSelectedSheet();
            }
        };
        loadTask.setOnTaskExecStateListener(this);
        loadTask.exec();
    }

    @Override
    public void onExecStateChanged(boolean isExecuting) {
        super.onExecStateChanged(isExecuting);
        // Called when execution stops, so stopRefresh runs after success and failure alike.
        if (!isExecuting) {
            stopRefresh();
        }
    }

    @Override
    protected String getEmptyText() {
        return "暂无现金流量表信息";
    }

    @Override
    protected boolean hasHeader2() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        StockChildFinanceTitleBar view = new StockChildFinanceTitleBar(this);
        // Fixed 55dp header height, converted to pixels.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(this, 55f)));
        return new SelectableViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        StockItem4 itemView = new StockItem4(this);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new StockItemViewHolder(itemView);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof StockItemViewHolder) {
            StockItemViewHolder holder = (StockItemViewHolder) vh;
            // Each row shows an item's key as its name and its value in the first value slot.
            Sheet.Item item = getList().get(position);
            holder.stockItemView.setName(item.key);
            holder.stockItemView.setValue1_1(item.value);
        }
    }

    /**
     * Built only by createItemViewHolder around a StockItem4, which makes the cast valid.
     */
    private class StockItemViewHolder extends RecyclerView.ViewHolder {
        private StockItem4 stockItemView;

        StockItemViewHolder(View view) {
            super(view);
            stockItemView = (StockItem4) view;
        }
    }
}
