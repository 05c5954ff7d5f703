/*
 * Once the server confirms an unfollow, removes one stock row from SelfSelectFragment's in-memory
 * list, lowers its localStockCount by one, re-sorts list 0 and posts a StockChangeEvent marked not
 * added. It reads and writes the fragment's fields directly, so it shares that state with the
 * fragment's other tasks.
 */
package com.selroza.stock.selfselect.ui;

import android.content.Context;

import com.selroza.frame.event.StockChangeEvent;
import com.selroza.frame.utils.EventBusUtil;
import com.selroza.stock.selfselect.bean.SelfSelectBean;
import com.selroza.stock.selfselect.bean.StockAttResponse;
import com.selroza.stock.selfselect.task.AttentionAsyncTask;

/**
 * Takes a signed-in user's stock out of the watchlist (SelfSelectFragment.removeStock); once the
 * server has, the row leaves the list.
 */
class DeleteStockTask extends AttentionAsyncTask {

    private final SelfSelectFragment fragment;
    private final SelfSelectBean.DataBean dataBean;

    DeleteStockTask(SelfSelectFragment fragment, Context context, boolean isShowProgress, String codes, boolean attended, SelfSelectBean.DataBean dataBean) {
        super(context, isShowProgress, codes, attended);
        this.fragment = fragment;
        this.dataBean = dataBean;
    }

    @Override
    protected void onExecSuccess(StockAttResponse response) {
        // A detached fragment or a missing list skips every update below, including the event, so
        // a late reply changes nothing.
        if (!fragment.isAdded() || fragment.selfSelectData == null || fragment.selfSelectData.data == null) {
            return;
        }
        // The list's remove(Object) matches the bean that was captured when the task was built.
        fragment.selfSelectData.data.remove(dataBean);
        fragment.localStockCount -= 1;
        // 0 selects the stock list for re-sorting; the expert tasks pass 1.
        fragment.applyCurrentSort(0);
        StockChangeEvent event = new StockChangeEvent();
        event.setUniqueCode(dataBean.uniqueCode);
        event.setAdded(false);
        event.setSource(SelfSelectFragment.class.getSimpleName());
        EventBusUtil.post(event);
        fragment.setSelectFooterMarginTop2();
        fragment.updateSelectEmptyState();
    }
}
