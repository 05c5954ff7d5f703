/*
 * Maps SearchHistory entities to the SEARCH_HISTORY SQLite table for greenDAO, which calls these
 * methods to create the table, insert rows and load rows back. Twelve columns share one fixed
 * order in four places: the Properties ordinals, the CREATE TABLE column list, the bind indexes in
 * bindValues (ordinal plus one) and the cursor offsets in the read methods (offset plus ordinal).
 * Adding or moving a column means changing all four together. No column but _id has a constraint,
 * so null fields are left unbound on insert and come back as null on read. Each method first asks
 * PatchProxy whether a replacement is registered; if one is, the call returns through it and the
 * method's own body is skipped.
 */
package com.selroza.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SEARCH_HISTORY".
*/
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {
    /**
     * Static hook passed to every PatchProxy check in this class. It is static because the static
     * createTable and dropTable consult it too, with null as the instance argument.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: it equals the cursor offset used in
         * readEntity and is one less than the bind index in bindValues. Id is the only property
         * flagged as primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Market = new Property(1, String.class, "market", false, "MARKET");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Vcode = new Property(3, String.class, "vcode", false, "VCODE");
        public final static Property AppStockType = new Property(4, String.class, "appStockType", false, "APP_STOCK_TYPE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Time = new Property(6, Long.class, "time", false, "TIME");
        /**
         * IsETF and IsAtt are Boolean objects, so a NULL in the table stays distinct from false.
         */
        public final static Property IsETF = new Property(7, Boolean.class, "isETF", false, "IS_ETF");
        public final static Property Limit = new Property(8, String.class, "limit", false, "LIMIT");
        public final static Property TradeType = new Property(9, String.class, "tradeType", false, "TRADE_TYPE");
        public final static Property EnName = new Property(10, String.class, "enName", false, "EN_NAME");
        public final static Property IsAtt = new Property(11, Boolean.class, "isAtt", false, "IS_ATT");
    };


    public SearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For PatchProxy the boolean is boxed as a Byte, 1 for true and 0 for false; when a patch
        // takes the call, no table is created here.
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5645, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5645, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE);
        } else {
            // With ifNotExists true, running this on a database that already has the table does
            // nothing instead of failing.
            String constraint = ifNotExists ? "IF NOT EXISTS " : "";
            // Every identifier is double-quoted, which lets LIMIT, an SQL keyword, serve as a
            // column name. AUTOINCREMENT stops SQLite from reusing the id of a deleted row.
            db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                    "\"MARKET\" TEXT," + // 1: market
                    "\"CODE\" TEXT," + // 2: code
                    "\"VCODE\" TEXT," + // 3: vcode
                    "\"APP_STOCK_TYPE\" TEXT," + // 4: appStockType
                    "\"NAME\" TEXT," + // 5: name
                    "\"TIME\" INTEGER," + // 6: time
                    "\"IS_ETF\" INTEGER," + // 7: isETF
                    "\"LIMIT\" TEXT," + // 8: limit
                    "\"TRADE_TYPE\" TEXT," + // 9: tradeType
                    "\"EN_NAME\" TEXT," + // 10: enName
                    "\"IS_ATT\" INTEGER);"); // 11: isAtt
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5646, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5646, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE);
        } else {
            // With ifExists false, dropping a table that does not exist makes execSQL throw an
            // SQLException.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
            db.execSQL(sql);
        }
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 5647, new Class[]{SQLiteStatement.class, SearchHistory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 5647, new Class[]{SQLiteStatement.class, SearchHistory.class}, Void.TYPE);
        } else {
            // The statement may be reused for many rows, so earlier bindings are cleared first.
            // Any parameter left unbound below is then NULL, which is how null fields are stored
            // instead of carrying over the previous row's value.
            stmt.clearBindings();

            // A null id leaves _id unbound, and SQLite assigns a fresh key on insert.
            Long id = entity.getId();
            if (id != null) {
                stmt.bindLong(1, id);
            }

            String market = entity.getMarket();
            if (market != null) {
                stmt.bindString(2, market);
            }

            String code = entity.getCode();
            if (code != null) {
                stmt.bindString(3, code);
            }

            String vcode = entity.getVcode();
            if (vcode != null) {
                stmt.bindString(4, vcode);
            }

            String appStockType = entity.getAppStockType();
            if (appStockType != null) {
                stmt.bindString(5, appStockType);
            }

            String name = entity.getName();
            if (name != null) {
                stmt.bindString(6, name);
            }

            Long time = entity.getTime();
            if (time != null) {
                stmt.bindLong(7, time);
            }

            Boolean isETF = entity.getIsETF();
            if (isETF != null) {
                // True is written as 1 and false as 0; a null isETF stays NULL rather than
                // becoming 0.
                stmt.bindLong(8, isETF ? 1l: 0l);
            }

            String limit = entity.getLimit();
            if (limit != null) {
                stmt.bindString(9, limit);
            }

            String tradeType = entity.getTradeType();
            if (tradeType != null) {
                stmt.bindString(10, tradeType);
            }

            String enName = entity.getEnName();
            if (enName != null) {
                stmt.bindString(11, enName);
            }

            Boolean isAtt = entity.getIsAtt();
            if (isAtt != null) {
                stmt.bindLong(12, isAtt ? 1l: 0l);
            }
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's offset, for example column 3 when offset is 3. A
        // NULL there gives null instead of 0.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 5648, new Class[]{Cursor.class, int.class}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 5648, new Class[]{Cursor.class, int.class}, Long.class) : cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the twelve columns that start at offset, passing them in
        // constructor order. If the columns begin at position 5, name is read from 5 + 5 = 10.
        // Booleans are read back as getShort(...) != 0.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 5649, new Class[]{Cursor.class, int.class}, SearchHistory.class) ? (SearchHistory) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 5649, new Class[]{Cursor.class, int.class}, SearchHistory.class) : new SearchHistory(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 5650, new Class[]{Cursor.class, SearchHistory.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 5650, new Class[]{Cursor.class, SearchHistory.class, int.class}, Void.TYPE);
        } else {
            // Every field of the existing entity is overwritten, and a NULL column sets its field
            // to null, so nothing from the entity's earlier state survives.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setMarket(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
            entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
            entity.setVcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
            entity.setAppStockType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
            entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
            entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
            // Any nonzero value reads as true, so a stored 2 gives true; only 0 gives false.
            entity.setIsETF(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
            entity.setLimit(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
            entity.setTradeType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
            entity.setEnName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
            entity.setIsAtt(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        }
    }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 5651, new Class[]{SearchHistory.class, long.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 5651, new Class[]{SearchHistory.class, long.class}, Long.class);
        }
        // rowId is the new row's rowid, which equals _id because that column is INTEGER PRIMARY
        // KEY. The entity therefore receives the key it was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchHistory entity) {
        // A null entity yields null rather than throwing, and so does an entity whose id was never
        // set.
        return PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 5652, new Class[]{SearchHistory.class}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 5652, new Class[]{SearchHistory.class}, Long.class) : entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entity fields may change after creation, for example
        // when updateKeyAfterInsert writes the key.
        return true;
    }
    
}
