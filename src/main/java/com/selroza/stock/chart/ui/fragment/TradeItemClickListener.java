package com.selroza.stock.chart.ui.fragment;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

/**
 * A tap on a trade row counts as a tap on the frame that holds the list (the host's data frame, which
 * switches between five levels and trade details).
 */
class TradeItemClickListener implements AdapterView.OnItemClickListener {

    TradeItemClickListener(TradeDetailFragment fragment) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (ViewParent p = parent.getParent(); p instanceof View; p = p.getParent()) {
            if (((View) p).isClickable()) {
                ((View) p).performClick();
                return;
            }
        }
    }
}
