/*
 * Shows one financial sheet of a stock as a list of name/value rows, with a tab row for switching
 * between sheets. The start method packs the stock code, name and a heading array into the Intent,
 * and initData reads the sheet type from heading[3] and the title parts from heading[2], [4] and
 * [5]. loadData runs a BalanceTask whose success keeps every returned sheet, and selectSheet then
 * shows the one whose own heading[3] matches the current type, rebuilding the title and the list.
 * Tab clicks change the type and rerun selectSheet on the sheets already held, without a new
 * request.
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
import com.selroza.market.detail.hk.bean.HKStockFinanceBalanceBean;
import com.jd.jr.stock.market.detail.hk.bean.Sheet;
import com.selroza.market.detail.hk.task.BalanceTask;
import com.selroza.market.view.StockItem4;
import com.selroza.market.view.StockTabView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HKStockBalanceActivity extends AbstractListActivity<Sheet.Item> implements HttpCallbacks.Callback {
    /**
     * Checked by each PatchProxy.isSupport guard in this class; when a loaded patch covers a
     * method, the patched body runs and the code after the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so that a later loadData call can cancel a request that is still running.
     */
    private BalanceTask balanceTask;
    /**
     * Title parts taken from heading[2], [4] and [5], first from the Intent and later from
     * whichever sheet selectSheet picks.
     */
    private String headingPrefix;
    private String headingSuffix;
    private String headingUnit;
    private String stockCode;
    private String stockName;
    private StockChildFinanceTitleBar titleBar;

    /**
     * Holder for one data row; the cast holds because createItemViewHolder builds only StockItem4
     * views for it.
     */
    private class BalanceItemHolder extends RecyclerView.ViewHolder {
        private StockItem4 itemView;

        BalanceItemHolder(View view) {
            super(view);
            this.itemView = (StockItem4) view;
        }
    }

    private StockTabView tabView;
    /**
     * All sheets from the last successful request; null until one succeeds, which selectSheet
     * checks before searching.
     */
    private List<Sheet> sheets;
    /**
     * Type number of the sheet to show, compared with each sheet's heading[3]; tab position p maps
     * to type 4 - p.
     */
    private int sheetType;

    /**
     * The heading array must hold at least six entries with an integer in heading[3], because
     * initData reads indexes 2 to 5 and parses index 3 without checks.
     */
    public static void start(Context context, String stockCode, String stockName, String[] heading) {
        if (PatchProxy.isSupport(new Object[]{context, stockCode, stockName, heading}, null, changeQuickRedirect, true, 4295, new Class[]{Context.class, String.class, String.class, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, stockCode, stockName, heading}, null, changeQuickRedirect, true, 4295, new Class[]{Context.class, String.class, String.class, String[].class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, HKStockBalanceActivity.class);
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
        return "资产负债表";
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4296, new Class[0], Void.TYPE);
            return;
        }
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            this.stockCode = intent.getStringExtra("stockCode");
            this.stockName = intent.getStringExtra("stockName");
            // getStringArrayExtra returns null when the extra is absent, and the index reads below
            // would then throw; indexes 0 and 1 are not read.
            String[] heading = intent.getStringArrayExtra("heading");
            this.headingPrefix = heading[2];
            this.sheetType = Integer.valueOf(heading[3]).intValue();
            this.headingSuffix = heading[4];
            this.headingUnit = heading[5];
        }
    }

    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4297, new Class[0], Void.TYPE);
            return;
        }
        super.initViews();
        // This layout title bar is the one refreshTitle writes to, distinct from the list header
        // built in createHeaderViewHolder.
        this.titleBar = (StockChildFinanceTitleBar) findViewById(R.id.spinned_header);
        this.tabView = (StockTabView) findViewById(R.id.stock_tabview);
        this.tabView.setOnTabClickListener(new StockTabView.OnTabClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4293, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4293, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Position 0 gives type 4, position 1 gives type 3, and so on. The type is stored
                // even before any sheets arrive, so the next successful load opens the clicked
                // tab's sheet.
                HKStockBalanceActivity.this.sheetType = 4 - position;
                HKStockBalanceActivity.this.selectSheet();
            }
        });
    }

    private void selectSheet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4298, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4298, new Class[0], Void.TYPE);
            return;
        }
        // Tabs can be clicked before the sheets have been loaded
        if (this.sheets == null) {
            return;
        }
        // The first sheet whose heading[3] equals sheetType is shown; if none matches, the title,
        // list and selected tab all stay as they were.
        for (Sheet sheet : this.sheets) {
            String[] heading = sheet.heading;
            if (this.sheetType == NumberUtils.toInt(heading[3])) {
                this.headingPrefix = heading[2];
                this.headingSuffix = heading[4];
                this.headingUnit = heading[5];
                refreshTitle();
                loadSheetItems(sheet);
                // Maps the type back to its tab position, e.g. type 4 selects tab 0, so the tab
                // row also matches a sheet chosen from the Intent's type on first load.
                this.tabView.selectTab(4 - this.sheetType);
                return;
            }
        }
    }

    private void refreshTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4299, new Class[0], Void.TYPE);
            return;
        }
        // For parts A, B and C the title reads AB(C); a null part shows as the text null through
        // string concatenation.
        String title = this.headingPrefix + this.headingSuffix + "(" + this.headingUnit + ")";
        this.titleBar.setData(this.stockName, this.stockCode, title);
    }

    private void loadSheetItems(Sheet sheet) {
        if (PatchProxy.isSupport(new Object[]{sheet}, this, changeQuickRedirect, false, 4300, new Class[]{Sheet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sheet}, this, changeQuickRedirect, false, 4300, new Class[]{Sheet.class}, Void.TYPE);
        } else {
            // Hands this sheet's rows to the base list so they replace what the list shows for the
            // earlier sheet.
            setListData(sheet.items, false);
        }
    }

    @Override
    public void loadData(boolean isUp, boolean isLoadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isUp ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4301, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isUp ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4301, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.loadData(isUp, isLoadMore);
        // Any earlier request not yet FINISHED is cancelled, leaving only the newest task to
        // deliver sheets.
        if (this.balanceTask != null && this.balanceTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.balanceTask.cancel(true);
        }
        this.balanceTask = new BalanceTask(this, this.stockCode) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(HKStockFinanceBalanceBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4294, new Class[]{HKStockFinanceBalanceBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4294, new Class[]{HKStockFinanceBalanceBean.class}, Void.TYPE);
                    return;
                }
                super.onSuccess(result);
                // Every sheet is kept so later tab clicks switch locally; selectSheet then shows
                // the one for the current type, which may be a tab clicked while loading.
                HKStockBalanceActivity.this.sheets = result.data;
                HKStockBalanceActivity.this.selectSheet();
            }
        };
        // The activity receives the request-end notice through HttpCallbacks.Callback and handles
        // it in onRequestEnd.
        this.balanceTask.setCallback(this);
        this.balanceTask.exec();
    }

    @Override
    public void onRequestEnd(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4302, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4302, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onRequestEnd(success);
        // A failed request delivers no sheets, so the refresh indicator is stopped here.
        if (!success) {
            stopRefreshing();
        }
    }

    @Override
    public String getEmptyText() {
        return "暂无资产负债表信息";
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 4303, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 4303, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        // The header is a new title bar, full width and 55 dp tall; nothing in this class fills it
        // with stock data.
        StockChildFinanceTitleBar itemView = new StockChildFinanceTitleBar(this);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dip2px(this, 55.0f)));
        return new EmptyViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4304, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4304, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        StockItem4 itemView = new StockItem4(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the width and grows with
        // its content.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return new BalanceItemHolder(itemView);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4305, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4305, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (holder instanceof BalanceItemHolder) {
            // The instanceof check skips the header holder; a data row shows the item's key as its
            // name and its value through setValue1_1.
            BalanceItemHolder balanceHolder = (BalanceItemHolder) holder;
            Sheet.Item data = (Sheet.Item) getList().get(position);
            balanceHolder.itemView.setName(data.key);
            balanceHolder.itemView.setValue1_1(data.value);
        }
    }
}
