/*
 * Carries up to nine switch values from the constructor into a form POST to use/set; getRequest
 * turns each into a string field and leaves out the last three when they are negative. Success and
 * failure are forwarded to onSuccess and onFailure, both empty for callers to override.
 */
package com.selroza.stock.personal.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the user's push settings (0 on, 1 off for each switch) to use/set.
 */
public class PushSetTask extends ApiRequest<BaseBean> {

    /**
     * The six switches that are always sent.
     */
    private final int zhtc;
    private final int zhgd;
    private final int schema;
    private final int stChange;
    private final int strategy;
    private final int strateOptional;
    /**
     * Optional switches; a negative value means the field is not sent at all.
     */
    private final int signIn;
    private final int vipRoom;
    private final int vipPlan;

    public PushSetTask(Context context, boolean isShowProgress, int zhtc, int zhgd, int schema, int stChange, int strategy,
                       int strateOptional) {
        // The short form fills signIn, vipRoom and vipPlan with -1, so its request carries only
        // the six base fields.
        this(context, isShowProgress, zhtc, zhgd, schema, stChange, strategy, strateOptional, -1, -1, -1);
    }

    public PushSetTask(Context context, boolean isShowProgress, int zhtc, int zhgd, int schema, int stChange, int strategy,
                       int strateOptional, int signIn, int vipRoom, int vipPlan) {
        super(context, isShowProgress);
        this.zhtc = zhtc;
        this.zhgd = zhgd;
        this.schema = schema;
        this.stChange = stChange;
        this.strategy = strategy;
        this.strateOptional = strateOptional;
        this.signIn = signIn;
        this.vipRoom = vipRoom;
        this.vipPlan = vipPlan;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        Map<String, String> request = new HashMap<>();
        // Each int becomes a string by concatenation, e.g. 0 becomes "0".
        request.put("zhtc", zhtc + "");
        request.put("zhgd", zhgd + "");
        request.put("schema", schema + "");
        request.put("stChange", stChange + "");
        request.put("strategy", strategy + "");
        request.put("strateOptional", strateOptional + "");
        // Example: signIn 1, vipRoom -1, vipPlan 0 sends signIn and vipPlan but no vipRoom field;
        // 0 counts as a value to send.
        if (signIn >= 0) {
            request.put("signIn", signIn + "");
        }
        if (vipRoom >= 0) {
            request.put("vipRoom", vipRoom + "");
        }
        if (vipPlan >= 0) {
            request.put("vipPlan", vipPlan + "");
        }
        return request;
    }

    @Override
    public String getServerUrl() {
        return "use/set";
    }

    @Override
    public String getRequestType() {
        // "post-form" sends the map as form fields.
        return "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    @Override
    public void onExecSuccess(BaseBean result) {
        onSuccess(result);
    }

    @Override
    public void onExecFault(String errorMessage) {
        // Only the error message reaches onFailure.
        onFailure(errorMessage);
    }

    public void onSuccess(BaseBean result) {
    }

    public void onFailure(String error) {
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }
}
