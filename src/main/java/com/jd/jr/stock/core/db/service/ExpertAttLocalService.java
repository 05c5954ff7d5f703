/*
 * Keeps the locally stored list of followed experts in the EXPERT_ATT_LOCAL table. It does so
 * through one lazily created instance that holds the shared session's DAO. If no session could be
 * opened, the DAO stays null and every method does nothing or returns an empty list. Since the
 * instance is still cached in that case, later calls do not retry.
 */
package com.jd.jr.stock.core.db.service;

import android.content.Context;

import com.jd.jr.stock.core.db.DbManager;
import com.jd.jr.stock.core.db.dao.DaoSession;
import com.jd.jr.stock.core.db.dao.ExpertAttLocal;
import com.jd.jr.stock.core.db.dao.ExpertAttLocalDao;
import com.jd.jr.stock.frame.utils.AppContextUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ExpertAttLocalService {
    private volatile static ExpertAttLocalService instance;
    private DaoSession session;
    private ExpertAttLocalDao dao;

    /**
     * Both overloads fill the same static instance; whichever runs first fixes the session, and
     * the other then just returns it.
     */
    public static ExpertAttLocalService getInstance() {
        if (instance == null) {
            synchronized (ExpertAttLocalService.class) {
                if (instance == null) {
                    instance = new ExpertAttLocalService();
                    instance.session = DbManager.getSession(AppContextUtils.getAppContext());
                    if (instance.session != null) {
                        instance.dao = instance.session.getExpertAttLocalDao();
                    }
                }
            }
        }
        return instance;
    }

    public static ExpertAttLocalService getInstance(Context context) {
        if (instance == null) {
            synchronized (ExpertAttLocalService.class) {
                if (instance == null) {
                    instance = new ExpertAttLocalService();
                    instance.session = DbManager.getSession(context);
                    if (instance.session != null) {
                        instance.dao = instance.session.getExpertAttLocalDao();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Treats isAdd as the wanted state. When rows for the expert exist, isAdd false deletes the
     * first of them and isAdd true leaves them as they are. When none exist, the entity is
     * inserted as given. For example, following an already followed expert changes nothing.
     */
    public void setAttention(ExpertAttLocal stock) {
        if (dao != null) {
            if (queryByExpertId(stock.getExpertId()).size() > 0) {
                if (!stock.getIsAdd()) {
                    ExpertAttLocal stockAttLocal = queryByExpertId(stock.getExpertId()).get(0);
                    dao.delete(stockAttLocal);
                }
            } else {
                dao.insertOrReplace(stock);
            }
        }
    }

    public void removeByExpertId(String expertId) {
        if (dao != null) {
            try {
                // Deletes by EXPERT_ID directly in SQL without detaching cached objects, and any
                // failure is ignored.
                dao.queryBuilder().where(ExpertAttLocalDao.Properties.EXPERT_ID.eq(expertId)).buildDelete().executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
            }
        }
    }

    public List<ExpertAttLocal> queryByExpertId(String stockCode) {
        if (dao != null) {
            QueryBuilder<ExpertAttLocal> builder = dao.queryBuilder();
            builder.where(ExpertAttLocalDao.Properties.EXPERT_ID.eq(stockCode));
            return builder.list();
        } else {
            // A new empty list is returned so callers can iterate without a null check.
            return new ArrayList<>();
        }
    }

    public List<ExpertAttLocal> queryAll() {
        if (dao != null) {
            return dao.queryBuilder().list();
        } else {
            return new ArrayList<>();
        }
    }

    public void clear() {
        if (dao != null) {
            dao.deleteAll();
        }
    }
}
