/*
 * Reports a server error to "report/reportError". It sends a map of form fields holding the fixed
 * key "Service-ERROR", the given push type and the alarm text. ReportReceiver creates these
 * requests, passing the failing URL as pushType.
 */
package com.jd.jr.stock.core.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/****************************************
 * 功能说明: 错误日志上报接口
 ****************************************/

public class ReportErrorRequest extends ApiRequest<BaseBean> {

    /**
     * 推送类型
     */
    private String pushType;

    /**
     * 报警信息
     */
    private String alarm;

    public ReportErrorRequest(Context context, String pushType, String alarm) {
        super(context, false, false);
        this.pushType = pushType;
        this.alarm = alarm;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        // Each call builds a new map. A null pushType or alarm is stored as a null value.
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("key", "Service-ERROR");
        map.put("PushType", pushType);
        map.put("alarm", alarm);
        return map;
    }

    @Override
    public String getServerUrl() {
        return "report/reportError";
    }

    @Override
    public String getRequestType() {
        // Unlike the other requests here, which return a query string for "get", this one returns
        // a map and uses the "post-form" type.
        return "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
