/*
 * Records search history in NEW_SEARCH_HISTORY through one lazily created instance bound to the
 * shared session. Each save replaces any earlier row with the same UNIQUE value, and entries are
 * read back newest first.
 */
package com.jd.jr.stock.core.db.service;

import com.jd.jr.stock.core.db.DbManager;
import com.jd.jr.stock.core.db.dao.DaoSession;
import com.jd.jr.stock.core.db.dao.NewSearchHistory;
import com.jd.jr.stock.core.db.dao.NewSearchHistoryDao;
import com.jd.jr.stock.frame.utils.AppContextUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 */
public class NewSearchHistoryService {
    private volatile static NewSearchHistoryService instance;
    private NewSearchHistoryDao dao;
    private DaoSession session;

    public static NewSearchHistoryService getInstance() {
        if (instance == null) {
            synchronized (NewSearchHistoryService.class) {
                if (instance == null) {
                    instance = new NewSearchHistoryService();
                    instance.session = DbManager.getSession(AppContextUtils.getAppContext());
                    if (instance.session != null) {
                        instance.dao = instance.session.getNewSearchHistoryDao();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Deletes earlier rows with the same UNIQUE value and then inserts, so a repeated search moves
     * to the newest id instead of keeping its old position. Errors in the delete step are ignored
     * and the insert still runs. Returns the new row id, or 0 when there is no DAO.
     */
    public long saveHistory(NewSearchHistory history) {
        long result = 0;
        if (dao != null) {
            try {

                QueryBuilder<NewSearchHistory> builder = dao.queryBuilder().where(NewSearchHistoryDao.Properties.UNIQUE.eq(history.getUnique()));
                if (builder.list() != null && builder.list().size() > 0) {
                    builder.buildDelete().executeDeleteWithoutDetachingEntities();
                }
            } catch (Exception e) {
            }

            result = dao.insertOrReplace(history);
        }
        return result;
    }

    public List<NewSearchHistory> queryRecent(int count) {
        if (dao == null) {
            return new ArrayList<>();
        }
        QueryBuilder<NewSearchHistory> builder = dao.queryBuilder();
        // Highest ids first, up to count rows; for example, count 10 gives the ten latest
        // searches.
        builder.orderDesc(NewSearchHistoryDao.Properties.ID).limit(count);
        return builder.list();
    }

    public void clear() {
        if (dao != null) {
            dao.deleteAll();
        }
    }

}
