/*
 * Shows a stock's income statement as key/value rows, with a tab bar to switch between report
 * sheets. The launching intent carries the code, the name and a heading array; entries 2 to 5 give
 * the title, sheet index, subtitle and unit of the sheet to show first. loadData fetches all
 * sheets in one request. showSelectedSheet then finds the sheet whose heading index equals
 * sheetIndex, updates the title bar, lists that sheet's items and selects the matching tab. Tab
 * clicks only change sheetIndex and call showSelectedSheet again on the sheets already loaded,
 * without sending a new request.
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
import com.jd.jr.stock.market.detail.hk.bean.HKStockFinanceProfitBean;
import com.jd.jr.stock.market.detail.hk.bean.Sheet;
import com.jd.jr.stock.market.detail.hk.request.FinanceProfitRequest;
import com.selroza.market.view.StockItem4;
import com.selroza.market.view.StockTabView;

import java.util.List;

public class HKStockProfitActivity extends AbstractListActivity<Sheet.Item> implements HttpTask2.ExecStateListener{
    /**
     * These three title parts first come from the intent, then from the heading of whichever sheet
     * is matched.
     */
    private String headingTitle;
    private String headingSubtitle;
    private String headingUnit;
    /**
     * The wanted sheet's index. It is compared with heading[3] of each loaded sheet and shown as
     * tab 4 - sheetIndex.
     */
    private int sheetIndex;
    private StockChildFinanceTitleBar titleBar4;
    private StockTabView tabView;
    /**
     * Every sheet from the last successful request, and null before the first success.
     */
    private List<Sheet> sheets;
    private FinanceProfitRequest financeTask;

    private String stockCode;
    private String stockName;
    /**
     * heading needs at least six entries, because parseSkipParam reads indices 2 to 5.
     */
    public static void start(Context context, String stockCode, String stockName, String[] heading) {
        Intent intent = new Intent(context, HKStockProfitActivity.class);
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
        return "利润表";
    }
    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        Intent intent = getIntent();
        if(intent !=null){
            stockCode = intent.getStringExtra("stockCode");
            stockName = intent.getStringExtra("stockName");
            String[] heading = intent.getStringArrayExtra("heading");
            if(heading!=null){
                headingTitle = heading[2];
                // Here heading[3] must parse as an integer.
                sheetIndex = Integer.valueOf(heading[3]);
                headingSubtitle = heading[4];
                headingUnit  = heading[5];
            }
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar4 = (StockChildFinanceTitleBar) findViewById(R.id.spinned_header);
        tabView = (StockTabView) findViewById(R.id.stock_tabview);
        tabView.setOnTabClickListener(new StockTabView.OnTabClickListener() {

            @Override
            public void onTabClick(int position) {
                // tabs are laid out in reverse order of the sheet index
                sheetIndex = 4 - position;

                // For example, tab 0 gives sheetIndex 4 and tab 4 gives 0. The sheets already
                // loaded are searched again, and no request is sent.
                showSelectedSheet();
            }
        });
    }

    @Override
    protected String getEmptyText() {
        return "暂无利润表信息";
    }

    private void showSelectedSheet() {
        // With no sheets loaded, for example before the first response, the empty view is shown
        // instead.
        if (sheets != null && sheets.size() > 0) {
            for(Sheet sheet:sheets){
                String[] heading = sheet.heading;
                if(heading!=null){
                    int index = NumberUtils.toInt(heading[3]);
                    // Only the first sheet whose heading index matches is used. If none matches,
                    // the title and list stay as they were.
                    if(sheetIndex ==index){
                        headingTitle = heading[2];
                        headingSubtitle = heading[4];
                        headingUnit  = heading[5];
                        setSheetTitle();
                        showSheetItems(sheet);
                        // Uses the reverse of the tab mapping, so sheetIndex 3 selects tab 1. This
                        // also highlights the tab for a sheet chosen through the intent.
                        tabView.selectTab(4-sheetIndex);
                        break;
                    }
                }
            }

        } else {
            setEmptyType(EmptyNewView.Type.TAG_NO_DATA);
        }
    }

    private void setSheetTitle() {
        // For example, title "A", subtitle "B" and unit "C" give "AB(C)".
        String title = headingTitle + headingSubtitle + "(" + headingUnit + ")";
        // Writes to the title bar found as spinned_header in the activity layout, not to the
        // header row built in createHeaderViewHolder.
        titleBar4.setData(stockName,stockCode,title);
    }

    private void showSheetItems(Sheet sheet) {
        if(sheet !=null && sheet.items!=null&&sheet.items.size()>0){
            // Always replaces the list with the whole sheet, because sheets are not paged.
            setListData(sheet.items,false);
        }else{
            setEmptyType(EmptyNewView.Type.TAG_NO_DATA);
        }
    }

    @Override
    protected void loadData(final boolean isLoadMore, boolean needDialog) {
        super.loadData(isLoadMore, needDialog);
        // Any earlier request that has not reached FINISHED is cancelled before a new one is
        // built.
        if (financeTask != null && financeTask.getStatus() != AsyncTask.Status.FINISHED) {
            financeTask.cancel(true);
        }
        financeTask = new FinanceProfitRequest(this, stockCode) {
            @Override
            protected void onExecSuccess(HKStockFinanceProfitBean data) {
                super.onExecSuccess(data);
                // Keeps all sheets so tab clicks can switch between them without a reload, then
                // shows the one matching the current sheetIndex.
                sheets = data.data;
                showSelectedSheet();
            }

        };
        financeTask.setOnTaskExecStateListener(this);
        financeTask.exec();

    }

    @Override
    public void onExecStateChanged(boolean visible) {
        super.onExecStateChanged(visible);
        // The refresh indicator stops once the request reports that it is no longer visible.
        if (!visible) {
            stopRefresh();
        }

    }
    @Override
    protected boolean hasHeader2() {
        return true;
    }
    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        // The header is a 55 dp tall title bar wrapped in a SelectableViewHolder. No data is set
        // on it here.
        StockChildFinanceTitleBar titleBar = new StockChildFinanceTitleBar(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 55.0f));
        titleBar.setLayoutParams(lp);
        return new SelectableViewHolder(titleBar);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        StockItem4 itemView = new StockItem4(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        return new SheetItemViewHolder(itemView);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder itemHolder, int position) {
        if (itemHolder instanceof SheetItemViewHolder) {
            SheetItemViewHolder holder = (SheetItemViewHolder) itemHolder;
            Sheet.Item item = getList().get(position);
            // Each row shows the item's key as the name and its value in the first value slot.
            holder.stockItemView.setName(item.key);
            holder.stockItemView.setValue1_1(item.value);
        }
    }

    private class SheetItemViewHolder extends RecyclerView.ViewHolder {
        private StockItem4 stockItemView;

        SheetItemViewHolder(View itemView) {
            super(itemView);
            // The holder's root view is the StockItem4 built in createItemViewHolder, so the cast
            // matches.
            stockItemView = (StockItem4) itemView;
        }
    }
}
