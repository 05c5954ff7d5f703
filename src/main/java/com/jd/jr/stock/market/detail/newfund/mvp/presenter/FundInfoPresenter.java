package com.jd.jr.stock.market.detail.newfund.mvp.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;

/**
 * Only holds the context and sends no requests.
 */
public class FundInfoPresenter extends MvpPresenter<Object> {

    private Context context;

    public FundInfoPresenter(Context context) {
        this.context = context;
    }
}
