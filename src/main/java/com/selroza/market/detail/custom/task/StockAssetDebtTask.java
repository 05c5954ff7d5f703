package com.selroza.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.market.detail.custom.task.StockAssetDebtRequest;

/**
 * 资产负债表 of a stock for a report period (quarterCode), as the balance-sheet tab starts it.
 */
public class StockAssetDebtTask extends StockAssetDebtRequest {

    public StockAssetDebtTask(Context context, boolean showLoading, String code, String quarterCode) {
        super(context, showLoading, code, quarterCode);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }
}
