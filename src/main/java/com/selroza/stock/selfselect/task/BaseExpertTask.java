/*
 * Fetches the followed-expert list and converts it from SelfExpertNewBean into the SelfExpertBean
 * shape that subclasses read. parser replaces the default parsing: it reads the body with
 * fastjson, copies code, msg and success, and builds one DataBean for each non-null expert.
 * setTaskCallback forwards the running state to a TaskCallback.
 */
package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.stock.selfselect.bean.SelfAttExpertBean;
import com.selroza.stock.selfselect.bean.SelfExpertBean;
import com.selroza.stock.selfselect.bean.SelfExpertNewBean;

import java.util.ArrayList;

/**
 * The experts the signed-in user follows (v2/follow/niuren/list, FollowExpertListRequest's path), read
 * into SelfExpertBean: id, name, total return (rts) and day's return (rtd) as percents. Subclasses
 * take the list in onExecSuccess.
 */
public class BaseExpertTask extends ApiRequest<SelfExpertBean> {

    public BaseExpertTask(Context context, boolean isShowProgress) {
        super(context, isShowProgress, false);
    }

    /**
     * Each change of running state reaches the callback twice with the same flag, once as
     * onExecStateChanged and once as setRefreshing.
     */
    public void setTaskCallback(final TaskCallback callback) {
        setOnTaskExecStateListener(new ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isExec) {
                callback.onExecStateChanged(isExec);
                callback.setRefreshing(isExec);
            }
        });
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    @Override
    protected SelfExpertBean parser(String body) {
        SelfExpertNewBean followed;
        // Any parse exception, or a null result, makes parser return null instead of throwing.
        try {
            followed = JSON.parseObject(body, SelfExpertNewBean.class);
        } catch (Exception e) {
            return null;
        }
        if (followed == null) {
            return null;
        }
        SelfExpertBean bean = new SelfExpertBean();
        bean.code = followed.code;
        bean.msg = followed.msg;
        bean.success = followed.success;
        // data starts as an empty list, so an answer without nrlist still yields a non-null, empty
        // data.
        bean.data = new ArrayList<>();
        if (followed.data != null && followed.data.nrlist != null) {
            for (SelfAttExpertBean expert : followed.data.nrlist) {
                if (expert == null) {
                    continue;
                }
                // DataBean, ExpertBean and ValueBean are inner classes, which is why they are
                // built with the outer.new syntax.
                SelfExpertBean.DataBean item = bean.new DataBean();
                item.id = expert.id;
                item.expert = item.new ExpertBean();
                item.expert.name = expert.na;
                item.value = item.new ValueBean();
                // rts and rtd are scaled by 100 and formatted with the pattern "0.00", so, for
                // example, an rts of "0.1234" becomes "12.34".
                item.value.returnRateSum = NumberUtils.format(NumberUtils.parseFloat(expert.rts) * 100.0F, "0.00");
                item.value.returnRateD = NumberUtils.format(NumberUtils.parseFloat(expert.rtd) * 100.0F, "0.00");
                bean.data.add(item);
            }
        }
        return bean;
    }

    @Override
    public Class<SelfExpertBean> getParserClass() {
        return SelfExpertBean.class;
    }

    @Override
    public Object getRequest() {
        // The list request sends no parameters.
        return "";
    }

    @Override
    public String getServerUrl() {
        return "v2/follow/niuren/list";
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
