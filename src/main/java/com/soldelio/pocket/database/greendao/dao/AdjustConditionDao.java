/*
 * Maps AdjustCondition objects to rows of the ADJUST_CONDITION SQLite table through greenDAO's
 * AbstractDao, with a Long primary key. Several places follow one sixteen-column layout: the
 * Properties ordinals, the column order in createTable, the bind positions and the cursor reads. A
 * column added or moved must therefore change all of them together. Writes go through the two
 * bindValues overloads and reads through the two readEntity methods. The generated key comes back
 * through updateKeyAfterInsert. Dates travel as epoch milliseconds and the Boolean as 1 or 0.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import com.soldelio.pocket.database.greendao.entity.AdjustCondition;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "ADJUST_CONDITION".
*/
public class AdjustConditionDao extends org.greenrobot.greendao.AbstractDao<AdjustCondition, Long> {

    /**
     * Table name for queries and migration code; it must match the literal quoted in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "ADJUST_CONDITION";

    /**
     * Properties of entity AdjustCondition.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, entity field name, primary-key flag and
         * column name. Ordinal n is cursor column n and bind position n + 1. Only id is flagged as
         * key, and it maps to the "_id" column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property clientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property createDate = new Property(2, java.util.Date.class, "createDate", false, "CREATE_DATE");
        public final static Property updateDate = new Property(3, java.util.Date.class, "updateDate", false, "UPDATE_DATE");
        public final static Property fromPointName = new Property(4, String.class, "fromPointName", false, "FROM_POINT_NAME");
        public final static Property fromPointClientId = new Property(5, String.class, "fromPointClientId", false, "FROM_POINT_CLIENT_ID");
        public final static Property toPointName = new Property(6, String.class, "toPointName", false, "TO_POINT_NAME");
        public final static Property toPointClientId = new Property(7, String.class, "toPointClientId", false, "TO_POINT_CLIENT_ID");
        /**
         * The constant is xCoord while the property name is "x" and the column "X"; queries use
         * the constant, but the entity field read and written below is x. The same holds for
         * yCoord and zCoord.
         */
        public final static Property xCoord = new Property(8, Double.class, "x", false, "X");
        public final static Property yCoord = new Property(9, Double.class, "y", false, "Y");
        public final static Property zCoord = new Property(10, Double.class, "z", false, "Z");
        public final static Property angle = new Property(11, Double.class, "angle", false, "ANGLE");
        /**
         * Kept in an INTEGER column, so the value is stored as 1 or 0.
         */
        public final static Property degreeDisplay = new Property(12, Boolean.class, "degreeDisplay", false, "DEGREE_DISPLAY");
        public final static Property distance = new Property(13, Double.class, "distance", false, "DISTANCE");
        public final static Property routeDataRoundClientId = new Property(14, String.class, "routeDataRoundClientId", false, "ROUTE_DATA_ROUND_CLIENT_ID");
        public final static Property adjustmentClientId = new Property(15, String.class, "adjustmentClientId", false, "ADJUSTMENT_CLIENT_ID");
    }

     
    /**
     * Takes a DaoConfig that carries this table's columns and statements, plus the session that
     * lets the base class reach other DAOs.
     */
    public AdjustConditionDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert with id unbound gets a
        // fresh rowid. The date columns are INTEGER because they hold getTime() milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"ADJUST_CONDITION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"CREATE_DATE\" INTEGER," + // 2: createDate
                "\"UPDATE_DATE\" INTEGER," + // 3: updateDate
                "\"FROM_POINT_NAME\" TEXT," + // 4: fromPointName
                "\"FROM_POINT_CLIENT_ID\" TEXT," + // 5: fromPointClientId
                "\"TO_POINT_NAME\" TEXT," + // 6: toPointName
                "\"TO_POINT_CLIENT_ID\" TEXT," + // 7: toPointClientId
                "\"X\" REAL," + // 8: x
                "\"Y\" REAL," + // 9: y
                "\"Z\" REAL," + // 10: z
                "\"ANGLE\" REAL," + // 11: angle
                "\"DEGREE_DISPLAY\" INTEGER," + // 12: degreeDisplay
                "\"DISTANCE\" REAL," + // 13: distance
                "\"ROUTE_DATA_ROUND_CLIENT_ID\" TEXT," + // 14: routeDataRoundClientId
                "\"ADJUSTMENT_CLIENT_ID\" TEXT);"); // 15: adjustmentClientId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADJUST_CONDITION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, AdjustCondition entity) {
        // Statements are reused across entities, so clearing drops the previous entity's values.
        // Any field left unbound below is then written as NULL rather than keeping an old value.
        stmt.clearBindings();
 
        // A null id leaves position 1 unbound, so SQLite assigns the rowid on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        java.util.Date createDate = entity.createDate;
        if (createDate != null) {
            // Stored as milliseconds since the epoch; a Date whose getTime() is 1000 is written as
            // 1000 and read back as new Date(1000).
            stmt.bindLong(3, createDate.getTime());
        }
 
        java.util.Date updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindLong(4, updateDate.getTime());
        }
 
        String fromPointName = entity.fromPointName;
        if (fromPointName != null) {
            stmt.bindString(5, fromPointName);
        }
 
        String fromPointClientId = entity.fromPointClientId;
        if (fromPointClientId != null) {
            stmt.bindString(6, fromPointClientId);
        }
 
        String toPointName = entity.toPointName;
        if (toPointName != null) {
            stmt.bindString(7, toPointName);
        }
 
        String toPointClientId = entity.toPointClientId;
        if (toPointClientId != null) {
            stmt.bindString(8, toPointClientId);
        }
 
        // Positions stay ordinal + 1: x has ordinal 8, so it binds at 9.
        Double x = entity.x;
        if (x != null) {
            stmt.bindDouble(9, x);
        }
 
        Double y = entity.y;
        if (y != null) {
            stmt.bindDouble(10, y);
        }
 
        Double z = entity.z;
        if (z != null) {
            stmt.bindDouble(11, z);
        }
 
        Double angle = entity.angle;
        if (angle != null) {
            stmt.bindDouble(12, angle);
        }
 
        Boolean degreeDisplay = entity.degreeDisplay;
        if (degreeDisplay != null) {
            // true is written as 1L and false as 0L; null stays unbound and becomes NULL.
            stmt.bindLong(13, degreeDisplay ? 1L: 0L);
        }
 
        Double distance = entity.distance;
        if (distance != null) {
            stmt.bindDouble(14, distance);
        }
 
        String routeDataRoundClientId = entity.routeDataRoundClientId;
        if (routeDataRoundClientId != null) {
            stmt.bindString(15, routeDataRoundClientId);
        }
 
        String adjustmentClientId = entity.adjustmentClientId;
        if (adjustmentClientId != null) {
            stmt.bindString(16, adjustmentClientId);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, AdjustCondition entity) {
        // Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // the two must stay in step when a column changes.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        java.util.Date createDate = entity.createDate;
        if (createDate != null) {
            stmt.bindLong(3, createDate.getTime());
        }
 
        java.util.Date updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindLong(4, updateDate.getTime());
        }
 
        String fromPointName = entity.fromPointName;
        if (fromPointName != null) {
            stmt.bindString(5, fromPointName);
        }
 
        String fromPointClientId = entity.fromPointClientId;
        if (fromPointClientId != null) {
            stmt.bindString(6, fromPointClientId);
        }
 
        String toPointName = entity.toPointName;
        if (toPointName != null) {
            stmt.bindString(7, toPointName);
        }
 
        String toPointClientId = entity.toPointClientId;
        if (toPointClientId != null) {
            stmt.bindString(8, toPointClientId);
        }
 
        Double x = entity.x;
        if (x != null) {
            stmt.bindDouble(9, x);
        }
 
        Double y = entity.y;
        if (y != null) {
            stmt.bindDouble(10, y);
        }
 
        Double z = entity.z;
        if (z != null) {
            stmt.bindDouble(11, z);
        }
 
        Double angle = entity.angle;
        if (angle != null) {
            stmt.bindDouble(12, angle);
        }
 
        Boolean degreeDisplay = entity.degreeDisplay;
        if (degreeDisplay != null) {
            stmt.bindLong(13, degreeDisplay ? 1L: 0L);
        }
 
        Double distance = entity.distance;
        if (distance != null) {
            stmt.bindDouble(14, distance);
        }
 
        String routeDataRoundClientId = entity.routeDataRoundClientId;
        if (routeDataRoundClientId != null) {
            stmt.bindString(15, routeDataRoundClientId);
        }
 
        String adjustmentClientId = entity.adjustmentClientId;
        if (adjustmentClientId != null) {
            stmt.bindString(16, adjustmentClientId);
        }
    }

    /** @inheritdoc */
    @Override
    public final Long getKey(AdjustCondition entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** @inheritdoc */
    @Override
    public final AdjustCondition readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the full constructor, so the argument order must match its
        // parameter order. Every NULL column becomes a null field, not 0 or false.
        AdjustCondition entity = new AdjustCondition(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // clientId
            cursor.isNull(2) ? null : new java.util.Date(cursor.getLong(2)), // createDate
            cursor.isNull(3) ? null : new java.util.Date(cursor.getLong(3)), // updateDate
            cursor.isNull(4) ? null : cursor.getString(4), // fromPointName
            cursor.isNull(5) ? null : cursor.getString(5), // fromPointClientId
            cursor.isNull(6) ? null : cursor.getString(6), // toPointName
            cursor.isNull(7) ? null : cursor.getString(7), // toPointClientId
            cursor.isNull(8) ? null : cursor.getDouble(8), // x
            cursor.isNull(9) ? null : cursor.getDouble(9), // y
            cursor.isNull(10) ? null : cursor.getDouble(10), // z
            cursor.isNull(11) ? null : cursor.getDouble(11), // angle
            cursor.isNull(12) ? null : cursor.getShort(12) != 0, // degreeDisplay
            cursor.isNull(13) ? null : cursor.getDouble(13), // distance
            cursor.isNull(14) ? null : cursor.getString(14), // routeDataRoundClientId
            cursor.isNull(15) ? null : cursor.getString(15) // adjustmentClientId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public final void readEntity(Cursor cursor, AdjustCondition entity, int offset) {
        // Overwrites every field of an existing instance in place, nulling those whose column is
        // NULL, so no stale value from an earlier state survives the read.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.clientId = cursor.isNull(1) ? null : cursor.getString(1);
        entity.createDate = cursor.isNull(2) ? null : new java.util.Date(cursor.getLong(2));
        entity.updateDate = cursor.isNull(3) ? null : new java.util.Date(cursor.getLong(3));
        entity.fromPointName = cursor.isNull(4) ? null : cursor.getString(4);
        entity.fromPointClientId = cursor.isNull(5) ? null : cursor.getString(5);
        entity.toPointName = cursor.isNull(6) ? null : cursor.getString(6);
        entity.toPointClientId = cursor.isNull(7) ? null : cursor.getString(7);
        entity.x = cursor.isNull(8) ? null : cursor.getDouble(8);
        entity.y = cursor.isNull(9) ? null : cursor.getDouble(9);
        entity.z = cursor.isNull(10) ? null : cursor.getDouble(10);
        entity.angle = cursor.isNull(11) ? null : cursor.getDouble(11);
        // Any nonzero stored value reads as true; 1 gives true, 0 gives false.
        entity.degreeDisplay = cursor.isNull(12) ? null : cursor.getShort(12) != 0;
        entity.distance = cursor.isNull(13) ? null : cursor.getDouble(13);
        entity.routeDataRoundClientId = cursor.isNull(14) ? null : cursor.getString(14);
        entity.adjustmentClientId = cursor.isNull(15) ? null : cursor.getString(15);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(AdjustCondition entity, long rowId) {
        // The SQLite rowid is the _id value here, so writing it back makes hasKey true and lets
        // later updates and deletes target this row.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final boolean hasKey(AdjustCondition entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.id != null;
    }

     

    /**
     * Returning true lets the base class change entity instances, as updateKeyAfterInsert does
     * when it sets the id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
