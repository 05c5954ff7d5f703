/*
 * Fetches one strategy's detail by sid and adds formatted date fields to the parsed result. parser
 * is overridden to go through parseDetail, which runs the inherited parser and then turns
 * createTime and startDate, epoch-millisecond strings, into yyyy-MM-dd text.
 */
package com.selroza.stock.investadviser.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.investadviser.bean.StrategyDetailInfoBean;

import java.util.Date;

public class StrategyDetailRequest extends ApiRequest {

    private String sid;

    @Override
    protected Object parser(String result) {
        return parseDetail(result);
    }

    public StrategyDetailRequest(Context context, boolean status, String sid) {
        super(context, status, false);
        this.sid = sid;
    }

    @Override
    public Class<StrategyDetailInfoBean> getParserClass() {
        return StrategyDetailInfoBean.class;
    }

    @Override
    public Object getRequest() {
        // A null sid is sent as the literal text null.
        return String.format("sid=%s", sid);
    }

    @Override
    public String getServerUrl() {
        return "huitou/strategyDetail";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    protected StrategyDetailInfoBean parseDetail(String result) {
        StrategyDetailInfoBean bean = (StrategyDetailInfoBean) super.parser(result);
        // A null bean or null data is returned as parsed. An empty timestamp gives an empty
        // formatted string rather than a date.
        if (bean != null && bean.data != null) {
            bean.data.createTimeFormat =
                    StringUtils.isEmpty(bean.data.createTime) ? "" :
                            NumberUtils.formatDate(new Date(NumberUtils.toLong(bean.data.createTime)), "yyyy-MM-dd");
            bean.data.startDateFormat =
                    StringUtils.isEmpty(bean.data.startDate) ? "" :
                            NumberUtils.formatDate(new Date(NumberUtils.toLong(bean.data.startDate)), "yyyy-MM-dd");
        }
        return bean;
    }

}
