/*
 * Maps ExpertAttLocal entities to the EXPERT_ATT_LOCAL table, which has three columns: _id,
 * EXPERT_ID and IS_ADD. greenDAO's AbstractDao calls bindValues when writing, readKey and
 * readEntity when turning cursor rows into keys or objects, and updateKeyAfterInsert after an
 * insert. The column order in createTable, the ordinals in Properties and the indexes in the bind
 * and read methods must all agree. The guarded methods may have PatchProxy run them in place of
 * their bodies.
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
 * DAO for table "EXPERT_ATT_LOCAL".
 */
public class ExpertAttLocalDao extends AbstractDao<ExpertAttLocal, Long> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must equal the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "EXPERT_ATT_LOCAL";

    /**
     * Properties of entity ExpertAttLocal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. The
         * ordinal is the column position the read methods add to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExpertId = new Property(1, String.class, "expertId", false, "EXPERT_ID");
        /**
         * Stored as INTEGER 0 or 1, because SQLite has no boolean type.
         */
        public final static Property IsAdd = new Property(2, boolean.class, "isAdd", false, "IS_ADD");
    }


    /**
     * Without a session, the DAO works on the config alone and is not registered with any
     * DaoSession.
     */
    public ExpertAttLocalDao(DaoConfig config) {
        super(config);
    }

    public ExpertAttLocalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if(PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5637, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5637, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        }
        else {
            String constraint = ifNotExists ? "IF NOT EXISTS " : "";
            // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting with a NULL id gets a
            // new id assigned.
            db.execSQL("CREATE TABLE " + constraint + "\"EXPERT_ATT_LOCAL\" (" + "\"_id\" INTEGER PRIMARY KEY ," + "\"EXPERT_ID\" TEXT NOT NULL ," + "\"IS_ADD\" INTEGER NOT NULL );");
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if(PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5638, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5638, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        }
        else {
            String sql = (new StringBuilder()).append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append(
                    "\"EXPERT_ATT_LOCAL\"").toString();
            db.execSQL(sql);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ExpertAttLocal entity) {
        if(PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 5639, new Class[]{SQLiteStatement.class, ExpertAttLocal.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 5639, new Class[]{SQLiteStatement.class, ExpertAttLocal.class}, Void.TYPE);
        }
        else {
            // Clearing first stops a value bound for an earlier entity from staying in slot 1 when
            // this entity's id is null.
            stmt.clearBindings();

            Long id = entity.getId();
            // Statement slots count from 1, so ordinal 0 binds to slot 1. A null id leaves the
            // slot NULL, and SQLite then picks the id.
            if (id != null) {
                stmt.bindLong(1, id);
            }
            // expertId must not be null: bindString rejects null, and the column is NOT NULL.
            stmt.bindString(2, entity.getExpertId());
            // true binds 1 and false binds 0, matching the != 0 test in readEntity.
            stmt.bindLong(3, entity.getIsAdd() ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so _id is at offset + 0. A
        // NULL there yields a null key, not 0.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 5640, new Class[]{Cursor.class, Integer.TYPE}, Long.class) ? (Long)PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 5640, new Class[]{Cursor.class, Integer.TYPE}, Long.class) : cursor.isNull((offset + 0)) ? null : Long.valueOf(cursor.getLong((offset + 0)));
    }

    @Override
    public ExpertAttLocal readEntity(Cursor cursor, int offset) {
        // Reads offset + 0, + 1 and + 2 in Properties order. IS_ADD 1 becomes true and 0 becomes
        // false.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 5641, new Class[]{Cursor.class, Integer.TYPE}, ExpertAttLocal.class) ? (ExpertAttLocal)PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 5641, new Class[]{Cursor.class, Integer.TYPE}, ExpertAttLocal.class) : new ExpertAttLocal(cursor.isNull(offset + 0)?null:Long.valueOf(cursor.getLong (offset + 0)), cursor.getString(offset + 1), cursor.getShort(offset + 2) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, ExpertAttLocal entity, int offset) {
        if(PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 5642, new Class[]{Cursor.class, ExpertAttLocal.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 5642, new Class[]{Cursor.class, ExpertAttLocal.class, Integer.TYPE}, Void.TYPE);
        }
        else {
            entity.setId(cursor.isNull((offset + 0)) ? null : Long.valueOf(cursor.getLong((offset + 0))));
            entity.setExpertId(cursor.getString(offset + 1));
            entity.setIsAdd(cursor.getShort(offset + 2) != 0);
        }
    }

    @Override
    public Long updateKeyAfterInsert(ExpertAttLocal entity, long rowId) {
        if(PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 5643,
                        new Class[]{ExpertAttLocal.class, Long.TYPE}, Long.class)) {
            return (Long)PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect,
                    false, 5643, new Class[]{ExpertAttLocal.class, Long.TYPE}, Long.class);
        }
        else {
            // Copies SQLite's new rowid into the entity so later updates and deletes can find the
            // row by its key.
            entity.setId(rowId);
            return rowId;
        }
    }

    @Override
    public Long getKey(ExpertAttLocal entity) {
        // A null entity, or one never inserted, yields a null key.
        return PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 5644, new Class[]{ExpertAttLocal.class}, Long.class) ? (Long)PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 5644, new Class[]{ExpertAttLocal.class}, Long.class) : entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changes to existing rows of this table.
        return true;
    }

}
