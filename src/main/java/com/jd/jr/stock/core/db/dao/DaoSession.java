/*
 * Opens one unit of work over the database. Each of the four DAOs gets its own copy of the
 * master's config, with an identity scope of the chosen type. The DAOs are then registered by
 * entity class so the generic session methods can find them.
 */
package com.jd.jr.stock.core.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.selroza.core.db.dao.SearchHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig stockAttLocalDaoConfig;
    private final DaoConfig expertAttLocalDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig newSearchHistoryDaoConfig;

    private final StockAttLocalDao stockAttLocalDao;
    private final ExpertAttLocalDao expertAttLocalDao;
    private final SearchHistoryDao searchHistoryDao;
    private final NewSearchHistoryDao newSearchHistoryDao;


    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity cache is separate from other sessions
        // opened from the same master. If the DAO class was not registered in DaoMaster, get
        // returns null and this line throws.
        stockAttLocalDaoConfig = daoConfigMap.get(StockAttLocalDao.class).clone();
        // With IdentityScopeType.Session, which DaoMaster.newSession() uses, loading the same key
        // twice in this session returns the same object.
        stockAttLocalDaoConfig.initIdentityScope(type);

        expertAttLocalDaoConfig = daoConfigMap.get(ExpertAttLocalDao.class).clone();
        expertAttLocalDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        newSearchHistoryDaoConfig = daoConfigMap.get(NewSearchHistoryDao.class).clone();
        newSearchHistoryDaoConfig.initIdentityScope(type);


        stockAttLocalDao = new StockAttLocalDao(stockAttLocalDaoConfig, this);
        expertAttLocalDao = new ExpertAttLocalDao(expertAttLocalDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        newSearchHistoryDao = new NewSearchHistoryDao(newSearchHistoryDaoConfig, this);

        registerDao(StockAttLocal.class, stockAttLocalDao);
        registerDao(ExpertAttLocal.class, expertAttLocalDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(NewSearchHistory.class, newSearchHistoryDao);

    }

    /**
     * Only empties the in-memory entity caches of the four DAOs. Rows in the database are not
     * touched, and later loads read fresh data from the table.
     */
    public void clear() {
        stockAttLocalDaoConfig.getIdentityScope().clear();
        expertAttLocalDaoConfig.getIdentityScope().clear();
        searchHistoryDaoConfig.getIdentityScope().clear();
        newSearchHistoryDaoConfig.getIdentityScope().clear();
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

    public NewSearchHistoryDao getNewSearchHistoryDao() {
        return newSearchHistoryDao;
    }

}
