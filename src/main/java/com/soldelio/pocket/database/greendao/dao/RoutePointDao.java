/*
 * Maps RoutePoint entities to rows of the SQLite table ROUTE_POINT for greenDAO's AbstractDao.
 * bindValues copies entity fields into statement parameters 1 to 20 for inserts and updates, and
 * readEntity copies cursor columns 0 to 19 into a new RoutePoint or into an existing one. After an
 * insert, updateKeyAfterInsert writes the row id into entity.id. Most entity fields are stored
 * under columns with unrelated names, so bindValues is the place to look up which field feeds
 * which column; Properties and Aliases express the same columns for queries. createTable,
 * Properties and both bind and both read overloads must keep one shared column order.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.RoutePoint;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "ROUTE_POINT".
*/
public class RoutePointDao extends AbstractDao<RoutePoint, Long> {

    /**
     * The quoted table name in createTable and dropTable must stay equal to this value.
     */
    public static final String TABLENAME = "ROUTE_POINT";

    /**
     * Properties of entity RoutePoint.
     */
    public static class Properties implements Aliases {
        /**
         * The ordinal is the cursor index readEntity uses and one less than the bind index in
         * bindValues: xh has ordinal 7, is read from column 7 and is bound at parameter 8.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property clientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property routeId = new Property(2, Long.class, "routeId", false, "ROUTE_ID");
        public final static Property routeClientId = new Property(3, String.class, "routeClientId", false, "ROUTE_CLIENT_ID");
        /**
         * Property name is the NAME column, which bindValues fills from entity.type, while
         * entity.name goes to CLIENT_ID.
         */
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        public final static Property cjr = new Property(5, String.class, "cjr", false, "CJR");
        public final static Property cjsj = new Property(6, java.util.Date.class, "cjsj", false, "CJSJ");
        public final static Property xh = new Property(7, Integer.class, "xh", false, "XH");
        public final static Property parentClientId = new Property(8, String.class, "parentClientId", false, "PARENT_CLIENT_ID");
        public final static Property groupClientId = new Property(9, String.class, "groupClientId", false, "GROUP_CLIENT_ID");
        public final static Property groupId = new Property(10, String.class, "groupId", false, "GROUP_ID");
        public final static Property innerCode = new Property(11, String.class, "innerCode", false, "INNER_CODE");
        /**
         * Property type is the TYPE column, which is filled from entity.extraTwo, not from
         * entity.type.
         */
        public final static Property type = new Property(12, String.class, "type", false, "TYPE");
        public final static Property funItem = new Property(13, String.class, "funItem", false, "FUN_ITEM");
        public final static Property modelCode = new Property(14, String.class, "modelCode", false, "MODEL_CODE");
        public final static Property monitorItemType = new Property(15, String.class, "monitorItemType", false, "MONITOR_ITEM_TYPE");
        /**
         * x, y and z are REAL columns holding entity.longitude, entity.latitude and
         * entity.altitude in that order.
         */
        public final static Property x = new Property(16, Double.class, "x", false, "X");
        public final static Property y = new Property(17, Double.class, "y", false, "Y");
        public final static Property z = new Property(18, Double.class, "z", false, "Z");
        public final static Property local = new Property(19, Boolean.class, "local", false, "LOCAL");
    }

    /**
     * The other names callers use for these columns, the same Property objects. They stand outside
     * Properties, whose own fields greenDAO reads as the column list.
     */
    public interface Aliases {
        /**
         * Through this interface Properties.Type resolves to the NAME column and Properties.Name
         * to CLIENT_ID, so Properties.Type and Properties.type are different columns and
         * Properties.Name and Properties.name are too.
         */
        Property Code = Properties.routeClientId;
        Property ExtraFive = Properties.monitorItemType;
        Property Name = Properties.clientId;
        Property RecordTime = Properties.cjsj;
        Property SortOrder = Properties.xh;
        Property Type = Properties.name;
        /**
         * LOCAL is the column bindValues fills from entity.visible.
         */
        Property Visible = Properties.local;
        Property monitorItemTypeProperty = Properties.monitorItemType;
        Property nameProperty = Properties.clientId;
        Property routeClientIdProperty = Properties.routeClientId;
    }

