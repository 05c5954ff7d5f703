/*
 * Posts an order code as a form to order/delete, showing the progress dialog. The answer is parsed
 * into a plain BaseBean and handed on to a typed success hook.
 */
package com.selroza.stock.my.request;

import android.content.Context;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.task.ApiRequest;
import java.util.HashMap;
import java.util.Map;

/**
 * Deletes (cancels) one of the user's orders by its order code.
 */
public class DeleteOrderRequest extends ApiRequest {

    private final String orderCode;

    public DeleteOrderRequest(Context context, String orderCode) {
        // Always shows the progress dialog while the deletion runs.
        super(context, true);
        this.orderCode = orderCode;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    /**
     * Sent as a one-entry form map because the request type is post-form, not a query string.
     */
    @Override
    public Object getRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        return params;
    }

    @Override
    public String getServerUrl() {
        return "order/delete";
    }

    @Override
    public String getRequestType() {
        return "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /**
     * Casts the parsed result and passes it to the typed hook, so subclasses override that hook
     * instead of this one.
     */
    @Override
    protected void onExecSuccess(Object result) {
        onExecSuccess((BaseBean) result);
    }

    /**
     * Does nothing by default; callers override it to react to a finished deletion.
     */
    protected void onExecSuccess(BaseBean result) {
    }
}
