package com.selroza.stock.selfselect.ui.view;

import android.view.ViewTreeObserver;

/**
 * StockItem1's pre-draw listener: it always lets the drawing go on.
 */
class StockItem1PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    StockItem1PreDrawListener(StockItem1 item) {
    }

    @Override
    public boolean onPreDraw() {
        return true;
    }
}
