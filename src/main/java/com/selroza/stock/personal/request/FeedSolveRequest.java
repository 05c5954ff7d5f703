/*
 * Describes a GET call to use/slove that sends a survey id together with the user's handling
 * status and parses the reply into FeedSolveBean.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.FeedSolveBean;

public class FeedSolveRequest extends ApiRequest {
    private String surveyId;
    private String userHandleStatus;

    public FeedSolveRequest(Context context, String surveyId, String userHandleStatus) {
        super(context, true);
        this.surveyId = surveyId;
        this.userHandleStatus = userHandleStatus;
    }

    @Override
    public Class<FeedSolveBean> getParserClass() {
        return FeedSolveBean.class;
    }

    @Override
    public Object getRequest() {
        // Both strings are concatenated exactly as given, and a null value becomes the literal
        // text "null"; for example, surveyId "a1" with a null status gives
        // "surveyId=a1&userHandleStatus=null".
        return "surveyId=" + surveyId + "&userHandleStatus=" + userHandleStatus;
    }

    @Override
    public String getServerUrl() {
        return "use/slove";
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
