/*
 * Process-wide singleton that ends a session and does the follow-up work when one starts, with
 * every step branching on AppConfig2.enabled. logout always clears temporary net history, config
 * versions, timers and local stock attentions. The enabled branch then clears user info and posts
 * LogoutEvent; the other branch also clears caches, prefs keys and web storage, and calls
 * exitLogin2. onLogout pushes attentions saved locally to the server and clears the local stores
 * whatever the reply. Unread counts go through one UnreadCountLoader held by the singleton.
 */
package com.selroza.stock.utils;

import android.content.Context;

import com.jd.jr.stock.core.db.dao.ExpertAttLocal;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.ExpertAttLocalService;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.task.LogoutRequest;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.FileCacheUtils;
import com.jd.jr.stock.trade.login.TradeLoginHelper;
import com.selroza.stock.my.badge.UnreadCountLoader;
import com.selroza.stock.push.PushUtils;
import com.tencent.smtt.sdk.WebStorage;

import java.util.List;

/**
 * 登录状态管理
 */
public class SessionManager {

    /**
     * volatile lets other threads see a fully built instance under double-checked locking.
     */
    private static volatile SessionManager instance;
    /**
     * One loader per singleton, so getMyCount reads the count that requestMyData last loaded or
     * that logout reset.
     */
    private UnreadCountLoader accountService = new UnreadCountLoader();

    public static SessionManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    private SessionManager() {
    }

    /**
     * 退出登录
     */
    public void logout(final Context context, final boolean forceLogout) {
        // These three steps run in both branches.
        FileCacheUtils.clearNetHistoryTemp(context);
        ConfigManager.getInstance().resetVersions(context);
        AppContextUtils.clearTimes();
        if (AppConfig2.enabled) {
            StockAttLocalService.getInstance(context).clear();
            UserPrefs.clearUserInfo(context);
            EventBusUtils.post(new LogoutEvent());
        } else {
            StockAttLocalService.getInstance(context).clear();
            new LogoutRequest(context).exec();
            // Resets the shared count, so getMyCount returns 0 until requestMyData loads again.
            accountService.setUnreadCount(0);
            com.jd.jr.stock.core.dispatch.QuoteDispatcher.getInstance().dispatchRefresh(context);
            com.jd.jr.stock.frame.utils.CacheUtils.clearAllCache(context);
            PrefsStore.getInstance(context).remove2("first_simu_account");
            PrefsStore.getInstance(context).remove2("jdstock_fund_info_is_show");
            // Any exception from clearing web storage is swallowed, so the session flag and
            // exitLogin2 below still run.
            try {
                WebStorage.getInstance().deleteAllData();
            } catch (Exception e) {
            }
            LoginUtils.hasSession = false;
            LoginUtils.exitLogin2(context, new LoginUtils.LoginExitCallback() {
                @Override
                public void onSuccess2() {
                    // In this branch LogoutEvent is posted only for a forced logout and only after
                    // exitLogin2 succeeds. The enabled branch posts it every time.
                    if (forceLogout) {
                        EventBusUtils.post(new LogoutEvent());
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }

    }

    /**
     * 登录
     */
    public void onLogout(Context context) {
        // The enabled branch syncs only stock attentions before LoginHelper.onLoginSucceeded.
        // Otherwise the push token is uploaded, stock and expert attentions are synced, unread
        // data is requested with no listener, and trade login runs.
        if (AppConfig2.enabled) {
            syncStockAttention(context);
            LoginHelper.onLoginSucceeded();
        } else {
            PushUtils.getInstance().uploadToken();

            syncStockAttention(context);
            syncExpertAttention(context);
            requestMyData(context, null);
            TradeLoginHelper.login(context, null);
        }
    }

    public int getMyCount() {
        return accountService.getUnreadCount();
    }

    public void requestMyData(Context context, UnreadCountLoader.OnUnreadCountListener listener) {
        // The listener may be null, as onLogout passes.
        accountService.loadUnreadCount(context, listener);
    }

    /**
     * Joins every locally stored expert id into one string and sends a single request with follow
     * false. Ids A, B and C become "A,B,C". The local store is cleared on success and on failure,
     * so the same entries are not sent again.
     */
    private void syncExpertAttention(final Context context) {
        List<ExpertAttLocal> attLocals = ExpertAttLocalService.getInstance(context).queryAll();
        // Nothing stored, nothing sent.
        if (attLocals == null || attLocals.size() == 0) {
            return;
        }
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < attLocals.size(); i++) {
            // Adds a comma before every id except the first.
            sBuilder.append((i > 0 ? "," : "") + attLocals.get(i).getExpertId());
        }
        ExpertAttentionHelper.requestExpertAttention(context, false, sBuilder.toString(), new ExpertAttentionHelper.AttentionCallback() {
            @Override
            public void onSuccess() {
                ExpertAttLocalService.getInstance(context).clear();
            }

            @Override
            public void onFailure() {
                ExpertAttLocalService.getInstance(context).clear();
            }
        });
    }

    private void syncStockAttention(final Context context) {
        final List<StockAttLocal> attLocals = StockAttLocalService.getInstance(context).queryAll();
        // Returns without a request when no stock attentions are stored.
        if (attLocals.size() == 0) {
            return;
        }
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < attLocals.size(); i++) {
            sBuilder.append((i > 0 ? "," : "") + attLocals.get(i).getCode());
        }
        // Codes are joined the same way as expert ids and sent in one post request. The local
        // store is cleared whatever the outcome.
        Navigator.getInstance().forwardPostRequest(context, "", sBuilder.toString(), new HttpCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                StockAttLocalService.getInstance(context).clear();
            }

            @Override
            public void onFailure(String code, String msg) {
                StockAttLocalService.getInstance(context).clear();
            }
        });
    }

}
