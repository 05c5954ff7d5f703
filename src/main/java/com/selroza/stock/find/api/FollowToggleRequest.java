/*
 * Follows or unfollows one or more users through a GET whose endpoint depends on two inputs, then
 * mirrors the result in the shared FollowStateManager. The follow flag holds the state before the
 * toggle: false selects an add endpoint and true a delete endpoint. On success the base handler
 * runs first, and then the local follow set is updated to match.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.manager.FollowStateManager;

/**
 * 关注切换
 * saveFollowState
 */
public class FollowToggleRequest extends ApiRequest {
    private String ids;
    private boolean follow;
    private String userType;

    public FollowToggleRequest(Context context, boolean showLoading, String niurenId, boolean follow, String userType) {
        super(context, showLoading);
        this.ids = niurenId;
        this.follow = follow;
        this.userType = userType;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        return this.buildParams();
    }

    /**
     * userType "6" picks the strategist path; any other value, including null, picks the niuren
     * path. For example, follow=true with userType "6" gives "v2/follow/strategist/delete".
     */
    @Override
    public String getServerUrl() {
        String url;
        if (!follow) {
            if ("6".equals(userType)) {
                url = "v2/follow/strategist/add";
            } else {
                url = "v2/follow/niuren/add";
            }
        } else {
            if ("6".equals(userType)) {
                url = "v2/follow/strategist/delete";
            } else {
                url = "v2/follow/niuren/delete";
            }
        }
        return url;
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public String buildParams() {
        StringBuilder builder = new StringBuilder();
        builder.append("ids=").append(ids);
        return builder.toString();
    }

    @Override
    protected void onExecSuccess(Object responseObject) {
        BaseBean bean = (BaseBean) responseObject;
        this.saveFollowState(bean);
    }

    /**
     * Reached only through onExecSuccess, so a failed request leaves FollowStateManager unchanged.
     * The ids string is handed to the manager exactly as it was sent.
     */
    protected void saveFollowState(BaseBean bean) {
        super.onExecSuccess(bean);
        if (this.follow) {
            FollowStateManager.getInstance().removeFollow(ids);
        } else {
            FollowStateManager.getInstance().addFollow(ids);
        }
    }
}
