/*
 * Defines the schema at version 5 for four tables, creates or drops them all at once, and
 * registers the four DAO classes so a session can be opened on a given database. Its open helper
 * creates every table on a fresh install. The development helper migrates an older database step
 * by step, starting from the version stored in the file.
 */
package com.jd.jr.stock.core.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jd.jr.stock.frame.utils.LogUtils2;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 5;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        StockAttLocalDao.createTable(db, ifNotExists);
        ExpertAttLocalDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        NewSearchHistoryDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        StockAttLocalDao.dropTable(db, ifExists);
        ExpertAttLocalDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        NewSearchHistoryDao.dropTable(db, ifExists);
    }

    private static void dropSecuritiesTable(SQLiteDatabase db, boolean ifExists) {
        // Tables SECURITIES and STOCK_SEARCH have no DAO here; these two helpers are called only
        // by the migration from versions 1 and 2.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECURITIES\"";
        db.execSQL(sql);
    }

    private static void dropStockSearchTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_SEARCH\"";
        db.execSQL(sql);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passing SCHEMA_VERSION makes SQLiteOpenHelper call onUpgrade whenever the file on
            // disk was written with a lower version.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (LogUtils2.enabled) {
                LogUtils2.log("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            }
            // false means a plain CREATE TABLE, which is enough because onCreate runs only on an
            // empty database.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each DAO class must be registered here, because DaoSession looks up its config in
        // daoConfigMap by class, and a missing entry would make that lookup return null.
        super(db, SCHEMA_VERSION);
        registerDaoClass(StockAttLocalDao.class);
        registerDaoClass(ExpertAttLocalDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(NewSearchHistoryDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)}
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (LogUtils2.enabled) {
                LogUtils2.log("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            }
            // Entry is at the old version and each case falls into the next, so one pass applies
            // every later step. From 1, TYPE is added and set to 'CN' on every row, then the
            // version-2 step runs and stops at its break. From 3, VCODE is added and
            // NEW_SEARCH_HISTORY is created. From 4, only NEW_SEARCH_HISTORY is created, and any
            // other value changes nothing.
            switch (oldVersion) {
                case 1:
                    db.execSQL("ALTER TABLE STOCK_ATT_LOCAL ADD COLUMN TYPE");
                    db.execSQL("UPDATE STOCK_ATT_LOCAL SET TYPE='CN'");
                    // falls through
                case 2:
                    // Drops two tables no DAO maps any more and creates SEARCH_HISTORY, already with
                    // VCODE, and NEW_SEARCH_HISTORY.
                    dropSecuritiesTable(db, true);
                    dropStockSearchTable(db, true);
                    SearchHistoryDao.createTable(db, false);
                    NewSearchHistoryDao.createTable(db, false);
                    // The break keeps the version-3 ALTER from running on the freshly created
                    // SEARCH_HISTORY, and keeps NEW_SEARCH_HISTORY from being created a second
                    // time.
                    break;
                case 3:
                    db.execSQL("ALTER TABLE SEARCH_HISTORY ADD COLUMN VCODE");
                    // falls through
                case 4:
                    NewSearchHistoryDao.createTable(db, false);
                    break;
                default:
                    break;
            }
        }
    }

}
