/*
 * Maps StockSearch entities to rows of the STOCK_SEARCH SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity's fields
 * into an insert or update statement, and the two readEntity overloads and readKey read them back
 * from a cursor. The column order is shared by the Properties ordinals, the CREATE TABLE
 * statement, the bind indexes (ordinal plus one) and the cursor offsets, so a change in one place
 * needs the same change in all of them. After an insert, updateKeyAfterInsert copies the new row
 * id back onto the entity.
 */
package com.selroza.stock.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.jiajixin.nuwa.Hack;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.jd.jr.stock.core.db.dao.DaoSession;

/** 
* 数据查询
*/
public class StockSearchDao extends AbstractDao<StockSearch, Long> {

    public static final String TABLENAME = "STOCK_SEARCH";

    /**
     * Properties of entity StockSearch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key mapped to the "_id" column, and the true flag marks it as
         * the key property. Each ordinal is also the offset added in readEntity, so name at
         * ordinal 1 is read from offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Current = new Property(3, String.class, "current", false, "CURRENT");
        public final static Property EngName = new Property(4, String.class, "engName", false, "ENG_NAME");
        /**
         * Boolean stored as INTEGER: bindValues writes 1 or 0, and readEntity treats any nonzero
         * value as true.
         */
        public final static Property IsAttentioned = new Property(5, Boolean.class, "isAttentioned", false, "IS_ATTENTIONED");

        public Properties() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    };


    public StockSearchDao(DaoConfig config) {
        super(config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public StockSearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "STOCK_SEARCH"
        // (...), so running it against an existing table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME and CODE are NOT NULL, while the other columns accept NULL, which matches the
        // fields that bindValues checks for null.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_SEARCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"CODE\" TEXT NOT NULL ," + // 2: code
                "\"CURRENT\" TEXT," + // 3: current
                "\"ENG_NAME\" TEXT," + // 4: engName
                "\"IS_ATTENTIONED\" INTEGER);"); // 5: isAttentioned
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_SEARCH\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StockSearch entity) {
        // Clearing comes first because the statement is reused. A column skipped below for a null
        // field must be bound to NULL, not to the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite assigns a new rowid for the INTEGER
            // PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
        // Name and code are bound without null checks because their columns are NOT NULL.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getCode());
 
        String current = entity.getCurrent();
        if (current != null) {
            stmt.bindString(4, current);
        }
 
        String engName = entity.getEngName();
        if (engName != null) {
            stmt.bindString(5, engName);
        }
 
        Boolean isAttentioned = entity.getIsAttentioned();
        if (isAttentioned != null) {
            stmt.bindLong(6, isAttentioned ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(StockSearch entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet and
        // so has no id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public StockSearch readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so a query can place other
        // columns in front of it. For example, with offset 3 the id is read from column 3 and the
        // name from column 4.
        StockSearch entity = new StockSearch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // current
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // engName
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // isAttentioned
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StockSearch entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setCode(cursor.getString(offset + 2));
        entity.setCurrent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEngName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsAttentioned(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StockSearch entity, long rowId) {
        // rowId is the rowid returned by the insert. Because _id is an INTEGER PRIMARY KEY, it
        // equals the stored id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the given offset and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
