/*
 * Maps Attachment objects to and from the ATTACHMENT SQLite table for greenDAO. The table has
 * twelve columns: the _id key, nine TEXT columns and two NOT NULL integers, SIZE and ENTITY_CLASS.
 * The bindValues overloads write fields into parameters 1 to 12, and the readEntity methods read
 * columns 0 to 11 back, with the table DDL, Property ordinals, bind indexes and cursor indexes
 * sharing one order. Nullable fields are bound or read only when present, while the two primitive
 * fields are always written and read directly. The key comes from the insert's row id.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.Attachment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long type argument is the key type, kept in entity.id and the _id column.
 */
public class AttachmentDao extends AbstractDao<Attachment, Long> {

    /**
     * Must match the quoted name in createTable and dropTable, which do not use this constant.
     */
    public static final String TABLENAME = "ATTACHMENT";

    /**
     * Properties of entity Attachment.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties implements Aliases {
        /**
         * Ordinal equals cursor column index, and bind index is ordinal plus one, so FilePath at
         * ordinal 5 is read from column 5 and bound at parameter 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property StorageName = new Property(2, String.class, "storageName", false, "STORAGE_NAME");
        public final static Property OriginalName = new Property(3, String.class, "originalName", false, "ORIGINAL_NAME");
        public final static Property ExtensionName = new Property(4, String.class, "extensionName", false, "EXTENSION_NAME");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileDescription = new Property(6, String.class, "fileDescription", false, "FILE_DESCRIPTION");
        public final static Property Time = new Property(7, String.class, "time", false, "TIME");
        /**
         * Declared with primitive long.class, which matches the NOT NULL SIZE column and the
         * unguarded bind and read below.
         */
        public final static Property Size = new Property(8, long.class, "size", false, "SIZE");
        public final static Property EntityClass = new Property(9, int.class, "entityClass", false, "ENTITY_CLASS");
        public final static Property EntityId = new Property(10, String.class, "entityId", false, "ENTITY_ID");
        public final static Property Author = new Property(11, String.class, "author", false, "AUTHOR");
    }

    /**
     * The other names callers use for these columns, the same Property objects. They stand outside
     * Properties, whose own fields greenDAO reads as the column list.
     */
    public interface Aliases {
        /**
         * Lower-case names for the same Property objects; since Java names are case-sensitive,
         * Properties.entityClass and Properties.EntityClass are distinct names for one column,
         * reached through Properties' implements clause.
         */
        Property entityClass = Properties.EntityClass;
        Property entityId = Properties.EntityId;
        Property id = Properties.Id;
        Property key = Properties.Key;
    }


    public AttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists lets the call run against a database that already has the table without
        // execSQL failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SIZE and ENTITY_CLASS are NOT NULL, which holds as long as they are bound
        // unconditionally from primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTACHMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"STORAGE_NAME\" TEXT," + // 2: storageName
                "\"ORIGINAL_NAME\" TEXT," + // 3: originalName
                "\"EXTENSION_NAME\" TEXT," + // 4: extensionName
                "\"FILE_PATH\" TEXT," + // 5: filePath
                "\"FILE_DESCRIPTION\" TEXT," + // 6: fileDescription
                "\"TIME\" TEXT," + // 7: time
                "\"SIZE\" INTEGER NOT NULL ," + // 8: size
                "\"ENTITY_CLASS\" INTEGER NOT NULL ," + // 9: entityClass
                "\"ENTITY_ID\" TEXT," + // 10: entityId
                "\"AUTHOR\" TEXT);"); // 11: author
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTACHMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, Attachment entity) {
        // Cleared first because null strings are skipped, not bound, and an unbound parameter is
        // NULL only after clearing; otherwise a reused statement keeps the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.key;
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String storageName = entity.storageName;
        if (storageName != null) {
            stmt.bindString(3, storageName);
        }
 
        String originalName = entity.originalName;
        if (originalName != null) {
            stmt.bindString(4, originalName);
        }
 
        String extensionName = entity.extensionName;
        if (extensionName != null) {
            stmt.bindString(5, extensionName);
        }
 
        String filePath = entity.filePath;
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String fileDescription = entity.fileDescription;
        if (fileDescription != null) {
            stmt.bindString(7, fileDescription);
        }
 
        String time = entity.time;
        if (time != null) {
            stmt.bindString(8, time);
        }
        // No null check here: size and entityClass are primitives, so a fresh entity binds 0 for
        // each; entityClass is widened from int to long.
        stmt.bindLong(9, entity.size);
        stmt.bindLong(10, entity.entityClass);
 
        String entityId = entity.entityId;
        if (entityId != null) {
            stmt.bindString(11, entityId);
        }
 
        String author = entity.author;
        if (author != null) {
            stmt.bindString(12, author);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Attachment entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's statement wrapper, so the two
        // must be kept identical.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.key;
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String storageName = entity.storageName;
        if (storageName != null) {
            stmt.bindString(3, storageName);
        }
 
        String originalName = entity.originalName;
        if (originalName != null) {
            stmt.bindString(4, originalName);
        }
 
        String extensionName = entity.extensionName;
        if (extensionName != null) {
            stmt.bindString(5, extensionName);
        }
 
        String filePath = entity.filePath;
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        String fileDescription = entity.fileDescription;
        if (fileDescription != null) {
            stmt.bindString(7, fileDescription);
        }
 
        String time = entity.time;
        if (time != null) {
            stmt.bindString(8, time);
        }
        stmt.bindLong(9, entity.size);
        stmt.bindLong(10, entity.entityClass);
 
        String entityId = entity.entityId;
        if (entityId != null) {
            stmt.bindString(11, entityId);
        }
 
        String author = entity.author;
        if (author != null) {
            stmt.bindString(12, author);
        }
    }

    /** Reads the key from the first column of the cursor. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Creates a new entity from the current cursor row. */
    @Override
    public final Attachment readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; text columns are null-checked, but SIZE and ENTITY_CLASS
        // are read directly into primitives because the table forbids NULL there.
        Attachment entity = new Attachment( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // key
            cursor.isNull(2) ? null : cursor.getString(2), // storageName
            cursor.isNull(3) ? null : cursor.getString(3), // originalName
            cursor.isNull(4) ? null : cursor.getString(4), // extensionName
            cursor.isNull(5) ? null : cursor.getString(5), // filePath
            cursor.isNull(6) ? null : cursor.getString(6), // fileDescription
            cursor.isNull(7) ? null : cursor.getString(7), // time
            cursor.getLong(8), // size
            cursor.getInt(9), // entityClass
            cursor.isNull(10) ? null : cursor.getString(10), // entityId
            cursor.isNull(11) ? null : cursor.getString(11) // author
        );
        return entity;
    }
     
    /** Fills an existing entity from the current cursor row. */
    @Override
    public final void readEntity(Cursor cursor, Attachment entity, int offset) {
        // Replaces every field of the given entity, turning NULL columns into nulls so earlier
        // values do not persist.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.key = cursor.isNull(1) ? null : cursor.getString(1);
        entity.storageName = cursor.isNull(2) ? null : cursor.getString(2);
        entity.originalName = cursor.isNull(3) ? null : cursor.getString(3);
        entity.extensionName = cursor.isNull(4) ? null : cursor.getString(4);
        entity.filePath = cursor.isNull(5) ? null : cursor.getString(5);
        entity.fileDescription = cursor.isNull(6) ? null : cursor.getString(6);
        entity.time = cursor.isNull(7) ? null : cursor.getString(7);
        // Read without an isNull check, matching the NOT NULL columns and primitive fields.
        entity.size = cursor.getLong(8);
        entity.entityClass = cursor.getInt(9);
        entity.entityId = cursor.isNull(10) ? null : cursor.getString(10);
        entity.author = cursor.isNull(11) ? null : cursor.getString(11);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Attachment entity, long rowId) {
        // _id is the SQLite row id alias, so the insert's rowId is the key and is stored on the
        // entity for later updates and deletes.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final Long getKey(Attachment entity) {
        // Tolerates a null entity and answers null, whereas hasKey would fail on one.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean hasKey(Attachment entity) {
        // Requires a non-null entity; false means no key has been assigned yet.
        return entity.id != null;
    }
    

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, marking Attachment rows as ones that update calls may change.
        return true;
    }
}
