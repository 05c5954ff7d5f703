package com.selroza.market.detail.fund.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.fund.bean.FundGeneralSituationBean;

/** A fund's general situation (基金概况: shares, net values, company, custodian, managers) by its code and market; the answer comes to bindData. */
public class FundGeneralSituationTask extends ApiRequest<FundGeneralSituationBean> {
    private final String code;
    private final String market;

    public FundGeneralSituationTask(Context context, boolean showProgress, String code, String market) {
        super(context, showProgress);
        this.code = code;
        this.market = market;
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(FundGeneralSituationBean bean) {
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

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
