/*
 * Keeps the trade home fragment and a context, so the answer of the US dealers request can be
 * stored and acted on in the fragment.
 */
package com.selroza.trade.frame.fragment;

import android.content.Context;

import com.selroza.trade.AccountHelper;
import com.selroza.trade.us.bean.USSecuritiesBean;
import com.selroza.trade.us.task.USSecuritiesTask;

/** Loads and keeps the US dealers, then opens the default dealer's login of the trade home. */
class UsSecuritiesLoader extends USSecuritiesTask {

    private final TradeContainerFragment fragment;
    private final Context context;

    UsSecuritiesLoader(TradeContainerFragment fragment, Context context, boolean showProgress, boolean param2) {
        super(context, showProgress, param2);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onDataLoaded(USSecuritiesBean result) {
        // An answer without data is dropped: nothing is saved and no login page opens.
        if (result != null && result.data != null) {
            // The dealers are saved first, so they are stored before openUsSecuritiesLogin runs.
            AccountHelper.saveUSSecurities(context, result);
            fragment.openUsSecuritiesLogin();
        }
    }
}
