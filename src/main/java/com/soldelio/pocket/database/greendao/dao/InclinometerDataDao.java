/*
 * Maps InclinometerData objects to rows of the INCLINOMETER_DATA table for greenDAO's AbstractDao,
 * keyed by the Long id in column _id. Each of the seventeen columns has one ordinal, from 0 to 16,
 * shared by Properties, the CREATE TABLE text and both readEntity overloads. Both bindValues
 * overloads use that ordinal plus one. The write paths clear earlier bindings and then bind only
 * non-null fields, so an absent value is stored as NULL, and the read paths check isNull to
 * restore null for it. The two dates are stored as millisecond INTEGER values and the four numeric
 * value fields as REAL.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import com.soldelio.pocket.database.greendao.entity.InclinometerData;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "INCLINOMETER_DATA".
 */
public class InclinometerDataDao extends org.greenrobot.greendao.AbstractDao<InclinometerData, Long> {

    /**
     * The name greenDAO uses for the table. createTable and dropTable repeat it inline inside
     * quotes, so a rename has to change all three.
     */
    public static final String TABLENAME = "INCLINOMETER_DATA";

    /**
     * Properties of entity InclinometerData.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * id is the only property whose primary-key flag, the fourth argument, is true. Its column
         * _id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property clientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property fileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property holeName = new Property(3, String.class, "holeName", false, "HOLE_NAME");
        /**
         * Both date properties are java.util.Date in Java but INTEGER columns in the table,
         * holding milliseconds.
         */
        public final static Property surveyDate = new Property(4, java.util.Date.class, "surveyDate", false, "SURVEY_DATE");
        public final static Property downloadDate = new Property(5, java.util.Date.class, "downloadDate", false, "DOWNLOAD_DATE");
        public final static Property inclinometerBrand = new Property(6, String.class, "inclinometerBrand", false, "INCLINOMETER_BRAND");
        public final static Property inclinometerType = new Property(7, String.class, "inclinometerType", false, "INCLINOMETER_TYPE");
        /**
         * Stored as plain TEXT, and createTable declares no constraint on this column.
         */
        public final static Property routeDataRoundClientId = new Property(8, String.class, "routeDataRoundClientId", false, "ROUTE_DATA_ROUND_CLIENT_ID");
        /**
         * valueFieldA to valueFieldD are Double, stored in REAL columns and bound with bindDouble,
         * so an unset value stays null and is not confused with 0.0.
         */
        public final static Property valueFieldA = new Property(9, Double.class, "valueFieldA", false, "VALUE_FIELD_A");
        public final static Property valueFieldB = new Property(10, Double.class, "valueFieldB", false, "VALUE_FIELD_B");
        public final static Property valueFieldC = new Property(11, Double.class, "valueFieldC", false, "VALUE_FIELD_C");
        public final static Property valueFieldD = new Property(12, Double.class, "valueFieldD", false, "VALUE_FIELD_D");
        /**
         * stringFieldA to stringFieldD are nullable TEXT columns at ordinals 13 to 16, bound at
         * positions 14 to 17.
         */
        public final static Property stringFieldA = new Property(13, String.class, "stringFieldA", false, "STRING_FIELD_A");
        public final static Property stringFieldB = new Property(14, String.class, "stringFieldB", false, "STRING_FIELD_B");
        public final static Property stringFieldC = new Property(15, String.class, "stringFieldC", false, "STRING_FIELD_C");
        public final static Property stringFieldD = new Property(16, String.class, "stringFieldD", false, "STRING_FIELD_D");
    }


    /**
     * Hands the config and session to AbstractDao, which keeps them for the statement and cursor
     * work done through this DAO.
     */
    public InclinometerDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing INCLINOMETER_DATA table is left as it is instead of
        // making execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Adding a column means appending it here and giving it the next ordinal in Properties. It
        // must then be bound at ordinal plus one in both bindValues overloads and read at the same
        // index in both readEntity overloads.
        db.execSQL("CREATE TABLE " + constraint + "\"INCLINOMETER_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"HOLE_NAME\" TEXT," + // 3: holeName
                "\"SURVEY_DATE\" INTEGER," + // 4: surveyDate
                "\"DOWNLOAD_DATE\" INTEGER," + // 5: downloadDate
                "\"INCLINOMETER_BRAND\" TEXT," + // 6: inclinometerBrand
                "\"INCLINOMETER_TYPE\" TEXT," + // 7: inclinometerType
                "\"ROUTE_DATA_ROUND_CLIENT_ID\" TEXT," + // 8: routeDataRoundClientId
                "\"VALUE_FIELD_A\" REAL," + // 9: valueFieldA
                "\"VALUE_FIELD_B\" REAL," + // 10: valueFieldB
                "\"VALUE_FIELD_C\" REAL," + // 11: valueFieldC
                "\"VALUE_FIELD_D\" REAL," + // 12: valueFieldD
                "\"STRING_FIELD_A\" TEXT," + // 13: stringFieldA
                "\"STRING_FIELD_B\" TEXT," + // 14: stringFieldB
                "\"STRING_FIELD_C\" TEXT," + // 15: stringFieldC
                "\"STRING_FIELD_D\" TEXT);"); // 16: stringFieldD
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INCLINOMETER_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, InclinometerData entity) {
        // A bound value stays on the statement until cleared. Without this call, a field that is
        // null for this entity but was set for an earlier one would keep the earlier value,
        // because the null checks below skip binding.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // A null id leaves position 1 as NULL, so on insert SQLite assigns the next row id to
            // _id.
            stmt.bindLong(1, id);
        }
 
        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String holeName = entity.holeName;
        if (holeName != null) {
            stmt.bindString(4, holeName);
        }
 
        java.util.Date surveyDate = entity.surveyDate;
        if (surveyDate != null) {
            // The Date is bound as its millisecond value. A Date holding 86400000 ms binds
            // 86400000, and readEntity turns it back into an equal Date.
            stmt.bindLong(5, surveyDate.getTime());
        }
 
        java.util.Date downloadDate = entity.downloadDate;
        if (downloadDate != null) {
            stmt.bindLong(6, downloadDate.getTime());
        }
 
        String inclinometerBrand = entity.inclinometerBrand;
        if (inclinometerBrand != null) {
            stmt.bindString(7, inclinometerBrand);
        }
 
        String inclinometerType = entity.inclinometerType;
        if (inclinometerType != null) {
            stmt.bindString(8, inclinometerType);
        }
 
        String routeDataRoundClientId = entity.routeDataRoundClientId;
        if (routeDataRoundClientId != null) {
            stmt.bindString(9, routeDataRoundClientId);
        }
 
        Double valueFieldA = entity.valueFieldA;
        if (valueFieldA != null) {
            // The Double unboxes here and is bound as a REAL. Skipping the bind for null is what
            // keeps the column NULL rather than 0.0.
            stmt.bindDouble(10, valueFieldA);
        }
 
        Double valueFieldB = entity.valueFieldB;
        if (valueFieldB != null) {
            stmt.bindDouble(11, valueFieldB);
        }
 
        Double valueFieldC = entity.valueFieldC;
        if (valueFieldC != null) {
            stmt.bindDouble(12, valueFieldC);
        }
 
        Double valueFieldD = entity.valueFieldD;
        if (valueFieldD != null) {
            stmt.bindDouble(13, valueFieldD);
        }
 
        String stringFieldA = entity.stringFieldA;
        if (stringFieldA != null) {
            // Text fields bind exactly as they are, with no trimming or length check, so an empty
            // string is stored as an empty string and not as NULL.
            stmt.bindString(14, stringFieldA);
        }
 
        String stringFieldB = entity.stringFieldB;
        if (stringFieldB != null) {
            stmt.bindString(15, stringFieldB);
        }
 
        String stringFieldC = entity.stringFieldC;
        if (stringFieldC != null) {
            stmt.bindString(16, stringFieldC);
        }
 
        String stringFieldD = entity.stringFieldD;
        if (stringFieldD != null) {
            stmt.bindString(17, stringFieldD);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, InclinometerData entity) {
        // This overload has to stay field-for-field identical to the SQLiteStatement one above,
        // including every position from 1 to 17. If they drift apart, the same entity is stored
        // differently depending on which statement type greenDAO hands in.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String holeName = entity.holeName;
        if (holeName != null) {
            stmt.bindString(4, holeName);
        }
 
        java.util.Date surveyDate = entity.surveyDate;
        if (surveyDate != null) {
            stmt.bindLong(5, surveyDate.getTime());
        }
 
        java.util.Date downloadDate = entity.downloadDate;
        if (downloadDate != null) {
            stmt.bindLong(6, downloadDate.getTime());
        }
 
        String inclinometerBrand = entity.inclinometerBrand;
        if (inclinometerBrand != null) {
            stmt.bindString(7, inclinometerBrand);
        }
 
        String inclinometerType = entity.inclinometerType;
        if (inclinometerType != null) {
            stmt.bindString(8, inclinometerType);
        }
 
        String routeDataRoundClientId = entity.routeDataRoundClientId;
        if (routeDataRoundClientId != null) {
            stmt.bindString(9, routeDataRoundClientId);
        }
 
        Double valueFieldA = entity.valueFieldA;
        if (valueFieldA != null) {
            stmt.bindDouble(10, valueFieldA);
        }
 
        Double valueFieldB = entity.valueFieldB;
        if (valueFieldB != null) {
            stmt.bindDouble(11, valueFieldB);
        }
 
        Double valueFieldC = entity.valueFieldC;
        if (valueFieldC != null) {
            stmt.bindDouble(12, valueFieldC);
        }
 
        Double valueFieldD = entity.valueFieldD;
        if (valueFieldD != null) {
            stmt.bindDouble(13, valueFieldD);
        }
 
        String stringFieldA = entity.stringFieldA;
        if (stringFieldA != null) {
            stmt.bindString(14, stringFieldA);
        }
 
        String stringFieldB = entity.stringFieldB;
        if (stringFieldB != null) {
            stmt.bindString(15, stringFieldB);
        }
 
        String stringFieldC = entity.stringFieldC;
        if (stringFieldC != null) {
            stmt.bindString(16, stringFieldC);
        }
 
        String stringFieldD = entity.stringFieldD;
        if (stringFieldD != null) {
            stmt.bindString(17, stringFieldD);
        }
    }

    /** @inheritdoc */
    @Override
    public final Long getKey(InclinometerData entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final Long readKey(Cursor cursor, int offset) {
        // Takes the key from cursor column 0, the _id column, and returns null when it is NULL.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** @inheritdoc */
    @Override
    public final InclinometerData readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional and must follow the parameter order of
        // InclinometerData's seventeen-argument constructor. Swapping two neighbouring String or
        // Double columns here would still compile but would quietly exchange their values.
        InclinometerData entity = new InclinometerData(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // clientId
            cursor.isNull(2) ? null : cursor.getString(2), // fileName
            cursor.isNull(3) ? null : cursor.getString(3), // holeName
            cursor.isNull(4) ? null : new java.util.Date(cursor.getLong(4)), // surveyDate
            cursor.isNull(5) ? null : new java.util.Date(cursor.getLong(5)), // downloadDate
            cursor.isNull(6) ? null : cursor.getString(6), // inclinometerBrand
            cursor.isNull(7) ? null : cursor.getString(7), // inclinometerType
            cursor.isNull(8) ? null : cursor.getString(8), // routeDataRoundClientId
            cursor.isNull(9) ? null : cursor.getDouble(9), // valueFieldA
            cursor.isNull(10) ? null : cursor.getDouble(10), // valueFieldB
            cursor.isNull(11) ? null : cursor.getDouble(11), // valueFieldC
            cursor.isNull(12) ? null : cursor.getDouble(12), // valueFieldD
            cursor.isNull(13) ? null : cursor.getString(13), // stringFieldA
            cursor.isNull(14) ? null : cursor.getString(14), // stringFieldB
            cursor.isNull(15) ? null : cursor.getString(15), // stringFieldC
            cursor.isNull(16) ? null : cursor.getString(16) // stringFieldD
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public final void readEntity(Cursor cursor, InclinometerData entity, int offset) {
        // Refills an existing entity from the current row with the same index-to-field pairing as
        // the constructor call above, replacing every field, including id.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.clientId = cursor.isNull(1) ? null : cursor.getString(1);
        entity.fileName = cursor.isNull(2) ? null : cursor.getString(2);
        entity.holeName = cursor.isNull(3) ? null : cursor.getString(3);
        // A NULL column leaves the date null. Otherwise a new Date is built from the stored
        // milliseconds, so the entity never shares a Date object with another read.
        entity.surveyDate = cursor.isNull(4) ? null : new java.util.Date(cursor.getLong(4));
        entity.downloadDate = cursor.isNull(5) ? null : new java.util.Date(cursor.getLong(5));
        entity.inclinometerBrand = cursor.isNull(6) ? null : cursor.getString(6);
        entity.inclinometerType = cursor.isNull(7) ? null : cursor.getString(7);
        entity.routeDataRoundClientId = cursor.isNull(8) ? null : cursor.getString(8);
        // getDouble is called only when the column holds a value, and the double is then boxed
        // into the Double field.
        entity.valueFieldA = cursor.isNull(9) ? null : cursor.getDouble(9);
        entity.valueFieldB = cursor.isNull(10) ? null : cursor.getDouble(10);
        entity.valueFieldC = cursor.isNull(11) ? null : cursor.getDouble(11);
        entity.valueFieldD = cursor.isNull(12) ? null : cursor.getDouble(12);
        entity.stringFieldA = cursor.isNull(13) ? null : cursor.getString(13);
        entity.stringFieldB = cursor.isNull(14) ? null : cursor.getString(14);
        entity.stringFieldC = cursor.isNull(15) ? null : cursor.getString(15);
        entity.stringFieldD = cursor.isNull(16) ? null : cursor.getString(16);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(InclinometerData entity, long rowId) {
        // Stores the row id assigned on insert, so the entity carries its key and hasKey then
        // returns true.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final boolean hasKey(InclinometerData entity) {
        // True once id is set, whether by the caller or by updateKeyAfterInsert after an insert.
        return entity.id != null;
    }


    /**
     * Always true, marking InclinometerData objects as changeable after creation, which
     * updateKeyAfterInsert needs when it writes the assigned key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
