/*
 * Posts a form of fifteen integer values to use/set and reads the reply as BaseBean. The
 * constructor fills six of the fields. getRequest copies every field into a string map in one
 * pass, so the form always carries all fifteen keys.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 设置消息接受请求
 */
public class SetUseRequest extends ApiRequest {

    /**
     * Only zhtc, stChange, xttz, zxyw, htdt and ydxx are assigned in this class; the other nine
     * keep the value 0 and are sent as "0".
     */
    private int zhtc;
    private int zhgd;
    private int schema;
    private int stChange;
    private int strategy;
    private int signIn = 0;
    private int vipRoom;
    private int strateOptional;
    private int vipPlan;
    private int fffw;
    private int xttz;
    private int hdtx;
    private int htdt;
    private int zxyw;
    private int ydxx;

    public SetUseRequest(Context context, boolean isShowMsg, int zhtc, int stChange, int xttz, int zxyw, int htdt, int ydxx) {
        super(context, isShowMsg);
        this.zhtc = zhtc;
        this.stChange = stChange;
        this.xttz = xttz;
        this.zxyw = zxyw;
        this.htdt = htdt;
        this.ydxx = ydxx;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        // Each int becomes its decimal string by concatenation with "", so ydxx 1 becomes "1".
        // HashMap keeps no insertion order, so the order of the put calls below does not fix any
        // order of the keys.
        Map<String, String> request = new HashMap<>();
        request.put("zhtc", zhtc + "");
        request.put("zhgd", zhgd + "");
        request.put("schema", schema + "");
        request.put("stChange", stChange + "");
        request.put("strategy", strategy + "");
        request.put("strateOptional", strateOptional + "");
        request.put("signIn", signIn + "");
        request.put("vipRoom", vipRoom + "");
        request.put("vipPlan", vipPlan + "");
        request.put("fffw", fffw + "");
        request.put("xttz", xttz + "");
        request.put("zxyw", zxyw + "");
        request.put("hdtx", hdtx + "");
        request.put("htdt", htdt + "");
        request.put("ydxx", ydxx + "");

        return request;
    }

    @Override
    public String getServerUrl() {
        return "use/set";
    }

    @Override
    public String getRequestType() {
        return "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
