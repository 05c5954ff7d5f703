/*
 * GET request to pushMessage/receive, built the same way as the click report. The constructor
 * fetches the channel's token data from PushUtils, and buildQuery joins msgId, regId, type and
 * msgChannel into a query string. With no token data the query is an empty string. The reply is
 * parsed as BaseBean, and no success hook is added.
 */
package com.selroza.stock.push.request;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.push.PushUtils;

/**
 * 消息接收
 */

public class PushReceiveRequest extends ApiRequest<BaseBean> {
    private String msgId;

    private String type;

    /**
     * Index 0 is the registration id and index 1 is the channel value sent to the server.
     */
    String[] pushInfo;
    @Override
    public Object getRequest() {
        return buildQuery();
    }

    public PushReceiveRequest(Context context, String msgId, String type, String msgChannel) {
        super(context, false, false);
        this.msgId = msgId;
        this.type = type;
        pushInfo = PushUtils.getInstance().getTokensByChannel(msgChannel);
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }


    public String buildQuery() {
        StringBuilder sbQuery = new StringBuilder();
        if (null != pushInfo) {
            sbQuery.append("msgId=").append(msgId).append("&").append("regId=").append(pushInfo[0]).append("&")
                    .append("type=").append(type).append("&")
                    .append("msgChannel=").append(pushInfo[1]);
        }
        return sbQuery.toString();
    }

    @Override
    public String getServerUrl() {
        return "pushMessage/receive";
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
