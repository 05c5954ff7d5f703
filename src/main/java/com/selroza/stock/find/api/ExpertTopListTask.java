/*
 * Requests one page of a ranking list from "portfolio/rank/list" by GET. getRequest delegates to
 * buildQuery for the query string. parser routes through parseExpertBean, which runs the
 * superclass parser first and then rewrites each expert's aviMaxIncome before the result reaches
 * the caller.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.find.bean.ExpertBean;
import com.selroza.stock.find.bean.FindExpertBean;

/**
 * 获取排行榜单的列表
 */
public class ExpertTopListTask extends ApiRequest<FindExpertBean> {

    private String rankType = "0";
    private int page;
    private boolean onlineOnly;

    @Override
    public Object getRequest() {
        return buildQuery();
    }

    @Override
    protected FindExpertBean parser(String jsonStr) {
        return parseExpertBean(jsonStr);
    }

    /**
     * Passes cacheable through as the second superclass argument and fixes the third to true. The
     * default rankType is overwritten here, even with null.
     */
    public ExpertTopListTask(Context context, boolean cacheable, String rankType, int page) {
        super(context, cacheable, true);
        this.rankType = rankType;
        this.page = page;
    }

    @Override
    public Class<FindExpertBean> getParserClass() {
        return FindExpertBean.class;
    }

    /**
     * For rankType "0" and page 2 this yields "type=0&p=2&ps=10". Page size is fixed at 10, and
     * "&online=true" is added only when onlineOnly is true.
     */
    public String buildQuery() {
        StringBuilder query = new StringBuilder();
        query.append("type=").append(rankType).append("&")
                .append("p=").append(page).append("&")
                .append("ps=").append("10");
        if (onlineOnly) {
            query.append("&online=").append(onlineOnly);
        }
        return query.toString();
    }

    @Override
    public String getServerUrl() {
        return "portfolio/rank/list";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }


    /**
     * Formats aviMaxIncome in place, so callers see the formatted value rather than the raw server
     * string. A null result, data or list, an empty list, and null items are all left untouched.
     */
    protected FindExpertBean parseExpertBean(String jsonStr) {
        FindExpertBean result = super.parser(jsonStr);
        if (result != null
                && result.data != null
                && result.data.list != null
                && !result.data.list.isEmpty()) {
            for (ExpertBean item : result.data.list) {
                if (item == null) {
                    continue;
                }
                //最高收益
                item.aviMaxIncome = NumberUtils
                        .formatDecimal(item.aviMaxIncome, 2, "0.00");
            }
        }
        return result;
    }
}
