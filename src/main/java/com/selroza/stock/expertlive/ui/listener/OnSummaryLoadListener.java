package com.selroza.stock.expertlive.ui.listener;

import android.view.View;

/**
 * Hears when a row of the expert summary has been laid out.
 */
public interface OnSummaryLoadListener {
    void onLayoutFinished(View v, int pos);
}
