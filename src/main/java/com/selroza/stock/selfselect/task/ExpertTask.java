package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

/**
 * Saves the order of the user's followed items of a type ("expert"): their ids joined by ",".
 */
public class ExpertTask extends ApiRequest<BaseBean> {

    private String type;
    private String ids;

    public ExpertTask(Context context, boolean isShowProgress, String type, String ids) {
        super(context, isShowProgress, false);
        this.type = type;
        this.ids = ids;
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        return "type=" + type + "&ids=" + ids;
    }

    @Override
    public String getServerUrl() {
        return "pay/attention/sort";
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
