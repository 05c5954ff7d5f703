/*
 * Maps NewSearchHistory objects to a six-column table whose text columns all accept NULL. It
 * writes the DDL, binds entity fields into greenDAO's statements and reads cursor rows back. The
 * same column order runs through Properties, CREATE TABLE, bindValues and both readEntity methods,
 * so a change to one must be made to all.
 */
package com.jd.jr.stock.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NEW_SEARCH_HISTORY".
 */
public class NewSearchHistoryDao extends AbstractDao<NewSearchHistory, Long> {

    public static final String TABLENAME = "NEW_SEARCH_HISTORY";

    /**
     * Properties of entity NewSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        /**
         * UNIQUE is only a column name; the DDL puts no uniqueness constraint on it, and
         * NewSearchHistoryService removes older rows with the same value itself.
         */
        public final static Property UNIQUE = new Property(1, String.class, "unique", false, "UNIQUE");
        public final static Property TYPE = new Property(2, String.class, "type", false, "TYPE");
        public final static Property URL = new Property(3, String.class, "url", false, "URL");
        public final static Property TXT = new Property(4, String.class, "txt", false, "TXT");
        /**
         * The Java name is beanType but the column is BEANTYPE, without an underscore, matching
         * the DDL.
         */
        public final static Property BEAN_TYPE = new Property(5, String.class, "beanType", false, "BEANTYPE");
    }


    public NewSearchHistoryDao(DaoConfig config) {
        super(config);
    }

    public NewSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. Ids it chooses
        // therefore grow with each insert, which lets callers order by ID to get recency.
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_SEARCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UNIQUE\" TEXT," + // 1: unique
                "\"TYPE\" TEXT," + // 2: type
                "\"URL\" TEXT," + // 3: url
                "\"TXT\" TEXT," + // 4: txt
                "\"BEANTYPE\" TEXT);"); // 5 beanType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, NewSearchHistory entity) {
        // Every column is optional, and a null field is simply skipped. Because clearBindings ran
        // first, that slot stays NULL rather than keeping a value from the previous entity bound
        // to this reused statement. Slot numbers are the Property ordinal plus one; for example,
        // txt at ordinal 4 goes to slot 5.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String unique = entity.getUnique();
        if (unique != null) {
            stmt.bindString(2, unique);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String txt = entity.getTxt();
        if (txt != null) {
            stmt.bindString(5, txt);
        }
        String beanType = entity.getBeanType();
        if (beanType != null) {
            stmt.bindString(6, beanType);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public NewSearchHistory readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before reading, mirroring bindValues, so a field that
        // was skipped on write comes back as null.
        NewSearchHistory entity = new NewSearchHistory( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unique
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // txt
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) //beanType
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, NewSearchHistory entity, int offset) {
        // Overwrites every field of an existing object from the row at offset, resetting to null
        // any field whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnique(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTxt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBeanType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(NewSearchHistory entity, long rowId) {
        // Writes the new row id back so the caller's object holds its key after insert;
        // saveHistory returns this same id.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(NewSearchHistory entity) {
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
