/*
 * Maps User2 objects to the three-column USERS table: an INTEGER _id key plus NAME and AVATARURL,
 * both nullable text. bindValues writes the non-null fields to parameters 1 to 3, the readEntity
 * methods read cursor indexes 0 to 2 back in the same order, and updateKeyAfterInsert stores the
 * SQLite rowid as the entity's id after an insert.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.User2;

import org.greenrobot.greendao.database.DatabaseStatement;

public class UsersDao extends org.greenrobot.greendao.AbstractDao<User2, Long> {

    /**
     * Spelled out literally again in createTable and dropTable, so a rename must touch all three.
     */
    public static final String TABLENAME = "USERS";

    /**
     * These Property fields are lower-case, so callers write UsersDao.Properties.id, name and
     * avatarUrl; the avatar's property name is avatarurl while the Java field is avatarUrl.
     */
    public static class Properties {
        public final static org.greenrobot.greendao.Property id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property name = new org.greenrobot.greendao.Property(1, String.class, "name", false, "NAME");
        public final static org.greenrobot.greendao.Property avatarUrl = new org.greenrobot.greendao.Property(2, String.class, "avatarurl", false, "AVATARURL");
    }


    public UsersDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DaoMaster.onCreate calls this with false, so it throws if USERS already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"USERS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AVATARURL\" TEXT);"); // 2: avatarUrl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, a missing USERS table makes the drop throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERS\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's columns to an Android statement.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, User2 entity) {
        // Cleared so that a null name or avatarUrl binds NULL rather than a value left from the
        // previous entity.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // A null id lets SQLite allocate the rowid.
            stmt.bindLong(1, id);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatarUrl = entity.avatarUrl;
        if (avatarUrl != null) {
            stmt.bindString(3, avatarUrl);
        }
    }

    /**
     * Binds the entity's columns to a database statement.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, User2 entity) {
        // Must bind the same fields to the same indexes as the SQLiteStatement overload.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatarUrl = entity.avatarUrl;
        if (avatarUrl != null) {
            stmt.bindString(3, avatarUrl);
        }
    }

    /**
     * Reads the primary key from the cursor.
     */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Reads _id at cursor index 0, returning null if it is NULL.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Creates a new entity from the cursor.
     */
    @Override
    public final User2 readEntity(Cursor cursor, int offset) {
        // The constructor argument order id, name, avatarUrl must match columns 0 to 2.
        User2 entity = new User2(
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getString(1), // name
                cursor.isNull(2) ? null : cursor.getString(2) // avatarUrl
        );
        return entity;
    }

    /**
     * Reads the cursor into an existing entity.
     */
    @Override
    public final void readEntity(Cursor cursor, User2 entity, int offset) {
        // Every field is overwritten, so NULL columns clear any earlier value.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.name = cursor.isNull(1) ? null : cursor.getString(1);
        entity.avatarUrl = cursor.isNull(2) ? null : cursor.getString(2);
    }

    /**
     * Stores the row id assigned on insert as the entity's key.
     */
    @Override
    public final Long updateKeyAfterInsert(User2 entity, long rowId) {
        // After insert the rowid becomes the key, so a later update or delete by key finds this
        // row.
        entity.id = rowId;
        return rowId;
    }

    /**
     * Returns the entity's key, or null for a null entity.
     */
    @Override
    public final Long getKey(User2 entity) {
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
    public final boolean hasKey(User2 entity) {
        // Dereferences the entity, so unlike getKey a null argument throws.
        return entity.id != null;
    }


    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
