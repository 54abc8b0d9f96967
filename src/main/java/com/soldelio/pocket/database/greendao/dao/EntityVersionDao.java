/*
 * Maps SyncRecord objects to rows of the ENTITY_VERSION table for greenDAO's AbstractDao, keyed by
 * the Long id stored in column _id. createTable and dropTable manage the table itself. Both
 * bindValues overloads write an entity's fields into a statement at positions one to nine, and
 * both readEntity overloads read them back from cursor columns zero to eight in the same order.
 * Properties, the CREATE TABLE text, the bind positions and the cursor indexes all follow that one
 * column order, so a change to one has to be made in all of them. After an insert,
 * updateKeyAfterInsert puts the new row id into the entity, and getKey and hasKey then report it.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import com.soldelio.pocket.database.greendao.entity.SyncRecord;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "ENTITY_VERSION".
 */
public class EntityVersionDao extends org.greenrobot.greendao.AbstractDao<SyncRecord, Long> {

    /**
     * The name greenDAO uses for this table. createTable and dropTable spell the same name inline
     * inside quotes and do not read this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "ENTITY_VERSION";

    /**
     * Properties of entity SyncRecord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument matches the cursor index read in readEntity, and the bind position in
         * both bindValues overloads is that number plus one. For example, entityIdServer is index 3
         * and bind position 4.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Indexes 1, 3, 4 and 5 are the Java primitive columns. They are NOT NULL in createTable,
         * and bindValues binds them without a null check.
         */
        public final static Property entityClass = new Property(1, int.class, "entityClass", false, "ENTITY_CLASS");
        public final static Property entityId = new Property(2, String.class, "entityId", false, "ENTITY_ID");
        public final static Property entityIdServer = new Property(3, long.class, "entityIdServer", false, "ENTITY_ID_SERVER");
        public final static Property changeNo = new Property(4, long.class, "changeNo", false, "CHANGE_NO");
        public final static Property changeNoServer = new Property(5, long.class, "changeNoServer", false, "CHANGE_NO_SERVER");
        public final static Property parentEntityId = new Property(6, String.class, "parentEntityId", false, "PARENT_ENTITY_ID");
        public final static Property operateType = new Property(7, String.class, "operateType", false, "OPERATE_TYPE");
        public final static Property userName = new Property(8, String.class, "userName", false, "USER_NAME");
    }


    public EntityVersionDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_VERSION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ENTITY_CLASS\" INTEGER NOT NULL ," + // 1: entityClass
                "\"ENTITY_ID\" TEXT," + // 2: entityId
                "\"ENTITY_ID_SERVER\" INTEGER NOT NULL ," + // 3: entityIdServer
                "\"CHANGE_NO\" INTEGER NOT NULL ," + // 4: changeNo
                "\"CHANGE_NO_SERVER\" INTEGER NOT NULL ," + // 5: changeNoServer
                "\"PARENT_ENTITY_ID\" TEXT," + // 6: parentEntityId
                "\"OPERATE_TYPE\" TEXT," + // 7: operateType
                "\"USER_NAME\" TEXT);"); // 8: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_VERSION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, SyncRecord entity) {
        // A binding stays set until it is cleared. Clearing first means each null field skipped
        // below ends up as SQL NULL, rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id leaves position 1 unbound, so the INTEGER PRIMARY KEY receives NULL and SQLite
        // assigns a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // entity.type goes to position 2, the NOT NULL ENTITY_CLASS column, and the int widens to
        // long.
        stmt.bindLong(2, entity.type);

        String entityId = entity.name;
        if (entityId != null) {
            stmt.bindString(3, entityId);
        }
        // createdAt, updatedAt and syncedAt fill ENTITY_ID_SERVER, CHANGE_NO and CHANGE_NO_SERVER
        // at positions 4 to 6, matching cursor indexes 3 to 5 in readEntity.
        stmt.bindLong(4, entity.createdAt);
        stmt.bindLong(5, entity.updatedAt);
        stmt.bindLong(6, entity.syncedAt);
 
        String parentEntityId = entity.path;
        if (parentEntityId != null) {
            stmt.bindString(7, parentEntityId);
        }
 
        String operateType = entity.hash;
        if (operateType != null) {
            stmt.bindString(8, operateType);
        }
 
        String userName = entity.status;
        if (userName != null) {
            stmt.bindString(9, userName);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, SyncRecord entity) {
        // Keep this overload identical to the SQLiteStatement one above. It binds through
        // greenDAO's DatabaseStatement wrapper, and if the two differ, rows written through each
        // path will not match.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.type);
 
        String entityId = entity.name;
        if (entityId != null) {
            stmt.bindString(3, entityId);
        }
        stmt.bindLong(4, entity.createdAt);
        stmt.bindLong(5, entity.updatedAt);
        stmt.bindLong(6, entity.syncedAt);
 
        String parentEntityId = entity.path;
        if (parentEntityId != null) {
            stmt.bindString(7, parentEntityId);
        }
 
        String operateType = entity.hash;
        if (operateType != null) {
            stmt.bindString(8, operateType);
        }
 
        String userName = entity.status;
        if (userName != null) {
            stmt.bindString(9, userName);
        }
    }

    /** @inheritdoc */
    @Override
    public final Long getKey(SyncRecord entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final Long readKey(Cursor cursor, int offset) {
        // Reads the key from cursor column 0, the _id column, and gives null when that column is
        // NULL.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** @inheritdoc */
    @Override
    public final SyncRecord readEntity(Cursor cursor, int offset) {
        // Builds the entity through its nine-argument constructor in column order. The primitive
        // columns are read without an isNull check because their NOT NULL constraint guarantees a
        // value.
        SyncRecord entity = new SyncRecord(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.getInt(1), // entityClass
            cursor.isNull(2) ? null : cursor.getString(2), // entityId
            cursor.getLong(3), // entityIdServer
            cursor.getLong(4), // changeNo
            cursor.getLong(5), // changeNoServer
            cursor.isNull(6) ? null : cursor.getString(6), // parentEntityId
            cursor.isNull(7) ? null : cursor.getString(7), // operateType
            cursor.isNull(8) ? null : cursor.getString(8) // userName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public final void readEntity(Cursor cursor, SyncRecord entity, int offset) {
        // Overwrites every field of an existing entity from the current row, using the same
        // column-to-field pairing as the constructor call above.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.type = cursor.getInt(1);
        entity.name = cursor.isNull(2) ? null : cursor.getString(2);
        entity.createdAt = cursor.getLong(3);
        entity.updatedAt = cursor.getLong(4);
        entity.syncedAt = cursor.getLong(5);
        entity.path = cursor.isNull(6) ? null : cursor.getString(6);
        entity.hash = cursor.isNull(7) ? null : cursor.getString(7);
        entity.status = cursor.isNull(8) ? null : cursor.getString(8);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(SyncRecord entity, long rowId) {
        // Stores the row id assigned on insert, so the entity carries its key and hasKey then
        // returns true.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final boolean hasKey(SyncRecord entity) {
        // Becomes true once id is set, either by the caller or by updateKeyAfterInsert.
        return entity.id != null;
    }


    /**
     * Always returns true, which tells AbstractDao that SyncRecord objects may be changed after
     * creation, as updateKeyAfterInsert does when it writes the key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
