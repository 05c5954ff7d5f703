package com.selroza.stock.market.task;

import android.content.Context;

import com.selroza.stock.market.bean.HSHKBean;

/**
 * The channel's most traded stocks (HSHKBean): the same request as HSHKHeadTask's, on the stock
 * list path.
 */
public class HSHKStockTask extends HSHKHeadTask {

    public HSHKStockTask(Context context, boolean showProgress, String marketType) {
        super(context, showProgress, marketType);
    }

    @Override
    public Class<?> getParserClass() {
        return HSHKBean.class;
    }

    @Override
    public String getServerUrl() {
        return "market/hsgt/stock/list";
    }
}
