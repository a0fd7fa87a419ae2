/*
 * Maps PathPointEntity to the PATH_POINT_ENTITY table for greenDAO. Static methods create and drop
 * the table, bindValues copies an entity into an insert or update statement, readEntity and
 * readKey rebuild it from a cursor row, and updateKeyAfterInsert stores the generated id. Column
 * positions are fixed as 0 id, 1 order number, 2 record time, 3 position, and the Properties
 * ordinals, the SQL and every index here must agree.
 */
package com.zaltetia.bike.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PATH_POINT_ENTITY".
*/
public class PathPointEntityDao extends AbstractDao<PathPointEntity, Long> {

    public static final String TABLENAME = "PATH_POINT_ENTITY";

    /**
     * Properties of entity PathPointEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The boolean marks the primary key, whose column is "_id"; each ordinal is the cursor
         * offset readEntity uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderNo = new Property(1, String.class, "orderNo", false, "ORDER_NO");
        public final static Property RecordTime = new Property(2, long.class, "recordTime", false, "RECORD_TIME");
        public final static Property Position = new Property(3, String.class, "position", false, "POSITION");
    };


    public PathPointEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "PATH_POINT_ENTITY" (...), so running it twice does nothing; with false a second run
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PATH_POINT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER_NO\" TEXT," + // 1: orderNo
                "\"RECORD_TIME\" INTEGER NOT NULL ," + // 2: recordTime
                "\"POSITION\" TEXT);"); // 3: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PATH_POINT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PathPointEntity entity) {
        // Bind slots are 1-based (slot 1 = id); a null field is simply not bound, so without
        // clearing, a reused statement would keep the previous entity's value instead of writing
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
        // recordTime is a primitive and the column is NOT NULL, so it is always bound; a value
        // never set is stored as 0.
        stmt.bindLong(3, entity.getRecordTime());
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(4, position);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PathPointEntity entity) {
        // Same binding as the DatabaseStatement version, for the framework SQLiteStatement path; a
        // change to one must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
        stmt.bindLong(3, entity.getRecordTime());
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(4, position);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, with id at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PathPointEntity readEntity(Cursor cursor, int offset) {
        // A NULL id or text column becomes Java null, while RECORD_TIME is read directly because
        // the schema never lets it be NULL.
        PathPointEntity entity = new PathPointEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderNo
            cursor.getLong(offset + 2), // recordTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // position
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PathPointEntity entity, int offset) {
        // Fills an existing object instead of creating one, with the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecordTime(cursor.getLong(offset + 2));
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PathPointEntity entity, long rowId) {
        // rowId is the AUTOINCREMENT value SQLite assigned; writing it into the entity lets a
        // later update or delete find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PathPointEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PathPointEntity entity) {
        // true once the entity has an id, whether from a load or from updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows update() on this DAO because every row has a primary key.
        return true;
    }
    
}