    /**
     * Both arguments go unchanged to AbstractDao.
     */
    public RoutePointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it
        // SQLite reports an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it is the SQLite row id and gets a value on insert when
        // left unbound. No column is NOT NULL, so every field may be null, and X, Y, Z are
        // declared REAL for the coordinates.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE_POINT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"ROUTE_ID\" INTEGER," + // 2: routeId
                "\"ROUTE_CLIENT_ID\" TEXT," + // 3: routeClientId
                "\"NAME\" TEXT," + // 4: name
                "\"CJR\" TEXT," + // 5: cjr
                "\"CJSJ\" INTEGER," + // 6: cjsj
                "\"XH\" INTEGER," + // 7: xh
                "\"PARENT_CLIENT_ID\" TEXT," + // 8: parentClientId
                "\"GROUP_CLIENT_ID\" TEXT," + // 9: groupClientId
                "\"GROUP_ID\" TEXT," + // 10: groupId
                "\"INNER_CODE\" TEXT," + // 11: innerCode
                "\"TYPE\" TEXT," + // 12: type
                "\"FUN_ITEM\" TEXT," + // 13: funItem
                "\"MODEL_CODE\" TEXT," + // 14: modelCode
                "\"MONITOR_ITEM_TYPE\" TEXT," + // 15: monitorItemType
                "\"X\" REAL," + // 16: x
                "\"Y\" REAL," + // 17: y
                "\"Z\" REAL," + // 18: z
                "\"LOCAL\" INTEGER);"); // 19: local
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_POINT\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, RoutePoint entity) {
        // Null fields below are skipped rather than bound, so clearing first is what makes them
        // NULL; otherwise a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Parameter i carries the column at ordinal i-1: entity.name goes to parameter 2, which is
        // CLIENT_ID.
        String clientId = entity.name;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        // routeId is a number stored in the INTEGER column ROUTE_ID, separate from the text column
        // ROUTE_CLIENT_ID bound next.
        Long routeId = entity.routeId;
        if (routeId != null) {
            stmt.bindLong(3, routeId);
        }

        String routeClientId = entity.code;
        if (routeClientId != null) {
            stmt.bindString(4, routeClientId);
        }

        String name = entity.type;
        if (name != null) {
            stmt.bindString(5, name);
        }

        String cjr = entity.owner;
        if (cjr != null) {
            stmt.bindString(6, cjr);
        }

        // recordTime is stored in CJSJ as milliseconds since the epoch, e.g. new Date(1500) binds
        // 1500, and readEntity rebuilds it with new Date(long).
        java.util.Date cjsj = entity.recordTime;
        if (cjsj != null) {
            stmt.bindLong(7, cjsj.getTime());
        }

        // sortOrder fills the XH column; readEntity reads it back with getInt.
        Integer xh = entity.sortOrder;
        if (xh != null) {
            stmt.bindLong(8, xh);
        }

        // From here entity fields and column names diverge: remark fills PARENT_CLIENT_ID,
        // location GROUP_CLIENT_ID and description GROUP_ID, then extraOne to extraFive fill
        // INNER_CODE, TYPE, FUN_ITEM, MODEL_CODE and MONITOR_ITEM_TYPE in that order.
        String parentClientId = entity.remark;
        if (parentClientId != null) {
            stmt.bindString(9, parentClientId);
        }

        String groupClientId = entity.location;
        if (groupClientId != null) {
            stmt.bindString(10, groupClientId);
        }

        String groupId = entity.description;
        if (groupId != null) {
            stmt.bindString(11, groupId);
        }

        String innerCode = entity.extraOne;
        if (innerCode != null) {
            stmt.bindString(12, innerCode);
        }

        String type = entity.extraTwo;
        if (type != null) {
            stmt.bindString(13, type);
        }

        String funItem = entity.extraThree;
        if (funItem != null) {
            stmt.bindString(14, funItem);
        }

        String modelCode = entity.extraFour;
        if (modelCode != null) {
            stmt.bindString(15, modelCode);
        }

        String monitorItemType = entity.extraFive;
        if (monitorItemType != null) {
            stmt.bindString(16, monitorItemType);
        }

        // Coordinates are bound as doubles; a null coordinate stays NULL instead of being stored
        // as 0.0.
        Double x = entity.longitude;
        if (x != null) {
            stmt.bindDouble(17, x);
        }

        Double y = entity.latitude;
        if (y != null) {
            stmt.bindDouble(18, y);
        }

        Double z = entity.altitude;
        if (z != null) {
            stmt.bindDouble(19, z);
        }

        // true binds 1 and false binds 0; readEntity turns any non-zero LOCAL back into true and
        // NULL into null.
        Boolean local = entity.visible;
        if (local != null) {
            stmt.bindLong(20, local ? 1L: 0L);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, RoutePoint entity) {
        // Same fields and same indexes as the SQLiteStatement overload, written through greenDAO's
        // database abstraction; the two must stay identical.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String clientId = entity.name;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        Long routeId = entity.routeId;
        if (routeId != null) {
            stmt.bindLong(3, routeId);
        }

        String routeClientId = entity.code;
        if (routeClientId != null) {
            stmt.bindString(4, routeClientId);
        }

        String name = entity.type;
        if (name != null) {
            stmt.bindString(5, name);
        }

        String cjr = entity.owner;
        if (cjr != null) {
            stmt.bindString(6, cjr);
        }

        java.util.Date cjsj = entity.recordTime;
        if (cjsj != null) {
            stmt.bindLong(7, cjsj.getTime());
        }

        Integer xh = entity.sortOrder;
        if (xh != null) {
            stmt.bindLong(8, xh.intValue());
        }

        String parentClientId = entity.remark;
        if (parentClientId != null) {
            stmt.bindString(9, parentClientId);
        }

        String groupClientId = entity.location;
        if (groupClientId != null) {
            stmt.bindString(10, groupClientId);
        }

        String groupId = entity.description;
        if (groupId != null) {
            stmt.bindString(11, groupId);
        }

        String innerCode = entity.extraOne;
        if (innerCode != null) {
            stmt.bindString(12, innerCode);
        }

        String type = entity.extraTwo;
        if (type != null) {
            stmt.bindString(13, type);
        }

        String funItem = entity.extraThree;
        if (funItem != null) {
            stmt.bindString(14, funItem);
        }

        String modelCode = entity.extraFour;
        if (modelCode != null) {
            stmt.bindString(15, modelCode);
        }

        String monitorItemType = entity.extraFive;
        if (monitorItemType != null) {
            stmt.bindString(16, monitorItemType);
        }

        Double x = entity.longitude;
        if (x != null) {
            stmt.bindDouble(17, x);
        }

        Double y = entity.latitude;
        if (y != null) {
            stmt.bindDouble(18, y);
        }

        Double z = entity.altitude;
        if (z != null) {
            stmt.bindDouble(19, z);
        }

        Boolean local = entity.visible;
        if (local != null) {
            stmt.bindLong(20, local ? 1L: 0L);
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
    public final RoutePoint readEntity(Cursor cursor, int offset) {
        // Twenty values are passed positionally in column order 0 to 19, so this relies on the
        // RoutePoint constructor taking them in that same order.
        RoutePoint entity = new RoutePoint(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // clientId
            cursor.isNull(2) ? null : cursor.getLong(2), // routeId
            cursor.isNull(3) ? null : cursor.getString(3), // routeClientId
            cursor.isNull(4) ? null : cursor.getString(4), // name
            cursor.isNull(5) ? null : cursor.getString(5), // cjr
            cursor.isNull(6) ? null : new java.util.Date(cursor.getLong(6)), // cjsj
            cursor.isNull(7) ? null : cursor.getInt(7), // xh
            cursor.isNull(8) ? null : cursor.getString(8), // parentClientId
            cursor.isNull(9) ? null : cursor.getString(9), // groupClientId
            cursor.isNull(10) ? null : cursor.getString(10), // groupId
            cursor.isNull(11) ? null : cursor.getString(11), // innerCode
            cursor.isNull(12) ? null : cursor.getString(12), // type
            cursor.isNull(13) ? null : cursor.getString(13), // funItem
            cursor.isNull(14) ? null : cursor.getString(14), // modelCode
            cursor.isNull(15) ? null : cursor.getString(15), // monitorItemType
            cursor.isNull(16) ? null : cursor.getDouble(16), // x
            cursor.isNull(17) ? null : cursor.getDouble(17), // y
            cursor.isNull(18) ? null : cursor.getDouble(18), // z
            cursor.isNull(19) ? null : cursor.getShort(19) != 0 // local
        );
        return entity;
    }

    /** Fills the given entity from the current cursor row. */
    @Override
    public final void readEntity(Cursor cursor, RoutePoint entity, int offset) {
        // Every field, id included, is overwritten, so a NULL column resets its field to null and
        // nothing from the entity's previous state survives.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.name = cursor.isNull(1) ? null : cursor.getString(1);
        entity.routeId = cursor.isNull(2) ? null : cursor.getLong(2);
        entity.code = cursor.isNull(3) ? null : cursor.getString(3);
        entity.type = cursor.isNull(4) ? null : cursor.getString(4);
        entity.owner = cursor.isNull(5) ? null : cursor.getString(5);
        entity.recordTime = cursor.isNull(6) ? null : new java.util.Date(cursor.getLong(6));
        entity.sortOrder = cursor.isNull(7) ? null : cursor.getInt(7);
        entity.remark = cursor.isNull(8) ? null : cursor.getString(8);
        entity.location = cursor.isNull(9) ? null : cursor.getString(9);
        entity.description = cursor.isNull(10) ? null : cursor.getString(10);
        entity.extraOne = cursor.isNull(11) ? null : cursor.getString(11);
        entity.extraTwo = cursor.isNull(12) ? null : cursor.getString(12);
        entity.extraThree = cursor.isNull(13) ? null : cursor.getString(13);
        entity.extraFour = cursor.isNull(14) ? null : cursor.getString(14);
        entity.extraFive = cursor.isNull(15) ? null : cursor.getString(15);
        // Checking isNull before getDouble keeps a NULL coordinate as null instead of turning it
        // into a number.
        entity.longitude = cursor.isNull(16) ? null : cursor.getDouble(16);
        entity.latitude = cursor.isNull(17) ? null : cursor.getDouble(17);
        entity.altitude = cursor.isNull(18) ? null : cursor.getDouble(18);
        entity.visible = cursor.isNull(19) ? null : cursor.getShort(19) != 0;
     }

    @Override
    public final Long updateKeyAfterInsert(RoutePoint entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; after this hasKey returns true for
        // the entity.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(RoutePoint entity) {
        // A null entity gives null instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(RoutePoint entity) {
        // Unlike getKey this dereferences entity, so entity must not be null; it reports true once
        // id has been set by the caller or by updateKeyAfterInsert.
        return entity.id != null;
    }


    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refill an existing instance through the three-argument
        // readEntity.
        return true;
    }
}
