/*
 * Reads and rewrites the SEARCH_HISTORY table through one lazily created instance bound to the
 * shared session. With no session, every call is a no-op or returns an empty list.
 */
package com.jd.jr.stock.core.db.service;

import android.content.Context;

import com.jd.jr.stock.core.db.DbManager;
import com.jd.jr.stock.core.db.dao.DaoSession;
import com.selroza.core.db.dao.SearchHistory;
import com.jd.jr.stock.core.db.dao.SearchHistoryDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryService {
    private volatile static SearchHistoryService instance;
    private DaoSession session;
    private SearchHistoryDao dao;

    public static SearchHistoryService getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchHistoryService.class) {
                if (instance == null) {
                    instance = new SearchHistoryService();
                    instance.session = DbManager.getSession(context);
                    if (instance.session != null) {
                        instance.dao = instance.session.getSearchHistoryDao();
                    }
                }
            }
        }
        return instance;
    }

    public List<SearchHistory> queryAll() {
        if (dao != null) {
            QueryBuilder<SearchHistory> builder = dao.queryBuilder();
            // Descending id puts the most recently inserted entries first.
            builder.orderDesc(SearchHistoryDao.Properties.ID);
            return builder.list();
        } else {
            return new ArrayList<>();
        }
    }

    public void replaceAll(List<SearchHistory> list) {
        if (dao != null) {
            // The table is emptied before the list is inserted in one transaction, so afterwards
            // it holds only the given list; an empty list leaves it empty.
            dao.deleteAll();
            dao.insertInTx(list);
        }
    }
}
