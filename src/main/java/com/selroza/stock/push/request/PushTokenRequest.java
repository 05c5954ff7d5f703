/*
 * GET request to pushMessage/updateToken that syncs a channel's registration id with the server.
 * The constructor pulls the channel's token data from PushUtils, and buildQuery sends it as regId
 * and msgChannel. On success, a daily-active report is made with the same two values in swapped
 * order: channel first, then registration id.
 */
package com.selroza.stock.push.request;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.push.PushUtils;

/**
 * 同步token
 */

public class PushTokenRequest extends ApiRequest {

    String[] pushInfo;
    @Override
    public Object getRequest() {
        return buildQuery();
    }
    @Override
    protected void onExecSuccess(Object result) {
        onTokenSuccess((BaseBean) result);
    }

    public PushTokenRequest(Context context, String msgChannel) {
        super(context, false, false);
        pushInfo = PushUtils.getInstance().getTokensByChannel(msgChannel);
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }


    public String buildQuery() {
        StringBuilder sbQuery = new StringBuilder();
        if (null != pushInfo) {
            sbQuery.append("regId=").append(pushInfo[0]).append("&")
                    .append("msgChannel=").append(pushInfo[1]);
        }
        return sbQuery.toString();
    }

    /**
     * Runs the base success handling before the daily-active report; the report is skipped when no
     * token data was found for the channel.
     */
    protected void onTokenSuccess(BaseBean baseBean) {
        super.onExecSuccess(baseBean);
        // 日活上报
        if (null != pushInfo && pushInfo.length > 0) {
            StatisticsBuilder.create().reportDAU(pushInfo[1], pushInfo[0], "", "", "");
        }
    }

    @Override
    public String getServerUrl() {
        return "pushMessage/updateToken";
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
