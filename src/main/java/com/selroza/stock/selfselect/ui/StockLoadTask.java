/*
 * Loads the watchlist for SelfSelectFragment. A signed-in user gets the server's list, with no
 * codes passed. A signed-out user sends a comma-joined list of codes stored on the device,
 * filtered by list type. On a usable reply the result replaces selfSelectData, goes through
 * updatePriceAnimation, re-sorts list 0 and updates the load flags and the empty view.
 */
package com.selroza.stock.selfselect.ui;

import android.content.Context;

import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.stock.db.manager.StockAttLocalManager;
import com.selroza.stock.selfselect.bean.SelfSelectBean;
import com.selroza.stock.selfselect.task.BaseStockTask;

import java.util.List;

/**
 * SelfSelectFragment's stock list: the signed-in user's list, or the quotes of the device's codes of
 * the list type (0 all, 1 "CN", 2 "US"). The answer becomes the fragment's list in its current sort;
 * the whole list's size is its localStockCount.
 */
class StockLoadTask extends BaseStockTask {

    private final SelfSelectFragment fragment;
    private final int stockListType;

    StockLoadTask(SelfSelectFragment fragment, Context context, boolean refresh, boolean firstLoad, int stockListType) {
        // Sign-in is checked once, when the task is built; a signed-in user gives the base null
        // for the codes.
        super(context, firstLoad, UserManager.isLogin() ? null : localCodes(context, stockListType), stockListType);
        this.fragment = fragment;
        this.stockListType = stockListType;
    }

    private static String localCodes(Context context, int stockListType) {
        // Type 0 reads every stored stock. Type 2 queries the "US" area, and any other value
        // queries the "CN" area.
        List<StockAttLocal> stocks = stockListType == 0 ? StockAttLocalManager.getInstance(context).queryAll()
                : StockAttLocalManager.getInstance(context).queryByArea(stockListType == 2 ? "US" : "CN");
        StringBuilder sb = new StringBuilder();
        // A null query result gives an empty string. Codes a, b and c give "a,b,c", with no
        // trailing comma.
        for (int i = 0; stocks != null && i < stocks.size(); i++) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(stocks.get(i).getCode());
        }
        return sb.toString();
    }

    @Override
    protected void onExecSuccess(SelfSelectBean bean) {
        if (bean == null || bean.data == null || !fragment.isAdded()) {
            return;
        }
        fragment.selfSelectData = bean;
        // Only the all-stocks list (type 0) sets localStockCount, so a CN or US filter does not
        // shrink the count.
        if (stockListType == 0) {
            fragment.localStockCount = bean.data.size();
        }
        fragment.updatePriceAnimation(bean.data);
        fragment.applyCurrentSort(0);
        // firstLoad and visibleLoaded change only after a usable reply; a failed or empty load
        // leaves them as they were.
        fragment.firstLoad = false;
        fragment.visibleLoaded = true;
        fragment.updateSelectEmptyState();
        fragment.setSelectFooterMarginTop2();
    }
}
