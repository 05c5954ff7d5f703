package com.selroza.stock.expertlive.ui.listener;

import android.view.View;

/**
 * Hears when a row of the expert summary has been laid out, and when the room status is wanted.
 */
public interface OnSummaryLoadListener {
    void onLayoutFinished(View v, int pos);

    /** Asks the page to load the live room's status (the summary's head row shows it). */
    void onLoadRoomStatus();
}
