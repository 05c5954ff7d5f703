/*
 * Fetches the expert index package for a given time and rewrites each expert's influFactor from a
 * fraction into a percentage string before callers see it. The time string is the only query
 * parameter. The overridden parser hands the raw response to the base parser and then to that
 * conversion.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.selroza.stock.find.bean.ExpertIndexTopBean;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.NumberUtils;

/**
 * 达人荐股指数-根据时间获取历史包
 */
public class ExpertIndexHistoryRequest extends ApiRequest {

    private String time;

    public ExpertIndexHistoryRequest(Context context, boolean showLoading, String time) {

        // Passes true as the base constructor's third argument, where several other requests in
        // this package pass false.
        super(context, showLoading, true);
        this.time = time;
    }

    @Override
    public Class<ExpertIndexTopBean> getParserClass() {
        return ExpertIndexTopBean.class;
    }

    @Override
    public Object getRequest() {
        return this.buildParams();
    }

    @Override
    public String getServerUrl() {
        return "expert/indices/package/history";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public String buildParams() {
        StringBuilder builder = new StringBuilder();

        builder.append("time=").append(time);

        return builder.toString();
    }

    @Override
    protected Object parser(String responseString) {
        return parseBean(responseString);
    }

    /**
     * Works in place and skips null experts. Example: influFactor "0.1234" parses to 0.1234, times
     * 100.0 gives 12.34, is formatted to two decimals as "12.34", and "%" is appended, so the
     * field ends up as "12.34%".
     */
    protected ExpertIndexTopBean parseBean(String responseString) {
        ExpertIndexTopBean bean = (ExpertIndexTopBean) super.parser(responseString);
        if (bean != null && bean.data != null && bean.data.experts != null && !bean.data.experts.isEmpty()) {
            for (ExpertIndexTopBean.DataBean.Expert expert : bean.data.experts) {
                if (expert != null) {
                    // 转换为百分比字符串
                    expert.influFactor = NumberUtils.formatNumber("" + NumberUtils.parseNumber(expert.influFactor) * 100.0, 2, true, "0.00") + "%";
                }
            }
        }
        return bean;
    }
}
