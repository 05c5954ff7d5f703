/*
 * Stores a Context for a presenter typed on the plain MvpView; it issues no requests.
 */
package com.jd.jr.stock.market.detail.newfund.mvp.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.base.mvp.MvpView;

public class FundInfoPresenter extends MvpPresenter<MvpView> {

    private Context context;

    public FundInfoPresenter(Context context) {
        this.context = context;
    }
}
