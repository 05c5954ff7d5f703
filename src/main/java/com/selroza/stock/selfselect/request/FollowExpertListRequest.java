/*
 * Builds the GET request for the list of followed experts and adds display fields to each parsed
 * entry. getRequest returns the query string from buildParams. parser hands the JSON to
 * parseExperts, which calls the inherited parser first and then walks nrlist. isSaveCache and
 * isQuitToRemoveCache both return true, and HTTPS is not forced.
 */
package com.selroza.stock.selfselect.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.selfselect.bean.SelfAttExpertBean;
import com.selroza.stock.selfselect.bean.SelfExpertNewBean;

/**
 * 自选牛人
 */
public class FollowExpertListRequest extends ApiRequest {
    /**
     * These defaults apply when the two-argument constructor is used: page 1 with up to 100
     * entries.
     */
    private int pageNum = 1;
    private int pageSize = 100;

    public FollowExpertListRequest(Context context, boolean hasDialog) {
        super(context, hasDialog, false);
    }

    /**
     * 构造方法
     *
     * @param pageSize  每页个数
     * @param pageNum   页码
     */
    public FollowExpertListRequest(Context context, boolean hasDialog, int pageSize, int pageNum) {
        // Takes pageSize before pageNum, which is the reverse of the field order, so callers must
        // pass the size first.
        super(context, hasDialog, false);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class<SelfExpertNewBean> getParserClass() {
        return SelfExpertNewBean.class;
    }

    public String buildParams() {
        StringBuilder params = new StringBuilder();
        // For example, pageSize 20 and pageNum 3 give "ps=20&pn=3".
        return "ps=" + pageSize + "&pn=" + pageNum;
    }

    @Override
    public Object getRequest() {
        return buildParams();
    }

    @Override
    protected Object parser(String json) {
        SelfExpertNewBean bean = parseExperts(json);
        return bean;
    }

    /**
     * 解析数据，并计算展示用的收益字段
     */
    protected SelfExpertNewBean parseExperts(String json) {
        // The inherited parser builds the bean from getParserClass, so this cast matches
        // SelfExpertNewBean.
        SelfExpertNewBean selfAttExpertBean = (SelfExpertNewBean) super.parser(json);
        if (selfAttExpertBean != null && selfAttExpertBean.data != null && selfAttExpertBean.data.nrlist != null
                && selfAttExpertBean.data.nrlist.size() > 0) {
            SelfAttExpertBean bean;
            for (int i = 0; i < selfAttExpertBean.data.nrlist.size(); i++) {
                bean = selfAttExpertBean.data.nrlist.get(i);
                if (bean != null) {
                    // rts is read as a fraction and scaled to a percent string, with "0" passed as
                    // its fallback. For example, rts "0.1234" gives 12.34 and then "12.34%".
                    bean.viewRtnRS = NumberUtils.format(NumberUtils.parseFloat(StringUtils.valueOrDefault(bean.rts, "0")) * 100.0F, "0.00") + "%";
                    // rtd gets no fallback, unlike rts. viewRtnRD keeps the scaled float, so
                    // "0.05" gives 5.0, and changeRangeValue is its two-decimal text, "5.00", with
                    // no percent sign.
                    bean.viewRtnRD = NumberUtils.parseFloat(bean.rtd) * 100.0F;
                    bean.changeRangeValue = NumberUtils.format(bean.viewRtnRD, "0.00");
                }
            }
        }
        return selfAttExpertBean;
    }

    @Override
    public String getServerUrl() {
        return "v2/follow/niuren/list";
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
