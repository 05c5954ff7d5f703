/*
 * Maps SearchHistory entities to the SEARCH_HISTORY SQLite table for greenDAO's AbstractDao.
 * bindValues writes an entity into an insert or update statement, and readEntity fills one from a
 * cursor row. The SQL column order, the Properties ordinals, the bind indexes and the cursor
 * offsets must all stay in the same order; adding or moving a column means changing all four
 * together.
 */
package com.jd.jr.stock.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selroza.core.db.dao.SearchHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTORY" (stocks searched for, newest last by id).
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * A Property's ordinal is its column position in a row read at offset 0. ID maps the field id
     * to the column _id and is the only primary key.
     */
    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        public final static Property MARKET = new Property(1, String.class, "market", false, "MARKET");
        public final static Property CODE = new Property(2, String.class, "code", false, "CODE");
        public final static Property VCODE = new Property(3, String.class, "vcode", false, "VCODE");
        public final static Property APP_STOCK_TYPE = new Property(4, String.class, "appStockType", false, "APP_STOCK_TYPE");
        public final static Property NAME = new Property(5, String.class, "name", false, "NAME");
        public final static Property TIME = new Property(6, Long.class, "time", false, "TIME");
        public final static Property IS_ETF = new Property(7, Boolean.class, "isETF", false, "IS_ETF");
        public final static Property LIMIT = new Property(8, String.class, "limit", false, "LIMIT");
        public final static Property TRADE_TYPE = new Property(9, String.class, "tradeType", false, "TRADE_TYPE");
        public final static Property EN_NAME = new Property(10, String.class, "enName", false, "EN_NAME");
        public final static Property IS_ATT = new Property(11, Boolean.class, "isAtt", false, "IS_ATT");
    }

    public SearchHistoryDao(DaoConfig config) {
        super(config);
    }

    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists the call does nothing on an existing table. Names are double-quoted, which
     * LIMIT, an SQL keyword, needs. AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"MARKET\" TEXT,\"CODE\" TEXT,\"VCODE\" TEXT," +
                "\"APP_STOCK_TYPE\" TEXT,\"NAME\" TEXT,\"TIME\" INTEGER,\"IS_ETF\" INTEGER,\"LIMIT\" TEXT," +
                "\"TRADE_TYPE\" TEXT,\"EN_NAME\" TEXT,\"IS_ATT\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"");
    }

    /**
     * Null values are skipped rather than bound. bindValues clears the bindings first, so a
     * skipped parameter is written as NULL.
     */
    private static void bind(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    private static void bind(SQLiteStatement stmt, int index, Long value) {
        if (value != null) {
            stmt.bindLong(index, value);
        }
    }

    /**
     * Booleans are stored as INTEGER 1 or 0.
     */
    private static void bind(SQLiteStatement stmt, int index, Boolean value) {
        if (value != null) {
            stmt.bindLong(index, value ? 1L : 0L);
        }
    }

    /**
     * Statement parameters are 1-based, so each field binds at its Property ordinal plus one. A
     * null id leaves _id NULL, and on insert SQLite then assigns the next row id.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        stmt.clearBindings();
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getMarket());
        bind(stmt, 3, entity.getCode());
        bind(stmt, 4, entity.getVcode());
        bind(stmt, 5, entity.getAppStockType());
        bind(stmt, 6, entity.getName());
        bind(stmt, 7, entity.getTime());
        bind(stmt, 8, entity.getIsETF());
        bind(stmt, 9, entity.getLimit());
        bind(stmt, 10, entity.getTradeType());
        bind(stmt, 11, entity.getEnName());
        bind(stmt, 12, entity.getIsAtt());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    private static String str(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Any non-zero stored value reads as true, and NULL reads as null, so a missing flag stays
     * distinct from false.
     */
    private static Boolean bool(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getShort(index) != 0;
    }

    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        SearchHistory entity = new SearchHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Columns are read at offset plus the Property ordinal. With offset 0, NAME is column 5; with
     * offset 3, NAME is column 8.
     */
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMarket(str(cursor, offset + 1));
        entity.setCode(str(cursor, offset + 2));
        entity.setVcode(str(cursor, offset + 3));
        entity.setAppStockType(str(cursor, offset + 4));
        entity.setName(str(cursor, offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsETF(bool(cursor, offset + 7));
        entity.setLimit(str(cursor, offset + 8));
        entity.setTradeType(str(cursor, offset + 9));
        entity.setEnName(str(cursor, offset + 10));
        entity.setIsAtt(bool(cursor, offset + 11));
    }

    /**
     * Copies the new row id into the entity, so getKey finds it for later updates and deletes.
     */
    @Override
    protected Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchHistory entity) {
        // A null entity, or one not yet inserted, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
