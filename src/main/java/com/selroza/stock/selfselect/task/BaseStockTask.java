/*
 * Loads the watchlist in one of two ways, chosen by whether localCodes is null, and adapts the
 * answer's seclist into SelfSelectBean entries. getServerUrl and getRequest branch on the same
 * null check, so the path and parameters always match. parser keeps the envelope's code, msg and
 * success, filters by market when stockListType is 1 or 2, and copies each stock's short fields
 * into named ones.
 */
package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.stock.newselfselect.bean.SelfStockBeanContainer;
import com.selroza.stock.selfselect.bean.SelfSelectBean;

import java.util.ArrayList;

/**
 * The old watchlist's stocks (SelfSelectFragment): a signed-in user's whole list
 * (group/relation/listFromGroupId, group ""), a signed-out user's device codes
 * (v2/follow/securities/list/unlogin), both answered as the new watchlist's seclist and read into
 * SelfSelectBean's fields. stockListType 1 keeps the "CN" stocks, 2 the "US" ones. Subclasses take
 * the list in onExecSuccess.
 */
public class BaseStockTask extends ApiRequest<SelfSelectBean> {

    /** The device's codes, comma-joined, or null for the signed-in user's list. */
    private final String localCodes;
    /**
     * Only 1 and 2 filter by area; any other value, such as 0, keeps every stock.
     */
    private final int stockListType;

    public BaseStockTask(Context context, boolean isShowProgress, String localCodes, int stockListType) {
        super(context, isShowProgress, false);
        this.localCodes = localCodes;
        this.stockListType = stockListType;
    }

    /**
     * Each change of running state reaches the callback as both onExecStateChanged and
     * setRefreshing, with the same flag.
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
    protected SelfSelectBean parser(String body) {
        SelfStockBeanContainer container;
        // A parse exception or a null result makes parser return null instead of throwing.
        try {
            container = JSON.parseObject(body, SelfStockBeanContainer.class);
        } catch (Exception e) {
            return null;
        }
        if (container == null) {
            return null;
        }
        SelfSelectBean bean = new SelfSelectBean();
        bean.code = container.code;
        bean.msg = container.msg;
        bean.success = container.success;
        // data starts empty, so an answer without seclist still yields a non-null, empty list.
        bean.data = new ArrayList<>();
        if (container.data != null && container.data.seclist != null) {
            for (SelfStockBean stock : container.data.seclist) {
                // Null entries are always skipped. For example, with stockListType 2, a stock
                // whose ae is "CN" or null is skipped and one with "US" is kept.
                if (stock == null || (stockListType == 1 && !"CN".equals(stock.ae)) || (stockListType == 2 && !"US".equals(stock.ae))) {
                    continue;
                }
                SelfSelectBean.DataBean item = bean.new DataBean();
                item.code = stock.co;
                item.name = stock.na;
                item.uniqueCode = stock.uco;
                item.viewCode = stock.vco;
                item.currPrice = stock.cp;
                item.changeRange = stock.cr;
                item.change = stock.ch;
                item.stateStr = stock.st;
                item.appStockType = stock.ast;
                item.area = stock.ae;
                item.tradeType = stock.tt;
                // isRemind is true only when sc is exactly "1"; null or any other value gives
                // false.
                item.isRemind = "1".equals(stock.sc);
                bean.data.add(item);
            }
        }
        return bean;
    }

    @Override
    public Class<SelfSelectBean> getParserClass() {
        return SelfSelectBean.class;
    }

    @Override
    public Object getRequest() {
        // "groupId=" with an empty value asks for the signed-in user's whole list; otherwise the
        // device codes are appended as given.
        return localCodes == null ? "groupId=" : "codes=" + localCodes;
    }

    @Override
    public String getServerUrl() {
        return localCodes == null ? "group/relation/listFromGroupId" : "v2/follow/securities/list/unlogin";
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
