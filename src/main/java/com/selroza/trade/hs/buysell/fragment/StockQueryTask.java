/*
 * Searches for the typed keyword and, on each answer, opens the fragment's search popup and fills
 * its list. The adapter is built and bound to the recycler on the first answer and reused after
 * that; a tapped row hands its name, code and type to fragment.setStock.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.content.Context;
import android.view.View;

import com.selroza.core.bean.StockBean;
import com.selroza.trade.hs.adapter.StockSearchAdapter;
import com.selroza.trade.hs.buysell.task.StockSearchTask;

import java.util.ArrayList;

/** TransBuyFragment's stock search: the stocks found drop down under the stock field; one tapped is taken. */
class StockQueryTask extends StockSearchTask {

    /**
     * Package-visible so the subclass can call setStock on the same fragment.
     */
    final TransBuyFragment fragment;

    StockQueryTask(TransBuyFragment fragment, Context context, boolean showProgress, String keyword, String type) {
        super(context, showProgress, keyword);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(StockSearchTask.Result result) {
        fragment.showSearchPopup();
        // Only the first answer creates the adapter, so the click listener is attached once.
        if (fragment.stockAdapter == null) {
            fragment.stockAdapter = new StockSearchAdapter(fragment.getActivity());
            fragment.stockAdapter.setOnItemClickListener(new StockSearchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The row is read from the adapter's current list, so a tap after a newer
                    // search picks from the newer results.
                    StockBean stock = fragment.stockAdapter.getList().get(position);
                    fragment.setStock(stock.name, stock.viewCode, stock.appStockType);
                }
            });
            fragment.recyclerView.setAdapter(fragment.stockAdapter);
        }
        // A null answer empties the list rather than leaving old rows.
        fragment.stockAdapter.refresh(result == null || result.data == null ? new ArrayList<StockBean>() : result.data);
    }
}
