/*
 * Fetches one survey by id with a GET to use/getSurvey and post-processes the parsed FeedBean. The
 * parser override routes through parseBean. That method lets the base parser build the bean, then
 * runs the suggest and handleDescription fields through TextDecodeUtils.decode before the caller
 * sees them.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.text.TextDecodeUtils;
import com.selroza.stock.personal.bean.FeedBean;

public class FeedSurveyRequest extends ApiRequest {
    private String surveyId;

    public FeedSurveyRequest(Context context, String surveyId) {
        super(context, true);
        this.surveyId = surveyId;
    }

    @Override
    public Class<FeedBean> getParserClass() {
        return FeedBean.class;
    }

    @Override
    public Object getRequest() {
        return "surveyId=" + surveyId;
    }

    @Override
    public String getServerUrl() {
        return "use/getSurvey";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    @Override
    protected Object parser(String data) {
        return parseBean(data);
    }

    protected FeedBean parseBean(String data) {
        FeedBean bean = (FeedBean) super.parser(data);
        // Decoding is skipped when parsing produced no bean or the bean has no data part; in both
        // cases the bean, possibly null, is returned as parsed.
        if (bean != null && bean.data != null) {
            bean.data.suggest = TextDecodeUtils.decode(bean.data.suggest);
            bean.data.handleDescription = TextDecodeUtils.decode(bean.data.handleDescription);
        }
        return bean;
    }
}
