package com.selroza.stock.expertlive.ui.callback;

import android.view.View;

/**
 * A page of the expert screen: its list header reports when it is laid out and where it ends,
 * and back is offered to the page first.
 */
public interface ExpertLiveCallback {
    default void onHeaderReady() {
    }

    default void onHeaderOffset(View view, int offset) {
    }

    /** Whether the page used the back press. */
    default boolean handleBackPressed() {
        return false;
    }
}
