/*
 * Maps IdHolder objects to rows of the ORGS table, whose one column _id is an INTEGER PRIMARY KEY,
 * so a stored row is only an id. AbstractDao drives the flow: createTable sets up the table,
 * bindValues puts an entity's id into insert and update statements, updateKeyAfterInsert writes
 * the assigned row id back, and readEntity or readKey turn cursor rows into objects or keys.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.IdHolder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORGS".
 */
public class OrgsDao extends AbstractDao<IdHolder, Long> {

    public static final String TABLENAME = "ORGS";

    /**
     * Properties of entity IdHolder, one per table column.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor column read in readEntity and one less than the statement
         * parameter bound in bindValues; the true flag marks this as the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
    }


    public OrgsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert with a
        // null id gets an id chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"ORGS\" (" +
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGS\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, IdHolder entity) {
        // Clearing first means a null id leaves parameter 1 as NULL instead of keeping a value
        // bound earlier on the same statement.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, IdHolder entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public final Long getKey(IdHolder entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public final boolean hasKey(IdHolder entity) {
        return entity.id != null;
    }

    @Override
    public final IdHolder readEntity(Cursor cursor, int offset) {
        IdHolder entity = new IdHolder(
                cursor.isNull(0) ? null : cursor.getLong(0) // id
        );
        return entity;
    }

    /**
     * Overwrites the id of an existing instance from column 0, setting it to null when the column
     * is NULL.
     */
    @Override
    public final void readEntity(Cursor cursor, IdHolder entity, int offset) {
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Copies the row id SQLite returned into the entity, so an entity inserted without an id then
     * carries its key.
     */
    @Override
    public final Long updateKeyAfterInsert(IdHolder entity, long rowId) {
        entity.id = rowId;
        return entity.id;
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }


    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
