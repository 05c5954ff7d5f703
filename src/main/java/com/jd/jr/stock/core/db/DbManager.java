/*
 * Lazily opens the app's single database file and hands out one shared greenDAO session built on
 * it, which the services in this package obtain through getSession.
 */
package com.jd.jr.stock.core.db;

import android.content.Context;

import com.jd.jr.stock.core.db.dao.DaoMaster;
import com.jd.jr.stock.core.db.dao.DaoSession;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.utils.AppContextUtils;

/**
 * DB 相关功能管理类
 */
public class DbManager {
    private static DaoMaster master;
    private static DaoSession session;

    /**
     * Returns the cached session, creating the master first if needed. If opening the database
     * failed, master stays null and this returns null, so callers must check. The context argument
     * is only passed on, and createMaster builds its helper from the application context instead.
     */
    public static DaoSession getSession(Context context) {
        if (session == null) {
            if (master == null) {
                master = createMaster(context);
            }
            if (master != null) {
                session = master.newSession();
            }
        }
        return session;
    }

    private static DaoMaster createMaster(Context context) {
        if (master == null) {
            try {
                // 使用{@link DaoMaster.OpenHelper}帮助数据库的创建.
                DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(AppContextUtils.getAppContext(), "jdjr_stock_db", null);
                master = new DaoMaster(helper.getWritableDatabase());
            } catch (Exception e) {
                if (AppConfig2.debug) {
                    e.printStackTrace();
                }
            }
        }
        return master;
    }

}
