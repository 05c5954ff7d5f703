/*
 * Holds the fragment it was built for and, on each HttpTask2 state change, resets both of that
 * fragment's list widgets together.
 */
package com.selroza.trade.hs.banksecurity.fragment;

import com.jd.jr.stock.frame.http.HttpTask2;

/** Ends TransfersWaterFragment's pull-to-refresh and load-more state when its request is over. */
class WaterLoadCallback implements HttpTask2.ExecStateListener {

    private final TransfersWaterFragment fragment;

    WaterLoadCallback(TransfersWaterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExecStateChanged(boolean isExec) {
        // A call with isExec true, the start of a run, changes nothing.
        if (!isExec) {
            fragment.refreshLayout.setRefreshing(false);
            fragment.recyclerView.setLoading(false);
        }
    }
}
