/*
 * Replaces the fragment's pendingHoldItems with the answer's rows, then calls refreshHoldList to
 * show them.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.content.Context;

import com.selroza.trade.hs.buysell.bean.TradeHoldListBean;
import com.selroza.trade.hs.buysell.task.HoldListQueryTask;

/** The account's holdings listed under the form. */
class HoldQueryTask extends HoldListQueryTask {

    private final TransBuyFragment fragment;

    HoldQueryTask(TransBuyFragment fragment, Context context, boolean showProgress, String companyCode, String encryptedAccount) {
        super(context, showProgress, companyCode, encryptedAccount);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TradeHoldListBean result) {
        // Cleared first, so a missing answer or missing data empties the list instead of keeping
        // the old rows.
        fragment.pendingHoldItems.clear();
        if (result != null && result.data != null) {
            fragment.pendingHoldItems.addAll(result.data);
        }
        fragment.refreshHoldList();
    }
}
