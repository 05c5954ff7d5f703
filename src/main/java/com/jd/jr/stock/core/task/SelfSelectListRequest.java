/*
 * Fetches the watchlist using GET and parses it into SelfSelectNewBean. When no user pin is
 * present, it sends the comma-joined stock codes stored in the local database to the logged-out
 * endpoint. Otherwise it sends a numeric market type to the logged-in endpoint. buildParams and
 * getServerUrl each check LoginUtils.hasPin separately, so they match only if the login state does
 * not change between the two calls. Whether the response is cached is set by the constructor, and
 * the refresh interval comes from RefreshIntervalPrefs.
 */
package com.jd.jr.stock.core.task;

import android.content.Context;

import com.jd.jr.stock.core.bean.SelfSelectNewBean;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.frame.prefs.RefreshIntervalPrefs;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.user.LoginUtils;

import java.util.List;

/****************************************
 * 自选列表接口
 ****************************************/

public class SelfSelectListRequest extends ApiRequest<SelfSelectNewBean> {

    /**
     * 市场类型
     */
    private String market;

    /**
     * Returned by isSaveCache to tell the base class whether to cache this response.
     */
    private boolean saveCache;

    public SelfSelectListRequest(Context context, boolean isShow, String market, boolean saveCache) {
        super(context, isShow, false);
        this.market = market;
        this.saveCache = saveCache;
    }

    @Override
    public Class<SelfSelectNewBean> getParserClass() {
        return SelfSelectNewBean.class;
    }

    @Override
    public Object getRequest() {
        return buildParams();
    }

    public String buildParams() {
        StringBuilder sb = new StringBuilder();
        String codes = buildCodes();
        if (!LoginUtils.hasPin()) {
            // 未登录状态
            sb.append("codes=" + codes);
        } else {
            // 登录状态
            int type = 0;
            if ("ALL".equals(market)) {
                type = 0;
            } else if ("CN".equals(market)) {
                type = 1;
            } else if ("HK".equals(market)) {
                type = 2;
            } else if ("US".equals(market)) {
                type = 3;
            }
            sb.append("type=" + type);
        }
        return sb.toString();
    }

    private String buildCodes() {
        StringBuilder sb = new StringBuilder();
        List<StockAttLocal> attLocals = null;
        // If the weakly held context has been collected, attLocals stays null and the codes are
        // empty, so a logged-out call sends "codes=".
        if (weakTaskContext.get() != null) {
            if ("ALL".equals(market)) {
                attLocals = StockAttLocalService.getInstance(weakTaskContext.get()).queryAll();
            } else {
                // For any market other than "ALL", the market string itself is passed as the type
                // to the local query.
                attLocals = StockAttLocalService.getInstance(weakTaskContext.get()).queryByType(market);
            }
        }
        if (attLocals != null && attLocals.size() > 0) {
            for (int i = 0; i < attLocals.size(); i++) {
                // Puts a comma before every code except the first. For example, codes A and B give
                // "A,B".
                sb.append((i > 0 ? "," : "") + attLocals.get(i).getCode());
            }
        }
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        if (!LoginUtils.hasPin()) {
            return "v2/follow/securities/list/unlogin";
        }
        return "v2/follow/securities/list";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    @Override
    protected boolean isSaveCache() {
        return this.saveCache;
    }

    @Override
    protected boolean isQuitToRemoveCache() {
        // Always returns true, which asks the base class to drop this request's cache when
        // quitting.
        return true;
    }

    @Override
    protected long getRefreshInterval() {
        // Passes whatever the weak reference currently holds, which is null once the context has
        // been collected.
        return RefreshIntervalPrefs.getRefreshInterval(weakTaskContext.get());
    }

}
