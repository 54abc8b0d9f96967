/*
 * Maps RouteDataRound entities to rows of the SQLite table ROUTE_DATA_ROUND for greenDAO's
 * AbstractDao. Writing goes from entity fields through bindValues into statement parameters 1 to
 * 11. Reading goes from cursor columns 0 to 10 through readEntity into a new or an existing
 * entity, and an insert ends with updateKeyAfterInsert copying the new row id into entity.id.
 * Properties describes the same eleven columns for queries, and Aliases gives some of them second
 * names. The column order is shared by createTable, Properties, both bindValues overloads and both
 * readEntity overloads, so a column change has to be made in all of them together.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.RouteDataRound;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "ROUTE_DATA_ROUND".
*/
public class RouteDataRoundDao extends AbstractDao<RouteDataRound, Long> {

    /**
     * The quoted table name in createTable and dropTable must stay equal to this value.
     */
    public static final String TABLENAME = "ROUTE_DATA_ROUND";

    /**
     * Properties of entity RouteDataRound.
     */
    public static class Properties implements Aliases {
        /**
         * Each Property takes ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the cursor index readEntity uses and one less than the bind index in
         * bindValues: stationCount has ordinal 8, is read from column 8 and is bound at parameter
         * 9.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property clientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        /**
         * Property names follow the columns, not the RouteDataRound fields: bindValues fills
         * roundName from entity.code, createDate from entity.startTime and cjr from entity.owner.
         */
        public final static Property roundName = new Property(2, String.class, "roundName", false, "ROUND_NAME");
        public final static Property createDate = new Property(3, java.util.Date.class, "createDate", false, "CREATE_DATE");
        public final static Property updateDate = new Property(4, java.util.Date.class, "updateDate", false, "UPDATE_DATE");
        public final static Property cjr = new Property(5, String.class, "cjr", false, "CJR");
        public final static Property routeClientId = new Property(6, String.class, "routeClientId", false, "ROUTE_CLIENT_ID");
        public final static Property monitorItemType = new Property(7, String.class, "monitorItemType", false, "MONITOR_ITEM_TYPE");
        public final static Property stationCount = new Property(8, Integer.class, "stationCount", false, "STATION_COUNT");
        public final static Property jsonString = new Property(9, String.class, "jsonString", false, "JSON_STRING");
        public final static Property local = new Property(10, Boolean.class, "local", false, "LOCAL");
    }

    /**
     * The other names callers use for these columns, the same Property objects. They stand outside
     * Properties, whose own fields greenDAO reads as the column list.
     */
    public interface Aliases {
        /**
         * Because Properties implements this interface, Properties.Description and
         * Properties.monitorItemType are the same object, so a condition built from either targets
         * MONITOR_ITEM_TYPE. The capitalised aliases match the entity fields that bindValues reads
         * for those columns.
         */
        Property Description = Properties.monitorItemType;
        Property Location = Properties.routeClientId;
        Property Name = Properties.clientId;
        Property Remark = Properties.jsonString;
        Property StartTime = Properties.createDate;
        Property createDateProperty = Properties.createDate;
        Property monitorItemTypeProperty = Properties.monitorItemType;
        Property routeClientIdProperty = Properties.routeClientId;
    }

