/*
 * Lists one cash-flow sheet of a stock as name/value rows, with tabs that move between the sheets
 * returned by one request. The Intent from start carries the code, name and a heading array whose
 * indexes 2 to 5 give the title prefix, sheet type, suffix and unit. loadData cancels any
 * unfinished CashTask and starts a new one; its success stores all sheets and calls selectSheet,
 * which shows the sheet whose heading[3] equals the current type. Clicking a tab only sets that
 * type and reruns selectSheet on the stored sheets.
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
import com.selroza.market.R;
import com.selroza.market.detail.custom.view.StockChildFinanceTitleBar;
import com.selroza.market.detail.hk.bean.HKStockFinanceCashBean;
import com.jd.jr.stock.market.detail.hk.bean.Sheet;
import com.selroza.market.detail.hk.task.CashTask;
import com.selroza.market.view.StockItem4;
import com.selroza.market.view.StockTabView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HKStockCashActivity extends AbstractListActivity<Sheet.Item> implements HttpCallbacks.Callback {
    /**
     * Read by every PatchProxy.isSupport guard below; if a loaded patch covers the method, that
     * patch runs in place of the code after the guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The latest request, held so a new loadData can cancel it while it is still running.
     */
    private CashTask cashTask;
    /**
     * Title parts from heading[2], [4] and [5], replaced by the matching sheet's heading whenever
     * selectSheet finds one.
     */
    private String headingPrefix;
    private String headingSuffix;
    private String headingUnit;
    private String stockCode;
    private String stockName;
    private StockChildFinanceTitleBar titleBar;

    /**
     * Row holder; the cast relies on createItemViewHolder passing only StockItem4 views.
     */
    private class CashItemHolder extends RecyclerView.ViewHolder {
        private StockItem4 itemView;

        CashItemHolder(View view) {
            super(view);
            this.itemView = (StockItem4) view;
        }
    }

    private StockTabView tabView;
    /**
     * Sheets from the most recent successful request, null before the first success.
     */
    private List<Sheet> sheets;
    /**
     * Current sheet type, matched against each sheet's heading[3]; tab position p stands for type
     * 4 - p.
     */
    private int sheetType;

    /**
     * heading needs six or more entries with a parsable integer at index 3, since initData indexes
     * 2 to 5 directly.
     */
    public static void start(Context context, String stockCode, String stockName, String[] heading) {
        if (PatchProxy.isSupport(new Object[]{context, stockCode, stockName, heading}, null, changeQuickRedirect, true, 4308, new Class[]{Context.class, String.class, String.class, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, stockCode, stockName, heading}, null, changeQuickRedirect, true, 4308, new Class[]{Context.class, String.class, String.class, String[].class}, Void.TYPE);
            return;
        }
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
    public String getTitleText() {
        return "现金流量表";
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4309, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4309, new Class[0], Void.TYPE);
            return;
        }
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            this.stockCode = intent.getStringExtra("stockCode");
            this.stockName = intent.getStringExtra("stockName");
            // With no heading extra this is null and the reads below throw; a non-numeric
            // heading[3] makes Integer.valueOf throw NumberFormatException.
            String[] heading = intent.getStringArrayExtra("heading");
            this.headingPrefix = heading[2];
            this.sheetType = Integer.valueOf(heading[3]).intValue();
            this.headingSuffix = heading[4];
            this.headingUnit = heading[5];
        }
    }

    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4310, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4310, new Class[0], Void.TYPE);
            return;
        }
        super.initViews();
        // Layout title bar that refreshTitle updates; the list header from createHeaderViewHolder
        // is a separate view.
        this.titleBar = (StockChildFinanceTitleBar) findViewById(R.id.spinned_header);
        this.tabView = (StockTabView) findViewById(R.id.stock_tabview);
        this.tabView.setOnTabClickListener(new StockTabView.OnTabClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4306, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4306, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Example: tab 2 sets type 2. The type is kept even with no sheets loaded, so the
                // next successful load shows that tab's sheet.
                HKStockCashActivity.this.sheetType = 4 - position;
                HKStockCashActivity.this.selectSheet();
            }
        });
    }

    private void selectSheet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4311, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4311, new Class[0], Void.TYPE);
        } else if (this.sheets != null) {
            // Reached only once sheets exist; otherwise the stored type waits for onSuccess to
            // call this again.
            for (Sheet sheet : this.sheets) {
                String[] heading = sheet.heading;
                if (this.sheetType == NumberUtils.toInt(heading[3])) {
                    this.headingPrefix = heading[2];
                    this.headingSuffix = heading[4];
                    this.headingUnit = heading[5];
                    refreshTitle();
                    loadSheetItems(sheet);
                    // Selects tab 4 - type, the reverse of the click mapping, so type 3 from the
                    // Intent highlights tab 1 on first load.
                    this.tabView.selectTab(4 - this.sheetType);
                    return;
                }
            }
        }
    }

    private void refreshTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4312, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4312, new Class[0], Void.TYPE);
            return;
        }
        // Parts A, B and C give the title AB(C); a null part is written as null by string
        // concatenation.
        String title = this.headingPrefix + this.headingSuffix + "(" + this.headingUnit + ")";
        this.titleBar.setData(this.stockName, this.stockCode, title);
    }

    private void loadSheetItems(Sheet sheet) {
        if (PatchProxy.isSupport(new Object[]{sheet}, this, changeQuickRedirect, false, 4313, new Class[]{Sheet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sheet}, this, changeQuickRedirect, false, 4313, new Class[]{Sheet.class}, Void.TYPE);
        } else {
            // Passes the chosen sheet's rows to the base list, replacing the rows of the sheet
            // shown before.
            setListData(sheet.items, false);
        }
    }

    @Override
    public void loadData(boolean isUp, boolean isLoadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isUp ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4314, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isUp ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4314, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // After the base load, a task whose status is not FINISHED is cancelled so only the newest
        // request remains active.
        super.loadData(isUp, isLoadMore);
        if (this.cashTask != null && this.cashTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.cashTask.cancel(true);
        }
        this.cashTask = new CashTask(this, this.stockCode) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(HKStockFinanceCashBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4307, new Class[]{HKStockFinanceCashBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4307, new Class[]{HKStockFinanceCashBean.class}, Void.TYPE);
                    return;
                }
                super.onSuccess(result);
                // Keeps all sheets for local tab switching, then shows the one for the current
                // type, including a type picked by a tab during the request.
                HKStockCashActivity.this.sheets = result.data;
                HKStockCashActivity.this.selectSheet();
            }
        };
        // Request-end notices come back to this activity through HttpCallbacks.Callback and are
        // handled in onRequestEnd.
        this.cashTask.setCallback(this);
        this.cashTask.exec();
    }

    @Override
    public void onRequestEnd(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4315, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4315, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onRequestEnd(success);
        // Only a failed request stops the refresh indicator here, since no sheets will arrive to
        // update the list.
        if (!success) {
            stopRefreshing();
        }
    }

    @Override
    public String getEmptyText() {
        return "暂无现金流量表信息";
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 4316, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 4316, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        // A new title bar at full width and 55 dp height serves as the list header; no code here
        // gives it stock data.
        StockChildFinanceTitleBar itemView = new StockChildFinanceTitleBar(this);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dip2px(this, 55.0f)));
        return new EmptyViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4317, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4317, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        StockItem4 itemView = new StockItem4(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each row fills the width and wraps its
        // content's height.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return new CashItemHolder(itemView);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4318, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4318, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (holder instanceof CashItemHolder) {
            // Non-row holders such as the header are skipped; each data row shows the item's key
            // as its name and its value via setValue1_1.
            CashItemHolder cashHolder = (CashItemHolder) holder;
            Sheet.Item data = (Sheet.Item) getList().get(position);
            cashHolder.itemView.setName(data.key);
            cashHolder.itemView.setValue1_1(data.value);
        }
    }
}
