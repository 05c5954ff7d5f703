/*
 * Builds and migrates a local SQLite schema of three greenDAO tables: stock attention, expert
 * attention and search history. OpenHelper creates every table at SCHEMA_VERSION on a new
 * database. DevOpenHelper moves an existing database forward step by step from its stored version.
 * The constructor registers the three DAO classes, and newSession builds a DaoSession from the
 * resulting daoConfigMap. The guarded methods may have PatchProxy run them in place of their
 * bodies.
 */
package com.selroza.core.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        if(PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5630, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5630, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        }
        else {
            // Each DAO builds its own CREATE TABLE. With ifNotExists false, a table that already
            // exists makes execSQL throw.
            StockAttLocalDao.createTable(db, ifNotExists);
            ExpertAttLocalDao.createTable(db, ifNotExists);
            SearchHistoryDao.createTable(db, ifNotExists);
        }
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        if(PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5631, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5631, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        }
        else {
            // With ifExists false, dropping a table that is absent throws, and any later drops in
            // this sequence are not reached.
            StockAttLocalDao.dropTable(db, ifExists);
            ExpertAttLocalDao.dropTable(db, ifExists);
            SearchHistoryDao.dropTable(db, ifExists);
        }
    }

    /**
     * Private, so onUpgrade's version-2 step is its only caller. It removes a table that
     * createAllTables does not create.
     */
    private static void dropSecuritiesTable(SQLiteDatabase db, boolean ifExists) {
        if(PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5632, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5632, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        }
        else {
            // ifExists true gives DROP TABLE IF EXISTS "SECURITIES", which does nothing if the
            // table is absent. false gives a plain DROP that fails when it is missing.
            db.execSQL(new StringBuilder().append("DROP TABLE ").append((ifExists ? "IF EXISTS " : "")).append("\"SECURITIES\"").toString());
        }
    }

    private static void dropStockSearchTable(SQLiteDatabase db, boolean ifExists) {
        if(PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5633, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5633, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        }
        else {
            db.execSQL(new StringBuilder().append("DROP TABLE ").append((ifExists ? "IF EXISTS " : "")).append("\"STOCK_SEARCH\"").toString());
        }
    }

    /**
     * Upgrades in place with ALTER, DROP and CREATE statements, keyed on the version stored in the
     * database file.
     */
    public static class DevOpenHelper extends OpenHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if(PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 5628, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 5628, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            }
            else {
                Log.i("greenDAO", (("Upgrading schema from version " + oldVersion) + " to " + newVersion) + " by dropping all tables");
                // The steps run from the version stored on the device on; version 2's step creates
                // SEARCH_HISTORY with VCODE already, so the steps end there.
                switch (oldVersion) {
                    // From version 1 the step adds an untyped TYPE column and sets it to 'CN' on
                    // every existing row. With no break, control then runs the version-2 step.
                    case 1: {
                        db.execSQL("ALTER TABLE STOCK_ATT_LOCAL ADD COLUMN TYPE");
                        db.execSQL("UPDATE STOCK_ATT_LOCAL SET TYPE=\'CN\'");
                        // falls through
                    }
                    // createTable is called with false, so it throws if SEARCH_HISTORY already
                    // exists. Tracing oldVersion 1: case 1 runs, falls into case 2, and breaks
                    // before case 3.
                    case 2: {
                        DaoMaster.dropSecuritiesTable(db, true);
                        DaoMaster.dropStockSearchTable(db, true);
                        SearchHistoryDao.createTable(db,false);
                        break;
                    }

                    // A database stored at version 3 only gains the VCODE column, which takes it
                    // to 4.
                    case 3:{
                        db.execSQL("ALTER TABLE SEARCH_HISTORY ADD COLUMN VCODE");
                        break;
                    }

                    // SQLiteOpenHelper calls onUpgrade only when the stored version is below 4, so
                    // just 1, 2 and 3 need steps. Any other value leaves the schema untouched.
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fixes the version and handles first creation; subclasses must still supply onUpgrade.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Raising SCHEMA_VERSION makes SQLiteOpenHelper call onUpgrade on existing databases.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if(PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 5629, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 5629, new Class[]{SQLiteDatabase.class}, Void.TYPE);
            }
            else {
                // onCreate runs only for a database with no tables yet, so passing false to
                // createAllTables does not collide with existing ones.
                Log.i("greenDAO", "Creating tables for schema version 4");
                createAllTables(db, false);
            }
        }
    }

    /**
     * OpenHelper and the DaoMaster constructor both use this. Raising it needs a matching
     * onUpgrade case for the old version, and the onCreate log text also says 4.
     */
    public static final int SCHEMA_VERSION = 4;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * DaoSession looks up each of these three classes in daoConfigMap. A DAO left unregistered
     * here would make that lookup return null.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, ((int)SCHEMA_VERSION));
        this.registerDaoClass(StockAttLocalDao.class);
        this.registerDaoClass(ExpertAttLocalDao.class);
        this.registerDaoClass(SearchHistoryDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The no-argument form uses a Session identity scope; the overload below lets the caller
        // pick the scope type.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5634, new Class[0], DaoSession.class) ? (DaoSession)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5634, new Class[0], DaoSession.class) : new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 5635, new Class[]{IdentityScopeType.class}, DaoSession.class) ? (DaoSession)PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 5635, new Class[]{IdentityScopeType.class}, DaoSession.class) : new DaoSession(this.db, type, this.daoConfigMap);
    }
}
