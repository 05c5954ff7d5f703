/*
 * Casts the clicked row to TradeHoldListBean.Item, so this list must be fed only those items, and
 * hands the row's name, code and stock type to setStock in that order.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.view.View;

import com.selroza.frame.widget.SimpleListView;
import com.selroza.trade.hs.buysell.bean.TradeHoldListBean;

/** A holding tapped: its stock goes into the form. */
class HoldItemClickListener implements SimpleListView.OnItemClickListener {

    private final TransBuyFragment fragment;

    HoldItemClickListener(TransBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        TradeHoldListBean.Item hold = (TradeHoldListBean.Item) item;
        fragment.setStock(hold.secuName, hold.secuCode, hold.stockType);
    }
}
