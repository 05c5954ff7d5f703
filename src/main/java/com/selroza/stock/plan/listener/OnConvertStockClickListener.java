package com.selroza.stock.plan.listener;

import com.selroza.stock.find.bean.ConvertStockBean;

/**
 * A tap on a stock of a conversion. The adapters call onConvertStockClick; listeners implement
 * it or onStockClick, to which it hands on.
 */
public interface OnConvertStockClickListener {
    default void onConvertStockClick(ConvertStockBean bean) {
        onStockClick(bean);
    }

    default void onStockClick(ConvertStockBean bean) {
    }
}
