/*
 * Maps StockAttLocal entities to the STOCK_ATT_LOCAL SQLite table for greenDAO, following the same
 * path as SearchHistoryDao: createTable builds the table, bindValues writes an entity into a
 * statement, and the read methods turn cursor rows back into entities. Four columns share one
 * order across Properties, the CREATE TABLE list, the bind indexes and the cursor offsets. CODE
 * and IS_ADD are NOT NULL, so they are bound and read without null checks, while id and type may
 * be null. Each method first defers to PatchProxy when it reports a replacement.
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
 * DAO for table "STOCK_ATT_LOCAL".
*/
public class StockAttLocalDao extends AbstractDao<StockAttLocal, Long> {
    /**
     * Static hook read by every PatchProxy check here, including the checks in the static table
     * methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "STOCK_ATT_LOCAL";

    /**
     * Properties of entity StockAttLocal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the cursor offsets in readEntity and are one below the bind
         * indexes in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        /**
         * IsAdd uses primitive boolean, so it has no null state, which matches its NOT NULL
         * column.
         */
        public final static Property IsAdd = new Property(2, boolean.class, "isAdd", false, "IS_ADD");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
    };


    public StockAttLocalDao(DaoConfig config) {
        super(config);
    }
    
    public StockAttLocalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5653, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5653, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE);
        } else {
            // With ifNotExists true, calling this when the table already exists is a no-op.
            String constraint = ifNotExists ? "IF NOT EXISTS " : "";
            // Without AUTOINCREMENT, SQLite may reuse the id of a deleted row that held the
            // highest key. An insert with a NULL CODE or IS_ADD fails.
            db.execSQL("CREATE TABLE " + constraint + "\"STOCK_ATT_LOCAL\" (" +
                    "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                    "\"CODE\" TEXT NOT NULL ," + // 1: code
                    "\"IS_ADD\" INTEGER NOT NULL ," + // 2: isAdd
                    "\"TYPE\" TEXT);"); // 3: type
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5654, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5654, new Class[]{SQLiteDatabase.class, boolean.class}, Void.TYPE);
        } else {
            // With ifExists false, execSQL throws an SQLException if the table is missing.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_ATT_LOCAL\"";
            db.execSQL(sql);
        }
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, StockAttLocal entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 5655, new Class[]{SQLiteStatement.class, StockAttLocal.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 5655, new Class[]{SQLiteStatement.class, StockAttLocal.class}, Void.TYPE);
        } else {
            // Clearing first keeps a reused statement from carrying the previous row's values; a
            // type left unbound below is stored as NULL.
            stmt.clearBindings();

            Long id = entity.getId();
            if (id != null) {
                // A null id leaves _id unbound, so SQLite assigns the key.
                stmt.bindLong(1, id);
            }
            // Code is bound without a null check to match its NOT NULL column, so an entity must
            // carry a non-null code before it is stored.
            stmt.bindString(2, entity.getCode());
            // isAdd is written as 1 for true and 0 for false.
            stmt.bindLong(3, entity.getIsAdd() ? 1L: 0L);

            String type = entity.getType();
            if (type != null) {
                stmt.bindString(4, type);
            }
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset; a NULL there gives null.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 5656, new Class[]{Cursor.class, int.class}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 5656, new Class[]{Cursor.class, int.class}, Long.class) : cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StockAttLocal readEntity(Cursor cursor, int offset) {
        // Columns 1 and 2 are read without isNull checks because the schema forbids NULL there.
        // IS_ADD becomes true for any nonzero value, so a stored 1 gives true and 0 gives false.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 5657, new Class[]{Cursor.class, int.class}, StockAttLocal.class) ? (StockAttLocal) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 5657, new Class[]{Cursor.class, int.class}, StockAttLocal.class) : new StockAttLocal(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), cursor.getString(offset + 1), cursor.getShort(offset + 2) != 0, cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StockAttLocal entity, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 5658, new Class[]{Cursor.class, StockAttLocal.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 5658, new Class[]{Cursor.class, StockAttLocal.class, int.class}, Void.TYPE);
        } else {
            // Overwrites every field of the existing entity from the row, with NULL id or type
            // setting that field to null.
            entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
            entity.setCode(cursor.getString(offset + 1));
            entity.setIsAdd(cursor.getShort(offset + 2) != 0);
            entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        }
    }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(StockAttLocal entity, long rowId) {
        if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 5659, new Class[]{StockAttLocal.class, long.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 5659, new Class[]{StockAttLocal.class, long.class}, Long.class);
        }
        // rowId equals _id because the column is INTEGER PRIMARY KEY, so the entity gets its
        // stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StockAttLocal entity) {
        // A null entity or an unset id yields null.
        return PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 5660, new Class[]{StockAttLocal.class}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 5660, new Class[]{StockAttLocal.class}, Long.class) : entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Returning true lets greenDAO change fields after creation, as updateKeyAfterInsert does
        // with the key.
        return true;
    }
    
}
