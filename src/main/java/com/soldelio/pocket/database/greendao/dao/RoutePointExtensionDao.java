/*
 * Maps RoutePointExtension entities to rows of the SQLite table ROUTE_POINT_EXTENSION for
 * greenDAO's AbstractDao. bindValues copies the six entity fields into statement parameters 1 to
 * 6, readEntity copies cursor columns 0 to 5 back into a new or an existing entity, and
 * updateKeyAfterInsert stores the new row id in entity.id. Entity fields carry the same names as
 * their properties, and no alias names are defined. createTable, Properties and the bind and read
 * overloads share one column order that has to change everywhere at once.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.RoutePointExtension;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "ROUTE_POINT_EXTENSION".
*/
public class RoutePointExtensionDao extends AbstractDao<RoutePointExtension, Long> {

    /**
     * The quoted table name in createTable and dropTable must stay equal to this value.
     */
    public static final String TABLENAME = "ROUTE_POINT_EXTENSION";

    /**
     * Properties of entity RoutePointExtension.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor index readEntity uses and one less than the bind index: cjsj
         * has ordinal 5, is read from column 5 and is bound at parameter 6.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property clientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property pointClientId = new Property(2, String.class, "pointClientId", false, "POINT_CLIENT_ID");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property pointName = new Property(4, String.class, "pointName", false, "POINT_NAME");
        public final static Property cjsj = new Property(5, java.util.Date.class, "cjsj", false, "CJSJ");
    }

    public RoutePointExtensionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it
        // SQLite reports an error in that case. _id as INTEGER PRIMARY KEY is the row id, assigned
        // on insert when left unbound.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE_POINT_EXTENSION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"POINT_CLIENT_ID\" TEXT," + // 2: pointClientId
                "\"NAME\" TEXT," + // 3: name
                "\"POINT_NAME\" TEXT," + // 4: pointName
                "\"CJSJ\" INTEGER);"); // 5: cjsj
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_POINT_EXTENSION\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, RoutePointExtension entity) {
        // Null fields below are skipped rather than bound, so clearing first is what makes them
        // NULL instead of leaving a previous entity's value in the slot.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String pointClientId = entity.pointClientId;
        if (pointClientId != null) {
            stmt.bindString(3, pointClientId);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }

        String pointName = entity.pointName;
        if (pointName != null) {
            stmt.bindString(5, pointName);
        }

        // cjsj is stored as milliseconds since the epoch, e.g. new Date(1500) binds 1500, and
        // readEntity rebuilds it with new Date(long).
        java.util.Date cjsj = entity.cjsj;
        if (cjsj != null) {
            stmt.bindLong(6, cjsj.getTime());
        }
    }

    /**
     * Same fields and same indexes as the SQLiteStatement overload, through greenDAO's database
     * abstraction; the two must stay identical.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, RoutePointExtension entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String pointClientId = entity.pointClientId;
        if (pointClientId != null) {
            stmt.bindString(3, pointClientId);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }

        String pointName = entity.pointName;
        if (pointName != null) {
            stmt.bindString(5, pointName);
        }

        java.util.Date cjsj = entity.cjsj;
        if (cjsj != null) {
            stmt.bindLong(6, cjsj.getTime());
        }
    }

    /** Reads the primary key from the first column. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /** Creates an entity from the current cursor row. */
    @Override
    public final RoutePointExtension readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in column order 0 to 5, so this relies on the
        // RoutePointExtension constructor taking them in that order.
        RoutePointExtension entity = new RoutePointExtension(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // clientId
            cursor.isNull(2) ? null : cursor.getString(2), // pointClientId
            cursor.isNull(3) ? null : cursor.getString(3), // name
            cursor.isNull(4) ? null : cursor.getString(4), // pointName
            cursor.isNull(5) ? null : new java.util.Date(cursor.getLong(5)) // cjsj
        );
        return entity;
    }

    /** Fills the given entity from the current cursor row. */
    @Override
    public final void readEntity(Cursor cursor, RoutePointExtension entity, int offset) {
        // Every field, id included, is overwritten, so a NULL column resets its field to null.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.clientId = cursor.isNull(1) ? null : cursor.getString(1);
        entity.pointClientId = cursor.isNull(2) ? null : cursor.getString(2);
        entity.name = cursor.isNull(3) ? null : cursor.getString(3);
        entity.pointName = cursor.isNull(4) ? null : cursor.getString(4);
        entity.cjsj = cursor.isNull(5) ? null : new java.util.Date(cursor.getLong(5));
     }

    @Override
    public final Long updateKeyAfterInsert(RoutePointExtension entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; after this hasKey returns true.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(RoutePointExtension entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(RoutePointExtension entity) {
        // This dereferences entity, so unlike getKey it must not be called with null.
        return entity.id != null;
    }


    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refill an existing instance through the three-argument
        // readEntity.
        return true;
    }
}
