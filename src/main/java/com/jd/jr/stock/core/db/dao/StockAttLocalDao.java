/*
 * Maps StockAttLocal to and from the SQLite table STOCK_ATT_LOCAL for the greenDAO base class,
 * which calls bindValues to write an entity and the readEntity/readKey methods to rebuild one from
 * a cursor. Column order is shared by Properties, createTable, the bind indexes and the cursor
 * offsets.
 */
package com.jd.jr.stock.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STOCK_ATT_LOCAL".
 */
public class StockAttLocalDao extends AbstractDao<StockAttLocal, Long> {

    public static final String TABLENAME = "STOCK_ATT_LOCAL";

    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable and the cursor offsets in
         * readEntity, and each bind index is ordinal + 1; changing one alone misreads or miswrites
         * columns.
         */
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        public final static Property CODE = new Property(1, String.class, "code", false, "CODE");
        public final static Property IS_ADD = new Property(2, boolean.class, "isAdd", false, "IS_ADD");
        public final static Property TYPE = new Property(3, String.class, "type", false, "TYPE");
    }

    public StockAttLocalDao(DaoConfig config) {
        super(config);
    }

    public StockAttLocalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_ATT_LOCAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT NOT NULL ," + // 1: code
                "\"IS_ADD\" INTEGER NOT NULL ," + // 2: isAdd
                "\"TYPE\" TEXT);"); // 3: type
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_ATT_LOCAL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StockAttLocal entity) {
        // The statement is reused across entities, so old bindings are cleared first; otherwise a
        // null id or type would keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound (NULL), so SQLite assigns a new rowid for this INTEGER
        // PRIMARY KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check: code must be non-null, as the column is NOT NULL and
        // Android's bindString rejects null.
        stmt.bindString(2, entity.getCode());
        // Boolean written as 1 or 0; readEntity turns it back with getShort != 0.
        stmt.bindLong(3, entity.getIsAdd() ? 1L : 0L);
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public StockAttLocal readEntity(Cursor cursor, int offset) {
        // offset is the index of the entity's first column in the cursor, so with offset 0 it
        // reads _id at 0, CODE at 1, IS_ADD at 2 and TYPE at 3.
        return new StockAttLocal(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getString(offset + 1), cursor.getShort(offset + 2) != 0,
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, StockAttLocal entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setCode(cursor.getString(offset + 1));
        entity.setIsAdd(cursor.getShort(offset + 2) != 0);
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(StockAttLocal entity, long rowId) {
        // Writes the new row id back into the entity so that a later update or delete of the same
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StockAttLocal entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
