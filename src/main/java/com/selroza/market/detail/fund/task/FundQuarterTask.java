/*
 * Asks for the quarters a fund's holdings are reported for. It sends only the fund's code as
 * unicode, which is empty when the code is null. It uses the base class's GET flow and parses the
 * answer into FundQuarterBean.
 */
package com.selroza.market.detail.fund.task;

import android.content.Context;

import com.selroza.stock.fund.bean.FundQuarterBean;

/** The quarters (1-4) a fund's holdings are reported for, oldest first. */
public class FundQuarterTask extends FundDetailTask<FundQuarterBean> {

    public FundQuarterTask(Context context, boolean showLoading, String code) {
        super(context, showLoading, code);
    }

    @Override
    public Class<FundQuarterBean> getParserClass() {
        return FundQuarterBean.class;
    }

    @Override
    public Object getRequest() {
        return "unicode=" + (code == null ? "" : code);
    }

    @Override
    public String getServerUrl() {
        return "fund/quarters";
    }
}
