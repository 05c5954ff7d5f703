/*
 * GET request to pushMessage/click that reports a tapped push message. The constructor looks up
 * the channel's token data from PushUtils. buildQuery turns that data, the message id and the type
 * into the query string. On success, the type is also sent as the SKU of a click statistic. HTTPS
 * is not forced and the reply is parsed as a plain BaseBean.
 */
package com.selroza.stock.push.request;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.push.PushUtils;

/**
 * 消息点击
 */

public class PushClickRequest extends ApiRequest {
    private String msgId;

    private String type;

    /**
     * Token data from getTokensByChannel: buildQuery sends index 0 as regId and index 1 as
     * msgChannel, and sends an empty query when it is null.
     */
    String[] pushInfo;
    @Override
    public Object getRequest() {
        return buildQuery();
    }
    @Override
    protected void onExecSuccess(Object result) {
        onClickSuccess((BaseBean) result);
    }

    public PushClickRequest(Context context, String msgId, String type, String msgChannel) {
        super(context, false, false);
        this.msgId = msgId;
        this.type = type;
        pushInfo = PushUtils.getInstance().getTokensByChannel(msgChannel);
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    /**
     * Runs the base success handling first, then reports the click using the context held by
     * weakTaskContext.
     */
    protected void onClickSuccess(BaseBean baseBean) {
        super.onExecSuccess(baseBean);
        // 点击上报
        StatisticsBuilder.create().setSku(type).reportClick((Context) weakTaskContext.get(), "jdgp_push");

    }


    public String buildQuery() {
        StringBuilder sbQuery = new StringBuilder();
        if (null != pushInfo) {
            // Example: msgId=7&regId=abc&type=2&msgChannel=1. Values are appended as they are.
            sbQuery.append("msgId=").append(msgId).append("&").append("regId=").append(pushInfo[0]).append("&")
                    .append("type=").append(type).append("&")
                    .append("msgChannel=").append(pushInfo[1]);
        }
        return sbQuery.toString();
    }

    @Override
    public String getServerUrl() {
        return "pushMessage/click";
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
