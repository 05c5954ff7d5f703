package com.selroza.trade.hs.buysell.fragment;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the page closes the search list; the page still scrolls. */
class ScrollTouchListener implements View.OnTouchListener {

    private final TransBuyFragment fragment;

    ScrollTouchListener(TransBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.dismissSearchPopup();
        return false;
    }
}
