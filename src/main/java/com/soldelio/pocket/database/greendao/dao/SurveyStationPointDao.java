/*
 * Maps SurveyStationPoint objects to rows of the SURVEY_STATION_POINT table, with an INTEGER _id
 * key and seven nullable text or integer columns. Writes go through bindValues, which binds the
 * first seven columns itself and then calls bindExtraColumns for the eighth; reads go through
 * readEntity, which passes the first seven cursor columns to the entity constructor and then calls
 * readExtraColumns for the eighth. The entity field behind a column often has another name:
 * CLIENT_ID holds entity.name, POINT_NAME entity.code, POINT_ID entity.stationCode, POINT_ORDER
 * entity.sequence, SURVEY_STATION_CLIENT_ID entity.remark and ROUTE_DATA_ROUND_CLIENT_ID
 * entity.extra.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

public class SurveyStationPointDao extends org.greenrobot.greendao.AbstractDao<SurveyStationPoint, Long> {

    /**
     * Matches the table name written into the CREATE and DROP statements below; they spell it out
     * rather than reading this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "SURVEY_STATION_POINT";

    /**
     * Each Property carries its ordinal, Java type, property name, primary-key flag and column
     * name; the ordinal must equal the column's position in createTable and its cursor index.
     * Because this class implements Aliases, the lower-case aliases are also reachable as
     * Properties.pointId and the like.
     */
    public static class Properties implements Aliases {
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property ClientId = new org.greenrobot.greendao.Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static org.greenrobot.greendao.Property PointName = new org.greenrobot.greendao.Property(2, String.class, "pointName", false, "POINT_NAME");
        public final static org.greenrobot.greendao.Property PointId = new org.greenrobot.greendao.Property(3, String.class, "pointId", false, "POINT_ID");
        public final static org.greenrobot.greendao.Property PointOrder = new org.greenrobot.greendao.Property(4, Integer.class, "pointOrder", false, "POINT_ORDER");
        public final static org.greenrobot.greendao.Property SurveyStationClientId = new org.greenrobot.greendao.Property(5, String.class, "surveyStationClientId", false, "SURVEY_STATION_CLIENT_ID");
        public final static org.greenrobot.greendao.Property RouteDataRoundClientId = new org.greenrobot.greendao.Property(6, String.class, "routeDataRoundClientId", false, "ROUTE_DATA_ROUND_CLIENT_ID");
        /**
         * Ordinal 7, the last column; it is bound and read by the extra-column helpers, not by the
         * main bind and read code.
         */
        public final static org.greenrobot.greendao.Property PointType = new org.greenrobot.greendao.Property(7, Integer.class, "pointType", false, "POINT_TYPE");
    }

    /**
     * The other names callers use for these columns, the same Property objects. They stand outside
     * Properties, whose own fields greenDAO reads as the column list.
     */
    public interface Aliases {
        org.greenrobot.greendao.Property pointId = Properties.PointId;
        org.greenrobot.greendao.Property pointOrder = Properties.PointOrder;
        org.greenrobot.greendao.Property routeDataRoundClientId = Properties.RouteDataRoundClientId;
        org.greenrobot.greendao.Property surveyStationClientId = Properties.SurveyStationClientId;
    }

    /**
     * Called with the config registered for this class in DaoMaster; this class adds no state of
     * its own.
     */
    public SurveyStationPointDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false, as DaoMaster.onCreate passes, the statement fails if the table
        // is present; true turns it into a no-op on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the positions used everywhere else: bind index n is column n-1,
        // so _id is bound at 1 and read at cursor index 0, and POINT_TYPE is bound at 8 and read
        // at 7.
        db.execSQL("CREATE TABLE " + constraint + "\"SURVEY_STATION_POINT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"POINT_NAME\" TEXT," + // 2: pointName
                "\"POINT_ID\" TEXT," + // 3: pointId
                "\"POINT_ORDER\" INTEGER," + // 4: pointOrder
                "\"SURVEY_STATION_CLIENT_ID\" TEXT," + // 5: surveyStationClientId
                "\"ROUTE_DATA_ROUND_CLIENT_ID\" TEXT," + // 6: routeDataRoundClientId
                "\"POINT_TYPE\" INTEGER);"); // 7: pointType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURVEY_STATION_POINT\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's columns to an Android statement.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SurveyStationPoint entity) {
        // Clearing first matters because a compiled statement is reused across entities: a null
        // field skips its bind, and without the clear it would keep the previous entity's value
        // instead of NULL.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id leaves parameter 1 unbound, so SQLite assigns a new rowid on insert, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // CLIENT_ID is filled from entity.name; the local variable is named after the column, not
        // the field.
        String clientId = entity.name;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String pointName = entity.code;
        if (pointName != null) {
            stmt.bindString(3, pointName);
        }

        String pointId = entity.stationCode;
        if (pointId != null) {
            stmt.bindString(4, pointId);
        }

        // Stored as INTEGER through bindLong and read back with getInt.
        Integer pointOrder = entity.sequence;
        if (pointOrder != null) {
            stmt.bindLong(5, pointOrder);
        }

        String surveyStationClientId = entity.remark;
        if (surveyStationClientId != null) {
            stmt.bindString(6, surveyStationClientId);
        }

        String routeDataRoundClientId = entity.extra;
        if (routeDataRoundClientId != null) {
            stmt.bindString(7, routeDataRoundClientId);
        }
        // The Android statement is wrapped so the same helper as the DatabaseStatement overload
        // can bind POINT_TYPE at index 8; leaving this call out would store NULL for pointType.
        bindExtraColumns(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Binds the entity's columns to a database statement.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SurveyStationPoint entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String clientId = entity.name;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String pointName = entity.code;
        if (pointName != null) {
            stmt.bindString(3, pointName);
        }

        String pointId = entity.stationCode;
        if (pointId != null) {
            stmt.bindString(4, pointId);
        }

        Integer pointOrder = entity.sequence;
        if (pointOrder != null) {
            stmt.bindLong(5, pointOrder);
        }

        String surveyStationClientId = entity.remark;
        if (surveyStationClientId != null) {
            stmt.bindString(6, surveyStationClientId);
        }

        String routeDataRoundClientId = entity.extra;
        if (routeDataRoundClientId != null) {
            stmt.bindString(7, routeDataRoundClientId);
        }
        // Same helper as above; the two bindValues overloads must keep identical index and field
        // pairs, or a row's contents would depend on which path wrote it.
        bindExtraColumns(stmt, entity);
    }

    /**
     * Reads the primary key from the cursor.
     */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at cursor index 0; a NULL there yields a null key.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Creates a new entity from the cursor.
     */
    @Override
    public final SurveyStationPoint readEntity(Cursor cursor, int offset) {
        // The constructor takes the first seven columns in order and pointType is set afterwards
        // by readExtraColumns, so the argument order must stay in step with columns 0 to 6.
        SurveyStationPoint entity = new SurveyStationPoint(
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getString(1), // clientId
                cursor.isNull(2) ? null : cursor.getString(2), // pointName
                cursor.isNull(3) ? null : cursor.getString(3), // pointId
                cursor.isNull(4) ? null : cursor.getInt(4), // pointOrder
                cursor.isNull(5) ? null : cursor.getString(5), // surveyStationClientId
                cursor.isNull(6) ? null : cursor.getString(6) // routeDataRoundClientId
        );
        // Reads POINT_TYPE at offset plus 7; with offset 0 that is cursor index 7, the eighth
        // column.
        readExtraColumns(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads the cursor into an existing entity.
     */
    @Override
    public final void readEntity(Cursor cursor, SurveyStationPoint entity, int offset) {
        // Overwrites every field, including id, so a reused object ends up holding exactly the
        // row's values, with null for each NULL column.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.name = cursor.isNull(1) ? null : cursor.getString(1);
        entity.code = cursor.isNull(2) ? null : cursor.getString(2);
        entity.stationCode = cursor.isNull(3) ? null : cursor.getString(3);
        entity.sequence = cursor.isNull(4) ? null : cursor.getInt(4);
        entity.remark = cursor.isNull(5) ? null : cursor.getString(5);
        entity.extra = cursor.isNull(6) ? null : cursor.getString(6);
        readExtraColumns(cursor, entity, offset);
    }

    /**
     * Stores the row id assigned on insert as the entity's key.
     */
    @Override
    public final Long updateKeyAfterInsert(SurveyStationPoint entity, long rowId) {
        // The rowid SQLite returned becomes the id, so an entity inserted with a null id gets the
        // key it will be loaded by afterwards.
        entity.id = rowId;
        return rowId;
    }

    /**
     * Returns the entity's key, or null for a null entity.
     */
    @Override
    public final Long getKey(SurveyStationPoint entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Whether the entity has a key.
     */
    @Override
    public final boolean hasKey(SurveyStationPoint entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException.
        return entity.id != null;
    }


    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Binds the columns after the first set, from ordinal 7 on. */
    private static void bindExtraColumns(DatabaseStatement stmt, SurveyStationPoint entity) {
        Integer pointType = entity.pointType;
        if (pointType != null) {
            // Index 8 is the bind parameter for column ordinal 7, one more than the ordinal as
            // with every other column.
            stmt.bindLong(8, pointType);
        }
    }

    /** Reads the columns after the first set, from ordinal 7 on. */
    private static void readExtraColumns(Cursor cursor, SurveyStationPoint entity, int offset) {
        // Uses offset plus 7, so the column is read relative to where this entity's columns start
        // in the cursor.
        entity.pointType = cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7);
    }

}
