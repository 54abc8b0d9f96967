/*
 * greenDAO DAO that maps LevelSurveyStation to a seven-column table: an INTEGER primary key in
 * "_id" and six TEXT columns. createTable and dropTable manage the schema. bindValues writes an
 * entity into an insert or update statement, and readEntity fills an entity from a cursor row.
 * updateKeyAfterInsert copies SQLite's new row id back into the entity. Binding and reading go by
 * position, so the column order in Properties, createTable, values() and readEntity must stay the
 * same.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.LevelSurveyStation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LEVEL_SURVEY_STATION".
 */
public class LevelSurveyStationDao extends AbstractDao<LevelSurveyStation, Long> {

    public static final String TABLENAME = "LEVEL_SURVEY_STATION";

    /**
     * Properties of entity LevelSurveyStation, one per table column.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position, and the fourth marks the primary
         * key; only id sets it.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property roundName = new Property(2, String.class, "roundName", false, "ROUND_NAME");
        public final static Property instrumentType = new Property(3, String.class, "instrumentType", false, "INSTRUMENT_TYPE");
        public final static Property accuracyClass = new Property(4, String.class, "accuracyClass", false, "ACCURACY_CLASS");
        public final static Property scaleType = new Property(5, String.class, "scaleType", false, "SCALE_TYPE");
        public final static Property measureDirection = new Property(6, String.class, "measureDirection", false, "MEASURE_DIRECTION");
    }

    public LevelSurveyStationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // DatabaseConfig.migrateTables calls this with ifNotExists true, so creating a table that
        // already exists is not an error there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LEVEL_SURVEY_STATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ROUND_NAME\" TEXT," + // 2: roundName
                "\"INSTRUMENT_TYPE\" TEXT," + // 3: instrumentType
                "\"ACCURACY_CLASS\" TEXT," + // 4: accuracyClass
                "\"SCALE_TYPE\" TEXT," + // 5: scaleType
                "\"MEASURE_DIRECTION\" TEXT);"); // 6: measureDirection
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEVEL_SURVEY_STATION\"");
    }

    /**
     * Non-key values in column order: element i binds to parameter i + 2, since parameter 1 is the
     * id.
     */
    private static String[] values(LevelSurveyStation entity) {
        return new String[]{entity.name, entity.roundName, entity.instrumentType, entity.accuracyClass,
                entity.scaleType, entity.measureDirection};
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LevelSurveyStation entity) {
        // The statement is reused across entities and null fields are skipped; clearing first
        // turns skipped parameters into NULL instead of the previous entity's values.
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, so the INTEGER PRIMARY KEY column receives a new
        // rowid on insert.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    /**
     * Same binding as the overload above, for Android's SQLiteStatement.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, LevelSurveyStation entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as null rather than getLong's 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public final LevelSurveyStation readEntity(Cursor cursor, int offset) {
        LevelSurveyStation entity = new LevelSurveyStation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public final void readEntity(Cursor cursor, LevelSurveyStation entity, int offset) {
        // The row's columns start at offset; getString returns null for a NULL column, so null
        // fields round-trip.
        entity.id = readKey(cursor, offset);
        entity.name = cursor.getString(offset + 1);
        entity.roundName = cursor.getString(offset + 2);
        entity.instrumentType = cursor.getString(offset + 3);
        entity.accuracyClass = cursor.getString(offset + 4);
        entity.scaleType = cursor.getString(offset + 5);
        entity.measureDirection = cursor.getString(offset + 6);
    }

    @Override
    public final Long updateKeyAfterInsert(LevelSurveyStation entity, long rowId) {
        // Storing the row id lets a later update or delete of this same object find its row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(LevelSurveyStation entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public final boolean hasKey(LevelSurveyStation entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update existing rows of this entity by key.
        return true;
    }
}
