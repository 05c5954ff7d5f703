/*
 * Loads the first page of up to five strategies for a package, restricted to status 4, and drops
 * one given strategy from the result. The constructor fixes paging, getRequest puts package, page,
 * size and status into the query, and parser hands the raw reply to parseStrategies, which filters
 * the list after the base class has built the HtStrategyBean.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.find.bean.HtStrategyBean;
import com.selroza.stock.my.bean.HtStrategyItemBean;

import java.util.Iterator;

public class HtStrategyListRequest extends ApiRequest {

    private int pageNo;
    private int pageSize;
    private String status = "4";//此处只需要状态4下的策略列表
    private String pkgId;
    /**
     * The strategy to leave out of the returned list; when empty, nothing is removed.
     */
    private String strategyId = "";

    public HtStrategyListRequest(Context context, String pkgId, String str_id) {
        super(context);
        this.pkgId = pkgId;
        this.pageNo = 1;
        this.pageSize = 5;
        this.strategyId = str_id;
    }

    @Override
    public Class<HtStrategyBean> getParserClass() {
        return HtStrategyBean.class;
    }

    @Override
    protected Object parser(String result) {
        return parseStrategies(result);
    }

    @Override
    public Object getRequest() {
        return String.format("pkgId=%s&pageNo=%s&pageSize=%s&status=%s", pkgId, pageNo, pageSize, status);
    }

    @Override
    public String getServerUrl() {
        return "huitou/sLists";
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
     * Removal happens only when status is still "4", an id to exclude is set and the list is
     * non-empty. The iterator's own remove is used so the list can be changed while it is walked,
     * and every item with a matching id is removed, not just the first.
     */
    protected HtStrategyBean parseStrategies(String result) {
        HtStrategyBean strategies = (HtStrategyBean) super.parser(result);
        if ("4".equals(status) && !StringUtils.isEmpty(strategyId) &&
                strategies != null && strategies.data != null && strategies.data.strategys != null && !strategies.data.strategys.isEmpty()) {
            Iterator<HtStrategyItemBean> iterator = strategies.data.strategys.iterator();
            while (iterator.hasNext()) {
                HtStrategyItemBean item = iterator.next();
                if (item != null && !StringUtils.isEmpty(item.id) && item.id.equals(strategyId)) {
                    iterator.remove();

                }
            }
        }
        return strategies;
    }
}
