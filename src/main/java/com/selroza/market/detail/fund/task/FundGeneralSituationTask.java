package com.selroza.market.detail.fund.task;

import android.content.Context;

import com.selroza.stock.fund.bean.FundGeneralSituationBean;

/** A fund's general situation (基金概况: shares, net values, company, custodian, managers) by its code and market; the answer comes to bindData. */
public class FundGeneralSituationTask extends FundDetailTask<FundGeneralSituationBean> {
    private final String market;

    public FundGeneralSituationTask(Context context, boolean showProgress, String code, String market) {
        super(context, showProgress, code);
        this.market = market;
    }

    @Override
    public void onSuccess(FundGeneralSituationBean bean) {
        bindData(bean);
    }

    public void bindData(FundGeneralSituationBean bean) {
    }

    @Override
    public Class<FundGeneralSituationBean> getParserClass() {
        return FundGeneralSituationBean.class;
    }

    @Override
    public Object getRequest() {
        return "unicode=" + (code == null ? "" : code) + "&market=" + (market == null ? "" : market);
    }

    @Override
    public String getServerUrl() {
        return "fund/generalSituation";
    }
}
