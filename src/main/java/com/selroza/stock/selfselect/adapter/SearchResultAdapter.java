/*
 * Builds one list for SelfSelectAdapter: an optional SearchSectionBean title first, then the
 * stocks.
 */
package com.selroza.stock.selfselect.adapter;

import android.content.Context;

import com.selroza.core.bean.StockDataBean;
import com.selroza.frame.entity.SearchSectionBean;

import java.util.ArrayList;
import java.util.List;

/** The stocks a smart-selection index picks, under the index's label. */
public class SearchResultAdapter extends SelfSelectAdapter {

    private String label;

    public SearchResultAdapter(Context context) {
        super(context);
    }

    /**
     * Read only inside setStockList, so it must be set before that call; a later change appears on
     * the next setStockList.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setStockList(List<StockDataBean> stocks) {
        List<Object> items = new ArrayList<>();
        // A null or empty label adds no title row, and the list then starts with the first stock.
        if (label != null && label.length() > 0) {
            SearchSectionBean section = new SearchSectionBean();
            section.title = label;
            items.add(section);
        }
        if (stocks != null) {
            items.addAll(stocks);
        }
        refresh(items);
    }
}
