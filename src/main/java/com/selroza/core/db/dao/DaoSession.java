/*
 * Gives one session its own instances of the three DAOs. The constructor clones each DaoConfig
 * from the master's map, gives the copy an identity scope of the requested type, builds the DAO on
 * that copy and registers it under its entity class. Getters return these fixed instances. clear
 * empties the three identity caches without touching stored rows.
 */
package com.selroza.core.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Per-session copies. Their identity scopes hold this session's cached entities, and clear
     * empties them.
     */
    private final DaoConfig stockAttLocalDaoConfig;
    private final DaoConfig expertAttLocalDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;

    private final StockAttLocalDao stockAttLocalDao;
    private final ExpertAttLocalDao expertAttLocalDao;
    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope apart from other sessions built on the
        // same map. If the master did not register the DAO class, get returns null and the clone
        // call throws.
        stockAttLocalDaoConfig = daoConfigMap.get(StockAttLocalDao.class).clone();
        stockAttLocalDaoConfig.initIdentityScope(type);

        expertAttLocalDaoConfig = daoConfigMap.get(ExpertAttLocalDao.class).clone();
        expertAttLocalDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        // Each DAO gets this session so greenDAO can link it back to the session that owns it.
        stockAttLocalDao = new StockAttLocalDao(stockAttLocalDaoConfig, this);
        expertAttLocalDao = new ExpertAttLocalDao(expertAttLocalDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);

        // Registering by entity class lets the session's generic entity operations find the
        // matching DAO.
        registerDao(StockAttLocal.class, stockAttLocalDao);
        registerDao(ExpertAttLocal.class, expertAttLocalDao);
        registerDao(SearchHistory.class, searchHistoryDao);
    }

    public void clear() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5636, new Class[0],
                        Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5636, new Class[0], Void.TYPE);
        }
        else {
            // Only cached entity objects are dropped; rows in the database stay. Later reads build
            // fresh objects.
            stockAttLocalDaoConfig.getIdentityScope().clear();
            expertAttLocalDaoConfig.getIdentityScope().clear();
            searchHistoryDaoConfig.getIdentityScope().clear();
        }
    }

    public StockAttLocalDao getStockAttLocalDao() {
        return stockAttLocalDao;
    }

    public ExpertAttLocalDao getExpertAttLocalDao() {
        return expertAttLocalDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

}
