/*
 * Maps SearchE objects to rows of the SQLite table SEARCH_E through greenDAO's AbstractDao.
 * createTable and dropTable set up or remove the table. When writing, the base class calls
 * bindValues to fill a prepared statement, and when reading it calls readKey and readEntity to
 * turn cursor columns back into objects. The Properties ordinals, the CREATE column order, the
 * 1-based bind indexes and the 0-based cursor offsets all describe the same layout, so they must
 * change together.
 */
package com.zaltetia.bike.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "SEARCH_E".
*/
public class SearchEDao extends AbstractDao<SearchE, Long> {

    public static final String TABLENAME = "SEARCH_E";

    /**
     * Properties of entity SearchE.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make id the entity key, and its column is named _id
         * rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StrId = new Property(1, String.class, "strId", false, "STR_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property District = new Property(3, String.class, "district", false, "DISTRICT");
        /**
         * lat and lng are primitive doubles, matching the NOT NULL REAL columns, so they can never
         * be stored as null.
         */
        public final static Property Lat = new Property(4, double.class, "lat", false, "LAT");
        public final static Property Lng = new Property(5, double.class, "lng", false, "LNG");
    };


    public SearchEDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public SearchEDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "SEARCH_E", so
        // running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_E\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STR_ID\" TEXT," + // 1: strId
                "\"KEY\" TEXT," + // 2: key
                "\"DISTRICT\" TEXT," + // 3: district
                "\"LAT\" REAL NOT NULL ," + // 4: lat
                "\"LNG\" REAL NOT NULL );"); // 5: lng
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_E\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchE entity) {
        // The statement is reused, so clearing comes first: a null strId, key or district is then
        // skipped and binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id becomes NULL, and the AUTOINCREMENT primary key replaces it with a new row
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String strId = entity.getStrId();
        if (strId != null) {
            stmt.bindString(2, strId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(4, district);
        }
        // Bind indexes are 1-based, so column ordinal 4 (lat) is parameter 5.
        stmt.bindDouble(5, entity.getLat());
        stmt.bindDouble(6, entity.getLng());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchE entity) {
        // Binds the same values as the DatabaseStatement overload, for a raw Android
        // SQLiteStatement, and the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String strId = entity.getStrId();
        if (strId != null) {
            stmt.bindString(2, strId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(4, district);
        }
        stmt.bindDouble(5, entity.getLat());
        stmt.bindDouble(6, entity.getLng());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so a query can place other
        // columns before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchE readEntity(Cursor cursor, int offset) {
        // Reads six consecutive columns starting at offset; with offset 3, for example, id comes
        // from column 3 and lng from column 8. The text columns are checked with isNull so they
        // come back as null.
        SearchE entity = new SearchE( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // strId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // district
            cursor.getDouble(offset + 4), // lat
            cursor.getDouble(offset + 5) // lng
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchE entity, int offset) {
        // Fills an existing object in place, using the same column layout as the variant that
        // constructs a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStrId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDistrict(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLat(cursor.getDouble(offset + 4));
        entity.setLng(cursor.getDouble(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchE entity, long rowId) {
        // Called after an insert so the entity carries the id SQLite generated, and the same value
        // is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchE entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SearchE entity) {
        // entity must be non-null here, whereas getKey returns null for a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