    public RouteDataRoundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it
        // SQLite reports an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it is the SQLite row id and gets a value on insert when
        // parameter 1 is left unbound. No column is NOT NULL, so any entity field may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE_DATA_ROUND\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"ROUND_NAME\" TEXT," + // 2: roundName
                "\"CREATE_DATE\" INTEGER," + // 3: createDate
                "\"UPDATE_DATE\" INTEGER," + // 4: updateDate
                "\"CJR\" TEXT," + // 5: cjr
                "\"ROUTE_CLIENT_ID\" TEXT," + // 6: routeClientId
                "\"MONITOR_ITEM_TYPE\" TEXT," + // 7: monitorItemType
                "\"STATION_COUNT\" INTEGER," + // 8: stationCount
                "\"JSON_STRING\" TEXT," + // 9: jsonString
                "\"LOCAL\" INTEGER);"); // 10: local
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_DATA_ROUND\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, RouteDataRound entity) {
        // Null fields below are skipped rather than bound, so clearing first is what makes them
        // NULL; otherwise a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String clientId = entity.name;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String roundName = entity.code;
        if (roundName != null) {
            stmt.bindString(3, roundName);
        }

        // Dates are stored as milliseconds since the epoch: new Date(1500) binds 1500, and
        // readEntity rebuilds it with new Date(1500).
        java.util.Date createDate = entity.startTime;
        if (createDate != null) {
            stmt.bindLong(4, createDate.getTime());
        }

        java.util.Date updateDate = entity.endTime;
        if (updateDate != null) {
            stmt.bindLong(5, updateDate.getTime());
        }

        String cjr = entity.owner;
        if (cjr != null) {
            stmt.bindString(6, cjr);
        }

        String routeClientId = entity.location;
        if (routeClientId != null) {
            stmt.bindString(7, routeClientId);
        }

        String monitorItemType = entity.description;
        if (monitorItemType != null) {
            stmt.bindString(8, monitorItemType);
        }

        Integer stationCount = entity.roundNo;
        if (stationCount != null) {
            stmt.bindLong(9, stationCount);
        }

        String jsonString = entity.remark;
        if (jsonString != null) {
            stmt.bindString(10, jsonString);
        }

        // true binds 1 and false binds 0; readEntity turns any non-zero LOCAL back into true and
        // NULL into null.
        Boolean local = entity.finished;
        if (local != null) {
            stmt.bindLong(11, local ? 1L: 0L);
        }
    }

    /**
     * Same fields and same indexes as the SQLiteStatement overload, written through greenDAO's
     * database abstraction; the two must stay identical.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, RouteDataRound entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String clientId = entity.name;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String roundName = entity.code;
        if (roundName != null) {
            stmt.bindString(3, roundName);
        }

        java.util.Date createDate = entity.startTime;
        if (createDate != null) {
            stmt.bindLong(4, createDate.getTime());
        }

        java.util.Date updateDate = entity.endTime;
        if (updateDate != null) {
            stmt.bindLong(5, updateDate.getTime());
        }

        String cjr = entity.owner;
        if (cjr != null) {
            stmt.bindString(6, cjr);
        }

        String routeClientId = entity.location;
        if (routeClientId != null) {
            stmt.bindString(7, routeClientId);
        }

        String monitorItemType = entity.description;
        if (monitorItemType != null) {
            stmt.bindString(8, monitorItemType);
        }

        Integer stationCount = entity.roundNo;
        if (stationCount != null) {
            stmt.bindLong(9, stationCount.intValue());
        }

        String jsonString = entity.remark;
        if (jsonString != null) {
            stmt.bindString(10, jsonString);
        }

        Boolean local = entity.finished;
        if (local != null) {
            stmt.bindLong(11, local ? 1L: 0L);
        }
    }

    /** Reads the primary key from the first column. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null, not 0.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /** Creates an entity from the current cursor row. */
    @Override
    public final RouteDataRound readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in column order 0 to 10, so this relies on the
        // RouteDataRound constructor taking them in that same order.
        RouteDataRound entity = new RouteDataRound(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // clientId
            cursor.isNull(2) ? null : cursor.getString(2), // roundName
            cursor.isNull(3) ? null : new java.util.Date(cursor.getLong(3)), // createDate
            cursor.isNull(4) ? null : new java.util.Date(cursor.getLong(4)), // updateDate
            cursor.isNull(5) ? null : cursor.getString(5), // cjr
            cursor.isNull(6) ? null : cursor.getString(6), // routeClientId
            cursor.isNull(7) ? null : cursor.getString(7), // monitorItemType
            cursor.isNull(8) ? null : cursor.getInt(8), // stationCount
            cursor.isNull(9) ? null : cursor.getString(9), // jsonString
            cursor.isNull(10) ? null : cursor.getShort(10) != 0 // local
        );
        return entity;
    }

    /** Fills the given entity from the current cursor row. */
    @Override
    public final void readEntity(Cursor cursor, RouteDataRound entity, int offset) {
        // Every field, id included, is overwritten, so nothing from the entity's previous state
        // survives and a NULL column resets its field to null.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.name = cursor.isNull(1) ? null : cursor.getString(1);
        entity.code = cursor.isNull(2) ? null : cursor.getString(2);
        entity.startTime = cursor.isNull(3) ? null : new java.util.Date(cursor.getLong(3));
        entity.endTime = cursor.isNull(4) ? null : new java.util.Date(cursor.getLong(4));
        entity.owner = cursor.isNull(5) ? null : cursor.getString(5);
        entity.location = cursor.isNull(6) ? null : cursor.getString(6);
        entity.description = cursor.isNull(7) ? null : cursor.getString(7);
        entity.roundNo = cursor.isNull(8) ? null : cursor.getInt(8);
        entity.remark = cursor.isNull(9) ? null : cursor.getString(9);
        entity.finished = cursor.isNull(10) ? null : cursor.getShort(10) != 0;
     }

    @Override
    public final Long updateKeyAfterInsert(RouteDataRound entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; after this hasKey returns true for
        // the entity.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(RouteDataRound entity) {
        // A null entity gives null instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(RouteDataRound entity) {
        // Unlike getKey this dereferences entity, so entity must not be null; it reports true once
        // id has been set, either by the caller or by updateKeyAfterInsert.
        return entity.id != null;
    }


    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refill an existing instance through the three-argument
        // readEntity.
        return true;
    }
}
