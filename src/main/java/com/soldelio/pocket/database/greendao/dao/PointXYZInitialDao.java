/*
 * Persists PointXYZInitial records in the POINT_XYZINITIAL table: client-side identifiers, a
 * creation time, x/y/z coordinates and two cap values. Properties, createTable, both bindValues
 * overloads and both readEntity methods walk the same ten columns in the same order, so property
 * ordinal n is cursor column n and statement parameter n+1. AbstractDao calls bindValues on insert
 * and update, updateKeyAfterInsert to store the new row id, and readEntity or readKey when turning
 * query cursors back into objects. Fields are nullable wrapper types, and a null field is stored
 * as SQL NULL and read back as null.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.PointXYZInitial;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POINT_XYZINITIAL".
 */
public class PointXYZInitialDao extends AbstractDao<PointXYZInitial, Long> {

    public static final String TABLENAME = "POINT_XYZINITIAL";

    /**
     * Properties of entity PointXYZInitial, one per table column.
     */
    public static class Properties {
        /**
         * The ordinals here are the cursor indexes used by readEntity, so changing a column means
         * changing the CREATE TABLE text, both bindValues methods and both readEntity methods
         * together.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property clientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property roundClientId = new Property(2, String.class, "roundClientId", false, "ROUND_CLIENT_ID");
        public final static Property surveyPointClientId = new Property(3, String.class, "surveyPointClientId", false, "SURVEY_POINT_CLIENT_ID");
        /**
         * Stored in an INTEGER column as epoch milliseconds.
         */
        public final static Property createDate = new Property(4, java.util.Date.class, "createDate", false, "CREATE_DATE");
        public final static Property x = new Property(5, Double.class, "x", false, "X");
        public final static Property y = new Property(6, Double.class, "y", false, "Y");
        public final static Property z = new Property(7, Double.class, "z", false, "Z");
        /**
         * Declared Integer, but bound with bindLong and read back with getInt.
         */
        public final static Property roundCap = new Property(8, Integer.class, "roundCap", false, "ROUND_CAP");
        public final static Property surveyPointCap = new Property(9, String.class, "surveyPointCap", false, "SURVEY_POINT_CAP");
    }


