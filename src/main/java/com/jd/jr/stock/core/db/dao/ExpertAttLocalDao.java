/*
 * Maps ExpertAttLocal objects to rows of a three-column table. It writes the DDL, binds an
 * entity's fields into greenDAO's insert and update statements, and reads rows back from a cursor.
 * Column positions are shared by Properties, the CREATE TABLE text, bindValues and both readEntity
 * methods, so they must change together.
 */
package com.jd.jr.stock.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EXPERT_ATT_LOCAL".
 */
public class ExpertAttLocalDao extends AbstractDao<ExpertAttLocal, Long> {

    public static final String TABLENAME = "EXPERT_ATT_LOCAL";

    /**
     * Properties of entity ExpertAttLocal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property is its column position; ID is the primary key, mapped to
         * _id.
         */
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        public final static Property EXPERT_ID = new Property(1, String.class, "expertId", false, "EXPERT_ID");
        public final static Property IS_ADD = new Property(2, boolean.class, "isAdd", false, "IS_ADD");
    }


    public ExpertAttLocalDao(DaoConfig config) {
        super(config);
    }

    public ExpertAttLocalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating an existing table is a no-op; without it,
        // SQLite reports an error when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXPERT_ATT_LOCAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EXPERT_ID\" TEXT NOT NULL ," + // 1: expertId
                "\"IS_ADD\" INTEGER NOT NULL );"); // 2: isAdd
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPERT_ATT_LOCAL\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExpertAttLocal entity) {
        // Clearing first matters because the statement is reused. A null id leaves slot 1 unbound,
        // that is NULL, so SQLite assigns the INTEGER PRIMARY KEY itself instead of keeping the
        // previous entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The column is NOT NULL and Android's bindString rejects null, so every entity must carry
        // an expert id.
        stmt.bindString(2, entity.getExpertId());
        // The boolean is stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(3, entity.getIsAdd() ? 1L : 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is non-zero when the row
        // comes from a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ExpertAttLocal readEntity(Cursor cursor, int offset) {
        ExpertAttLocal entity = new ExpertAttLocal( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // expertId
                cursor.getShort(offset + 2) != 0 // isAdd
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ExpertAttLocal entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExpertId(cursor.getString(offset + 1));
        entity.setIsAdd(cursor.getShort(offset + 2) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(ExpertAttLocal entity, long rowId) {
        // Copies the row id that SQLite produced into the entity, so an inserted object gets its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ExpertAttLocal entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
