/*
 * Posts depId to trade/us/userList with showProgress false and passes the parsed
 * USSecurityUserListBean to onSuccess; a failure is not passed to any hook.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USSecurityUserListBean;

/**
 * Request UserListTask: posts its fields to trade/us/userList and parses the answer into USSecurityUserListBean.
 */
public class UserListTask extends TradeTask<USSecurityUserListBean> {

    public UserListTask(Context context, String depId) {
        super(context, false, "trade/us/userList", USSecurityUserListBean.class);
        put("depId", depId);
    }

    /**
     * Empty; override it to get the user list.
     */
    public void onSuccess(USSecurityUserListBean data) {
    }

    @Override
    protected void onSuccessResult(USSecurityUserListBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