    public PointXYZInitialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The ifNotExists flag decides whether calling this on a database that already has the
        // table does nothing or makes execSQL fail; _id is the rowid alias, so inserts with a null
        // id get an id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"POINT_XYZINITIAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"ROUND_CLIENT_ID\" TEXT," + // 2: roundClientId
                "\"SURVEY_POINT_CLIENT_ID\" TEXT," + // 3: surveyPointClientId
                "\"CREATE_DATE\" INTEGER," + // 4: createDate
                "\"X\" REAL," + // 5: x
                "\"Y\" REAL," + // 6: y
                "\"Z\" REAL," + // 7: z
                "\"ROUND_CAP\" INTEGER," + // 8: roundCap
                "\"SURVEY_POINT_CAP\" TEXT);"); // 9: surveyPointCap
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT_XYZINITIAL\"";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field to parameter ordinal+1, e.g. x (ordinal 5) to parameter 6; null
     * fields are skipped and stay NULL because clearBindings ran first.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, PointXYZInitial entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String roundClientId = entity.roundClientId;
        if (roundClientId != null) {
            stmt.bindString(3, roundClientId);
        }

        String surveyPointClientId = entity.surveyPointClientId;
        if (surveyPointClientId != null) {
            stmt.bindString(4, surveyPointClientId);
        }

        java.util.Date createDate = entity.createDate;
        if (createDate != null) {
            // The date is written as getTime() milliseconds, so a date 1500 ms after the epoch is
            // stored as 1500 and rebuilt by new Date(1500) in readEntity.
            stmt.bindLong(5, createDate.getTime());
        }

        Double x = entity.x;
        if (x != null) {
            stmt.bindDouble(6, x);
        }

        Double y = entity.y;
        if (y != null) {
            stmt.bindDouble(7, y);
        }

        Double z = entity.z;
        if (z != null) {
            stmt.bindDouble(8, z);
        }

        Integer roundCap = entity.roundCap;
        if (roundCap != null) {
            stmt.bindLong(9, roundCap);
        }

        String surveyPointCap = entity.surveyPointCap;
        if (surveyPointCap != null) {
            stmt.bindString(10, surveyPointCap);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload but for a raw Android SQLiteStatement; both
     * must keep identical parameter numbers or values land in the wrong columns.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PointXYZInitial entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String roundClientId = entity.roundClientId;
        if (roundClientId != null) {
            stmt.bindString(3, roundClientId);
        }

        String surveyPointClientId = entity.surveyPointClientId;
        if (surveyPointClientId != null) {
            stmt.bindString(4, surveyPointClientId);
        }

        java.util.Date createDate = entity.createDate;
        if (createDate != null) {
            stmt.bindLong(5, createDate.getTime());
        }

        Double x = entity.x;
        if (x != null) {
            stmt.bindDouble(6, x);
        }

        Double y = entity.y;
        if (y != null) {
            stmt.bindDouble(7, y);
        }

        Double z = entity.z;
        if (z != null) {
            stmt.bindDouble(8, z);
        }

        Integer roundCap = entity.roundCap;
        if (roundCap != null) {
            stmt.bindLong(9, roundCap);
        }

        String surveyPointCap = entity.surveyPointCap;
        if (surveyPointCap != null) {
            stmt.bindString(10, surveyPointCap);
        }
    }

    /**
     * Returns null both for a null entity and for an entity that has not been inserted yet.
     */
    @Override
    public final Long getKey(PointXYZInitial entity) {
        return entity != null ? entity.id : null;
    }

    /**
     * Unlike getKey, this dereferences the entity, so it must not be null; it is true only once an
     * id is set.
     */
    @Override
    public final boolean hasKey(PointXYZInitial entity) {
        return entity.id != null;
    }

    /**
     * Reads fixed columns 0 to 9 without adding offset, so the cursor must present this table's
     * columns first and in schema order; the constructor argument order must match that column
     * order.
     */
    @Override
    public final PointXYZInitial readEntity(Cursor cursor, int offset) {
        PointXYZInitial entity = new PointXYZInitial(
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getString(1), // clientId
                cursor.isNull(2) ? null : cursor.getString(2), // roundClientId
                cursor.isNull(3) ? null : cursor.getString(3), // surveyPointClientId
                cursor.isNull(4) ? null : new java.util.Date(cursor.getLong(4)), // createDate
                cursor.isNull(5) ? null : cursor.getDouble(5), // x
                cursor.isNull(6) ? null : cursor.getDouble(6), // y
                cursor.isNull(7) ? null : cursor.getDouble(7), // z
                cursor.isNull(8) ? null : cursor.getInt(8), // roundCap
                cursor.isNull(9) ? null : cursor.getString(9) // surveyPointCap
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance, id included, from the current row using the
     * same fixed column indexes; a NULL column sets the field to null.
     */
    @Override
    public final void readEntity(Cursor cursor, PointXYZInitial entity, int offset) {
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.clientId = cursor.isNull(1) ? null : cursor.getString(1);
        entity.roundClientId = cursor.isNull(2) ? null : cursor.getString(2);
        entity.surveyPointClientId = cursor.isNull(3) ? null : cursor.getString(3);
        entity.createDate = cursor.isNull(4) ? null : new java.util.Date(cursor.getLong(4));
        entity.x = cursor.isNull(5) ? null : cursor.getDouble(5);
        entity.y = cursor.isNull(6) ? null : cursor.getDouble(6);
        entity.z = cursor.isNull(7) ? null : cursor.getDouble(7);
        entity.roundCap = cursor.isNull(8) ? null : cursor.getInt(8);
        entity.surveyPointCap = cursor.isNull(9) ? null : cursor.getString(9);
    }

    /**
     * Stores the row id SQLite returned for the insert, so an entity inserted with a null id
     * afterwards carries its assigned key.
     */
    @Override
    public final Long updateKeyAfterInsert(PointXYZInitial entity, long rowId) {
        entity.id = rowId;
        return entity.id;
    }

    /**
     * Reads the key from column 0, the position the Properties give _id.
     */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }


    /**
     * Tells AbstractDao that instances are mutable, which the in-place readEntity and
     * updateKeyAfterInsert rely on since they assign fields directly.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
