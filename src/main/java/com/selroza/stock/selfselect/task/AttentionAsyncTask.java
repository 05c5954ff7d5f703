/*
 * Sends one GET request that adds stocks to the watchlist or removes them, and parses the reply
 * into StockAttResponse. execTask and executeTask both just call exec.
 */
package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockAttResponse;

/**
 * 加自选或删自选（多只股票以逗号分隔）：attended 为 true 时删除，否则加入
 * （登录后把本地自选同步到服务端时 type 为 1，也是加入）
 */
public class AttentionAsyncTask extends ApiRequest<StockAttResponse> {

    private String codes;
    private boolean attended;

    public AttentionAsyncTask(Context context, boolean isShowProgress, String codes, boolean attended) {
        this(context, isShowProgress, codes, attended, 0);
    }

    public AttentionAsyncTask(Context context, boolean isShowProgress, String codes, boolean attended, int type) {
        super(context, isShowProgress, false);
        this.codes = codes;
        this.attended = attended;
    }

    public void execTask() {
        exec();
    }

    public void executeTask() {
        exec();
    }

    /**
     * Returns whatever execCancel reports.
     */
    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    @Override
    public Class<StockAttResponse> getParserClass() {
        return StockAttResponse.class;
    }

    @Override
    public Object getRequest() {
        // groupId is left empty, which targets the whole watchlist rather than one group. The
        // codes go in unchanged, so "a,b" adds or removes both stocks in one request.
        return "groupId=&uniqueCodes=" + codes;
    }

    @Override
    public String getServerUrl() {
        // attended true means the stocks are already followed, so the request goes to deleteCodes;
        // false sends it to addCodes.
        return attended ? "group/relation/deleteCodes" : "group/relation/addCodes";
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
