/*
 * Requests information for one package from horn/getNInfo by GET and parses it as
 * ExpertRewardInfoBean.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.expertlive.bean.ExpertRewardInfoBean;

public class ExpertRewardInfoRequest extends ApiRequest<ExpertRewardInfoBean> {

    private String packageId;

    public ExpertRewardInfoRequest(Context context, String packageId) {
        super(context, false, false);
        this.packageId = packageId;
    }

    @Override
    public Class<ExpertRewardInfoBean> getParserClass() {
        return ExpertRewardInfoBean.class;
    }

    @Override
    public Object getRequest() {
        return buildPackageParams();
    }

    /**
     * Public, and getRequest returns exactly this string, so other code can build the same query;
     * for example packageId "p1" gives "packageId=p1".
     */
    public String buildPackageParams() {
        return String.format("packageId=%s", packageId);
    }

    @Override
    public String getServerUrl() {
        return "horn/getNInfo";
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
