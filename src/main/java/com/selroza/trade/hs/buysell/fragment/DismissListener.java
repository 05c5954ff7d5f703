/*
 * A popup dismiss handler that empties the fragment's stock search adapter, skipping that step
 * while stockAdapter is still null.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.widget.PopupWindow;

/** The search list closed: its rows go. */
class DismissListener implements PopupWindow.OnDismissListener {

    private final TransBuyFragment fragment;

    DismissListener(TransBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (fragment.stockAdapter != null) {
            fragment.stockAdapter.clear();
        }
    }
}
