/*
 * Asks plan/myPlans for one page of plans of one type, parsed into MyPlansBean. The creator flag
 * picks between the plans the user made and the plans the user bought, and goes into the query as
 * a boolean.
 */
package com.selroza.stock.my.request;

import android.content.Context;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.my.bean.MyPlansBean;

/**
 * The expert plans the user bought, or made when he is their creator, one page of one plan type.
 */
public class MyPlansRequest extends ApiRequest {

    private final boolean isCreator;
    private final String type;
    private final int pageNum;
    private final int pageSize;

    public MyPlansRequest(Context context, boolean isShowProgress, boolean isCreator, String type, int pageNum, int pageSize) {
        super(context, isShowProgress);
        this.isCreator = isCreator;
        this.type = type;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class<MyPlansBean> getParserClass() {
        return MyPlansBean.class;
    }

    @Override
    public Object getRequest() {
        // The boolean is written as "true" or "false", for example
        // "isCreator=true&type=1&pageNum=1&pageSize=20".
        return "isCreator=" + isCreator + "&type=" + type + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "plan/myPlans";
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
