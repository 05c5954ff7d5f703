/*
 * Builds the GET request for the list of followed strategists and fills display fields on each
 * entry after parsing. The query is fixed. parser sends the JSON through parseStygists, which
 * calls the inherited parser and then walks stslist. The response is cached the same way as the
 * expert list.
 */
package com.selroza.stock.selfselect.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.selfselect.bean.SelfAttStygistBean;
import com.selroza.stock.selfselect.bean.SelfStygistBean;

/**
 * 自选股 顾问列表请求
 */
public class FollowStygistListRequest extends ApiRequest {

    public FollowStygistListRequest(Context context, boolean hasDialog) {
        super(context, hasDialog, false);
    }

    @Override
    public Class<SelfStygistBean> getParserClass() {
        return SelfStygistBean.class;
    }

    public String buildParams() {
        StringBuilder params = new StringBuilder();
        // Always asks for page 1 with 100 entries ("pn=1&ps=100"), and no constructor changes
        // either value.
        params.append("pn=" + 1).append("&ps=" + 100);
        return params.toString();
    }

    @Override
    public Object getRequest() {
        return buildParams();
    }

    @Override
    protected Object parser(String json) {
        SelfStygistBean bean = parseStygists(json);
        return bean;
    }

    /**
     * 解析数据，并计算展示用的字段
     */
    protected SelfStygistBean parseStygists(String json) {
        // The inherited parser creates the bean from getParserClass, so the cast matches
        // SelfStygistBean.
        SelfStygistBean selfAttStygistBean = (SelfStygistBean) super.parser(json);
        if (selfAttStygistBean != null && selfAttStygistBean.data != null && selfAttStygistBean.data.stslist != null
                && selfAttStygistBean.data.stslist.size() > 0) {
            SelfAttStygistBean bean;
            for (int i = 0; i < selfAttStygistBean.data.stslist.size(); i++) {
                bean = selfAttStygistBean.data.stslist.get(i);
                if (bean != null) {
                    // Unlike the expert list, hsr is taken as a percent already and is not scaled.
                    // "12.5" becomes "12.50%", and "0" is the fallback passed in.
                    bean.viewHsr = NumberUtils.format(NumberUtils.parseFloat(StringUtils.valueOrDefault(bean.hsr, "0")), "0.00") + "%";
                    // arr is also unscaled. viewArr keeps the float, and the next line adds the
                    // percent sign, so "3" gives "3.00%".
                    bean.viewArr = NumberUtils.parseFloat(StringUtils.valueOrDefault(bean.arr, "0"));
                    bean.changeRangeValue = NumberUtils.format(bean.viewArr, "0.00") + "%";
                }
            }
        }
        return selfAttStygistBean;
    }

    @Override
    public String getServerUrl() {
        return "v2/follow/strategist/list";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    @Override
    protected boolean isQuitToRemoveCache() {
        return true;
    }

    @Override
    protected boolean isSaveCache() {
        return true;
    }

    @Override
    public String getRequestType() {
        return "get";
    }

}
