/*
 * Writes a loaded rank page into MarketChangeTopCompanyActivity's adapter and list view. The more
 * flag given at construction decides between appending and replacing the rows. On a fault, the
 * list leaves its loading state and the page is told the task failed.
 */
package com.selroza.stock.market.ui.activity;

import android.content.Context;

import com.selroza.stock.market.bean.MarketBlockStockInfoBean;
import com.selroza.stock.market.bean.MarketStockOrderByPageBean;
import com.selroza.stock.market.task.CompanyRankTask;

import java.util.List;

/** A page of the rank list for MarketChangeTopCompanyActivity: the first page replaces its rows, a later one is appended. */
class CompanyRankLoadTask extends CompanyRankTask {

    private final MarketChangeTopCompanyActivity page;

    CompanyRankLoadTask(Context context, MarketChangeTopCompanyActivity page, boolean showProgress,
                        String rankType, int pageNum, String sortOrder, boolean more) {
        super(context, showProgress, rankType, pageNum, sortOrder, more);
        this.page = page;
    }

    @Override
    protected void onExecSuccess(MarketStockOrderByPageBean result) {
        // A null result, data or page yields null rows and a count of 0. An empty answer therefore
        // still refreshes or appends, and still updates hasMore.
        List<MarketBlockStockInfoBean> rows = result == null || result.data == null || result.data.getPage() == null
                ? null : result.data.getPage().getDatas();
        int count = rows == null ? 0 : rows.size();
        if (more) {
            page.adapter.appendToList(rows);
        } else {
            page.adapter.refresh(rows);
        }
        page.adapter.setHasMore(page.recyclerView.updateHasMore(count));
    }

    @Override
    protected void onExecFault(String errorMessage) {
        page.recyclerView.setLoading(false);
        page.onTaskFinished(false);
    }
}
