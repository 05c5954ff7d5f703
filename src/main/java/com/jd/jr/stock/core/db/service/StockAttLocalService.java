/*
 * Stores the user's followed stocks in STOCK_ATT_LOCAL through one lazily created instance bound
 * to the shared session. It offers saves, bulk saves, deletes and queries split by market type.
 * Most writes catch failures and log them only when LogUtils2 is enabled. With no session, the DAO
 * stays null and every call is a no-op or returns an empty result.
 */
package com.jd.jr.stock.core.db.service;

import android.content.Context;

import com.jd.jr.stock.core.db.DbManager;
import com.jd.jr.stock.core.db.dao.DaoSession;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.dao.StockAttLocalDao;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股
 */
public class StockAttLocalService {
    private volatile static StockAttLocalService instance;
    private DaoSession session;
    private StockAttLocalDao dao;

    /**
     * Shares one instance with the no-argument overload; the first call decides which context is
     * passed on to DbManager.
     */
    public static StockAttLocalService getInstance(Context context) {
        if (instance == null) {

            synchronized (StockAttLocalService.class) {
                if (instance == null) {
                    instance = new StockAttLocalService();
                    instance.session = DbManager.getSession(context);
                    if (instance.session != null) {
                        instance.dao = instance.session.getStockAttLocalDao();
                    }
                }
            }
        }
        return instance;
    }


    public static StockAttLocalService getInstance() {
        if (instance == null) {
            synchronized (StockAttLocalService.class) {
                if (instance == null) {
                    instance = new StockAttLocalService();
                    instance.session = DbManager.getSession(AppContextUtils.getAppContext());
                    if (instance.session != null) {
                        instance.dao = instance.session.getStockAttLocalDao();
                    }
                }
            }
        }
        return instance;
    }


    public void save(StockAttLocal stock) {
        if (dao != null) {
            try {
                dao.insertOrReplace(stock);
            } catch (Exception e) {
                if (LogUtils2.enabled) {
                    LogUtils2.log("StockLocalService", "" + e.toString());
                }
            }
        }
    }

    public void saveAll(List<StockAttLocal> stocks) {
        if (dao != null) {
            try {
                // All stocks are written in one transaction, and a row whose key already exists is
                // overwritten rather than duplicated.
                dao.insertOrReplaceInTx(stocks);
            } catch (Exception e) {
                if (LogUtils2.enabled) {
                    LogUtils2.log("StockLocalService", "" + e.toString());
                }
            }
        }
    }


    public List<StockAttLocal> queryAll() {
        if (dao != null) {
            QueryBuilder<StockAttLocal> builder = dao.queryBuilder();
            builder.orderDesc(StockAttLocalDao.Properties.ID);
            return builder.list();
        } else {
            return new ArrayList<>();
        }
    }

    public void clear() {
        if (dao != null) {
            try {
                dao.deleteAll();
            } catch (Exception e) {
                if (LogUtils2.enabled) {
                    LogUtils2.log("StockLocalService", "" + e.toString());
                }
            }
        }
    }

    public void removeByCode(String stockCode) {
        if (dao != null) {
            try {
                // Deletes in SQL without detaching, so objects already loaded into this session's
                // identity scope stay cached; failures are ignored.
                dao.queryBuilder().where(StockAttLocalDao.Properties.CODE.eq(stockCode)).buildDelete().executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Counts by loading the matching rows, so the cost grows with the number of stocks of that
     * type.
     */
    public int countByType(String stockType) {
        queryByType(stockType);
        List<StockAttLocal> userList = queryByType(stockType);
        return userList != null ? userList.size() : 0;
    }

    /**
     * Only the exact string "US" selects US stocks; any other value, null included, selects rows
     * whose TYPE is not 'US'. Because SQL comparisons with NULL are never true, rows with a NULL
     * TYPE appear in neither result. Rows migrated from schema version 1 carry 'CN' and so land in
     * the non-US list. Both branches sort newest id first.
     */
    public List<StockAttLocal> queryByType(String stockType) {
        if (dao != null) {
            QueryBuilder<StockAttLocal> builder = dao.queryBuilder();
            if ("US".equals(stockType)) {
                builder.where(StockAttLocalDao.Properties.TYPE.eq("US"));
                builder.orderDesc(StockAttLocalDao.Properties.ID);
            } else {
                builder.where(StockAttLocalDao.Properties.TYPE.notEq("US"));
                builder.orderDesc(StockAttLocalDao.Properties.ID);
            }
            return builder.list();
        } else {
            return new ArrayList<>();
        }
    }
}
